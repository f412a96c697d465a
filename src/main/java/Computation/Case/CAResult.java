package Computation.Case;

import Computation.ComputeType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One series of results of a case: the points of a type of result for a target.
 */
public class CAResult<T> implements Iterable<T> {
    private final List<T> _points = new ArrayList<>();
    private ComputeType _computeType;
    private CATarget _target;

    public ComputeType getComputeType() {
        return _computeType;
    }

    public void setComputeType(ComputeType computeType) {
        _computeType = computeType;
    }

    public CATarget getTarget() {
        return _target;
    }

    public void setTarget(CATarget target) {
        _target = target;
    }

    public void add(T point) {
        _points.add(point);
    }

    public int size() {
        return _points.size();
    }

    public T get(int idx) {
        return _points.get(idx);
    }

    @Override
    public Iterator<T> iterator() {
        return _points.iterator();
    }

    /**
     * @return the path of the result in the result tree: data type, type of result, target
     */
    public Object[] getPath() {
        // The target must be set, or this throws. The order of the values is the order of the
        // levels in CAResultNodeTree.
        return new Object[] { _target.getDataType(), _computeType, _target };
    }
}
