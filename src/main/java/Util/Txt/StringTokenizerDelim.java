package Util.Txt;

/**
 * Splits a text on delimiter characters, keeping the empty tokens: n delimiters always give n + 1
 * tokens, so "a\n\nb" gives "a", "" and "b", and "" gives one empty token.
 */
public class StringTokenizerDelim {
    private final String _text;
    private final String _delims;
    /** Start of the next token, past the end once the last token is read. */
    private int _pos = 0;

    public StringTokenizerDelim(String text, String delims) {
        _text = text;
        _delims = delims;
    }

    public boolean hasMoreElements() {
        // Uses <= so the token after a final delimiter, and the single one of an empty text, are
        // still read.
        return _pos <= _text.length();
    }

    public String nextToken() {
        int end = _pos;
        while (end < _text.length() && _delims.indexOf(_text.charAt(end)) < 0) {
            end++;
        }
        String token = _text.substring(_pos, end);
        // Steps over the delimiter; after the last token this reaches length + 1, which ends the
        // reading.
        _pos = end + 1;
        return token;
    }
}
