/*
 * Handles the Weixin callback activity by passing its launching intent to Matrix under a function
 * code, then closing the activity whether or not the intent could be read.
 */
package cc.ak.sdk.qh360.plugin;

import android.app.Activity;
import android.content.Intent;

import cc.ak.sdk.plugin.IWXPlugin;

import com.qihoo.gamecenter.sdk.matrix.Matrix;

public class Qh360WxPlugin implements IWXPlugin {

    private Activity mActivity;

    public Qh360WxPlugin(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void entry(Activity activity) {
        Intent intent = activity.getIntent();
        try {
            // Reading any extra forces the extras bundle to unparcel; if that throws, the activity
            // closes without forwarding anything.
            intent.getStringExtra("try");
        } catch (Throwable e) {
            activity.finish();
            return;
        }
        intent.putExtra("function_code", 2070);
        // No callback is given, and the activity finishes straight after handing off the intent.
        Matrix.execute(activity, intent, null);
        activity.finish();
    }
}
