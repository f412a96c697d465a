package Risk.Doc;

import Cvt.Graphic.ToolLink;

/**
 * The tool of a link of a bow-tie.
 */
public class DToolLink extends ToolLink {
    /**
     * The type and XML name follow DLogLink, so the tool and its logical share 49 and "dlink".
     */
    @Override
    public int getDataType() {
        return DLogLink.TYPE;
    }

    @Override
    protected String getXMLType() {
        return DLogLink.XML;
    }
}
