package Cvt.TableLog;

import Cvt.Util.Swing.table.CvtJXTablePanel;

/**
 * A panel editing the logicals of one data type in a table.
 */
public class PanelEditLog extends CvtJXTablePanel {
}
