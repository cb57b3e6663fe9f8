// Stand-in for Fabric Loader's net.fabricmc.loader.api.SemanticVersion: numeric components only.
package net.fabricmc.loader.api;

import java.util.Arrays;

public interface SemanticVersion extends Version, Comparable<SemanticVersion> {
    int[] components();

    /** "1.21.4" gives [1, 21, 4]; anything but dot-separated numbers is refused. */
    static SemanticVersion parse(String string) throws VersionParsingException {
        // Pre-release and build suffixes such as 1.21-rc1 or 1.0.0+build are refused here, though
        // Fabric Loader's SemanticVersion.parse accepts them.
        if (!string.matches("\\d+(\\.\\d+)*")) {
            throw new VersionParsingException("Not a semantic version: " + string);
        }
        int[] components = Arrays.stream(string.split("\\.")).mapToInt(Integer::parseInt).toArray();
        return new SemanticVersion() {
            public int[] components() {
                return components;
            }

            public String getFriendlyString() {
                return string;
            }

            public String toString() {
                return string;
            }
        };
    }

    /** Component by component; a missing component counts as 0, so 1.21 equals 1.21.0. */
    @Override
    default int compareTo(SemanticVersion other) {
        int[] a = components(), b = other.components();
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int c = Integer.compare(i < a.length ? a[i] : 0, i < b.length ? b[i] : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
