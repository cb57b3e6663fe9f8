// Stand-in for Fabric Loader's net.fabricmc.loader.api.metadata.version.VersionPredicate:
// the forms ">=X", "<X" and a bare "X" (equality).
package net.fabricmc.loader.api.metadata.version;

import java.util.function.Predicate;

import net.fabricmc.loader.api.SemanticVersion;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.VersionParsingException;

public interface VersionPredicate extends Predicate<Version> {
    static VersionPredicate parse(String predicate) throws VersionParsingException {
        // Only >=, < and bare equality are read; Fabric Loader also parses >, <=, ~, ^ and
        // wildcards.
        String operator = predicate.startsWith(">=") ? ">=" : predicate.startsWith("<") ? "<" : "";
        SemanticVersion bound = SemanticVersion.parse(predicate.substring(operator.length()).trim());
        return version -> {
            if (!(version instanceof SemanticVersion semantic)) {
                return false;
            }
            int c = semantic.compareTo(bound);
            return operator.equals(">=") ? c >= 0 : operator.equals("<") ? c < 0 : c == 0;
        };
    }
}
