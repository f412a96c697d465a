package Petro.Export;

import Cvt.Logical.Logical;

import Flex.Export.UExportRdpKeys;

import Petri12.QDoc;

import Petro.Doc.OComponentWithFlow.FlowDir;
import Petro.Doc.OLogFlow;
import Petro.Doc.PetroDoc;

import Util.Exception.GrifException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The export of a Petro document to a Petri12 model: the flow variables its components need
 * (getDefineKeys) and those a model has (getRdpKeys).
 */
public class OExportPetri12 {
    private final PetroDoc _doc;

    public OExportPetri12(PetroDoc doc) {
        _doc = doc;
    }

    /**
     * @return for each flow of the document, a variable for each direction and side (branch 0)
     */
    public Collection<OExportRdpKeys> getDefineKeys() {
        List<OExportRdpKeys> keys = new ArrayList<>();
        // Keys come by flow, then direction, then component key. With 2 directions and 2 component
        // keys, 3 flows make 12 keys.
        for (Logical flow : _doc.getLogicalManager().collect(OLogFlow.DATA_TYPE)) {
            for (FlowDir dir : FlowDir.values()) {
                for (OExportRdpKeys.ComponentKey comp : OExportRdpKeys.ComponentKey.values()) {
                    // The flow's Name property is taken as a String.
                    keys.add(new UExportRdpKeys((String) flow.getProperty("Name"), dir, comp, 0));
                }
            }
        }
        return keys;
    }

    /**
     * @return the model of the file, read once
     */
    public QDoc getModel(PetroDoc doc, String modelFile) throws GrifException {
        return doc.getExportData().getModel(modelFile);
    }

    /**
     * @return the flow variables of the branches the model has: its variables whose names are
     *         those of a key of getDefineKeys followed by '_' and a branch
     */
    public List<OExportRdpKeys> getRdpKeys(String modelFile) throws GrifException {
        List<OExportRdpKeys> keys = new ArrayList<>();
        // Only logicals of type 100 in the model are matched.
        Iterator<? extends Logical> it = getModel(_doc, modelFile).getLogicalManager().iterator(100);
        while (it.hasNext()) {
            String name = it.next().getExport();
            // getDefineKeys is rebuilt for each variable of the model.
            for (OExportRdpKeys define : getDefineKeys()) {
                String prefix = define.getName() + "_";
                // Only digits may follow the prefix: for a key named K, K_3 gives branch 3, while
                // K_ and K_3a give none. Digits too many for an int make parseInt throw.
                if (name.startsWith(prefix) && name.substring(prefix.length()).matches("\\d+")) {
                    keys.add(new UExportRdpKeys(define._flow, define._direction, define._comp, Integer.parseInt(name.substring(prefix.length()))));
                }
            }
        }
        return keys;
    }
}
