package unnamed;

import android.os.IBinder;

/** A registered client; it is dropped from the registry when its binder dies. */
public final class ClientRecord implements IBinder.DeathRecipient {
    public final ClientRegistry registry;
    public final IBinder binder;

    public ClientRecord(ClientRegistry registry, IBinder binder) {
        this.registry = registry;
        this.binder = binder;
    }

    @Override
    public void binderDied() {
        registry.clients.remove(binder);
    }
}
