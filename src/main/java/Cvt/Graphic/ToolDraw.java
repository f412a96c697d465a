package Cvt.Graphic;

import Cvt.Logical.Logical;

import Util.Graphics.TextPaintConfiguration;

/**
 * A tool that draws text of its logical (its name, its description box DescRectAbstract), with
 * the fonts and sizes of its options.
 */
public interface ToolDraw {
    Logical getLogical();

    TextPaintConfiguration getFontCfg(int id);

    String getOptionKey();

    /**
     * key is an option section, as getOptionKey gives it; id is the option inside it.
     */
    Object getOption(String key, String id);
}
