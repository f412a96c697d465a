package Util.Math;

/**
 * The physical dimension of a variable or constant.
 */
public enum CvtDimension {
    /** no particular dimension */
    OTHER
}
