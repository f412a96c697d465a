package Cvt.Util.Swing.textComponent;

import Cvt.Logical.DataManager;
import Cvt.Logical.LogTypeDefine;
import Cvt.Logical.Logical;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.Function;

import javax.swing.text.JTextComponent;

/**
 * Tells in the tooltip of the text components registered what the name under the mouse stands
 * for: the data of the document of that name, with its description.
 */
public class JTextComponentToolTipEvaluator {
    private static final JTextComponentToolTipEvaluator INSTANCE = new JTextComponentToolTipEvaluator();

    public static JTextComponentToolTipEvaluator sharedInstance() {
        return INSTANCE;
    }

    /**
     * @param mng gives the manager the names are looked up in
     */
    public void registerComponent(JTextComponent comp, Function<JTextComponent, DataManager> mng) {
        comp.addMouseMotionListener(new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                // The tooltip is recomputed at each mouse move, and null hides it.
                comp.setToolTipText(getToolTip(mng.apply(comp), comp.getText(), comp.viewToModel2D(e.getPoint())));
            }
        });
    }

    /**
     * @return the data named by the word at pos, and its description; null when none
     */
    public static String getToolTip(DataManager mng, String txt, int pos) {
        // pos may equal the length, so a word ending at the end of the text is still found.
        if (mng == null || pos < 0 || pos > txt.length())
            return null;
        int start = pos;
        int end = pos;
        // For example, "x+ab_c" at pos 3 gives start 2, end 6 and the name "ab_c".
        while (start > 0 && (Character.isLetterOrDigit(txt.charAt(start - 1)) || txt.charAt(start - 1) == '_'))
            start--;
        while (end < txt.length() && (Character.isLetterOrDigit(txt.charAt(end)) || txt.charAt(end) == '_'))
            end++;
        if (start == end)
            return null;
        String name = txt.substring(start, end);
        // The first data type holding a logical of that name decides the tooltip.
        for (LogTypeDefine d : mng.getLogTypeDefines()) {
            Logical log = d.isData() ? mng.findByName(d.getDataType(), name) : null;
            if (log != null) {
                Object desc = log.getProperty("Desc");
                // A missing or empty description adds nothing after the name.
                return log.getUserUnderstandableName() + (desc == null || desc.toString().isEmpty() ? "" : " : " + desc);
            }
        }
        return null;
    }
}
