package Bool.Tables.Delegates;

import Bool.Cmd.CmdLogModifierLawBoolParamCompiler;
import Bool.Doc.WithLawBehavior;

import Cvt.Cmd.CmdLogModifier;
import Cvt.Law.LawException;
import Cvt.Law.LawManager;
import Cvt.Logical.Logical;
import Cvt.TableLog.Delegates.ModelTableLogProp;
import Cvt.TableLog.ModelTableLogAbstract;

import Util.Exception.GrifException;

/**
 * The column of a law of the Boolean engines ("Aralia"): shown and typed as the law's text.
 */
public class ModelTableLogLawDelegate extends ModelTableLogProp {
    public ModelTableLogLawDelegate(ModelTableLogAbstract base, String descKey, String key) {
        super(base, descKey, key);
    }

    /**
     * @return true when the logical has a law that the computations use (it is not forced)
     */
    public static boolean isLawEditable(Logical log) {
        // A law is editable only when the logical has the law behaviour, a law is set and the
        // logical is not forced.
        return log instanceof WithLawBehavior && ((WithLawBehavior) log).getLaw() != null && ((WithLawBehavior) log).isNotForced();
    }

    @Override
    public Class<?> getColumnClass(int col) {
        return String.class;
    }

    @Override
    public Object getValueAt(int row, int col) {
        Object law = super.getValueAt(row, col);
        // A missing law gives a null cell. Otherwise the law's text is shown.
        return law == null ? null : law.toString();
    }

    /**
     * @throws GrifException when the text is not a law of the family
     */
    @Override
    public CmdLogModifier getModificationCommand(Object item, Logical log, int col) throws GrifException {
        try {
            // The text is parsed by the "Aralia" law manager. A LawException becomes a
            // GrifException carrying its message.
            return new CmdLogModifierLawBoolParamCompiler(getDoc(), log, _key, LawManager.getManager("Aralia").parseLaw(item.toString()));
        } catch (LawException e) {
            throw new GrifException(e.getMessage());
        }
    }
}
