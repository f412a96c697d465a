package Util.Bean;

/**
 * A value a logical holds for another one (the value of an attribute...), shown by its text.
 */
public interface CloneableLogProperty {
    /**
     * The text shown for the value is this toString.
     */
    @Override
    String toString();
}
