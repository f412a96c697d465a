package Petri12.Macro;

import Cvt.Logical.FormatLogicals.FormatLogicals;

import Petri12.QCompilHelper;
import Petri12.QCompilParser;

import java.util.List;

/**
 * Cette classe a la charge de la compilation des zones d'&eacute;dition de Macro. Elle garde en
 * m&eacute;moire les param&egrave;tres de ces macros.
 */
public class QCompilHelperMacro extends QCompilHelper {

  /** Liste des parametres d'une macro. */
  private List<String> parameters;

  /** Instance unique de l'helper. */
  private static QCompilHelperMacro helper = null;

  /**
   * Retourne l'instance unique de l'helper de macro. S'il n'existe pas, il le cr&eacute;e.
   * 
   * @return l'instance unique du helper.
   */
  public static QCompilHelperMacro getCompilHelperMacro() {
    // The singleton is created lazily without synchronization, so it should be used from a single
    // thread.
    if (helper == null)
      helper = new QCompilHelperMacro();
    return helper;
  }

  @Override
  protected QCompilParser createQCompilParser() {
    return new QCompilParserMacro();
  }

  @Override
  protected boolean needCompile(FormatLogicals logsFormat) {
    // Macro code is always recompiled, whatever the FormatLogicals holds.
    return true;
  }

  /**
   * initialise les parametres du compilateur pour une macro. <br>
   * Les parametres doivent &ecirc;tre encadr&eacute;s du signe '&sect;'.
   * 
   * @param parameters le r&eacute;pertoire des parametres de la macro.
   */
  public void setParameters(List<String> parameters) {
    // setParameters must be called before parsing, because appendNamed reads this list and a null
    // list would throw.
    this.parameters = parameters;
  }

  /**
   * QCompilParser permettant d'analyser la validit&eacute; des macros.
   */
  private class QCompilParserMacro extends QCompilParser {

    /**
     * Encadre les noms de param&egrave;tres de la macro par le signe '&sect;'.
     */
    @Override
    public void appendNamed(String name) {
      // Only names that are declared parameters get wrapped in '§'; every other name follows the
      // default handling.
      if (parameters.contains(name)) {
        StringBuilder sb = new StringBuilder();
        sb.append('\u00a7');
        sb.append(name);
        sb.append('\u00a7');

        append(sb.toString());
      } else
        super.appendNamed(name);
    }


  }

}
