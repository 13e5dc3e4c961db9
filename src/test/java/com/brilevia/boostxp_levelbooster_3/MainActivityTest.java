/*
 * Robolectric tests that drive MainActivity with taps and dialog answers, then check its texts,
 * its "MainActivity" preferences and the unlocked achievement ids. Each click is followed by
 * idling the main looper, so work posted without delay runs before the asserts. waitFor moves the
 * looper clock so that ad loads posted with a delay (1 s online, 10 s offline) deliver.
 * Preferences outlive an activity, so seeding them before launch sets the starting state, and a
 * second launch acts as a restart.
 */
package com.brilevia.boostxp_levelbooster_3;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Set;

/** The app's features, each through MainActivity as Robolectric launches it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** How long the ads stand-in takes to load an ad, to give up without a network, and to expire one. */
    private static final Duration LOAD = Duration.ofSeconds(1), TIMEOUT = Duration.ofSeconds(10),
            EXPIRY = Duration.ofHours(1);
    /**
     * The achievement id that a signed-in tap from 499 to 500 clicks is expected to unlock.
     */
    private static final String FIRST_ACHIEVEMENT = "CgkI1rG0hrcYEAIQAw";

    private final Context context = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
    /**
     * Robolectric's default active network, kept so that a test which removes the network can put
     * it back.
     */
    private final NetworkInfo online = connectivity.getActiveNetworkInfo();

    /**
     * Where the activity keeps clicks, increment, bonus and the offer flags, read here through the
     * same file name.
     */
    private SharedPreferences prefs() {
        return context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
    }

    /**
     * The ids AchievementsClient has saved, or an empty set before any unlock.
     */
    private Set<String> unlocked() {
        return context.getSharedPreferences("achievements", Context.MODE_PRIVATE)
                .getStringSet("unlocked", Set.of());
    }

    private MainActivity launch() {
        // setup runs create through resume, so each call gives a fresh activity that reads the
        // preferences as saved so far.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Answers the sign-in screen that the activity asked for: with the account, or cancelled. */
    private void answerSignIn(MainActivity activity, String accountName) {
        // A request must already be pending, since this takes the next one the activity started;
        // request code 1 is the sign-in request.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        // With no name, the answer is a cancelled sign-in without data, which GoogleSignIn turns
        // into a failed task; with a name, it answers OK with the account name, which GoogleSignIn
        // stores for later launches.
        shadowOf(activity).receiveResult(request.intent, accountName == null ? Activity.RESULT_CANCELED
                : Activity.RESULT_OK, accountName == null ? null
                : new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, accountName));
    }

    private void tap(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // idle runs only tasks already due, so ad loads posted with a delay still wait for
        // waitFor.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Clicks a button of the dialog shown last, which must be an androidx AlertDialog.
     */
    private void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void watchBonusAd(MainActivity activity) {
        // Whether this shows an ad depends on a rewarded ad having loaded; with none, the tests
        // expect the increment to stay as it was.
        tap(activity, R.id.bDouble);
        answer(BUTTON_POSITIVE);
    }

    private void waitFor(Duration duration) {
        // Advances the paused looper and SystemClock together, which runs delayed posts as they
        // fall due and also ages a loaded ad past EXPIRY.
        shadowOf(getMainLooper()).idleFor(duration);
    }

    private String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsTheSavedValuesAndAsksForSignIn() {
        MainActivity activity = launch();
        // With no saved values, the screen shows zero clicks, an increment of 1 and a bonus of 2.
        assertEquals("0", text(activity, R.id.nClicks));
        assertEquals("+ 1", text(activity, R.id.incXp));
        assertEquals("Click +2", text(activity, R.id.textInc));
        // Only AdView.loadAd sets this text, so this shows the banner was loaded at start.
        assertEquals("Ad", text(activity, R.id.adView));
        assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void signInResultTurnsAchievementsOnAndIsKept() {
        // 499 clicks, so the first tap reaches 500.
        prefs().edit().putInt("clicks", 499).commit();
        MainActivity cancelled = launch();
        answerSignIn(cancelled, null);
        tap(cancelled, R.id.oneUpButton);
        // While signed out, the tap to 500 unlocks nothing.
        assertEquals(Set.of(), unlocked());
        // Cancelling stored no account, so this launch asks for sign-in again; it starts from the
        // 500 saved by the first tap, and its tap to 501 still unlocks the first id.
        MainActivity signedIn = launch();
        answerSignIn(signedIn, "player@example.com");
        tap(signedIn, R.id.oneUpButton);
        assertEquals(Set.of(FIRST_ACHIEVEMENT), unlocked());
        // The stored account lets a later launch start without asking for sign-in.
        assertNull(shadowOf(launch()).getNextStartedActivityForResult());
    }

    @Test
    public void tapsAddTheIncrementAndAreRestoredAfterARestart() {
        // With an increment of 3, two taps give 0 + 3 + 3 = 6, which is shown and saved at once.
        prefs().edit().putInt("increment", 3).commit();
        MainActivity activity = launch();
        tap(activity, R.id.oneUpButton);
        tap(activity, R.id.oneUpButton);
        assertEquals("6", text(activity, R.id.nClicks));
        assertEquals(6, prefs().getInt("clicks", 0));
        assertEquals("6", text(launch(), R.id.nClicks));
    }

    @Test
    public void oneTapUnlocksEveryThresholdItCrosses() {
        prefs().edit().putInt("clicks", 1999).commit();
        MainActivity activity = launch();
        answerSignIn(activity, "player@example.com");
        // One tap from 1999 to 2000 is expected to unlock four ids together, not only the newest
        // one.
        tap(activity, R.id.oneUpButton);
        assertEquals(Set.of(FIRST_ACHIEVEMENT, "CgkI1rG0hrcYEAIQBA", "CgkI1rG0hrcYEAIQBQ",
                "CgkI1rG0hrcYEAIQBg"), unlocked());
    }

    @Test
    public void milestoneOffersSetTheBonusOnce() {
        // An increment of 1500 lands the three taps on 1999, 3499 and 4999, and each tap makes one
        // offer.
        prefs().edit().putInt("clicks", 499).putInt("increment", 1500).commit();
        MainActivity activity = launch();
        answerSignIn(activity, "player@example.com");
        // Lets the interstitial load first, so that accepting the first offer can show it.
        waitFor(LOAD);
        tap(activity, R.id.oneUpButton); // 1999: the offer of 500
        answer(BUTTON_POSITIVE);
        assertEquals("Click +5", text(activity, R.id.textInc));
        assertEquals(5, prefs().getInt("bonus", 0));
        // A shown interstitial cannot be shown again, so this gives a newer one time to load.
        waitFor(LOAD);
        tap(activity, R.id.oneUpButton); // 3499: the offer of 2000
        answer(BUTTON_NEGATIVE);
        assertEquals("Click +5", text(activity, R.id.textInc));
        // Declining leaves the bonus unchanged but still records the offer as made.
        assertTrue(prefs().getBoolean("bonus2", false));
        tap(activity, R.id.oneUpButton); // 4999: the offer of 4000, whose flag wins over bonus2's
        answer(BUTTON_POSITIVE);
        assertEquals("Click +9999", text(activity, R.id.textInc));
        int offers = ShadowDialog.getShownDialogs().size();
        // A new launch's tap, to 6499, shows no more dialogs, so none of the three offers comes
        // back.
        tap(launch(), R.id.oneUpButton);
        assertEquals(offers, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void milestoneOfferStaysOpenWhileNoAdShows() {
        prefs().edit().putInt("clicks", 499).putInt("increment", 1500).commit();
        MainActivity activity = launch();
        answerSignIn(activity, "player@example.com");
        tap(activity, R.id.oneUpButton); // 1999: the offer of 500, before the interstitial has loaded
        answer(BUTTON_POSITIVE);
        // The interstitial loads one second into this wait and is an hour old at its end, so
        // showing it fails as expired.
        waitFor(EXPIRY.plus(LOAD));
        tap(activity, R.id.oneUpButton); // 3499: the offer of 2000, with the interstitial expired
        answer(BUTTON_POSITIVE);
        // Neither accepted offer raised the bonus, since no ad was shown for either.
        assertEquals("Click +2", text(activity, R.id.textInc));
        waitFor(LOAD);
        tap(activity, R.id.oneUpButton); // 4999: the offer of 4000, with a new interstitial
        answer(BUTTON_POSITIVE);
        assertEquals("Click +9999", text(activity, R.id.textInc));
        // Offers whose ad never showed leave their flags unset.
        assertFalse(prefs().getBoolean("bonus1", false) || prefs().getBoolean("bonus2", false));
        int offers = ShadowDialog.getShownDialogs().size();
        tap(launch(), R.id.oneUpButton);
        // Because those flags are unset, a new launch's tap makes those two offers again.
        assertEquals(offers + 2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void bonusAdAddsTheBonusToTheIncrement() {
        MainActivity activity = launch();
        waitFor(LOAD);
        tap(activity, R.id.bDouble);
        answer(BUTTON_NEGATIVE);
        assertEquals("+ 1", text(activity, R.id.incXp));
        watchBonusAd(activity);
        // Watching adds the bonus of 2 to the increment, 1 + 2 = 3, and saves it.
        assertEquals("3 - XP", text(activity, R.id.incXp));
        assertEquals(3, prefs().getInt("increment", 0));
        watchBonusAd(activity); // the next ad is still loading
        assertEquals("3 - XP", text(activity, R.id.incXp));
        waitFor(LOAD);
        watchBonusAd(activity);
        // Once the next ad has loaded, the increment becomes 3 + 2 = 5.
        assertEquals("5 - XP", text(activity, R.id.incXp));
    }

    @Test
    public void trophyOpensTheAchievementsOnceSignedIn() {
        prefs().edit().putInt("clicks", 499).commit();
        MainActivity activity = launch();
        // Discards the sign-in request made at launch.
        shadowOf(activity).getNextStartedActivityForResult();
        // While signed out, the trophy asks for sign-in instead, which answerSignIn checks by
        // request code 1.
        tap(activity, R.id.achievements);
        answerSignIn(activity, "player@example.com");
        tap(activity, R.id.oneUpButton);
        tap(activity, R.id.achievements);
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        // Once signed in, the trophy starts the achievements screen with request code 9003,
        // listing the one unlocked id.
        assertEquals(9003, screen.requestCode);
        assertEquals(List.of(FIRST_ACHIEVEMENT), screen.intent.getStringArrayListExtra("unlocked"));
    }

    @Test
    public void adsAreLoadedAgainAfterFailedLoads() {
        // With no active network, the loads made at launch fail after TIMEOUT.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        prefs().edit().putInt("clicks", 499).commit();
        MainActivity activity = launch();
        answerSignIn(activity, "player@example.com");
        waitFor(TIMEOUT);
        watchBonusAd(activity); // no ad: only a load, which fails too
        assertEquals("+ 1", text(activity, R.id.incXp));
        // The load begun by the previous watch read the network when it started, so it still fails
        // after the network returns.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        waitFor(TIMEOUT.plus(LOAD)); // the interstitial's next try loads
        watchBonusAd(activity);
        waitFor(LOAD);
        watchBonusAd(activity);
        // Of the two watches, only one adds the bonus, taking the increment from 1 to 3.
        assertEquals("3 - XP", text(activity, R.id.incXp));
        tap(activity, R.id.oneUpButton);
        answer(BUTTON_POSITIVE);
        // The tap from 499 to 502 makes the 500 offer; accepting it shows the loaded interstitial
        // and raises the bonus to 5.
        assertEquals("Click +5", text(activity, R.id.textInc));
        waitFor(EXPIRY.plus(LOAD));
        watchBonusAd(activity); // the loaded ad has expired: a new one is loaded
        waitFor(LOAD);
        watchBonusAd(activity);
        // The bonus is now 5, so this watch gives 3 + 5 = 8.
        assertEquals("8 - XP", text(activity, R.id.incXp));
    }
}
