package Cvt.Law;

import Computation.EngineManager;

import Cvt.Evaluator.EvaluateHelper;

/**
 * A parameter of a law that is an expression on the data of the document.
 */
public class ParamNamed extends Param {
    protected ParamNamed(String text) {
        super(text);
    }

    @Override
    public double getDoubleValue(EvaluateHelper helper) {
        return helper.evaluate(_text);
    }

    @Override
    public void writeForEngine(StringBuilder sb, EvaluateHelper evaluator, boolean evaluate, EngineManager engine) throws Exception {
        // Evaluated, the value is written as a number; otherwise the engine gets the expression
        // text to compute itself.
        if (evaluate) {
            super.writeForEngine(sb, evaluator, evaluate, engine);
        } else {
            engine.writeExpression(sb, _text);
        }
    }
}
