/*
 * Holds a map from each client binder to its ClientRecord.
 */
package unnamed;

import android.os.IBinder;

import java.util.HashMap;

public class ClientRegistry {
    public final HashMap<IBinder, ClientRecord> clients = new HashMap<>();
}
