package Petri12;

import Util.Logging.GRIFMessages;

/**
 * Aides de v&eacute;rification du code Petri12.
 */
public class QVerifyHelper {

  /**
   * @param engineMessage le message d'erreur du moteur de code, une erreur par ligne
   * @return une erreur par ligne non vide
   */
  public static GRIFMessages getMessages(String engineMessage) {
    GRIFMessages msgs = new GRIFMessages();
    // \R splits at any line break, \r\n included. Blank lines add no error.
    for (String line : engineMessage.split("\\R")) {
      if (!line.isBlank())
        msgs.addError(line);
    }
    return msgs;
  }
}
