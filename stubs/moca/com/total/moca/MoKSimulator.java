/*
 * Stand-in of the Moca code engine (outside code, not to be had): a small parser of the code the
 * Petri12 program writes, which checks its syntax only.
 */
package com.total.moca;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The entry point of the engine. The code is a list of statements: "name = expr;", "expr;",
 * "return expr;", ";", a block in braces, and for target 7 "if (expr) block [else block]" and "while (expr) block", a block
 * being a statement or statements in braces; the last statement may omit its ';' (a test is one
 * expression). Declarations of macros and functions, "Macro name(INT a, FLOAT b) { statements }"
 * and "FLOAT Function name(INT a) { statements }" (or the header ended by ';'), may stand among the statements. Expressions take
 * numbers, names, calls name(args), brackets and the operators || &amp;&amp; ! == != &lt; &lt;=
 * &gt; &gt;= + - * / % ^ and the ternary ?:.
 */
public class MoKSimulator {
    private static final Set<String> TYPES = Set.of("INT", "FLOAT");
    private static final List<String> OPS = List.of("||", "&&", "==", "!=", "<=", ">=", "<", ">", "+", "-", "*", "/", "%", "^", "!", "(", ")", "{", "}", ",", ";", "=", "?", ":");

    /**
     * Checks the code of the request.
     *
     * @throws MocaException at the first error, "line N (char M) : text"
     */
    public static void verifyCode(MoK12HelpVerifySyntax help) throws MocaException {
        new MoKSimulator(help.getCode(), help.getTarget() == 7).parseProgram();
    }

    private final String _code;
    private final boolean _withBlocks;
    private final List<int[]> _tokens = new ArrayList<>(); // {start, end}
    private int _pos = 0;

    private MoKSimulator(String code, boolean withBlocks) throws MocaException {
        _code = code;
        _withBlocks = withBlocks;
        tokenize();
    }

    private void tokenize() throws MocaException {
        int i = 0;
        while (i < _code.length()) {
            char c = _code.charAt(i);
            int start = i;
            if (Character.isWhitespace(c)) {
                i++;
                continue;
            }
            if (_code.startsWith("//", i)) {
                while (i < _code.length() && _code.charAt(i) != '\n') {
                    i++;
                }
                continue;
            }
            if (Character.isLetter(c) || c == '_') {
                while (i < _code.length() && (Character.isLetterOrDigit(_code.charAt(i)) || _code.charAt(i) == '_')) {
                    i++;
                }
            } else if (Character.isDigit(c) || (c == '.' && i + 1 < _code.length() && Character.isDigit(_code.charAt(i + 1)))) {
                while (i < _code.length() && (Character.isDigit(_code.charAt(i)) || _code.charAt(i) == '.')) {
                    i++;
                }
                if (i < _code.length() && (_code.charAt(i) == 'e' || _code.charAt(i) == 'E')) {
                    i++;
                    if (i < _code.length() && (_code.charAt(i) == '+' || _code.charAt(i) == '-')) {
                        i++;
                    }
                    while (i < _code.length() && Character.isDigit(_code.charAt(i))) {
                        i++;
                    }
                }
                if (_code.substring(start, i).chars().filter(ch -> ch == '.').count() > 1) {
                    throw error(start, "invalid number " + _code.substring(start, i));
                }
            } else {
                String op = null;
                for (String o : OPS) {
                    if (_code.startsWith(o, i)) {
                        op = o;
                        break;
                    }
                }
                if (op == null) {
                    throw error(i, "unexpected character '" + c + "'");
                }
                i += op.length();
            }
            _tokens.add(new int[] { start, i });
        }
    }

    //---------------------------------------------------------------- tokens
    private String peek() {
        return peek(0);
    }

    private String peek(int ahead) {
        int p = _pos + ahead;
        return p < _tokens.size() ? _code.substring(_tokens.get(p)[0], _tokens.get(p)[1]) : null;
    }

    private String next() {
        String t = peek();
        _pos++;
        return t;
    }

    private boolean accept(String t) {
        if (t.equals(peek())) {
            _pos++;
            return true;
        }
        return false;
    }

    private void expect(String t) throws MocaException {
        if (!accept(t)) {
            throw errorHere("'" + t + "' expected");
        }
    }

    private static boolean isName(String t) {
        return t != null && (Character.isLetter(t.charAt(0)) || t.charAt(0) == '_');
    }

    private static boolean isNumber(String t) {
        return t != null && (Character.isDigit(t.charAt(0)) || t.charAt(0) == '.');
    }

    private String expectName() throws MocaException {
        if (!isName(peek())) {
            throw errorHere("name expected");
        }
        return next();
    }

    private MocaException errorHere(String msg) {
        if (_pos < _tokens.size()) {
            return error(_tokens.get(_pos)[0], msg + ", found '" + peek() + "'");
        }
        return error(_code.length(), msg + " at the end of the code");
    }

    private MocaException error(int offset, String msg) {
        int line = 1;
        for (int i = 0; i < offset && i < _code.length(); i++) {
            if (_code.charAt(i) == '\n') {
                line++;
            }
        }
        return new MocaException("line " + line + " (char " + offset + ") : " + msg);
    }

    //---------------------------------------------------------------- grammar
    private void parseProgram() throws MocaException {
        while (peek() != null) {
            if (!parseDeclaration()) {
                parseStatement(true);
            }
        }
    }

    /** "Macro name(params) {...}" or "TYPE Function name(params) {...}" */
    private boolean parseDeclaration() throws MocaException {
        boolean function = TYPES.contains(peek()) && "Function".equals(peek(1));
        if (!function && !"Macro".equals(peek())) {
            return false;
        }
        _pos += function ? 2 : 1;
        expectName();
        expect("(");
        if (!accept(")")) {
            do {
                if (!TYPES.contains(peek())) {
                    throw errorHere("INT or FLOAT expected");
                }
                next();
                expectName();
            } while (accept(","));
            expect(")");
        }
        if (accept(";")) {
            return true;
        }
        expect("{");
        while (!accept("}")) {
            if (peek() == null) {
                throw errorHere("'}' expected");
            }
            parseStatement(false);
        }
        return true;
    }

    /**
     * @param top true at the top level, where the last statement may omit its ';'
     */
    private void parseStatement(boolean top) throws MocaException {
        if (accept(";")) {
            return;
        }
        String t = peek();
        if ("if".equals(t) || "while".equals(t)) {
            if (!_withBlocks) {
                throw errorHere("'" + t + "' is only allowed in sequential code");
            }
            next();
            expect("(");
            parseExpression();
            expect(")");
            parseBlock();
            if ("if".equals(t) && accept("else")) {
                parseBlock();
            }
            return;
        }
        if ("{".equals(t)) {
            parseBlock();
            return;
        }
        if (accept("return")) {
            parseExpression();
        } else if (isName(t) && "=".equals(peek(1))) {
            _pos += 2;
            parseExpression();
        } else {
            parseExpression();
        }
        if (!accept(";") && !(top && peek() == null)) {
            throw errorHere("';' expected");
        }
    }

    private void parseBlock() throws MocaException {
        if (!accept("{")) {
            parseStatement(false);
            return;
        }
        while (!accept("}")) {
            if (peek() == null) {
                throw errorHere("'}' expected");
            }
            parseStatement(false);
        }
    }

    private void parseExpression() throws MocaException {
        parseBinary(0);
        if (accept("?")) {
            parseExpression();
            expect(":");
            parseExpression();
        }
    }

    /** the binary operators by priority, lowest first */
    private static final String[][] LEVELS = { { "||" }, { "&&" }, { "==", "!=" }, { "<", "<=", ">", ">=" }, { "+", "-" }, { "*", "/", "%" }, { "^" } };

    private void parseBinary(int level) throws MocaException {
        if (level == LEVELS.length) {
            parseUnary();
            return;
        }
        parseBinary(level + 1);
        while (List.of(LEVELS[level]).contains(peek())) {
            next();
            parseBinary(level + 1);
        }
    }

    private void parseUnary() throws MocaException {
        if (accept("-") || accept("+") || accept("!")) {
            parseUnary();
            return;
        }
        String t = peek();
        if (isNumber(t)) {
            next();
        } else if (isName(t)) {
            next();
            if (accept("(") && !accept(")")) {
                do {
                    parseExpression();
                } while (accept(","));
                expect(")");
            }
        } else if (accept("(")) {
            parseExpression();
            expect(")");
        } else {
            throw errorHere("expression expected");
        }
    }
}
