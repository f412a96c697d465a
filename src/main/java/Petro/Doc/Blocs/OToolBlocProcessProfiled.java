package Petro.Doc.Blocs;

import Cvt.Graphic.ToolNodeRect;
import Cvt.Res.Icon.ToolIcon;

import java.awt.Color;

import javax.swing.Icon;

/**
 * The tool of a profiled process bloc: a rectangle with its name.
 */
public class OToolBlocProcessProfiled extends ToolNodeRect {
    /**
     * One fill for the drawn bloc and the tool icon, so both match.
     */
    private static final Color FILL = new Color(255, 240, 200);

    public OToolBlocProcessProfiled() {
        _rectWidth = 60;
        _rectHeight = 30;
    }

    /**
     * @return the icon of the tool, where it is shown
     */
    public static Icon getIcon(ToolIcon.IconConfiguration cfg) {
        return new ToolIcon(FILL, cfg);
    }

    @Override
    protected int getOwnDataType() {
        return OLogBlocProcessProfiled.DATA_TYPE;
    }

    @Override
    protected Color getFillColor() {
        return FILL;
    }
}
