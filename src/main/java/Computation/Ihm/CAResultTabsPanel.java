/*
 * Base class for a tabbed panel that displays a case analysis's computation results. Subclasses
 * supply their own tabs, an HTML info text and digit formatting; the base class adds one read-only
 * text tab per showable file, an info tab and a parameters table tab. `doCreate` builds every
 * component and fills `_fileAreas` and the other fields. `copyToCtrl` must run after it: it loads
 * file contents and info text, rebuilds the parameters model, applies the formatter, hides empty
 * tabs and brings a non-empty `StdErr` tab forward. Nothing is read back from the panel.
 */
package Computation.Ihm;

import Computation.Case.CaseAnalysis;
import Computation.Case.DefaultCaseAnalysis;

import Cvt.Box.BoxDialogEXPanel;
import Cvt.Document;
import Cvt.Res.ResCvt;
import Cvt.TableLog.CvtJXTablePanelResult;
import Cvt.Util.Swing.CvtJTabbedPanelEX;
import Cvt.Util.Swing.table.CvtJXTable;
import Cvt.Util.Swing.table.CvtJXTablePanel;
import Cvt.Util.Swing.table.filter.CvtJXTableColumnFilter;

import Util.DigitsFormater;
import Util.Exception.DialogException;
import Util.File.FileCopyUtility;
import Util.Logging.Loggeur;
import Util.Swing.CvtJScrollPane;
import Util.Swing.GBC;
import Util.Swing.ICvtTabbedablePanel;
import Util.Txt.TextWrapper;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryUsage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Classe base des boites de resultat d'un calcul.
 * 
 */
public abstract class CAResultTabsPanel extends BoxDialogEXPanel {

  protected final CaseAnalysis _ca;
  /**
   * Taken from the case parameters at construction; `setDigitFormater` can replace it later.
   */
  protected DigitsFormater _df;
  protected final Document _doc;

  protected CvtJTabbedPanelEX _allTabs;
  private JEditorPane _infoArea;
  protected CvtJScrollPane _infoScrollPanel;
  protected CAParamsTableModel _caParamsModel;

  /** Les textareas associees aux fichiers connus. */
  private final Map<String, CvtJScrollPane> _fileAreas = new HashMap<>();

  public CAResultTabsPanel(Document doc, CaseAnalysis ca) {
    _doc = doc;
    _ca = ca;
    // The case analysis must be non-null, since its params are read immediately.
    _df = ca.getParams().getFormater();
  }

  /** Renvoie le CaseAnalysis connu. */
  protected CaseAnalysis getCA() {
    return _ca;
  }

  protected final Document getDoc() {
    return _doc;
  }

  public final DigitsFormater getDigitFormater() {
    return _df;
  }

  /**
   * Needs `doCreate` to have run first, because `_allTabs` is repainted.
   */
  public final void setDigitFormater(DigitsFormater df) {
    _df = df;
    applyDigitsFormater(df);
    _allTabs.repaint();
  }

  /**
   * Called both from `setDigitFormater` and at the end of `copyToCtrl`, so implementations should
   * expect to be called repeatedly.
   */
  protected abstract void applyDigitsFormater(DigitsFormater df);


  @Override
  public final void doCreate() {
    _allTabs = new CvtJTabbedPanelEX();

    // Subclass tabs are added first, so they come before the file, info and parameters tabs.
    createTabPanels();

    String[][] files = getShowableFiles();
    for (int i = 0; i < files.length; i++) {
      String fileKey = files[i][0];
      String fileTabDescKey = files[i][1];
      JTextArea txtArea = new JTextArea();
      txtArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
      txtArea.setMargin(new Insets(3, 3, 3, 3));
      txtArea.setEditable(false);
      // A monospaced font without line wrapping shows file lines exactly as they are written.
      txtArea.setLineWrap(false);
      txtArea.setDocument(new PlainDocument());

      CvtJScrollPane resultScroll = new CvtJScrollPane(txtArea);
      resultScroll.setKeyTitle(fileTabDescKey);
      _allTabs.addAvailableTab(resultScroll);
      // The file key is used later by `copyToCtrl` and `hideEmptyTabs` to find this pane again.
      _fileAreas.put(fileKey, resultScroll);

    }

    _infoScrollPanel = createInfoPanel();
    _allTabs.addAvailableTab(_infoScrollPanel);

    _allTabs.addAvailableTab(createTabCAParams());

    setPreferredSize(new Dimension(800, 600));

    add(_allTabs, new GBC(0, 0).setFill(GridBagConstraints.BOTH).setWeight(100.0, 100.0));
  }


  /**
   * A implémenter, cette méthode doit ajouter les onglets spécifiques au type de boîte dans <code>_allTabs</code>
   */
  protected abstract void createTabPanels();

  /**
   * Cette méthode renvoie un tableau des fichiers affichables dans la boite.
   * 
   * @return Un tableau à deux colonnes dont les lignes correspondent aux fichiers. Le premier contient la &laquo;fileKey&raquo; qui est
   *         le code a utiliser pour récupérer via CaseAnalysis un fichier (ex: CaseAnalysis.getFile(fileKey)). Le second
   *         contient en code de la chaine ressource du titre de l'onglet.
   * 
   */
  protected String[][] getShowableFiles() {
    // Default files; subclasses may override. Each key is passed to `CaseAnalysis.getFile`, and
    // the `StdErr` key is also looked up by name in `copyToCtrl`.
    return new String[][] { { "Result", "DLG_CASEANALYSIS_ENGINE_RESULTS" }, { "StdOut", "DLG_CASEANALYSIS_RESULTBOX_STDOUT" },
        { "StdErr", "DLG_CASEANALYSIS_RESULTBOX_STDERR" } };
  }

  /** Renvoie le panneau pour la partie information du calcul. */
  protected final CvtJScrollPane createInfoPanel() {
    // Kept in a field because `copyToCtrl` writes into it and `hideEmptyTabs` tests its text.
    _infoArea = new JEditorPane();
    _infoArea.setEditable(false);
    _infoArea.setBorder(BorderFactory.createEmptyBorder());
    _infoArea.setDocument(new PlainDocument());

    JPanel infoPanel = new JPanel(new GridBagLayout());
    infoPanel.add(_infoArea, new GBC(0, 0).setAnchor(GridBagConstraints.NORTHWEST).setInsets(15).setWeight(100.0, 100.0)
        .setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.NORTHWEST));

    CvtJScrollPane infoScrollPanel = new CvtJScrollPane(infoPanel);
    infoScrollPanel.setKeyTitle("GLOBAL_INFO");
    return infoScrollPanel;
  }

  /**
   * The returned HTML is converted to plain text before display, because the info area holds a
   * `PlainDocument`.
   */
  protected abstract String getHTMLInfo();

  /** Renvoie l'onglet contenant les parametres du calcul. */
  protected final ICvtTabbedablePanel createTabCAParams() {
    // Stored in a field so that `copyToCtrl` can rebind and rebuild the same model later.
    _caParamsModel = getCAParamsTableModel();
    CvtJXTable table = new CvtJXTable(_caParamsModel);
    CvtJXTableColumnFilter colfilter = new CvtJXTableColumnFilter(_caParamsModel);
    // Sorting is turned off so parameters stay in model order.
    colfilter.setSortActivated(false);
    table.setColumnFilter(colfilter);

    table.setShowHorizontalLines(false);
    table.setRowMargin(0);
    table.setRowHeight(18);
    // This anonymous subclass turns off the bottom info, filter actions, CSV export and chart
    // action on the parameters table.
    CvtJXTablePanel tablePanel = new CvtJXTablePanelResult(table, true) {
      @Override
      protected boolean withInfoBottom() {
        return false;
      }

      @Override
      protected boolean withFilterActions() {
        return false;
      }

      @Override
      protected boolean withCsvExport() {
        return false;
      }

      @Override
      protected boolean withChartAction() {
        return false;
      }
    };
    tablePanel.setKeyTitle("DLG_COURBE_OPTION_COMPUTE");
    return tablePanel;
  }

  protected final CAParamsTableModel getCAParamsTableModel() {
    // Works only when the case analysis is a `DefaultCaseAnalysis`; any other type throws
    // `ClassCastException`.
    return ((DefaultCaseAnalysis) getCA()).getCAParamsTableModel();
  }

  /**
   * Empty table tabs are hidden by the tabbed panel itself, while the info and file tabs are
   * tested here by their text.
   */
  protected void hideEmptyTabs() {
    _allTabs.hideEmptyTabs();
    // le meme traitement pour info
    _allTabs.hideTab(_infoScrollPanel);
    // The info tab is shown again only if its text has non-blank content; whitespace alone counts
    // as empty.
    if (_infoArea.getText().trim().length() > 0) {
      _allTabs.showTab(_infoScrollPanel);
    }

    String[][] files = getShowableFiles();
    for (int i = 0; i < files.length; i++) {
      String fileType = files[i][0];
      CvtJScrollPane pane = _fileAreas.get(fileType);
      if (pane != null) {
        JTextArea area = (JTextArea) pane.getComponent();
        // A file tab with no text is hidden and is not shown again by this method.
        if (area.getText().isEmpty()) {
          _allTabs.hideTab(pane);
        }
      }
    }
  }

  @Override
  public void copyToCtrl() {
    String[][] files = getShowableFiles();
    for (int i = 0; i < files.length; i++) {

      String fileType = files[i][0];
      // The buffer stays empty when the file is missing or reading fails, so the tab ends up
      // hidden.
      StringBuffer buffer = new StringBuffer();
      try {
        File fileOnDisk = _ca.getFile(fileType);
        if (fileOnDisk.exists()) {
          MemoryUsage memusage = ManagementFactory.getMemoryMXBean().getHeapMemoryUsage();
          // Treats memory as nearly full when used heap plus three times the file size exceeds the
          // maximum heap.
          boolean almostFullMemory = memusage.getUsed() + fileOnDisk.length() * 3 > memusage.getMax();
          // Integer division floors the size in MiB: 20971519 bytes gives 19 and is read in full,
          // while 20971520 bytes gives 20 and takes the limited read below.
          if (fileOnDisk.length() / 1024 / 1024 < 20 && !almostFullMemory) {
            FileCopyUtility.read(_ca.getFile(fileType), buffer);
          } else {
            FileCopyUtility.read(_ca.getFile(fileType), buffer, 20);
            buffer.append("...\n\n");
            buffer.append(ResCvt.getString("DLG_CASEANALYSIS_TOO_BIG_RESULTS"));
          }
        }
      } catch (IOException e) {
        Loggeur.log(e);
      }
      CvtJScrollPane pane = _fileAreas.get(fileType);
      JTextArea area = (JTextArea) pane.getComponent();
      try {
        // Text is inserted at offset 0, so any content already in the document ends up after it.
        area.getDocument().insertString(0, buffer.toString(), null);
      } catch (BadLocationException e) {
        Loggeur.log(e);
      }
      // Moving the caret to the start makes the view open at the top of the file.
      area.setCaretPosition(0);
    }

    // With no last computation, the info area shows a no-results resource string instead.
    if (_ca.getLastComputing() != null) {
      String htmlInfo = getHTMLInfo();
      htmlInfo = TextWrapper.unHtml(htmlInfo, "\n");
      try {
        _infoArea.getDocument().insertString(0, htmlInfo, null);
      } catch (BadLocationException e) {
        Loggeur.log(e);
      }
    } else {
      _infoArea.setText(ResCvt.getString("DLG_CASEANALYSIS_NORESULTS"));
    }

    _caParamsModel.setCaseAnalysis(_ca);
    _caParamsModel.buildModel();
    // A structure change event is fired so the table picks up columns from the rebuilt model.
    _caParamsModel.fireTableStructureChanged();

    applyDigitsFormater(_df);

    // Runs after all text is filled, because hiding depends on whether each area is empty.
    hideEmptyTabs();

    // A non-empty `StdErr` tab becomes the selected tab; this runs after hiding, so that tab is
    // still visible.
    CvtJScrollPane pane = _fileAreas.get("StdErr");
    if (pane != null) {
      JTextArea area = (JTextArea) pane.getComponent();
      if (!area.getText().isEmpty()) {
        _allTabs.setSelectedComponent(pane);
      }
    }

  }

  @Override
  public void copyFromCtrl() throws DialogException {
  }

  public void trash() {
  }

  @Override
  public final void onClosing() {
  }
}
