package com.qihoo.gamecenter.sdk.matrix;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.UUID;

/**
 * Stand-in for the 360 SDK's Matrix (no registry serves it): no screen, an answer at once. A token
 * only between init and destroy; never paid.
 */
public class Matrix {

    private static boolean sInited;

    public static void init(Context context) {
        sInited = true;
    }

    public static void destroy(Context context) {
        sInited = false;
    }

    public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
        invokeActivity(context, intent, callback);
    }

    public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
        int code = intent.getIntExtra("function_code", 0);
        if (code == 257) {
            callback.onFinished(sInited ? "{data:{access_token:'" + UUID.randomUUID() + "'}}" : "{}");
        } else if (code == 265) {
            callback.onFinished("{}");
        } else if (code == 1025) {
            callback.onFinished("{error_code:-1}");
        } else if (code == 2050) {
            callback.onFinished("{which:0}");
        }
        // none for 2070, the WeChat entry
    }
}
