/*
 * Extends the law table with the four time-point columns of ModelTableLawTimeDelegate appended
 * after the base columns. Each column-level query checks whether the index is at or past
 * TIMES_FIRST_IDX. If so, it forwards the query to the delegate with the index shifted down by
 * that offset; otherwise it goes to ModelTableLaw.
 */
package Bool.Computation.Ihm.Times;

import Bool.Tables.ModelTableLaw;

import Cvt.Appl;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Document;
import Cvt.Logical.Event.LogEvent;
import Cvt.Logical.Logical;

import Util.Exception.GrifException;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class ModelTableLawTime extends ModelTableLaw
{
  /**
   * Example: if ATTRIBUTS_FIRST_IDX is 5, table column 7 becomes delegate column 2, the points
   * list.
   */
  private final int TIMES_FIRST_IDX = ATTRIBUTS_FIRST_IDX;

  private ModelTableLawTimeDelegate timeDelegate =
      new ModelTableLawTimeDelegate(this);

  // --------------------------------------------------------------------------
  // Constructeurs / Destructeurs
  // --------------------------------------------------------------------------
  public ModelTableLawTime(Appl appl, int... dataTypes)
  {
    super(appl, false, false, dataTypes);
  }
  
  public ModelTableLawTimeDelegate getDelegateLawTime()
  {
    return timeDelegate;
  }
  
  @Override
  public void changeDoc(Document doc)
  {
    super.changeDoc(doc);
    // The delegate reads logicals through its own data manager and asserts it is set in
    // getValueAt, so it must follow every document change.
    timeDelegate.setDataManager(getDataManager());
  }

  @Override
  public void modified(LogEvent... evts)
  {
    super.modified(evts);
  }

  @Override
  public int getColumnCount()
  {
    return super.getColumnCount() + timeDelegate.getColumnCount();
  }

  @Override
  public int[] getDefaultCols()
  {
    int colsCount = getColumnCount();
    // Every column, base and delegate, is listed as a default in index order.
    int[] cols = new int[colsCount];

    for (int j = 0; j < colsCount; ++j)
    {
      cols[j] = j;
    }
    return cols;
  }

  @Override
  public Class getColumnClass(int column)
  {
    if (column >= TIMES_FIRST_IDX)
      return timeDelegate.getColumnClass(column - TIMES_FIRST_IDX);
    else
      return super.getColumnClass(column);
  }

  @Override
  public String getColumnName(int column)
  {
    if (column >= TIMES_FIRST_IDX)
      return timeDelegate.getColumnName(column - TIMES_FIRST_IDX);
    else
      return super.getColumnName(column);
  }

  @Override
  public boolean isCellEditable(int row, int column)
  {
    // Outside create mode nothing is editable; in create mode only the delegate's algorithm and
    // chart columns are, since base columns always return false here.
    if (!_appl.getCurrentMode().isCreateMode())
      return false;

    if (column >= TIMES_FIRST_IDX)
    {
      return timeDelegate.isCellEditable(row, column - TIMES_FIRST_IDX);
    }
    return false;
  }

  @Override
  public boolean hideIfDisable(int row, int column)
  {
    if (column >= TIMES_FIRST_IDX)
    {
      return timeDelegate.hideIfDisable(row, column - TIMES_FIRST_IDX);
    }
    return super.hideIfDisable(row, column);
  }


  @Override
  public Object getValueAt(int row, int column)
  {
    Logical log = getLogical(row);

    // Rows without a logical yield null before either the base model or the delegate is asked.
    if (log == null)
      return null;
    
    if (column >= TIMES_FIRST_IDX)
    {
      return timeDelegate.getValueAt(row, column - TIMES_FIRST_IDX);
    }
    return super.getValueAt(row, column);
  }

  
  @Override
  public CmdLogModifier getModificationCommand(Object value,
      Logical log , int column) throws GrifException
  {
    // For the algorithm column the delegate may throw GrifException when the chosen strategy
    // rejects the law.
    if (column >= TIMES_FIRST_IDX)
      return timeDelegate.getModificationCommand(value,
          log, column - TIMES_FIRST_IDX);
    return super.getModificationCommand(value, log, column);
  }

  @Override
  public TableCellEditor getColumnCellEditor(int column)
  {
    if (column >= TIMES_FIRST_IDX)
      return timeDelegate.getColumnCellEditor(column - TIMES_FIRST_IDX);
    return super.getColumnCellEditor(column);
  }

  @Override
  public TableCellRenderer getColumnCellRenderer(int column)
  {
    if (column >= TIMES_FIRST_IDX)
      return timeDelegate.getColumnCellRenderer(column - TIMES_FIRST_IDX);
    return super.getColumnCellRenderer(column);
  }

  @Override
  public boolean isVisible(int column)
  {
    if (column >= TIMES_FIRST_IDX)
      return timeDelegate.isVisible(column - TIMES_FIRST_IDX);
    return super.isVisible(column);
  }


  @Override
  public String getFullSavingProperty()
  {
    return "LawsTimes";
  }
}
