/*
 * Static helpers that link a Petro generic block to the Petri model file it references. A block
 * stores each model parameter under PROP_MODEL_PREFIX plus the Petri name, with a boolean
 * companion under SWITCH_PREFIX. The name converters, getModelProperties and writeContentXML read
 * and write that pair, and isCorrect resolves each key against the loaded model through
 * getLogical. getProperties and its wrappers load a model through the document's export data and
 * list its logicals keyed by Petro name, rejecting exported names that start with a reserved
 * prefix. The reserved name groups are filled once in the static initializer and shared by the
 * getters and getReservedPrefixes.
 */
package Petro.Util;

import Cvt.Images.DocImage;
import Cvt.Images.DocImagesList;
import Cvt.Logging.GRIFMessageLog;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.Xml.LogXMLUtils;

import Petri.Doc.PLogCst;

import Petri12.Doc.QLogVar;
import Petri12.Macro.LogMacro;
import Petri12.QDoc;
import Petri12.QVerifyUtils;

import Petro.Doc.OComponentWithRdp;
import Petro.Doc.PetroDoc;
import Petro.Res.ResPetro;

import Util.Appl.Option.OptionsToolsInterface;
import Util.Bean.CvtBool;
import Util.Collection.Comparator.AlphaNumComparator;
import Util.Exception.GrifException;
import Util.IO.IndentWriter;
import Util.Logging.GRIFMessages;
import Util.Logging.Loggeur;
import Util.Xml.XMLUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.logging.Level;

public class OLogBlocGenericUtils {

    /**
     * Prefix that marks a block property as a Petri model parameter; its 10 characters are what
     * toPetriPropName strips.
     */
    public static final String PROP_MODEL_PREFIX = "PetriProp_";
    /**
     * Prefix of the boolean companion property that tells whether the parameter with the same
     * Petri name is switchable.
     */
    public static final String SWITCH_PREFIX = "PetriSwitchable_";
    public static final String ICON_PREFFIX = "ICON_";
    public static final String ATT_TABNAME = "TabName";

    /**
     * Private so the class, which holds only static members, is never instantiated.
     */
    private OLogBlocGenericUtils() {

    }

    /**
     * Convertit le nom d'une propriété Petro (c.a.d précédée par "PetriProp_")
     * en un nom de propriété Petri
     *
     * @param petroPropName Nom de la propriété Petro
     * @return Nom de la propriété Petri correspondante
     */
    public static String toPetriPropName(String petroPropName) {
        // Strips the prefix by length without checking that it is present, so the argument must
        // start with PROP_MODEL_PREFIX: "PetriProp_Lambda" gives "Lambda", while any other string
        // just loses its first 10 characters.
        return petroPropName.substring(PROP_MODEL_PREFIX.length());
    }

    public static String toPetroPropName(String petriPropName) {
        return PROP_MODEL_PREFIX + petriPropName;
    }

    public static String toPetroSwitchableName(String petriPropName) {
        return SWITCH_PREFIX + petriPropName;
    }

    /**
     * Retourne la liste des propriétés de définition d'un bloc generic
     *
     * @param log OLogBlocGeneric à considérer
     * @return Liste des propriétés de définition
     */
    public static Map<String, GenericPropDefine> getModelProperties(Logical log) {
        // Keys stay in Petro form; as a HashMap its iteration order is unspecified, and
        // writeContentXML emits properties in that same order.
        Map<String, GenericPropDefine> map = new HashMap<>();
        for (String key : log.getPropertiesKeys()) {
            if (key.startsWith(PROP_MODEL_PREFIX)) {
                String petriProp = toPetriPropName(key);
                FormatLogicals define = log.getFLProperty(key);
                // The switch flag lives under a second key built from the same Petri name, so
                // "PetriProp_Lambda" reads "PetriSwitchable_Lambda".
                boolean switchable = log.getBoolProperty(toPetroSwitchableName(petriProp));
                map.put(key, new GenericPropDefine(define, switchable));
            }
        }
        return map;
    }

    /**
     * Retourne l'ensemble des propriétés de définition et de commutation
     *
     * @param log bloc de définition
     * @return Set de string des noms de propriétés
     */
    public static Set<String> getPetriPropProperties(Logical log) {
        Set<String> properties = new HashSet<>();
        for (String key : log.getPropertiesKeys()) {
            // Unlike getModelProperties, this returns both the definition keys and their switch
            // companions, all in Petro form.
            if (key.startsWith(PROP_MODEL_PREFIX) || key.startsWith(SWITCH_PREFIX)) {
                properties.add(key);
            }
        }
        return properties;
    }

    /**
     * Validates each model parameter of the block against the Petri model it references and
     * reports every problem to mess rather than stopping at the first; the result is false as soon
     * as any check fails.
     */
    public static boolean isCorrect(OComponentWithRdp comp, GRIFMessages mess, OptionsToolsInterface opts) {
        boolean isCorrect = true;
        Logical log = (Logical) comp;
        PetroDoc pDoc = (PetroDoc) log.getDoc();
        String petriFileName = null;
        // A failure to get the path or load the model is logged against the block and ends the
        // check at once, since no parameter can be resolved without the model.
        try {
            petriFileName = comp.getPetriFilePath();
        } catch (GrifException e) {
            GRIFMessageLog.addLogicalError(mess, log, e.getMessage());
            return false;
        }
        QDoc qDoc;
        try {
            qDoc = pDoc.getExportData().getModel(petriFileName);
        } catch (GrifException e) {
            GRIFMessageLog.addLogicalError(mess, log, e.getLocalizedMessage());
            return false;
        }
        DataManager qMng = qDoc.getLogicalManager();
        Map<String, GenericPropDefine> map = getModelProperties(log);
        for (Map.Entry<String, GenericPropDefine> entry : map.entrySet()) {
            String propName = entry.getKey();
            GenericPropDefine define = entry.getValue();
            String qPropName = toPetriPropName(propName);
            // Looks the Petri name up through the fixed type order of getLogical.
            Logical logProto = getLogical(qMng, qPropName);
            // An unknown name or one flagged Intern is an error, but the loop goes on; a null
            // prototype matches none of the instanceof branches below, so no further checks run
            // for it, while an Intern one is still type-checked.
            if (logProto == null) {
                GRIFMessageLog.addLogicalError(mess, log, qPropName + " - "
                        + ResPetro.getString("VERIFY_BLOC_GEN_VAR_UNDEF"));
                isCorrect = false;
            } else if (logProto.isBoolProperty("Intern")) {
                GRIFMessageLog.addLogicalError(mess, log, qPropName + " - "
                        + ResPetro.getString("VERIFY_BLOC_GEN_VAR_PRIVATE"));
                isCorrect = false;
            }
            // The definition check depends on the kind of prototype: constants get a
            // constant-value check, variables and macros must not be detached, and macros are also
            // validated themselves; any other kind adds no check.
            if (logProto instanceof PLogCst) {
                isCorrect &= QVerifyUtils.isCorrectConstant(log, mess, opts, define.getDefine(), qPropName);
            } else if (logProto instanceof QLogVar) {
                isCorrect &= QVerifyUtils.isWithoutDetach(log, mess, opts, define.getDefine(), qPropName);
            } else if (logProto instanceof LogMacro) {
                isCorrect &= QVerifyUtils.isWithoutDetach(log, mess, opts, define.getDefine(), qPropName);
                isCorrect &= logProto.isCorrect(mess, opts);
            }
        }
        return isCorrect;
    }

    /**
     * Méthode qui écrit les infos xml propre à cet objet
     *
     * @param out flux d'écriture
     * @throws IOException en cas d'erreur d'écriture
     */
    public static void writeContentXML(Logical log, IndentWriter out) throws IOException {
        // For each parameter, writes the definition under its Petro key, then its switch flag
        // under the matching SWITCH_PREFIX key, which is the same pair getModelProperties reads
        // back.
        Map<String, GenericPropDefine> mapProps = getModelProperties(log);
        for (Map.Entry<String, GenericPropDefine> entry : mapProps.entrySet()) {
            String key = entry.getKey();
            GenericPropDefine define = entry.getValue();
            LogXMLUtils.writeFLProperty(out, key, define.getDefine());
            String petriProp = toPetriPropName(key);
            XMLUtils.writeLogPropertyXML(out, toPetroSwitchableName(petriProp),
                    new CvtBool(define.getSwitchable()));
        }
    }

    /**
     * Flattens the defines to their FormatLogicals, keeping the iteration order of the given
     * collection.
     */
    public static Collection<FormatLogicals> getFLs(Collection<GenericPropDefine> defines) {
        List<FormatLogicals> fls = new ArrayList<>();
        for (GenericPropDefine prop : defines) {
            fls.add(prop.getDefine());
        }
        return fls;
    }

    /**
     * Méthode permettant de récupérer les logicals d'un modèle jpp qui
     * satisfont une condition.
     *
     * @param pDoc PetroDoc du logical générique en cours d'accès
     * @param fileName Nom du fichier jpp cible
     * @param dataType famille du Logical
     * @param condition condition
     * @return Map des logicals associés à leur nom de propriété Petro
     * @throws GrifException en cas d'erreur
     */
    public static Map<String, Logical> getProperties(PetroDoc pDoc, String fileName, int dataType, Predicate<Logical> condition)
            throws GrifException {
        Map<String, Logical> properties = new HashMap<>();
        // A null or empty file name yields an empty map without loading any model.
        if (fileName == null || fileName.isEmpty()) {
            return properties;
        }
        QDoc qDoc = pDoc.getExportData().getModel(fileName);
        DataManager qMng = qDoc.getLogicalManager();
        Iterator<? extends Logical> it = qMng.iterator(dataType);
        while (it.hasNext()) {
            Logical log = it.next();
            // Only logicals that are Extern and not Intern are checked for reserved names. This
            // check runs before condition, so a reserved name aborts the whole call even for a
            // logical the condition would reject.
            if (!log.isBoolProperty("Intern") && log.isBoolProperty("Extern")) {
                Set<String> reservedPrefx = getReservedPrefixes(log.getExport());
                if (reservedPrefx != null && !reservedPrefx.isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    for (String reservedPref : reservedPrefx) {
                        sb.append(reservedPref).append(" ,");
                    }
                    // Drops the trailing " ," separator; for example, a name starting with
                    // "Team_in" reports the three team names joined as "Team_Ask ,Team_in
                    // ,Team_Stop", in the set's unspecified order.
                    sb.setLength(sb.length() - 2);
                    throw new GrifException(ResCvt.msgFormat("ERROR_PROP_EXTERNAL_WITH_RESERVED_PREF_MF", log.getExport(),
                            sb.toString()));
                }
            }
            if (condition.test(log)) {
                // Keyed by Petro property name, so a later logical with the same export name
                // replaces an earlier one.
                properties.put(toPetroPropName(log.getExport()), log);
            }
        }
        return properties;
    }

    public static Map<String, Logical> getProtoProperties(PetroDoc pDoc, String fileName, int dataType, boolean withIntern) throws GrifException {
        // With withIntern every logical passes; otherwise Intern logicals and names beginning with
        // "_" are excluded, which among non-Intern logicals is exactly the complement of what
        // getGlobalsProperties keeps.
        Predicate<Logical> predicate = log -> withIntern || (!log.isBoolProperty("Intern") && !log.getExport().startsWith("_"));
        return getProperties(pDoc, fileName, dataType, predicate);
    }

    /**
     * Méthode permettant de récupérer les logicals globaux (commençant par _
     * mais non intern) d'un modèle jpp.
     *
     * @param pDoc PetroDoc du logical générique en cours d'accès
     * @param fileName nom du fichier jpp cible
     * @param dataType type du logical
     * @return Map des logicals associés à leur nom de propriété Petro
     * @throws GrifException en cas d'erreur
     */
    public static Map<String, Logical> getGlobalsProperties(PetroDoc pDoc, String fileName, int dataType)
            throws GrifException {
        // Globals are non-Intern logicals whose export name begins with "_".
        Predicate<Logical> predicate = log -> !log.isBoolProperty("Intern") && log.getExport().startsWith("_");
        return getProperties(pDoc, fileName, dataType, predicate);
    }

    /**
     * Builds, for the whole document, a map from each global variable name to the sorted base
     * names of the Petri files that declare it.
     */
    public static Map<String, Set<String>> getAllGlobalsProperties(final PetroDoc pDoc) {
        Set<String> petriFiles = new HashSet<>();
        // Collects each distinct Petri file referenced by components of the two iterated types;
        // other logicals are skipped, and a path failure aborts the call as a RuntimeException.
        Iterator<? extends Logical> iterator = pDoc.getLogicalManager().iterator(69, 70);
        while (iterator.hasNext()) {
            Logical log = iterator.next();
            if (!(log instanceof OComponentWithRdp)) {
                continue;
            }
            String petriFile = null;
            try {
                petriFile = ((OComponentWithRdp) log).getPetriFilePath();
            } catch (GrifException e) {
                throw new RuntimeException(e);
            }
            petriFiles.add(petriFile);
        }
        // Both the keys and the per-name file sets use the alphanumeric comparator, so the output
        // is sorted whatever the HashSet order of the files.
        Map<String, Set<String>> vars = new TreeMap<>(AlphaNumComparator.getInstance(true));
        petriFiles.forEach(petriFile -> {
            try {
                String petriFileName = new File(petriFile).getName();
                // Globals of types 100 and 101 are merged: "_Time" declared in a/x.jpp and b/y.jpp
                // maps to {"x.jpp", "y.jpp"}, and two files with the same base name in different
                // folders collapse to one entry.
                OLogBlocGenericUtils.getGlobalsProperties(pDoc, petriFile, 100).values().forEach(log -> {
                    Set<String> paths = vars.computeIfAbsent(log.getExport(), k -> new TreeSet<>(AlphaNumComparator.getInstance(true)));
                    paths.add(petriFileName);
                });
                OLogBlocGenericUtils.getGlobalsProperties(pDoc, petriFile, 101).values().forEach(log -> {
                    Set<String> paths = vars.computeIfAbsent(log.getExport(), k -> new TreeSet<>(AlphaNumComparator.getInstance(true)));
                    paths.add(petriFileName);
                });
            } catch (GrifException error) {
                Loggeur.log(error);
                Loggeur.log(Level.SEVERE, "Can not retrieve vars from the file " + petriFile);
            }
        });
        return vars;
    }

    /**
     * Returns null both when the block has no Petri file and when the model cannot be loaded; only
     * a failure to compute the path escapes, wrapped in a RuntimeException.
     */
    public static DocImagesList getProtoImageList(PetroDoc pDoc, OComponentWithRdp log) {
        String jppProtoFile = null;
        try {
            jppProtoFile = log.getPetriFilePath();
        } catch (GrifException e) {
            throw new RuntimeException(e);
        }
        if (jppProtoFile == null) {
            return null;
        }
        try {
            QDoc qDoc = pDoc.getExportData().getModel(jppProtoFile);
            return qDoc.getGenInfo().getImages();
        } catch (GrifException e) {
            return null;
        }
    }

    /**
     * Null when the image list is unavailable; otherwise whatever getWithName returns for the
     * name.
     */
    public static DocImage getProtoImage(PetroDoc pDoc, OComponentWithRdp log, String imgName) {
        DocImagesList imgs = getProtoImageList(pDoc, log);
        if (imgs == null) {
            return null;
        }
        return imgs.getWithName(imgName);
    }

    public static String getProtoValue(LogVar logVar) {
        // The prototype value is the Init property as text, or an empty string when it is not set.
        Object propInit = logVar.getProperty("Init");
        return propInit == null ? "" : propInit.toString();
    }

    public static Logical getLogical(DataManager qMng, String petriPropName) {
        // Searches data types 100, 101, 33 and 34 in that order and returns the first match, so a
        // name defined under several types resolves to the earliest one; null if none has it.
        Logical log = qMng.findByName(100, petriPropName);
        if (log == null) {
            log = qMng.findByName(101, petriPropName);
        }
        if (log == null) {
            log = qMng.findByName(33, petriPropName);
        }
        if (log == null) {
            log = qMng.findByName(34, petriPropName);
        }
        return log;
    }

    /**
     * Groups of reserved name prefixes; getReservedPrefixes and the error message in getProperties
     * treat each group as a unit.
     */
    private static final Set<String> teamProps = new HashSet<>();
    private static final Set<String> spareProps = new HashSet<>();
    private static final Set<String> ccfProps = new HashSet<>();
    /**
     * Set of the three groups, filled once in the static block below.
     */
    private static final Set<Set<String>> reservedPrefixes = new HashSet<>();

    static {
        teamProps.add("Team_Ask");
        teamProps.add("Team_in");
        teamProps.add("Team_Stop");

        spareProps.add("Spare_stock_p");
        spareProps.add("Spare_stock_r");
        spareProps.add("Spare_waiting_comp");

        ccfProps.add("Condition_to_CCF");

        reservedPrefixes.add(teamProps);
        reservedPrefixes.add(spareProps);
        reservedPrefixes.add(ccfProps);
    }

    /**
     * This getter and the two below return the shared static set itself, so callers must not
     * modify it, or they change the reserved names that getReservedPrefixes sees.
     */
    public static Set<String> getTeamProperties() {
        return teamProps;
    }

    public static Set<String> getSpareProperties() {
        return spareProps;
    }

    public static Set<String> getCCFProperties() {
        return ccfProps;
    }

    /**
     * Returns the whole group containing the first prefix that name starts with: "Spare_stock_p2"
     * yields the three spare names. A null or empty name, or one matching nothing, gives a new
     * empty set. The match is a plain prefix test, so "Team_input" also matches "Team_in".
     */
    public static Set<String> getReservedPrefixes(String name) {
        if (name == null || name.isEmpty()) {
            return new HashSet<>();
        }
        for (Set<String> reservedPrefixSet : reservedPrefixes) {
            for (String reservedPrefix : reservedPrefixSet) {
                if (name.startsWith(reservedPrefix)) {
                    return reservedPrefixSet;
                }
            }
        }
        return new HashSet<>();
    }
}
