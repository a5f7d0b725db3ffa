/*
 * Hands itself, once created, to AkSDK.wxEntry, so AkSDK.init must already have run.
 */
package cc.ak.example.wxapi;

import android.app.Activity;
import android.os.Bundle;

import cc.ak.sdk.AkSDK;

/** WeChat answers the game here. */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AkSDK.getInstance().wxEntry(this);
    }
}
