package Cvt.Plugin.Props;

/**
 * The value a plugin gives to a property of a logical (LogicalDefinePluginAdapater).
 */
public interface PluginLogPropsValue {
}
