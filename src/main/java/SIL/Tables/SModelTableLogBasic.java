package SIL.Tables;

import Cvt.Cmd.CmdLogModifier;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.TableLog.Delegates.ModelTableLogBasic;
import Cvt.TableLog.ModelTableLogAbstract;

import Util.Exception.GrifException;
import Util.Logging.GRIFMessages;

/**
 * The number, name and description of the SIL logicals; a name must be one the expressions can
 * use, and not taken by another logical of its namespace.
 */
public class SModelTableLogBasic extends ModelTableLogBasic {
    public SModelTableLogBasic(ModelTableLogAbstract base) {
        super(base, PageColCfg.NO_PAGE);
    }

    /**
     * @throws GrifException when the name is refused
     */
    @Override
    public CmdLogModifier getModificationCommand(Object item, Logical log, int col) throws GrifException {
        if (col == getColumnIdxForProp("Name")) {
            GRIFMessages msgs = new GRIFMessages();
            if (_dataManager.verifyName(msgs, 100, item.toString())) {
                Logical other = _dataManager.findByNamespace(log.getDataType(), item.toString());
                if (other != null && other != log) {
                    msgs.addError(ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"));
                }
            }
            if (msgs.containsErrors()) {
                throw new GrifException(msgs.getMessages().trim());
            }
        }
        return super.getModificationCommand(item, log, col);
    }
}
