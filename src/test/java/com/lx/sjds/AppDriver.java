/*
 * Test helpers that drive the app through Robolectric as a user would. launch finds the launcher
 * activity the manifest declares, and start builds an activity with its manifest orientation
 * before setup. dialog, click and idle flush the main looper so that posted work has run before a
 * check. startGame chains these through the first launch and returns the GameActivity opened by
 * the splash's jump intent.
 */
package com.lx.sjds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lx.vivolib.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Drives the app as a user would: the launcher from the manifest, dialogs, buttons. */
public final class AppDriver {

    /** Starts the manifest's MAIN/LAUNCHER activity as Android does. */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the MAIN/LAUNCHER entry from the manifest, so the
        // tests follow whichever activity the manifest names.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
    }

    /** Starts an activity with the orientation its manifest entry asks for, as Android applies it. */
    public static <T extends Activity> ActivityController<T> start(Class<T> activity, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent);
        try {
            // The orientation is set before setup so that onCreate already sees it; the intent
            // must name a component declared in the manifest, otherwise the lookup fails and an
            // IllegalStateException is thrown.
            controller.get().setRequestedOrientation(controller.get().getPackageManager()
                    .getActivityInfo(intent.getComponent(), 0).screenOrientation);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return controller.setup();
    }

    public static void idle() {
        // Runs every task that is due now on the main looper without moving the clock; idleFor
        // also advances the clock, so delayed tasks such as timeouts fire.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static Dialog dialog() {
        // Idles first so that a dialog shown by posted work is already counted as the latest.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    public static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    /** The view under root that shows text, or null. */
    public static View findText(View root, String text) {
        // contentEquals compares the text whatever CharSequence type it is, e.g. a Spanned; the
        // search is depth first and returns the first match.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** First launch: agrees to privacy, declines the permission dialog, skips the splash ad. */
    public static GameActivity startGame() throws ClassNotFoundException {
        Activity splash = launch().get();
        click(dialog(), R.id.confirm);
        // The second dialog is the permission dialog, which is declined here; the splash ad then
        // shows its skip button.
        click(dialog(), R.id.cancel);
        findText(splash.getWindow().getDecorView(), "跳过").performClick();
        // The splash only records the started intent, so start opens GameActivity with that intent
        // as Android would.
        Intent jump = shadowOf(splash).getNextStartedActivity();
        return start(GameActivity.class, jump).get();
    }
}
