/*
 * Builds the failure-mode table over type 53 by adding column delegates in order: the basic
 * columns, a component column, the type enum, then behavior and law from a new
 * LogPropDefineFactory, then the attribute values. The component column is not a property of the
 * failure mode. It is read from the components that list the failure mode, and it is changed
 * through a CmdLogModifierComponent.
 */
package SIL.Tables;

import Bool.Doc.ComputeBehavior;
import Bool.Doc.FailureModeType;
import Bool.Tables.Delegates.ModelTableLogLawDelegate;

import Cvt.Appl;
import Cvt.Att.Tables.ModelTableAttValuesDelegate;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Logical.LogPropDefine;
import Cvt.Logical.LogPropDefineFactory;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.TableLog.Delegates.ModelTableLogPropEnum;
import Cvt.TableLog.Delegates.ModelTableLogPropString;
import Cvt.TableLog.ModelTableLogWithDelegates;
import Cvt.TableLog.Delegates.ModelTableLogBasic;

import SIL.Cmd.CmdLogModifierComponent;
import SIL.Doc.SLogComponent;
import SIL.Doc.SLogFailureMode;

import Util.Exception.GrifException;

import java.util.Iterator;

/**
 * The table of the failure modes (53): number, name, description, component (typed by its
 * name), type, behavior and law (the columns of LogPropDefineFactory.createBehavior and
 * createLawBool), then the values of the attributes linked to the failure modes.
 */
public class SModelTableFailureModeWithDelegate extends ModelTableLogWithDelegates {
    public SModelTableFailureModeWithDelegate(Appl appl) {
        super(appl, 53);
    }

    @Override
    protected void addDelegates() {
        LogPropDefineFactory props = new LogPropDefineFactory();
        addDelegate(new ModelTableLogBasic(this, ModelTableLogBasic.PageColCfg.NO_PAGE));
        addDelegate(new ModelTableLogPropString(this, "GLOBAL_COMPONENT", CmdLogModifierComponent.KEY) {
            @Override
            public Object getValueAt(int row, int col) {
                // Finds the components whose PROP_LOGICALS hold this failure mode. Only the first
                // one found is shown, and an empty string is shown when none holds it.
                Iterator<?> it = getLogical(row).getParentUsers(SLogComponent.class, SLogComponent.PROP_LOGICALS).iterator();
                return it.hasNext() ? ((Logical) it.next()).getProperty("Name") : "";
            }

            @Override
            public CmdLogModifier getModificationCommand(Object item, Logical log, int col) throws GrifException {
                // An empty cell means no component, so the target is null. Any other text must be
                // the name of an existing component of type 500; for example, a name that no
                // component has raises the conversion error below instead of giving a command.
                Logical comp = item.toString().isEmpty() ? null : _dataManager.findByName(500, item.toString());
                if (comp == null && !item.toString().isEmpty()) {
                    throw new GrifException(ResCvt.msgFormat("DLG_TABLE_CONVERT_ERROR_MF", item, getColumnName(col)));
                }
                return new CmdLogModifierComponent(getDoc(), log, _key, comp);
            }
        });
        addDelegate(new ModelTableLogPropEnum<>(this, "DLG_FM_TYPE", SLogFailureMode.PROP_FM_TYPE, FailureModeType.class));
        // Behavior and law take their column titles and property keys from the definitions the
        // factory builds, so these columns follow those definitions.
        LogPropDefine behavior = props.createBehavior().build();
        addDelegate(new ModelTableLogPropEnum<>(this, behavior.getDescKey(), behavior.getKey(), ComputeBehavior.class));
        LogPropDefine law = props.createLawBool().build();
        addDelegate(new ModelTableLogLawDelegate(this, law.getDescKey(), law.getKey()));
        addDelegate(new ModelTableAttValuesDelegate(this));
    }
}
