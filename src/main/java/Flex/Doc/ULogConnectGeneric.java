/*
 * A generic connector logical whose behaviour comes from a Petri net model file named by the
 * PetriFile property. It keeps two ordered lists of neighbouring components, upstream (AmontOrder)
 * and downstream (AvalOrder), stored as FormatLogicals properties. The link-added and link-removed
 * hooks keep those lists in step with the connector's links, and re-adding a removed link puts the
 * branch back at its former position. XML read/write, format compilation and isCorrect all work
 * through the same properties. isCorrect checks that every flow key expected per branch exists in
 * the model, and variable names and model variables are also resolved from the model file.
 */
package Flex.Doc;

import Cvt.Appl;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Import.XMLHelperReader;
import Cvt.Logging.GRIFMessageLog;
import Cvt.Logical.AssocValues;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCollectionCompiler;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.LogLink;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Mediator;
import Cvt.Res.ResCvt;

import Flex.Cmd.UCmdEditConnectGeneric;
import Flex.Export.UExpLogConnectGeneric;
import Flex.Export.UExportRdpKeys;

import Petro.Doc.Blocs.OLogBlocRessourceTeam;
import Petro.Doc.Connector.OLogConnectConvDiv;
import Petro.Doc.OComponentWithAttributs;
import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OComponentWithPM;
import Petro.Doc.OComponentWithRdp;
import Petro.Doc.OComponentWithStoppedAffectation;
import Petro.Doc.OLogConnect;
import Petro.Doc.PetroDoc;
import Petro.Export.OComponentExportPetri12;
import Petro.Export.OExportPetri12;
import Petro.Export.OExportRdpKeys;
import Petro.Export.OExportUtils;
import Petro.OAppl;
import Petro.Res.ResPetro;
import Petro.Util.ConditionUser.OModelVar;
import Petro.Util.ConditionUser.OModelVarBlocGenericCst;
import Petro.Util.ConditionUser.OModelVarBlocGenericVar;
import Petro.Util.GenericPropDefine;
import Petro.Util.OGenericContentHelper;
import Petro.Util.OLogBlocGenericUtils;

import Util.Appl.Option.OptionsToolsInterface;
import Util.Exception.GrifException;
import Util.IO.IndentWriter;
import Util.Logging.GRIFMessages;
import Util.Logging.Loggeur;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.xml.sax.SAXParseException;

/**
 * Connector that accepts N-to-N links and implements the RDP, attribute, PM and
 * stopped-affectation roles; its two order lists supply the branch numbering used in validation.
 */
public class ULogConnectGeneric extends OLogConnect implements OComponentWithRdp, OComponentWithAttributs, OComponentWithPM,
      OComponentWithStoppedAffectation
{
   //--------------------------------------------------------------------------
   public static final String PROP_PETRI_FILE = "PetriFile";
   /**
    * Property key of the upstream order list; a component's position in it is what getIndexOf
    * returns, and its attached count is the number of upstream branches isCorrect checks.
    */
   public static final String PROP_CONNECTOR_AMONT_ORDER = "AmontOrder";
   public static final String PROP_CONNECTOR_AVAL_ORDER = "AvalOrder";
   public ULogConnectGeneric()
   {
      // Both order lists start empty and the Petri file name starts as an empty string; link
      // events fill the lists afterwards through fireLinkAdded.
      setProperty(PROP_CONNECTOR_AMONT_ORDER, new FormatLogicals(""));
      setProperty(PROP_CONNECTOR_AVAL_ORDER, new FormatLogicals(""));
      setProperty(PROP_PETRI_FILE, "");
      // liste de valeurs associees
      setProperty("Atts", new AssocValues());
      // Creates the PM and planning state that the PM and planning XML, compile and check helpers
      // called below operate on.
      createInstancePM();
      createInstancePlanning();
   }
   //--------------------------------------------------------------------------
   @Override
   public Logical clone()
   {
      // Copies into a fresh instance, so the clone first gets its own default properties and copy
      // then overwrites them from this connector.
      ULogConnectGeneric clone = new ULogConnectGeneric();
      clone.copy(this);
      return clone;
   }
   //--------------------------------------------------------------------------
   @Override
   public Class getToolClass()
   {
      return UToolConnectGeneric.class;
   }
   //--------------------------------------------------------------------------
   @Override
   public int getDataType()
   {
      return 69;
   }
   //--------------------------------------------------------------------------
   @Override
   public String getBaseName()
   {
      return "U";
   }
   //--------------------------------------------------------------------------
   @Override
   public String getXMLKey()
   {
      // Element name under which this connector is written to and read from XML.
      return "conex-gen";
   }
   //--------------------------------------------------------------------------
   @Override
   public Object setProperty(String key, Object value)
   {
      // A key such as "periodics_2" addresses element 2 of the "periodic" list property; the
      // suffix must parse as an integer, or Integer.valueOf throws NumberFormatException.
      if(key.startsWith("periodics_"))
      {
         String iStr = key.substring("periodics_".length());
         return setPropertyLst("periodic", Integer.valueOf(iStr), value);
      }
      // A key with exactly three $-separated parts goes to setPropertyEx, and the value is then
      // also stored under the full key by the superclass.
      if(key.split("\\$").length==3)
         setPropertyEx(this, key, value);
      return super.setProperty(key,value);
   }
   //--------------------------------------------------------------------------
   @Override
   public Object getProperty(String key)
   {
      // Same "periodics_N" mapping as in setProperty; an index outside the list makes List.get
      // throw.
      if(key.startsWith("periodics_"))
      {
         String iStr = key.substring("periodics_".length());
         List lst = getLstProperty("periodic");
         return lst.get(Integer.valueOf(iStr));
      }
      // Three-part $ keys reach getPropertyEx only when they start with "periodic"; all other keys
      // fall through to the superclass.
      if(key.startsWith("periodic"))
      {
         String[] split = key.split("\\$");
         if(split.length==3)
            return getPropertyEx(this, key);
      }
      return super.getProperty(key);
   }
   //--------------------------------------------------------------------------
   @Override
   public void readExternalXML(Map attMap, XMLHelperReader helper) throws SAXParseException
   {
      super.readExternalXML(attMap, helper);
      // The Petri file name is read as a string attribute, followed by PM and planning attributes
      // in the same order writeAttributXML writes them.
      readStringPropertyXML(attMap, helper, PROP_PETRI_FILE, true, null);
      readExternalXMLPM(attMap, helper);
      readExternalXMLPlanning(attMap, helper);
   }
   //--------------------------------------------------------------------------
   @Override
   public void writeAttributXML(IndentWriter out) throws IOException
   {
      super.writeAttributXML(out);
      writePropertyXML(out, PROP_PETRI_FILE);
      writeAttributXMLPM(out);
      writeAttributXMLPlanning(out);
   }
   //--------------------------------------------------------------------------
   @Override
   public void writeContentXML(IndentWriter out) throws IOException
   {
      super.writeContentXML(out);
      // Content order is associated values, the upstream then the downstream order list, planning,
      // then the blocs of the network model.
      AssocValues attValues = (AssocValues)getProperty("Atts");
      attValues.writeExternalXML(out, "Atts");
      writeFLRessource(out, PROP_CONNECTOR_AMONT_ORDER);
      writeFLRessource(out, PROP_CONNECTOR_AVAL_ORDER);
      writeContentXMLPlanning(out);
      // BLOCS associe au modele du reseau
      OLogBlocGenericUtils.writeContentXML(this, out);
   }
   //--------------------------------------------------------------------------
   @Override
   public void compilFormat(FormatLogsCompiler lfc)
   {
      super.compilFormat(lfc);
      // Both order lists are compiled so their references to neighbouring logicals are resolved,
      // and then the format of each generic model property is compiled too.
      lfc.action(getFLProperty(PROP_CONNECTOR_AMONT_ORDER));
      lfc.action(getFLProperty(PROP_CONNECTOR_AVAL_ORDER));
      compilFormatPlanning(lfc);
      // compile les formats contenu dans les properties generiques
      Map<String, GenericPropDefine> map = OLogBlocGenericUtils.getModelProperties(this);
      for(String propName : map.keySet())
      {
         GenericPropDefine define = map.get(propName);
         lfc.action(define.getDefine());
      }
   }
   //--------------------------------------------------------------------------
   @Override
   protected boolean withN_N()
   {
      // Allows several inputs and several outputs, which is why branches are numbered through the
      // order lists.
      return true;
   }
   //--------------------------------------------------------------------------
   @Override
   public boolean isCorrect(GRIFMessages mess, OptionsToolsInterface opts)
   {
      // verifie que le conneceur est bien connecte
      boolean isCorrect = super.isCorrect(mess, opts);
      // A connector missing an input or an output only gets a warning; this check does not change
      // the result.
      if(getInLinks().isEmpty() || getOutLinks().isEmpty())
      {
         mess.addMessage(new GRIFMessageLog(this,
               Level.WARNING,
               ResCvt.msgFormat("VERIFY_CONNECTED_NETWORK",
                     toString())));
      }
      // verifie le planning
      isCorrect &= isCorrectPlanning(this, mess, opts,
            ResPetro.getString("DLG_EDIT_TAB_PERIOD_MAINTENANCE"));
      // verifie les blocs
      isCorrect &= OLogBlocGenericUtils.isCorrect(this, mess, opts);
      // verifie les connecteurs en amont
      isCorrect &= OLogConnectConvDiv.isCorrectOrder(mess, opts, this, 0, getFLProperty(PROP_CONNECTOR_AMONT_ORDER));
      // verifie les connecteurs en aval
      isCorrect &= OLogConnectConvDiv.isCorrectOrder(mess, opts, this, 1, getFLProperty(PROP_CONNECTOR_AVAL_ORDER));
      // verifie les variables de flux
      // recherche les variables definies dans
      // le fichier
      OAppl oAppl = (OAppl)Appl.getAppl();
      // The exporter supplies the flow keys that each branch of a generic connector is expected to
      // define in its Petri net.
      OExportPetri12 exporter = oAppl.createPetri12Exporter((PetroDoc)getDoc(), null, false, false, true);
      Collection<OExportRdpKeys> defineKeys = exporter.getDefineKeys();
      List<OExportRdpKeys> defineKeysIn = new ArrayList<>();
      List<OExportRdpKeys> defineKeysOut = new ArrayList<>();
      // Keys are split by the side they concern: upstream keys on an OUT component and downstream
      // keys on an IN component go to the input set, and the two opposite combinations go to the
      // output set. Keys matching none of the four are ignored.
      for(OExportRdpKeys key : defineKeys)
      {
         if(key._direction==OComponentWithFlow.FlowDir.AMONT && key._comp== OExportRdpKeys.ComponentKey.OUT)
            defineKeysIn.add(key);
         else if(key._direction==OComponentWithFlow.FlowDir.AVAL && key._comp== OExportRdpKeys.ComponentKey.IN)
            defineKeysIn.add(key);
         else if(key._direction==OComponentWithFlow.FlowDir.AMONT && key._comp== OExportRdpKeys.ComponentKey.IN)
            defineKeysOut.add(key);
         else if(key._direction==OComponentWithFlow.FlowDir.AVAL && key._comp== OExportRdpKeys.ComponentKey.OUT)
            defineKeysOut.add(key);
      }
      // Branch counts come from the attached entries of each order list, not from the number of
      // links.
      int countIn = getFLProperty(PROP_CONNECTOR_AMONT_ORDER).getAttachedCount();
      int countOut = getFLProperty(PROP_CONNECTOR_AVAL_ORDER).getAttachedCount();
      List<UExportRdpKeys> shouldBeExistInProto = new ArrayList<UExportRdpKeys>();
      // Each expected key is cloned once per branch and cast to UExportRdpKeys, with a 1-based
      // branch index; with 2 upstream branches and 3 input keys this adds 6 keys, with indices
      // 1,1,1,2,2,2.
      for(int i=0;i<countIn;++i)
      {
         for(OExportRdpKeys defineKey : defineKeysIn)
         {
            UExportRdpKeys key = (UExportRdpKeys)defineKey.clone();
            key._branchIndex = i+1;
            shouldBeExistInProto.add(key);
         }
      }
      for(int i=0;i<countOut;++i)
      {
         for(OExportRdpKeys defineKey : defineKeysOut)
         {
            UExportRdpKeys key = (UExportRdpKeys)defineKey.clone();
            key._branchIndex = i+1;
            shouldBeExistInProto.add(key);
         }
      }
      // charge le modele
      List<OExportRdpKeys> keys;
      try
      {
         // Only the failure of getModel matters here, since its result is unused; a model that
         // cannot be loaded ends the check with false, without adding a message.
         exporter.getModel((PetroDoc)getDoc(), getPetriFilePath());
      }
      catch(GrifException e)
      {
         return false;
      }
      // puis les cles definies dans le reseau
      try
      {
         // Reads the keys actually defined in the model file; a failure here is reported as a
         // logical error.
         keys = exporter.getRdpKeys(getPetriFilePath());
      }
      catch(GrifException e)
      {
         GRIFMessageLog.addLogicalError(mess, this, e.getMessage());
         return false;
      }
      assert(keys!=null);
      // removeAll relies on the keys' equals; what remains are expected keys absent from the
      // model, and each one becomes a warning and makes the result false.
      shouldBeExistInProto.removeAll(keys);
      isCorrect &= shouldBeExistInProto.isEmpty();
      for(UExportRdpKeys key : shouldBeExistInProto)
      {
         try
         {
            mess.addMessage(new GRIFMessageLog(this,
                  Level.WARNING,
                  ResCvt.msgFormat("VERIFY_MISSING_KEY",
                        key.toString(),
                        getPetriFilePath())));
         }
         catch(GrifException e)
         {
            // getPetriFilePath can throw while the warning is formatted, which ends the check with
            // false.
            GRIFMessageLog.addLogicalError(mess, this, e.getMessage());
            return false;
         }
      }
      return isCorrect;
   }
   //--------------------------------------------------------------------------
   @Override
   public OComponentExportPetri12 getPetri12Exporter()
   {
      // Export of this connector to Petri net form is handled by UExpLogConnectGeneric.
      return new UExpLogConnectGeneric();
   }
   //--------------------------------------------------------------------------
   @Override
   public String getPetriFilePath() throws GrifException
   {
      // An explicit file name is used whenever the property is non-null, even when it is empty;
      // only a null value falls back to the path configured under the "Generic" option.
      String file = (String)getProperty(PROP_PETRI_FILE);
      if(file!=null)
         return file;
      return getPetriFilePathFromOption("Generic");
   }
   //--------------------------------------------------------------------------
   @Override
   public List<OModelVar> getModelVar()
   {
      List<OModelVar> vars = super.getModelVar();
      OGenericContentHelper genericContent = null;
      try
      {
         // A failure to resolve the model path is rethrown unchecked, whereas a build failure
         // below is only logged and returns the inherited variables.
         genericContent = new OGenericContentHelper((PetroDoc)_doc, getPetriFilePath(), null);
      }
      catch(GrifException e)
      {
         throw new RuntimeException(e);
      }
      // recupere les variables
      try
      {
         genericContent.build(true, true);
      }
      catch(GrifException e)
      {
         Loggeur.log(e);
         return vars;
      }
      Map<String, LogVar> modelVars = genericContent.getVars();
      // The model's variables and then its constants are appended after the inherited ones, each
      // wrapped by its export name.
      for(LogVar var : modelVars.values())
         vars.add(new OModelVarBlocGenericVar(var.getExport()));
      modelVars = genericContent.getCsts();
      for(LogVar var : modelVars.values())
         vars.add(new OModelVarBlocGenericCst(var.getExport()));
      return vars;
   }
   //--------------------------------------------------------------------------
   @Override
   public boolean changeToUtilityAllowed()
   {
      return true;
   }
   //--------------------------------------------------------------------------
   @Override
   public boolean changeToProcessAllowed()
   {
      return true;
   }
   //--------------------------------------------------------------------------
   @Override
   public OLogBlocRessourceTeam getPMTeam()
   {
      // No PM team is attached to this connector.
      return null;
   }
   //--------------------------------------------------------------------------
   @Override
   public Command getCmdEditProvider(Document doc, Object source)
   {
      return new UCmdEditConnectGeneric(doc, this);
   }
   //--------------------------------------------------------------------------
   @Override
   public String getVarNameAk()
   {
      // These variable names are looked up from the Petri net model through OExportUtils, using
      // the given base name.
      return OExportUtils.getVarNameFromRdp(this, "Ak");
   }
   //--------------------------------------------------------------------------
   @Override
   public String getVarNamePk()
   {
      return OExportUtils.getVarNameFromRdp(this, "Pk");
   }
   //--------------------------------------------------------------------------
   @Override
   public String getVarNameNk()
   {
      return OExportUtils.getVarNameFromRdp(this, "Nk");
   }
   //--------------------------------------------------------------------------
   @Override
   public String getVarNameState()
   {
      return OExportUtils.getVarNameFromRdp(this, "state");
   }
   //--------------------------------------------------------------------------
   @Override
   public String getVarNameRealState()
   {
      return null;// non supporte
   }
   //--------------------------------------------------------------------------
   public int getIndexOf(OComponentWithFlow comp)
   {
      // Scans the links for one that touches comp. If comp is a link source it lies upstream, so
      // its position in the upstream list is returned; if it is a destination, its position in the
      // downstream list is returned. The result is -1 when no link touches comp, or when comp is
      // linked but not listed.
      for(int i=0;i<_links.size();++i)
      {
         LogLink cur = _links.get(i);
         if(cur.getSrc()==comp)
         {
            List<Logical> flNodes = getFLProperty(PROP_CONNECTOR_AMONT_ORDER).getLogicals();
            return flNodes.indexOf(comp);
         }
         if(cur.getDest()==comp)
         {
            List<Logical> flNodes = getFLProperty(PROP_CONNECTOR_AVAL_ORDER).getLogicals();
            return flNodes.indexOf(comp);
         }
      }
      return -1;
   }
   //--------------------------------------------------------------------------
   public List<OComponentWithFlow> getPreviousOrdered()
   {
      return getPreviousOrdered(OComponentWithFlow.class);
   }
   //--------------------------------------------------------------------------
   public <T> List<T> getPreviousOrdered(Class<T> clazz)
   {
      // Returns upstream neighbours in branch order, keeping only the attached logicals of the
      // given class.
      return getFLProperty(PROP_CONNECTOR_AMONT_ORDER).getAttachedLogicals(clazz);
   }
   //--------------------------------------------------------------------------
   public List<OComponentWithFlow> getNextOrdered()
   {
      return getNextOrdered(OComponentWithFlow.class);
   }
   //--------------------------------------------------------------------------
   public <T> List<T> getNextOrdered(Class<T> clazz)
   {
      return getFLProperty(PROP_CONNECTOR_AVAL_ORDER).getAttachedLogicals(clazz);
   }
   //--------------------------------------------------------------------------
   private final FormatLogsCollectionCompiler _compiler = new FormatLogsCollectionCompiler(this);
   //--------------------------------------------------------------------------
   private void updateList(String propKey, List<Logical> newLogs)
   {
      // The new list is compiled while still unattached, then the old list is detached, the new
      // one stored, and only then is it attached, so the two lists are never attached at the same
      // time.
      FormatLogicals flOld = getFLProperty(propKey);
      FormatLogicals flNew = FormatLogicals.createUnAttachedFormatLogicals(newLogs, this);
      // compile la liste des logicaux
      _compiler.action(flNew);
      flOld.detachs();
      setProperty(propKey, flNew);
      flNew.attachs();
   }
   //--------------------------------------------------------------------------
   private boolean _autoUpdateOrder = true;
   /** the order each link removed was taken from, to put it back at its place */
   private final Map<LogLink, List<Logical>> _removedFrom = new java.util.HashMap<>();
   /**
    * Turns order-list maintenance off. While it is off, fireLinkAdded and fireLinkRemoved return
    * before calling the superclass, and the caller must keep the lists up to date.
    */
   public void setAutoUpdateOrder(boolean autoUpdate)
   {
      _autoUpdateOrder = autoUpdate;
   }
   //--------------------------------------------------------------------------
   @Override
   protected void fireLinkAdded(LogLink link)
   {
      if(!_autoUpdateOrder)
         return;
      super.fireLinkAdded(link);
      Logical logToAdd = null;
      String propKey = null;
      // A link leaving this connector adds its destination to the downstream list; otherwise the
      // link must end here, and its source joins the upstream list.
      if(link.getSrc()==this)
      {
         propKey = PROP_CONNECTOR_AVAL_ORDER;
         logToAdd = link.getDest();
      }
      else
      {
         assert(link.getDest()==this);
         propKey = PROP_CONNECTOR_AMONT_ORDER;
         logToAdd = link.getSrc();
      }
      // verifie que le logique est bien dans le gestionnaire
      if(!_doc.getLogicalManager().contains(logToAdd.getDataType(), logToAdd))
         return;
      // met a jour la liste
      FormatLogicals flOld = getFLProperty(propKey);
      List<Logical> flNodes = flOld.getLogicals();
      // Nothing changes when the neighbour is already listed, so a second link to the same
      // component keeps a single entry.
      if(flNodes==null || !flNodes.contains(logToAdd))
      {
         List<Logical> newLogs = new ArrayList<Logical>();
         if(flNodes!=null)
            newLogs.addAll(flNodes);
         // a link added back (undo of its deletion) goes before the first branch that followed it
         List<Logical> was = _removedFrom.getOrDefault(link, List.of(logToAdd));
         // The insert position is the current index of the first component that followed logToAdd
         // in its saved list and is still present, or else the end. Example: re-adding B to [A,C]
         // with saved list [A,B,C]: C follows B and sits at index 1, so B goes there, giving
         // [A,B,C]. A link with no saved list uses [logToAdd] alone, which leaves nothing after
         // it, so the component is appended.
         newLogs.add(was.subList(was.indexOf(logToAdd) + 1, was.size()).stream().filter(newLogs::contains).findFirst().map(newLogs::indexOf).orElse(newLogs.size()), logToAdd);
         updateList(propKey, newLogs);
      }
   }
   //--------------------------------------------------------------------------
   @Override
   protected void fireLinkRemoved(LogLink link)
   {
      if(!_autoUpdateOrder)
         return;
      super.fireLinkRemoved(link);
      Logical logToDel = null;
      String propKey = null;
      // Mirrors fireLinkAdded: the destination of an outgoing link is removed from the downstream
      // list, and the source of an incoming one from the upstream list.
      if(link.getSrc()==this)
      {
         propKey = PROP_CONNECTOR_AVAL_ORDER;
         logToDel = link.getDest();
      }
      else
      {
         assert(link.getDest()==this);
         propKey = PROP_CONNECTOR_AMONT_ORDER;
         logToDel = link.getSrc();
      }
      // met a jour la liste
      FormatLogicals flOld = getFLProperty(propKey);
      List<Logical> flNodes = flOld.getLogicals();
      if(flNodes!=null && flNodes.contains(logToDel))
      {
         List<Logical> newLogs = new ArrayList<Logical>();
         newLogs.addAll(flNodes);
         // Records the list as it was before removal under the link, so that re-adding the same
         // link can restore its position; removing B from [A,B,C] records [A,B,C] and leaves
         // [A,C].
         _removedFrom.put(link, flNodes);
         newLogs.remove(logToDel);
         updateList(propKey, newLogs);
      }
   }
   //--------------------------------------------------------------------------
   @Override
   public boolean verifyPossibleModel() throws GrifException
   {
      GRIFMessages sb = new GRIFMessages();
      Set<Logical> logs = new HashSet<Logical>();
      // Collects every logical used by this connector; each one that has a graph in the mediator
      // yields a message, and if those messages contain errors they are thrown together as a
      // GrifException instead of returning false.
      findLogicalsUsed(logs);
      Mediator med = getDoc().getMediator();
      for(Logical log : logs)
      {
         // un logique qui possede un graphe empeche la sauvegarde comme modele par defaut
         if(med.getGraph(log)!=null)
         {
            GRIFMessageLog msgLogical = new GRIFMessageLog(this,
                  ResCvt.msgFormat("DLG_MODEL_SAVE_AS_DEFAULT_NOTPOSSIBLE", log.getExport()));
            sb.addMessage(msgLogical);
         }
      }
      if(sb.containsErrors())
         throw new GrifException(sb);
      return true;
   }
   //--------------------------------------------------------------------------
}
