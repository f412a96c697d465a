/*
 * Evaluates arithmetic text by recursive descent: sum handles + and -, product handles * and /,
 * power handles ^, and unary handles signs, parentheses, functions, data names and numbers, each
 * level calling the next for its operands. All levels share the text and the read position held in
 * the fields, so one evaluation must finish before the next starts.
 */
package Cvt.Evaluator;

import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;

import java.util.List;
import java.util.function.DoubleUnaryOperator;

/**
 * Evaluates the expressions of a document: numbers, the data named (their value "Init"), + - * /
 * ^, parentheses and the functions of getFunctions().
 */
public class EvaluateHelper {
    /**
     * Kept parallel to OPERATORS: the function at an index here is run by the operator at the same
     * index, so both lists must change together and in the same order.
     */
    private static final List<String> FUNCTIONS = List.of("exp", "ln", "sqrt", "abs");
    private static final List<DoubleUnaryOperator> OPERATORS = List.of(Math::exp, Math::log, Math::sqrt, Math::abs);

    private final DataManager _mng;
    /**
     * Text and read position of the expression being evaluated, reset by each evaluate call and
     * moved forward by the parsing methods.
     */
    private String _txt;
    private int _pos;

    public EvaluateHelper(DataManager mng) {
        _mng = mng;
    }

    /**
     * @return the names of the functions the expressions can call
     */
    public List<String> getFunctions() {
        return FUNCTIONS;
    }

    /**
     * @return the value of the expression, NaN when it has none (wrong syntax, unknown data...)
     */
    public Double evaluateObjectWitoutError(FormatLogicals fl) {
        // Any IllegalArgumentException, including NumberFormatException from a bad number or a
        // non-numeric Init, ends here as NaN rather than reaching the caller.
        try {
            return evaluate(fl.getFormatedText());
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            return Double.NaN;
        }
    }

    /**
     * @throws IllegalArgumentException when the expression has no value
     */
    public synchronized double evaluate(String txt) {
        _txt = txt;
        _pos = 0;
        double v = sum();
        // Text left after a complete expression is an error: for "2 3", sum returns 2 and stops at
        // "3", so the call throws.
        if (skip() < _txt.length()) {
            throw new IllegalArgumentException(txt);
        }
        return v;
    }

    private int skip() {
        while (_pos < _txt.length() && Character.isWhitespace(_txt.charAt(_pos))) {
            _pos++;
        }
        return _pos;
    }

    private boolean eat(char c) {
        if (skip() < _txt.length() && _txt.charAt(_pos) == c) {
            _pos++;
            return true;
        }
        return false;
    }

    private double sum() {
        // Left-associative: 8-3-2 gives (8-3)-2 = 3. Division by zero gives Infinity or NaN from
        // double arithmetic and does not throw.
        double v = product();
        while (true) {
            if (eat('+')) {
                v += product();
            } else if (eat('-')) {
                v -= product();
            } else {
                return v;
            }
        }
    }

    private double product() {
        double v = power();
        while (true) {
            if (eat('*')) {
                v *= power();
            } else if (eat('/')) {
                v /= power();
            } else {
                return v;
            }
        }
    }

    private double power() {
        double v = unary();
        // Right-associative through the recursive call: 2^3^2 is 2^9 = 512. Because unary runs
        // first, -2^2 gives (-2)^2 = 4.
        return eat('^') ? Math.pow(v, power()) : v;
    }

    private double unary() {
        if (eat('-')) {
            return -unary();
        }
        if (eat('+')) {
            return unary();
        }
        if (eat('(')) {
            double v = sum();
            if (!eat(')')) {
                throw new IllegalArgumentException(_txt);
            }
            return v;
        }
        int start = skip();
        // A name starting with a letter or underscore is a call only when it is one of FUNCTIONS
        // and is followed by "(". Otherwise it is read as a data name, so "exp" alone is looked up
        // as data.
        if (start < _txt.length() && (Character.isLetter(_txt.charAt(start)) || _txt.charAt(start) == '_')) {
            while (_pos < _txt.length() && (Character.isLetterOrDigit(_txt.charAt(_pos)) || _txt.charAt(_pos) == '_')) {
                _pos++;
            }
            String name = _txt.substring(start, _pos);
            int f = FUNCTIONS.indexOf(name);
            if (f >= 0 && eat('(')) {
                double v = sum();
                if (!eat(')')) {
                    throw new IllegalArgumentException(_txt);
                }
                return OPERATORS.get(f).applyAsDouble(v);
            }
            return valueOf(name);
        }
        // Accepts digits, points, an exponent letter after the first character, and a sign just
        // after that letter: "1e-3" reads as 0.001. When nothing matches, parseDouble throws
        // NumberFormatException.
        while (_pos < _txt.length() && (Character.isDigit(_txt.charAt(_pos)) || _txt.charAt(_pos) == '.'
                || (_txt.charAt(_pos) == 'e' || _txt.charAt(_pos) == 'E') && _pos > start
                || (_txt.charAt(_pos) == '-' || _txt.charAt(_pos) == '+') && (_txt.charAt(_pos - 1) == 'e' || _txt.charAt(_pos - 1) == 'E'))) {
            _pos++;
        }
        return Double.parseDouble(_txt.substring(start, _pos));
    }

    /** the value "Init" of the data of that name, read from its text */
    private double valueOf(String name) {
        // A missing manager, an unknown name and a logical without Init all end in the same
        // IllegalArgumentException.
        Logical log = _mng == null ? null : _mng.findByNamespace(101, name);
        Object init = log == null ? null : log.getProperty("Init");
        if (init == null) {
            throw new IllegalArgumentException(name);
        }
        return Double.parseDouble(init.toString());
    }
}
