package g.main;

import com.bytedance.gameprotect.GameProtect;

import org.json.JSONObject;

public class SecureHeaderProvider {
    /**
     * The request headers the protection SDK gives, as JSON text.
     */
    public static String getHeaders() {
        // Wrapped in a JSONObject so the text is a JSON object that SecureServiceTest can parse.
        return new JSONObject(GameProtect.getHeaders()).toString();
    }
}
