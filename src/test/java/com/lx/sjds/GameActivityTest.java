/*
 * Tests of GameActivity's ad and analytics wiring through LxSdkApi, each starting from a full
 * first launch via startGame. Reward results are read back from the UnityPlayer log tag, where
 * each message is expected as object.method(value). Ads appear as dialogs that are closed by their
 * close text. The ad ids are static fields in LxSdkApi, and tests blank them to make a load fail.
 */
package com.lx.sjds;

import static com.lx.sjds.AppDriver.dialog;
import static com.lx.sjds.AppDriver.findText;
import static com.lx.sjds.AppDriver.idle;
import static com.lx.sjds.AppDriver.idleFor;
import static com.lx.sjds.AppDriver.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lx.vivolib.LxSdkApi;
import com.umeng.commonsdk.UMConfigure;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private static List<String> rewards() {
        // Messages come back in logging order, so index 1 is the second reward.
        return ShadowLog.getLogsForTag("UnityPlayer").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /** The banner container initAdsApi put on the window. */
    private static FrameLayout bannerContainer(GameActivity game) {
        ViewGroup root = (ViewGroup) game.getWindow().getDecorView();
        // The banner container is taken to be the last child added to the decor view.
        return (FrameLayout) root.getChildAt(root.getChildCount() - 1);
    }

    private static void close(Dialog ad) {
        // Ads are closed through their visible close text, and the idle lets the close callbacks
        // run.
        findText(ad.getWindow().getDecorView(), "关闭").performClick();
        idle();
    }

    @Test
    public void initAdsApiPutsACentredBannerContainerOnTheWindowAndPreloadsAnInterstitial() throws Exception {
        GameActivity game = startGame();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerContainer(game).getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, params.width);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, params.gravity);
        // Lets the preloaded video interstitial finish loading before it is shown.
        idle();
        LxSdkApi.showInterstitialAd();
        assertNotNull(findText(dialog().getWindow().getDecorView(), "视频插屏广告"));
    }

    @Test
    public void rewardIsGivenOnlyWhenTheVideoWasWatched() throws Exception {
        startGame();
        LxSdkApi.showRewardAd();
        Dialog ad = dialog();
        assertTrue(LxSdkApi.isIsRewardLoaded());
        close(ad);
        // Closing before the video has run yields a false reward.
        assertEquals(List.of("LxSdk.OnReward(false)"), rewards());

        LxSdkApi.showRewardAd();
        ad = dialog();
        // Advancing the clock by the video's length counts it as watched, so this close yields a
        // true reward.
        idleFor(UnifiedVivoRewardVideoAd.VIDEO_MILLIS);
        close(ad);
        assertEquals("LxSdk.OnReward(true)", rewards().get(1));

        // An empty reward id makes the load fail: no new ad dialog opens, so the latest dialog is
        // still the previous ad, and the loaded flag is false.
        LxSdkApi.mRewardId = "";
        LxSdkApi.showRewardAd();
        idle();
        assertFalse(LxSdkApi.isIsRewardLoaded());
        assertSame(ad, dialog());
    }

    @Test
    public void interstitialShowsReloadsAfterAFailureAndAfterEachClose() throws Exception {
        startGame();
        // Once an image interstitial has loaded, showInterstitialAd is expected to show it first,
        // and after it closes the next call shows the video interstitial.
        LxSdkApi.loadImgInterstitialAd();
        idle();
        LxSdkApi.showInterstitialAd();
        Dialog image = dialog();
        assertNotNull(findText(image.getWindow().getDecorView(), "插屏广告"));
        close(image);
        LxSdkApi.showInterstitialAd();
        Dialog video = dialog();
        assertNotNull(findText(video.getWindow().getDecorView(), "视频插屏广告"));
        close(video);

        // With the image id blanked the image load fails; the first show then opens no new dialog,
        // and the second show opens a new ad.
        LxSdkApi.mImgInterId = "";
        LxSdkApi.loadImgInterstitialAd();
        idle();
        LxSdkApi.showInterstitialAd();
        assertSame(video, dialog());
        LxSdkApi.showInterstitialAd();
        assertNotSame(video, dialog());
    }

    @Test
    public void bannerReplacesTheOldAdAndCloseEmptiesTheContainer() throws Exception {
        GameActivity game = startGame();
        FrameLayout container = bannerContainer(game);
        LxSdkApi.showBannerAd();
        idle();
        // Each show replaces the banner: the container keeps exactly one child, and it differs
        // from the one before.
        assertEquals(1, container.getChildCount());
        Object first = container.getChildAt(0);
        LxSdkApi.showBannerAd();
        idle();
        assertEquals(1, container.getChildCount());
        assertNotSame(first, container.getChildAt(0));
        LxSdkApi.closeBanner();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void umengIsFullyInitialisedOnlyAfterConsent() throws Exception {
        // isInit is static and may still be true from an earlier test, so it is reset first.
        UMConfigure.isInit = false;
        Robolectric.buildActivity(GameActivity.class).setup();
        // Without consent only the key is set; the agreement made during startGame's first launch
        // completes the initialisation.
        assertEquals(GameApplication.UMENG_KEY, UMConfigure.sAppkey);
        assertFalse(UMConfigure.isInit);
        startGame();
        assertTrue(UMConfigure.isInit);
    }

    @Test
    public void cancellingTheExitDialogKeepsTheGame() throws Exception {
        GameActivity game = startGame();
        LxSdkApi.exit();
        AlertDialog exit = (AlertDialog) dialog();
        // The negative button is expected to dismiss the dialog and leave the activity running.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(exit.isShowing());
        assertFalse(game.isFinishing());
    }
}
