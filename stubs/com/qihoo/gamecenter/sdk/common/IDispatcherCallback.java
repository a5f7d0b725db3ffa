package com.qihoo.gamecenter.sdk.common;

/**
 * Stand-in for the 360 SDK's answer callback (the SDK is served by no registry).
 */
public interface IDispatcherCallback {

    void onFinished(String data);
}
