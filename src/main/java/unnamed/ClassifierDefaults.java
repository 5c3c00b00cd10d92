package unnamed;

public final class ClassifierDefaults {
    public static final ClassifierDefaults INSTANCE = new ClassifierDefaults();
}
