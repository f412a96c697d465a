package Cvt.Option;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A row of the options dialog: the control of one option, stored in the options under a section
 * (key) and an ID.
 */
public abstract class OptionItem {
    protected String _ongletName;
    protected int _optionType;
    protected String _labelName;
    protected String _key;
    protected String _id;
    /** the row */
    protected JPanel _panel;
    /** the control holding the value */
    protected JComponent _optionComponent;

    /**
     * @param ongletName the tab of the dialog
     * @param optionType the options store (application or document)
     * @param labelName the resource key of the label
     * @param key the section of the option
     * @param id the key of the option in its section
     */
    public OptionItem(String ongletName, int optionType, String labelName, String key, String id) {
        _ongletName = ongletName;
        _optionType = optionType;
        _labelName = labelName;
        _key = key;
        _id = id;
    }

    /**
     * @return where the option is stored: "section.key"
     */
    public String getToolTip() {
        // With key "View" and id "Name" this gives "View.Name".
        return _key + "." + _id;
    }

    /** Makes the row. */
    public abstract void initPanel();

    /**
     * @return the row made by initPanel
     */
    public JPanel getPanel() {
        // Null until initPanel has run.
        return _panel;
    }

    public abstract Object getComponentValue();

    /**
     * Can get null: copyToCtrl passes on whatever the store returns, unchanged.
     */
    protected abstract void setComponentValue(Object val);

    /**
     * @return what reads and writes the value in the options
     */
    protected abstract PropertyUtility createPropertyUtility();

    public PropertyUtility getPropertyUtility() {
        // Makes a new utility on each call; none is kept.
        return createPropertyUtility();
    }
}
