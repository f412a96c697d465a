package Util.IO;

import java.io.IOException;
import java.io.Writer;

/**
 * A writer that starts each line with the current indentation (a tab a level).
 */
public class IndentWriter extends Writer {
    private final Writer _out;
    private int _indent = 0;
    private boolean _lineStart = true;

    public IndentWriter(Writer out) {
        _out = out;
    }

    /**
     * @param delta levels added to the indentation (negative to remove)
     */
    public void addIndent(int delta) {
        _indent += delta;
    }

    @Override
    public void write(char[] cbuf, int off, int len) throws IOException {
        for (int i = off; i < off + len; i++) {
            char c = cbuf[i];
            // Tabs go in before the first character of a line, not right after the newline. An
            // empty line gets none, and a change of indentation made before a line's text still
            // applies to it.
            if (_lineStart && c != '\n') {
                // A zero or negative indentation writes no tab.
                for (int n = 0; n < _indent; n++) {
                    _out.write("\t");
                }
                _lineStart = false;
            }
            _out.write(c);
            if (c == '\n') {
                _lineStart = true;
            }
        }
    }

    @Override
    public void flush() throws IOException {
        _out.flush();
    }

    @Override
    public void close() throws IOException {
        _out.close();
    }
}
