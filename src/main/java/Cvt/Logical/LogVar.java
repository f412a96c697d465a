package Cvt.Logical;

/**
 * A variable of the expressions (data type 100); its initial value is the property "Init".
 */
public abstract class LogVar extends Logical {
}
