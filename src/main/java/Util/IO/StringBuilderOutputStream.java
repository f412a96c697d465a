package Util.IO;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * A stream that keeps the bytes written, read back as text in a charset.
 */
public class StringBuilderOutputStream extends ByteArrayOutputStream {
    private final Charset _charset;

    public StringBuilderOutputStream(Charset charset) {
        _charset = charset;
    }

    @Override
    public String toString() {
        // Decodes every byte written so far with the charset given, not the platform default.
        return toString(_charset);
    }
}
