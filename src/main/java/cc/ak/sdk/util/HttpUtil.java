package cc.ak.sdk.util;

import android.app.Activity;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import cc.ak.sdk.AkSDK;
import cc.ak.sdk.AkSDKConfig;
import cc.ak.sdk.bean.AkPayParam;

import org.json.JSONObject;

/**
 * Asks the platform server (AK_URL + "sdkframe.php") off the main thread and hands its JSON answer
 * to a SuccessCallback on the main thread. A failed request, or a callback that throws, is reported
 * to the game with the request's failure code.
 */
public class HttpUtil {

    public interface SuccessCallback {
        void onSuccess(JSONObject jsonObject) throws Exception;
    }

    public static void init(Activity activity, final SuccessCallback callback) {
        request(activity, "init", new SuccessCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                callback.onSuccess(jsonObject);
                AkSDK.getInstance().getResultCallback().onResult(1, StringUtil.toJSON("{msg:'初始化成功'}"));
            }
        }, 2);
    }

    public static void login(Activity activity, String token, final SuccessCallback callback) {
        request(activity, "login", new SuccessCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                callback.onSuccess(jsonObject);
                AkSDK.getInstance().getResultCallback().onResult(3, StringUtil.toJSON(String.format("{uid:'%s', account:'%s'}",
                        jsonObject.getString("uid"), jsonObject.getString("account"))));
            }
        }, 4, "token", token);
    }

    public static void pay(Activity activity, String uid, AkPayParam param, SuccessCallback callback) {
        request(activity, "pay", callback, 11, "uid", uid, "price", String.valueOf(param.getPrice()),
                "product_id", param.getProductId(), "cp_bill", param.getCpBill());
    }

    /**
     * @param params names and values, in turn, added to the query
     */
    private static void request(final Activity activity, final String act, final SuccessCallback callback,
                                final int failCode, final String... params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String answer = null;
                try {
                    StringBuilder url = new StringBuilder(String.format("%ssdkframe.php?act=%s&type=%s&gid=%s&cid=%s",
                            AkSDKConfig.AK_URL, act, AkSDKConfig.AK_CTYPE, AkSDKConfig.AK_GID, AkSDKConfig.AK_CID));
                    for (int i = 0; i < params.length; i += 2) {
                        url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
                    }
                    Scanner in = new Scanner(new URL(url.toString()).openStream(), "UTF-8");
                    answer = in.useDelimiter("\\A").next();
                    in.close();
                } catch (Exception e) {
                    LogUtil.e(act + " request fail: " + e);
                }
                final String body = answer;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (body == null) {
                                throw new IOException("no answer");
                            }
                            callback.onSuccess(new JSONObject(body));
                        } catch (Exception e) {
                            LogUtil.e(act + " fail: " + e);
                            AkSDK.getInstance().getResultCallback().onResult(failCode, StringUtil.toJSON("{msg:'请求失败'}"));
                        }
                    }
                });
            }
        }).start();
    }
}
