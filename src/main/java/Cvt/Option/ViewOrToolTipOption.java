package Cvt.Option;

import Cvt.Graphic.GetInfoUtils.GetInfoParams;

/**
 * What the tools show of their logicals, beside them in the view or in their tooltips: options
 * "View.<id>" and "ToolTip.<id>" of the section of the tool. The name, the description and the
 * attributes are shown unless an option says otherwise.
 */
public class ViewOrToolTipOption {
    private ViewOrToolTipOption() {
    }

    /**
     * @return true when the information is shown where the parameters say (tooltip or view)
     */
    public static boolean isDisplayed(GetInfoParams params, String id) {
        // With no options store, the defaults below apply.
        Object v = params.opts == null ? null : params.opts.getProperty(params.optionKey, (params.forToolTip ? "ToolTip." : "View.") + id);
        // Only a Boolean option decides; a value of any other type falls back to the default.
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        // By default a tooltip shows everything, and the view shows only "Name" and "Attributs".
        return params.forToolTip || "Name".equals(id) || "Attributs".equals(id);
    }
}
