package Util;

/**
 * An enum shown to the user by a description.
 */
public interface EnumWithDesc {
    /**
     * @return the text shown for this value
     */
    String getDesc();

    /**
     * @return all the values of the enum
     */
    EnumWithDesc[] getValues();
}
