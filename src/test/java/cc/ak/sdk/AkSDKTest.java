/*
 * Each test starts from setUp. setUp starts PlatformServer once on AK_URL's port, clears the
 * scripted Matrix answers, and inits the shared AkSDK with a fresh activity, expecting code 1.
 * Results land in onResult, which queues codes and keeps the last JSON per code. next() pumps the
 * main looper until a code arrives and removes the oldest, so expected codes must be taken in
 * arrival order. ShadowMatrix replaces Matrix.invokeActivity so a test can script the answer per
 * function code and read the last intent sent.
 */
package cc.ak.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import cc.ak.sdk.bean.AkPayParam;
import cc.ak.sdk.listener.ResultCallback;
import cc.ak.sdk.util.AkSDKUtil;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.sun.net.httpserver.HttpServer;
import java.net.URI;
import java.util.*;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.util.reflector.*;
import server.PlatformServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The jobs through AkSDK as a game calls it, against the 360 stand-in and the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AkSDKTest.ShadowMatrix.class)
public class AkSDKTest implements ResultCallback {

    /**
     * Static so one server outlives the per-test instances JUnit creates.
     */
    static HttpServer server;
    final ArrayDeque<Integer> codes = new ArrayDeque<>();
    /**
     * Only the last payload per code is kept; a repeated code overwrites the earlier one.
     */
    final Map<Integer, JSONObject> data = new HashMap<>();
    final AkSDK sdk = AkSDK.getInstance();
    Activity activity;

    // keeps the last intent; answers a function_code where a test says
    @Implements(Matrix.class)
    public static class ShadowMatrix {
        /**
         * Keyed by function_code. A null value, as pay(null, ...) stores, counts as unscripted and
         * falls through to Matrix.
         */
        static final Map<Integer, String> answers = new HashMap<>();
        static Intent last;

        @Implementation
        public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
            last = intent;
            String answer = answers.get(intent.getIntExtra("function_code", 0));
            if (answer != null) {
                callback.onFinished(answer);
            } else {
                // Reflector with @Direct calls the real Matrix.invokeActivity past this shadow, so
                // it does not recurse into itself.
                Reflector.reflector(Stub.class).invokeActivity(context, intent, callback);
            }
        }
    }

    @ForType(Matrix.class)
    interface Stub {
        @Static @Direct
        void invokeActivity(Context context, Intent intent, IDispatcherCallback callback);
    }

    @Before
    public void setUp() throws Exception {
        // Null on the first test and after serverDownFailsInitAndLogin stops the server.
        if (server == null) {
            server = PlatformServer.start(URI.create(AkSDKUtil.getMetaData(RuntimeEnvironment.getApplication(), "AK_URL")).getPort());
        }
        // Keeps one test's scripted answers from leaking into the next.
        ShadowMatrix.answers.clear();
        assertEquals(1, init());
    }

    @Test
    public void initKeepsAppIdAndKey() {
        // With PlatformServer, appid is the gid and appkey a UUID derived from it.
        assertEquals(data.get(1).optString("appid") + data.get(1).optString("appkey"),
                AkSDKConfig.getInstance().getConfig("APPID") + AkSDKConfig.getInstance().getConfig("APPKEY"));
    }

    @Test
    public void loginLogoutThenPayLogsInAgain() throws Exception {
        String user = who(login());
        assertEquals(AkSDKConfig.sUid + "/" + AkSDKConfig.sAccount, user);
        sdk.logout();
        assertEquals(7, next());
        assertEquals(user, who(data.get(7)));
        // With no user logged in, pay fails with 11 and a fresh login follows, which the next code
        // 3 shows.
        pay(null, 11);
        assertEquals(3, next());
    }

    @Test
    public void payHandsServerOrderToPayScreenAndTellsItsAnswer() throws Exception {
        JSONObject user = login();
        String nick = user.getString("nick_name");
        // Matrix itself answers 1025 with error_code -1, which ends in 11.
        pay(null, 11); // the stand-in never pays
        assertEquals("600", ShadowMatrix.last.getStringExtra("amount"));
        // With uid 100000, PlatformServer gives nick_name "player100000|36100000", so
        // qihoo_user_id must be "36100000".
        assertEquals(nick.substring(nick.indexOf('|') + 1), ShadowMatrix.last.getStringExtra("qihoo_user_id"));
        assertEquals(AkSDKConfig.AK_URL + "sdkframe.php?act=pnotify&type=qh360&gid=1001&cid=360",
                ShadowMatrix.last.getStringExtra("notify_uri"));
        pay("{error_code:0}", 9);
        JSONObject paid = data.get(9);
        // The order number is expected to equal the app_order_id handed to the pay screen, and the
        // amount to come back in yuan as 6.
        assertEquals(who(user) + ShadowMatrix.last.getStringExtra("app_order_id") + "cp1/6/ext", who(paid)
                + paid.get("orderNo") + paid.get("cpOrderNo") + "/" + paid.get("amount") + "/" + paid.get("extension"));
        // error_code -2 gives 10. 4009911 gives 11 followed by a new login. 1 gives 11 with no new
        // login, so the last intent is still the pay one.
        pay("{error_code:-2}", 10);
        pay("{error_code:4009911}", 11);
        assertEquals(3, next()); // logged in again
        pay("{error_code:1}", 11);
        assertEquals(1025, ShadowMatrix.last.getIntExtra("function_code", 0)); // not logged in again
    }

    @Test
    public void backKeyGoesOnWhenQuitDialogSaysSo() {
        // Using Matrix's fixed answer, the SDK keeps the key and the activity does not start
        // finishing.
        assertFalse(sdk.onBackPressed());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void destroyReleasesMatrix() throws Exception {
        // After destroy Matrix hands out no token, so login is expected to fail with 4.
        sdk.onDestroy();
        sdk.login();
        assertEquals(4, next());
    }

    @Test
    public void weChatEntryGoesToMatrixAndFinishes() {
        Activity entry = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.wxEntry(entry);
        assertEquals(2070, ShadowMatrix.last.getIntExtra("function_code", 0));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void loginRefusedByServerFails() throws Exception {
        // PlatformServer trims the token to empty and answers 400, so login reports 4.
        ShadowMatrix.answers.put(257, "{data:{access_token:' '}}");
        sdk.login();
        assertEquals(4, next());
    }

    @Test
    public void serverDownFailsInitAndLogin() throws Exception {
        server.stop(0);
        server = null; // the next setUp starts it again
        // setUp's first init already took code 1; this second init against the stopped server must
        // report 2.
        assertEquals(2, init());
        sdk.login();
        assertEquals(4, next());
    }

    private int init() throws Exception {
        // A fresh activity per init; setup() runs it through create, start and resume.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.init(activity, this);
        return next();
    }

    @Override
    public void onResult(int code, JSONObject json) {
        // Runs on the main thread, either from looper tasks while next() idles or directly from
        // Matrix callbacks.
        codes.add(code);
        data.put(code, json);
    }

    private int next() throws Exception {
        // Up to 250 rounds of 20 ms, about 5 s; each idle runs the UI tasks HttpUtil posted.
        for (int i = 0; codes.isEmpty() && i < 250; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Throws NoSuchElementException when nothing arrived in time, which fails the test here.
        return codes.remove();
    }

    private JSONObject login() throws Exception {
        sdk.login();
        assertEquals(3, next());
        return data.get(3);
    }

    private void pay(String answer, int code) throws Exception {
        // Put even when null, so an answer scripted by an earlier pay in the same test is
        // replaced.
        ShadowMatrix.answers.put(1025, answer);
        AkPayParam param = new AkPayParam();
        param.setPrice(6);
        param.setCpBill("cp1");
        param.setExtension("ext");
        sdk.pay(param);
        assertEquals(code, next());
    }

    private static String who(JSONObject user) throws Exception {
        // For example "100000/ak100000" for the first token PlatformServer sees.
        return user.getString("uid") + "/" + user.getString("account");
    }
}
