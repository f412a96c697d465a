package Cvt.Law;

import Computation.EngineManager;

import Cvt.Evaluator.EvaluateHelper;

/**
 * A parameter of a law that is a number; ParamNamed is one that is an expression.
 */
public class Param {
    protected final String _text;

    protected Param(String text) {
        // Trimmed, so " 1.5 " and "1.5" give the same text.
        _text = text.trim();
    }

    /**
     * @return a number parameter when the text is a number, else a named one
     */
    public static Param create(String text) {
        try {
            // parseDouble accepts surrounding spaces, "NaN", "Infinity" and suffixes such as "1d".
            // All of these make a number parameter.
            Double.parseDouble(text);
            return new Param(text);
        } catch (NumberFormatException e) {
            return new ParamNamed(text);
        }
    }

    public String getText() {
        return _text;
    }

    /**
     * @param helper evaluates the expressions of the document
     */
    public double getDoubleValue(EvaluateHelper helper) {
        // The helper is not used for a number.
        return Double.parseDouble(_text);
    }

    /**
     * Writes the parameter in the syntax of the engine.
     *
     * @param evaluator evaluates the parameter when evaluate is true
     * @param evaluate true to write its value, else it is written as it is
     */
    public void writeForEngine(StringBuilder sb, EvaluateHelper evaluator, boolean evaluate, EngineManager engine) throws Exception {
        // The numeric value is always written here, whatever evaluate says.
        engine.writeNumber(sb, getDoubleValue(evaluator));
    }

    @Override
    public String toString() {
        return _text;
    }
}
