package Cvt.Att.Box;

import Cvt.Att.AttDomain;
import Cvt.Att.Attribut;
import Cvt.Att.Constraint.AttConstraint;
import Cvt.Att.Constraint.AttConstraintDataType;
import Cvt.Att.Constraint.AttConstraintEnumerate;
import Cvt.Att.Constraint.AttConstraintInterval;
import Cvt.Box.BoxEditLogNameIDDesc;
import Cvt.Cmd.CmdArray;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Res.ResCvt;

import Util.Exception.DialogException;
import Util.Exception.GrifException;
import Util.Swing.CvtJPanel;
import Util.Swing.CvtJTabbedPane;
import Util.Swing.CvtJTextArea;
import Util.Swing.CvtJTextField;
import Util.Swing.GBC;
import Util.Swing.ToggleBorderLayout;
import Util.Swing.combo.JComboBoxForEnum;

import java.awt.Dimension;
import java.awt.Window;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Boite d'édition d'un attribut : domaine, valeur par défaut, types de données et constraintes.
 */
public class BoxEditAttribut extends BoxEditLogNameIDDesc {

	private CmdArray _cmds;

	public AttDomain _domain;
	private JComboBox _domainCtrl;

	// Contient soit la valeur simple, soit la valeur multi-line
	// DLG_ATTRIBUT_DEFAULT_VALUE
	public String _defValue;
	private CvtJTextField _defValueCtrl; // valeur simple
	public boolean _isMultipleLines; // OUI/NO valeur multi-line
	private CvtJTextArea _defValueArea; // multi-line area
	private JScrollPane _jsp; // zone scrollable, seulement si valeur multi-line
	private JCheckBox _multipleLinesCB;

	// DLG_ATTRIBUT_DATATYPES
	public List<Integer> _dataTypes;
	private PanelAttDataTypes _dataTypesPanel;

	// Les panels d'ENUM doivent être inits chacuns avec la valeur
	public AttConstraint _constraint; // constraint global, ou null;
	/** Y'a-t-il une attConstraint (enum ou autre) ? */
	private JCheckBox _withConstraintCtrl; // "avec constraint
	/** Panel à onglet contenant les colres de panel (enum, interval, datatype) */
	private JTabbedPane _constraintTabbedPanel;

	/**
	 * valeurs possibles dans les constraints de type enum, un panel par domaine.
	 */
	private Map<AttDomain, PanelAttConstraintEnum> _enumPanels;

	/**
	 * Values possibles dans les constraints de type interval (pour domain INT ou
	 * FLOAT)
	 */
	private PanelAttConstraintInterval _intevalPanel;

	private PanelAttConstraintDataType _dataTypeConstraintPanel;

	public BoxEditAttribut(Window parent) {
		super(parent);
	}
	
	public void setCmds(CmdArray cmds) {
		this._cmds = cmds;
	}

	/**
	 * Réécris toute la logique de création des panels, mais surtout la manière de
	 * les assembler. Sorry :-)
	 */
	@Override
	protected JComponent createPanel() {
		JComponent panelHeader = super.createPanel();

		JComponent panelDefinition = createDefinitionPanel();

		_dataTypesPanel = new PanelAttDataTypes();
		_dataTypesPanel.setBorder(BorderFactory.createTitledBorder(ResCvt.getString("DLG_ATTRIBUT_DATATYPES")));

		JPanel withConstraintPanel = createConstaintPanel();

		// tous les composants sont là, on les injectes. ouf ;-)
		JPanel panel = new CvtJPanel();
		int grdy = 0;
		panel.add(panelHeader, new GBC(0, grdy++).setInsets(5, 5, 0, 5).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST).setWeight(100, 0));
		panel.add(createDescPanel(), new GBC(0, grdy++).setInsets(0, 5, 0, 5).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST).setWeight(100, 0));
		panel.add(_dataTypesPanel, new GBC(0, grdy++).setInsets(0, 5, 0, 5).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST).setWeight(100, 0));
		panel.add(panelDefinition, new GBC(0, grdy++).setInsets(0, 5, 5, 5).setFill(GBC.BOTH).setAnchor(GBC.NORTHWEST).setWeight(100, 0));
		panel.add(withConstraintPanel, new GBC(0, grdy).setInsets(0, 5, 0, 5).setFill(GBC.BOTH).setAnchor(GBC.NORTHWEST).setWeight(100, 100));
		return panel;
	}

	private JPanel createConstaintPanel() {
		// 1. creation des panels enums, un par domaine
		_enumPanels = new EnumMap<>(AttDomain.class);
		for (AttDomain dom : AttDomain.values()) {
			PanelAttConstraintEnum p = new PanelAttConstraintEnum();
			p.doCreate();
			_enumPanels.put(dom, p);
		}

		_intevalPanel = new PanelAttConstraintInterval();
		_intevalPanel.doCreate();

		_dataTypeConstraintPanel = new PanelAttConstraintDataType();
		_dataTypeConstraintPanel.doCreate();

		_constraintTabbedPanel = new CvtJTabbedPane();
		// The enumerate tab starts with the FLOAT panel only as a placeholder;
		// updateConstraintPanels swaps in the panel of the selected domain.
		_constraintTabbedPanel.add(AttConstraint.AttConstraintEnum.ENUMERATE.getDesc(),_enumPanels.get(AttDomain.FLOAT));
		_constraintTabbedPanel.add(AttConstraint.AttConstraintEnum.INTERVAL.getDesc(),_intevalPanel);
		_constraintTabbedPanel.add(AttConstraint.AttConstraintEnum.DATATYPE.getDesc(),_dataTypeConstraintPanel);
		_constraintTabbedPanel.setPreferredSize(new Dimension(200, 200)); // au dessus d'une checkbox

		// 2. creation panel avec constraint (checkbox et tabbedpane)
		ToggleBorderLayout toggleBL = new ToggleBorderLayout();
		JPanel withConstraintPanel = new CvtJPanel(toggleBL);
		_withConstraintCtrl = new JCheckBox(ResCvt.getString("DLG_ATTRIBUT_CONSTRAINT_TITLE"));
		ToggleBorderLayout.configureEX(withConstraintPanel, _withConstraintCtrl, _constraintTabbedPanel, 0, false);

		// 3. Listeners
		_withConstraintCtrl.addActionListener(e -> updateConstraintPanels());

		return withConstraintPanel;
	}

	/**
	 * Création des controles de domain et valeur par défaut.
	 */
	private JPanel createDefinitionPanel() {
		// composants Panel combiné simple / multi lignes
		JPanel panel = new CvtJPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		_domainCtrl = new JComboBoxForEnum(AttDomain.values());
		// Changing the domain first resets the constraint checkbox (ticked for BOOL and LOGICAL),
		// then refreshes enabling and visibility with that new state.
		_domainCtrl.addActionListener(e -> {
			updateConstraintCB();
			updateConstraintPanels();
		});
		panel.add(new JLabel(ResCvt.getString("GLOBAL_DOMAIN")), new GBC(0, 0).setInsets(5).setAnchor(GBC.NORTHWEST));
		panel.add(_domainCtrl, new GBC(1, 0).setInsets(5).setAnchor(GBC.NORTH).setFill(GBC.HORIZONTAL).setWeight(100, 0));

		// valeur simple
		_defValueCtrl = new CvtJTextField("");
		panel.add(new JLabel(ResCvt.getString("DLG_ATTRIBUT_DEFAULT_VALUE")), new GBC(0, 1).setInsets(5).setAnchor(GBC.WEST));
		panel.add(_defValueCtrl, new GBC(1, 1).setInsets(5).setAnchor(GBC.CENTER).setFill(GBC.HORIZONTAL).setWeight(100, 0));

		_defValueArea = new CvtJTextArea(3, 0);

		_multipleLinesCB = new JCheckBox(ResCvt.getString("DLG_ATTRIBUT_MULTIPLES_LINES"));
		_multipleLinesCB.setToolTipText(ResCvt.getString("DLG_ATTRIBUT_MULTIPLES_LINES_DESC"));
		_multipleLinesCB.addActionListener(e -> updateConstraintPanels());

		// valeur multi-lignes + case "valeur multiple"
		_jsp = new JScrollPane(_defValueArea);
		_jsp.setVisible(false);
		JPanel multipleLinePanel = new CvtJPanel();
		multipleLinePanel.add(_jsp, new GBC(0, 0).setWeight(100, 100).setFill(GBC.BOTH).setAnchor(GBC.WEST));
		multipleLinePanel.add(_multipleLinesCB, new GBC(0, 1).setWeight(100, 0).setFill(GBC.NONE).setAnchor(GBC.WEST));

		// header contenant le "soft debord" du simple/multiple
		JPanel headerPanel = new CvtJPanel();
		int y = 0;
		headerPanel.add(panel, new GBC(0, y++).setInsets(0).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST).setWeight(100, 0));
		headerPanel.add(multipleLinePanel, new GBC(0, y++).setInsets(0).setFill(GBC.BOTH).setAnchor(GBC.WEST).setWeight(100, 100));

		return headerPanel;
	}

	/*******************************************************************************
	 * Callbacks (powa) *
	 *******************************************************************************/

	/**
	 * Il faut mettre à joir dna le constraint un peu partout :
	 * 
	 * 1. Panel -> CheckBox Avec constraint
	 */
	private void updateConstraintCB() {
		AttDomain domain = (AttDomain) _domainCtrl.getSelectedItem();
		// BOOL always carries its built-in constraint and LOGICAL always a data type constraint,
		// so both start ticked.
		boolean isBool = domain == AttDomain.BOOL;
		boolean isDataType = domain == AttDomain.LOGICAL;
		_withConstraintCtrl.setSelected(isBool || isDataType);
	}

	/**
	 * Il faut mettre à joir dna le constraint un peu partout :
	 * 
	 * 1. Panel ENUM = domain courrant 2. Constraint CheckBox (enable ou non) 3.
	 * Constraint Panel (enable ou non) 4. Panel_Interval (enable ou non)
	 */
	private void updateConstraintPanels() {
		AttDomain domain = (AttDomain) _domainCtrl.getSelectedItem();
		// Tab 0 always shows the enum panel of the selected domain.
		_constraintTabbedPanel.setComponentAt(0, _enumPanels.get(domain));

		// uniquement si domain==BOOL, il y a une contrainte définie,
		boolean isBool = domain == AttDomain.BOOL;
		boolean multipleLines = (domain == AttDomain.STRING) && _multipleLinesCB.isSelected();
		// No constraint may be edited for BOOL or for a multi-line STRING default value.
		boolean constaintAuthorized = !isBool && !multipleLines;

		// data types
		boolean isDataType = domain == AttDomain.LOGICAL;

		// For LOGICAL the checkbox stays ticked but locked, since a data type constraint is always
		// needed.
		_withConstraintCtrl.setEnabled(constaintAuthorized && !isDataType);
		_constraintTabbedPanel.setEnabled(constaintAuthorized && _withConstraintCtrl.isSelected());

		// valeur par défaut
		_defValueCtrl.setEnabled(!isDataType);
		// A LOGICAL attribute cannot have a default value, so any text already typed is cleared.
		if (isDataType) _defValueCtrl.setText(""); // impossible d'avoir une valeur

		// interval
		boolean withInterval = domain == AttDomain.INT || domain == AttDomain.FLOAT;
		_constraintTabbedPanel.getComponentAt(1).setEnabled(withInterval);
		if (!withInterval) {
			// Leaving the interval tab when the domain is neither INT nor FLOAT keeps a disabled
			// tab from staying selected.
			_constraintTabbedPanel.setSelectedIndex(0);
		}

		// cases "valeurs multiples" et "valeur multiple" avec scrollbar
		_multipleLinesCB.setVisible(domain == AttDomain.STRING);
		_jsp.setVisible(multipleLines);
		_defValueCtrl.setVisible(!multipleLines);

		// data type toujours visible pour chaque domaine, mais seulement enabled pour
		// le même domaine et l'attribut est sur une logique ; l'intervalle seulement pour INT ou FLOAT
		_constraintTabbedPanel.setEnabledAt(0, !isDataType);
		_constraintTabbedPanel.setEnabledAt(1, !isDataType && withInterval);
		_constraintTabbedPanel.setEnabledAt(2, isDataType);

		// sélectionne l'onglet adapté au domaine
		if (_constraintTabbedPanel.getSelectedIndex() != 2 && isDataType) {
			_constraintTabbedPanel.setSelectedIndex(2);
		} else if (_constraintTabbedPanel.getSelectedIndex() == 2 && !isDataType) {
			_constraintTabbedPanel.setSelectedIndex(0);
		}

		// revalidate
		revalidate();
		// The dialog is packed again because showing the multi-line area or the checkbox changes
		// its size.
		pack();
	}

	/*******************************************************************************
	 * copy To / From Controls *
	 *******************************************************************************/

	/**
	 * Ici, il faut faire le salle boulot de :
	 * 
	 * 1. Init tous les panels enums / intervals / datatype avec mng, attribut, et le
	 * constraint. 2. Placer sur l'onglet correspondant au constraint
	 * courant 3. Mettre à jour l'état des panels
	 */
	@Override
	protected void copyToCtrl() {
		super.copyToCtrl();
		// The commands must be set through setCmds before the dialog is filled; copyFromCtrl
		// undoes them on a syntax failure.
		assert _cmds != null;

		// default value
		if (_isMultipleLines) {
			_multipleLinesCB.setSelected(true);
			_defValueArea.setText(_defValue);
			_defValueCtrl.setText("");
		} else {
			_multipleLinesCB.setSelected(false);
			_defValueCtrl.setText(_defValue);
			_defValueArea.setText("");
		}

		// data types panel
		_dataTypesPanel.init(_mng, _dataTypes);
		_dataTypesPanel.doCreate();
		_dataTypesPanel.copyToCtrl();

		// constraints ENUM panels
		for (Map.Entry<AttDomain, PanelAttConstraintEnum> entry : _enumPanels.entrySet()) {
			AttDomain domain = entry.getKey();
			PanelAttConstraintEnum enumPanel = entry.getValue();

			// le constraint
			AttConstraint constraint = null;
			// BOOL always gets the built-in constraint; only the attribute's own domain gets the
			// current constraint, and the other domains start empty.
			if (domain == AttDomain.BOOL) {
				constraint = AttConstraint.BOOL_CONSTRAINT;
			} else if (domain == _domain) {
				constraint = _constraint;
			} // sinon null

			enumPanel.init(_mng, (Attribut) _log, constraint, domain);
			enumPanel.copyToCtrl();
		}

		// constraint interval
		_intevalPanel.init(_mng, _constraint);
		_intevalPanel.copyToCtrl();

		// constraint data type panel
		_dataTypeConstraintPanel.init(_mng, _constraint);
		_dataTypeConstraintPanel.copyToCtrl();

		// constraint tabbed panel => v sur le constraint
		if (_constraint != null) {
			switch (_constraint.getAttConstraintEnum()) {
				case ENUMERATE:  _constraintTabbedPanel.setSelectedIndex(0); break;
				case INTERVAL:   _constraintTabbedPanel.setSelectedIndex(1); break;
				case DATATYPE:   _constraintTabbedPanel.setSelectedIndex(2); break;
				default: break;
			}
		} else {
			_constraintTabbedPanel.setSelectedIndex(0); // par defaut sur l'enum
		}
		// The domain is selected after the tab is chosen, and this fires the domain listener,
		// which ticks the checkbox for BOOL and LOGICAL; the next line then overrides it with the
		// real constraint state.
		_domainCtrl.setSelectedItem(_domain);

		// le CB
		_withConstraintCtrl.setSelected(_constraint != null);

		// le putain de "update visibility for each panels"
		updateConstraintPanels();
	}

	/**
	 * Ici, il faut faire le sal boulot de :
	 * 
	 * 1. Appeller les copy du panel enum/interval de l'onglet courant 2. copy le panel enum seuleument
	 * si correspond domaine 3. vérifier la valeur par défaut (syntaxe, domaine, constraint).
	 */
	@Override
	protected void copyFromCtrl() throws DialogException {
		super.copyFromCtrl();

		// le domaine
		_domain = (AttDomain) _domainCtrl.getSelectedItem();

		// data Types panel
		_dataTypesPanel.copyFromCtrl();
		_dataTypes = _dataTypesPanel.getDataTypes();

		// la contraintes :
		_constraint = null;
		// BOOL ignores the checkbox and always stores the built-in constraint.
		if (_domain != AttDomain.BOOL) {
			if (_withConstraintCtrl.isSelected()) {
				// The constraint type follows the tab selected when the dialog is confirmed;
				// panels on other tabs are not read.
				if (_constraintTabbedPanel.getSelectedIndex() == 0) { // enum
					// le contraint
					PanelAttConstraintEnum enumPanel = _enumPanels.get(_domain);
					enumPanel.copyFromCtrl();
					_constraint = new AttConstraintEnumerate(enumPanel.getDatas());
				} else if (_constraintTabbedPanel.getSelectedIndex() == 1) { // interval
					// le constraint
					_intevalPanel.copyFromCtrl();
					_constraint = new AttConstraintInterval(_intevalPanel.minValue, _intevalPanel.minInclude, _intevalPanel.maxValue, _intevalPanel.maxInclude);
				} else {
					int datatype = _dataTypeConstraintPanel.getDataType().Int();
					_constraint = new AttConstraintDataType(datatype);
				}
			}
		} else {
			_constraint = AttConstraint.BOOL_CONSTRAINT;
		}

		// valeur
		if (_domain == AttDomain.STRING && _multipleLinesCB.isSelected()) {
			_defValue = _defValueArea.getText();
			_isMultipleLines = true;
		} else {
			_defValue = _defValueCtrl.getText();
			_isMultipleLines = false;
		}

		// cohérence syntaxique
		boolean syntaxOK = false;
		try {
			// The value is checked in order: syntax first, then the domain, then the constraint,
			// and the first failure stops with an error on the default value field.
			syntaxOK = _domain.getEvaluateHelper(_constraint).verifySyntax(_mng, _cmds, true, _defValue);
		} catch (GrifException e) {
			// Commands recorded while checking are undone before the error is reported.
			_cmds.undo();
			throw new DialogException(e.getMessage(), _defValueCtrl);
		}
		if (!syntaxOK) {
			throw new DialogException(ResCvt.getString("GLOBAL_SYNTAX_ERROR") + " : " + _defValue, _defValueCtrl);
		}

		// domaine
		boolean matchDomain = Attribut.verifyDomain(_mng.getDoc(), _constraint, _domain, new FormatLogicals(_defValue));
		if (!matchDomain) {
			throw new DialogException(ResCvt.getString("DLG_ATTRIBUT_VALUE_DOMAIN_INCOMPATIBLE") + " : " + _defValue, _defValueCtrl);
		}

		// cohérence val / constraint
		if ((_constraint != null) && (!_constraint.match(_mng, _defValue))) {
			throw new DialogException(ResCvt.msgFormat("DLG_ATTRIBUT_CONSTRAINT_VERIFY", _constraint.toString(), _defValue), _defValueCtrl);
		}
	}

	@Override
	public String getJavaHelpID() {
		return "AideSaisie.Attributs";
	}

}
