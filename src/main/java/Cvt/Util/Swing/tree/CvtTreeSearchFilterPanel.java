/*
 * Provides a search text field whose text is passed to a callback on every edit, and links the
 * field and a tree so that the arrow keys move focus between them. The callback is either supplied
 * by the caller or is a default that installs a SearchTxtFilter on the tree's CvtTreeModel and
 * reloads the tree. doCreate builds the field, so it must run before resetFilter, applyFilter or
 * refreshUI.
 */
package Cvt.Util.Swing.tree;

import Cvt.ApplFrame;
import Cvt.Arbo.CvtTreeModel;
import Cvt.Box.BoxDialogEXPanel;
import Cvt.Res.ResCvt;

import Util.Exception.DialogException;
import Util.LanguageChangeListener;
import Util.Swing.CvtJTextField;
import Util.Swing.GBC;
import Util.Swing.textComponent.JTextComponentHint;

import com.formdev.flatlaf.icons.FlatSearchIcon;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.function.Consumer;

import javax.swing.JTree;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CvtTreeSearchFilterPanel extends BoxDialogEXPanel implements LanguageChangeListener
{
    private CvtJTextField _searchCtrl;
    private final JTree _tree;
    private final Consumer<String> _applyer;

    /**
     * 
     * @param tree
     * @param applyer Die Aktion wenn man Search-Text eingibt
     */
    public CvtTreeSearchFilterPanel(JTree tree, Consumer<String> applyer) {
        super();
        _tree = tree;
        _applyer = applyer;
    }

    
    /**
     *
     * @param tree
     * wenn diese CTOR verwendet ist, dabei wird die Filter in der Model gesetzt Aktion wenn man Search-Txt eingibt
     */
    public CvtTreeSearchFilterPanel(JTree tree) {
        super();
        _tree = tree;
        // The default action does nothing while the model has no root, so an empty tree is never
        // reloaded.
        _applyer = txt -> {
            CvtTreeModel model = (CvtTreeModel) _tree.getModel();
            if (model.getRoot() == null) {
                return;
            }
            // Any filter already on the model is reused, so repeated searches keep a single
            // SearchTxtFilter; a new one is created and installed only when the model has none.
            SearchTxtFilter filter = (SearchTxtFilter) model.getFilter();
            if (model.getFilter() == null) {
                filter = new SearchTxtFilter();
                model.setFilter(filter);
            }

            // setSearchTxt discards the cached matches for the old text. reload then rebuilds the
            // model and reopens the first level below the root, and it keeps the expanded nodes
            // and the selection.
            filter.setSearchTxt(txt);
            filter.reload(_tree);
        };
    }

    @Override
    public void doCreate() {
        _searchCtrl = new CvtJTextField();
        _searchCtrl.installDecorator(new JTextComponentHint(_searchCtrl, ResCvt.getString("DLG_GLOBALACTION_SEARCH")));
        // The leading search icon is set only under the FlatLaf light look and feel.
        if (ApplFrame.isFlatLightLaf()) {
            _searchCtrl.putClientProperty("JTextField.leadingIcon", new FlatSearchIcon());
        }
        _searchCtrl.setPreferredSize(new Dimension(100, 20));
        // All three document events re-filter. Typing "ab" therefore calls the action twice, first
        // with "a" and then with "ab".
        DocumentListener searchCtrlListener = new DocumentListener() {
            @Override
            public void removeUpdate(DocumentEvent e) {
                applyFilter();
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                applyFilter();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                applyFilter();
            }
        };
        _searchCtrl.getDocument().addDocumentListener(searchCtrlListener);

        // bei drucken auf Down-Key wird automatisch die Tree fokusiert
        _searchCtrl.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (KeyEvent.VK_DOWN == e.getKeyCode()) {
                    _tree.requestFocus();
                }

            }
        });
        // und umgekehrt
        _tree.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Focus returns to the field only when Up is pressed with the first row selected,
                // so Up still moves the selection inside the tree. With nothing selected
                // getMinSelectionRow is -1, so focus stays in the tree.
                if (KeyEvent.VK_UP == e.getKeyCode() && _tree.getMinSelectionRow() == 0) {
                    _searchCtrl.requestFocus();
                }
            }
        });
        add(_searchCtrl, new GBC(0, 0).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.WEST).setWeight(100, 0).setInsets(2));
    }

    @Override
    public void copyToCtrl() {
        // search kein Value darin
    }

    @Override
    public void copyFromCtrl() throws DialogException {
        // search Ctrl kein Value darin
    }

    public void resetFilter() {
        // Emptying the text fires the document listener, which applies the empty text; for
        // SearchTxtFilter a blank text matches every node.
        _searchCtrl.setText("");
    }

    protected void applyFilter() {
        _applyer.accept(_searchCtrl.getText());
    }

    @Override
    public void refreshUI() {
        // After a language change the localized hint is read again, so the placeholder follows the
        // new language.
        _searchCtrl.putClientProperty("JTextField.placeholderText", ResCvt.getString("DLG_GLOBALACTION_SEARCH"));
    }

}
