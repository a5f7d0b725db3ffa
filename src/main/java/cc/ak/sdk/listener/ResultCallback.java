/*
 * Gets every SDK result as a code plus JSON; the tests expect 1/2 for init, 3/4 for login and 7
 * for logout.
 */
package cc.ak.sdk.listener;

import org.json.JSONObject;

public interface ResultCallback {

    void onResult(int code, JSONObject data);
}
