package com.telmerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The first launch, accepting and declining the privacy terms, and quitting.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void firstLaunchShowsPrivacyAsksConsentSendsAppOpenAndTicks() {
        assertEquals("a fresh app needs consent", ConsentInformation.ConsentStatus.REQUIRED,
                UserMessagingPlatform.getConsentInformation(RuntimeEnvironment.getApplication()).getConsentStatus());
        MainActivity activity = Player.launch();

        assertTrue(activity.privacyView.isShown());
        assertFalse(activity.mainView.isShown());
        // The consent form was shown, so consent is no longer reported as required.
        assertNotEquals(ConsentInformation.ConsentStatus.REQUIRED,
                UserMessagingPlatform.getConsentInformation(activity).getConsentStatus());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.contains("app_open")));

        // Each tick ends in playPendingSounds, which clears the pending flags.
        activity.pendingGrabSound = true;
        Player.ticks(1);
        assertFalse(activity.pendingGrabSound);
    }

    @Test
    public void acceptShowsMenuAndRatingStartsAdsAndIsRemembered() {
        MainActivity activity = Player.launch();
        activity.findViewById(R.id.b_privacy_accept).performClick();

        assertFalse(activity.privacyView.isShown());
        assertTrue(activity.mainView.isShown());
        assertEquals("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", activity.adUnitId);

        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rating.isShowing());
        rating.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Player.ticks(1);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.telmerel", store.getDataString());

        MainActivity next = Player.launch();
        assertFalse(next.privacyView.isShown());
        assertTrue(next.mainView.isShown());
    }

    @Test
    public void ratingCanBeClosedWithoutOpeningTheStore() {
        MainActivity activity = Player.launch();
        activity.findViewById(R.id.b_privacy_accept).performClick();

        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        rating.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Player.ticks(1);
        assertFalse(rating.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void declineAndQuitRestartIntoAnInstanceThatFinishes() {
        MainActivity activity = Player.launch();
        exitRefused(() -> activity.findViewById(R.id.b_privacy_decline).performClick());
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertTrue(restart.getBooleanExtra("Quit", false));

        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).create().get();
        assertTrue(restarted.isFinishing());
        assertNull(restarted.mainView);

        MainActivity player = Player.launch();
        player.findViewById(R.id.b_privacy_accept).performClick();
        exitRefused(() -> Player.tap(player, R.id.b_quit));
        assertTrue(player.isFinishing());
    }

    /** Runs the action, which must end in System.exit, with the exit refused so the test run goes on. */
    private static void exitRefused(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            fail("System.exit was not called");
        } catch (RuntimeException e) {
            Throwable cause = e;
            while (!(cause instanceof SecurityException) && cause.getCause() != null) {
                cause = cause.getCause();
            }
            assertEquals("exit 0", cause.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
