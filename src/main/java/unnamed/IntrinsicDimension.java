/*
 * Names the axis an intrinsic query measures: Width or Height.
 */
package unnamed;

public enum IntrinsicDimension { Width, Height }
