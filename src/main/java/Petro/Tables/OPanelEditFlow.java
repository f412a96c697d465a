/*
 * Editable table of flow logs whose actions run undoable document commands. Adding and editing go
 * through OCmdEditFlow. The up and down actions swap the selected flow with its neighbour through
 * OCmdChgOrderFlow and then move the selection with it. createActions fills _actionsMap under
 * fixed keys, which updateActions and addRightActions read back. updateActions enables the actions
 * only when modification is allowed and, for up and down, only when the selected row can move that
 * way.
 */
package Petro.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Res.ResIcon;
import Cvt.TableLog.PanelEditLogWithUsers;

import Petro.Cmd.OCmdChgOrderFlow;
import Petro.Cmd.OCmdEditFlow;
import Petro.Doc.OLogFlow;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.JToolBar;
import javax.swing.KeyStroke;

public class OPanelEditFlow extends PanelEditLogWithUsers
{
    private static final String ACTION_UP = "up";
    private static final String ACTION_DOWN = "down";
    
    public OPanelEditFlow(Appl appl)
    {
        super(appl, true, false, true);
    }

    @Override
    public void doCreate()
    {
        // The base panel is built first, then the user part is hidden.
        super.doCreate();
        hideUser();
    }
    
    @Override
    protected void createModelLog() 
    {    
        m_modelLog = new OModelTableFlow(m_appl);
    }    

    @Override
    protected void createActions()
    {
        // Each key stored here is fetched again by updateActions and addRightActions, so the keys
        // must match those reads.
        _actionsMap.put("ACTION_ADD", createAddAction());
        _actionsMap.put("ACTION_REMOVE", createDelAction());
        _actionsMap.put("ACTION_EDIT", createEditAction());
        _actionsMap.put("ACTION_COLS", createColsAction());
        _actionsMap.put(ACTION_UP, createUpAction());
        _actionsMap.put(ACTION_DOWN, createDownAction());
    }  

    @Override
    public void updateActions()
    {
        super.updateActions();

        // When modification is not allowed, every action, including up and down, stays disabled.
        boolean modif = isModificationAllowed();
        
        _actionsMap.get("ACTION_ADD").setEnabled(modif);
        _actionsMap.get("ACTION_REMOVE").setEnabled(modif);
        _actionsMap.get("ACTION_EDIT").setEnabled(modif);
        _actionsMap.get("ACTION_COLS").setEnabled(modif);       
        _actionsMap.get(ACTION_UP).setEnabled(modif);
        _actionsMap.get(ACTION_DOWN).setEnabled(modif);   
        
        if( modif )
        {
            // Example with 5 rows: row 0 enables only down, row 4 enables only up, row 2 enables
            // both, and no selection (-1) disables both.
            int selectedRow = getTable().getSelectedRow();
            
            _actionsMap.get(ACTION_UP).setEnabled(selectedRow > 0);
            _actionsMap.get(ACTION_DOWN).setEnabled(selectedRow != -1 && selectedRow != getTable().getRowCount()-1);
        }   
    }
        
    @Override
    protected Dimension getDimensionCtrlUsers()
    {
        return new Dimension(150, 75);
    }
    
    @Override
    protected GrifAbstractAction createAddAction()
    {
        return new GrifAbstractAction("GLOBAL_ADD", ResIcon.getIcon("ADD_NEW"))
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Without an open document, the click does nothing.
                if (m_appl.getDocument() == null)
                    return;

                Document doc = m_appl.getDocument();
                OCmdEditFlow cmd = new OCmdEditFlow(doc);

                // firstdo applies the command, and addCommandUndo records it on the document so it
                // can be undone.
                cmd.firstdo();
                doc.addCommandUndo(cmd);

                // The new flow is selected only if the command changed something.
                if (!cmd.noEffect())
                    select(cmd.getCreatedLog());
            }
        };
    }
    
    @Override
    protected GrifAbstractAction createEditAction()
    {
        return new GrifAbstractAction("GLOBAL_EDIT", ResIcon.getIcon("Global.Edit"), KeyStroke.getKeyStroke("alt ENTER"))
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                Document doc = m_appl.getDocument();
                if (doc == null)
                    return;

                Logical log = getSelectedLog();
                // Editing needs a selected flow; otherwise the panel beeps and stops.
                if (log == null)
                {
                    Toolkit.getDefaultToolkit().beep();
                    return;
                }
                
                OCmdEditFlow cmd = new OCmdEditFlow(doc, (OLogFlow) log);
                cmd.firstdo();
                doc.addCommandUndo(cmd);
            }
        };
    }

    @Override
    protected void addRightActions(JToolBar but)
    {
        super.addRightActions(but);
        // The up and down buttons are placed after the inherited right-side actions.
        but.add(_actionsMap.get(ACTION_UP));
        but.add(_actionsMap.get(ACTION_DOWN));
    }

    protected GrifAbstractAction createUpAction()
    {
        return new GrifAbstractAction("DLG_FLOW_UP_ORDER", ResIcon.getIcon("Global.Up"))
        {
            @Override
            public void actionPerformed(ActionEvent e) 
            {
                permuteFlow(true);
            }
        };
    }

    protected GrifAbstractAction createDownAction()
    {
        return new GrifAbstractAction("DLG_FLOW_DOWN_ORDER", ResIcon.getIcon("Global.Down"))
        {
            @Override
            public void actionPerformed(ActionEvent e) 
            {
                permuteFlow(false);
            }
        };
    }

    private void permuteFlow(boolean up)
    {
        int selectedRow = getTable().getSelectedRow();
        
        // Moving the first row up or the last row down is refused with a beep.
        boolean canPermute = up ? selectedRow != 0 : selectedRow != getTable().getRowCount()-1;
        if( !canPermute )
        {
            Toolkit.getDefaultToolkit().beep();
            return;
        }

        // The neighbour row in the chosen direction: for example, selected row 3 gives 2 when
        // moving up and 4 when moving down.
        int neighbourRow = getTable().getSelectedRow()+(up ? -1 : 1);
            
        // View rows are converted to model indices before the logs are fetched, so the swap hits
        // the right flows even if the view order differs from the model order.
        OLogFlow flowA = (OLogFlow) getModel().getLogical(getTable().convertRowIndexToModel(selectedRow));
        OLogFlow flowB = (OLogFlow) getModel().getLogical(getTable().convertRowIndexToModel(neighbourRow));
        
        OCmdChgOrderFlow cmd = new OCmdChgOrderFlow(getDocument(), flowA, flowB);
        // The swap is applied, then pushed on the document's undo stack.
        cmd.firstdo();
        getDocument().addCommandUndo(cmd);
        // The selection follows the moved flow into the neighbour row, so repeated clicks keep
        // moving the same flow.
        getTable().setRowSelectionInterval(neighbourRow, neighbourRow);
    }
}
