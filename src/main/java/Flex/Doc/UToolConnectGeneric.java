package Flex.Doc;

import Cvt.Graphic.ToolNodeRect;

import java.awt.Color;

/**
 * The tool of a generic connector, run by its model: a rectangle with its name.
 */
public class UToolConnectGeneric extends ToolNodeRect {
    public UToolConnectGeneric() {
        // Set in the constructor, so every new tool starts 60 wide and 30 high.
        _rectWidth = 60;
        _rectHeight = 30;
    }

    @Override
    protected int getOwnDataType() {
        return 69;
    }

    @Override
    protected Color getFillColor() {
        return Color.YELLOW;
    }
}
