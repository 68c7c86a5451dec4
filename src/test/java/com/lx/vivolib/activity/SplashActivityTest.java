/*
 * Tests of the launch screen's flow: the privacy dialog, the vivo login that follows agreement,
 * the policy links, the permission dialog and request, and the splash ad that leads to
 * GameActivity. Each test starts from fresh preferences and launches the manifest's launcher
 * activity through AppDriver. Flags that PreUtil saves carry over to a second launch within the
 * same test, and that is how the tests check what a later launch skips.
 * VivoUnionSDK.realNameStatus is static and is reset after each test.
 */
package com.lx.vivolib.activity;

import static com.lx.sjds.AppDriver.click;
import static com.lx.sjds.AppDriver.dialog;
import static com.lx.sjds.AppDriver.findText;
import static com.lx.sjds.AppDriver.idle;
import static com.lx.sjds.AppDriver.idleFor;
import static com.lx.sjds.AppDriver.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lx.sjds.GameActivity;
import com.lx.sjds.GameApplication;
import com.lx.vivolib.LxSdkApi;
import com.lx.vivolib.R;
import com.lx.vivolib.dialog.PermissionDialog;
import com.lx.vivolib.dialog.PrivateDialog;
import com.lx.vivolib.util.PreUtil;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void resetRealName() {
        VivoUnionSDK.realNameStatus = 0;
    }

    private static void assertJumpedToGame(Activity splash) {
        // The splash is expected both to start GameActivity and to finish itself, so Back does not
        // return to it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void agreeingToPrivacyLogsInAndALaterLaunchSkipsTheDialog() throws Exception {
        launch();
        Dialog privacy = dialog();
        assertTrue(privacy instanceof PrivateDialog);
        assertTrue(((TextView) privacy.findViewById(R.id.content)).getText().toString().contains("《隐私政策》"));
        assertEquals("同意", ((TextView) privacy.findViewById(R.id.confirm)).getText().toString());

        click(privacy, R.id.confirm);
        assertFalse(privacy.isShowing());
        assertTrue(PreUtil.isPrivacy(RuntimeEnvironment.getApplication()));
        assertTrue(dialog() instanceof PermissionDialog);
        // Agreeing triggers the login: a success toast and then the real-name toast as the latest
        // one, plus two VivoUnionSDK log lines, one reporting role info and one querying missed
        // orders.
        assertTrue(ShadowToast.showedToast("登录成功"));
        assertEquals("用户已实名制", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowLog.getLogsForTag("VivoUnionSDK").stream()
                .filter(l -> l.msg.startsWith("reportRoleInfo") || l.msg.startsWith("queryMissOrderResult")).count());

        // On the second launch privacy is already saved, so exactly one new dialog is shown, and
        // it is not the privacy one.
        int shown = ShadowDialog.getShownDialogs().size();
        launch();
        assertFalse(dialog() instanceof PrivateDialog);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void decliningPrivacyShowsTheToastAndFinishes() throws Exception {
        Activity splash = launch().get();
        Dialog privacy = dialog();
        click(privacy, R.id.cancel);
        // Declining saves nothing; the Back press afterwards checks that BaseDialog's
        // non-cancelable setting keeps the dialog open.
        assertEquals("不同意隐私政策我们将无法提供服务", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        assertFalse(PreUtil.isPrivacy(splash));
        privacy.onBackPressed();
        assertTrue(privacy.isShowing());
    }

    @Test
    public void realNameStatusOutsideZeroToFiveShowsNoToast() throws Exception {
        // A status of 6 is outside 0 to 5, so no status toast follows and the login toast stays
        // the latest.
        VivoUnionSDK.realNameStatus = 6;
        launch();
        click(dialog(), R.id.confirm);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void policyLinksOpenTheirDocuments() throws Exception {
        launch();
        TextView content = dialog().findViewById(R.id.content);
        Spannable text = (Spannable) content.getText();
        for (URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
            // Taps one character into each link, halfway down its line, and adds the padding to
            // turn layout coordinates into view coordinates, which CustomLinkMovementMethod
            // subtracts again.
            int offset = text.getSpanStart(link) + 1;
            Layout layout = content.getLayout();
            int line = layout.getLineForOffset(offset);
            float x = layout.getPrimaryHorizontal(offset) + content.getTotalPaddingLeft() + 1;
            float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + content.getTotalPaddingTop();
            long now = SystemClock.uptimeMillis();
            // Both down and up are sent because the movement method acts on the up event.
            content.getMovementMethod().onTouchEvent(content, text, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            content.getMovementMethod().onTouchEvent(content, text, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
            AlertDialog document = (AlertDialog) dialog();
            String message = shadowOf(document).getMessage().toString();
            // The Policy link is expected to open the privacy text and the other link the terms
            // text.
            assertTrue(link.getURL() + ": " + message, message.contains(link.getURL().equals("Policy") ? "隐私政策" : "用户协议"));
            // Dismissing stops this document from being taken as the latest dialog for the next
            // link.
            document.dismiss();
        }
    }

    @Test
    public void aConfirmedPermissionRequestIsNotExplainedAgainAndADenialIsKept() throws Exception {
        Activity splash = launch().get();
        // Agrees to privacy and then confirms the permission dialog, which is expected to request
        // three permissions with request code 1024.
        click(dialog(), R.id.confirm);
        click(dialog(), R.id.confirm);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(1024, request.requestCode);
        assertEquals(3, request.requestedPermissions.length);

        // Denying the first permission stores the denial, and the splash goes on to the ad.
        splash.onRequestPermissionsResult(1024, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(PreUtil.getUserDeniedPermission(splash));
        assertNotNull(findText(splash.getWindow().getDecorView(), "跳过"));

        // A later launch shows no dialog at all, because privacy and the permission request are
        // both saved.
        int shown = ShadowDialog.getShownDialogs().size();
        Activity again = launch().get();
        idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertNotNull(findText(again.getWindow().getDecorView(), "跳过"));
    }

    @Test
    public void splashAdHoldsBackThenSkipOrTimeOutOpensTheGame() throws Exception {
        Activity splash = launch().get();
        click(dialog(), R.id.confirm);
        click(dialog(), R.id.cancel);
        ViewGroup container = splash.findViewById(R.id.container_splash_ad_view);
        assertEquals(1, container.getChildCount());
        assertTrue(ShadowLog.getLogsForTag("LxSdkApi").stream().anyMatch(l -> l.msg.equals("vivo Ads suceess")));
        // Back is ignored while the ad is showing.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        findText(container, "跳过").performClick();
        assertJumpedToGame(splash);

        // The permissions were declined rather than requested, so the second launch shows the
        // permission dialog again; after it is declined, advancing the clock by the ad's show time
        // opens the game without a tap.
        Activity later = launch().get();
        click(dialog(), R.id.cancel);
        idleFor(UnifiedVivoSplashAd.SHOW_MILLIS);
        assertJumpedToGame(later);
    }

    @Test
    public void withoutAMediaIdTheAdSdkFailsAndTheSplashGoesStraightOn() throws Exception {
        // Both flags are preset so the launch skips both dialogs, and initSDk runs again with an
        // empty media id.
        PreUtil.setPrivacy(RuntimeEnvironment.getApplication(), true);
        PreUtil.setPermissionRequested(RuntimeEnvironment.getApplication(), true);
        LxSdkApi.initSDk(RuntimeEnvironment.getApplication(), GameApplication.APP_ID, "", true, GameApplication.SPLASH_ID,
                GameApplication.BANNER_ID, GameApplication.REWARD_ID, GameApplication.VIDEO_INTERSTITIAL_ID,
                GameApplication.IMAGE_INTERSTITIAL_ID, GameApplication.UMENG_KEY);
        Activity splash = launch().get();
        idle();
        assertTrue(ShadowLog.getLogsForTag("LxSdkApi").stream().anyMatch(l -> l.msg.startsWith("vivo Ads failed")));
        // The ad fails to load, so no skip button appears and the splash jumps straight to the
        // game.
        assertNull(findText(splash.getWindow().getDecorView(), "跳过"));
        assertJumpedToGame(splash);
    }
}
