/*
 * Stand-in of the Moca code engine (outside code, not to be had): a syntax check request.
 */
package com.total.moca;

/**
 * What the engine is asked to check: a code and the kind of code it is (its target). Target 7
 * (sequential code) allows if and while blocks.
 */
public class MoK12HelpVerifySyntax {
    private int _target;
    private String _code = "";

    public void setTarget(int target) {
        _target = target;
    }

    public int getTarget() {
        return _target;
    }

    public void setCode(String code) {
        _code = code == null ? "" : code;
    }

    public String getCode() {
        return _code;
    }
}
