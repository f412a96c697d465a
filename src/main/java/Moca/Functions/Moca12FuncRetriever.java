package Moca.Functions;

import java.util.regex.Pattern;

/**
 * Finds the functions of the simulation engine in the code of an expression.
 */
public class Moca12FuncRetriever {
    /** the functions whose value changes while the simulation runs (time, random draws) */
    private static final Pattern VARIABLE_FUNCTIONS = Pattern.compile("\\b(time|rand|random|uniform|lognormal|normal)\\s*\\(");

    private Moca12FuncRetriever() {
    }

    /**
     * @return true when the code calls a function whose value changes while the simulation runs
     */
    public static boolean containsVariableFunctions(String code) {
        // Null code gives false. \b keeps "mytime(" and "my_time(" from matching. Spaces before
        // "(" are allowed.
        return code != null && VARIABLE_FUNCTIONS.matcher(code).find();
    }
}
