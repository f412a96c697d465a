package Petro.Doc.Blocs;

import Cvt.Graphic.ToolNodeRect;

import java.awt.Color;

/**
 * The tool of a generic resource, run by its model: a rectangle with its name.
 */
public class OToolBlocRessourceGeneric extends ToolNodeRect {
    public OToolBlocRessourceGeneric() {
        _rectWidth = 60;
        _rectHeight = 30;
    }

    @Override
    protected int getOwnDataType() {
        return 92;
    }

    @Override
    protected Color getFillColor() {
        // The light gray fill sets resources apart from the white generic blocs.
        return Color.LIGHT_GRAY;
    }
}
