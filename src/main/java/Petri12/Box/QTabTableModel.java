package Petri12.Box;

import Cvt.Cmd.CmdArray;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Util.Swing.table.ListOfValueTablePanel;

import Util.Exception.DialogException;
import Util.Swing.Table.CvtDefaultTableModel;

import java.util.List;

import javax.swing.JTable;

/**
 * Le mod&egrave;le d'une table de valeurs Petri12 (profil) : ses cellules deviennent les arguments
 * de la table, ses en-t&ecirc;tes les noms de ses colonnes.
 */
public abstract class QTabTableModel extends CvtDefaultTableModel implements ListOfValueTablePanel.WithColumnsInsertable {

  /**
   * @param table la table o&ugrave; montrer une cellule fausse, null pour une erreur sans table
   * @param cmds re&ccedil;oit les commandes faites (constantes cr&eacute;&eacute;es)
   * @param oldArgs les arguments pr&eacute;c&eacute;dents, repris quand leur cellule n'a pas chang&eacute;
   * @return les arguments, ligne apr&egrave;s ligne
   * @throws DialogException si une cellule est vide ou fausse
   */
  public abstract List<FormatLogicals> getArgs(JTable table, DataManager mng, CmdArray cmds, List<FormatLogicals> oldArgs) throws DialogException;

  /**
   * @return les noms des colonnes, null s'ils sont tous vides
   */
  public abstract List<FormatLogicals> getCols();

  /**
   * @return l'identifiant de la colonne tel quel, null pour une colonne sans nom (que le profil
   *         nomme lui-m&ecirc;me)
   */
  @Override
  public String getColumnName(int col) {
    // A column without an identifier gives null, not a made-up name, so an unnamed column stays
    // distinct from a named one. Any other identifier is shown through its toString.
    Object id = getColumnIdentifier(col);
    return id == null ? null : id.toString();
  }
}
