/*
 * Connects the AkSDK framework to the Matrix channel SDK through one shared singleton. init must
 * run first. It stores the activity and hooks the back and destroy events. It then fetches the app
 * id and key from the server before initializing Matrix. login gets an access token from Matrix
 * and exchanges it with the server for uid, account and a channel user id, kept in fields and in
 * AkSDKConfig. pay needs that login state: it creates a server order, and channelPay then opens
 * the Matrix payment screen. Outcomes are reported through AkSDK's result callback with numeric
 * codes.
 */
package cc.ak.sdk.qh360;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cc.ak.sdk.AkSDK;
import cc.ak.sdk.AkSDKConfig;
import cc.ak.sdk.bean.AkPayParam;
import cc.ak.sdk.bean.AkRoleParam;
import cc.ak.sdk.listener.adapter.ActivityAdapter;
import cc.ak.sdk.util.AkSDKUtil;
import cc.ak.sdk.util.HttpUtil;
import cc.ak.sdk.util.LogUtil;
import cc.ak.sdk.util.StringUtil;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.json.JSONObject;

public class Qh360SDK {

    /**
     * Created on the first getInstance call and then shared by the user and pay plugins.
     */
    private static Qh360SDK instance;
    /**
     * Set only in init; every Matrix call and dialog uses it, so init must come before login,
     * logout or pay.
     */
    private Activity mActivity;
    /**
     * Null before login, after a token that cannot be parsed, and after logout; pay refuses to run
     * while it is null.
     */
    private String mAccessToken;
    private String uid;
    private String account;
    /**
     * Second '|'-separated part of the server's nick_name, e.g. "abc|123" gives "123"; stays as
     * before when nick_name has no '|'.
     */
    private String channelUserId;
    /**
     * False until initChannelSDK runs, so a back press before the server config arrives opens the
     * dialog with this default.
     */
    private boolean isLandScape;

    private Qh360SDK() {

    }

    public static Qh360SDK getInstance() {
        if (instance == null) {
            instance = new Qh360SDK();
        }
        return instance;
    }

    public void init() {
        mActivity = AkSDK.getInstance().getActivity();
        // The back press shows the channel exit dialog, and destroy releases Matrix before the
        // adapter's own handling.
        AkSDK.getInstance().setActivityListener(new ActivityAdapter() {
            //返回键时弹出360退出框
            @Override
            public boolean onBackPressed() {
                Bundle bundle = new Bundle();
                bundle.putBoolean("screen_orientation", isLandScape);
                bundle.putInt("function_code", 2050);
                Intent intent = new Intent(mActivity, ContainerActivity.class);
                intent.putExtras(bundle);
                Matrix.invokeActivity(mActivity, intent, new IDispatcherCallback() {
                    @Override
                    public void onFinished(String data) {
                        try {
                            JSONObject json = new JSONObject(data);
                            // A missing "which" becomes -1; only 0 keeps the game running, and any
                            // other value quits.
                            int which = json.optInt("which", -1);
                            switch (which) {
                                case 0:// continue
                                    break;
                                default:// exit game
                                    // Finishes the activity, then kills the process and exits the
                                    // VM, so nothing after this line is reached.
                                    mActivity.finish();
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                    System.exit(0);
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                return false;
            }

            @Override
            public void onDestroy() {
                Matrix.destroy(mActivity);
                super.onDestroy();
            }
        });
        // The server supplies appid and appkey; getString throws when either is missing, so in
        // that case initChannelSDK is never reached from here.
        HttpUtil.init(mActivity, new HttpUtil.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                AkSDKConfig.getInstance().setConfig("APPID", jsonObject.getString("appid"));
                AkSDKConfig.getInstance().setConfig("APPKEY", jsonObject.getString("appkey"));
                initChannelSDK();
            }
        });
    }

    public void initChannelSDK() {
        // Any ORIENTATION value other than exactly "PORTRAIT", including null, counts as
        // landscape.
        isLandScape = !"PORTRAIT".equals(AkSDKConfig.getInstance().getConfig("ORIENTATION"));
        Matrix.init(mActivity);
    }

    public void login() {
        Intent intent = new Intent(mActivity, ContainerActivity.class);
        intent.putExtra("screen_orientation", isLandScape);
        intent.putExtra("function_code", 257);
        Matrix.execute(mActivity, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                // A null or empty token skips the server exchange and reports code 4 with a
                // login-failed message.
                mAccessToken = parseAccessTokenFromLoginResult(data);
                if (!TextUtils.isEmpty(mAccessToken)) {
                    // On success, uid and account go both to these fields and to AkSDKConfig's
                    // static copies; getString throws if a key is absent.
                    HttpUtil.login(mActivity, mAccessToken, new HttpUtil.SuccessCallback() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) throws Exception {
                            LogUtil.d(jsonObject.toString());
                            uid = jsonObject.getString("uid");
                            account = jsonObject.getString("account");
                            AkSDKConfig.sUid = uid;
                            AkSDKConfig.sAccount = account;
                            String nickName = jsonObject.getString("nick_name");
                            // The '|' is escaped because split takes a regular expression.
                            String[] name = nickName.split("\\|");
                            if (name.length > 1) {
                                channelUserId = name[1];
                            }
                        }
                    });
                } else {
                    AkSDK.getInstance().getResultCallback().onResult(4, StringUtil.toJSON("{msg:'登录失败'}"));
                }
            }
        });
    }

    /**
     * @param jsonRes login result, expected as {"data":{"access_token":""}}
     * @return the access token, or null if it cannot be parsed
     */
    private String parseAccessTokenFromLoginResult(String jsonRes) {
        try {
            JSONObject joRes = new JSONObject(jsonRes);
            JSONObject joData = joRes.getJSONObject("data");
            return joData.getString("access_token");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void logout() {
        // Unlike login, this intent names no target activity and carries only the function code.
        Intent intent = new Intent();
        intent.putExtra("function_code", 265);
        Matrix.execute(mActivity, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                // Only the token is cleared; uid and account stay set and are reported with code
                // 7, and pay still refuses afterwards because it checks the token.
                mAccessToken = null;
                AkSDK.getInstance().getResultCallback().onResult(7, StringUtil.toJSON(String.format("{uid:'%s', account:'%s'}", uid, account)));
            }
        });
    }

    public void createRole(AkRoleParam roleCreateParam) {

    }

    public void enterGame(AkRoleParam enterGameParam) {

    }

    public void pay(final AkPayParam param) {
        // Without a login, code 11 is reported and login is started; this payment is dropped, so
        // the caller must ask again.
        if (uid == null || mAccessToken == null) {
            AkSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON("{msg:'未登录'}"));
            login();
            return;
        }
        // The server order id is written into param before channelPay, so it is sent as
        // app_order_id and echoed in the result.
        HttpUtil.pay(mActivity, uid, param, new HttpUtil.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {
                param.setOrderID(jsonObject.getString("orderid"));
                channelPay(param);
            }
        });
    }

    public void channelPay(final AkPayParam param) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandScape);
        bundle.putString("access_token", mAccessToken);
        bundle.putString("qihoo_user_id", channelUserId);
        // Price times 100 to convert to fen, e.g. a price of 6 is sent as 600.
        bundle.putString("amount", "" + (param.getPrice() * 100));//金额单位为分
        bundle.putString("product_name", param.getProductName());
        bundle.putString("product_id", param.getProductId());
        // AK_URL is joined directly to "sdkframe.php", so it must already end with its path
        // separator.
        bundle.putString("notify_uri", String.format("%ssdkframe.php?act=pnotify&type=%s&gid=%s&cid=%s", AkSDKConfig.AK_URL, AkSDKConfig.AK_CTYPE, AkSDKConfig.AK_GID, AkSDKConfig.AK_CID));
        bundle.putString("app_name", mActivity.getPackageName());
        bundle.putString("app_user_name", param.getRoleName());
        bundle.putString("app_user_id", param.getRoleId());
        bundle.putString("app_ext_1", param.getExtension());
        bundle.putString("app_order_id", param.getOrderID());
        // Without the Weixin app id meta-data, the pay types are limited to this list with "zfb"
        // as default; with it, no pay type keys are sent.
        String weixinAppId = AkSDKUtil.getMetaData(mActivity, "QHOPENSDK_WEIXIN_APPID");
        if (StringUtil.isEmpty(weixinAppId)) {
            String[] payTypes = {"BANK_QUICKPAY", "zfb", "MOBILE_CARD", "JCARD", "360bi"};
            bundle.putStringArray("pay_type_definition", payTypes);
            bundle.putString("pay_type_default", "zfb");
        }
        Intent intent = new Intent(mActivity, ContainerActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("function_code", 1025);
        Matrix.invokeActivity(mActivity, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                try {
                    JSONObject jsonRes = new JSONObject(data);
                    // optInt yields 0 when error_code is absent or not numeric, so such a reply
                    // takes the success branch.
                    int errorCode = jsonRes.optInt("error_code");
                    switch (errorCode) {
                        case 0:
                            // Code 9 for success and code 10 for -2 carry the same order payload:
                            // uid, account, both order numbers, price and extension.
                            AkSDK.getInstance().getResultCallback().onResult(9, StringUtil.toJSON(String.format("{uid:'%s',account:'%s', cpOrderNo:'%s', orderNo:'%s', amount:'%s', extension:'%s'}",
                                    uid, account, param.getCpBill(), param.getOrderID(), String.valueOf(param.getPrice()), param.getExtension())));
                            break;
                        case -2:
                            AkSDK.getInstance().getResultCallback().onResult(10, StringUtil.toJSON(String.format("{uid:'%s',account:'%s', cpOrderNo:'%s', orderNo:'%s', amount:'%s', extension:'%s'}",
                                    uid, account, param.getCpBill(), param.getOrderID(), String.valueOf(param.getPrice()), param.getExtension())));
                            break;
                        // These two codes start a new login and also report the payment as failed
                        // (code 11).
                        case 4009911:
                        case 4010201:
                            login();
                            // falls through to report the failure
                        default:
                            AkSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON("{msg:'支付失败'}"));
                            break;
                    }
                } catch (Exception e) {
                    // An unparsable reply is reported with the same failure code as an error code.
                    LogUtil.e("360sdk pay callback data fail");
                    AkSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON("{msg:'支付失败'}"));
                }
            }
        });
    }
}
