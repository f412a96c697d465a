package Cvt.Logical;

import lombok.Builder;
import lombok.Getter;
import lombok.Singular;

import java.util.List;

/**
 * The definition of a type of logicals: its data type, its class and its properties (see
 * LogPropDefine), registered by the LogTypeDefineFactory of its logical manager type.
 */
@Getter
@Builder(toBuilder = true, builderClassName = "LogTypeDefineBuilder")
public class LogTypeDefine {
    /** the data type of the logicals (Logical.getDataType) */
    private int dataType;
    /** the short name of the type, also the element of its logicals in the XML ("place") */
    private String shortName;
    /** the class of the logicals of the type */
    private Class<? extends Logical> logClass;
    /** true for the data types (variables, constants...), which share one namespace */
    private boolean isData;
    /** the properties of the logicals, in the order their defaults are set */
    @Singular
    private List<LogPropDefine> properties;

    /**
     * @return a new builder (Lombok makes none beside builder(LogTypeDefine))
     */
    public static LogTypeDefineBuilder builder() {
        return new LogTypeDefineBuilder();
    }

    /**
     * @return a builder with the values of the definition
     */
    public static LogTypeDefineBuilder builder(LogTypeDefine src) {
        return src.toBuilder();
    }

    /**
     * @return the element of the logicals of the type in the XML: the short name
     */
    public String getXmlKey() {
        return shortName;
    }

    /**
     * @return the start of the automatic names: the short name with a capital ("Place")
     */
    public String getBaseName() {
        return shortName == null || shortName.isEmpty() ? shortName : Character.toUpperCase(shortName.charAt(0)) + shortName.substring(1);
    }
}
