/*
 * Base for a description rectangle drawn by a ToolDraw: it holds the size set by the user and the
 * last truncated text. getWidth and getHeight return 0 when withDesc() is false. Otherwise a
 * positive user value wins over a default read from the tool's options, under keys that subclasses
 * provide. updateTxt fits a string into a display rectangle and records the truncated result.
 * writeAttributXML and readExternalXML save and restore the two user sizes as attributes named
 * with exportPrefix().
 */
package Cvt.Graphic;

import Cvt.Import.XMLHelperReader;
import Cvt.Logical.Logical;

import Util.Graphics.TextPaintConfiguration;
import Util.Graphics.UtilDrawText;
import Util.IO.IndentWriter;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

public abstract class DescRectAbstract
{
  protected ToolDraw _tool;
  /**
   * -1 means no user size; getWidth and getHeight treat any value of zero or below the same way
   * and fall back to the option default.
   */
  protected int _rmkUserWidth = -1;
  protected int _rmkUserHeight = -1;
  protected String _truncateTxt = "";

  public DescRectAbstract(ToolDraw tool)
  {
    _tool = tool;
  }

  /**
   * Copies the sizes and the truncated text only; this object keeps its own tool.
   */
  public void copy(DescRectAbstract rmkRect)
  {
    _rmkUserHeight = rmkRect._rmkUserHeight;
    _rmkUserWidth = rmkRect._rmkUserWidth;
    _truncateTxt = rmkRect._truncateTxt;
  }

  public abstract UtilDrawText getRmk();

  protected ToolDraw getTool()
  {
    return _tool;
  }

  protected Logical getLogical()
  {
    return getTool().getLogical();
  }

  public abstract boolean withDesc();

  /** ID de la largeur par défaut dans les options */
  abstract public String optionWidthID();

  /** ID de la hauteur par défaut dans les options */
  abstract public String optionHeightID();

  /** Préfixe de sauvegarde dans le XML de la largeur/hauteur */
  public abstract String exportPrefix();

  abstract public void draw(Graphics2D g, boolean selected);

  abstract public void computeDrawDimension(Graphics2D g);

  public int getDefaultWidth(String optionKey)
  {
    // The option value is cast to Long, so the option stored under this key must hold a Long or a
    // ClassCastException follows. getDefaultHeight does the same lookup.
    return((Long)getTool().getOption(getTool().getOptionKey(), optionKey)).intValue();
  }

  public int getDefaultHeight(String optionKey)
  {
    return((Long)getTool().getOption(getTool().getOptionKey(), optionKey)).intValue();
  }

  final public void setWidthUser(int userWidth)
  {
    _rmkUserWidth = userWidth;
  }

  final public void setHeighUser(int userHeight)
  {
    _rmkUserHeight = userHeight;
  }

  final public int getWidthUser()
  {
    return _rmkUserWidth;
  }

  final public int getHeightUser()
  {
    return _rmkUserHeight;
  }

  /**
   * Example: with withDesc() true and a user width of 0, the width comes from the option named by
   * optionWidthID().
   */
  final public int getWidth()
  {
    if(!withDesc())
    {
      return 0;
    }
    if(_rmkUserWidth > 0)
    {
      return _rmkUserWidth;
    }
    return getDefaultWidth(optionWidthID());
  }


  final public int getHeight()
  {
    if(!withDesc())
    {
      return 0;
    }
    if(_rmkUserHeight > 0)
    {
      return _rmkUserHeight;
    }
    return getDefaultHeight(optionHeightID());
  }

  public void setTruncatedText(String text)
  {
    _truncateTxt = text;
  }

  public String getTruncatedText()
  {
    return _truncateTxt;
  }

  protected TextPaintConfiguration getDefaultFontCfg(int configID)
  {
    return getTool().getFontCfg(configID);
  }

  protected void updateTxt(Graphics2D g, Rectangle2D displayRectForRmk, UtilDrawText drawTxt, String txt, int configID)
  {
    //Mise à jour du texte
    TextPaintConfiguration rmkFontcfg = getDefaultFontCfg(configID);
    // The font is set on the Graphics2D before measuring, so computeTxtReturn measures with the
    // same font that draw will use.
    rmkFontcfg.configureGraphics(g);
    rmkFontcfg.configureDrawText(drawTxt);
    String truncateTxt = drawTxt.computeTxtReturn(g, txt, displayRectForRmk.getWidth(), displayRectForRmk.getHeight());
    // When the text is non-empty but nothing fits the rectangle, "..." is stored instead of a
    // blank string; e.g. "abc" in a tiny rectangle gives "...".
    if(txt.length() > 0 && truncateTxt.trim().length() == 0)
    {
      truncateTxt = "...";
    }
    setTruncatedText(truncateTxt);
    // Once measured, the text is forced to exactly the rectangle's size and moved to its corner,
    // so the drawn block fills the rectangle whatever its own extent.
    drawTxt.computeDimension(g);
    drawTxt.forceWidth(displayRectForRmk.getWidth());
    drawTxt.forceHeight(displayRectForRmk.getHeight());
    drawTxt.setCoord(displayRectForRmk.getX(), displayRectForRmk.getY());
  }

  public void writeAttributXML(IndentWriter out) throws IOException
  {
    // The raw user values are written, including -1; e.g. with prefix "p", width -1 and height 120
    // give p-width="-1" p-height="120".
    out.write(" " + exportPrefix() + "-width=\"");
    out.write(String.valueOf(getWidthUser()));
    out.write("\"");
    out.write(" " + exportPrefix() + "-height=\"");
    out.write(String.valueOf(getHeightUser()));
    out.write("\"");
  }

  public void readExternalXML(Map attMap, XMLHelperReader helper) throws SAXParseException
  {
    try
    {
      // Missing attributes leave the current value unchanged.
      String width = (String)attMap.get(exportPrefix() + "-width");
      if(width != null)
      {
        // The width is set before the height is parsed, so a bad height still leaves the new width
        // applied.
        setWidthUser(Integer.parseInt(width));
      }
      String height = (String)attMap.get(exportPrefix() + "-height");
      if(height != null)
      {
        setHeighUser(Integer.parseInt(height));
      }
    }
    catch(NumberFormatException e)
    {
      // A non-numeric size becomes a SAXParseException that carries the reader's document
      // position.
      throw new SAXParseException(e.getMessage(), helper.getLocator(), e);
    }
  }
}
