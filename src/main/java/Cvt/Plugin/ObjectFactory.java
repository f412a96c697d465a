package Cvt.Plugin;

/**
 * The factory handed to plugins by PluginManager.getObjectFactory.
 */
public class ObjectFactory {
}
