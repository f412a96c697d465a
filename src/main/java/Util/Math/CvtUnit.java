package Util.Math;

/**
 * A unit of the values of a constant.
 */
public interface CvtUnit {
}
