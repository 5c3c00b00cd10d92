/*
 * Callers open a key, write bytes, then either commit or close. The open flag turns a close after
 * commit into a no-op, so a committed file is never deleted.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes one key's bytes to its part file; commit renames it to the cached file, close without
 * commit deletes it.
 */
public final class CacheWriteSink {
    private final MediaCache cache;
    private ResettableBufferedStream stream;
    private String key;
    private boolean open;

    public CacheWriteSink(MediaCache cache) {
        this.cache = cache;
    }

    public void open(String key) throws IOException {
        this.key = key;
        File part = cache.partFile(key);
        // Creates the folder of the part file first, so FileOutputStream does not fail on a
        // missing directory.
        part.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(part);
        // The buffer is kept across opens.
        if (stream == null) {
            stream = new ResettableBufferedStream(out, 20480);
        } else {
            stream.reset(out);
        }
        open = true;
    }

    public void write(byte[] buffer, int offset, int length) throws IOException {
        stream.write(buffer, offset, length);
    }

    public void commit() throws IOException {
        open = false;
        stream.close();
        File target = cache.file(key);
        // Deleting any existing cached file first lets the rename succeed where renameTo will not
        // overwrite a file.
        target.delete();
        if (!cache.partFile(key).renameTo(target)) {
            throw new IOException("Cannot move " + key + " into the cache");
        }
    }

    public void close() {
        if (open) {
            open = false;
            try {
                stream.close();
            } catch (Throwable ignored) {
            }
            cache.partFile(key).delete();
        }
    }
}
