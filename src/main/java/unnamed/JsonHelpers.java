package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonHelpers {
    private JsonHelpers() {
    }

    /** Null when the key is absent or JSON null. */
    public static String optStringOrNull(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    /** The inverse of SaveTask's entry object; a missing id or podcastId throws. */
    public static RegistryEntry parseEntry(JSONObject json) throws JSONException {
        return new RegistryEntry(json.getString("id"), json.getString("podcastId"), json.optString("title"),
                json.optLong("pubDate"), json.optInt("duration"), json.optString("mediaUrl"), optStringOrNull(json, "imageUrl"),
                json.optBoolean("isNew"), json.optBoolean("finished"), json.optLong("position"), json.optBoolean("downloaded"));
    }
}
