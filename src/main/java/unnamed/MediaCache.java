package unnamed;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Downloaded media, one file per key, named by the SHA-1 hex of the key. A download in progress
 * writes to a ".part" sibling.
 */
public final class MediaCache {
    private final File dir;

    public MediaCache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public File file(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(key.getBytes(StandardCharsets.UTF_8));
            return new File(dir, String.format("%040x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public File partFile(String key) {
        return new File(file(key).getPath() + ".part");
    }

    public synchronized void remove(String key) {
        file(key).delete();
        partFile(key).delete();
    }
}
