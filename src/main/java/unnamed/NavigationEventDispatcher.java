package unnamed;

/** The navigation-event dispatcher DispatcherPair may hold; the library that has one is absent here. */
public final class NavigationEventDispatcher {
}
