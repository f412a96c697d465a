package Petri;

import Cvt.Cmd.CmdArray;
import Cvt.Logical.DataManager;
import Cvt.Res.ResCvt;
import Cvt.Util.Swing.table.CvtJXTable;

import Petri12.Res.ResPetri12;

import Util.Exception.DialogException;
import Util.Exception.GrifException;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Checks of the values typed in the tables and fields of a Petri net: cells not empty, constant
 * expressions (a name no data has is offered for creation as a constant).
 */
public class ComponentCheck {

	/**
	 * @throws DialogException on the cell when it is empty
	 */
	public static void checkNotNull(DataManager mng, JTable table, int row, int col, boolean withValue) throws DialogException {
		Object value = table.getModel().getValueAt(row, col);
		if (value == null || value.toString().trim().isEmpty()) {
			CvtJXTable.throwError(ResPetri12.getString("DLG_TABS_EMPTY_CELL"), table, value, row, col, withValue);
		}
	}

	/**
	 * @throws DialogException on the cell when it is empty or no constant expression
	 */
	public static void checkConstant(DataManager mng, CmdArray cmds, JTable table, int row, int col) throws DialogException {
		// Runs first, so an empty cell gets the empty-cell message rather than a syntax error.
		checkNotNull(mng, table, row, col, false);
		Object value = table.getModel().getValueAt(row, col);
		try {
			checkConstant(mng, cmds, value.toString());
		} catch (GrifException e) {
			// The checker's own message is shown on the faulty cell, without the typed value.
			CvtJXTable.throwError(e.getMessage(), table, value, row, col, false);
		}
	}

	/**
	 * @throws DialogException on the component when the code is no constant expression
	 */
	public static void checkConstant(DataManager mng, CmdArray cmds, Component comp, String code) throws DialogException {
		try {
			checkConstant(mng, cmds, code);
		} catch (GrifException e) {
			throw new DialogException(e, comp);
		}
	}

	/**
	 * @throws DialogException when the text of the field is no constant expression
	 */
	public static void checkConstant(DataManager mng, CmdArray cmds, JTextField field) throws DialogException {
		checkConstant(mng, cmds, field, field.getText());
	}

	private static void checkConstant(DataManager mng, CmdArray cmds, String code) throws GrifException {
		// The code is checked as data type 101, the type of the constants.
		if (!mng.getSyntaxVerifyHelper().verifySyntax(mng, cmds, true, 101, false, code)) {
			throw new GrifException(ResCvt.getString("DLG_MSG_VALUE_ERROR") + " : " + code);
		}
		// Correct syntax is not enough: the code must also evaluate to a number. The value itself
		// is dropped.
		getCstValue(mng, code);
	}

	/**
	 * @return the value of the constant expression
	 * @throws GrifException when it has none
	 */
	public static double getCstValue(DataManager mng, String code) throws GrifException {
		try {
			return mng.getEvaluateHelper().evaluate(code);
		} catch (IllegalArgumentException | IndexOutOfBoundsException | NullPointerException e) {
			throw new GrifException(ResCvt.getString("DLG_MSG_VALUE_ERROR") + " : " + code);
		}
	}
}
