/*
 * Appends the types of the simulation modules to the base type definitions, and builds one shared
 * definition for macros and functions. The static block runs when the class is loaded, so the
 * delay managers are registered before any subclass instance builds its definitions. createDefines
 * takes the base list and adds messages, constants, tables, files, attributes, profiles, macros
 * and functions in that order. createMacro returns an unfinished builder, so a caller can add
 * properties, such as the function's return type, before calling build.
 */
package Petri.Doc;

import Cvt.Att.Attribut;
import Cvt.File.LogFile;
import Cvt.Logical.FormatLogicals.FormatLogicalsWithParameters;
import Cvt.Logical.LogPropDefine;
import Cvt.Logical.LogPropDefineFactory;
import Cvt.Logical.LogTypeDefine;
import Cvt.Logical.LogTypeDefineFactory;
import Cvt.Logical.Logical;

import Moca.MoK12DelayManager;

import Petri12.Doc.QLogTabProfils;
import Petri12.Function.QLogFunction;
import Petri12.Macro.LogMacro;
import Petri12.Macro.ParamType;

import Util.Bean.CvtBool;

import java.util.ArrayList;
import java.util.List;

/**
 * Definitions of the types of the simulation modules: their messages (100), constants (101), value
 * tables (105), attributes (108) and attached files (109), shared by the Petri nets, and the macros
 * (33) and functions (34) of their code. It registers the laws of the delays and firings.
 */
public abstract class SimulLogDefineFactory extends LogTypeDefineFactory {
    static {
        // This runs once per class load, before the first instance of any subclass exists.
        MoK12DelayManager.registerManagers();
    }

    @Override
    protected List<LogTypeDefine> createDefines() {
        // Starting from the base list keeps the common types, and these definitions are added
        // after them.
        List<LogTypeDefine> lst = super.createDefines();
        LogPropDefineFactory p = getPropertyFactory();
        // Messages and constants are data with user-chosen names that follow the parameter
        // pattern, and they carry attributes. Only ID, Name and Desc are defined for them here;
        // their Init value comes from the PLogMsg and PLogCst constructors.
        lst.add(LogTypeDefine.builder().dataType(100).shortName("msg").logClass(PLogMsg.class).isData(true).propNameDefined(true)
                .namePattern(__patternParameter).typeNameKey("GLOBAL_MSGS").withAttribut(true)
                .property(p.createID().build()).property(p.createName().build()).property(p.createDesc().build()).build());
        lst.add(LogTypeDefine.builder().dataType(101).shortName("cst").logClass(PLogCst.class).isData(true).propNameDefined(true)
                .namePattern(__patternParameter).typeNameKey("GLOBAL_CSTS").withAttribut(true)
                .property(p.createID().build()).property(p.createName().build()).property(p.createDesc().build()).build());
        // Value tables and profiles are data with pattern names but list no properties here and
        // carry no attributes.
        lst.add(LogTypeDefine.builder().dataType(105).shortName("tab").logClass(PLogTab.class).isData(true).propNameDefined(true)
                .namePattern(__patternParameter).typeNameKey("GLOBAL_TABS").build());
        // Files are not flagged as data and have no name pattern; they keep ID, Name and Desc.
        lst.add(LogTypeDefine.builder().dataType(LogFile.DATA_TYPE).shortName("file").logClass(LogFile.class).typeNameKey("GLOBAL_FILES")
                .property(p.createID().build()).property(p.createName().build()).property(p.createDesc().build()).build());
        lst.add(LogTypeDefine.builder().dataType(Attribut.DATA_TYPE).shortName("att").logClass(Attribut.class).typeNameKey("GLOBAL_ATTRIBUTS").build());
        lst.add(LogTypeDefine.builder().dataType(QLogTabProfils.DATA_TYPE).shortName("profile").logClass(QLogTabProfils.class).isData(true).propNameDefined(true)
                .namePattern(__patternParameter).typeNameKey("GLOBAL_PROFILES").build());
        lst.add(createMacro(33, "macro", LogMacro.class, "GLOBAL_MACROS").build());
        // Functions share the macro definition and add a return type, which is INT by default.
        lst.add(createMacro(34, "function", QLogFunction.class, "GLOBAL_FUNCTIONS")
                .property(LogPropDefine.builder().key(QLogFunction.PROP_RETURN).type(ParamType.class).defaultValueSupplier(() -> ParamType.INT)
                        .descKey("GLOBAL_RETURN_TYPE").build())
                .build());
        return lst;
    }

    /**
     * @return the definition of the macros or functions: their code (compiled empty at first),
     *         parameters and flags
     */
    protected LogTypeDefine.LogTypeDefineBuilder createMacro(int dataType, String shortName, Class<? extends Logical> logClass, String typeNameKey) {
        LogPropDefineFactory p = getPropertyFactory();
        // Both kinds get ID, Name, AutoName and Desc, then the code, the parameter list, and the
        // extern and Intern flags, both false by default.
        return LogTypeDefine.builder().dataType(dataType).shortName(shortName).logClass(logClass).propNameDefined(true)
                .namePattern(__patternParameter).typeNameKey(typeNameKey)
                .property(p.createID().build()).property(p.createName().build()).property(p.createAutoName().build()).property(p.createDesc().build())
                .property(LogPropDefine.builder().key(LogMacro.PROP_CODE).type(FormatLogicalsWithParameters.class).defaultValueSupplier(() -> {
                    // The code object names the parameters property, whose default is an empty
                    // list, and it is compiled empty against no parameters. Being a supplier, it
                    // lets a fresh code object be built for each default.
                    FormatLogicalsWithParameters code = new FormatLogicalsWithParameters("", LogMacro.PROP_PARAMS);
                    code.compile("", new ArrayList<>());
                    return code;
                }).descKey("GLOBAL_CODE").build())
                .property(LogPropDefine.builder().key(LogMacro.PROP_PARAMS).type(List.class).defaultValueSupplier(ArrayList::new).descKey("GLOBAL_PARAMETERS").build())
                .property(LogPropDefine.builder().key(LogMacro.PROP_EXTERN_RESSOURCE_VAR).type(CvtBool.class).defaultValueSupplier(() -> new CvtBool(false)).descKey("GLOBAL_EXTERN").build())
                .property(LogPropDefine.builder().key("Intern").type(CvtBool.class).defaultValueSupplier(() -> new CvtBool(false)).descKey("GLOBAL_INTERN").build());
    }
}
