package Flex.Export;

import Petro.Doc.OComponentWithFlow.FlowDir;
import Petro.Export.OExportRdpKeys;

/**
 * A flow variable of one branch of a generic connector (numbered from 1): its name in the model
 * is Flow_Up|Down_In|Out_branch.
 */
public class UExportRdpKeys extends OExportRdpKeys {
    public int _branchIndex;

    public UExportRdpKeys(String flow, FlowDir direction, ComponentKey comp, int branchIndex) {
        super(flow, direction, comp);
        _branchIndex = branchIndex;
    }

    @Override
    public boolean equals(Object obj) {
        // Keys differing only by branch are distinct; equals and hashCode both include the branch.
        return super.equals(obj) && ((UExportRdpKeys) obj)._branchIndex == _branchIndex;
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + _branchIndex;
    }

    @Override
    public String toString() {
        // Branch 2 gives the inherited name followed by "_2".
        return getName() + "_" + _branchIndex;
    }
}
