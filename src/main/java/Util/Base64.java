package Util;

/**
 * Base 64 text of binary data (the images kept in the documents).
 */
public final class Base64 {
    private Base64() {
    }

    public static String encode(byte[] data) {
        // Standard Base64 alphabet with padding and no line breaks.
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
