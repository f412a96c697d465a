/*
 * GridBagConstraints whose constructors set the grid cell and span and whose setters return this.
 * One expression such as new GBC(0, 1).setFill(BOTH).setWeight(1, 0) therefore builds the
 * constraints for a component.
 */
package Util.Swing;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * GridBagConstraints set by chained calls.
 */
public class GBC extends GridBagConstraints {

    public GBC(int gridx, int gridy) {
        this.gridx = gridx;
        this.gridy = gridy;
    }

    public GBC(int gridx, int gridy, int gridwidth, int gridheight) {
        // Fields not set here keep their GridBagConstraints defaults.
        this(gridx, gridy);
        this.gridwidth = gridwidth;
        this.gridheight = gridheight;
    }

    public GBC setFill(int fill) {
        this.fill = fill;
        return this;
    }

    public GBC setAnchor(int anchor) {
        this.anchor = anchor;
        return this;
    }

    public GBC setWeight(double weightx, double weighty) {
        this.weightx = weightx;
        this.weighty = weighty;
        return this;
    }

    public GBC setInsets(int distance) {
        return setInsets(distance, distance, distance, distance);
    }

    public GBC setInsets(int top, int left, int bottom, int right) {
        // A new Insets is made on each call rather than changing the inherited one.
        this.insets = new Insets(top, left, bottom, right);
        return this;
    }
}
