package Computation.Export;

import Computation.Bank.ResultBank;
import Computation.Case.CAResult;
import Computation.Case.CaseAnalysis;

import Cvt.Document;
import Cvt.Res.ResCvt;

import Util.IO.IndentWriter;
import Util.Logging.GRIFMessage;
import Util.Logging.GRIFMessages;
import Util.Logging.Loggeur;
import Util.Xml.CvtXMLDefaultHandler;
import Util.Xml.XMLEscape;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * The results chosen for an export, saved as XML: in the case ("xls-selection" file) or in a file
 * of the user. A result is written by its data type, type of result and target name, so a choice
 * made in one case is read in another.
 */
public class CAExportSelectionUtils {
    /** the file of a case that keeps its choice */
    public static final String SELECTION_FILE = "xls-selection";

    private CAExportSelectionUtils() {
    }

    /**
     * @return the paths, in the case dst, of the results chosen in the case src; empty when src has
     *         no choice
     */
    public static List<Object[]> readFromCA(Document doc, GRIFMessages msgs, CaseAnalysis src, CaseAnalysis dst) {
        if (!src.existAndNotEmpty(SELECTION_FILE)) {
            // A new mutable list, so callers may add to it.
            return new ArrayList<>();
        }
        // The choice is read from src's file but resolved against dst's results, which carries a
        // choice from one case to another.
        return read(doc, msgs, dst, src.getFile(SELECTION_FILE));
    }

    /**
     * @return the paths, in the case, of the results of the file; those the case lacks are told in
     *         the messages
     */
    public static List<Object[]> read(Document doc, GRIFMessages msgs, CaseAnalysis ca, File file) {
        List<Object[]> paths = new ArrayList<>();
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            new CvtXMLDefaultHandler() {
                @Override
                protected void startEntity(String name, Map attribMap) {
                    // Only "result" elements carry a choice; the root element is skipped.
                    if (!"result".equals(name)) {
                        return;
                    }
                    String type = (String) attribMap.get("type");
                    String compute = (String) attribMap.get("compute");
                    String target = (String) attribMap.get("target");
                    // A missing attribute is null, which matches no result and so ends as a
                    // warning.
                    CAResult<?> res = find(ca, type, compute, target);
                    if (res == null) {
                        // A result missing from the case is only a warning; reading goes on with
                        // the next element.
                        msgs.addMessage(new GRIFMessage(Level.WARNING, ResCvt.msgFormat("DLG_CA_EXPORT_RESULT_NOT_FOUND", type, compute, target)));
                    } else {
                        paths.add(res.getPath());
                    }
                }

                @Override
                protected void endEntity(String name, Map attribMap) {
                }
            }.process(reader, false);
        } catch (Exception e) {
            // Any failure, such as an unreadable file or bad XML, logs and adds an error. The
            // paths found before it are still returned.
            Loggeur.log(e);
            msgs.addError(ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR") + " : " + file);
        }
        return paths;
    }

    private static CAResult<?> find(CaseAnalysis ca, String type, String compute, String target) {
        for (CAResult<?> r : ca.getCAResults()) {
            Object[] p = r.getPath();
            // Matches by value on the three fields save writes, so it works across cases. Path
            // element 1 must be an Enum.
            if (p[0].toString().equals(type) && ((Enum<?>) p[1]).name().equals(compute) && r.getTarget().getEngineID().equals(target)) {
                return r;
            }
        }
        return null;
    }

    /** Keeps the choice in the case. */
    public static void saveInCA(ResultBank bank, CaseAnalysis ca, List<Object[]> paths) throws IOException {
        save(bank, ca, paths, ca.getFile(SELECTION_FILE));
    }

    /** Writes the choice to the file. */
    public static void save(ResultBank bank, CaseAnalysis ca, List<Object[]> paths, File file) throws IOException {
        try (IndentWriter out = new IndentWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8))) {
            // The root element is named after SELECTION_FILE.
            out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + SELECTION_FILE + ">\n");
            for (Object[] p : paths) {
                // Writes the same three fields find compares. For a CATarget, toString is its
                // engine name.
                out.write("\t<result type=\"" + p[0] + "\" compute=\"" + ((Enum<?>) p[1]).name() + "\" target=\"" + XMLEscape.toXML(p[2].toString())
                        + "\"/>\n");
            }
            out.write("</" + SELECTION_FILE + ">\n");
        }
    }
}
