package Petro.Doc;

import Cvt.Logical.LogPropDefineFactory;
import Cvt.Logical.LogTypeDefine;
import Cvt.Logical.LogTypeDefineFactory;

import Petro.Tables.OModelTableFlow;

import java.util.List;

/**
 * The types of the Petro documents (manager type PetroDoc.DM_TYPE): the flows and the blocs and
 * connectors drawn; the short name of a type is the element of its logicals in the XML.
 */
public class OLogDefineFactory extends LogTypeDefineFactory {
    @Override
    public int getDataManagerType() {
        return PetroDoc.DM_TYPE;
    }

    @Override
    protected List<LogTypeDefine> createDefines() {
        List<LogTypeDefine> lst = super.createDefines();
        LogPropDefineFactory p = getPropertyFactory();
        lst.add(LogTypeDefine.builder().dataType(OLogFlow.DATA_TYPE).shortName("flow").logClass(OLogFlow.class).propNameDefined(true)
                .namePattern(__patternParameter).typeNameKey("GLOBAL_FLOWS").tableModel(OModelTableFlow.class)
                .property(p.createID().build()).property(p.createName().build()).property(p.createDesc().build()).build());
        return lst;
    }
}
