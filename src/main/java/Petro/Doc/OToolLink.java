package Petro.Doc;

import Cvt.Graphic.ToolLink;

/**
 * The tool of a link between blocs and connectors.
 */
public class OToolLink extends ToolLink {
    @Override
    public int getDataType() {
        // Must equal OLogLink.DATA_TYPE for the mediator to build a link.
        return OLogLink.DATA_TYPE;
    }
}
