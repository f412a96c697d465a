/*
 * Provides static helpers that wire a CvtTextComponent to shared singletons: the completion-hint
 * service, the tooltip evaluator and the highlighter. Each helper registers the component with the
 * singleton and, for completion and tooltips, also hands that singleton to the component.
 * Completion can come from a DataManager, a single property key or a fixed collection. It also
 * builds a regex that matches any function name known to a DataManager.
 */
package Cvt.Util.Swing.textComponent;

import Cvt.Logical.DataManager;

import Util.Swing.textComponent.CvtTextComponent;
import Util.Swing.textComponent.TextCompletionProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.text.JTextComponent;

public abstract class CvtTextComponentFactory {

	public static void init(CvtTextComponent comp, DataManager mng) {
		// init wires completion and tooltips only; highlighting has to be added separately through
		// setHighlighterManager.
		setAutoCompletionManager(comp,  new ManagerCompletion(mng));
		setToolTipManager(comp, mng);
	}

	public static void init(CvtTextComponent comp, DataManager mng, Collection<Object> completionList) {
		setAutoCompletionManager(comp, completionList);
		setToolTipManager(comp, mng);
	}
	
	public static void setToolTipManager(CvtTextComponent comp, DataManager mng) {
		// The evaluator gets a function that returns this same manager whatever argument it is
		// given.
		JTextComponentToolTipEvaluator.sharedInstance().registerComponent(
				(JTextComponent)comp, x -> mng);
		comp.setToolTipManager(JTextComponentToolTipEvaluator.sharedInstance());
	}

	public static void setHighlighterManager(CvtTextComponent comp, DataManager mng) {
		// The shared highlighter keeps the patterns of the first manager it was created with, so a
		// different mng passed here later has no effect.
		JTextComponentHighlighter.sharedInstance(mng).registerComponent((JTextComponent)comp);
	}

	public static void setAutoCompletionManager(CvtTextComponent comp, TextCompletionProvider more) {
		CvtAbstractListIntelliHints.sharedInstance().registerComponent
			((JTextComponent)comp, more);
		comp.setAutoCompletionManager(CvtAbstractListIntelliHints.sharedInstance());
	}

	public static void removeAutoCompletionManager(CvtTextComponent comp) {
		CvtAbstractListIntelliHints.sharedInstance().unregisterComponent((JTextComponent)comp);
		// Removal undoes both halves of setAutoCompletionManager: the shared registration and the
		// component's own reference.
		comp.removeAutoCompletionMng();
	}

	public static void setAutoCompletionManager(CvtTextComponent comp, DataManager mng, int dataType, String propKey) {
		setAutoCompletionManager(comp, new PropStringCompletion(mng, dataType, new String[]{propKey}));
	}

	public static void setAutoCompletionManager(CvtTextComponent comp, Collection<Object> completionList) {
		setAutoCompletionManager(comp, new TextCompletionProvider() {					
			// The hints map is built on first request and then cached for the life of this
			// provider.
			private Map<Class, IntelliHintsHandler> _mapHints;

			public Collection<Object> getCompletionList() {
				return completionList;
			}

			@Override
			public Map<Class, IntelliHintsHandler> getMapIntelliHints() {
				if (_mapHints == null) {
					_mapHints = createMapIntelliHints();
				}
				return _mapHints;
			}
		});
	}

	/**
	 * With functions sum and max this builds \b(sum|max)\b. A null manager or an empty list gives
	 * \b()\b, which can never fully match non-empty text.
	 */
	public static java.util.regex.Pattern createPatternFunctions(DataManager mng) {
		List<String> functions = mng==null?new ArrayList<>():mng.getEvaluateHelper().getFunctions();
		StringBuilder pattern = new StringBuilder("\\b(");
		boolean added = false;
		for (String function : functions) {
			if (added)
				pattern.append("|");
			pattern.append(function);
			added = true;
		}
		pattern.append(")\\b");
		return Pattern.compile(pattern.toString());
	}
}
