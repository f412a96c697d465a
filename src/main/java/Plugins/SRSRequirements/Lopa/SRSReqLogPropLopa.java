package Plugins.SRSRequirements.Lopa;

import Computation.Case.CAResult;
import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPoint;

import Cvt.Plugin.Props.PluginLogPropsValue;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * The requirement of an SRS taken from a result of a case: the path of the result, as
 * CAResultSelectorBox gives it ("/type/result/target"), and its last value when it was read.
 */
public class SRSReqLogPropLopa implements PluginLogPropsValue {
    private final String _path;
    private final Double _value;

    /** No result chosen. */
    public SRSReqLogPropLopa() {
        // No path and no value; toString gives "".
        this(null, null);
    }

    @JsonCreator
    public SRSReqLogPropLopa(@JsonProperty("path") String path, @JsonProperty("value") Double value) {
        _path = path;
        _value = value;
    }

    public String getPath() {
        return _path;
    }

    public Double getValue() {
        return _value;
    }

    /**
     * @return the same path with the value of the last point of its result in ca, null when ca
     *         has no such result
     */
    public SRSReqLogPropLopa read(CaseAnalysis ca) {
        for (CAResult<?> r : ca.getCAResults()) {
            Object[] p = r.getPath();
            // Built like the path CAResultSelectorBox gives: "/", the short name of the type, "/",
            // the name of the enum, "/", the target's engine ID.
            String path = "/" + ca.getTypeShortName((Integer) p[0]) + "/" + ((Enum<?>) p[1]).name() + "/" + r.getTarget().getEngineID();
            // The first result with that path wins, and a result with no point is skipped. A null
            // path never matches.
            if (path.equals(_path) && r.size() > 0) {
                CAPoint last = (CAPoint) r.get(r.size() - 1);
                // The value at index 1 of the last point is taken as the requirement, cast to
                // Double.
                return new SRSReqLogPropLopa(_path, (Double) last.getValue(1, ca.getParams()));
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when both path and value are equal, so reading a new value makes a different
        // value.
        return o instanceof SRSReqLogPropLopa && Objects.equals(_path, ((SRSReqLogPropLopa) o)._path)
                && Objects.equals(_value, ((SRSReqLogPropLopa) o)._value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(_path, _value);
    }

    @Override
    public String toString() {
        // For example, path "/a/b/c" with 0.5 gives "/a/b/c = 0.5". With no path it gives "",
        // whatever the value.
        return _path == null ? "" : _path + (_value == null ? "" : " = " + _value);
    }
}
