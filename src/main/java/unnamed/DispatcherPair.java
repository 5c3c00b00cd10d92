package unnamed;

/**
 * A simple holder for a navigation event dispatcher and a back press dispatcher.
 * <p>
 * At least one of the dispatchers must be non-null when creating an instance.
 */
public final class DispatcherPair {

    public final OnBackPressedDispatcher backPressedDispatcher;

    public final NavigationEventDispatcher navigationDispatcher;

    /**
     * Public constructor.
     *
     * @param navigationDispatcher  A {@link NavigationEventDispatcher}.
     * @param backPressedDispatcher An {@link OnBackPressedDispatcher}.
     */
    public DispatcherPair(NavigationEventDispatcher navigationDispatcher, OnBackPressedDispatcher backPressedDispatcher) {
        this.navigationDispatcher = navigationDispatcher;
        this.backPressedDispatcher = backPressedDispatcher;
        // This is null only when both dispatchers are null, so every constructed pair holds at
        // least one of them.
        if ((navigationDispatcher != null ? navigationDispatcher : backPressedDispatcher) == null) {
            ArgumentChecks.fail("At least one dispatcher (NavigationEventDispatcher or OnBackPressedDispatcher) must be non-null.");
            // Reached only if fail returns; throwing null raises a NullPointerException.
            throw null;
        }
    }
}
