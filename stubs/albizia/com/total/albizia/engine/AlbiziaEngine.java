package com.total.albizia.engine;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Albizia Boolean engine (an outside program, not served by any registry). It
 * reads the model it is handed in the arnica syntax and computes, at each time asked, the
 * probability of each target from the laws of its independent events, by Shannon decomposition
 * of its formula.
 * <p>
 * Input, one statement a line: {@code NAME ~ cst(Q);}, {@code NAME ~ exp(LAMBDA);},
 * {@code NAME ~ test(LAMBDA, T0, PERIOD);} (a component tested periodically, as good as new after
 * each test), {@code NAME := FORMULA;} (operators {@code | & !}, parentheses, names, true and false),
 * {@code param NAME VALUE}, {@code times t1;t2;...}, {@code target NAME}. A value is a number or
 * the name of a parameter, in parentheses or not.
 * <p>
 * Result: for each target a line {@code target NAME} then a line {@code time q mean} a time
 * (probability at the time, mean probability from 0 to it); then a line {@code param NAME VALUE}
 * a parameter. StdOut tells what was computed, StdErr the errors (the result is then empty).
 */
public class AlbiziaEngine {
    private final Map<String, Double> _params = new LinkedHashMap<>();
    private final Map<String, String[]> _events = new HashMap<>();
    private final Map<String, String> _equations = new HashMap<>();
    private final List<String> _targets = new ArrayList<>();
    private final List<Double> _times = new ArrayList<>();

    public static void main(String[] args) {
        System.exit(run(new File(args[0]), new File(args[1]), new File(args[2]), new File(args[3])));
    }

    /**
     * Computes the model of the input file.
     *
     * @return 0 when computed, 1 on an error (told in stderr)
     */
    public static int run(File input, File result, File stdout, File stderr) {
        AlbiziaEngine engine = new AlbiziaEngine();
        try (PrintWriter res = new PrintWriter(result, StandardCharsets.UTF_8);
                PrintWriter out = new PrintWriter(stdout, StandardCharsets.UTF_8);
                PrintWriter err = new PrintWriter(stderr, StandardCharsets.UTF_8)) {
            try {
                engine.read(Files.readAllLines(input.toPath(), StandardCharsets.UTF_8));
                StringBuilder sb = new StringBuilder();
                engine.compute(sb);
                res.print(sb);
                out.println("Albizia stand-in: " + engine._targets.size() + " target(s), " + engine._times.size() + " time(s)");
                return 0;
            } catch (RuntimeException | IOException e) {
                err.println("Error: " + e.getMessage());
                return 1;
            }
        } catch (IOException e) {
            return 1;
        }
    }

    private static final Pattern LAW = Pattern.compile("(\\S+)\\s*~\\s*(\\w+)\\s*\\((.*)\\)\\s*;");
    private static final Pattern EQUATION = Pattern.compile("(\\S+)\\s*:=\\s*(.*);");

    private void read(List<String> lines) {
        for (String line : lines) {
            Matcher law = LAW.matcher(line.trim());
            Matcher eq = EQUATION.matcher(line.trim());
            String[] w = line.trim().split("\\s+", 3);
            if (law.matches()) {
                List<String> l = new ArrayList<>(List.of(law.group(2)));
                for (String p : law.group(3).split(",")) {
                    l.add(p.trim().replaceAll("^\\((.*)\\)$", "$1"));
                }
                _events.put(law.group(1), l.toArray(new String[0]));
            } else if (eq.matches()) {
                _equations.put(eq.group(1), eq.group(2));
            } else if (w[0].equals("times")) {
                for (String t : w[1].split(";")) {
                    _times.add(Double.parseDouble(t));
                }
            } else if (w[0].equals("param")) {
                _params.put(w[1], Double.parseDouble(w[2]));
            } else if (w[0].equals("target")) {
                _targets.add(w[1]);
            } else if (!w[0].isEmpty() && !w[0].startsWith("#")) {
                throw new IllegalArgumentException("unknown statement " + line);
            }
        }
    }

    private double value(String s) {
        Double p = _params.get(s);
        if (p != null) {
            return p;
        }
        return Double.parseDouble(s);
    }

    /** @return the probability of the event at the time */
    private double probability(String event, double t) {
        String[] law = _events.get(event);
        if (law == null) {
            throw new IllegalArgumentException("unknown event " + event);
        }
        switch (law[0]) {
        case "cst":
            return value(law[1]);
        case "exp":
            return 1 - Math.exp(-value(law[1]) * t);
        case "test":
            double t0 = value(law[2]), period = value(law[3]);
            double sinceTest = t < t0 ? t : (t - t0) % period;
            return 1 - Math.exp(-value(law[1]) * sinceTest);
        default:
            throw new IllegalArgumentException("unknown law " + law[0] + " of " + event);
        }
    }

    private void compute(StringBuilder sb) {
        for (String tgt : _targets) {
            Formula f = new Formula(_equations.containsKey(tgt) ? _equations.get(tgt) : tgt);
            sb.append("target ").append(tgt).append('\n');
            for (double t : _times) {
                // mean: trapezoids of 200 steps from 0 to t
                double sum = 0, step = t / 200;
                for (int i = 0; i <= 200; i++) {
                    sum += (i == 0 || i == 200 ? 0.5 : 1) * f.probability(new HashMap<>(), i * step);
                }
                double mean = t == 0 ? f.probability(new HashMap<>(), 0) : sum / 200;
                sb.append(String.format(Locale.ROOT, "%s %s %s%n", t, f.probability(new HashMap<>(), t), mean));
            }
        }
        _params.forEach((k, v) -> sb.append("param ").append(k).append(' ').append(v).append('\n'));
    }

    /** A Boolean formula, its probability got by conditioning on its events one after another. */
    private class Formula {
        private final String _src;
        private Set<String> _vars = new LinkedHashSet<>();
        private int _pos;
        private Map<String, Boolean> _values;

        Formula(String src) {
            _src = src;
            eval(new HashMap<>());
        }

        /** A formula inside another, whose events are noted with the other's. */
        private Formula(String src, Set<String> vars) {
            _src = src;
            _vars = vars;
        }

        double probability(Map<String, Boolean> fixed, double t) {
            for (String v : _vars) {
                if (!fixed.containsKey(v)) {
                    double p = probability(v, t);
                    fixed.put(v, true);
                    double p1 = probability(new HashMap<>(fixed), t);
                    fixed.put(v, false);
                    double p0 = probability(new HashMap<>(fixed), t);
                    return p * p1 + (1 - p) * p0;
                }
            }
            return eval(fixed) ? 1 : 0;
        }

        private double probability(String v, double t) {
            return AlbiziaEngine.this.probability(v, t);
        }

        /** Evaluates with the values given; the events without value are false, and noted. */
        private boolean eval(Map<String, Boolean> values) {
            _values = values;
            _pos = 0;
            boolean b = or();
            if (_pos < _src.length()) {
                throw new IllegalArgumentException("syntax error in " + _src);
            }
            return b;
        }

        private char peek() {
            while (_pos < _src.length() && _src.charAt(_pos) == ' ') {
                _pos++;
            }
            return _pos < _src.length() ? _src.charAt(_pos) : 0;
        }

        private boolean or() {
            boolean b = and();
            while (peek() == '|') {
                _pos++;
                b |= and();
            }
            return b;
        }

        private boolean and() {
            boolean b = not();
            while (peek() == '&') {
                _pos++;
                b &= not();
            }
            return b;
        }

        private boolean not() {
            char c = peek();
            if (c == '!') {
                _pos++;
                return !not();
            }
            if (c == '(') {
                _pos++;
                boolean b = or();
                if (peek() != ')') {
                    throw new IllegalArgumentException("missing ) in " + _src);
                }
                _pos++;
                return b;
            }
            int start = _pos;
            while (_pos < _src.length() && (Character.isLetterOrDigit(_src.charAt(_pos)) || "_.".indexOf(_src.charAt(_pos)) >= 0)) {
                _pos++;
            }
            String name = _src.substring(start, _pos);
            if (name.isEmpty()) {
                throw new IllegalArgumentException("syntax error in " + _src);
            }
            if (name.equals("true") || name.equals("false")) {
                return name.equals("true");
            }
            if (_equations.containsKey(name)) {
                return new Formula(_equations.get(name), _vars).eval(_values);
            }
            if (!_events.containsKey(name)) {
                throw new IllegalArgumentException("unknown variable " + name);
            }
            _vars.add(name);
            return Boolean.TRUE.equals(_values.get(name));
        }
    }
}
