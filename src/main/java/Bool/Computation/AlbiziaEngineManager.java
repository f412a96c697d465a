package Bool.Computation;

import Bool.Cmd.CmdComputeAlbizia;
import Bool.Doc.BooleanManagerUtils;
import Bool.Doc.LogConsequence;
import Bool.Doc.WithLawBehavior;

import Computation.Case.CATarget;
import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPointTimeValue;
import Computation.DefaultResultSynthDisplayer;
import Computation.EngineComputeHelper;
import Computation.EngineManager;
import Computation.WrongResultsComputationException;

import Cvt.Cmd.CmdCompute;
import Cvt.Document;
import Cvt.Evaluator.EvaluateHelper;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Util.Appl.Option.OptionsToolsInterface;
import Util.Bean.CvtPair;
import Util.Logging.GRIFMessages;
import Util.Math.TimeUnit;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * The Boolean engine "arnica" (Albizia): the model of a document written for it (the laws of its
 * failure modes, the formulas of its consequences, their parameters, the times), and its results
 * read back into the case (UFI results of the consequences, values of the parameters).
 */
public class AlbiziaEngineManager extends EngineManager {
    /**
     * Cases carry this ID. CmdComputeAlbizia and BatchPanel look the engine up by it and cast it
     * to this class.
     */
    public static final String ID = "arnica";
    /** the times computed when the document gives none: a year, every tenth of it */
    public static final String DEFAULT_TIMES = "from 0 to 8760 step 876";
    /** the options of the document a case computes with */
    private static final String[][] OPTIONS = { { "Aralia", "Times" }, { "Aralia", "TimesUnit" }, { "Bool", "RiskCompMax" } };

    public AlbiziaEngineManager() {
        super(ID);
    }

    public CmdCompute getCmdCompute(Document doc, CaseAnalysis ca) {
        return new CmdComputeAlbizia(doc, ca, new DefaultResultSynthDisplayer());
    }

    public CaseAnalysis createEmptyCaseAnalysis(String caid) {
        BDDDefaultCaseAnalysis ca = new BDDDefaultCaseAnalysis(ID, caid);
        ca.setName("default-Albizia");
        return ca;
    }

    /**
     * Forgets the results of the last computation and takes the options of the document: all of
     * them for the default case, those it has not for another (a batch case keeps its own).
     */
    public void prepareComputation(CaseAnalysis ca, EngineComputeHelper helper, GRIFMessages err) {
        // Cleared first, so a run that fails afterwards shows none of the previous results.
        ca.clearResults();
        OptionsToolsInterface opts = helper.getDoc().getDocOptions();
        // A case with no bank counts as the default one and takes every option of the document.
        boolean isDefault = ca.getBank() == null || ca.getBank().getDefaultCaseAnalysis() == ca;
        for (String[] opt : OPTIONS) {
            // Other cases only fill the options they lack, so a value a batch case set stays in
            // place of the document's.
            if (isDefault || ca.getParams().getProperty(opt[0], opt[1]) == null) {
                ca.getParams().setProperty(opt[0], opt[1], opts.getProperty(opt[0], opt[1]));
            }
        }
    }

    /**
     * @param times the times as the option "Aralia"/"Times" gives them ("" for the default ones)
     * @return the times in hours
     */
    public static TreeSet<Double> getTimes(String times, TimeUnit unit) {
        // Null or blank falls back to DEFAULT_TIMES: eleven values, 0, 876, ..., 8760, in the
        // unit.
        String s = times == null || times.isBlank() ? DEFAULT_TIMES : times.trim();
        TreeSet<Double> res = new TreeSet<>();
        // The form is "from A to B step C". The numbers are read at word positions 1, 3 and 5; a
        // missing word throws.
        if (s.startsWith("from")) {
            String[] w = s.split("\\s+");
            double from = Double.parseDouble(w[1]), to = Double.parseDouble(w[3]), step = Double.parseDouble(w[5]);
            // Each time is computed as from + i*step, so rounding does not add up. The 1e-12
            // relative slack keeps the last time when rounding lands just above to. For example,
            // from 0 to 0.3 step 0.1 gives 3*0.1 = 0.30000000000000004, which is still kept.
            for (int i = 0; from + i * step <= to * (1 + 1e-12); i++) {
                // Converted to hours. The TreeSet sorts the times and drops duplicates.
                res.add(unit.toStandardValue(from + i * step));
            }
        } else {
            // Otherwise the value is a comma list with every "at" removed: "at 1, 2.5" gives 1 and
            // 2.5 in the unit.
            for (String t : s.replace("at", "").split(",")) {
                res.add(unit.toStandardValue(Double.parseDouble(t.trim())));
            }
        }
        return res;
    }

    /**
     * Writes the model of the document of the helper: times, failure modes (their laws, with the
     * values of their parameters), consequences (formula, target, frequency and severity
     * parameters).
     *
     * @return false when it can't be written (told in err)
     */
    public boolean writeModel(CaseAnalysis ca, EngineComputeHelper helper, File input, GRIFMessages err) {
        Document doc = helper.getDoc();
        EvaluateHelper ev = doc.getLogicalManager().getEvaluateHelper();
        StringBuilder sb = new StringBuilder();
        try {
            // Unit and times come from the case parameters, which prepareComputation filled from
            // the document.
            TimeUnit unit = TimeUnit.getUnit((String) ca.getParams().getProperty("Aralia", "TimesUnit"));
            List<String> times = new ArrayList<>();
            // Written in hours as Double.toString joined by ';', for example "0.0;876.0;1752.0".
            getTimes((String) ca.getParams().getProperty("Aralia", "Times"), unit).forEach(t -> times.add(String.valueOf(t)));
            sb.append("times ").append(String.join(";", times)).append('\n');
            Iterator<? extends Logical> it = doc.getLogicalManager().iterator(doc.getLogicalManager().getTypesLogical());
            while (it.hasNext()) {
                Logical log = it.next();
                // Every logical with a law is written through printEquation, with sb as both of
                // its outputs.
                if (log instanceof WithLawBehavior) {
                    BooleanManagerUtils.printEquation(log, sb, sb, ev, true, this, doc.getDocOptions(), false);
                }
            }
            for (Logical log : doc.getLogicalManager().collect(LogConsequence.TYPE)) {
                LogConsequence csq = (LogConsequence) log;
                writeEquation(sb, csq.getVariableName(), (String) csq.getProperty("Formula"));
                sb.append("target ").append(csq.getVariableName()).append('\n');
                // Each engine target gets two param lines: E1 with the evaluated Frequency, E2
                // with the evaluated Severity. Both are evaluated again for each pair.
                for (CvtPair<String, String> p : csq.getEngineTargets()) {
                    sb.append("param ").append(p.getE1()).append(' ').append(ev.evaluate((String) csq.getProperty("Frequency"))).append('\n');
                    sb.append("param ").append(p.getE2()).append(' ').append(ev.evaluate((String) csq.getProperty("Severity"))).append('\n');
                }
            }
            // Written only once the whole model is built, so a failure midway leaves the input
            // file as it was.
            Files.writeString(input.toPath(), sb, StandardCharsets.UTF_8);
            return true;
        } catch (IOException | RuntimeException e) {
            err.addError(ResCvt.getString("DLG_COMPUTE_MODEL_ERROR") + " " + e.getMessage());
            return false;
        }
    }

    /**
     * Reads the results the engine wrote (file "Result" of the case): a UFI result (time, value,
     * mean value) for each target, the values of the parameters.
     *
     * @throws WrongResultsComputationException when the engine gave no result (its errors said)
     */
    public void parseResult(CaseAnalysis ca, EngineComputeHelper helper) throws WrongResultsComputationException {
        List<String> lines;
        try {
            lines = Files.readAllLines(ca.getFile("Result").toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new WrongResultsComputationException(e.getMessage());
        }
        // An empty result with a non-empty StdErr reports the engine's error output. An empty
        // result with an empty StdErr gives no results and no error.
        if (lines.isEmpty() && ca.existAndNotEmpty("StdErr")) {
            try {
                throw new WrongResultsComputationException(Files.readString(ca.getFile("StdErr").toPath(), StandardCharsets.UTF_8).trim());
            } catch (IOException e) {
                throw new WrongResultsComputationException(e.getMessage());
            }
        }
        BDDCAResult<CAPointTimeValue> result = null;
        // Lines are read in order. "target X" opens a result, and the following lines of three
        // numbers (time, value, mean) fill it. "param name value" sets a case parameter. Other
        // lines are ignored, as are number lines before any target.
        for (String line : lines) {
            // A blank line splits into one empty word and matches nothing.
            String[] w = line.trim().split("\\s+");
            try {
                if (w[0].equals("target")) {
                    CATarget tgt = ca.getTarget(helper, w[1]);
                    result = new BDDCAResult<>();
                    result.setComputeType(BDDComputeTypes.UFI);
                    result.setTarget(tgt);
                    ca.addResult(result);
                } else if (w[0].equals("param")) {
                    ca.setParameterValue(w[1], Double.valueOf(w[2]));
                } else if (result != null && w.length == 3) {
                    result.add(new CAPointTimeValue(Double.parseDouble(w[0]), Double.parseDouble(w[1]), Double.parseDouble(w[2])));
                }
            } catch (NumberFormatException e) {
                throw new WrongResultsComputationException(String.format(Locale.ROOT, "%s: %s", e.getMessage(), line));
            }
        }
    }

    /**
     * Reads the Result file of the case again, with the options of the document, computed when it
     * was written.
     */
    @Override
    public void loadCaseAnalysis(Document doc, CaseAnalysis ca) throws WrongResultsComputationException {
        BoolComputeHelper helper = new BoolComputeHelper(doc);
        // Results are cleared and options taken again before reading, so a reload does not add to
        // the results already there.
        prepareComputation(ca, helper, new GRIFMessages());
        parseResult(ca, helper);
        // The computation time shown is the Result file's modification time.
        ca.setLastComputing(new Date(ca.getFile("Result").lastModified()));
    }
}
