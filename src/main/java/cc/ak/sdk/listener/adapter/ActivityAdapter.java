/*
 * A do-nothing ActivityListener: the back key always goes on to the game and destroy does nothing.
 */
package cc.ak.sdk.listener.adapter;

import cc.ak.sdk.listener.ActivityListener;

public class ActivityAdapter implements ActivityListener {

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onDestroy() {

    }
}
