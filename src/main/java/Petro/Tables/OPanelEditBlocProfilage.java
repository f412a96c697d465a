/*
 * Table panel for profiled-bloc log rows. It takes its rows from OModelTableBlocProfilage, shows
 * the configuration tree-node icon of OToolBlocProcessProfiled and offers no add action.
 */
package Petro.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Res.Icon.ToolIcon;
import Cvt.TableLog.PanelEditLogWithUsers;

import Petro.Doc.Blocs.OToolBlocProcessProfiled;

public class OPanelEditBlocProfilage extends PanelEditLogWithUsers
{
    public OPanelEditBlocProfilage(Appl appl)
    {
        super(appl);

        _icon = OToolBlocProcessProfiled.getIcon(ToolIcon.IconConfiguration.TREENODE);
    }

    @Override
    protected void createModelLog() 
    {    
        m_modelLog = new OModelTableBlocProfilage(m_appl);
    }

    @Override
    protected GrifAbstractAction createAddAction()
    {
        // No add action is supplied, so rows cannot be created from this panel.
        return null;
    }
}
