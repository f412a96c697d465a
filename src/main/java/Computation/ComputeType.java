package Computation;

/**
 * A type of result of a computation engine (e.g. the unavailability of the Boolean engine),
 * implemented by the enums of the engines.
 */
public interface ComputeType {
}
