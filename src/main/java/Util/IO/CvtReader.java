package Util.IO;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * Reader helpers.
 */
public class CvtReader {
    private CvtReader() {
    }

    /** Copies all the characters of the reader to the writer. */
    public static void transferTo(Reader reader, Writer writer) throws IOException {
        // Reads up to the end of the reader; neither stream is closed here.
        reader.transferTo(writer);
    }
}
