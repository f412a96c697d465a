package Cvt.Option;

import Cvt.Graphic.GetInfoUtils.GetInfoParams;

/**
 * Which information of a tool is shown: in its tooltip, all of it; beside the tool, what the
 * document options of the tool (its option key, section) say, the name by default.
 */
public final class ViewOrToolTipOption {
    private ViewOrToolTipOption() {
    }

    /**
     * @param id the information ("Name", "Id", "Attributs", "DisplayRmk"...)
     */
    public static boolean isDisplayed(GetInfoParams params, String id) {
        if (params.forToolTip) {
            return true;
        }
        Object opt = params.opts == null ? null : params.opts.getProperty(params.optionKey, id);
        return opt == null ? "Name".equals(id) : Boolean.TRUE.equals(opt);
    }
}
