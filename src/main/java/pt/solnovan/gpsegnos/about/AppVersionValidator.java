/*
 * Checks a licence key against the user's e-mail. The key is Base64 text whose decoded bytes,
 * XORed with a key built from a fixed version string, must spell the e-mail, followed by a kind
 * suffix for Map and Full licences. The three public checks only append their suffix, and all of
 * them go through isValidLicense, which turns any decoding failure into false.
 */
package pt.solnovan.gpsegnos.about;

import java.util.Locale;

import org.apache.commons.codec.Charsets;
import org.apache.commons.codec.binary.Base64;

class AppVersionValidator {

    // Text a Map or Full licence carries after the e-mail; a Premium licence carries the e-mail
    // alone. An e-mail holds no ':', so no kind's licence passes another kind's check.
    private static final String MAP_SUFFIX = ":map";
    private static final String FULL_SUFFIX = ":full";

    boolean isValidPremiumLicense(String licenseKey, String licenseEmail) {
        return isValidLicense(licenseKey, licenseEmail);
    }

    boolean isValidMapLicense(String licenseKey, String licenseEmail) {
        return isValidLicense(licenseKey, licenseEmail + MAP_SUFFIX);
    }

    boolean isValidFullLicense(String licenseKey, String licenseEmail) {
        return isValidLicense(licenseKey, licenseEmail + FULL_SUFFIX);
    }

    // Method to validate the license
    boolean isValidLicense(String licenseKey, String licenseEmail) {
        try {
            // Equality is exact and case-sensitive, so the typed e-mail must match the encoded one
            // character for character; a null key throws inside the try and gives false.
            return decode(licenseKey, getEncodingKey()).equals(licenseEmail);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    // Encodes the input string using the given key.
    private String encode(String input, String key) {
        byte[] xorResult = xorWithKey(input.getBytes(), key.getBytes(Charsets.UTF_8));
        return base64Encode(xorResult);
    }

    // Decodes the input string using the given key.
    private String decode(String input, String key) {
        byte[] inputBytes = base64Decode(input);
        byte[] xorResult = xorWithKey(inputBytes, key.getBytes(Charsets.UTF_8));
        return new String(xorResult);
    }

    // Performs XOR operation between the input and key arrays.
    private byte[] xorWithKey(byte[] inputBytes, byte[] keyBytes) {
        byte[] outputBytes = new byte[inputBytes.length];
        for (int i = 0; i < inputBytes.length; i++) {
            // The key repeats cyclically: with a 4-byte key, the fifth input byte is XORed with
            // the first key byte. The output is always as long as the input.
            outputBytes[i] = (byte) (inputBytes[i] ^ keyBytes[i % keyBytes.length]);
        }
        return outputBytes;
    }

    // Decodes the input string from base64 to a byte array.
    private byte[] base64Decode(String input) {
        return Base64.decodeBase64(input.getBytes());
    }

    // Encodes the input byte array to a base64 string.
    private String base64Encode(byte[] input) {
        // Whitespace is stripped from the result so the encoded key is a single line.
        return new String(Base64.encodeBase64(input)).replaceAll("\\s", "");
    }

    // Builds the encoding key from a fixed version number and a fixed suffix.
    private String getEncodingKey() {
        String appVersion = "3.1";

        String[] items = appVersion.split("\\.");

        // Each part of the version is zero-padded to two digits and the parts are joined, so a
        // version "12.4" would give "1204" before the suffix. Locale.US keeps the digits ASCII
        // whatever the device locale.
        return String.format(Locale.US,"%02d%02d", Integer.parseInt(items[0]), Integer.parseInt(items[1])) + "LICENSE_KEY_SUFFIX";
    }
}
