/*
 * Draws the time points stored on a failure mode as ticks on a horizontal axis, under a label
 * giving the mode's name, its law and the number of points. A mode without the property shows an
 * empty axis.
 */
package Bool.Computation.Ihm.Times;

import Bool.Doc.FailureMode;

import Cvt.Box.BoxDialogEXPanel;
import Cvt.Logical.Logical;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * The chart of the time points of a failure mode's law (FMTimeAlgo.PROP_TIME_POINTS): a mark per
 * point on the time axis, from 0 to the last point.
 */
public class PlotLawPanel extends BoxDialogEXPanel {
    private final Logical _log;

    public PlotLawPanel(FailureMode fm) {
        _log = (Logical) fm;
    }

    @Override
    public void doCreate() {
        setLayout(new BorderLayout());
        List<Double> points = _log.getOrDefault(FMTimeAlgo.PROP_TIME_POINTS, List.of());
        add(new JLabel(_log.getProperty("Name") + " : " + ((FailureMode) _log).getLaw() + " (" + points.size() + ")"), BorderLayout.NORTH);
        JComponent chart = new JComponent() {
            @Override
            protected void paintComponent(Graphics g) {
                int w = getWidth() - 20, y = getHeight() / 2;
                g.drawLine(10, y, 10 + w, y);
                // The scale ends at the last point of the list, so the list's order decides it; an
                // empty list gives 1 so that both labels can still be drawn.
                double max = points.isEmpty() ? 1 : points.get(points.size() - 1);
                for (double t : points) {
                    // x = 10 + w·t/max: a width of 820 gives w = 800, and with max 8760 a point at
                    // 4380 lands at x = 410. When max is 0 or below, every tick goes to the left
                    // edge instead of dividing by zero.
                    int x = 10 + (int) (max > 0 ? w * t / max : 0);
                    g.drawLine(x, y - 10, x, y + 10);
                }
                g.drawString("0", 10, y + 25);
                g.drawString(String.valueOf(max), 10 + w - g.getFontMetrics().stringWidth(String.valueOf(max)), y + 25);
            }
        };
        chart.setPreferredSize(new Dimension(800, 200));
        add(chart, BorderLayout.CENTER);
    }

    @Override
    public void copyToCtrl() {
    }

    @Override
    public void copyFromCtrl() {
    }
}
