package Plugins.TE;

import Cvt.Att.AttDomain;
import Cvt.Att.Attribut;
import Cvt.Att.Cmd.CmdLogModifierAttConstraint;
import Cvt.Att.Constraint.AttConstraintEnumValue;
import Cvt.Att.Constraint.AttConstraintEnumerate;
import Cvt.Cmd.CmdArrayFailable;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Option.NumberListOption;
import Cvt.Util.Draw.ShapePaintConfiguration;

import ETree.Doc.ELogBarrierLaw;

import Plugins.TE.RiskCo.BarrierStatus;

import Sentinel.CvtHasp;

import Util.Bean.CvtBool;
import Util.Bean.CvtLong;
import Util.CvtDesktop;
import Util.Debug;
import Util.Graphics.TextPaintConfiguration;

import java.awt.Color;

/**
 * Gestion des attributs spécifiques.
 */
public abstract class TEAttributes
{
  public static final String ATT_STATUS = "BarrierStatus";
  public static final String ATT_CATEGORY = "BarrierCategory";
  public static final String ATT_FL = "FunctionalLocation";
  public static final String ATT_CRITICALITY = "BarrierCriticality";
  
  
	private TEAttributes()
	{
	}

  /**
   * The TE attributes are turned on by a full-total license, or by debug mode as long as the
   * application is not in TU mode.
   */
  public static boolean withTEAttributes()
  {
    return ( Debug.isDebug() && ! CvtDesktop.isTUMode() ) || CvtHasp.getInstance().isVersionFullTotal();
  }
	
//-----------------------------------------------------------------------------

  /**
   * <b>{@value #ATT_FL}</b>
   * <br>
   * String, sans contraintes.
   * Désignation.
   * <br>
   * Localisation Fonctionnelle de la barrière.
   * Type de l'attribut : Texte 
   * 
   * @param doc   document doc.
   * @return la commande ajoutant l'attribut.
   */
  public static Command createFunctionalLocation(Document doc, boolean force)
  {
    // With force set, the license and debug check is skipped. Otherwise null is returned and no
    // command is produced.
    if ( ! force && ! withTEAttributes() )
      return null;
    
    return update(doc, ATT_FL, "", null);
  }

//-----------------------------------------------------------------------------
  
  /**
   * <b>{@value #ATT_CATEGORY}</b>
   * <br>
   * String, liste à valeurs fixes.
   * Désignation.
   * <br>
   * Catégorie de la barrière. 
   * Type de l'attribut : Texte (liste fixe).
   * Catégories :
   * <ul>
   * <li>( vide )</li>
   * <li>Structures & foundations</li>
   * <li>Primary Process containment</li>
   * <li>Safe Operating Window control & trip</li>
   * <li>Mechanical protection systems</li>
   * <li>External Impact & external aggression prevention systems</li>
   * <li>Leak control</li>
   * <li>Effect control</li>
   * <li>Fire, blast & Spill protection</li>
   * <li>Escape, Evacuation & Rescue</li>
   * </ul>
   * 
   * @param doc   document doc.
   * @return la commande ajoutant l'attribut.
   */
  public static Command createBarrierCategoryAttr(Document doc, boolean force)
  {
    if ( ! force && ! withTEAttributes() )
      return null;
    
    final AttConstraintEnumerate constraints = new AttConstraintEnumerate();
    // The empty value comes first, so an attribute that has not been filled in stays valid against
    // this list.
    constraints.addPossibleVal("");
    constraints.addPossibleVal("Structures & foundations");
    constraints.addPossibleVal("Primary Process containment");
    constraints.addPossibleVal("Safe Operating Window control & trip");
    constraints.addPossibleVal("Mechanical protection systems");
    constraints.addPossibleVal("External Impact & external aggression prevention systems");
    constraints.addPossibleVal("Leak control");
    constraints.addPossibleVal("Effect control");
    constraints.addPossibleVal("Fire, blast & Spill protection");
    constraints.addPossibleVal("Escape, Evacuation & Rescue");
    return update(doc, ATT_CATEGORY, "", constraints);
  }

//-----------------------------------------------------------------------------
  
  public static final ShapePaintConfiguration ATT_CRITICALITY_SHAPE_CONF = new ShapePaintConfiguration(Color.RED, 0, 2, false).setFitToText(true);
  /**
   * An X alignment of 2 and a font size of 18 are used here, together with the red frame above, to
   * draw true values.
   */
  public static final TextPaintConfiguration ATT_CRITICALITY_TEXT_CONF = new TextPaintConfiguration(Color.RED, "SansSerif", true, false, 18).setXAlignment( 2 ); 
          
  /**
   * <b>{@value #ATT_CRITICALITY}</b>
   * <br>
   * Booléen.
   * Désignation.
   * <br>
   * Caractère critique de la barrière. 
   * Type de l'attribut : Booléen.
   * 
   * @param doc   document doc.
   * @return la commande ajoutant l'attribut.
   */
  public static Command createBarrierCriticalityAttr(Document doc, boolean force)
  {
    if ( ! force && ! withTEAttributes() )
      return null;
    
    final AttConstraintEnumValue falseEnum = new AttConstraintEnumValue(CvtBool.False);
    final AttConstraintEnumValue trueEnum = new AttConstraintEnumValue(CvtBool.True);
    // Only the true value is given the red frame and font, so highlighting applies to critical
    // barriers alone. False is drawn normally.
    trueEnum.setProperty("rect", ATT_CRITICALITY_SHAPE_CONF );
    trueEnum.setProperty("font", ATT_CRITICALITY_TEXT_CONF );
    final AttConstraintEnumerate constraint = new AttConstraintEnumerate( 
        falseEnum, 
        trueEnum);
    // The description "" is given as the default description, and the attribute uses the BOOL
    // domain instead of STRING.
    return update(doc, ATT_CRITICALITY, "", AttDomain.BOOL, constraint);
  }

//-----------------------------------------------------------------------------

  /**
   * <b>{@value #ATT_STATUS}</b>
   * <br>
   * String, liste à valeurs fixes.<br>
   * Désignation.<br>
   * Statut d'efficacité de la barrière.<br>
   * Type de l'attribut : Texte (liste fixe).<br>
   * Statuts : la valeur vide, puis les codes de {@link BarrierStatus}.
   * 
   * @param doc   document doc.
   * @return la commande ajoutant l'attribut.
   */
  public static Command createBarrierStatus(Document doc, boolean force)
  {
    if ( ! force && ! withTEAttributes() )
      return null;
    
    final AttConstraintEnumerate constraints = new AttConstraintEnumerate();

    
    // Creation des valeurs de status.
    constraints.addPossibleVal("");
    for ( final BarrierStatus value : BarrierStatus.values() )
    {
      // Each entry is added in the order of BarrierStatus.values(), and takes its description and
      // colour from that enum.
      final AttConstraintEnumValue val = constraints.addPossibleVal(value.getCode());
      
      val.setProperty("desc", value.getDesc() );
      val.setColor( value.getColor() );
    }

    
    return update(doc, ATT_STATUS, "", constraints);
  }
  
  /**
   * <b>
   * Mise à jour de l'attribut et des valeurs possibles.<br>
   * Si l'attribut n'existe pas, il est crée suivant les arguments donnés.<br>
   * S'il existe, mise à jour des contraintes.<br>
   * S'il existe déjà une valeur possible parmi la liste de celles données, 
   * mise à jour des propriétés de ces valeurs.
   * 
   * @param doc   document doc.
   * @param constraints les valeurs possibles.
   * @return la commande ajoutant l'attribut.
   */
  private static Command update(Document doc, String attName, String desc, AttConstraintEnumerate constraints)
  {
    // Without an explicit domain, the STRING domain is used.
    return update(doc, attName, desc, AttDomain.STRING, constraints);
  }
    
  /**
   * <b>
   * Mise à jour de l'attribut et des valeurs possibles.<br>
   * Si l'attribut n'existe pas, il est crée suivant les arguments donnés.<br>
   * S'il existe, mise à jour des contraintes.<br>
   * S'il existe déjà une valeur possible parmi la liste de celles données, 
   * mise à jour des propriétés de ces valeurs.
   * 
   * @param doc   document doc.
   * @param constraints les valeurs possibles.
   * @return la commande ajoutant l'attribut.
   */
  private static Command update(Document doc, String attName, String desc, AttDomain domain, AttConstraintEnumerate constraints)
  {
    // Attributes are looked up by name among logicals of type 108. This lookup is what makes
    // repeated calls update the existing attribute instead of creating a second one.
    Attribut attr = (Attribut) doc.getLogicalManager().findByName(Attribut.DATA_TYPE, attName);
    if ( attr == null )
    {
      attr = new Attribut();
      attr.setProperty("Name", attName);
      attr.setProperty("AutoName", new CvtBool(false) );
      attr.setProperty("Desc", desc);
      attr.setProperty("Domain", domain );
      attr.setProperty("Constraint", constraints );
      attr.setProperty("DefValue", new FormatLogicals("") );
      final NumberListOption<Integer> list = new NumberListOption<Integer>();
      // The new attribute is linked only to logical type 48.
      list.getList().add( Integer.valueOf(ELogBarrierLaw.TYPE) );
      attr.setProperty("LinkedTypes", list );
      
      // The new ID is the last ID used for type 108 plus one. For example, if the last ID is 7,
      // the new attribute gets 8.
      final long id = doc.getLogicalManager().getLastID(Attribut.DATA_TYPE) + 1L;
      final CvtLong ID = (CvtLong) attr.getProperty("ID");
      ID.setValue(id);
      
      final CmdLogDataAdd addNewAtt = new CmdLogDataAdd(doc, doc.getLogicalManager(), attr);
      // The command is run immediately as well as returned. Callers that add it to their own array
      // must not run it again.
      addNewAtt.firstdo();

      return addNewAtt;
    }
    else
    {
      // For an existing attribute, only the domain and the constraints are replaced. Its name,
      // description and default value stay as they are.
      final CmdArrayFailable cmds = new CmdArrayFailable(doc);
      
      final CmdLogChgDataProperty cmdDomain = new CmdLogChgDataProperty(doc, attr, "Domain", domain );
      // Both steps are registered with RollBack_On_Failure, so a failure in the constraint update
      // can roll back the domain change too.
      cmds.add( cmdDomain, CmdArrayFailable.RollBackMode.RollBack_On_Failure);
      
      final CmdLogModifierAttConstraint cmdUpdate = new CmdLogModifierAttConstraint(doc, attr, constraints );
      cmdUpdate.setShowMessage(true);
      cmds.add(cmdUpdate, CmdArrayFailable.RollBackMode.RollBack_On_Failure);
      
      // Like the creation branch, this runs immediately before returning.
      cmds.firstdo();
      
      return cmds;
    }
  }
}
