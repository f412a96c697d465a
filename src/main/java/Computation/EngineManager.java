package Computation;

import Computation.Case.CaseAnalysis;

import Cvt.Document;

import java.io.IOException;

/**
 * A computation engine, as the documents write their models for it: the syntax of its
 * parameters, equations and laws. No engine is run from here.
 */
public class EngineManager {
    private final String _id;

    public EngineManager(String id) {
        _id = id;
    }

    public String getID() {
        return _id;
    }

    /** Writes a parameter that is a number. */
    public void writeNumber(StringBuilder sb, double value) {
        // StringBuilder.append(double) writes Java's text form: 0.001 gives "0.001", but 1.0E-4
        // gives "1.0E-4".
        sb.append(value);
    }

    /** Writes a parameter that is an expression on the data of the document. */
    public void writeExpression(StringBuilder sb, String expression) {
        // The parentheses keep the expression a single operand, e.g. "a+b" becomes "(a+b)".
        sb.append('(').append(expression).append(')');
    }

    /** Writes the equation of a variable, on its line. */
    public void writeEquation(Appendable out, String name, String formula) throws IOException {
        // E.g. name "x" and formula "a*b" give the line "x := a*b;".
        out.append(name).append(" := ").append(formula).append(";\n");
    }

    /** Writes the law of a variable with its parameters as writeNumber or writeExpression wrote them. */
    public void writeLaw(Appendable out, String name, String law, Iterable<String> params) throws IOException {
        // E.g. "T", "exp", ["0.1"] give "T ~ exp(0.1);". An empty list gives "T ~ exp();".
        out.append(name).append(" ~ ").append(law).append('(').append(String.join(", ", params)).append(");\n");
    }

    /**
     * Reads back into the case the results the engine wrote in its files, as after its computation
     * of the document. Here nothing is read.
     */
    public void loadCaseAnalysis(Document doc, CaseAnalysis ca) throws WrongResultsComputationException {
    }
}
