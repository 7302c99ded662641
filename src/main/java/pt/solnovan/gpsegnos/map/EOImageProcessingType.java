/*
 * Lists the image processing choices, each pairing a short code with a human-readable label, and
 * lets callers map between the two in either direction.
 */
package pt.solnovan.gpsegnos.map;

public enum EOImageProcessingType {
    TCI("TCI", "True Color"),
    NDVI("NDVI", "Vegetation Index SCI"),
    NDVI_REYLGR("NDVI_REYLGR", "Vegetation Index RYG");

    private final String code;
    private final String displayName;

    EOImageProcessingType(String code, String displayName) {
        this.code = code;
        this.displayName = displayName;
    }

    public String getCodeName() {
        return code;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Case-insensitive linear search. Unmatched or null input returns the literal "Unknown" rather
     * than null, so callers must check for that string.
     */
    public static String getCodeNameByDisplayName(String displayName) {
        for (EOImageProcessingType type : values()) {
            if (type.getDisplayName().equalsIgnoreCase(displayName)) {
                return type.getCodeName();
            }
        }
        return "Unknown";
    }

    /**
     * Reverse lookup with the same rules; for example, "ndvi" yields "Vegetation Index SCI".
     */
    public static String getDisplayNameByCodeName(String codeName) {
        for (EOImageProcessingType type : values()) {
            if (type.getCodeName().equalsIgnoreCase(codeName)) {
                return type.getDisplayName();
            }
        }
        return "Unknown";
    }
}
