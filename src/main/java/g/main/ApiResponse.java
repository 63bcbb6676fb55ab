package g.main;

import com.google.gson.JsonElement;

/**
 * A JSON reply: its code and message, and its data as parsed JSON.
 */
public class ApiResponse {
    public int code;
    public String message;
    /**
     * Kept as parsed JSON so each caller reads its own shape, e.g. data.asJsonObject["id"].
     */
    public JsonElement data;
}
