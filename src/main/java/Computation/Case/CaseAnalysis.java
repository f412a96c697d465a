package Computation.Case;

import Computation.Bank.BankNode;
import Computation.Bank.ResultBank;
import Computation.ComputeType;
import Computation.EngineComputeHelper;
import Computation.WrongResultsComputationException;

import Cvt.Logical.LogTypeDefine;
import Cvt.Logical.Logical;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * A case of computation of a document by an engine: its parameters, the targets the engine named,
 * their results and the files the engine wrote (in a folder of the result bank).
 */
public class CaseAnalysis implements BankNode, Cloneable {
    /**
     * Fixed at construction: ComputeManager.getEngine looks the engine up by this id when the case
     * is loaded again.
     */
    protected final String _engineId;
    protected String _caid;
    protected String _name;
    protected CAParams _params = new CAParams();
    protected ResultBank _bank;
    /**
     * Results are matched to their targets by identity, so each result must hold the very CATarget
     * object stored in _targets.
     */
    protected List<CAResult<?>> _results = new ArrayList<>();
    /** the targets by data type, then by engine name */
    protected Map<Integer, Map<String, CATarget>> _targets = new LinkedHashMap<>();
    /** the values of the engine's parameters (e.g. frequencies), by name */
    protected Map<String, Double> _parameterValues = new HashMap<>();
    protected Date _lastComputing;
    /**
     * Starts true; LoadCasesBoxWaiting asks the engine to read the files only when this is false.
     */
    protected boolean _loaded = true;

    public CaseAnalysis(String engineId, String caid) {
        _engineId = engineId;
        _caid = caid;
        _name = caid;
    }

    public String getEngineId() {
        return _engineId;
    }

    public String getCaid() {
        return _caid;
    }

    public void setName(String name) {
        _name = name;
    }

    @Override
    public String getDisplayedName() {
        return _name;
    }

    @Override
    public String toString() {
        return _name;
    }

    public CAParams getParams() {
        return _params;
    }

    public ResultBank getBank() {
        return _bank;
    }

    public void setBank(ResultBank bank) {
        _bank = bank;
    }

    /**
     * @return false while the results saved of the case are not read again
     */
    public boolean isLoaded() {
        return _loaded;
    }

    public void setLoaded(boolean loaded) {
        _loaded = loaded;
    }

    /**
     * @return the date of the last computation, null when the case was never computed
     */
    public Date getLastComputing() {
        return _lastComputing;
    }

    public void setLastComputing(Date date) {
        _lastComputing = date;
    }

    /**
     * @return true when the case is computed on a copy of the document changed by its parameters
     */
    public boolean isWithComputedDoc() {
        return false;
    }

    //---------------------------------------------------------------- files
    public File getDirectory() {
        // Requires a bank, so a fresh clone has no directory until setBank. The folder is created
        // on every call, so callers can write into it at once.
        File dir = new File(_bank.getDirectory(), _caid);
        dir.mkdirs();
        return dir;
    }

    /**
     * @param fileKey the file of the case, e.g. "Result", "StdOut", "StdErr"
     */
    public File getFile(String fileKey) {
        return new File(getDirectory(), fileKey);
    }

    public boolean existAndNotEmpty(String fileKey) {
        File f = getFile(fileKey);
        // A zero-length file counts as absent, so an empty selection file is treated as no choice.
        return f.exists() && f.length() > 0;
    }

    //---------------------------------------------------------------- targets and results
    /**
     * @return the target the engine names engineId, made the first time: it stands for the logical
     *         the helper finds under that name, else for a variable of the engine
     */
    public CATarget getTarget(EngineComputeHelper helper, String engineId) throws WrongResultsComputationException {
        // Checked before the lookup, so a null or blank name never becomes a target.
        if (engineId == null || engineId.isBlank()) {
            throw new WrongResultsComputationException("No target name");
        }
        // The name is searched under every data type, so an engine name gets only one target
        // whatever its type. Later calls return that same object.
        for (Map<String, CATarget> byName : _targets.values()) {
            CATarget tgt = byName.get(engineId);
            if (tgt != null) {
                return tgt;
            }
        }
        // With no helper, or no logical found, the target is an engine variable of data type 100.
        Logical log = helper == null ? null : helper.findLogical(engineId);
        CATarget tgt = log == null ? new CATarget(engineId, CATarget.ENGINE_VARIABLE) : new CATargetLogical(engineId, log);
        // Filed under its data type; both levels keep insertion order, which is the order targets
        // were first named.
        _targets.computeIfAbsent(tgt.getDataType(), t -> new LinkedHashMap<>()).put(engineId, tgt);
        return tgt;
    }

    /**
     * @return the engine names of the targets of the data type, null when there is none
     */
    public Set<String> getEngineIds(int dataType) {
        Map<String, CATarget> byName = _targets.get(dataType);
        // Returns null rather than an empty set. The set is a live view of the map's keys.
        return byName == null || byName.isEmpty() ? null : byName.keySet();
    }

    /** Forgets the target of the data type and its results. */
    public void removeTarget(int dataType, CATarget target) {
        Map<String, CATarget> byName = _targets.get(dataType);
        // Map.remove(key, value) removes only when the stored target equals this one, so results
        // are dropped only for a target of this case.
        if (byName != null && byName.remove(target.getEngineID(), target)) {
            // Compared by identity, like everywhere else in this class.
            _results.removeIf(r -> r.getTarget() == target);
        }
    }

    public void addResult(CAResult<?> result) {
        _results.add(result);
    }

    public List<CAResult<?>> getCAResults() {
        return _results;
    }

    /**
     * @param dataType the data type of the target, 0 for whatever it is
     * @return the result of the type for the target, null when none
     */
    public CAResult<?> getCAResult(int dataType, ComputeType type, CATarget target) {
        for (CAResult<?> r : _results) {
            // Targets are compared by identity. With dataType 0 the type is not checked. The first
            // match in insertion order wins.
            if (r.getComputeType() == type && r.getTarget() == target && (dataType == 0 || dataType == target.getDataType())) {
                return r;
            }
        }
        return null;
    }

    /**
     * @param path a path of the result tree (CAResult.getPath)
     * @return the result at the end of the path, null when none
     */
    public CAResult<?> getCAResult(Object[] path) {
        for (CAResult<?> r : _results) {
            // Arrays.equals compares element by element with equals; the first matching result is
            // returned.
            if (Arrays.equals(r.getPath(), path)) {
                return r;
            }
        }
        return null;
    }

    public void setParameterValue(String name, Double value) {
        _parameterValues.put(name, value);
    }

    /**
     * @return the value the engine gave the parameter, null when it gave none
     */
    public Double getParameterValue(String name) {
        return _parameterValues.get(name);
    }

    /** Forgets the results, targets and parameter values of the last computation. */
    public void clearResults() {
        // Targets are dropped too, so the next computation builds new target objects.
        _results.clear();
        _targets.clear();
        _parameterValues.clear();
    }

    //---------------------------------------------------------------- result tree
    /**
     * @return the tree of the results: data type, type of result, target
     */
    public CAResultNodeTree createResultProvider() {
        return new CAResultNodeTree(this);
    }

    /**
     * @return the short name of the type of logicals in the document of the bank, else the number
     */
    public String getTypeShortName(Integer dataType) {
        // dataType is unboxed for this comparison, so it must not be null.
        if (dataType == CATarget.ENGINE_VARIABLE) {
            return "Variables";
        }
        // Without a bank or a document the number itself is returned, e.g. "7" for data type 7.
        if (_bank != null && _bank.getDoc() != null) {
            for (LogTypeDefine d : _bank.getDoc().getLogicalManager().getLogTypeDefines()) {
                if (d.getDataType() == dataType) {
                    return d.getShortName();
                }
            }
        }
        return String.valueOf(dataType);
    }

    /**
     * @return a new case with the same parameters and no results, in no bank, under a new id
     */
    @Override
    public CaseAnalysis clone() {
        try {
            // super.clone copies fields shallowly. Every mutable field is replaced below so the
            // clone shares no results, targets or values; the name is kept as it is.
            CaseAnalysis ca = (CaseAnalysis) super.clone();
            ca._caid = UUID.randomUUID().toString();
            // The parameters come from CAParams.clone, not the same object as this case's.
            ca._params = _params.clone();
            ca._bank = null;
            ca._results = new ArrayList<>();
            ca._targets = new LinkedHashMap<>();
            ca._parameterValues = new HashMap<>();
            ca._lastComputing = null;
            ca._loaded = true;
            return ca;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable.
            throw new IllegalStateException(e);
        }
    }
}
