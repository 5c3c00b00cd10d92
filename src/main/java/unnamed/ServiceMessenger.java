package unnamed;

/** Holds a Messenger or a ClientRegistry. */
public final class ServiceMessenger {
    public final Object ref;

    public ServiceMessenger(Object ref) {
        this.ref = ref;
    }
}
