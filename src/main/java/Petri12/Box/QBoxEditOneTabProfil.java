/*
 * A dialog for editing a tabulated profile logical. copyToCtrl fills the type label, the optional
 * variable-creation fields, the discretization steps panel and a table model built from _args,
 * _cols and _colCount. copyFromCtrl validates the controls and writes them back into those fields,
 * gathering any commands produced into _cmds. The visibility flags are read both when createPanel
 * lays out the dialog and in copyToCtrl/copyFromCtrl, so they must keep the same values between
 * those calls. A custom paste handler adjusts column names and the last cell of each row for
 * TIME_VALUE_LOOP profiles.
 */
package Petri12.Box;

import Cvt.Box.BoxEditLogNameIDDesc;
import Cvt.Cmd.CmdArray;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsVerifyHelper;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.Swing.table.CvtJXTable;
import Cvt.Util.Swing.table.ListOfValueTablePanel;

import Petri12.Doc.ProfilsType;
import Petri12.Doc.QLogTabProfils;
import Petri12.Res.ResPetri12;

import Util.Bean.CvtLong;
import Util.Exception.DialogException;
import Util.Exception.GrifException;
import Util.Logging.GRIFMessages;
import Util.Swing.CvtJPanel;
import Util.Swing.CvtJTextField;
import Util.Swing.GBC;
import Util.Swing.ToggleBorderLayout;
import Util.Xml.HtmlTableHandlerForTableModel;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.xml.sax.SAXException;

public class QBoxEditOneTabProfil extends BoxEditLogNameIDDesc
{
	protected JLabel               _typeCtrl;
	protected JCheckBox            _varCtrl;
	protected CvtJTextField        _varNameCtrl;
	
	/**
	 * Copied into the controls by copyToCtrl and read back by copyFromCtrl only while the variable
	 * panel is shown.
	 */
	public String                  _createVarName = "";
	public boolean                 _createVar     = false;

	/**
	 * Step value of the discretization; copyFromCtrl stores "0" here when the steps checkbox is
	 * unchecked.
	 */
	public String                  _steps;
	protected JCheckBox            _withStepCtrl;
	protected JComboBox<String>    _stepsCtrl;
	protected JPanel               _stepsPanel;
	/**
	 * Combined with log.canBeDiscretized() in copyToCtrl, so the steps panel shows only when both
	 * are true.
	 */
	protected boolean              _stepsPanelVisible = true;
	
	/**
	 * Stays null until createTabPanel runs; copyToCtrl and copyFromCtrl dereference it.
	 */
	protected ListOfValueTablePanel _tabPanel      = null;
	protected boolean               _withColumnEdition = true;

    protected boolean               _headerPanelVisible = true;
    protected boolean               _varPanelVisible    = false;
    protected boolean               _valuesEditable     = true;
	
	/**
	 * _args, _cols and _colCount feed the table model in copyToCtrl and are replaced by
	 * copyFromCtrl; _colCount must be set before copyToCtrl, which calls _colCount.Int().
	 */
	protected List<FormatLogicals> _args;
	protected List<FormatLogicals> _cols;
	protected CvtLong             _colCount;
	/**
	 * Commands gathered while verifying the values; null after copyFromCtrl when none were added.
	 */
	protected CmdArray            _cmds;
	
	
	public QBoxEditOneTabProfil(Window parent)
	{
		super(parent);
		this.setPreferredSize(new Dimension(450,600));
	}

	
	@Override
	protected void createCtrlComponents()
	{
		// The listener is added after super.createCtrlComponents, which creates _ctrlName.
		super.createCtrlComponents();
		// garde le nom de la variable synchronise avec le nom
		_ctrlName.getDocument().addDocumentListener(new DocumentListener()
			{

				@Override
				public void removeUpdate(DocumentEvent e)
				{
					updateVar();
				}

				@Override
				public void insertUpdate(DocumentEvent e)
				{
					updateVar();
				}

				@Override
				public void changedUpdate(DocumentEvent e)
				{
					// do nothing
				}

				public void updateVar()
				{
					// Only a variable name ending in "_Var" follows the name, so a name the user
					// typed without that suffix is kept; e.g. name "Pump" with var "Pum_Var"
					// becomes "Pump_Var" on the next insert.
					if(_varNameCtrl.getText().endsWith("_Var"))
							_varNameCtrl.setText(_ctrlName.getText()+"_Var");
				}
			});
		}
	
	
	/**
	 * These flags are read by createPanel and the copy methods, so set them before the panel is
	 * built.
	 */
	public void headerPanelVisible(boolean visible)
	{
	    _headerPanelVisible = visible;
	}
	public void varPanelVisible(boolean visible)
    {
        _varPanelVisible = visible;
    }
	
	public void setValuesEditable(boolean editableValues)
	{
	    _valuesEditable = editableValues;
	}
	
	public void setStepsPanelVisible(boolean visible)
	{
	    _stepsPanelVisible = visible;
	}
	
	public void setWithColumnEdition(boolean _withColumnEdition)
	{
		this._withColumnEdition = _withColumnEdition;
	}
	
	public void setArgs(List<FormatLogicals> args)
	{
		// The assert only checks when assertions are enabled; otherwise null is stored.
		assert args != null;
		_args = args;
	}

	public List<FormatLogicals> getArgs()
	{
		return _args;
	}
	
	public List<FormatLogicals> getCols()
	{
		return _cols;
	}
	
	public void setCols(List<FormatLogicals> cols)
	{
		_cols = cols;
	}
	
	public CvtLong getColCount()
	{
		return _colCount;
	}

	
	public void setColCount(CvtLong colCount)
	{
		_colCount = colCount;
	}

	/**
	 * Returns null before copyFromCtrl or when it produced no command.
	 */
	public CmdArray getCmdAlreadyDone()
	{
		return _cmds;
	}

	@Override
	protected void copyToCtrl()
	{
	    // Header controls are filled only when the header panel was laid out.
	    if (_headerPanelVisible)
	    {
            super.copyToCtrl();
        }
		if (_varPanelVisible)
		{
            _varCtrl.setSelected(_createVar);
            _varNameCtrl.setText(_createVarName);
        }

		QLogTabProfils log = (QLogTabProfils) _log;
		ProfilsType type = (ProfilsType)log.getProperty("Type");
		_typeCtrl.setText(type.getDesc());
		_typeCtrl.setToolTipText(type.getToolTip());
        // The steps panel is hidden when the log cannot be discretized, and copyFromCtrl then
        // skips the steps.
        boolean stepVisible = log.canBeDiscretized() && _stepsPanelVisible;
		_stepsPanel.setVisible(stepVisible);
		
		if (stepVisible)
		{
			_stepsCtrl.setSelectedItem(_steps);
			boolean isDiscretized =  log.isDiscretized();
			// The box is set to the opposite state and doClick toggles it back to isDiscretized,
			// firing its listeners as a user click would.
			_withStepCtrl.setSelected(!isDiscretized);
			_withStepCtrl.doClick(0); // simule un click pour que la valeue agis
		}

		QTabProfilsTableModel model = createTableModel();
		model.init(type, _colCount.Int(), _args, _cols, -1, false);
		// Column editing is offered only for time-value profiles, whatever _withColumnEdition
		// says.
		_tabPanel.setWithColumnEdition(_withColumnEdition && type.isTimeValueProfile());
		_tabPanel.init(model);
		// Loop profiles may not reorder columns because canColumnBeDeleted and the paste handler
		// give the first and last columns fixed roles.
		_tabPanel.getTable().getTableHeader().setReorderingAllowed(!((QLogTabProfils) _log).isLoopProfile());
		_tabPanel.getTable().setEditable(_valuesEditable);
	}

	/**
	 * Overridable factory so subclasses can supply their own table model.
	 */
	protected QTabProfilsTableModel createTableModel()
    {
        return new QTabProfilsTableModel();
    }

    @Override
	protected void copyFromCtrl() throws DialogException
	{
		// Called before reading so that a cell still being edited is not lost.
		_tabPanel.getTable().fireEditingStopped();
		if (_headerPanelVisible)
		{
			super.copyFromCtrl(); // verif name etc ...
		}
		if (_varPanelVisible)
		{
            _createVar = _varCtrl.isSelected();
            _createVarName = _varNameCtrl.getText();
            if (_createVar)
            {
                GRIFMessages msgs = new GRIFMessages();
                // The variable name is checked in the same namespace that findByNamespace searches
                // below.
                if (!_mng.verifyName(msgs, 100, _createVarName))
                {
                    throw new DialogException(msgs, _varNameCtrl);
                }

                // The duplicate-name check runs only when the application option
                // Paste/Nonameconflict is true.
                if (((Boolean)_mng.getDoc().getAppl().getApplOptions()
                    .getProperty("Paste", "Nonameconflict")).booleanValue())
                {
                    Logical found = _mng.findByNamespace(
                        100, _createVarName);
                    if (found != null)
                        throw new DialogException(ResCvt.getString(
                            "VERIFY_DATA_NAME_ALREADY_EXISTS"), _varNameCtrl);
                }
            }
			
				
		}
		FormatLogsVerifyHelper   helper = getVerifyHelper();  // verifications avec les parent
		// A fresh command list on each call; the step verification and model.getArgs add to it.
		_cmds = new CmdArray(_mng.getDoc()); 
		if (_stepsPanel.isVisible())
		{
			boolean isDiscretized =  _withStepCtrl.isSelected();
			// An unchecked box stores "0" without any syntax check; a checked box must pass
			// verifySyntax.
			String value = isDiscretized ? (String)_stepsCtrl.getSelectedItem(): "0";
			if (isDiscretized)
			{
				try
				{
					helper.verifySyntax(_mng,_cmds,false, 1, false,value);
				}
				catch (GrifException e)
				{
					// The syntax error is reported against the steps combo box so the dialog can
					// point to it.
					throw new DialogException(e, _stepsCtrl);
				}
			}
			_steps = value;
			
		}
		
		CvtJXTable table                 = _tabPanel.getTable();
		QTabProfilsTableModel model = (QTabProfilsTableModel)table.getModel();
		// on recupere les args 
		
		_args = model.getArgs(table,_mng, _cmds, _args);
		if (_cmds.sizeOfCmds() == 0) _cmds = null;
		_cols  = model.getCols();
		
		QLogTabProfils log = (QLogTabProfils) _log;
		
		// Loop profiles carry an extra next-phase column that is not counted; e.g. a loop table
		// with 4 columns gives 3, and one with 2 columns gives 1 and is rejected.
		int colCount =  log.isLoopProfile() ? model.getColumnCount()-1: model.getColumnCount();
		if (colCount <= 1) throw new DialogException(ResCvt.getString("VERIFY_MISSING_COLUMN"), _tabPanel.getTable());
		_colCount = new CvtLong(colCount);
		// Creating a variable needs at least one row of values.
		if (_varPanelVisible && _createVar && _args.isEmpty())
			throw new DialogException(ResCvt.getString("VERIFY_DEFINE_EMPTY"), _tabPanel.getTable());

	}

	/**
	 * Overridable so subclasses can verify against another helper.
	 */
	protected FormatLogsVerifyHelper getVerifyHelper()
    {
        return _mng.getSyntaxVerifyHelper();
    }

    @Override
	protected JComponent createPanel()
	{
		JPanel typePanel = new CvtJPanel(new GridLayout(1, 2));
		_typeCtrl = new JLabel();
		typePanel.add(new JLabel(ResPetri12.getString("DLG_EDIT_TAB_PROFILE_TYPE")));
		typePanel.add(_typeCtrl);

		JPanel varPanel = new CvtJPanel(new ToggleBorderLayout());
		_varCtrl = new JCheckBox(ResPetri12.getString("DLG_EDIT_TAB_PROFILE_CREATE_VAR"));
		_varCtrl.setToolTipText(ResPetri12.getString("DLG_EDIT_TAB_PROFILE_CREATE_VAR_TOOLTIP"));
        JPanel insidePane = new CvtJPanel();
        JLabel varNameLbl = new JLabel(ResPetri12.getString("DLG_EDIT_TAB_PROFILE_CREATE_VAR_NAME"));
		_varNameCtrl = new CvtJTextField();
		insidePane.add(varNameLbl, new GBC(0,0).setAnchor(GBC.WEST).setInsets(5,5,5,5).setFill(GBC.NONE).setWeight(0, 0));
		insidePane.add(_varNameCtrl, new GBC(1,0).setAnchor(GBC.EAST).setInsets(5,5,5,5).setFill(GBC.HORIZONTAL).setWeight(100, 0));
		ToggleBorderLayout.configureEX(varPanel, _varCtrl, insidePane, 0, true);

		_stepsPanel = new CvtJPanel(new ToggleBorderLayout());
		_withStepCtrl = new JCheckBox(ResPetri12.getString("DLG_EDIT_TAB_PROFILE_WITH_STEPS"));
		_withStepCtrl.setToolTipText(ResPetri12.getString("DLG_EDIT_TAB_PROFILE_STEPS_TOOLTIP"));
        JPanel stepsInsidePane = new CvtJPanel();
        JLabel stepsLbl = new JLabel(ResPetri12.getString("DLG_EDIT_TAB_PROFILE_STEPS"));
        stepsLbl.setToolTipText(ResPetri12.getString("DLG_EDIT_TAB_PROFILE_STEPS_TOOLTIP"));
		// Editable so steps outside the defaults can be typed; copyFromCtrl verifies them.
		_stepsCtrl = new JComboBox<String>(QLogTabProfils.DEFAULT_STEPS_VALUES);
		_stepsCtrl.setEditable(true);
		_stepsCtrl.setToolTipText(ResPetri12.getString("DLG_EDIT_TAB_PROFILE_STEPS_TOOLTIP"));
		stepsInsidePane.add(stepsLbl, new GBC(0,0).setAnchor(GBC.WEST).setInsets(5,5,5,5).setFill(GBC.NONE).setWeight(0, 0));
		stepsInsidePane.add(_stepsCtrl, new GBC(1,0).setAnchor(GBC.EAST).setInsets(5,5,5,5).setFill(GBC.HORIZONTAL).setWeight(100, 0));
		ToggleBorderLayout.configureEX(_stepsPanel, _withStepCtrl, stepsInsidePane, 0, true);

		JPanel tabPanel = createTabPanel();
		CvtJPanel panel = new CvtJPanel();
		// Row counter advanced only for panels actually added, so grid rows stay contiguous.
		int grdy = 0;
		if (_headerPanelVisible)
		{
			panel.add(super.createPanel(),	new GBC(0, grdy++).setInsets(5, 5, 0, 5).setFill(
			    GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST).setWeight(
			    100, 0));
			panel.add(createDescPanel(),	new GBC(0, grdy++).setInsets(5, 5, 0, 5).setFill(
		      GBC.BOTH).setAnchor(GBC.NORTHWEST).setWeight(
		      100, 20));
		}
		panel.add(typePanel,		new GBC(0, grdy++).setInsets(5, 5, 0, 5).setFill(
		    GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST).setWeight(
		    100, 0));
		if (_varPanelVisible)
		{
            panel.add(varPanel,        new GBC(0, grdy++).setInsets(5, 5, 0, 5).setFill(
                GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST).setWeight(
                100, 0));
		}
		// Always added; copyToCtrl decides whether it is visible.
		panel.add(_stepsPanel,		new GBC(0, grdy++).setInsets(5, 5, 0, 5).setFill(
		    GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST).setWeight(
		    100, 0));
		panel.add(tabPanel,			new GBC(0, grdy++).setInsets(5, 5, 0, 5).setFill(
      GBC.BOTH).setAnchor(GBC.NORTHWEST).setWeight(
      100, 100));

		return panel;
	}
	
    protected JPanel createTabPanel()
    {
        _tabPanel = new ListOfValueTablePanel()
           {
            @Override
            protected void addEmptyLineEx()
            {
                // Empty lines go through the model so it can build a row suited to the profile
                // type.
                QTabProfilsTableModel model = (QTabProfilsTableModel) table.getModel();
                model.addNewRow();
            }
              @Override
              protected HtmlTableHandlerForTableModel createPasteHandler(JTable table)
              {
                  // Flow profiles do not get columns added automatically when a wider table is
                  // pasted.
                  boolean withAddAutoCol = !((QLogTabProfils) _log).isFlowProfile();
                return new QHtmlPasteHandlerTabProfile(table, this::addEmptyLineEx,withAddAutoCol);
              }
              // TIME_VALUE_LOOP keeps its first and last columns and allows deletion only while
              // more than 4 columns exist; e.g. with 5 columns column 2 can go, with 4 none can.
              // TIME_VALUE keeps column 0 and needs more than 2 columns; other types allow any.
              @Override
              public boolean canColumnBeDeleted(int idxCol)
              {
                QTabProfilsTableModel model       = (QTabProfilsTableModel) table.getModel();
                switch(model.getType())
                {
                    case TIME_VALUE_LOOP:
                        return (idxCol != 0  && idxCol  != model.getColumnCount()-1 && model.getColumnCount() > 4);
                    case TIME_VALUE:
                        return (idxCol != 0 && model.getColumnCount() > 2);
                    default:
                        return true;
                } 
              }
           };
        // doCreate must run first because it builds the table configured on the next line.
        _tabPanel.doCreate();
        _tabPanel.getTable().setPreferredScrollableViewportSize(new Dimension(200, 250));
        return _tabPanel;
    }

    /**
     * Paste handler that adds rows through the dialog's table model and adapts loop-profile
     * pastes.
     */
    private static class QHtmlPasteHandlerTabProfile extends HtmlTableHandlerForTableModel
    {
        private final Runnable addEmptyLineEx;

        public QHtmlPasteHandlerTabProfile(JTable table, Runnable addEmptyLineEx, boolean withAutoAddCol)
        {
          super(table,0,0,true);
          this.setAutoAddCol(withAutoAddCol);
          this.setColumnNames(false); 
          this.addEmptyLineEx = addEmptyLineEx;
        }

        @Override
        protected void addEmptyLine()
        {
            // Routes new rows to the panel's addEmptyLineEx, and thus to model.addNewRow.
            addEmptyLineEx.run();
        }

        @Override
        protected void endEntity(String name, Map map) throws SAXException
        {
        QTabProfilsTableModel model = (QTabProfilsTableModel) _table.getModel();
        // Width of the pasted table, used to find the last column when naming headers.
        int colCountTablePaste = getColumnCount();
        // Only loop profiles are adapted; other types fall through to the default handling.
        if(model.getType() == ProfilsType.TIME_VALUE_LOOP)
        {
              if (name.equalsIgnoreCase("tbody") || name.equalsIgnoreCase("table") || name.equalsIgnoreCase("tr"))
              {
                if (name.equalsIgnoreCase("tr"))
                {
                   // At each row end the value in the current cell is read back, lowered by one
                   // and written again; a cell without an Integer refuses the paste.
                   Object ret =  _model.getValueAt(_currentRowInJTable, _currentColInJTable);
                   try
                   {
                       int v = (Integer)ret;
                       v--;
                       model.setValueAt(v, _currentRowInJTable, _currentColInJTable);
                   }
                   catch(ClassCastException | NullPointerException err)
                   {
                     throw new SAXException(ResCvt.msgFormat("DLG_EDIT_TAB_PROFILE_COL_PHASE_ERROR_PASTE_MF",ret));
                   }
                  super.endEntity(name, map);
                  return;  
                }
                // on fixe les noms de colonnes
                for(int i=0; i  < colCountTablePaste; i++)
                {
                    if (i==0)
                    {
                        model.setColumnIdentifier(i, ResPetri12.getString("DLG_EDIT_TAB_PROFILE_COL_PHASE"));
                    }
                    else if (i==1)
                    {
                        model.setColumnIdentifier(i, ResPetri12.getString("DLG_EDIT_TAB_PROFILE_COL_DURATION"));
                    }
                    else if (i==colCountTablePaste-1)
                    {
                        model.setColumnIdentifier(i, ResPetri12.getString("DLG_EDIT_TAB_PROFILE_COL_PHASE_NEXT"));
                    }
                    else
                    {
                        model.setColumnIdentifier(i, "");
                    }
                    
                }
                super.endEntity(name, map);
                return;       
              }
        }
        // All remaining entities, and every entity of non-loop profiles, use the default handling.
        super.endEntity(name, map);
        }
        
    }

}
