/*
 * Splits a document's prototype variables and macros into groups of resource properties, one group
 * for each resource prototype. build reads the property maps of the file at filePath, optionally
 * strips names that the reference file also defines, and then hands them to createGenericContent.
 * It calls createGenericContent for the team, spare and CCF name sets and then for each user
 * resource prototype found in the document. Each call removes the names it claims from the shared
 * vars and macros maps, so the call order decides which group gets a name. The getters are only
 * meaningful after build has run.
 */
package Petro.Util;

import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Petri12.Macro.LogMacro;
import Petri12.QDoc;

import Petro.Doc.Blocs.OLogBlocRessourceGeneric;
import Petro.Doc.PetroDoc;

import Util.Exception.GrifException;
import Util.Logging.Loggeur;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.stream.Collectors;

public class OGenericContentHelper {

    private final PetroDoc doc;
    private final String filePath;
    private final String fileRefPath;
    /**
     * These three maps stay null until build runs. The createGenericContent calls then shrink vars
     * and macros, so after build they hold only names that no resource group claimed.
     */
    private Map<String, LogVar> vars = null;
    private Map<String, LogVar> csts = null;
    private Map<String, LogMacro> macros = null;


    public final static String MAINTENANCE_TEAM_ID	= "TeamID";
    public final static String SPARE_ID			= "SpareID";
    public final static String CCF_ID				= "CCFID";
    /**
     * Insertion order is kept: the three fixed ids come first, followed by the user prototype type
     * names.
     */
    private final Map<String, GenericContent> mapIdentifierToGenericContent = new LinkedHashMap<>();

    public OGenericContentHelper(PetroDoc doc, String filePath, String fileRefPath) {
        this.doc = doc;
        this.filePath = filePath;
        this.fileRefPath = fileRefPath;
    }

    /**
     * The maps are rebuilt on every call, so calling build again discards the previous groups.
     */
    public void build(boolean withInterns, boolean withRessources) throws GrifException {

        mapIdentifierToGenericContent.clear();
        vars = OLogBlocGenericUtils.getProtoProperties(doc, filePath, 100, withInterns).entrySet().stream()
                .collect(Collectors.toMap(Map.Entry::getKey, e -> ((LogVar)e.getValue())));
        // Each map is collected with a cast on every value, so a property of an unexpected class
        // makes the collection fail with ClassCastException.
        csts = OLogBlocGenericUtils.getProtoProperties(doc, filePath, 101, withInterns)
                .entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> ((LogVar)e.getValue())));
        macros = OLogBlocGenericUtils.getProtoProperties(doc, filePath, 33, withInterns).entrySet().stream()
                .collect(Collectors.toMap(Map.Entry::getKey, e -> ((LogMacro)e.getValue())));
        // Datatypes 33 and 34 are merged into one map; on a shared key, the entry for 34 replaces
        // the one for 33.
        macros.putAll(OLogBlocGenericUtils.getProtoProperties(doc, filePath, 34, withInterns).entrySet()
                .stream().collect(Collectors.toMap(Map.Entry::getKey, e -> ((LogMacro)e.getValue()))));

        if (fileRefPath != null) {
            // Un proto de reference a été choisis. On enlève tous les logiques qui sont déjè définies
            // dans le proto de reference.
            removeExistingLogical(doc, fileRefPath, 100, vars, withInterns);
            // Pruning happens before any grouping, so names defined in the reference file never
            // reach a resource group.
            removeExistingLogical(doc, fileRefPath, 101, csts, withInterns);
            removeExistingLogical(doc, fileRefPath, 33, macros, withInterns);
            removeExistingLogical(doc, fileRefPath, 34, macros, withInterns);

        }

        if (withRessources) {

            // Team runs before spare and CCF, and each call removes what it claims from vars and
            // macros, so a name matching several prefixes lands in the first matching group only.
            GenericContent genCont = createGenericContent(vars, macros, OLogBlocGenericUtils.getTeamProperties());
            mapIdentifierToGenericContent.put(MAINTENANCE_TEAM_ID, genCont);

            genCont = createGenericContent(vars, macros, OLogBlocGenericUtils.getSpareProperties());
            mapIdentifierToGenericContent.put(SPARE_ID, genCont);

            genCont = createGenericContent(vars, macros, OLogBlocGenericUtils.getCCFProperties());
            mapIdentifierToGenericContent.put(CCF_ID, genCont);

            // User resource prototypes are grouped last and only see the names left after the
            // three fixed groups.
            mapIdentifierToGenericContent.putAll(getProtoPropertiesFromUserRess(doc));
        }
        else {
            //On met un nouveau GenericContent vide pour pas que les getVars des GenericContent donne null
            GenericContent emptyContent = new GenericContent();
            // One instance is shared under all three ids, so mutating the maps of one of them
            // affects the others.
            mapIdentifierToGenericContent.put(MAINTENANCE_TEAM_ID, emptyContent);
            mapIdentifierToGenericContent.put(SPARE_ID, emptyContent);
            mapIdentifierToGenericContent.put(CCF_ID, emptyContent);
        }
    }

    /**
     * Returns null for an unknown id or before build has been called.
     */
    public GenericContent getGenericContent(String id) {
        return mapIdentifierToGenericContent.get(id);
    }

    public Map<String, LogVar> getTeamVars() {
        GenericContent content = getGenericContent(MAINTENANCE_TEAM_ID);
        // After build the three fixed ids are always present, so null here means build has not
        // run.
        return content != null ? content.getVars() : null;
    }

    public Map<String, LogVar> getSpareVars() {
        GenericContent content = getGenericContent(SPARE_ID);
        return content != null ? content.getVars() : null;
    }

    public Map<String, LogVar> getCCFVars() {
        GenericContent content = getGenericContent(CCF_ID);
        return content != null ? content.getVars() : null;
    }

    public Map<String, GenericContent> getMapWithUserRessources() {
        // Drops the three fixed ids, leaving only the groups created from user resource
        // prototypes, keyed by prototype type name.
        return mapIdentifierToGenericContent
                .entrySet().stream()
                .filter(e -> {
                    switch (e.getKey()) {
                        case SPARE_ID:
                        case MAINTENANCE_TEAM_ID:
                        case CCF_ID:
                            return false;
                        default:
                            return true;
                    }
                })
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
    }



    /**
     * Removes from properties every key that the reference file defines for the given datatype. If
     * reading the reference file fails, the map is left untouched.
     */
    private void removeExistingLogical(PetroDoc pDoc, String fileDocRef, int datatype,
            Map<String, ? extends Logical> properties, boolean withInterns) {
        try {
            Map<String, Logical> refProtoProperties = OLogBlocGenericUtils.getProtoProperties(pDoc, fileDocRef, datatype, withInterns);
            for (String refProp : refProtoProperties.keySet()) {
                properties.remove(refProp);
            }
        }
        catch (GrifException ignored) {
        }
    }

    /**
     * Checks every property name against every resource prefix and returns the matches as a new
     * content. Matched names are then removed from allVars and allMacros, which the callers pass
     * as the shared fields.
     */
    private GenericContent createGenericContent(Map<String, LogVar> allVars, Map<String, LogMacro> allMacros, Set<String> ressourceNames) throws GrifException {

        Map<String, LogVar> resVars = new HashMap<>();
        Map<String, LogMacro> resMacros = new HashMap<>();
        Map<String, String> resPetroProp = new HashMap<>();
        Map<String, Set<String>> ressoures = new HashMap<>();

        Set<String> allPetroPropNames = new HashSet<>();
        allPetroPropNames.addAll(allVars.keySet());
        allPetroPropNames.addAll(allMacros.keySet());
        for (String propRessource : ressourceNames) {
            for (String petroPropName : allPetroPropNames) {
                String petriProp = OLogBlocGenericUtils.toPetriPropName(petroPropName);
                // A property whose converted name equals a resource name exactly is rejected for
                // the whole call, even if it is a var and not a macro.
                if (ressourceNames.contains(petriProp)) {
                    ressoures.clear();
                    resVars.clear();
                    resMacros.clear();
                    resPetroProp.clear();
                    throw new GrifException(ResCvt.msgFormat("DLG_ERROR_PROTO_VAR_RESERVED", petriProp, ressourceNames));
                }
                if (petriProp.startsWith(propRessource)) {
                    // Skips the prefix plus one following character; for example, prefix "Spare"
                    // and name "Spare.pump" give resource "pump".
                    String ressourceName = petriProp.substring(propRessource.length() + 1);
                    Set<String> ressourcePetroPropName = ressoures.get(ressourceName);
                    if (ressourcePetroPropName == null) {
                        ressourcePetroPropName = new HashSet<>();
                    }
                    ressourcePetroPropName.add(petroPropName);
                    ressoures.put(ressourceName, ressourcePetroPropName);

                    // A name present in both maps is stored only as a var.
                    if (allVars.containsKey(petroPropName)) {
                        resVars.put(petroPropName, allVars.get(petroPropName));
                    }
                    else if (allMacros.containsKey(petroPropName)) {
                        resMacros.put(petroPropName, allMacros.get(petroPropName));
                    }

                    // A property matching more than one prefix keeps the resource name from the
                    // last prefix iterated. It is still listed under each matched resource in
                    // ressoures.
                    resPetroProp.put(petroPropName, ressourceName);
                }
            }
        }

        // Removal is done after both loops so the key sets are not modified while they are being
        // iterated.
        for (String petroPropName : resPetroProp.keySet()) {
            allVars.remove(petroPropName);
            allMacros.remove(petroPropName);
        }

        // The arguments fill macros, vars, ressourceByProp (property name to resource name) and
        // petroProps (resource name to its property names).
        return new GenericContent(resMacros, resVars, resPetroProp, ressoures);
    }

    /**
     * Create a Map of GenericContent which contains Variables and Macros with the names of each MF ressource prototype.
     *
     * @param pDoc the Petro Document
     * @return A Map of GenericContent
     * @throws GrifException This method can throw GrifException if it found an error
     */
    private Map<String, GenericContent> getProtoPropertiesFromUserRess(PetroDoc pDoc) throws GrifException {
        // properties is keyed by prototype type name, treatedFiles by prototype file path, and
        // cachedFileNameToVarsName maps a type name to its exported names.
        Map<String, GenericContent> properties = new HashMap<>();
        Map<String, GenericContentRessources> treatedFiles = new LinkedHashMap<>();
        Map<String, Set<String>> cachedFileNameToVarsName = new HashMap<>();

        // Walks datatype 92 logicals and keeps only OLogBlocRessourceGeneric blocs that have a
        // non-empty prototype path.
        Iterator<? extends Logical> iter = pDoc.getLogicalManager().iterator(92);
        while (iter.hasNext()) {
            Object obj = iter.next();
            if (!(obj instanceof OLogBlocRessourceGeneric)) {
                continue;
            }
            OLogBlocRessourceGeneric blocRessGen = (OLogBlocRessourceGeneric) obj;
            String ressFilePath = blocRessGen.getPetriFilePath();
            if ((ressFilePath == null) || (ressFilePath.isEmpty())) {
                continue;
            }
            GenericContentRessources contentRess = treatedFiles.get(ressFilePath);
            if (contentRess != null) {
                // A bloc pointing to a path already handled joins that path's content without
                // reloading the model.
                contentRess.getListBloc().add(blocRessGen);
                continue;
            }


            QDoc qDocRess = null;
            try {
                // A model that fails to load is logged as a warning and the bloc is skipped
                // instead of aborting the build.
                qDocRess = pDoc.getExportData().getModel(ressFilePath);
            }
            catch (GrifException error) {
                StringBuilder sb = new StringBuilder();
                sb.append("The bloc ");
                sb.append(blocRessGen.getUserUnderstandableName());
                sb.append(" has an error with its PetriNet prototype.");
                Loggeur.log(Level.WARNING, sb.toString());
                Loggeur.log(Level.WARNING, error.getMessage());
            }

            if (qDocRess == null) {
                //Si le proto existe pas on le skippe
                continue;
            }

            String typeRessourceProto = qDocRess.getGenInfo().getName();
            if ((typeRessourceProto == null) || typeRessourceProto.isEmpty()) {
                continue;
            }

            Set<String> ressourceNames = new HashSet<>();
            // A resource name is the export of each logical that is marked Extern and not Intern.
            Iterator<? extends Logical> iterLogsExternal = qDocRess.getLogicalManager().iterator(100, 33, 34);
            while (iterLogsExternal.hasNext()) {
                Logical logical = iterLogsExternal.next();
                if (!(logical.getBoolProperty("Intern")) && logical.getBoolProperty("Extern")) {
                    ressourceNames.add(logical.getExport());
                }
            }
            GenericContent existingContent = properties.get(typeRessourceProto);
            if (existingContent != null) {
                // Two files with the same prototype type name must export the same name set;
                // otherwise the type is dropped and an error is raised.
                if (!cachedFileNameToVarsName.get(typeRessourceProto).equals(ressourceNames)) {
                    properties.remove(typeRessourceProto);
                    throw new GrifException(ResCvt.msgFormat("DLG_ERROR_DIFFERENTS_VARIABLES_SAME_RESS_PROTO_MF", typeRessourceProto));
                }
                ((GenericContentRessources)existingContent).getListBloc().add(blocRessGen);
                continue;
            }

            // Grouping against the shared vars and macros here also removes the claimed names from
            // them, which earlier prototypes in the loop have already done.
            GenericContent content = createGenericContent(vars, macros, ressourceNames);
            GenericContentRessources contentForRessources = new GenericContentRessources(content);
            contentForRessources.getListBloc().add(blocRessGen);
            properties.put(typeRessourceProto, contentForRessources);
            treatedFiles.put(ressFilePath, contentForRessources);
            cachedFileNameToVarsName.put(typeRessourceProto, ressourceNames);


        }

        // Compares every pair of prototype types; for example, with types A, B and C it checks
        // A–B, A–C and B–C, and fails on the first pair that shares an exported name.
        List<String> prototypeTypes = new ArrayList<>(cachedFileNameToVarsName.keySet());
        for (int i = 0; i < prototypeTypes.size() - 1; i++) {
            for (int j = i + 1; j < prototypeTypes.size(); j++) {
                String prototypeType1 = prototypeTypes.get(i);
                String prototypeType2 = prototypeTypes.get(j);

                Set<String> varsInPrototype1 = new HashSet<>(cachedFileNameToVarsName.get(prototypeType1));
                Set<String> varsInPrototype2 = new HashSet<>(cachedFileNameToVarsName.get(prototypeType2));

                varsInPrototype1.retainAll(varsInPrototype2);

                if (!varsInPrototype1.isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    for (String varName : varsInPrototype1) {
                        sb.append(varName).append(", ");
                    }
                    // Cuts the trailing ", " left by the loop; the set is non-empty here, so the
                    // length is at least two.
                    sb.setLength(sb.length() - 2);
                    throw new GrifException(ResCvt.msgFormat("ERROR_DIFF_PROTO_WITH_SAME_VARS_MF", prototypeType1, prototypeType2, sb.toString()));
                }
            }
        }

        return properties;
    }
    public Map<String, LogVar> getVars() {
        return vars;
    }

    public Map<String, LogVar> getCsts() {
        return csts;
    }

    public Map<String, LogMacro> getMacros() {
        return macros;
    }

    /**
     * Holds its four maps by reference; the copy constructor shares the same map instances instead
     * of duplicating them.
     */
    public static class GenericContent {
        private final Map<String, LogMacro> macros;
        private final Map<String, LogVar> vars;
        private final Map<String, String> ressourceByProp;
        private final Map<String, Set<String>> petroProps;

        public GenericContent() {
            this(new HashMap<>(), new HashMap<>(), new HashMap<>(), new HashMap<>());
        }

        public GenericContent(GenericContent content) {
            this(content.getMacros(), content.getVars(), content.getRessourceByProp(), content.getPetroProps());
        }

        public GenericContent(Map<String, LogMacro> macros, Map<String, LogVar> vars,
                Map<String, String> ressourceByProp, Map<String, Set<String>> petroProps) {

            this.macros = macros;
            this.vars = vars;
            this.ressourceByProp = ressourceByProp;
            this.petroProps = petroProps;
        }

        public Map<String, LogMacro> getMacros() {
            return macros;
        }

        public Map<String, LogVar> getVars() {
            return vars;
        }

        public Map<String, String> getRessourceByProp() {
            return ressourceByProp;
        }

        public Map<String, Set<String>> getPetroProps() {
            return petroProps;
        }
    }

    /**
     * Adds the list of resource blocs that use this prototype type. The list starts empty and is
     * filled by getProtoPropertiesFromUserRess.
     */
    public static class GenericContentRessources extends GenericContent {
        private final List<OLogBlocRessourceGeneric> listBloc = new ArrayList<>();

        public GenericContentRessources(GenericContent content) {
            super(content);
        }

        public List<OLogBlocRessourceGeneric> getListBloc() {
            return listBloc;
        }
    }
}
