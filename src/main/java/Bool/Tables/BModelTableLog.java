package Bool.Tables;

import Bool.Doc.BDoc;

import Cvt.Appl;
import Cvt.Logical.LogPropDefine;
import Cvt.Logical.LogTypeDefineFactory;
import Cvt.TableLog.Delegates.ModelTableLogBasic;
import Cvt.TableLog.Delegates.ModelTableLogPropEnum;
import Cvt.TableLog.Delegates.ModelTableLogPropString;
import Cvt.TableLog.ModelTableLogWithDelegates;

import Util.Logging.Loggeur;

import java.util.Set;

/**
 * The table of a type of the Boolean documents: number, name, description, then a column for each
 * other property of its definition that has a description (text, enum, or the table model the
 * property names, as the law's).
 */
public class BModelTableLog extends ModelTableLogWithDelegates {
    /**
     * Number, name and description come from ModelTableLogBasic, so these keys get no extra
     * column.
     */
    private static final Set<String> BASE = Set.of("ID", "Name", "AutoName", "Desc");

    public BModelTableLog(Appl appl, int dataType) {
        super(appl, dataType);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    protected void addDelegates() {
        addDelegate(new ModelTableLogBasic(this, ModelTableLogBasic.PageColCfg.NO_PAGE));
        for (LogPropDefine p : LogTypeDefineFactory.getDefine(BDoc.DM_TYPE, getDataType()).getProperties()) {
            // A property without a description key gets no column.
            if (BASE.contains(p.getKey()) || p.getDescKey() == null) {
                continue;
            }
            if (p.getTableModel() != null) {
                try {
                    // The table model class needs a (ModelTableLogAbstract, String, String)
                    // constructor, given this table, the description key and the property key. If
                    // reflection fails the error is logged and the column is left out.
                    addDelegate(p.getTableModel().getConstructor(Cvt.TableLog.ModelTableLogAbstract.class, String.class, String.class).newInstance(this,
                            p.getDescKey(), p.getKey()));
                } catch (ReflectiveOperationException e) {
                    Loggeur.log(e);
                }
            } else if (p.getType().isEnum()) {
                // An enum property is shown through its enum class.
                addDelegate(new ModelTableLogPropEnum(this, p.getDescKey(), p.getKey(), p.getType()));
            } else {
                addDelegate(new ModelTableLogPropString(this, p.getDescKey(), p.getKey()));
            }
        }
    }
}
