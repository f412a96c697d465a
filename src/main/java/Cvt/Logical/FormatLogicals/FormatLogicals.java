package Cvt.Logical.FormatLogicals;

import Cvt.Logging.GRIFMessageLog;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Util.Appl.Option.OptionsToolsInterface;
import Util.IO.IndentWriter;
import Util.Logging.GRIFMessages;
import Util.Xml.XMLEscape;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An expression on logicals. Before compilation it is the text the user typed; compiled, it is a
 * code where each logical is written $i$ (its rank in the list of logicals, from 1), so renaming a
 * logical changes the formatted text of every expression naming it.
 */
public class FormatLogicals {
    /** the element holding an expression property of a logical */
    public static final String RES_XML = "res";
    /** the element of an expression */
    public static final String XML = "fl";
    /** the element of a logical an expression names */
    public static final String REF_XML = "ref";

    /**
     * A reference in the code: "$2$" is the second logical of the list.
     */
    private static final Pattern REF = Pattern.compile("\\$(\\d+)\\$");

    /** the text before compilation, the code after */
    private String _text;
    /** the logicals named by the code, null before compilation */
    private List<Logical> _logicals = null;
    private Logical _parent;

    public FormatLogicals(String text) {
        _text = text;
    }

    /**
     * @return the text typed (before compilation) or the code (after)
     */
    public String getText() {
        return _text;
    }

    /**
     * @return the logicals named by the code, null before compilation
     */
    public List<Logical> getLogicals() {
        return _logicals;
    }

    /**
     * @return the text with each $i$ of the code replaced by the name of its logical
     */
    public String getFormatedText() {
        // Before compilation the typed text is shown as it is.
        if (_logicals == null) {
            return _text;
        }
        Matcher m = REF.matcher(_text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            // Worked: code "$1$+$2$" with logicals A and B gives "A+B"; names holding '$' or '\'
            // are copied as they are.
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(_logicals.get(Integer.parseInt(m.group(1)) - 1).getProperty("Name"))));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Sets the compiled code and the logicals its $i$ stand for.
     */
    public void compile(String code, List<Logical> logs) {
        // The list is kept, not copied: later changes to it change the logicals named.
        _text = code;
        _logicals = logs;
    }

    /**
     * @return a new expression of the same kind, holding the text
     */
    public FormatLogicals create(String text) {
        return new FormatLogicals(text);
    }

    /**
     * @return a list of logicals (as FormatLogsCollectionCompiler writes one), compiled, of the
     *         parent, not yet attached
     */
    public static FormatLogicals createUnAttachedFormatLogicals(List<Logical> logs, Logical parent) {
        FormatLogicals fl = new FormatLogicals(FormatLogsCollectionCompiler.generateTxt(logs));
        // The list is copied, so later changes to the caller's list do not change the expression.
        fl.compile(fl.getText(), new java.util.ArrayList<>(logs));
        fl.setParent(parent);
        return fl;
    }

    /**
     * @return true when the expression names a logical whose type is from type1 to type2
     */
    public boolean containsData(int type1, int type2) {
        // Both bounds are included.
        return _logicals != null && _logicals.stream().anyMatch(l -> l.getDataType() >= type1 && l.getDataType() <= type2);
    }

    /**
     * @param nullAllowed true when no expression is right
     * @param emptyAllowed true when an empty expression is right
     * @return false, the error added, when the expression is missing or empty, or names a
     *         logical no more in the document of the logical
     */
    public static boolean isCorrect(Logical log, GRIFMessages mess, OptionsToolsInterface opts, FormatLogicals code, String desc, boolean nullAllowed,
            boolean emptyAllowed) {
        // A blank text counts as empty; null is judged by nullAllowed, blank by emptyAllowed.
        if (code == null || code.getText().trim().isEmpty()) {
            if (code == null ? nullAllowed : emptyAllowed) {
                return true;
            }
            GRIFMessageLog.addLogicalError(mess, log, desc + ": " + ResCvt.getString("DLG_MSG_VALUE_ERROR"));
            return false;
        }
        for (Logical used : code.getAttachedLogicals(Logical.class)) {
            // Each named logical must still be in the manager of the document of log; only the
            // first one missing is reported.
            if (!log.getDoc().getLogicalManager().contains(used.getDataType(), used)) {
                GRIFMessageLog.addLogicalError(mess, log, desc + ": " + ResCvt.getString("DLG_MSG_VALUE_ERROR") + ": " + used.getUserUnderstandableName());
                return false;
            }
        }
        return true;
    }

    /**
     * @return the number of logicals the expression names
     */
    public int getAttachedCount() {
        return _logicals == null ? 0 : _logicals.size();
    }

    /**
     * @return the logicals the expression names that are of the class, in their order
     */
    public <T> List<T> getAttachedLogicals(Class<T> cls) {
        List<T> ret = new java.util.ArrayList<>();
        if (_logicals != null) {
            _logicals.stream().filter(cls::isInstance).forEach(l -> ret.add(cls.cast(l)));
        }
        return ret;
    }

    /** The expression is no more used (see delUsers). */
    public void detachs() {
    }

    /** The expression is used (see addUsers). */
    public void attachs() {
    }

    /**
     * The expressions become used again (a command redone or undone). The users of a logical are
     * found from the expressions the document holds (Logical.getParentUsers): nothing to record.
     */
    public static void addUsers(Collection<FormatLogicals> fls) {
    }

    /**
     * The expressions are no more used; see addUsers.
     */
    public static void delUsers(Collection<FormatLogicals> fls) {
    }

    /**
     * @return a compiled expression naming the logical alone, its parent set, not yet recorded
     *         among the users of the logical
     */
    public static FormatLogicals createUnAttachedFormatLogicals(Logical log, Logical parent) {
        FormatLogicals fl = new FormatLogicals("");
        // The typed text is dropped: the code "$1$" names the one logical.
        fl.compile("$1$", java.util.List.of(log));
        fl.setParent(parent);
        return fl;
    }

    public void setParent(Logical parent) {
        _parent = parent;
    }

    public Logical getParent() {
        return _parent;
    }

    /**
     * Same text or code, and the same logicals.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FormatLogicals)) {
            return false;
        }
        FormatLogicals fl = (FormatLogicals) obj;
        // Equal expressions always have equal text, so hashing the text alone agrees with this.
        return _text.equals(fl._text) && Objects.equals(_logicals, fl._logicals);
    }

    @Override
    public int hashCode() {
        return _text.hashCode();
    }

    @Override
    public String toString() {
        return getFormatedText();
    }

    /**
     * Writes &lt;fl text="..."/&gt; before compilation; after, &lt;fl code="..."&gt; with a
     * &lt;ref type="..." id="..."/&gt; for each logical named.
     */
    public void writeExternalXML(IndentWriter out) throws IOException {
        if (_logicals == null) {
            // Uncompiled, only the typed text is written.
            out.write("<" + XML + " text=\"" + toAttribute(_text) + "\"/>\n");
            return;
        }
        out.write("<" + XML + " code=\"" + toAttribute(_text) + "\">\n");
        out.addIndent(1);
        for (Logical log : _logicals) {
            // The refs follow the order of the list, so the i-th ref is the logical of $i$.
            out.write("<" + REF_XML + " type=\"" + log.getDataType() + "\" id=\"" + log.getProperty("ID") + "\"/>\n");
        }
        out.addIndent(-1);
        out.write("</" + XML + ">\n");
    }

    /** Escaped for an attribute, keeping its tabs and line breaks. */
    private static String toAttribute(String txt) {
        // Tabs and line breaks become character references, since XML readers turn them into
        // spaces in attribute values.
        return XMLEscape.toXML(txt).replace("\t", "&#9;").replace("\n", "&#10;").replace("\r", "&#13;");
    }
}
