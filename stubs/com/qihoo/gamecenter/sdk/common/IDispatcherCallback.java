package com.qihoo.gamecenter.sdk.common;

/**
 * Stand-in for the 360 SDK's answer callback (no registry serves the SDK).
 */
public interface IDispatcherCallback {

    void onFinished(String data);
}
