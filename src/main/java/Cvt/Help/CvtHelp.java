package Cvt.Help;

import Cvt.Res.ResCvt;
import Cvt.Util.File.GrifDirectories;

import Util.Appl.ApplWithDocHelp;
import Util.Appl.Application;
import Util.CvtDesktop;
import Util.File.FileUtility;
import Util.Swing.CvtOptionPane;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * Static helpers that open the HTML help at an anchor and bind the help keys on windows.
 */
public class CvtHelp {
  public static final String SHORTCUT_HELP = "alt F1";
  public static final String SHORTCUT_HELP_CONTEXT = "F1";

  /// Cle pour mettre enregistrer une ID de definition d'aide contextuelle pour un composant.
  public static final String HELPKEY = "CVT_HELP_KEY";

  /// ID de definition (ancre html) de la page d'accueil dans l'aide.
  public static final String HELPHOME = "UserManual";

  // Actions disponibles pour aide.
  public static final String ACTION_HELP = "CVT_HELP";
  public static final String ACTION_HELP_CONTEXT = "CVT_HELP_CONTEXT";

  // Informations prêtent pour l'aide.
  public static final String USERLEVEL_BASIC = "basic;default;expert";
  public static final String USERLEVEL_DEFAULT = "default;expert";
  public static final String USERLEVEL_EXPERT = "expert";

  /**
   * Affiche un document d'aide dans un navigateur internet
   *
   * Chaque aide documentée DOIT avoir un ID dans CvtHelpID.
   *
   * @param parent      Fenetre parente pour titre boite de dialogue de message
   * @param HelpID      Identification de la page d'aide
   * @param e           Evenement déclencheur
   */
  public static void displayInstallationHelp(Component parent, final String HelpID, final ActionEvent e) {
    // Uses the installation documentation file, not the module help of the running application.
    final File docFile = GrifDirectories.getInstallationDocHTMLFile();
    displayHelp(parent, docFile, HelpID, e);
  }

  /**
   * Affiche un document d'aide dans un navigateur internet
   *
   * Chaque aide documentée DOIT avoir un ID dans CvtHelpID.
   *
   * @param parent      Fenetre parente pour titre boite de dialogue de message
   * @param helpID      Identification de la page d'aide
   * @param e           Evenement déclencheur
   */
  public static void displayModuleHelp(final Component parent, final String helpID, final ActionEvent e) {
    // Does nothing when the running application offers no documentation help.
    if (Application.getApplication() instanceof ApplWithDocHelp) {
      final ApplWithDocHelp applWithHelp = (ApplWithDocHelp) Application.getApplication();
      applWithHelp.displayHelp(parent, helpID, e);
    }
  }

  /**
   * Affiche un document d'aide dans un navigateur internet
   *
   * @param docFile   Fichier contenant la documentation
   * @param helpID    ID de definition de la page d'aide
   */
  public static void displayHelp(Component parent, File docFile, String helpID, ActionEvent e) {
    // A missing path, a directory or a null file shows an error dialog and opens nothing.
    if (docFile == null || !docFile.exists() || !docFile.isFile()) {
      String error = ResCvt.msgFormat("DLG_HELP_DOC_NOT_FOUND_MF", docFile == null ? "" : docFile.getAbsoluteFile());
      CvtOptionPane.showErrorDialog(parent, error);
      return;
    }

    final StringBuilder urlSB = new StringBuilder();
    urlSB.append("\"file:///");
    urlSB.append(docFile.getAbsolutePath());
    urlSB.append('#');
    urlSB.append(helpID);
    urlSB.append("\"");
    final String url = urlSB.toString();
    // When the browser cannot be launched, the file itself is opened without the anchor.
    if(!CvtDesktop.browse(url)) {
      FileUtility.open(docFile);
    }
  }

  /**
   * Ajoute le système d'aide à une fenetre
   * @param jdial   Fenetre
   * @param helpID  Identifiant de page d'aide
   */
  public static void addHelpSystem(final JDialog jdial, final String helpID) {
    // Both the contextual key (F1) and the global key (alt F1) are bound on the root pane while
    // the window has focus.
    assert helpID != null;
    addHelpContext(jdial.getRootPane().getActionMap(), jdial.getRootPane().getInputMap(
      JComponent.WHEN_IN_FOCUSED_WINDOW), jdial, helpID);

    addHelpGlobal(jdial.getRootPane().getActionMap(), jdial.getRootPane().getInputMap(
      JComponent.WHEN_IN_FOCUSED_WINDOW), jdial);
  }

  /**
   * Ajoute le système d'aide à une fenetre
   * @param frame   Fenetre
   * @param helpID  Identifiant de page d'aide
   */
  public static void addHelpSystem(final JFrame frame, final String helpID) {
    assert helpID != null;
    addHelpContext(frame.getRootPane().getActionMap(), frame.getRootPane().getInputMap(
      JComponent.WHEN_IN_FOCUSED_WINDOW), frame, helpID);

    addHelpGlobal(frame.getRootPane().getActionMap(), frame.getRootPane().getInputMap(
      JComponent.WHEN_IN_FOCUSED_WINDOW), frame);
  }

  /**
   * The global action always opens the home page, whatever component has focus.
   */
  private static void addHelpGlobal(ActionMap amap, InputMap imap, final Component comp) {
    // Définition de l'action d'aide globale.
    amap.put(ACTION_HELP, new AbstractAction() {
      public void actionPerformed(ActionEvent ev) {
        displayModuleHelp(comp, CvtHelpID.HOME, ev);
      }
    });
    // Définition de la touche d'accession à l'aide globale.
    imap.put(KeyStroke.getKeyStroke(SHORTCUT_HELP), ACTION_HELP);
  }

  /**
   * Overwrites any earlier contextual help action on the same action map.
   */
  private static void addHelpContext(ActionMap amap, InputMap imap, final Component comp, final String helpID) {
    // Définiton de l'action d'aide contextuelle.
    amap.put(ACTION_HELP_CONTEXT, new CvtHelpAction(helpID, comp));
    // Définition de la touche d'accession à l'aide contextuelle.
    imap.put(KeyStroke.getKeyStroke(SHORTCUT_HELP_CONTEXT), ACTION_HELP_CONTEXT);
  }

  /**
   * Permet de définir ou redéfinir le helpID d'un composant.
   * @param jcomp   Composant
   * @param helpID  Identifiant de page d'aide
   */
  public static void setHelpID(JComponent jcomp, String helpID) {
    // Stored as a client property under HELPKEY, so a later call replaces the earlier ID.
    jcomp.putClientProperty(HELPKEY, helpID);
  }
  
  /**
   * Replaces the "htmlAnchor" value in the given html help file
   * with the new anchor.
   * 
   * @param htmlAnchorFile html file to update
   * @param newAnchor      new anchor value
   */
  private static void updateAnchorHTML(File htmlAnchorFile, String newAnchor) {
    // The file is read and written back as ISO-8859-1, so its bytes pass through unchanged apart
    // from the replaced text.
    Path path = htmlAnchorFile.toPath();
    Charset charset = StandardCharsets.ISO_8859_1;

    String content;
    try {
      content = new String(Files.readAllBytes(path), charset);
      // Replaces the text between the quotes of let htmlAnchor = "..."; the new anchor goes into
      // the replacement unquoted, so $ or backslash in it would be read as replacement syntax.
      content = content.replaceAll("(let htmlAnchor = \")(.*)\";", "$1"+newAnchor+"\";");      
      Files.write(path, content.getBytes(charset));
    } catch (IOException e) {
      // A read or write failure is only printed; the file may stay unchanged.
      e.printStackTrace();
    }    
  }
}
