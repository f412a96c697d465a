package Util.Bean;

/**
 * A value a logical holds for one of its attributes; its text is toString.
 */
public interface CloneableLogProperty {
}
