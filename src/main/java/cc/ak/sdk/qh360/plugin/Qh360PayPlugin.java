/*
 * Serves the framework's pay plugin interface by passing each payment request to the shared
 * Qh360SDK singleton, which handles login checks and ordering.
 */
package cc.ak.sdk.qh360.plugin;

import android.app.Activity;

import cc.ak.sdk.bean.AkPayParam;
import cc.ak.sdk.plugin.IPayPlugin;
import cc.ak.sdk.qh360.Qh360SDK;

public class Qh360PayPlugin implements IPayPlugin {

    private Activity mActivity;

    public Qh360PayPlugin(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void pay(AkPayParam payParam) {
        Qh360SDK.getInstance().pay(payParam);
    }

}
