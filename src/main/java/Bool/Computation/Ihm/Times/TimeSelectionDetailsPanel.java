/*
 * Lets the user enter an automatic time value and shows the time points that follow from it, for
 * the logicals with an editable law. copyToCtrl loads the value from the document options into the
 * field and installs this panel as a logical listener; onClosing removes that listener. Editing
 * the field writes the value back to the options, then runs autoPoints (which picks a time
 * algorithm per row) and updateTimes (which gathers the points). Those points are kept in the
 * shared sorted set `times` and shown as a count and a comma list. A law change clears a row's
 * cached points and rebuilds the list.
 */
package Bool.Computation.Ihm.Times;

import Bool.Doc.FailureMode;
import Bool.Res.ResAralia;
import Bool.Tables.Delegates.ModelTableLogLawDelegate;

import Cvt.Appl;
import Cvt.Box.BoxDialogEXPanel;
import Cvt.Document;
import Cvt.Logical.Event.LogEvent;
import Cvt.Logical.Event.LogListener;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.TableLog.CvtJXTableLog;

import Util.Appl.Option.OptionsToolsInterface;
import Util.Exception.DialogException;
import Util.Math.Interval;
import Util.Math.TimeUnit;
import Util.Swing.CvtJPanel;
import Util.Swing.CvtJTextArea;
import Util.Swing.CvtJTextField;
import Util.Swing.CvtSplitPane;
import Util.Swing.GBC;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.RowFilter;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class TimeSelectionDetailsPanel extends BoxDialogEXPanel implements LogListener {
	private Document _doc;
	private JLabel _autoPtsLbl;
	private CvtJTextField _autoPtsCtrl;
	/**
	 * Gate for the field's document listener. copyToCtrl clears it while filling the field itself,
	 * so loading the dialog does not write the option back or run the recomputation from the
	 * listener.
	 */
	private boolean _updateMissionTimeListener = true;

	private JLabel _autoPtsUnitLbl;

	private CvtJXTableLog _tableCtrl;

	private CvtJTextArea _timesCtrl;
	private JLabel _nbPointsCtrl;

	/**
	 * Holds every time point that updateTimes collected, with no duplicates and in ascending
	 * order. Equal values from different rows collapse into one, and the text output is already
	 * sorted.
	 */
	private final TreeSet<Double> times = new TreeSet<>();

	public TimeSelectionDetailsPanel(Document doc) {
		_doc = doc;
	}

	/**
	 * When the unit is HOUR, the text area content is returned as shown. For any other unit, each
	 * stored value goes through fromStandardValue into a new TreeSet, which keeps the list sorted,
	 * and the values are joined with ", ".
	 */
	public String getTimes() {
		OptionsToolsInterface opt = _doc.getDocOptions();
		TimeUnit unitTimes = TimeUnit.getUnit((String) opt.getProperty("Aralia", "TimesUnit"));
		if (unitTimes == TimeUnit.HOUR) {
			return _timesCtrl.getText();
		}
		// convert the stored times into the user's unit
		TreeSet<Double> timesInUserUnit = new TreeSet<>();
		times.forEach(t -> timesInUserUnit.add(unitTimes.fromStandardValue(t)));
		return timesInUserUnit.stream().map(String::valueOf).collect(Collectors.joining(", "));
	}

	@Override
	public void copyFromCtrl() throws DialogException {
	}

	@SuppressWarnings("serial")
	@Override
	public void doCreate() {
		_autoPtsLbl = new JLabel(ResAralia.getString("DLG_DATABOX_AUTO_TIMES"));
		_autoPtsCtrl = new CvtJTextField(8);
		_autoPtsCtrl.setPreferredSize(new Dimension(100, 20));
		_autoPtsCtrl.setMinimumSize(new Dimension(100, 20));
		_autoPtsCtrl.setHorizontalAlignment(SwingConstants.RIGHT);
		_autoPtsUnitLbl=new JLabel();
		_autoPtsCtrl.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				updateMissionTime();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				updateMissionTime();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				updateMissionTime();
			}

			// The text is parsed as a value in the positive interval. If parsing fails, the
			// DialogException is caught and nothing happens, so an incomplete or invalid entry
			// leaves the option and the table unchanged.
			private void updateMissionTime() {
				if (!_updateMissionTimeListener) return;
				try {
					double time = _autoPtsCtrl.getDouble(Interval.POSITIV_INTERVAL, ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"));
					OptionsToolsInterface opt = _doc.getDocOptions();
					// The value is stored with the prefix "auto ", so 100.0 becomes "auto 100.0";
					// copyToCtrl reads it back with getMaximumTimeWithoutUnit.
					opt.setProperty("Aralia", "Times", "auto " + time);
					// autoPoints must run before updateTimes, so that each row's recomputed points
					// already exist when they are collected.
					autoPoints();
					updateTimes();
				} catch (DialogException de) {
				}
			}
		});


		ModelTableLawTime model = new ModelTableLawTime(Appl.getAppl(), 10, 20, 40, 48, 30, 31, 300, 53);
		model.init();
		model.refreshDoc(_doc);

		_tableCtrl = new CvtJXTableLog(model);
		_tableCtrl.getTableHeader().adjustHeight();

		_tableCtrl.setPreferredScrollableViewportSize(new Dimension(1024, 600));
		// Only logicals whose law isLawEditable stay visible. autoPoints and updateTimes both walk
		// view rows, so hidden logicals contribute no points.
		_tableCtrl.setDevRowFilter(new RowFilter<ModelTableLawTime, Integer>() {
			@Override
			public boolean include(Entry<? extends ModelTableLawTime, ? extends Integer> entry) {
				Logical log = entry.getModel().getLogical(entry.getIdentifier());
				return ModelTableLogLawDelegate.isLawEditable(log);
			}
		});

		CvtJPanel timesPanel = new CvtJPanel();
		timesPanel.add(new JLabel("# Pts :"), new GBC(0, 0).setFill(GridBagConstraints.NONE).setWeight(0, 0).setInsets(5));
		timesPanel.add(_nbPointsCtrl = new JLabel("0"), new GBC(1, 0).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0).setInsets(5));
		_timesCtrl = new CvtJTextArea();
		_timesCtrl.setLineWrap(true);
		_timesCtrl.setWrapStyleWord(true);
		timesPanel.add(new JScrollPane(_timesCtrl), new GBC(0, 1, 2, 1).setFill(GridBagConstraints.BOTH).setWeight(100, 100).setInsets(5));

		CvtSplitPane splitPane = new CvtSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(_tableCtrl), timesPanel);
		splitPane.setDividerLocationFromTop(500);

		add(_autoPtsLbl, new GBC(0, 0).setFill(GridBagConstraints.NONE).setWeight(0, 0).setInsets(5));
		add(_autoPtsCtrl, new GBC(1, 0).setFill(GridBagConstraints.HORIZONTAL).setWeight(0, 0).setInsets(5));
		add(_autoPtsUnitLbl, new GBC(2, 0).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0).setInsets(5).setAnchor(GridBagConstraints.WEST));

		add(splitPane, new GBC(0, 1, 3, 1).setFill(GridBagConstraints.BOTH).setWeight(100, 100));
	}

	@Override
	public void copyToCtrl() {
		OptionsToolsInterface opt = _doc.getDocOptions();
		TimeUnit unitTimes = TimeUnit.getUnit((String) opt.getProperty("Aralia", "TimesUnit"));
		String optTimes = (String) opt.getProperty("Aralia", "Times");

		_updateMissionTimeListener = false;
		try {
			_autoPtsUnitLbl.setText(unitTimes.getSymbol());
			// Setting the text fires the document listener, which returns early because of the
			// flag cleared above; autoPoints and updateTimes are then called directly.
			_autoPtsCtrl.setText("" + TimeUnit.getMaximumTimeWithoutUnit(optTimes, 0));
			autoPoints();
			updateTimes();
		} finally {
			// Restored in finally, so an exception during loading cannot leave the listener off
			// for later user edits.
			_updateMissionTimeListener = true;
		}

		_doc.getLogicalManager().addLogicalListener(this);		
	}

	@Override
	public void onClosing() {
		super.onClosing();
		_doc.getLogicalManager().removeLogicalListener(this);
	}

	/**
	 * For each visible row, FMTimeAlgo.V1 computes the times when the algorithm reports the
	 * logical as compatible with the current mission time; otherwise V0_ALL does.
	 * fireTableDataChanged then refreshes the table.
	 */
	private void autoPoints() {
		ModelTableLawTime model = (ModelTableLawTime)_tableCtrl.getModel();
		double missionTime = FMTimeAlgo.getMissionTime(_doc);
		FMTimeAlgoTPS algoTPS = (FMTimeAlgoTPS) FMTimeAlgo.V1.getAlgo();
		for (int i = 0; i < _tableCtrl.getRowCount(); i++) {
			Logical log = model.getLogical(_tableCtrl.convertRowIndexToModel(i));
			if (algoTPS.isCompatible(log, missionTime)) {
				FMTimeAlgo.V1.computeTimes(log);
			} else {
				FMTimeAlgo.V0_ALL.computeTimes(log);
			}
		}
		model.fireTableDataChanged();
	}

	/**
	 * Rows tagged V1 do not add points directly. They add test times to one set and raise
	 * lambdaMax. Both are then fed to algoTPS.computeTimes, whose result joins the other rows'
	 * points.
	 */
	private void updateTimes() {
		times.clear();

		ModelTableLawTime model = (ModelTableLawTime)_tableCtrl.getModel();

		TreeSet<Double> testsTimes = new TreeSet<>();
		double missionTime = FMTimeAlgo.getMissionTime(_doc);
		double lambdaMax = Double.MIN_VALUE;
		FMTimeAlgoTPS algoTPS = (FMTimeAlgoTPS) FMTimeAlgo.V1.getAlgo();
		for (int i = 0; i < _tableCtrl.getRowCount(); i++) {
			Logical log = model.getLogical(_tableCtrl.convertRowIndexToModel(i));
			// A row with no stored algorithm property is treated as V0.
			FMTimeAlgo algoType = log.getOrDefault(FMTimeAlgo.PROP_TIME_ALGO, FMTimeAlgo.V0);
			if (algoType==FMTimeAlgo.V1) {
				testsTimes.addAll(algoTPS.getTestTimes(log, missionTime));
				lambdaMax = Math.max(lambdaMax, algoTPS.getLambda(log));
			} else {
				List<Double> points = log.getLstProperty("$PROP_TIME_POINTS", Double.class);
				// The point list is missing on first use or after modified cleared it. It is
				// computed on demand and read again; if it is still null, the row adds nothing.
				if (points==null) {
					algoType.computeTimes(log);
					points = log.getLstProperty("$PROP_TIME_POINTS", Double.class);
				}
				if (points!=null)
					times.addAll(points);
			}
		}
		TreeSet<Double> abaquesTimes = algoTPS.computeTimes(testsTimes, lambdaMax, missionTime);
		times.addAll(abaquesTimes);
		// Mission time is always added, so the displayed count is at least 1.
		times.add(missionTime);

		_nbPointsCtrl.setText(""+times.size());
		_timesCtrl.setText(times.stream().map(String::valueOf).collect(Collectors.joining(", ")));
	}

	@Override
	public void willBeAdded(LogEvent... evts) {
	}

	@Override
	public void added(LogEvent... evts) {
	}

	@Override
	public void willBeRemoved(LogEvent... evts) {
	}

	@Override
	public void removed(LogEvent... evts) {
	}

	@Override
	public void willBeModified(LogEvent... evts) {
	}

	@Override
	public void modified(LogEvent... evts) {
		// Only events touching the "Law" property of FailureMode logicals matter. Each such
		// logical loses its cached points, so updateTimes recomputes them, and a stored algorithm
		// choice that is no longer compatible with the new law is cleared.
		List<Logical> logs = LogEvent.concernProperty(FailureMode.class, "Law", evts);
		for (Logical log : logs) {
			log.setProperty("$PROP_TIME_POINTS", null);

			FMTimeAlgo typeAlgo=log.getEnumProperty("$PROP_TIME_ALGO", FMTimeAlgo.class);
			if (typeAlgo!=null && !typeAlgo.getAlgo().isCompatible(log))
				log.setProperty("$PROP_TIME_ALGO", null);
		}
		updateTimes();
	}

	@Override
	public void modified(int type) {
	}

	@Override
	public void structureChange(int type) {
	}
}
