package Cvt.Att.Cmd;

import Cvt.Att.Attribut;
import Cvt.Att.Box.BoxEditAttValues;
import Cvt.Cmd.CmdArray;
import Cvt.Document;
import Cvt.Logical.AssocValue;
import Cvt.Logical.AssocValues;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCollectionCompiler;
import Cvt.Logical.Logical;
import Cvt.Option.NumberListOption;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JFrame;

/**
 * Edits in one dialog (BoxEditAttValues) the attribute values of the logicals selected, whose types
 * the attributes are linked to: the values of the attributes edited are given to all of them, an
 * empty value removed; the attributes left alone keep the values of each logical. One undo.
 */
public class CmdEditAttValues extends CmdArray {
    /**
     * Each of these logicals gets the edited values where the attribute is linked to its type.
     */
    private final Collection<Logical> _logs;
    /**
     * Commands the dialog runs while it is open: undone on cancel, otherwise added to this command
     * first.
     */
    private final CmdArray _cmds;

    public CmdEditAttValues(Document doc, Collection<Logical> logs) {
        super(doc);
        _logs = logs;
        _cmds = new CmdArray(doc);
    }

    /**
     * @return the attributes linked to the type of one of the logicals, by name
     */
    public static Set<Attribut> getAttributs(DataManager mng, Collection<Logical> logs) {
        // Sorted by name text; two attributes with the same name count as one, and only the first
        // one found is kept.
        Set<Attribut> atts = new TreeSet<>((a, b) -> String.valueOf(a.getProperty("Name")).compareTo(String.valueOf(b.getProperty("Name"))));
        for (Logical att : mng.collect(Attribut.DATA_TYPE))
            for (Logical log : logs)
                if (isLinked((Attribut) att, log))
                    atts.add((Attribut) att);
        return atts;
    }

    private static boolean isLinked(Attribut att, Logical log) {
        Object types = att.getProperty("LinkedTypes");
        // An attribute with no LinkedTypes list is linked to no logical.
        return types instanceof NumberListOption && ((NumberListOption<?>) types).getList().contains(log.getDataType());
    }

    protected BoxEditAttValues getDlg() {
        Frame frame = _doc.getAppl() == null ? null : _doc.getAppl().getFrame();
        return new BoxEditAttValues(frame instanceof JFrame ? (JFrame) frame : null);
    }

    @Override
    public void firstdo() {
        DataManager mng = _doc.getLogicalManager();
        Set<Attribut> atts = getAttributs(mng, _logs);
        // With no linked attribute, no dialog is shown and the command stays empty.
        if (atts.isEmpty())
            return;
        BoxEditAttValues box = getDlg();
        box.init(mng, _cmds, _logs, atts);
        if (!box.DoModal()) {
            // Cancel undoes whatever the dialog did.
            _cmds.undo();
            return;
        }
        CmdArray changes = new CmdArray(_doc);
        Map<Attribut, Object> values = box.getPanel().getValues();
        Map<Attribut, Boolean> untouched = box.getPanel().getMapUntouchedAttr();
        for (Logical log : _logs) {
            AssocValues old = (AssocValues) log.getProperty("Atts");
            // A copy, so the old map stays as it was for undo; a logical with no map starts from
            // an empty one.
            AssocValues newValues = old == null ? new AssocValues() : new AssocValues(old);
            for (Map.Entry<Attribut, Object> e : values.entrySet())
                if (!untouched.getOrDefault(e.getKey(), true) && isLinked(e.getKey(), log))
                    newValues.put(e.getKey(), toAssocValue(e.getValue()));
            // Logicals whose values do not change get no command.
            if (!newValues.equals(old))
                changes.add(new CmdLogChgAttVal(_doc, log, "Atts", newValues));
        }
        changes.firstdo();
        // The dialog's commands come first, then the value changes, in the order they were done.
        add(_cmds);
        add(changes);
    }

    /**
     * @param value a text, or the logicals of a data attribute
     * @return the value, null for none (an empty text or list)
     */
    @SuppressWarnings("unchecked")
    private static AssocValue toAssocValue(Object value) {
        if (value instanceof List) {
            // Copied so the format is compiled on a list of its own.
            List<Logical> logs = new ArrayList<>((List<Logical>) value);
            if (logs.isEmpty())
                return null;
            FormatLogicals fl = new FormatLogicals("");
            fl.compile(FormatLogsCollectionCompiler.generateTxt(logs), logs);
            return new AssocValue(fl);
        }
        // Only an empty text is no value; a text of spaces is kept.
        return value.toString().isEmpty() ? null : new AssocValue(new FormatLogicals(value.toString()));
    }
}
