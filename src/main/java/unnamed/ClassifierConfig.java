package unnamed;

/** The kind of text being classified. */
public enum ClassifierConfig {
    EditableText,
    StaticText
}
