/*
 * Draws a risk matrix model as a square grid of coloured cells within the tool's width and height.
 * getMatrix picks the model by its rank among the document's matrix models. draw reads that
 * model's "MatrixAcceptability" list, whose text holds one 1-based $-code per cell, row by row,
 * and whose logicals are the levels the codes point at. Nothing is drawn without a model or a
 * list. A title takes a 24-pixel band off the top.
 */
package ETree.Courbe;

import Bool.Doc.LogMatrixModel;

import Cvt.Courbe.CourbeControleur;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.Logical;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCollectionCompiler;

import Util.Bean.CvtBool;
import Util.Bean.CvtColor;
import Util.Bean.CvtLong;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

/**
 * The chart of a risk matrix on a page: the matrix model (type 57) whose rank its
 * CourbeControleur's "$PROP_DEFAULT_MATRIX_INDEX" names, each cell in the colour of its
 * acceptability level, under its name when "dtitle" is set.
 */
public class RiskMatrixToolCourbe extends ToolGraph {
    public static final String PROP_DEFAULT_MATRIX_INDEX = "$PROP_DEFAULT_MATRIX_INDEX";

    private double _width = 300;
    private double _height = 200;

    public void setWidth(double width) {
        _width = width;
    }

    public void setHeight(double height) {
        _height = height;
    }

    @Override
    public int getDataType() {
        return CourbeControleur.DATA_TYPE;
    }

    @Override
    public Rectangle getBounds() {
        return new Rectangle((int) _x, (int) _y, (int) _width, (int) _height);
    }

    /**
     * @return the matrix model the chart shows, null when there is none of its rank
     */
    private Logical getMatrix() {
        Logical log = getLogical();
        Object index = log == null ? null : log.getProperty(PROP_DEFAULT_MATRIX_INDEX);
        if (index == null) {
            return null;
        }
        Iterator<? extends Logical> it = _parentDoc.getLogicalManager().iterator(LogMatrixModel.TYPE);
        // Ranks count from 0 in the manager's iteration order, so an index of 2 returns the third
        // matrix model, and a rank past the end gives null.
        for (long i = 0; it.hasNext(); i++) {
            Logical model = it.next();
            if (i == ((CvtLong) index).longValue()) {
                return model;
            }
        }
        return null;
    }

    @Override
    public void draw(Graphics2D g) {
        Logical model = getMatrix();
        FormatLogicals cells = model == null ? null : model.getFLProperty("MatrixAcceptability");
        if (cells == null || cells.getLogicals() == null) {
            return;
        }
        double top = _y;
        // getLogical is not null here, because the model was found through its index property.
        Object title = getLogical().getProperty("dtitle");
        if (title instanceof CvtBool && ((CvtBool) title).Bool()) {
            g.setColor(Color.BLACK);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 14));
            g.drawString(String.valueOf(model.getProperty("Name")), (float) _x, (float) (_y + 16));
            top += 24;
        }
        String[] codes = cells.getText().split(FormatLogsCollectionCompiler.LOG_SEPARATOR);
        // The grid is taken as square: 9 codes give n = 3, and a count that is not a square still
        // rounds, so 8 codes also give 3.
        int n = (int) Math.round(Math.sqrt(codes.length));
        // The title band is taken out of the height: 200 with a title and n = 3 gives rows of 176
        // / 3, about 58.7 pixels.
        double w = _width / n, h = (_height - (top - _y)) / n;
        for (int i = 0; i < codes.length; i++) {
            // Codes are 1-based positions in the list: "$2" becomes 2 and picks the level at index
            // 1.
            Logical level = cells.getLogicals().get(Integer.parseInt(codes[i].replace("$", "")) - 1);
            // Cells fill row by row: with n = 3, i = 5 lands in column 2, row 1.
            Rectangle2D cell = new Rectangle2D.Double(_x + (i % n) * w, top + (i / n) * h, w, h);
            Object color = level.getProperty("Color");
            g.setColor(color instanceof CvtColor ? ((CvtColor) color).getColor() : Color.WHITE);
            g.fill(cell);
            g.setColor(Color.BLACK);
            g.draw(cell);
        }
    }
}
