/*
 * Answers whether a hashed code belongs to the premium, developer or map kind by checking that
 * kind's list of hex digests. The caller hashes what the user typed before asking, and the three
 * checks share no state.
 */
package pt.solnovan.gpsegnos.about;

import java.util.Arrays;
import java.util.List;

/**
 * Checks a super code by its SHA-1 hex (Util.SHA1 of what the user typed) against the hashes of
 * the codes of each kind. No code is known to this build, so every code is refused.
 */
public class AppCodeValidator {

    /**
     * Entries must match the hex text Util.SHA1 produces character for character, because contains
     * compares with String.equals.
     */
    private static final List<String> PREMIUM_CODE_HASHES = Arrays.asList();
    private static final List<String> DEVELOPER_CODE_HASHES = Arrays.asList();
    private static final List<String> MAP_CODE_HASHES = Arrays.asList();

    public static boolean isPremiumCode(String codeHash) {
        return PREMIUM_CODE_HASHES.contains(codeHash);
    }

    public static boolean isDeveloperCode(String codeHash) {
        return DEVELOPER_CODE_HASHES.contains(codeHash);
    }

    public static boolean isMapCode(String codeHash) {
        return MAP_CODE_HASHES.contains(codeHash);
    }
}
