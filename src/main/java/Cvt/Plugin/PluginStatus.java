package Cvt.Plugin;

/**
 * Where a detected plugin stands (PluginManager).
 */
public enum PluginStatus {
    /** running */
    LOADED,
    /** its configuration is being loaded */
    ISLOADING,
    /** disabled by the user in plugins.ini */
    DISABLED,
    /** written for another year or another program */
    NOT_COMPATIBLE,
    /** refused (no licence) or failed to load */
    ERROR,
    /** changed by the user, taken into account at the next start */
    NEED_RESTART
}
