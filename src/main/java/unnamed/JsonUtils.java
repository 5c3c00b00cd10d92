package unnamed;

import org.json.JSONObject;

public final class JsonUtils {
    private JsonUtils() {
    }

    /** The value as a string, or null when the key is missing or JSON null. */
    public static String optString(JSONObject object, String key) {
        return object.isNull(key) ? null : object.optString(key);
    }
}
