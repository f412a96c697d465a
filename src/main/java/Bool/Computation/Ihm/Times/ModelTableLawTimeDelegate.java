/*
 * Supplies four table columns for a law's time points: the selected algorithm, the point count,
 * the points and a chart button. Reading any cell first calls compute, which runs the stored
 * algorithm (V0 when none is set) only when no point list is stored. Values are thus computed
 * lazily and cached as logical properties. Changing the algorithm stores it and clears the points
 * in one command, so the next read recomputes them.
 */
package Bool.Computation.Ihm.Times;

import Bool.Doc.FailureMode;

import Cvt.Action.GrifAbstractAction;
import Cvt.Box.DefaultBoxDialogEx;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.CmdModifierArray;
import Cvt.Logical.Logical;
import Cvt.TableLog.Delegates.ModelTableLogDelegate;
import Cvt.TableLog.ModelTableLogAbstract;
import Cvt.TableLog.ModelTableLogUtils;

import Util.Exception.GrifException;
import Util.Exception.GrifRuntimeException;
import Util.Swing.Table.CvtListTableModel;
import Util.Swing.Table.Editor.ButtonEditor;
import Util.Swing.Table.Renderer.ButtonRenderer;
import Util.Swing.Table.Renderer.CvtTableCellRenderer;
import Util.Xml.HtmlTableUtilities;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class ModelTableLawTimeDelegate extends ModelTableLogDelegate
{
  /**
   * Column indices local to the delegate; ModelTableLawTime subtracts its first time column from
   * table indices before passing them here.
   */
  private static final int ALGO = 0;
  private static final int NB_POINTS = 1;
  private static final int POINTS = 2;
  private static final int BTN_CHART = 3;

  public ModelTableLawTimeDelegate(ModelTableLogAbstract baseTableModel)
  {
    super(baseTableModel);
  }

  @Override
  public CmdLogModifier getModificationCommand(
      Object item,
      Logical log,
      int c) throws GrifException, GrifRuntimeException
  {
    if (c == ALGO)
    {
      FMTimeAlgo algo = (FMTimeAlgo) item;
      // Compatibility is checked against the document's mission time; a rejected strategy throws
      // instead of producing a command.
      if (!algo.getAlgo().isCompatible(log))
        throw new GrifException("Incompatible law");
      CmdModifierArray cmdModifierArray =
          new CmdModifierArray(getDoc());
      cmdModifierArray.add(new CmdLogChgDataProperty(
          getDoc(), log,
          FMTimeAlgo.PROP_TIME_ALGO, item));
      // Setting the points to null is what makes compute rebuild them with the new algorithm on
      // the next getValueAt.
      cmdModifierArray.add(new CmdLogChgDataProperty(
          getDoc(), log,
          FMTimeAlgo.PROP_TIME_POINTS, null));
      return cmdModifierArray;
    }
    // Any other column returns null, meaning no modification command.
    return null;
  }

  @Override
  public int getColumnCount()
  {
    return 4;
  }

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    return columnIndex == ALGO || columnIndex == BTN_CHART;
  }

  @Override
  public String getColumnName(int column)
  {
    switch (column)
    {
    case ALGO:
      return "Algorithm";
    case NB_POINTS:
      return "# Pts";
    case POINTS:
      return "Points";
    case BTN_CHART:
      return "Display chart";
    default:
      return super.getColumnName(column);
    }
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    assert _dataManager != null;

    Logical log = getLogical(rowIndex);

    assert log != null;

    // If the algorithm rejects the law or the logical is not a FailureMode, no points are stored,
    // so compute runs again on every read and the count shows 0.
    compute(log);

    switch (columnIndex)
    {
    case ALGO:
      return log.getOrDefault(FMTimeAlgo.PROP_TIME_ALGO, FMTimeAlgo.V0);
    case NB_POINTS:
      return log.getOrDefault(FMTimeAlgo.PROP_TIME_POINTS, new ArrayList<>())
          .size();
    case POINTS:
      return log.getOrDefault(FMTimeAlgo.PROP_TIME_POINTS, new ArrayList<>());
    case BTN_CHART:
      // A new action is built on each read; triggering it passes this failure mode to PlotLawPanel
      // inside a modal 1024 by 600 dialog.
      return new GrifAbstractAction("GLOBAL_DOTS")
      {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          final PlotLawPanel panel =
              new PlotLawPanel((FailureMode) log);

          DefaultBoxDialogEx box =
              new DefaultBoxDialogEx(null, panel);
          box.setPreferredSize(new Dimension(1024, 600));
          box.DoModal();
        }
      };
    }

    return null;
  }

  public void compute(Logical log)
  {
    List<Double> times =
        log.getLstProperty(FMTimeAlgo.PROP_TIME_POINTS, Double.class);

    // Only a missing list triggers computation; a stored list, even an empty one, is kept as it
    // is.
    if (times == null)
      log.getOrDefault(FMTimeAlgo.PROP_TIME_ALGO, FMTimeAlgo.V0)
        .computeTimes(log);

  }

  @Override
  public Class<?> getColumnClass(int columnIndex)
  {

    switch (columnIndex)
    {
    case ALGO:
      return FMTimeAlgo.class;
    case NB_POINTS:
      return Integer.class;
    case POINTS:
      return List.class;
    case BTN_CHART:
      return GrifAbstractAction.class;
    default:
      return super.getColumnClass(columnIndex);
    }
  }

  @Override
  public TableCellRenderer getColumnCellRenderer(int column)
  {
    if (column == POINTS)
    {
      return new CvtTableCellRenderer()
      {
        @Override
        protected String getText(JTable table, Object value,
            boolean isSelected, boolean hasFocus,
            int tableRow, int tableColumn)
        {
          // Only the first 25 points are shown; for example, 40 points display indices 0 to 24 as
          // text joined by commas.
          List<Double> lst = (List<Double>) value;
          int n = 25;
          List<Double> filter = lst.size() < n ? lst :
            lst.subList(0, n);
          return filter.stream().map(String::valueOf)
              .collect(Collectors.joining(", "));
        }

        @Override
        protected String getToolTipText(JTable table, Object value,
            boolean isSelected, boolean hasFocus,
            int tableRow, int tableColumn)
        {
          @SuppressWarnings("unchecked")
          List<Double> lst = (List<Double>) value;
          int n = 25;
          List<Double> filter = lst.size() < n ? lst :
            lst.subList(0, n);

          // The tooltip renders the same first 25 points as an HTML table.
          TableModel tablemodel =
              new CvtListTableModel<>(filter, true, null, null);

          return HtmlTableUtilities.toHtmlTable(
              tablemodel, true);
        }
      };
    }
    else if (column == BTN_CHART)
      return new ButtonRenderer();
    return super.getColumnCellRenderer(column);
  }

  @Override
  public TableCellEditor getColumnCellEditor(int i)
  {
    // The combo lists every FMTimeAlgo constant; an incompatible choice is refused later by
    // getModificationCommand.
    if (i == ALGO)
      return ModelTableLogUtils.createEnumCombo(FMTimeAlgo.values());
    else if (i == BTN_CHART)
      return new ButtonEditor();
    return super.getColumnCellEditor(i);
  }

  @Override
  public int getColPreferedSize(int col)
  {
    // Preferred widths per delegate column; other indices fall back to the base delegate.
    switch (col)
    {
    case ALGO:
      return 200;
    case NB_POINTS:
      return 30;
    case POINTS:
      return 500;
    case BTN_CHART:
      return 30;
    default:
      return super.getColPreferedSize(col);
    }
  }
}
