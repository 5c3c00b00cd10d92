package unnamed;

public final class MatrixDefaults {
    /** The 4x4 identity matrix. */
    public static final float[] IDENTITY = {1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f};
}
