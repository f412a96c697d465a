package Petro.Doc.Blocs;

import Cvt.Graphic.ToolNodeRect;

import java.awt.Color;

/**
 * The tool of a generic bloc, run by its model: a rectangle with its name.
 */
public class OToolBlocGeneric extends ToolNodeRect {
    public OToolBlocGeneric() {
        // A 60 by 30 rectangle, as for the other bloc tools.
        _rectWidth = 60;
        _rectHeight = 30;
    }

    @Override
    protected int getOwnDataType() {
        return 70;
    }

    @Override
    protected Color getFillColor() {
        return Color.WHITE;
    }
}
