package Cvt.Plugin.Props;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * The value a plugin gives to a property of a logical (LogicalDefinePluginAdapater), saved in JSON
 * with its class.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
public interface PluginLogPropsValue {
}
