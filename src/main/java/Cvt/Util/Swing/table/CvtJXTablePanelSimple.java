package Cvt.Util.Swing.table;

import Cvt.Action.GrifAbstractAction;

import Util.Swing.CvtJPanel;
import Util.Swing.CvtJScrollPane;
import Util.Swing.GBC;
import Util.Swing.ToolBarButtonUtils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

/**
 * Panel qui implemente un CvtJXTable dans une CvtJScrollPane et affiche une
 * toolbar avec des enum pour definit les boutons
 * <br>
 */
@SuppressWarnings("serial")
public class CvtJXTablePanelSimple extends CvtJXTablePanel {

	/**
	 * Both flags are read only in doCreate, so they must be set before it runs.
	 */
	private boolean withButtons= true;
	private boolean withInfoBottom = true;

	/**
	 * This replaces any table given earlier and builds its own layout, without calling the parent
	 * doCreate.
	 */
	@Override public void doCreate() {
		setTable(new CvtJXTable());
		setTableListener();
		setLayout(new BorderLayout());
		if (isWithButtons()) {
			add(createButtonsPanel(), BorderLayout.NORTH);
		}

		JScrollPane sp = new CvtJScrollPane(getTable());
		sp.setBorder(BorderFactory.createEmptyBorder());
		add(sp, BorderLayout.CENTER);
		// This ignores withInfoBottom() from the parent and uses this class's flag.
		if (isWithInfoBottom()) {
			createBottomInfo();
			add(_bottomInfoLabel, BorderLayout.SOUTH);
		}

	}
	/***
	 * Bar de boutons en haut de la CvtJXTablePanel<br>
	 * Le container peut être modifie avant son premier affichage
	 */
	private JPanel _buts;
	/***
	 * JToolBar pour l'ajout de boutons
	 */
	private JToolBar _butsToolBar;
	/**
	 * Cree et retourne le panel de bouton pour le haut du panel
	 * @return JPanel cree
	 */
	private final Container createButtonsPanel() {
		// Disabling the panel also disables every registered action, including ones shown
		// elsewhere.
		_buts = new CvtJPanel() {
			@Override public void setEnabled(boolean enabled) {
				_actionsMap.values().forEach(a -> a.setEnabled(enabled));
				super.setEnabled(enabled);
			}
		};
		_buts.setBorder(BorderFactory.createEmptyBorder());
		_butsToolBar = new JToolBar() {
			// A zero minimum width lets the toolbar shrink while keeping the button height.
			@Override public Dimension getMinimumSize() {
				return new Dimension(0, ToolBarButtonUtils.getDefaultButtonHeight());
			}
		};
		_butsToolBar.setFloatable(false);
		// Actions must be added before doCreate; actions added later get no button.
		addActions(_butsToolBar);
		_buts.add(_butsToolBar,new GBC(0,0).setFill(GBC.BOTH)
				.setInsets(2, 0, 0, 0)
				.setWeight(100, 100).setAnchor(GBC.NORTHWEST));
		return _buts;
	}

	private final Map<String,GrifAbstractAction>	_actionsMap	= new HashMap<>();
	private final EnumMap<Align,List<GrifAbstractAction>> _actionsPos = new EnumMap<>(Align.class);
	public static enum Align{ LEFT,CENTER,RIGHT };
	/**
	 *
	 * @param action
	 * @param align
	 */
	public void addAction(GrifAbstractAction action, Align align) {
		// add possibility to find back the buttons bounded to actions
		_actionsMap.put(action.getKey(),action);
		_actionsPos.computeIfAbsent(align, a->new ArrayList<>()).add(action);
	}
	/***
	 * Recupere les bouton pour les inserers dans le menu
	 * @param but
	 */
	private void addActions(JToolBar but) {
		List<GrifAbstractAction> actions = _actionsPos.get(Align.LEFT);
		if (actions != null) {
			actions.forEach(a-> but.add(createButton(a)));
		}
		// The glue on both sides of the center group pushes the groups to the left, center and
		// right, even when a group is empty.
		but.add(Box.createGlue());
		actions = _actionsPos.get(Align.CENTER);
		if (actions != null) {
			actions.forEach(a-> but.add(createButton(a)));
		}
		but.add(Box.createGlue());
		actions = _actionsPos.get(Align.RIGHT);
		if (actions != null) {
			actions.forEach(a-> but.add(createButton(a)));
		}
	}
	/***
	 * Cree le bouton
	 * @param action
	 * @return AbstractButton
	 */
	protected AbstractButton createButton(GrifAbstractAction action) {
		AbstractButton but = action.createButton();
		ToolBarButtonUtils.configureSize(but);
		return but;
	}
	/**
	 * @return the withInfoBottom
	 */
	public boolean isWithInfoBottom() {
		return withInfoBottom;
	}
	/**
	 * @param withInfoBottom the withInfoBottom to set
	 */
	public void setWithInfoBottom(boolean withInfoBottom) {
		this.withInfoBottom = withInfoBottom;
	}
	/**
	 * @return the withButtons
	 */
	public boolean isWithButtons() {
		return withButtons;
	}
	/**
	 * @param withButtons the withButtons to set
	 */
	public void setWithButtons(boolean withButtons) {
		this.withButtons = withButtons;
	}
}
