package Petri12.Macro.UI;

import Cvt.Box.BoxEditLogNameIDDesc;
import Cvt.Cmd.CmdArray;
import Cvt.Res.ResCvt;

import Petri12.Macro.MacroDecl;
import Petri12.Macro.MacroParam;
import Petri12.Res.ResPetri12;

import Util.Exception.DialogException;
import Util.Swing.CvtJPanel;
import Util.Swing.GBC;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Boite de saisie d'un log Macro.
 */
public class BoxEditLogMacro extends BoxEditLogNameIDDesc
{
	/**
	 * Parameters shown in the dialog; set before display via setParams, replaced on validation by
	 * the edited list.
	 */
	private transient List<MacroParam> params;
	/** Commandes courantes. */ 
	private transient CmdArray cmds;
	private String code;
	 
	protected PanelEditMacroParam paramsCtrl;
	private QTabEditCodeMacro codeTabCtrl;
	
	/**
	 * The dialog is sized at 600x600 so the code tab and the parameter table stay usable without
	 * resizing.
	 */
	public BoxEditLogMacro(Window parent)
	{
		super(parent);
		setPreferredSize(new Dimension(600, 600));
	}	
	
	@Override
	protected JPanel createPanel()
	{
		JPanel panel = new CvtJPanel();
		JPanel nameIDPanel = (JPanel) super.createPanel();
    JPanel descPanel = (JPanel) super.createDescPanel();
    descPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    // The parameter panel must be built before the code tab, because the code tab's verification
    // reads the parameters through getParamsCtrl().
    paramsCtrl = createMacroParamPanel();
    paramsCtrl.doCreate();
    codeTabCtrl = createCodeTab();
    codeTabCtrl.setFont(new Font("Monospaced", Font.PLAIN, 12));
    codeTabCtrl.doCreate();
    
    // Any edit of the name rebuilds the signature shown above the code, since the name is part of
    // that signature.
    get_ctrlName().getDocument().addDocumentListener(new DocumentListener()
		{
			@Override
			public void insertUpdate(DocumentEvent e)
			{
				changedUpdate(e);
			}

			@Override
			public void removeUpdate(DocumentEvent e)
			{
				changedUpdate(e);
			}
			
			@Override
			public void changedUpdate(DocumentEvent e)
			{
				updateSignature();
			}
		});
    JTabbedPane pane = new JTabbedPane();
    pane.add(ResPetri12.getString("DLG_MACRO_CODE"), codeTabCtrl); //$NON-NLS-1$
    pane.add(ResPetri12.getString("DLG_MACRO_EDIT_SIGNATURE"), paramsCtrl); //$NON-NLS-1$
    pane.add(ResCvt.getString("GLOBAL_DESCRIPTION"), descPanel);
    int y = 0;
    panel.add(nameIDPanel, new GBC(0, y++)
	  .setFill(GBC.HORIZONTAL).setWeight(100, 0).setInsets(5).setAnchor(GBC.NORTH));
    panel.add(pane, new GBC(0, y)
		  .setFill(GBC.BOTH).setWeight(100, 100).setInsets(5));
    return panel;
	}

	@Override
	protected void copyToCtrl()
	{
		super.copyToCtrl();
		// setCmds must be called before the dialog is shown; the code panel needs the current
		// commands.
		assert cmds != null;
		// init empties the table first, so setList below does not append to rows left from a
		// previous display.
		paramsCtrl.init(_mng);
		paramsCtrl.setList(params);
		codeTabCtrl.getCodePanel().init(code, _mng.getDoc(), cmds);
		codeTabCtrl.copyToCtrl();
	}

	@Override
	protected void copyFromCtrl() throws DialogException
	{
		super.copyFromCtrl();
		// true accepts any cell still being edited, so a name typed but not yet committed is kept.
		params = paramsCtrl.getNewList(true);
		codeTabCtrl.copyFromCtrl();
		// The code is read after copyFromCtrl of the tab, which can throw DialogException and
		// leave the previous code in place.
		code = codeTabCtrl.getCodePanel().getText();
	}
	
	/** Création par configuration du panel de saisie des params, surchargeable.
   * @return Panel de saisie.
   */
	protected PanelEditMacroParam createMacroParamPanel()
	{
		return new PanelEditMacroParam();
	}

	/** Création par configuration du panel de saisie , surchargeable.
   * @return Panel de saisie.
   */
	protected QTabEditCodeMacro createCodeTab()
	{
		return new QTabEditCodeMacro();
	}
  
	public void updateSignature()
	{
		codeTabCtrl.notifyUpdateSignature(getSignature());
	}

	public String getSignature()
	{
		String nameFunc = get_ctrlName().getText();
		try
		{
			// false leaves any cell edit open; this runs on every keystroke and must not close the
			// editor the user is typing in.
			List<MacroParam> parameters = paramsCtrl.getNewList(false);
			return MacroDecl.getMethodMacro(nameFunc, parameters, true);
		}
		catch (DialogException error)
		{
			// On an invalid parameter the error message is shown where the signature would be, so
			// the user sees why it cannot be built.
			return error.getMessage();
		}		
	}
 
	@Override
	public String getJavaHelpID()
	{
		return "Macros.Creation";
	}

	/** Paramètres de la Macro.
	 * @param params Les paramètres de la Macro.
	 */
	public void setParams(List<MacroParam> params)
	{
		this.params = params;
	}

	/** Récupère les paramètres de la Macro.
	 * @return Les paramètres.
	 */
	public List<MacroParam> getParams()
	{
		return params;
	}

	/** Commande courantes comprises dans le log en cours d'édition.
	 * @param cmds Les commandes courantes.
	 */ 
	public void setCmds(CmdArray cmds)
	{
		this.cmds = cmds;
	}

	/** Code de la Macro.
	 * @param code Le code du Macro.
	 */ 
	public void setCode(String code)
	{
		this.code = code;
	}

	/** Récupère le code de la Macro.
	 * @return Le code.
	 */
	public String getCode()
	{
		return code;
	}

	/** Récupère le panneau de saisie des paramètres.
	 * @return Le panneau de saisie des paramètres.
	 */
	public PanelEditMacroParam getParamsCtrl()
	{
		return paramsCtrl;
	}
}
