package Util.File;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies and reads files and streams.
 */
public class FileCopyUtility {

    private FileCopyUtility() {
    }

    /**
     * Copies the whole input into the output and flushes it; neither is closed.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        // Reads in to its end; the caller closes both streams.
        in.transferTo(out);
        out.flush();
    }

    /**
     * Copies src to dst, replacing dst, and creates the missing folders of dst.
     */
    public static void copyFile(File src, File dst) throws IOException {
        // getAbsoluteFile first: a bare name like "a.txt" has no parent, and getParentFile would
        // return null.
        FileUtility.mkDirs(dst.getAbsoluteFile().getParentFile());
        Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * @return the text of the file, read as UTF-8
     */
    public static String read(File file) throws IOException {
        // The whole file is held in memory; malformed UTF-8 bytes become replacement characters.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Appends the text of the file, read as UTF-8, to the buffer. */
    public static void read(File file, StringBuffer buffer) throws IOException {
        buffer.append(read(file));
    }

    /** Appends the start of the text of the file, its first limitMB megabytes, to the buffer. */
    public static void read(File file, StringBuffer buffer, int limitMB) throws IOException {
        try (InputStream in = Files.newInputStream(file.toPath())) {
            // limitMB must stay under 2048 or the int product overflows; 2 gives 2,097,152 bytes.
            // A cut may split a character at the end.
            buffer.append(new String(in.readNBytes(limitMB * 1024 * 1024), StandardCharsets.UTF_8));
        }
    }
}
