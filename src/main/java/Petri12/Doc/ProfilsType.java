package Petri12.Doc;

import Petri12.Res.ResPetri12;

/**
 * Le type d'un profil : des valeurs au cours du temps (TIME_VALUE, une colonne des temps puis les
 * colonnes des valeurs), ou des phases qui s'encha&icirc;nent en boucle (TIME_VALUE_LOOP : la
 * dur&eacute;e de chaque phase, ses valeurs et la phase suivante).
 */
public enum ProfilsType {
  TIME_VALUE, TIME_VALUE_LOOP;

  public String getDesc() {
    // Resource keys are built from name(), e.g. PROFILE_TYPE_TIME_VALUE, so renaming a constant
    // needs matching resource keys.
    return ResPetri12.getString("PROFILE_TYPE_" + name());
  }

  @Override
  public String toString() {
    // Lists and combo boxes thus show the localized description, not the constant name.
    return getDesc();
  }

  public String getToolTip() {
    return ResPetri12.getString("PROFILE_TYPE_" + name() + "_TOOLTIP");
  }

  public boolean isTimeValueProfile() {
    return this == TIME_VALUE;
  }

  public boolean isLoopProfile() {
    return this == TIME_VALUE_LOOP;
  }

  /**
   * @return vrai pour un profil dont la premi&egrave;re colonne est une quantit&eacute; et non des
   *         temps croissants : aucun des deux types
   */
  public boolean isQtyProfile() {
    return false;
  }
}
