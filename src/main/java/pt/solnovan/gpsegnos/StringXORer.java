/*
 * XORs a string's bytes with a repeating UTF-8 key and Base64-encodes the result with whitespace
 * removed. decode runs the same steps in reverse, so the same key undoes encode.
 */
package pt.solnovan.gpsegnos;

import org.apache.commons.codec.Charsets;
import org.apache.commons.codec.binary.Base64;

public class StringXORer {

    public String encode(String s, String key) {
        return base64Encode(xorWithKey(s.getBytes(), key.getBytes(Charsets.UTF_8)));
    }

    public String decode(String s, String key) {
        return new String(xorWithKey(base64Decode(s), key.getBytes(Charsets.UTF_8)));
    }

    private byte[] xorWithKey(byte[] a, byte[] key) {
        byte[] out = new byte[a.length];
        for (int i=0; i<a.length; i++) {
            // Key bytes repeat cyclically, so with a 3-byte key, byte 4 is XORed with key[1].
            out[i] = (byte) (a[i] ^ key[i%key.length]);
        }
        return out;
    }

    private byte[] base64Decode(String s) {
        return Base64.decodeBase64(s.getBytes());
    }

    private String base64Encode(byte[] bytes) {
        return new String(Base64.encodeBase64(bytes)).replaceAll("\\s", "");
    }

}
