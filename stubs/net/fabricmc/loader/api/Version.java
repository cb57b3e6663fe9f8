// Stand-in for Fabric Loader's net.fabricmc.loader.api.Version.
package net.fabricmc.loader.api;

public interface Version {
    String getFriendlyString();

    /** A semantic version where the string is one, else a plain version that only names itself. */
    static Version parse(String string) {
        try {
            return SemanticVersion.parse(string);
        } catch (VersionParsingException e) {
            return () -> string;
        }
    }
}
