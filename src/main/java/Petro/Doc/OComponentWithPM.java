package Petro.Doc;

import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.Logical;

import Petro.Doc.Blocs.OLogBlocRessourceTeam;
import Petro.Util.OComponentUtils;

import Util.Appl.Option.OptionsToolsInterface;
import Util.Bean.CvtBool;
import Util.IO.IndentWriter;
import Util.Logging.GRIFMessages;
import Util.Xml.XMLUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * A component with periodic maintenance ("PM", on or off) and its planning: the list "periodic"
 * of the maintenances, each with its period and duration (hours), read and changed through the
 * keys periodic$i$Period and periodic$i$Duration.
 */
public interface OComponentWithPM {
    String PROP_PM = "PM";
    String PROP_PERIODIC = "periodic";
    String PERIOD = "Period";
    String DURATION = "Duration";

    /**
     * @return the team that does the maintenance, null when none
     */
    OLogBlocRessourceTeam getPMTeam();

    /**
     * A new component has PM off.
     */
    default void createInstancePM() {
        ((Logical) this).setProperty(PROP_PM, new CvtBool(false));
    }

    default void createInstancePlanning() {
        ((Logical) this).setProperty(PROP_PERIODIC, new ArrayList<>());
    }

    default void readExternalXMLPM(Map attMap, XMLHelperReader helper) throws SAXParseException {
        if (attMap.get(PROP_PM) != null) {
            ((Logical) this).setProperty(PROP_PM, new CvtBool(helper.getBoolAttribut(attMap, PROP_PM)));
        }
    }

    /** The maintenances are read after the attributes (readLstElementXMLPlanning): none yet. */
    default void readExternalXMLPlanning(Map attMap, XMLHelperReader helper) throws SAXParseException {
        // Starts with an empty list. readLstElementXMLPlanning supplies the maintenances read
        // afterwards.
        createInstancePlanning();
    }

    /**
     * @return a maintenance of the planning read from its element
     */
    default Object readLstElementXMLPlanning(Map attMap, XMLHelperReader helper) throws SAXParseException {
        Map<String, Object> entry = new HashMap<>();
        // Period and duration are kept as the attribute texts read.
        entry.put(PERIOD, helper.getAttribut(attMap, PERIOD));
        entry.put(DURATION, helper.getAttribut(attMap, DURATION));
        return entry;
    }

    default void writeAttributXMLPM(IndentWriter out) throws IOException {
        XMLUtils.writePropertyXML(out, PROP_PM, String.valueOf(((Logical) this).getProperty(PROP_PM)));
    }

    /** The planning has no attribute: its maintenances are elements (writeContentXMLPlanning). */
    default void writeAttributXMLPlanning(IndentWriter out) throws IOException {
    }

    default void writeContentXMLPlanning(IndentWriter out) throws IOException {
        List<Map<String, Object>> lst = ((Logical) this).getLstProperty(PROP_PERIODIC);
        // With no maintenance nothing is written, not even an empty list element.
        if (lst.isEmpty()) {
            return;
        }
        out.write("<" + Logical.LST_XML + " key=\"" + PROP_PERIODIC + "\">\n");
        for (Map<String, Object> entry : lst) {
            out.write("<" + PROP_PERIODIC);
            // Written with String.valueOf, so a missing field is written as "null".
            XMLUtils.writePropertyXML(out, PERIOD, String.valueOf(entry.get(PERIOD)));
            XMLUtils.writePropertyXML(out, DURATION, String.valueOf(entry.get(DURATION)));
            out.write("/>\n");
        }
        out.write("</" + Logical.LST_XML + ">\n");
    }

    /** The period and duration are texts: nothing to compile. */
    default void compilFormatPlanning(FormatLogsCompiler lfc) {
    }

    /**
     * @return false, the errors added, when a maintenance has no period above 0 or a negative
     *         duration (OComponentUtils.isCorrectTime)
     */
    default boolean isCorrectPlanning(Logical log, GRIFMessages mess, OptionsToolsInterface opts, String desc) {
        boolean ok = true;
        List<Map<String, Object>> lst = log.getLstProperty(PROP_PERIODIC);
        for (int i = 0; i < lst.size(); i++) {
            for (String field : new String[] { PERIOD, DURATION }) {
                FormatLogicals fl = new FormatLogicals(String.valueOf(lst.get(i).get(field)));
                // Fields are named by their position from 1, e.g. "desc 2 (Period)". The last flag
                // is true for the duration alone, the field that may be 0. Every error is added,
                // with no stop at the first.
                ok &= OComponentUtils.isCorrectTime(fl, log, mess, desc + " " + (i + 1) + " (" + field + ")", DURATION.equals(field));
            }
        }
        return ok;
    }

    /**
     * Sets the field of a maintenance: the key is periodic$index$field.
     *
     * @return the value the field had
     */
    default Object setPropertyEx(Logical log, String key, Object value) {
        // periodic$2$Period gives index 2 and field Period. A key without two $ throws, and so
        // does an index that is not a number.
        String[] parts = key.split("\\$");
        int idx = Integer.parseInt(parts[1]);
        // The list and entry are copied and the whole list set again, so the change goes through
        // setProperty. Missing maintenances up to the index are added empty: index 2 on a list of
        // 1 adds two.
        List<Object> lst = new ArrayList<>(log.getLstProperty(PROP_PERIODIC));
        while (lst.size() <= idx) {
            lst.add(new HashMap<String, Object>());
        }
        Map<String, Object> entry = new HashMap<>((Map<String, Object>) lst.get(idx));
        Object old = entry.put(parts[2], value);
        lst.set(idx, entry);
        log.setProperty(PROP_PERIODIC, lst);
        return old;
    }

    /**
     * @return the field of a maintenance (key periodic$index$field), null when it has none
     */
    default Object getPropertyEx(Logical log, String key) {
        String[] parts = key.split("\\$");
        int idx = Integer.parseInt(parts[1]);
        List<Map<String, Object>> lst = log.getLstProperty(PROP_PERIODIC);
        // An index past the end gives null and adds nothing.
        return idx < lst.size() ? lst.get(idx).get(parts[2]) : null;
    }
}
