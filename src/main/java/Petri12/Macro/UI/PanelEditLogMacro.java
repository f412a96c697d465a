package Petri12.Macro.UI;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Res.ResIcon;
import Cvt.TableLog.DuplicationAction;
import Cvt.TableLog.PanelEditLogWithUsers;

import Petri12.Macro.Cmd.CmdEditLogMacro;
import Petri12.Macro.LogMacro;

import Util.Bean.CvtBool;
import Util.Bean.CvtLong;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

/** Table des logiques de type Macro.
 */
public class PanelEditLogMacro extends PanelEditLogWithUsers
{
	/** Crée la Table.
	 * @param appl Lien avec la fenêtre de l'application.
	 */
	public PanelEditLogMacro(Appl appl)
	{
		super(appl);
		_icon	= ResIcon.getIcon("terminal");
	}

	@Override
	protected void createModelLog()
	{
		// The manager type and data type select the log definition that builds the columns.
		m_modelLog = new ModelTableLogFromDefine(m_appl, 6, getDataType());
	}

	@Override
	protected GrifAbstractAction createDuplicateAction()
	{
		return new DuplicationAction(this);
	}

	@Override
	public LogMacro getSelectedLog()
	{
		return (LogMacro) super.getSelectedLog();
	}
	
	@Override
	protected GrifAbstractAction createAddAction()
	{
		return new GrifAbstractAction("GLOBAL_ADD", ResIcon.getIcon("ADD_NEW")) //$NON-NLS-1$
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				Document doc = m_appl.getDocument();
				if (doc == null) return;
				DataManager mng = doc.getLogicalManager();
			
				// Crée la logique
				long id = mng.getLastID(getDataType()) + 1;
				LogMacro log = createLog();
				String name = log.getBaseName() + id;
				((CvtLong)log.getProperty("ID")).setValue(id);
				log.setProperty("Name", name);
				log.setProperty("AutoName", new CvtBool(true));

				// Crée la commande de création et l'exécute
				CmdLogDataAdd cmdAdd = new CmdLogDataAdd(doc, mng, log);
				// The log is added before editing so the edit dialog works on an existing log.
				cmdAdd.firstdo();
			
				// affiche et récupère la commande d'édition
				CmdEditLogMacro cmd = createCmdEditMacro(log);
				cmd.firstdo();
			
				// Si abandon ou rien de fait, annule l'ajout 
				if (cmd.isCanceled() || cmd.noEffect())
				{
					cmdAdd.undo();
				}
				else
				{
					// Add and edit are stored as one command so a single undo removes the macro
					// entirely.
					CmdArray cmds = new CmdArray(doc);
					cmds.add(cmdAdd);
					cmds.add(cmd);
					doc.addCommandUndo(cmds);				
				}
			}
		};
	}

	@Override
	protected GrifAbstractAction createEditAction()
	{
		return new GrifAbstractAction(
			"GLOBAL_EDIT", ResIcon.getIcon("Global.Edit"), //$NON-NLS-1$
			KeyStroke.getKeyStroke("alt ENTER")) //$NON-NLS-1$
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				CmdEditLogMacro cmd = createCmdEditMacro(getSelectedLog());
				cmd.firstdo();
				// Only edits that changed something are recorded for undo.
				if (!cmd.noEffect())
				{
					getDocument().addCommandUndo(cmd);												
				}
			}
		};
	}
	
	/** Création de la logique concrète, surchargé pour les dérivés.
	 * @return La logique créée.
	 */
	protected LogMacro createLog()
	{
		return new LogMacro();
	}

	/** Crée la commande d'édition d'une macro, surchargé pour les dérivés.
	 * @param log Le log à éditer.
	 */
	protected CmdEditLogMacro createCmdEditMacro(LogMacro log)
	{
		return new CmdEditLogMacro(getDocument(), log);
	}
	
	/** Type de log géré.
	 * @return Type de la logique gérée par le model.
	 */
	protected int getDataType()
	{
		return 33;
	}
}
