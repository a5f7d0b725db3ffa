package com.qihoo.gamecenter.sdk.matrix;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.UUID;

/**
 * Stand-in for the 360 SDK's Matrix (the SDK is served by no registry): it shows no screen and
 * answers each function_code at once with the JSON the channel reads. Login gives a fresh access
 * token only between init and destroy; the pay screen always answers unpaid.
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
        String data;
        switch (intent.getIntExtra("function_code", 0)) {
            case 257: // login
                data = sInited ? "{\"errno\":0,\"data\":{\"access_token\":\"" + UUID.randomUUID() + "\"}}" : "{\"errno\":-1}";
                break;
            case 265: // logout
                data = "{\"errno\":0}";
                break;
            case 1025: // pay: never paid here
                data = "{\"error_code\":-1,\"error_msg\":\"unpaid\"}";
                break;
            case 2050: // quit dialog: go on
                data = "{\"which\":0,\"label\":\"continue\"}";
                break;
            default: // 2070, WeChat entry: no answer
                return;
        }
        callback.onFinished(data);
    }
}
