package Cvt.Att.Evaluator;

import Cvt.Att.AttDomain;
import Cvt.Att.Constraint.AttConstraint;
import Cvt.Cmd.CmdArray;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Util.Bean.CvtBool;
import Util.Bean.CvtFloat;
import Util.Bean.CvtLong;
import Util.Exception.GrifException;

/**
 * Reads the text of an attribute value as a value of its domain: a flag, an integer, a real, a
 * text, or the name of a logical of the type of its data type constraint. An empty text is no
 * value.
 */
public class AttEvaluateHelper {
    private final AttDomain _domain;
    private final AttConstraint _constraint;

    public AttEvaluateHelper(AttDomain domain, AttConstraint constraint) {
        _domain = domain;
        _constraint = constraint;
    }

    /**
     * @return true when the text is a value of the domain
     * @throws GrifException telling why it is not
     */
    public boolean verifySyntax(DataManager mng, CmdArray cmds, boolean modeParser, String value) throws GrifException {
        // Only the exception carries the answer; false is never returned.
        evaluate(mng, value);
        return true;
    }

    /**
     * @return the value of the text (CvtBool, CvtLong, CvtFloat, String or Logical), null for an
     *         empty text
     * @throws GrifException when the text is not a value of the domain
     */
    public Object evaluate(DataManager mng, String value) throws GrifException {
        // A blank text is no value, not an error of the domain.
        if (value == null || value.isBlank())
            return null;
        String txt = value.trim();
        try {
            switch (_domain) {
            case BOOL:
                // Only "true" or "false" in any case; "yes" or "1" are refused rather than read as
                // false.
                if (!txt.equalsIgnoreCase("true") && !txt.equalsIgnoreCase("false"))
                    break;
                return new CvtBool(Boolean.parseBoolean(txt));
            case INT:
                // "2.5", or a number outside the long range, is refused.
                return new CvtLong(Long.parseLong(txt));
            case FLOAT:
                return new CvtFloat(Double.parseDouble(txt));
            case LOGICAL:
                // With no constraint or no "dataType", no logical can be found and the text is
                // refused.
                Object type = _constraint == null ? null : _constraint.getProperty("dataType");
                Logical log = type == null ? null : mng.findByName(((CvtLong) type).Int(), txt);
                if (log == null)
                    break;
                return log;
            default:
                // Any other domain returns the text untrimmed.
                return value;
            }
        } catch (NumberFormatException e) {
            // told below
        }
        // The message shows the text as given, before trimming.
        throw new GrifException(ResCvt.msgFormat("DLG_ATTRIBUT_VALUE_NOT_IN_DOMAIN_MF", value, _domain));
    }
}
