/*
 * Covers the screens outside the main translator flow: the demo activity with its translate
 * fragment, its speech recognizer hand-off and its paired colour buttons, then the exit screen's
 * app list, local banner and yes/no buttons, and finally the privacy policy page. Each test builds
 * its activity with setup(), then drives it through the Ui helpers, which run the main looper
 * after every tap so effects are visible before the asserts. Tests that need translations or the
 * app list start StubServer before building anything.
 */
package belralio.voice.host.translater;

import static belralio.voice.host.translater.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import belralio.voice.host.translater.activities.demo;
import belralio.voice.host.translater.ads.ActivityPrivacyPolicy;
import belralio.voice.host.translater.ads.AdActivityClose;
import belralio.voice.host.translater.ads.AdActivityFirst;
import belralio.voice.host.translater.ads.Ads_MoreApps;
import belralio.voice.host.translater.ads.Liam_Const;
import belralio.voice.host.translater.fragments.IndexFragment;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    /**
     * Reads a view's background colour by casting it to ColorDrawable, so the view must have a
     * plain colour background or this throws ClassCastException.
     */
    static int color(demo screen, int id) {
        return ((ColorDrawable) screen.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void demoShowsTheTranslatorStartsTheRecognizerAndSwapsColours() throws Exception {
        StubServer.start();
        // The home activity, the recognizer and the French voices are all prepared before the demo
        // activity is built, so its setup already finds them.
        home();
        AppStartTest.recognizer();
        voices("fr");
        demo screen = Robolectric.buildActivity(demo.class).setup().get();
        tap(screen, R.id.translate);
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.mainlayout) instanceof IndexFragment);
        tap(screen, R.id.voicetyping);
        // The mic tap must have queued a recognizer launch for a result; feeding that same intent
        // back with one result runs the result callback as if speech had been recognized.
        Intent recognize = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognize.getAction());
        shadowOf(screen).receiveResult(recognize, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("good morning"))));
        assertEquals("good morning", text(screen, R.id.editTextenter));
        // The translation finishes in the background, so the test polls until the bottom text
        // becomes "bonjour" instead of asserting at once.
        waitFor(() -> text(screen, R.id.text_view_bottom).equals("bonjour"));

        int white = screen.getColor(R.color.white);
        int green = screen.getColor(R.color.green);
        // The two buttons act as a pair: the tapped one turns white and the other green, and
        // tapping the other one flips them back.
        tap(screen, R.id.left);
        assertEquals(white, color(screen, R.id.left));
        assertEquals(green, color(screen, R.id.right));
        tap(screen, R.id.right);
        assertEquals(white, color(screen, R.id.right));
        assertEquals(green, color(screen, R.id.left));
    }

    /**
     * Builds one touch event at the given point with no meta state and dispatches it straight to
     * the view, so a list can be tapped by coordinates instead of by a click on a row view.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void exitScreenListsThePromotedAppsAndARowOpensTheStore() throws Exception {
        StubServer.start();
        AdActivityClose exit = Robolectric.buildActivity(AdActivityClose.class).setup().get();
        RecyclerView list = exit.findViewById(R.id.recycle_exit);
        // Rows appear only after the app list loads in the background, so the wait is for exactly
        // two children.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Red Notes", ((TextView) list.getChildAt(0).findViewById(R.id.appname)).getText().toString());
        assertEquals("Blue Weather", ((TextView) list.getChildAt(1).findViewById(R.id.appname)).getText().toString());

        View row = list.getChildAt(1);
        // The down and up land 5 px inside the second row's top-left corner, so they hit that row
        // wherever it was laid out; for example, a row at left 0 and top 120 is touched at (5,
        // 125).
        touch(list, MotionEvent.ACTION_DOWN, row.getLeft() + 5, row.getTop() + 5);
        touch(list, MotionEvent.ACTION_UP, row.getLeft() + 5, row.getTop() + 5);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.example.blueweather", started(exit).getDataString());
    }

    @Test
    public void exitScreenLocalBannerOpensItsAppInTheStore() throws Exception {
        StubServer.start();
        // Seeds the start list with one app whose icon URL uses the local port from the system
        // property stub.port, or 18080 if that is unset.
        Ads_MoreApps app = new Ads_MoreApps();
        app.setApp_name("Red Notes");
        app.setPackage_name("com.example.rednotes");
        app.setApp_icon("http://127.0.0.1:" + Integer.getInteger("stub.port", 18080) + "/icons/red.png");
        Ads_MoreApps.setArrAdDataStart(new ArrayList<>(List.of(app)));
        // local_banner is static, like the start list, so both would leak into later tests if they
        // were not restored.
        AdActivityFirst.local_banner = true;
        try {
            AdActivityClose exit = Robolectric.buildActivity(AdActivityClose.class).setup().get();
            tap(exit, R.id.mbannerimg);
            assertEquals("market://details?id=com.example.rednotes", started(exit).getDataString());
        } finally {
            AdActivityFirst.local_banner = false;
            Ads_MoreApps.setArrAdDataStart(new ArrayList<>());
        }
    }

    @Test
    public void exitScreenYesGoesHomeAndNoReturnsToTheApp() {
        // No server is started here because the yes/no buttons make no network request.
        AdActivityClose exit = Robolectric.buildActivity(AdActivityClose.class).setup().get();
        // "No" opens AdActivityFirst and leaves the exit screen running, while "Yes" below sends a
        // home-category intent and finishes it.
        tap(exit, R.id.exit_no);
        assertEquals(AdActivityFirst.class.getName(), started(exit).getComponent().getClassName());
        assertFalse(exit.isFinishing());
        tap(exit, R.id.exit_yes);
        assertTrue(started(exit).hasCategory(Intent.CATEGORY_HOME));
        assertTrue(exit.isFinishing());
    }

    @Test
    public void privacyPolicyLoadsThePageAndBackOpensTheApp() {
        ActivityPrivacyPolicy policy = Robolectric.buildActivity(ActivityPrivacyPolicy.class).setup().get();
        // The shadow WebView records the last URL it was asked to load, so the page is compared
        // with Liam_Const.PRIVACY_POLICY without any loading.
        assertEquals(Liam_Const.PRIVACY_POLICY, shadowOf((WebView) policy.findViewById(R.id.webview)).getLastLoadedUrl());
        // Back both opens AdActivityFirst and finishes the policy screen.
        policy.onBackPressed();
        assertEquals(AdActivityFirst.class.getName(), started(policy).getComponent().getClassName());
        assertTrue(policy.isFinishing());
    }
}
