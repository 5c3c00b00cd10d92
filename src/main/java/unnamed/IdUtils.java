package unnamed;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public final class IdUtils {
    private IdUtils() {
    }

    /** A feed URL compared without case, scheme or trailing slash. */
    public static String normalize(String id) {
        String s = id.trim().toLowerCase(Locale.ROOT).replaceFirst("^https?://", "");
        return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }

    /** Lower-case hex MD5 of the id: stable across runs and safe in a file name. */
    public static String toFileKey(String id) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(id.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
