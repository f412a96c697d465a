package Cvt.Logical;

import Cvt.Check.DefaultLogChecker;

import lombok.Builder;
import lombok.Getter;
import lombok.Singular;

import java.util.List;
import java.util.regex.Pattern;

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
    /** the checkers of the values of the logicals (see DefaultLogChecker) */
    @Singular
    private List<DefaultLogChecker> checkers;
    /** true when the logicals are named by the user (else by the program) */
    private boolean propNameDefined;
    /** the names the logicals may take (LogTypeDefineFactory.__patternNode...) */
    private Pattern namePattern;
    /** true when the logicals are counted in the statistics of the document */
    private boolean withStatistics;
    /** the resource key of the name of the type, shown to the user */
    private String typeNameKey;
    /**
     * Lombok names the getter of a boolean field starting with "is" after the field itself, so
     * this one reads as isRenumberable().
     */
    private boolean isRenumberable;
    private boolean isRenamable;
    /** true when the logicals can be changed in batch */
    private boolean withBatchModifier;
    /** true when the logicals carry attributes */
    private boolean withAttribut;
    /** the class of the graphic tools of the logicals of the type, none when null */
    private Class<?> toolClass;
    /** the table model of the logicals of the type, none when null */
    private Class<?> tableModel;
    /** true when unused logicals of the type can be removed by a clean-up */
    private boolean isCleanable;
    /** true when renaming a logical renames it in the expressions using it */
    private boolean withDataRenamer;
    /** true when the logicals can be switched (turned on or off) */
    private boolean isSwitchable;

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
        // The new builder starts from every value of src. The @Singular lists are copied into it,
        // so adding to the builder leaves src unchanged.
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
        // Only the first character is raised: "place" gives "Place". A null or empty short name is
        // returned as it is.
        return shortName == null || shortName.isEmpty() ? shortName : Character.toUpperCase(shortName.charAt(0)) + shortName.substring(1);
    }
}
