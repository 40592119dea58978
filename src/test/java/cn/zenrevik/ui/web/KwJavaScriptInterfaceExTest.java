/*
 * Sends JSON messages to KwJavaScriptInterfaceEx.jsCallNative and checks the answer it loads into
 * the WebView as a javascript: URL. setUp gives the bridge a real Activity and WebView through a
 * window interface whose other callbacks do nothing. call() is the one path every test takes: send
 * the message, drain the main looper, then read the last loaded URL.
 */
package cn.zenrevik.ui.web;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zenrevik.base.config.basic.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KwJavaScriptInterfaceExTest {
    private WebView webView;
    private KwJavaScriptInterfaceEx bridge;

    @Before
    public void setUp() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new WebView(activity);
        bridge = new KwJavaScriptInterfaceEx(new KwWebWindowInterface() {
            public Activity getActivity_WebWindow() { return activity; }
            public WebView getWebView_WebWindow() { return webView; }
            public void onWebError_WebWindow() { }
            public void setResume_Reload(boolean reload) { }
            public void setTitle_WebWindow(String newTitle) { }
            public void showDialogEx(String tilte, String ok) { }
            public void webCommand_WebWindow(String command) { }
        });
    }

    private String call(String json) {
        bridge.jsCallNative(json);
        // Runs the work queued on the main looper before the URL is read, so an answer the bridge
        // posts there is already loaded.
        shadowOf(Looper.getMainLooper()).idle();
        // A message that loads nothing still leaves the URL of an earlier call here, so such a
        // message is checked by other means, as the key/value test does through PrefsUtils.
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void canUserAnswersForTheNamedAction() {
        // An action the bridge knows, such as control_toast, answers 'true' and an unknown name
        // answers 'false', both through the callback named in the message.
        assertEquals("javascript:cb('true')", call("{\"action\":\"can_user\",\"name\":\"control_toast\",\"callback\":\"cb\"}"));
        assertEquals("javascript:cb('false')", call("{\"action\":\"can_user\",\"name\":\"no_such_action\",\"callback\":\"cb\"}"));
    }

    @Test
    public void keyValuesAreStoredOnlyByTheirActions() {
        // Without an "action" field the key and value are ignored, so the preference still reads
        // the empty default.
        call("{\"key\":\"k\",\"value\":\"without action\"}");
        assertEquals("", PrefsUtils.getString(RuntimeEnvironment.getApplication(), "k", ""));

        call("{\"action\":\"data_keyvalue\",\"key\":\"k\",\"value\":\"v\"}");
        // The stored value comes back through the fixed feedback_getkeyvalue callback as JSON with
        // code 0, not through a callback named in the message.
        assertEquals("javascript:feedback_getkeyvalue('{\"code\":0,\"key\":\"k\",\"value\":\"v\"}')",
                call("{\"action\":\"data_getkeyvalue\",\"key\":\"k\"}"));
    }
}
