package Bool.Computation;

import Computation.Case.CAResult;
import Computation.Case.DefaultCaseAnalysis;
import Computation.Case.Point.CAPoint;

import Cvt.Document;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A case of the Boolean engine. A case that changes the document (batch) is computed on a copy of
 * it, kept as its computed document.
 */
public class BDDDefaultCaseAnalysis extends DefaultCaseAnalysis {
    /**
     * Transient: not serialized with the case. After reading a case back it is null, and
     * isWithComputedDoc is false.
     */
    private transient Document _computedDoc;

    public BDDDefaultCaseAnalysis(String engineId, String caid) {
        super(engineId, caid);
    }

    public Document getComputedDoc() {
        return _computedDoc;
    }

    public void setComputedDoc(Document doc) {
        _computedDoc = doc;
    }

    @Override
    public boolean isWithComputedDoc() {
        // True only once a computation with modifiers has set a copy.
        return _computedDoc != null;
    }

    /**
     * @return the results of the type
     */
    @SuppressWarnings("unchecked")
    public Collection<BDDCAResult<CAPoint>> getCAResults(BDDComputeTypes type) {
        List<BDDCAResult<CAPoint>> res = new ArrayList<>();
        for (CAResult<?> r : getCAResults()) {
            if (r.getComputeType() == type) {
                // Unchecked: only the compute type is tested, not the point type.
                res.add((BDDCAResult<CAPoint>) r);
            }
        }
        return res;
    }

    @Override
    public BDDDefaultCaseAnalysis clone() {
        BDDDefaultCaseAnalysis ca = (BDDDefaultCaseAnalysis) super.clone();
        // The clone starts without a computed document; it gets its own when it is computed.
        ca._computedDoc = null;
        return ca;
    }
}
