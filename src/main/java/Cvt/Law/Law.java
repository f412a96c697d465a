package Cvt.Law;

import Cvt.Logging.GRIFMessageLog;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Util.Appl.Option.OptionsToolsInterface;
import Util.Logging.GRIFMessages;

import java.util.ArrayList;
import java.util.List;

/**
 * A probability law: the ID of the law in its manager and the texts of its parameters. Written as
 * "id(param1;param2...)", which LawManager.parseLaw reads back.
 */
public class Law {
    private final int _id;
    private final List<String> _params;

    public Law(int id, List<String> params) {
        _id = id;
        // Copied, so later changes to the caller's list don't reach this law. Its equals and
        // hashCode depend on the list.
        _params = new ArrayList<>(params);
    }

    public int getID() {
        return _id;
    }

    public int getNbrParam() {
        return _params.size();
    }

    /**
     * @return the parameter: a number (Param) or an expression (ParamNamed)
     */
    public Param getParamAt(int idx) {
        // A new Param is made on each call, parsed again from the text.
        return Param.create(_params.get(idx));
    }

    /**
     * @return the parameter of the law that the identifier names, null when the law has none
     */
    public Param getParamWithID(ParamID id) {
        // getIndex gives a negative index when the law has no such parameter. An index past the
        // parameters also gives null.
        int idx = id.getIndex(_id);
        return idx < 0 || idx >= getNbrParam() ? null : getParamAt(idx);
    }

    /**
     * Checks the parameters: none empty, no number negative.
     *
     * @param log the logical of the law, the errors are about it
     * @param prefix put before each message
     * @return true when they are right
     */
    public boolean isCorrect(Logical log, GRIFMessages mess, String prefix, OptionsToolsInterface opts) {
        boolean resultOK = true;
        for (int i = 0; i < getNbrParam(); i++) {
            Param param = getParamAt(i);
            // An empty text is an error, and so is a number that is negative or NaN, since !(x >=
            // 0) is true for NaN. Named parameters are not evaluated here.
            if (param.getText().isEmpty() || !(param instanceof ParamNamed) && !(param.getDoubleValue(null) >= 0)) {
                // Parameters are counted from 1 in the message.
                GRIFMessageLog.addLogicalError(mess, log, prefix + ResCvt.msgFormat("LAW_PARAM_INVALID_MF", i + 1, param));
                resultOK = false;
            }
        }
        return resultOK;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Law && ((Law) obj)._id == _id && ((Law) obj)._params.equals(_params);
    }

    @Override
    public int hashCode() {
        return 31 * _id + _params.hashCode();
    }

    @Override
    public String toString() {
        // For example, law 3 with parameters 0 and 1.5 is written "3(0;1.5)".
        return _id + "(" + String.join(";", _params) + ")";
    }
}
