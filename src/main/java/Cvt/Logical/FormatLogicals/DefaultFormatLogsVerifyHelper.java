package Cvt.Logical.FormatLogicals;

import Cvt.Cmd.CmdArray;
import Cvt.Logical.CvtDomain;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogCst;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Util.Bean.CvtBool;
import Util.Bean.CvtFloat;
import Util.Bean.CvtLong;
import Util.Exception.GrifException;
import Util.Logging.Loggeur;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks the names an expression uses against the data of the manager; each name no data has is
 * offered for creation as a constant. A name followed by '(' is a function and is not looked up.
 */
public class DefaultFormatLogsVerifyHelper extends AbstractFormatLogsVerifyHelper {
    /** a name, not inside a number or after a '.', with the '(' of a function call if any */
    private static final Pattern NAME = Pattern.compile("(?<![\\w.])([A-Za-z_][A-Za-z0-9_]*)(\\s*\\()?");

    @Override
    public boolean verifySyntax(DataManager mng, CmdArray cmds, boolean cst, int target, boolean autoCreate, String code) throws GrifException {
        init(mng, cmds, cst, target, autoCreate);
        Set<String> unknown = new LinkedHashSet<>();
        Matcher m = NAME.matcher(code);
        // Worked: in "f(a) + 1e5 + x.y", f is skipped as a function, a is looked up, and e5 and y
        // are skipped.
        while (m.find()) {
            if (m.group(2) != null) {
                continue;
            }
            String name = m.group(1);
            // Any data named like this in the data namespace of type 101 counts as known.
            Logical log = mng.findByNamespace(101, name);
            if (log == null) {
                unknown.add(name);
            } else if (cst && !(log instanceof LogCst)) {
                // In a constant expression a name of another kind aborts the whole check by
                // exception instead of returning false.
                throw new GrifException(ResCvt.msgFormat("VERIFY_EXPRESSION_NOT_CST_MF", name));
            }
        }
        // Unknown names are kept once each, in order of first use; creation is offered only when
        // some remain.
        return unknown.isEmpty() || createMissingParameters(cmds, mng, unknown, autoCreate, false);
    }

    /**
     * @return 101: the expressions give a value to a constant
     */
    @Override
    public int getDefaultExpressionTarget() {
        return 101;
    }

    /**
     * @return a new constant of the manager's constant class, with the next ID, or null when the
     *         manager has no constants
     */
    @Override
    protected LogCst createCst(String name, CvtDomain domain, double value) {
        if (_mng.getClassLog(101) == null)
            return null;
        try {
            LogCst cst = (LogCst) _mng.getClassLog(101).getDeclaredConstructor().newInstance();
            // The ID follows the greatest one: with IDs 3 and 7 present, the new constant gets 8.
            cst.setProperty("ID", new CvtLong(_mng.getLastID(101) + 1));
            cst.setProperty("Name", name);
            cst.setProperty("AutoName", new CvtBool(false));
            cst.setProperty("Domain", domain);
            cst.setProperty("Init", new CvtFloat(value));
            return cst;
        } catch (ReflectiveOperationException | RuntimeException e) {
            // A class that can't be built is logged, and null is returned as when there is no
            // constant class.
            Loggeur.log(e);
            return null;
        }
    }
}
