/*
 * Builds one GET URL from the static AkSDKConfig fields plus per-call parameters. It reads the
 * whole body on a new thread, then parses the answer and dispatches it on the activity's UI
 * thread. The three calls differ only in act, extra parameters and result codes: init reports 1 or
 * 2, login 3 or 4, and pay reports 11 on failure but nothing on success. The SuccessCallback runs
 * before the game hears okCode, so a plugin can store the answer first.
 */
package cc.ak.sdk.util;

import android.app.Activity;
import android.net.Uri;

import java.net.URL;
import java.util.Scanner;

import cc.ak.sdk.AkSDK;
import cc.ak.sdk.AkSDKConfig;
import cc.ak.sdk.bean.AkPayParam;

import org.json.JSONObject;

/**
 * Asks the platform server off the main thread; on the main thread its answer goes to the
 * SuccessCallback, then to the game as okCode (if any). A failure goes to the game as failCode.
 */
public class HttpUtil {

    public interface SuccessCallback {
        /**
         * A throw here turns the request into a failure, so the game gets failCode instead of
         * okCode.
         */
        void onSuccess(JSONObject jsonObject) throws Exception;
    }

    public static void init(Activity activity, SuccessCallback callback) {
        request(activity, callback, 1, 2, "init", "");
    }

    public static void login(Activity activity, String token, SuccessCallback callback) {
        // AkSDKTest's token " " is encoded as %20, which PlatformServer decodes and trims to
        // empty. The server refuses it, so login reports 4.
        request(activity, callback, 3, 4, "login", "&token=" + Uri.encode(token));
    }

    public static void pay(Activity activity, String uid, AkPayParam param, SuccessCallback callback) {
        // okCode 0 means a successful answer reaches only the callback; the game hears of the
        // payment some other way.
        request(activity, callback, 0, 11, "pay", "&uid=" + Uri.encode(uid) + "&price=" + param.getPrice());
    }

    private static void request(final Activity activity, final SuccessCallback callback, final int okCode,
                                final int failCode, String act, String params) {
        // AK_URL is used as a prefix, so it must end in a slash. For example, login with type
        // qh360, gid 1001 and cid 360 asks
        // "...sdkframe.php?act=login&type=qh360&gid=1001&cid=360&token=...".
        final String url = String.format("%ssdkframe.php?act=%s&type=%s&gid=%s&cid=%s%s",
                AkSDKConfig.AK_URL, act, AkSDKConfig.AK_CTYPE, AkSDKConfig.AK_GID, AkSDKConfig.AK_CID, params);
        new Thread() {
            @Override
            public void run() {
                String answer = null;
                try {
                    Scanner in = new Scanner(new URL(url).openStream(), "UTF-8");
                    // The \A delimiter makes next() return the whole stream at once. An error
                    // status or an empty body throws instead, leaving answer null.
                    answer = in.useDelimiter("\\A").next();
                    in.close();
                } catch (Exception e) {
                    LogUtil.e(url + " fail: " + e);
                }
                final String body = answer;
                // Results reach the game on the UI thread; under Robolectric they run only when
                // the main looper is idled.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A missing answer takes the same path as unparsable JSON and ends in
                            // failCode.
                            if (body == null) {
                                throw new Exception("no answer");
                            }
                            JSONObject jsonObject = new JSONObject(body);
                            callback.onSuccess(jsonObject);
                            if (okCode > 0) {
                                AkSDK.getInstance().getResultCallback().onResult(okCode, jsonObject);
                            }
                        } catch (Exception e) {
                            LogUtil.e(url + " answer fail: " + e);
                            AkSDK.getInstance().getResultCallback().onResult(failCode, StringUtil.toJSON("{msg:'请求失败'}"));
                        }
                    }
                });
            }
        }.start();
    }
}
