/*
 * Robolectric tests of LLActivity's static API, seen through GameActivity: toasts, popups, the
 * store-version check, referrer sorting, the visibility callback, debug logging, lifecycle
 * handlers and the system UI flags. Each test builds a fresh GameActivity through game(), and the
 * static LLActivity calls that follow are expected to act on that activity. Game callbacks and
 * listeners write into events, and the assertions check their order. Work posted to the main
 * looper only runs once the test calls idle(), so events is read after an idle. debugOff resets
 * the debug switch after each test because that switch is static state.
 */
package com.beldavel.LLActivity;

import static com.lx.sjds.AppDriver.dialog;
import static com.lx.sjds.AppDriver.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;

import com.beldavel.LLActivity.util.ActivityListener;
import com.beldavel.LLActivity.util.LLInterfaces;
import com.lx.sjds.GameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LLActivityTest {
    /**
     * Shared by every callback and listener in a test; JUnit builds a new test instance for each
     * test, so the list starts empty each time.
     */
    private final List<String> events = new ArrayList<>();

    /** A game callback that records what it was told. */
    private ILLLibSetCallback callback(final String name) {
        // OnCallback() records only the name, and OnCallback(boolean) records name=value, e.g.
        // visible=false, so the two kinds of call can be told apart in events.
        return new ILLLibSetCallback() {
            @Override
            public void OnCallback() {
                events.add(name);
            }

            @Override
            public void OnCallback(boolean value) {
                events.add(name + "=" + value);
            }
        };
    }

    private static ActivityController<GameActivity> game(Intent intent) {
        // setup() takes the activity through create, start and resume, so onCreate's ad and Umeng
        // initialisation has run before the test continues.
        return Robolectric.buildActivity(GameActivity.class, intent).setup();
    }

    @After
    public void debugOff() {
        // The debug switch is static, so a test that turns it on would otherwise leave logging on
        // for the tests that follow.
        LLActivity.LLActivitySetDebugEnable(false);
    }

    @Test
    public void showToastShowsTheMessage() {
        game(null);
        LLActivity.LLActivityShowToast("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void popupShowsItsButtonsAndCallsEachOnesCallback() {
        game(null);
        // The labels are positive, negative and neutral in that order; the test expects the empty
        // negative label to leave that button GONE.
        LLActivity.LLActivityShowPopup("标题", "还要继续吗？", false, new String[] {"继续", "", "稍后"},
                callback("positive"), callback("negative"), callback("neutral"), false);
        AlertDialog popup = (AlertDialog) dialog();
        assertEquals("标题", shadowOf(popup).getTitle().toString());
        assertEquals("还要继续吗？", shadowOf(popup).getMessage().toString());
        assertEquals(View.GONE, popup.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals("继续", popup.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(Typeface.BOLD, popup.getButton(DialogInterface.BUTTON_POSITIVE).getTypeface().getStyle());
        popup.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Lets any work the click posted to the main looper run before events is checked; only the
        // neutral callback is expected to fire.
        idle();
        assertEquals(List.of("neutral"), events);
    }

    @Test
    public void updateIsNeededOnlyForANewerStoreVersion() {
        LLActivity game = game(null).get();
        // Before onlineAppVersion is set from outside, no update is reported.
        assertFalse(LLActivity.LLActivityIsNeedToUpdate());
        // As if the store page had answered: installed 1.9.13826 against 1.10.
        game.onlineAppVersion = "1.10";
        // The result is expected to compare versions part by part as numbers: 10 is greater than
        // 9, although the string "10" sorts before "9".
        assertTrue(LLActivity.LLActivityIsNeedToUpdate());
    }

    @Test
    public void referrerIsSortedByItsSource() {
        // Each row gives a referrer URI and the info, scheme and validity expected for it: a web
        // URL yields its host, an android-app URI yields its package, and the crawler package is
        // expected to be marked invalid.
        String[][] cases = {
            // referrer, info, scheme, valid
            {"https://example.org/page", "example.org", "https", "true"},
            {"android-app://com.google.android.googlequicksearchbox/https/www.google.com", "com.google.android.googlequicksearchbox", "android-app", "true"},
            {"android-app://com.example.chat", "com.example.chat", "android-app", "true"},
            {"android-app://com.google.appcrawler", "com.google.appcrawler", "android-app", "false"},
        };
        for (String[] c : cases) {
            // Each case builds a new activity whose launch intent carries the referrer in
            // EXTRA_REFERRER, then has LLActivity process it before the results are read.
            game(new Intent(Intent.ACTION_MAIN).putExtra(Intent.EXTRA_REFERRER, Uri.parse(c[0])));
            LLActivity.LLActivityProcessReferrer();
            assertEquals(c[1], LLActivity.LLActivityGetReferrerInfo());
            assertEquals(c[2], LLActivity.LLActivityGetReferrerScheme());
            assertEquals(c[0], Boolean.parseBoolean(c[3]), LLActivity.LLActivityGetIsReferrerInfoValid());
            // Whatever the source, the raw referrer string is expected back unchanged.
            assertEquals(c[0], LLActivity.LLActivityGetReferrerString());
        }
        // No referrer at all: Robolectric names the app itself unless told otherwise.
        ReflectionHelpers.setField(game(null).get(), "mReferrer", null);
        LLActivity.LLActivityProcessReferrer();
        // With no referrer the info is invalid and the scheme is the empty string rather than
        // null.
        assertFalse(LLActivity.LLActivityGetIsReferrerInfoValid());
        assertEquals("", LLActivity.LLActivityGetReferrerScheme());
    }

    @Test
    public void visibilityCallbackReportsBackgroundAndReturn() {
        ActivityController<GameActivity> game = game(null);
        LLActivity.LLActivitySetCallbackChangeVisibleState(callback("visible"));
        // Fakes the app's process as cached, that is in the background, so the check made on stop
        // does not see the app in the foreground.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        process.pkgList = new String[] {game.get().getPackageName()};
        shadowOf((ActivityManager) game.get().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        // Stopping is expected to report false and restarting to report true; each idle runs the
        // callback posted by the step before it.
        game.pause().stop();
        idle();
        game.restart();
        idle();
        assertEquals(List.of("visible=false", "visible=true"), events);
    }

    @Test
    public void debugLoggingFollowsTheSwitch() {
        // Only the first game's onCreate runs with logging on, so exactly one "Start LLActivity"
        // line is expected under the LLActivity tag.
        LLActivity.LLActivitySetDebugEnable(true);
        game(null);
        LLActivity.LLActivitySetDebugEnable(false);
        game(null);
        assertEquals(1, ShadowLog.getLogsForTag("LLActivity").stream().filter(l -> l.msg.equals("Start LLActivity")).count());
    }

    @Test
    public void handlersGetLifecycleEventsAndAConsumedResultStopsTheChainExceptFor5000() {
        ActivityController<GameActivity> game = game(null);
        // The first handler consumes every result, and ActivityListener supplies empty lifecycle
        // methods for it.
        game.get().AddHandler(new ActivityListener() {
            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                events.add("first " + requestCode);
                return true;
            }
        });
        LLInterfaces.ILLActivityListener second = new LLInterfaces.ILLActivityListener() {
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                events.add("second " + requestCode);
                return false;
            }
            public void onPause() { events.add("pause"); }
            public void onResume() { events.add("resume"); }
            public void onStop() { events.add("stop"); }
            public void onDestroy() { events.add("destroy"); }
        };
        game.get().AddHandler(second);
        // Request 7 stops at the first handler because it returned true, while request 5000 also
        // reaches the second handler.
        shadowOf(game.get()).callOnActivityResult(7, 0, null);
        shadowOf(game.get()).callOnActivityResult(5000, 0, null);
        game.pause().resume();
        // Once removed, the second handler gets none of the later pause, stop and destroy events,
        // so events ends with a single pause and resume.
        game.get().RemoveHandler(second);
        game.pause().stop().destroy();
        assertEquals(List.of("first 7", "first 5000", "second 5000", "pause", "resume"), events);
    }

    @Test
    public void onCreateHidesTheStatusAndNavigationBars() {
        // Only these two bits are compared, because the decor view may carry other system UI flags
        // as well.
        int flags = game(null).get().getWindow().getDecorView().getSystemUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION,
                flags & (View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION));
    }
}
