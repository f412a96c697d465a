/*
 * Runs the risk-matrix variant of the Albizia engine: it creates the case analysis and its compute
 * command, and sets an Omega25 flag in the parameters before computing when that mode is current.
 * After parsing, in Omega25 mode with a computed document, it runs the Omega25 post-processing and
 * treats every consequence of that document. Otherwise it treats the consequences behind connected
 * UFI result targets. For each consequence it builds risk-matrix points from the engine's
 * frequency and risk parameters, stores them in RISK results, and then removes the temporary
 * targets. Last, processResultToRiskFreq receives the matrix targets.
 */
package Bool.Computation.Riskmatrix;

import Bool.Cmd.CmdComputeAlbizia;
import Bool.Computation.AlbiziaEngineManager;
import Bool.Computation.BDDCAResult;
import Bool.Computation.BDDComputeTypes;
import Bool.Computation.BDDDefaultCaseAnalysis;
import Bool.Computation.BoolComputeHelper;
import Bool.Computation.QuantilisableResult;
import Bool.Doc.LogConsequence;
import Bool.Doc.LogMatrixModel;
import Bool.Res.ResAralia;

import Computation.Case.CAResult;
import Computation.Case.CATarget;
import Computation.Case.CATargetLogical;
import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPoint;
import Computation.Case.Point.CAPointTimeValue;
import Computation.DefaultResultSynthDisplayer;
import Computation.EngineComputeHelper;
import Computation.WrongResultsComputationException;

import Cvt.Appl;
import Cvt.Cmd.CmdCompute;
import Cvt.Document;
import Cvt.Logical.Logical;

import Risk.Computation.Omega25.CAPointOmega25;
import Risk.Computation.Omega25.Omega25PostProcessing;
import Risk.UseModeRiskOmega25;

import Util.Bean.CvtPair;
import Util.Logging.GRIFMessages;
import Util.Logging.Loggeur;
import Util.Swing.CvtOptionPane;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

public class AlbiziaEngineManagerRiskMatrix extends AlbiziaEngineManager {

	@Override
	public CmdCompute getCmdCompute(Document doc, CaseAnalysis ca) {
		return new CmdComputeAlbizia(doc, ca, new DefaultResultSynthDisplayer());
	}

	@Override
	public CaseAnalysis createEmptyCaseAnalysis(String caid) {
		BDDDefaultCaseAnalysis ca = new CaseAnalysisRiskMatrix("arnica", caid);
		ca.setName("default-Albizia");
		return ca;
	}

	@Override
	public void prepareComputation(CaseAnalysis ca, EngineComputeHelper helper, GRIFMessages err) {
		super.prepareComputation(ca, helper, err);
		// on regarde si le mode Omega 25 est actif
		if (helper instanceof BoolComputeHelper) {
			Document doc = helper.getDoc();
			if (UseModeRiskOmega25.isCurrent(doc)) {
				// parseResult reads this flag back. It is only set when the helper is a
				// BoolComputeHelper and Omega25 mode is current for its document.
				ca.getParams().setProperty("Aralia", "ComputeOmega25", true);
			}
		}
	}

	@Override
	public void parseResult(CaseAnalysis ca, EngineComputeHelper helper) throws WrongResultsComputationException {
		super.parseResult(ca, helper);
		BDDDefaultCaseAnalysis bddca = (BDDDefaultCaseAnalysis) ca;
		// The OMEGA25 path needs both a computed document and the flag; otherwise points use the
		// UFI results.
		boolean isNPOmegaMode = ca.isWithComputedDoc() && ca.getParams().isProperty("Aralia", "ComputeOmega25");
		BDDComputeTypes type = isNPOmegaMode ? BDDComputeTypes.OMEGA25 : BDDComputeTypes.UFI;

		if (isNPOmegaMode) {
			try {
				CaseAnalysisRiskMatrix caRisk = (CaseAnalysisRiskMatrix) ca;
				// The post-processing runs twice, first with true and then with false, before any
				// matrix point is built.
				Omega25PostProcessing.startProcess(caRisk, helper, true);
				Omega25PostProcessing.startProcess(caRisk, helper, false);
			} catch (Exception error) {
				error.printStackTrace();
				Loggeur.log(Level.SEVERE, error.getMessage());
				CvtOptionPane.showErrorDialog(Appl.getAppl().getFrame(),
						ResAralia.getString("DLG_ERROR_PROCESSING_OMEGA25"));
				// On failure the error is logged and shown. The return skips processMatrix and
				// processResultToRiskFreq, so no risk-matrix results are produced.
				return;
			}
		}
		processMatrix(bddca, helper, type);
		// process result to risk freq
		((CaseAnalysisRiskMatrix) ca).processResultToRiskFreq(getMatrixTgts(ca, helper), type);
	}

	private void processMatrix(BDDDefaultCaseAnalysis ca, EngineComputeHelper helper, BDDComputeTypes type)
			throws WrongResultsComputationException {
		if (type == BDDComputeTypes.OMEGA25 && ca.isWithComputedDoc()) {
			Document doc = ca.getComputedDoc();
			// collect and copy all consequences
			List<LogConsequence> csqs = new ArrayList<>();
			for (Object obj : doc.getLogicalManager().collect(LogConsequence.TYPE)) {
				LogConsequence csq = (LogConsequence) obj;
				csqs.add(csq);
			}
			for (LogConsequence csq : csqs) {
				// Each consequence is treated twice: once with its "_P1" target, then with its
				// plain variable target. Both passes use the same frequency/risk pairs, so a
				// matrix result can receive one point per pass.
				CATarget tgtCsqPhs1 = ca.getTarget(helper, csq.getVariableName() + "_P1");
				treatmentMatrix(ca, helper, tgtCsqPhs1, csq, type);
				CATarget tgtCsq = ca.getTarget(helper, csq.getVariableName());
				treatmentMatrix(ca, helper, tgtCsq, csq, type);
			}
		} else {
			// The loop runs over a copy of the UFI results, so results added or targets removed
			// during treatmentMatrix do not change what is being iterated.
			Collection<BDDCAResult<CAPoint>> wResults = new ArrayList<BDDCAResult<CAPoint>>(
					ca.getCAResults(BDDComputeTypes.UFI));
			Iterator<BDDCAResult<CAPoint>> itResult = wResults.iterator();
			while (itResult.hasNext()) {
				BDDCAResult<CAPoint> wResult = itResult.next();
				CATarget target = wResult.getTarget();
				if (isConsequenceTgt(target)) {
					LogConsequence csq = (LogConsequence) ((CATargetLogical) target).getLogical();
					treatmentMatrix(ca, helper, target, csq, type);
				}
			}
		}
	}

	private void treatmentMatrix(BDDDefaultCaseAnalysis ca, EngineComputeHelper helper, CATarget tgt,
			LogConsequence csq, BDDComputeTypes type) {
		// Each pair holds a frequency parameter name (E1) and a risk parameter name (E2). Results
		// are added before the targets are removed.
		List<CvtPair<String, String>> matrixTargetsForOneCsq = csq.getEngineTargets();
		Map<String, CAPointRiskMatrix> matrixPoints = createCAPoints(ca, helper, tgt, matrixTargetsForOneCsq, type);
		// result
		addResults(ca, helper, matrixPoints);
		// remove temp targets
		removeTargets(ca, helper, matrixTargetsForOneCsq);
	}

	/**
	 * Returns an empty collection when the case has no matrix engine ids. A failing target lookup
	 * propagates to parseResult.
	 */
	private Collection<CATarget> getMatrixTgts(CaseAnalysis ca, EngineComputeHelper helper)
			throws WrongResultsComputationException {
		Collection<CATarget> matrixTgts = new ArrayList<>();
		Set<String> matrixesEngineIds = ca.getEngineIds(LogMatrixModel.TYPE);
		if (matrixesEngineIds == null) {
			return matrixTgts;
		}
		for (String matrixEngineId : matrixesEngineIds) {
			matrixTgts.add(ca.getTarget(helper, matrixEngineId));
		}
		return matrixTgts;
	}

	private void removeTargets(BDDDefaultCaseAnalysis ca, EngineComputeHelper helper,
			List<CvtPair<String, String>> targets) {
		// Each pair's frequency target is removed, then its risk target. If a lookup fails, the
		// exception is logged and the loop moves to the next pair, so the risk target of that pair
		// stays.
		for (int i = 0; i < targets.size(); i++) {
			try {
				CvtPair<String, String> p = targets.get(i);
				CATarget targetFreq = ca.getTarget(helper, p.getE1());
				ca.removeTarget(CATarget.ENGINE_VARIABLE, targetFreq);
				CATarget targetRisk = ca.getTarget(helper, p.getE2());
				ca.removeTarget(CATarget.ENGINE_VARIABLE, targetRisk);
			} catch (WrongResultsComputationException e) {
				Loggeur.log(e);
			}
		}
	}

	/**
	 * An export name whose target cannot be resolved is logged and skipped; the other points are
	 * still added.
	 */
	private void addResults(CaseAnalysis ca, EngineComputeHelper helper, Map<String, CAPointRiskMatrix> matrixPoints) {
		for (Map.Entry<String, CAPointRiskMatrix> entry : matrixPoints.entrySet()) {
			String matExportName = entry.getKey();
			CAPointRiskMatrix pt = entry.getValue();
			CATarget matTarget = null;
			try {
				matTarget = ca.getTarget(helper, matExportName);
			} catch (WrongResultsComputationException e) {
				Loggeur.log(e);
				continue;
			}
			pt.setMatrixTgt(matTarget);
			addCAResult(ca, matTarget, pt);
		}
	}

	/**
	 * Reuses the existing RISK result for the matrix target, or creates and registers one.
	 * Repeated calls therefore add points to the same result.
	 */
	protected void addCAResult(CaseAnalysis ca, CATarget matTarget, CAPointRiskMatrix pt) {
		BDDCAResult result = (BDDCAResult) ca.getCAResult(LogMatrixModel.TYPE, BDDComputeTypes.RISK,
				matTarget);
		if (result == null) { // creation nouveau resultat
			result = new BDDCAResult();
			result.setComputeType(BDDComputeTypes.RISK);
			result.setTarget(matTarget);
			ca.addResult(result);
		}
		result.add(pt);
	}

	private boolean isConsequenceTgt(CATarget target) {
		if (target.isConnected() && target instanceof CATargetLogical) {
			Logical log = ((CATargetLogical) target).getLogical();
			if (log instanceof LogConsequence) {
				return true;
			}
		}
		return false;
	}

	/**
	 * For each pair: x is the risk parameter, and y, inf and sup are the consequence's central,
	 * lower and upper values multiplied by the frequency parameter. With seqValues {2.0, 1.0,
	 * 3.0}, freq 0.5 and risk 4.0, this gives x=4.0, y=1.0, inf=0.5, sup=1.5.
	 */
	private Map<String, CAPointRiskMatrix> createCAPoints(CaseAnalysis ca, EngineComputeHelper helper, CATarget target,
			List<CvtPair<String, String>> matrixTargetsForOneCsq, BDDComputeTypes type) {
		Map<String, CAPointRiskMatrix> matrixPoints = new HashMap<>();
		for (int i = 0; i < matrixTargetsForOneCsq.size(); i++) {
			CvtPair<String, String> p = matrixTargetsForOneCsq.get(i);
			String freqName = p.getE1(); // daObs4(t=438000.0)
			String riskName = p.getE2(); // daCsq5(t=438000.0)
			double[] seqValues = getSelectedCsqValue(ca, helper, target, type); // csq value{moy min max}
			Double riskParam = ca.getParameterValue(riskName);
			Double freqParam = ca.getParameterValue(freqName);
			// On ajoute le point que si les 3 parametres n'ont pas la valeur null
			if (seqValues != null && riskParam != null && freqParam != null) {
				double xValue = riskParam;
				double yValue = seqValues[0] * freqParam;
				double infValue = seqValues[1] * freqParam;
				double supValue = seqValues[2] * freqParam;
				CAPointRiskMatrix point = new CAPointRiskMatrix(target, xValue, yValue, infValue, supValue);
				String matExportName = LogConsequence.getMatrixExportName(freqName);
				// The key comes from the frequency name, so pairs that map to the same export name
				// overwrite each other and the last one wins.
				matrixPoints.put(matExportName, point);
			}
		}
		return matrixPoints;
	}

	/**
	 * Returns {central, lower, upper} for the target. Any exception from lookups or casts is
	 * logged and yields null, and createCAPoints then adds no point.
	 */
	private double[] getSelectedCsqValue(CaseAnalysis ca, EngineComputeHelper helper, CATarget target,
			BDDComputeTypes type) {
		double[] ret = new double[3];
		try {
			CAResult result = ca.getCAResult(0, type, target);
			// With RiskCompMax, the time point with the largest value is used. The comparison is
			// strict, so on a tie the first maximum wins: values {1, 3, 3} pick index 1.
			if (ca.getParams().isProperty("Bool", "RiskCompMax")) { // max
				double max = -Double.MAX_VALUE;
				int maxindex = -1;
				for (int i = 0; i < result.size(); i++) {
					CAPointTimeValue pt = (CAPointTimeValue) result.get(i);
					if (pt.getValue() > max) {
						max = pt.getValue();
						maxindex = i;
					}
				}

				// All three entries start at the maximum. The bounds are replaced only when the
				// chosen point is a QuantilisableResult.
				ret[0] = ret[1] = ret[2] = max;
				CAPointTimeValue pt = (CAPointTimeValue) result.get(maxindex);
				if (pt instanceof QuantilisableResult) {
					ret[1] = (Double) pt.getValue(pt.getBorneInfIdx(), ca.getParams());
					ret[2] = (Double) pt.getValue(pt.getBorneSupIdx(), ca.getParams());
				}
			} else {
				// Without RiskCompMax, the last point is used. For UFI it is value index 2;
				// otherwise it is the NP value of a CAPointOmega25. Quantile bounds are read only
				// for UFI.
				CAPoint lastPoint = (CAPoint) result.get(result.size() - 1);
				Double mean = type == BDDComputeTypes.UFI ? (Double) lastPoint.getValue(2, ca.getParams()) : ((CAPointOmega25) lastPoint).getNP().getValue();
				ret[0] = ret[1] = ret[2] = mean;
				if (lastPoint instanceof QuantilisableResult && type == BDDComputeTypes.UFI) {
					ret[1] = (Double) lastPoint.getValue(lastPoint.getBorneInfIdx(), ca.getParams());
					ret[2] = (Double) lastPoint.getValue(lastPoint.getBorneSupIdx(), ca.getParams());
				}
			}
			return ret;
		} catch (Exception e) {
			Loggeur.log(e);
			return null;
		}
	}
}
