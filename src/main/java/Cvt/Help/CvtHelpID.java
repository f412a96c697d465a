package Cvt.Help;

/**
 * Abstract and made only of constants, so it is referenced statically and not instantiated
 * directly.
 */
public abstract class CvtHelpID {

  // Liste de ID d'aides.
  public static final String HOME = CvtHelp.HELPHOME;
  /**
   * Each value is copied verbatim into the URL fragment. If a value is renamed, the matching
   * anchor in the help document must change with it, or the page opens without jumping to the
   * section.
   */
  public static final String COMPUTE = "Calculs";
  public static final String OPTIONS = "Options";
  /**
   * Letter case differs between entries (".csv" but ".Xls") and must match the anchors exactly as
   * written.
   */
  public static final String DATABASE_CSV = "datamanager.Data.csv";
  public static final String DATABASE_XLS = "datamanager.Data.Xls";
  public static final String DATABASE_OTHER = "datamanager.Data.Other";
  public static final String DATABASE_USE = "datamanager.Data.Utilisation";
  public static final String RESEAU_TABLEAU = "Reseau.Tableaux";
  public static final String RESEAU_TABLEAU_MULTI = "Reseau.Tableaux.Multi";
  public static final String PRESENTATION_ICONSBAR = "Presentation.Iconsbar";
  public static final String PRESENTATION_MENUS = "Presentation.Menus";
  public static final String RESEAU_SAISIE_COMMENT = "Reseau.Saisie.Commentaire";
  public static final String MODIF_GLOBAL = "AideSaisie.ModifGlobal";
  public static final String AIDE_SAISIE_ALIGN = "AideSaisie.Alignement";
  public static final String AIDE_SAISIE_GLUE = "AideSaisie.Glue";
  public static final String AIDE_SAISIE_CONNEX = "AideSaisie.Connex";
  public static final String AIDE_SAISIE_CCR = "AideSaisie.CCRSansRenvoi";
  public static final String AIDE_SAISIE_CC = "AideSaisie.CC";
  public static final String AIDE_SAISIE_PAGE_SIZE = "AideSaisie.PageSize";
  public static final String AIDE_SAISIE_LINE = "AideSaisie.Line";
  public static final String AIDE_SAISIE_RECTANGLE = "AideSaisie.Rectangle";
  public static final String AIDE_SAISIE_CIRCLE = "AideSaisie.Circle";
  public static final String AIDE_SAISIE_ELLIPSE = "AideSaisie.Ellipse";
  public static final String AIDE_SAISIE_POLYGON = "AideSaisie.Polygon";
  public static final String AIDE_SAISIE_IMAGE = "AideSaisie.Image";
  /**
   * The value starts with "Reseau." although the constant name starts with AIDE_SAISIE. The value,
   * not the name, decides which anchor opens.
   */
  public static final String AIDE_SAISIE_PAGE_GRP = "Reseau.PagesGroupes";
  public static final String AIDE_SAISIE_CC_INTER_DOC = "AideSaisie.CCInterDoc";
  public static final String AIDE_SAISIE_LOCAL_DATA = "AideSaisie.CCRAVL";
  public static final String AIDE_SAISIE_NAVIGATE_REPORT = "AideSaisie.Naviguer.Renvois";
  public static final String AIDE_SAISIE_PROP_IMG = "AideSaisie.Properties";
  public static final String COURBES = "courbes.Courbes";
  public static final String COURBES_EDIT = "courbes.Courbes.fenetre";
  public static final String COURBES_CA = "courbes.CourbesCA";
  public static final String IMPRESSION = "Impression";
  public static final String ENREGISTRER = "enregistrer.Enregistrer.fichier";
  public static final String SAVE_RTF = "enregistrer.Enregistrer.fichier.rtf";
  public static final String RESEAU_SAISIE_DYNAFIELD = "Saisie.ChampsDynamiques";
  public static final String CARESULT_BOX = "calculs.resultats.new";
  public static final String BATCH = "calculs.batch";
  public static final String BATCH_AUTOMATIC = "calculs.batch.automatic";
  public static final String USEMODEL = "Model.use";
  public static final String TEMPLATE = "Template";
  public static final String AIDE_SAISIE_ATTRIBUTS = "AideSaisie.Attributs";
  public static final String AIDE_SAISIE_FILES = "AideSaisie.Fichiers";
  public static final String AIDE_SAISIE_ASSUMPTIONS = "AideSaisie.Hypotheses";
  public static final String LAWS_DESC = "Lois.Lois";
  public static final String AIDE_ATTACH_FILE = "Aide.AttachFile";
  public static final String INSTALLATION_ERR_42 = "Solution.Error42";
  public static final String UPDATES = "Updates";
  public static final String PLUGINS = "Plugins";
  
}
