package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

/**
 * Stand-in for the 360 SDK's screen host (the SDK is served by no registry); the stand-in Matrix
 * shows no screen.
 */
public class ContainerActivity extends Activity {
}
