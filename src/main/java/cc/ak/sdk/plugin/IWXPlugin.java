/*
 * Implemented by the WX_PLUGIN class; AkSDK.wxEntry passes it the WeChat entry activity.
 */
package cc.ak.sdk.plugin;

import android.app.Activity;

public interface IWXPlugin {

    void entry(Activity activity);
}
