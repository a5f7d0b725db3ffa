package cc.ak.sdk.listener;

/**
 * The game's activity events that a channel handles.
 */
public interface ActivityListener {

    boolean onBackPressed();

    void onDestroy();
}
