/*
 * Gives a case a table model of its parameters, made on first request and kept out of
 * serialization by being transient.
 */
package Computation.Case;

import Computation.Ihm.CAParamsTableModel;

/**
 * A case whose parameters are shown in a table of its result box.
 */
public class DefaultCaseAnalysis extends CaseAnalysis {
    private transient CAParamsTableModel _paramsModel;

    public DefaultCaseAnalysis(String engineId, String caid) {
        super(engineId, caid);
    }

    public CAParamsTableModel getCAParamsTableModel() {
        if (_paramsModel == null) {
            _paramsModel = new CAParamsTableModel();
        }
        return _paramsModel;
    }

    @Override
    public DefaultCaseAnalysis clone() {
        DefaultCaseAnalysis ca = (DefaultCaseAnalysis) super.clone();
        // super.clone copies fields shallowly, so without this the copy would share the model of
        // the case it came from.
        ca._paramsModel = null;
        return ca;
    }
}
