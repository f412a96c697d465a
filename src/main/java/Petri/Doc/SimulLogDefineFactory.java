package Petri.Doc;

import Cvt.Att.Attribut;
import Cvt.File.LogFile;
import Cvt.Logical.LogPropDefineFactory;
import Cvt.Logical.LogTypeDefine;
import Cvt.Logical.LogTypeDefineFactory;

import Moca.MoK12DelayManager;

import java.util.List;

/**
 * Definitions of the types of the simulation modules: their messages (100), constants (101), attributes (108) and attached files (109),
 * shared by the Petri nets. It registers the laws of the delays and firings.
 */
public abstract class SimulLogDefineFactory extends LogTypeDefineFactory {
    static {
        MoK12DelayManager.registerManagers();
    }

    @Override
    protected List<LogTypeDefine> createDefines() {
        List<LogTypeDefine> lst = super.createDefines();
        LogPropDefineFactory p = getPropertyFactory();
        lst.add(LogTypeDefine.builder().dataType(100).shortName("msg").logClass(PLogMsg.class).isData(true).propNameDefined(true)
                .namePattern(__patternParameter).typeNameKey("GLOBAL_MSGS").withAttribut(true)
                .property(p.createID().build()).property(p.createName().build()).property(p.createDesc().build()).build());
        lst.add(LogTypeDefine.builder().dataType(101).shortName("cst").logClass(PLogCst.class).isData(true).propNameDefined(true)
                .namePattern(__patternParameter).typeNameKey("GLOBAL_CSTS").withAttribut(true)
                .property(p.createID().build()).property(p.createName().build()).property(p.createDesc().build()).build());
        lst.add(LogTypeDefine.builder().dataType(LogFile.DATA_TYPE).shortName("file").logClass(LogFile.class).typeNameKey("GLOBAL_FILES")
                .property(p.createID().build()).property(p.createName().build()).property(p.createDesc().build()).build());
        lst.add(LogTypeDefine.builder().dataType(Attribut.DATA_TYPE).shortName("att").logClass(Attribut.class).typeNameKey("GLOBAL_ATTRIBUTS").build());
        return lst;
    }
}
