package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

/**
 * Stand-in for the 360 SDK's screen host (no registry serves the SDK); the stand-in shows no screen.
 */
public class ContainerActivity extends Activity {
}
