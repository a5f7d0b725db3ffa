package cc.ak.sdk.util;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * @param json lenient JSON such as "{msg:'...'}"
     * @return its object, or an empty one if it cannot be parsed
     */
    public static JSONObject toJSON(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            LogUtil.e("bad json: " + json);
            return new JSONObject();
        }
    }
}
