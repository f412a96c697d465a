/*
 * On every caret change of a registered component, clears all highlights and, when text is
 * selected, highlights the selection. A selection that is a single bracket also highlights its
 * matching bracket. A selection that fully matches the constants pattern or the function-name
 * pattern also highlights its other whole-word occurrences. One instance is shared, and its
 * patterns are fixed when it is built.
 */
package Cvt.Util.Swing.textComponent;

import Cvt.Logical.DataManager;

import Util.Logging.Loggeur;

import java.util.Arrays;
import java.util.function.IntPredicate;
import java.util.logging.Level;
import java.util.regex.Pattern;

import javax.swing.event.CaretEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

/**
 * A class to register additional functionalities to a caret.
 * <br> Such as : values highlighting, parenthesis highlighting (), {}
 */
public class JTextComponentHighlighter {

	Pattern cstsPattern;
	Pattern funcPattern;

	public JTextComponentHighlighter(DataManager mng) {
		cstsPattern = mng.getPattern(101);
		funcPattern = CvtTextComponentFactory.createPatternFunctions(mng);
	}

	public void registerComponent(JTextComponent jTxtComponent) {
		jTxtComponent.addCaretListener((CaretEvent e) -> {
			Highlighter highlighter = jTxtComponent.getHighlighter();
			// This clears every highlight on the component, including any added by other code,
			// before the new ones are drawn.
			highlighter.removeAllHighlights();

			int dot = e.getDot();
			int mark = e.getMark();
			if (dot == mark) { // no selection
				return;
			}
			// Normalising the ends makes offset the start of the selection whichever direction it
			// was dragged.
			int offset = Math.min(dot, mark);
			int end = Math.max(dot, mark);

			try {
				highlighter.addHighlight(offset, end, DefaultHighlighter.DefaultPainter);
				String selectedTxt = jTxtComponent.getSelectedText();
				if (selectedTxt == null)
					return;
				if (isParenthesis(selectedTxt)) {
					doParenthesisHighlight(offset, jTxtComponent);
				}
				// matches() requires the whole selection to fit a pattern, so partial words never
				// trigger occurrence highlighting.
				if (cstsPattern.matcher(selectedTxt).matches() || funcPattern.matcher(selectedTxt).matches()) {
					doCstFuncHighlight(offset, jTxtComponent);
				}
			} catch (Exception error) {
				Loggeur.log(Level.SEVERE,error);
			}
		});
	}

	private boolean isParenthesis(String selectedTxt) {
		return Arrays.asList(new String[] { "(", ")", "{", "}" }).contains(selectedTxt);
	}

	private void doParenthesisHighlight(int offset, JTextComponent jTxtComponent) throws BadLocationException {
		char wantedChar;
		boolean ascending;
		// The depth starts at 1 for the selected bracket; each same bracket raises it, each
		// partner lowers it, and zero marks the match. For "(a(b)c)" with index 0 selected, index
		// 2 gives 2, index 4 gives 1, and index 6 gives 0, so index 6 is highlighted. If no match
		// is found, nothing is added.
		int parenthesisCount = 1;

		String text = jTxtComponent.getText();
		char charac = text.charAt(offset);

		switch (charac) {
		case '(':
			wantedChar = ')';
			ascending = true;
			break;
		case ')':
			wantedChar = '(';
			ascending = false;
			break;
		case '{':
			wantedChar = '}';
			ascending = true;
			break;
		case '}':
			wantedChar = '{';
			ascending = false;
			break;

		default:
			throw new BadLocationException("Unrecognized parenthesis : " + charac, offset);
		}

		int i = offset + (ascending ? 1 : -1);
		while (ascending ? i < text.length() : i >= 0) {
			char foundChar = text.charAt(i);
			if (foundChar == charac) {
				parenthesisCount++;
			} else if (foundChar == wantedChar) {
				parenthesisCount--;
			}

			if (parenthesisCount == 0) {
				jTxtComponent.getHighlighter().addHighlight(i, i + 1, DefaultHighlighter.DefaultPainter);
				return;
			}

			i += ascending ? 1 : -1;
		}
	}

	private void doCstFuncHighlight(int offset, JTextComponent jTxtComponent) throws BadLocationException {
		String txt = jTxtComponent.getText();
		String selectedTxt = jTxtComponent.getSelectedText();
		
		// Positions outside the text count as boundaries; letters, digits, '_' and '.' count as
		// word characters.
		IntPredicate isCharAtIdxDelimiter = index -> {
			if (index < 0 || index >= txt.length()) {
				return true;
			}
			char charac = txt.charAt(index);
			return !Character.isLetterOrDigit(charac) && charac != '_' && charac != '.';
		};
		
		// Occurrences are only searched when the selection itself stands as a whole word.
		if (!isCharAtIdxDelimiter.test(offset - 1) || !isCharAtIdxDelimiter.test(offset +selectedTxt.length())) {
			return;
		}
		
		int idx = 0;
		// The scan runs left to right and always jumps past each hit, so overlapping occurrences
		// are skipped and the selection's own position is never highlighted twice.
		while (txt.substring(idx).contains(selectedTxt)) {
			idx = txt.indexOf(selectedTxt, idx);
			
			if (idx != offset && isCharAtIdxDelimiter.test(idx -1) && isCharAtIdxDelimiter.test(idx+selectedTxt.length())) {
				jTxtComponent.getHighlighter().addHighlight(idx, idx + selectedTxt.length(), DefaultHighlighter.DefaultPainter);
				idx+=selectedTxt.length();
			} else {
				idx+=selectedTxt.length();
			}
		}
	}
	
	/**
	 * The instance is created lazily on the first sharedInstance call, and the manager passed to
	 * later calls is ignored.
	 */
	private static JTextComponentHighlighter highlighterInstance;  

	public static JTextComponentHighlighter sharedInstance(DataManager mng) {
		if (highlighterInstance == null) {
			highlighterInstance = new JTextComponentHighlighter(mng);
		}
		return highlighterInstance;
	}
}
