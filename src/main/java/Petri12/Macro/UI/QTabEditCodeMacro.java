/*
 * Tab showing a read-only signature line above the macro code editor. The parent BoxEditLogMacro
 * pushes the signature text through notifyUpdateSignature. The code panel checks code by calling
 * getCodeToVerify, which builds a MacroDecl from the box's current name and parameters. doCreate
 * must run before copyToCtrl, copyFromCtrl or getCodePanel, which all use the code panel it
 * builds.
 */
package Petri12.Macro.UI;

import Cvt.Box.BoxDialogEXPanel;

import Moca.Util.ExprDecl;

import Petri12.Macro.LogMacro;
import Petri12.Macro.MacroDecl;
import Petri12.QHelpVerifyEvaluation;
import Petri12.Res.ResPetri12;

import Util.Exception.DialogException;
import Util.Swing.GBC;

import java.awt.Dimension;
import java.util.Objects;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/** Panneau permettant de saisir les lignes de code.
 * Comporte – la saisie du code proprement dit – la vérification de la syntaxe
 */
public class QTabEditCodeMacro extends BoxDialogEXPanel
{
	private JTextArea signatureJta;
  private QPanelEditCodeMacro codePanel;

	
	@Override
	public void doCreate()
	{
    // Crée et ajoute les contrôles
    JLabel signatureLbl = new JLabel(ResPetri12.getString("DLG_MACRO_EDIT_SIGNATURE") + " : ");
    signatureJta = new JTextArea();
    signatureJta.setEditable(false);
    JScrollPane pane = new JScrollPane(signatureJta);
    pane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
    // The fixed 30-pixel height with no vertical bar keeps the signature to one line.
    pane.setPreferredSize(new Dimension(0, 30));
    pane.setMinimumSize(new Dimension(0, 30));

    codePanel = new QPanelEditCodeMacro(createQHelpVerifyEvaluation(), 
        this::getCodeToVerify, getTargetType());
    // With the default target type 7, empty code is accepted; a subclass whose getTargetType
    // returns 100 has it rejected.
    codePanel.setAllowEmptyCode(getTargetType() != 100);
    codePanel.setForceValidation(true);

    codePanel.doCreate();

    add(signatureLbl     , new GBC(0, 0).setWeight(0, 0)
		  .setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5, 5, 5, 0));
    add(pane, new GBC(1, 0).setWeight(100, 0)
		  .setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5));
    add(codePanel, new GBC(0, 1, 2, 1).setFill(GBC.BOTH).setWeight(100, 100)
        .setInsets(0).setAnchor(GBC.CENTER));
	}

	@Override
	public void copyToCtrl()
	{
	  codePanel.copyToCtrl();
	}
  
	@Override
	public void copyFromCtrl() throws DialogException
	{
	  codePanel.copyFromCtrl();
	}

	@Override
	public BoxEditLogMacro getParentBox()
	{
		return (BoxEditLogMacro) super.getParentBox();
	}

  public void notifyUpdateSignature(String signature)
  {
    // A null signature is shown as <error>.
    signatureJta.setText(Objects.requireNonNullElse(signature, "<error>"));
  }

  protected QHelpVerifyEvaluation createQHelpVerifyEvaluation()
  {
    return new QHelpVerifyEvaluation();
  }
  
  protected int getTargetType()
  {
    return 7;
  }
  
  protected ExprDecl<? extends LogMacro> getCodeToVerify(String code)
  {
    try
    {
      // Commits pending parameter edits before building; returns null when a parameter name is
      // invalid.
      return new MacroDecl()
          .initFromProps(getParentBox().get_ctrlName().getText(),
          getParentBox().getParamsCtrl().getNewList(true), code);
    }
    catch (DialogException error)
    {
      return null;
    }
  }

  public QPanelEditCodeMacro getCodePanel()
  {
    return codePanel;
  }
}
