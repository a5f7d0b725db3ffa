/*
 * Keeps one shared instance that init fills with the activity, the result callback and three
 * plugins built by reflection from class names in the manifest settings. Login, logout, pay, the
 * role calls and the WeChat entry then forward to those plugins unchanged. init must come first,
 * since before it the plugin fields are null and every forwarding call fails. The back key and
 * destroy go to whatever ActivityListener was registered through setActivityListener.
 */
package cc.ak.sdk;

import android.app.Activity;

import cc.ak.sdk.bean.AkPayParam;
import cc.ak.sdk.bean.AkRoleParam;
import cc.ak.sdk.listener.ActivityListener;
import cc.ak.sdk.listener.ResultCallback;
import cc.ak.sdk.plugin.IPayPlugin;
import cc.ak.sdk.plugin.IUserPlugin;
import cc.ak.sdk.plugin.IWXPlugin;
import cc.ak.sdk.util.StringUtil;

/**
 * The game's entry point: calls go on to the plugins named in the settings, results come back
 * through the callback given to init.
 */
public class AkSDK {

    private static AkSDK instance;
    private Activity mActivity;
    private ResultCallback mResultCallback;
    private ActivityListener mActivityListener;
    private IUserPlugin mUserPlugin;
    private IPayPlugin mPayPlugin;
    private IWXPlugin mWXPlugin;

    /**
     * Created on first call and shared afterwards, so a second init replaces the activity and
     * callback for every caller.
     */
    public static AkSDK getInstance() {
        if (instance == null) {
            instance = new AkSDK();
        }
        return instance;
    }

    public void init(Activity activity, ResultCallback callback) {
        mActivity = activity;
        mResultCallback = callback;
        AkSDKConfig config = AkSDKConfig.getInstance();
        config.load(activity);
        try {
            // The user plugin comes first: its constructor initializes the channel SDK.
            mUserPlugin = (IUserPlugin) newPlugin(config.getConfig("USER_PLUGIN"));
            mPayPlugin = (IPayPlugin) newPlugin(config.getConfig("PAY_PLUGIN"));
            mWXPlugin = (IWXPlugin) newPlugin(config.getConfig("WX_PLUGIN"));
        } catch (Exception e) {
            e.printStackTrace();
            // Plugins built before the failing one stay set and later ones stay null. For example,
            // a bad PAY_PLUGIN leaves login working but pay failing.
            callback.onResult(2, StringUtil.toJSON("{msg:'初始化失败'}"));
        }
    }

    private Object newPlugin(String className) throws Exception {
        // Each plugin class needs a public constructor taking one Activity and receives the
        // activity from init. A null class name makes Class.forName throw, which init reports as
        // code 2.
        return Class.forName(className).getConstructor(Activity.class).newInstance(mActivity);
    }

    public Activity getActivity() {
        return mActivity;
    }

    public ResultCallback getResultCallback() {
        return mResultCallback;
    }

    public void setActivityListener(ActivityListener listener) {
        mActivityListener = listener;
    }

    public void login() {
        mUserPlugin.login();
    }

    public void logout() {
        mUserPlugin.logout();
    }

    public void pay(AkPayParam payParam) {
        mPayPlugin.pay(payParam);
    }

    public void createRole(AkRoleParam roleParam) {
        mUserPlugin.createRole(roleParam);
    }

    public void enterGame(AkRoleParam roleParam) {
        mUserPlugin.enterGame(roleParam);
    }

    public void roleUpLevel(AkRoleParam roleParam) {
        mUserPlugin.roleUpLevel(roleParam);
    }

    // false: the channel took the back key; true: the game goes on with it
    public boolean onBackPressed() {
        return mActivityListener == null || mActivityListener.onBackPressed();
    }

    public void onDestroy() {
        if (mActivityListener != null) {
            mActivityListener.onDestroy();
        }
    }

    // from the game's wxapi.WXEntryActivity
    public void wxEntry(Activity activity) {
        mWXPlugin.entry(activity);
    }
}
