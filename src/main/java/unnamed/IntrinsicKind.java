/*
 * Chooses whether an intrinsic query asks for the minimum or maximum.
 */
package unnamed;

public enum IntrinsicKind { Min, Max }
