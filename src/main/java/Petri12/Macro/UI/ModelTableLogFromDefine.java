package Petri12.Macro.UI;

import Cvt.Appl;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogPropDefine;
import Cvt.Logical.LogTypeDefine;
import Cvt.Logical.LogTypeDefineFactory;
import Cvt.Logical.Logical;
import Cvt.TableLog.Delegates.ModelTableLogBasic;
import Cvt.TableLog.Delegates.ModelTableLogProp;
import Cvt.TableLog.Delegates.ModelTableLogPropCvtBool;
import Cvt.TableLog.Delegates.ModelTableLogPropCvtColor;
import Cvt.TableLog.Delegates.ModelTableLogPropCvtFloat;
import Cvt.TableLog.Delegates.ModelTableLogPropCvtLong;
import Cvt.TableLog.Delegates.ModelTableLogPropDate;
import Cvt.TableLog.Delegates.ModelTableLogPropEnum;
import Cvt.TableLog.Delegates.ModelTableLogPropFL;
import Cvt.TableLog.Delegates.ModelTableLogPropString;
import Cvt.TableLog.Delegates.ModelTableLogPropUnit;
import Cvt.TableLog.ModelTableLogAbstract;
import Cvt.TableLog.ModelTableLogDelegateInterface;
import Cvt.TableLog.ModelTableLogWithDelegates;

import Util.Bean.CvtBool;
import Util.Bean.CvtColor;
import Util.Bean.CvtFloat;
import Util.Bean.CvtLong;
import Util.Exception.GrifException;
import Util.Exception.GrifRuntimeException;
import Util.Logging.Loggeur;
import Util.Math.CvtUnit;

import java.util.Date;

/** Modèle statique pour la table des logs, uniquement dirigé par les définitions de {@link LogTypeDefine}.
 * <ul>
 * <li>Création d'une instance par type de log avec getDefine() pour configurer.
 * </ul>
 */
public class ModelTableLogFromDefine extends ModelTableLogWithDelegates
{
	/** Configuration de la table (composantes, filtres, ...). */
	private final LogTypeDefine define;

	/** Crée une instance statique (alimentation et filtres). 
	 * @param appl Lien vers le gestionnaire d'appli.
	 * @param dataManagerType Type du gestionnaire de données.
	 * @param dataType Type de logique gérée.
	 */
	public ModelTableLogFromDefine(Appl appl, int dataManagerType, int dataType)
	{
		super(appl, dataType);
		// The definition is fixed per manager type and log type; it drives all columns created in
		// addDelegates.
		define = LogTypeDefineFactory.getDefine(dataManagerType, dataType);
	}

	/** Ajoute les composantes. */
	@Override
	protected void addDelegates()
	{
		// Page columns are only shown when the definition has a tool class.
		ModelTableLogBasic basics = new ModelTableLogBasic(this, define.getToolClass() == null ?
				ModelTableLogBasic.PageColCfg.NO_PAGE : ModelTableLogBasic.PageColCfg.PAGE_ONLY);
		addDelegate(basics);
		// Properties are added in definition order, which sets the column order after the basic
		// columns.
		define.getProperties().forEach(p -> {
			if (p.getTableModel() != null)
			{
				Class<? extends ModelTableLogDelegateInterface> tmClass = p.getTableModel();
				try
				{
					// A custom table model is first built with the single-argument constructor; if
					// that fails the three-argument form (model, description key, key) is tried.
					ModelTableLogDelegateInterface tm = tmClass.
							getConstructor(ModelTableLogWithDelegates.class).newInstance(this);
					addDelegate(tm);
				}
				catch (Exception e)
				{
					try
					{
						ModelTableLogDelegateInterface tm = tmClass.
								getConstructor(ModelTableLogAbstract.class, String.class, String.class).
								newInstance(this, p.getDescKey(), p.getKey());
						addDelegate(tm);
					}
					catch (Exception e2)
					{
						Loggeur.log(e);
						Loggeur.log(e2);
						// Both failures are logged before giving up, since either constructor
						// could have been the intended one.
						throw new RuntimeException("Cr\u00e9ation impossible de l'instance de TableModel : " + tmClass.getSimpleName());
					}
				}		
			}
			else if (basics.getColumnIdxForProp(p.getKey()) == -1)
			{
				// Tests run in this order and the first match wins, so a type implementing several
				// of these classes gets the earliest matching editor.
				if (String.class.isAssignableFrom(p.getType()))
				{
					addDelegate(configure(new ModelTableLogPropString(this, p.getDescKey(), p.getKey()), p));
				}
				else if (FormatLogicals.class.isAssignableFrom(p.getType()))
				{
					addDelegate(configure(new ModelTableLogPropFL(this, p.getDescKey(), p.getKey()), p));
				}
				else if (CvtBool.class.isAssignableFrom(p.getType()))
				{
					addDelegate(configure(new ModelTableLogPropCvtBool(this, p.getDescKey(), p.getKey()), p));
				}
				else if (CvtFloat.class.isAssignableFrom(p.getType()))
				{
					addDelegate(configure(new ModelTableLogPropCvtFloat(this, p.getDescKey(), p.getKey()), p));
				}			
				else if (CvtLong.class.isAssignableFrom(p.getType()))
				{
					addDelegate(configure(new ModelTableLogPropCvtLong(this, p.getDescKey(), p.getKey()), p));
				}
				else if (CvtColor.class.isAssignableFrom(p.getType()))
				{
					addDelegate(configure(new ModelTableLogPropCvtColor(this, p.getDescKey(), p.getKey()), p));
				}
				else if (Enum.class.isAssignableFrom(p.getType()))
				{
					addDelegate(configure(new ModelTableLogPropEnum<>(this, p.getDescKey(), p.getKey(), p.getType()), p));
				}
				else if (Date.class.isAssignableFrom(p.getType()))
				{
					addDelegate(configure(new ModelTableLogPropDate(this, p.getDescKey(), p.getKey()), p));
				}
				else if (CvtUnit.class.isAssignableFrom(p.getType()))
				{
					addDelegate(configure(new ModelTableLogPropUnit(this), p));
				}
				else
				{
					// Fallback for other types: a generic column, editable only when the
					// definition gives a modifier command.
					addDelegate(new ModelTableLogPropFromDefine(this, p));
				}					
			}
		});
	}

	/** Configure une {@link ModelTableLogProp} avec les données de configuration de la propriété.
	 * @param model Le tableModel à configurer.
	 * @param define Définition de la propriété.
	 * @return Le tableModel typé bien configuré.
	 */
	private ModelTableLogProp configure(ModelTableLogProp model, LogPropDefine define)
	{
		// Copies tooltip, batch and default flags from the property definition onto the column
		// model.
		model.setToolTipKey(define.getTipKey());
		model.setBatchable(define.isBatchable());
		model.setDefault(define.isDefault());
		return model;
	}
	
	/** Modèle de colonne tableau pour une propriété.
	 */
	private class ModelTableLogPropFromDefine extends ModelTableLogProp
	{
		/** Définition de la propriété. */
		private final LogPropDefine define;
	
		/** Crée à partir de sa description.
		 * @param baseTableModel Modèle tableau servant de base pour la gestion des logiques.
		 * @param propDefine Définition de la propriété.
		 */
		public ModelTableLogPropFromDefine(ModelTableLogAbstract baseTableModel, LogPropDefine propDefine)
		{
			super(baseTableModel, propDefine.getDescKey(), propDefine.getKey());
			define = propDefine;
			configure(this, propDefine);
			// Without a modifier class the cell is read-only, matching getModificationCommand
			// returning null.
			setEditable(propDefine.getCmdLogModifierClass() != null);
		}
		
		/** Classe de la colonne.
		 * @param column Index de la colonne.
		 * @return Classe de la colonne.
		 */
		@Override
		public Class getColumnClass(int column)
		{
			return define.getType();
		}
		
		/** Commande de modification d'une propriété explicite.
		 * @param item Élément de la colonne.
		 * @param log Élément logique concerné.
		 * @return La commande construite ou <code>null</code> si erreur ou impossible.
		 * @throws GrifException problème de saisie utilisateur.
		 * @throws GrifRuntimeException problème technique interne.
		 */
		@Override
		public CmdLogModifier getModificationCommand(Object item, Logical log, int c) throws GrifException, GrifRuntimeException
		{
			Class<? extends CmdLogModifier> cmdCl = define.getCmdLogModifierClass();
			if (cmdCl == null) return null;
			try
			{
				// The modifier class must have a constructor taking (Document, Logical, String,
				// Object); the key names the property, item is the new value.
				return cmdCl.
						getConstructor(Document.class, Logical.class, String.class, Object.class).
						newInstance(getDoc(), log, define.getKey(), item);
			}
			catch (Exception e)
			{
				Loggeur.log(e);
				assert false;
				return null;
			}
		}	
	}
}
