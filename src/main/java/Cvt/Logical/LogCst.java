package Cvt.Logical;

/**
 * A constant of the expressions (data type 101); its value is the property "Init".
 */
public abstract class LogCst extends LogVar {
}
