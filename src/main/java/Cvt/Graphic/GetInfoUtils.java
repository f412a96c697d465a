/*
 * Static helpers that build the info text for a graph element, used for its label or tooltip.
 * GetInfoParams gathers the element, its logical object, the document options and display flags.
 * The append methods add lines to a shared StringBuilder, and each line they add ends with "\n".
 * Most output is gated by ViewOrToolTipOption.isDisplayed and by options read under
 * params.optionKey. getInfoAttributs returns one RecupInfo per attribute instead of text,
 * optionally with colours taken from enum values.
 */
package Cvt.Graphic;

import Cvt.Att.Attribut;
import Cvt.Att.Constraint.AttConstraintEnumValue;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Option.ViewOrToolTipOption;
import Cvt.Util.Draw.ShapePaintConfiguration;

import Util.Appl.Option.OptionsToolsInterface;
import Util.Bean.CloneableLogProperty;
import Util.Graphics.RecupInfo;
import Util.Graphics.TextPaintConfiguration;
import Util.Txt.StringUtils;
import Util.Txt.TextWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiFunction;
import java.util.function.Function;

import lombok.AccessLevel;
import lombok.Data;
import lombok.NoArgsConstructor;

public abstract class GetInfoUtils
{

  public static class GetInfoParams
  {
    public final ToolGraph toolGraph;
    public Logical logical = null;
    /**
     * When set, ref replaces logical as the object whose export string writeTruncatedName
     * shortens.
     */
    public Logical ref = null;
    public OptionsToolsInterface opts = null;
    public String optionKey = null;
    public boolean forToolTip = false;
    /**
     * header and footer wrap every line added through appendInfo.
     */
    public String header = "";
    public String footer = "";
    public boolean displayShorcuts = true;
    public boolean displayLawAndCCF = true;
    public boolean displayResult = true;
    public boolean displayIdInInfo = true;
    public boolean displayDescInInfo = true;
    public Function<Logical, String> displayerName = null;

    /**
     * When the graph has no parent document, logical and opts stay null. Methods that read
     * params.logical or params.opts need a graph that belongs to a document. For a ToolNode, the
     * logical object is looked up from its source.
     */
    public GetInfoParams(ToolGraph tg)
    {
      toolGraph = tg;
      Document doc = tg.getParentDoc();
      if(doc != null)
      {
        logical = doc.getMediator().getLogical(tg instanceof ToolNode ? ((ToolNode)tg).getSource(): tg);
        opts = doc.getDocOptions();
      }
      optionKey = tg.getOptionKey();
    }

    public void setDisplayerName(Function<Logical, String> displayerName)
    {
      this.displayerName = displayerName;
    }
  }

  /**
   * Lombok generates the getters and setters. The private constructor lets only the enclosing
   * class create instances.
   */
  @Data
  @NoArgsConstructor(access = AccessLevel.PRIVATE)
  public static class GetInfoAttParams
  {
    private BiFunction<Attribut, CloneableLogProperty, String> formatter;

    private boolean displayDefaultValue;
    private boolean displayEmptyValue;
    private boolean displayColors;
    private int maxLength;

    /**
     * The default formatter gives "Name=value", or "Name=" for a null value; e.g. an attribute
     * named Color with value red gives "Color=red".
     */
    public static BiFunction<Attribut, CloneableLogProperty, String> __DEFAULT_FORMATTER = (att, attVal) ->
    {
      String strValue = (attVal == null ? "" : attVal.toString());
      return att.getProperty("Name") + "=" + strValue;
    };
  }


  /**
   * Fonction utilitaire [addInfo]. Ajouter une propriété de l'élément logic à
   * l'info d'un noeud.
   *
   * @param propName un nom de propriété.
   * @param shorten si l'on doit tronquer ou non si l'info est trop longue
   * @param optionDisplayID une option du noeud
   * @param sb un StringBuilder dans lequel append la nouvelle information si
   * l'option le permet. Si la propriété n'existe pas pour le noeud, la méthode
   * ne fait rien.
   */
  public static void appendLogInfo(String propName, String optionDisplayID, GetInfoParams params, @Deprecated boolean shorten, StringBuilder sb)
  {
    // A null property adds nothing; any other value goes through String.valueOf.
    Object prop = params.logical.getProperty(propName);
    if(prop != null)
    {
      appendInfo(String.valueOf(prop), optionDisplayID, params, shorten, sb);
    }
  }

  /**
   * Ajouter une chaîne de caractères à une information d'un noeud si l'option
   * le permet.
   *
   * @param txt un texte (potentiellement vide)
   * @param optionDisplayID une option du noeud
   * @param sb un StringBuilder dans lequel append la nouvelle information si
   * l'option le permet. Si le texte est vide, la méthode ne fait rien.
   */
  private static void appendInfo(String txt, String optionDisplayID, GetInfoParams params, boolean shorten, StringBuilder sb)
  {
    // Nothing is added for null or empty text, or when the option named by optionDisplayID hides
    // this item.
    if(txt != null && !txt.isEmpty() && ViewOrToolTipOption.isDisplayed(params, optionDisplayID))
    {
      String displayedTxt;
      // Unless Bar.Fix.Size is set, the lines are limited to the MaxLenght option, which is -1
      // when absent.
      if(!params.opts.isProperty(params.optionKey, "Bar.Fix.Size"))
      {
        Long maxLenght = params.opts.getOrDefault(params.optionKey, "MaxLenght", -1L);
        displayedTxt = StringUtils.reduceLinesSize(maxLenght.intValue(), txt);
      }
      else
      {
        displayedTxt = txt;
      }
      if(params.header != null)
      {
        sb.append(params.header);
      }
      sb.append(displayedTxt);
      if(params.footer != null)
      {
        sb.append(params.footer);
      }
      // Each entry ends with a newline, and removeLastCR relies on that.
      sb.append("\n");
    }
  }


  /**
   * Mise à jour de la propriété [Name] pour l'affichage dans une icone.
   * <ul>
   * <li>Le nom tronqué (si autorisé)
   * <li>Le nom de la propriété
   * <li>Si une fonction de rappel est définie, le résultat de l'application de
   * la fonction est retourné. Par défaut, la fonction retourne le nom de la
   * propriété
   * </ul>
   */
  public static void appendName(StringBuilder sb, GetInfoParams params)
  {
    // The shortened export name is used only when Name is displayed. If it is written, the normal
    // name is skipped.
    if(ViewOrToolTipOption.isDisplayed(params, "Name"))
    {
      if(writeTruncatedName(sb, params))
      {
        return;
      }
    }

    // appendInfo checks the Name option again, so a hidden Name still adds nothing on this path.
    if(params.displayerName != null)
    {
      // On utilise le displayer passé en paramètre
      String nameToDisplay = params.displayerName.apply(params.logical);
      appendInfo(nameToDisplay, "Name", params, false, sb);
    }
    else  // Sinon, comportement du functor par défaut
    {
      appendLogInfo("Name", "Name", params, false, sb);
    }
  }

  public static void appendDesc(StringBuilder sb, GetInfoParams params)
  {
    // The description is skipped only when it is off for info and this is not a tooltip. The Desc
    // display option is still checked in appendInfo.
    if(!params.displayDescInInfo && !params.forToolTip)
    {
      return;
    }
    appendLogInfo("Desc", "Desc", params, true, sb);
  }

  public static void appendID(StringBuilder sb, GetInfoParams params)
  {
    if(!ViewOrToolTipOption.isDisplayed(params, "Id"))
    {
      return;
    }
    if(!params.displayIdInInfo && !params.forToolTip)
    {
      return;
    }
    // The ID is appended raw, with no header, footer or length limit.
    sb.append(params.logical.getProperty("ID"));
    sb.append("\n");
  }

  private static RecupInfo getInfoAttribut(GetInfoAttParams getInfoAttParams, Attribut att, Logical log)
  {
    // The third argument comes from the Attributs.Default.Val option, set in getInfoAttributs.
    CloneableLogProperty attVal = log.getAssocValue("Atts", att, getInfoAttParams.isDisplayDefaultValue());

    String formattedTxt = null;
    // With no custom formatter, empty values are dropped unless displayEmptyValue is set. A custom
    // formatter is always called and skips the attribute by returning null.
    if(getInfoAttParams.getFormatter() == null)
    {
      String strValue = (attVal == null ? "" : attVal.toString());
      if(!strValue.isEmpty() || getInfoAttParams.isDisplayEmptyValue())
      {
        formattedTxt = GetInfoAttParams.__DEFAULT_FORMATTER.apply(att, attVal);
      }
    }
    else
    {
      formattedTxt = getInfoAttParams.getFormatter().apply(att, attVal);
    }

    if(formattedTxt == null)
    {
      return null;
    }

    // The formatted text is cut by the same reduceLinesSize rule, with maxLength carried over from
    // the options.
    RecupInfo info = new RecupInfo(StringUtils.reduceLinesSize(getInfoAttParams.getMaxLength(), formattedTxt));
    if(getInfoAttParams.isDisplayColors())
    {
      // Colours are applied only when the value maps to an enum constraint value, using its "rect"
      // and "font" properties.
      AttConstraintEnumValue enumValue = att.getValueOf(attVal);
      if(enumValue != null)
      {
        info.setRectConf((ShapePaintConfiguration)enumValue.getProperty("rect"));
        info.setTextConf((TextPaintConfiguration)enumValue.getProperty("font"));
      }
    }
    return info;
  }

  public static List<RecupInfo> getInfoAttributs(GetInfoParams params, BiFunction<Attribut, CloneableLogProperty, String> formatter)
  {
    List<RecupInfo> infos = new ArrayList<>();
    // The list is empty when attributes are hidden or there is no logical object.
    if(ViewOrToolTipOption.isDisplayed(params, "Attributs") && params.logical != null)
    {
      long maxLenght = -1;
      // maxLenght stays -1 when Bar.Fix.Size is set, matching the rule in appendInfo.
      if(!params.opts.isProperty(params.optionKey, "Bar.Fix.Size"))
      {
        maxLenght = params.opts.getOrDefault(params.optionKey, "MaxLenght", maxLenght);
      }
      GetInfoAttParams infoAttParams = new GetInfoAttParams();
      infoAttParams.setFormatter(formatter);
      infoAttParams.setDisplayEmptyValue(false);
      infoAttParams.setDisplayDefaultValue(ViewOrToolTipOption.isDisplayed(params, "Attributs.Default.Val"));
      infoAttParams.setMaxLength((int)maxLenght);
      infoAttParams.setDisplayColors(params.opts.isProperty(params.optionKey, "Attributs.Color"));

      Document doc = params.logical.getDoc();
      Collection<Attribut> atts = doc.getLogicalManager().collectAttributs(params.logical.getDataType());
      // Infos follow the order returned by collectAttributs; attributes that yield null are left
      // out.
      for(Attribut att : atts)
      {
        RecupInfo info = getInfoAttribut(infoAttParams, att, params.logical);
        if(info != null)
        {
          infos.add(info);
        }
      }
    }
    return infos;
  }


  public static void appendReportLoc(StringBuilder sb, GetInfoParams params)
  {
    // Report locations exist only for nodes; other graph types add nothing.
    ToolNode toolNode = (params.toolGraph instanceof ToolNode ? (ToolNode)params.toolGraph : null);
    if(toolNode == null)
    {
      return;
    }
    if(toolNode.isOption(toolNode.getOptionKey(), "ReportLoc", params.forToolTip) && params.displayShorcuts)
    {
      Map<String, Integer> pagesMap = new TreeMap<String, Integer>();
      Iterator<NodeObserver> it = toolNode.getSource().getObservers().iterator();
      while(it.hasNext())
      {
        NodeObserver observer = it.next();
        // Counts the other NodeReport observers of the same source per page name; the node itself
        // is excluded.
        if(observer instanceof NodeReport && observer != toolNode)
        {
          String pageName = ((ToolGraph)observer).getParentPage().getName();
          // computeIfAbsent yields 0 for a new page, so the put stores 1, and each repeat adds 1.
          Integer existingCount = pagesMap.computeIfAbsent(pageName, name -> 0);
          pagesMap.put(pageName, existingCount + 1);
        }
      }
      if(!pagesMap.isEmpty())
      {
        // Dropping a trailing newline and then adding one starts the list on a new line without a
        // blank line before it.
        removeLastCR(sb);
        sb.append("\n");
        // Pages are split over two lines, with the first taking the larger half; e.g. pages A(1),
        // B(2), C(1) give "A, B(*2)" then "C". TreeMap keeps the names sorted.
        int nbMaxOnFirstLine = (pagesMap.size() + 1) / 2;
        int nbNames = 0;
        for(Map.Entry<String, Integer> entry : pagesMap.entrySet())
        {
          if(nbNames == nbMaxOnFirstLine)
          {
            sb.append("\n");
          }
          else if(nbNames != 0)
          {
            sb.append(", ");
          }
          String name = entry.getKey();
          sb.append(name);
          int nb = entry.getValue();
          if(nb > 1)
          {
            sb.append("(");
            sb.append("*");
            sb.append(nb);
            sb.append(")");
          }
          nbNames++;
        }
        sb.append("\n");
      }
    }
  }

  public static void removeLastCR(StringBuilder sb)
  {
    int lenght = sb.length();
    if(lenght > 0 && sb.charAt(lenght - 1) == '\n')
    {
      // Only one trailing newline is removed per call.
      sb.replace(lenght - 1, lenght, "");
    }
  }

  public static boolean writeTruncatedName(StringBuilder sb, GetInfoParams params)
  {

    ToolGraph grph = params.toolGraph;
    boolean forToolTip = params.forToolTip;
    String optionKey = params.optionKey;
    Logical log;
    if(params.ref != null)
    {
      log = params.ref;
    }
    else
    {
      log = params.logical;
    }

    // export must be non-null, because isEmpty is called on it directly.
    String export = log.getExport();
    // Shortening applies only outside tooltips, when LimitedCharactersActivate is on and the
    // export string is not empty.
    if(!export.isEmpty() && !forToolTip && grph.isOption(optionKey, "LimitedCharactersActivate"))
    {
      // Both counts must be stored as Long options, because of the casts.
      int nbFirst = ((Long)grph.getOption(optionKey, "LimitedCharactersNbFirst")).intValue();
      int nbLast = ((Long)grph.getOption(optionKey, "LimitedCharactersNbLast")).intValue();
      // The export string is passed to TextWrapper.wrap with the counts from the options and "..."
      // as the marker.
      sb.append(TextWrapper.wrap(export, nbFirst, nbLast, "..."));
      sb.append("\n");
      // Returning true tells appendName that the name line is already written.
      return true;
    }
    return false;
  }

}
