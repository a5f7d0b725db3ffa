/*
 * Runs a sample game end to end under Robolectric. play starts PlatformServer on the port of the
 * manifest's AK_URL and creates MainActivity, whose onCreate inits AkSDK. It then pumps the main
 * looper while MainActivity.onResult chains the steps: init, then login, then pay, then logout.
 * The loop stops when code 7 arrives or after about 5 s. After that it tries the back key, a
 * WeChat entry and destroy, and prints what they did.
 */
package cc.ak.example;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import cc.ak.example.wxapi.WXEntryActivity;
import cc.ak.sdk.AkSDK;
import cc.ak.sdk.bean.AkPayParam;
import cc.ak.sdk.listener.ResultCallback;
import cc.ak.sdk.util.AkSDKUtil;
import java.net.URI;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import server.PlatformServer;

/** The start: an example game under Robolectric, against the stand-ins in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    public static class MainActivity extends Activity implements ResultCallback {
        /**
         * Last result code seen; play polls it to know when the chain has reached logout (7).
         */
        int last;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            AkSDK.getInstance().init(this, this);
        }

        @Override
        public void onResult(int code, JSONObject data) {
            System.out.println("result " + code + " " + data);
            last = code;
            // Code 1 means init succeeded and 3 means login succeeded. Code 11 follows a failed
            // pay: AkSDKTest expects 11 when Matrix answers pay with error_code -1. So the sample
            // then logs out and the chain ends on 7.
            if (code == 1) {
                AkSDK.getInstance().login();
            } else if (code == 3) {
                AkPayParam param = new AkPayParam();
                param.setPrice(6);
                param.setProductId("gem60");
                param.setProductName("60 gems");
                param.setRoleId("r1");
                param.setRoleName("hero");
                param.setCpBill("bill1");
                param.setExtension("ext");
                AkSDK.getInstance().pay(param);
            } else if (code == 11) {
                AkSDK.getInstance().logout();
            }
        }

        @Override
        public void onBackPressed() {
            // super.onBackPressed, which finishes the activity, runs only when AkSDK lets the key
            // through; play prints isFinishing to show which happened.
            if (AkSDK.getInstance().onBackPressed()) {
                super.onBackPressed();
            }
        }

        @Override
        protected void onDestroy() {
            // The SDK's listener hears destroy before the activity's own teardown runs.
            AkSDK.getInstance().onDestroy();
            super.onDestroy();
        }
    }

    @Test
    public void play() throws Exception {
        PlatformServer.start(URI.create(AkSDKUtil.getMetaData(RuntimeEnvironment.getApplication(), "AK_URL")).getPort());
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        // Results come from HttpUtil threads posted to the UI thread, so they run only when the
        // looper is idled here; 250 rounds of 20 ms give about 5 s.
        for (int i = 0; game.get().last != 7 && i < 250; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        game.get().onBackPressed();
        // WXEntryActivity relies on the AkSDK init that MainActivity already did in this run.
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        System.out.println("finishing after back key " + game.get().isFinishing() + ", WeChat entry " + entry.isFinishing());
        game.destroy();
        System.out.println("destroyed");
    }
}
