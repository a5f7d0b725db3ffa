/*
 * load copies eight manifest meta-data keys into the map and mirrors four of them into the public
 * static fields that HttpUtil reads to build request URLs. AkSDK.init calls load, and this must
 * happen before any request. Other keys can be added with setConfig; AkSDKTest expects APPID and
 * APPKEY to hold the init answer.
 */
package cc.ak.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cc.ak.sdk.util.AkSDKUtil;

/**
 * The settings from the app's manifest meta-data, and the logged-in user.
 */
public class AkSDKConfig {

    public static String sUid;
    public static String sAccount;
    public static String AK_URL;
    public static String AK_CTYPE;
    public static String AK_GID;
    public static String AK_CID;
    private static AkSDKConfig instance;
    private final Map<String, String> mConfig = new HashMap<String, String>();

    public static AkSDKConfig getInstance() {
        if (instance == null) {
            instance = new AkSDKConfig();
        }
        return instance;
    }

    public void load(Context context) {
        for (String key : new String[]{"AK_URL", "AK_CTYPE", "AK_GID", "AK_CID", "ORIENTATION",
                "USER_PLUGIN", "PAY_PLUGIN", "WX_PLUGIN"}) {
            // A missing key is stored as null, so getConfig returns null for it just as for an
            // unknown key.
            setConfig(key, AkSDKUtil.getMetaData(context, key));
        }
        AK_URL = getConfig("AK_URL");
        AK_CTYPE = getConfig("AK_CTYPE");
        AK_GID = getConfig("AK_GID");
        AK_CID = getConfig("AK_CID");
    }

    public String getConfig(String key) {
        return mConfig.get(key);
    }

    public void setConfig(String key, String value) {
        mConfig.put(key, value);
    }
}
