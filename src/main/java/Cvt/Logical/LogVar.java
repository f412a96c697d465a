package Cvt.Logical;

/**
 * A variable of the expressions (data type 100); its initial value is the property "Init".
 */
public abstract class LogVar extends Logical {
    /**
     * @return the name of the data, as the expressions and the exports write it
     */
    @Override
    public String getExport() {
        // The cast fails when "Name" holds something other than a String. The result is null when
        // no name is set.
        return (String) getProperty("Name");
    }
}
