package cc.ak.sdk.util;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    // lenient, e.g. "{msg:'...'}"; an empty object if it cannot be parsed
    public static JSONObject toJSON(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            LogUtil.e("bad json: " + json);
            return new JSONObject();
        }
    }
}
