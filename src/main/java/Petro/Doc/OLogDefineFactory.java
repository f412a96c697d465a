/*
 * Builds the definitions of every logical type a Petro document holds: the flows, the generic
 * bloc, the generic resource, the profiled process bloc, the generic connector and the links.
 * These are added after the definitions the base factory creates. getDataManagerType ties the list
 * to PetroDoc.DM_TYPE, and the private component helper gives the drawn types their shared
 * settings.
 */
package Petro.Doc;

import Cvt.Logical.LogPropDefineFactory;
import Cvt.Logical.LogTypeDefine;
import Cvt.Logical.LogTypeDefineFactory;

import Cvt.Logical.Logical;

import Flex.Doc.ULogConnectGeneric;

import Petro.Doc.Blocs.OLogBlocGeneric;
import Petro.Doc.Blocs.OLogBlocProcessProfiled;
import Petro.Doc.Blocs.OLogBlocRessourceGeneric;
import Petro.Tables.OModelTableBlocGeneric;
import Petro.Tables.OModelTableBlocProfilage;
import Petro.Tables.OModelTableBlocRessourceGeneric;
import Petro.Tables.OModelTableFlow;

import java.util.List;

/**
 * The types of the Petro documents (manager type PetroDoc.DM_TYPE): the flows and the blocs and
 * connectors drawn; the short name of a type is the element of its logicals in the XML.
 */
public class OLogDefineFactory extends LogTypeDefineFactory {
    @Override
    public int getDataManagerType() {
        // This is the same number that PetroDoc's static block looks up before it builds a
        // factory.
        return PetroDoc.DM_TYPE;
    }

    @Override
    protected List<LogTypeDefine> createDefines() {
        // Starting from the base definitions keeps them in the list, with the Petro types appended
        // after them.
        List<LogTypeDefine> lst = super.createDefines();
        LogPropDefineFactory p = getPropertyFactory();
        // The flow is built directly rather than through component, so it skips the renaming,
        // renumbering and statistics settings and uses the parameter name pattern; its ID, Name
        // and Desc properties are declared here.
        lst.add(LogTypeDefine.builder().dataType(OLogFlow.DATA_TYPE).shortName("flow").logClass(OLogFlow.class).propNameDefined(true)
                .namePattern(__patternParameter).typeNameKey("GLOBAL_FLOWS").tableModel(OModelTableFlow.class)
                .property(p.createID().build()).property(p.createName().build()).property(p.createDesc().build()).build());
        lst.add(component(70, "blocgen", OLogBlocGeneric.class, "TOOL_BLOC_USER", OModelTableBlocGeneric.class));
        lst.add(component(92, "blocr-gen", OLogBlocRessourceGeneric.class, "TOOL_BLOC_RESOURCE_USER", OModelTableBlocRessourceGeneric.class));
        // toBuilder reopens the shared component settings so that only the profiled bloc also
        // declares the ID, Name and Desc properties.
        lst.add(component(OLogBlocProcessProfiled.DATA_TYPE, "bloc-prof", OLogBlocProcessProfiled.class, "TOOL_BLOC_PROFILED", OModelTableBlocProfilage.class).toBuilder()
                .property(p.createID().build()).property(p.createName().build()).property(p.createDesc().build()).build());
        // The generic connector comes from the Flex package and is given null for its table model.
        lst.add(component(69, "conex-gen", ULogConnectGeneric.class, "TOOL_CONNECT_USER", null));
        // The short name is OLogLink.XML, the same element name the link writes and the reading
        // handler matches.
        lst.add(LogTypeDefine.builder().dataType(OLogLink.DATA_TYPE).shortName(OLogLink.XML).logClass(OLogLink.class).namePattern(__patternParameter)
                .typeNameKey("GLOBAL_LINKS").build());
        return lst;
    }

    /**
     * @return the definition of the blocs or connectors of the class, named by the user
     */
    private LogTypeDefine component(int dataType, String shortName, Class<? extends Logical> cls, String typeNameKey, Class<?> tableModel) {
        // Every type built here uses the node name pattern, is renamable and renumberable, and
        // gathers statistics; only the data type, element name, class, name key and table model
        // vary.
        return LogTypeDefine.builder().dataType(dataType).shortName(shortName).logClass(cls).propNameDefined(true).namePattern(__patternNode)
                .isRenamable(true).isRenumberable(true).withStatistics(true).typeNameKey(typeNameKey).tableModel(tableModel).build();
    }
}
