/*
 * A clicker screen. Each tap on one button adds the current per-tap amount to a saved click total,
 * and a second button offers a rewarded ad that raises that per-tap amount by the current bonus
 * value. The click total, per-tap amount, bonus value and three bonus-offer flags live in the
 * activity's private SharedPreferences and are read back in onCreate. While a Google account is
 * signed in, every tap runs checkAchievements, which unlocks Play Games achievements every 500
 * clicks up to 5000. At 500, 2000 and 4000 clicks it also offers a rewarded interstitial, whose
 * reward, handled in onUserEarnedReward, raises the bonus value. Both full-screen ads are first
 * loaded once the Mobile Ads SDK reports initialization, and are loaded again after being
 * dismissed or failing to show.
 */
package com.brilevia.boostxp_levelbooster_3;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/**
 * Implements OnUserEarnedRewardListener so the activity itself receives the reward of the
 * bonus-offer interstitials; the per-tap rewarded ad uses its own inline listener instead.
 */
public class MainActivity extends AppCompatActivity implements OnUserEarnedRewardListener {
    /**
     * The loaded per-tap rewarded ad, or null while none is ready; set null as soon as an ad is
     * shown so the same ad cannot be shown twice.
     */
    private RewardedAd rewardedAd;
    /**
     * Set in onCreate from the last signed-in account or later by handleSignInResult; while null,
     * taps do not check achievements.
     */
    GoogleSignInAccount account;
    SharedPreferences sharedPref;
    /**
     * One editor shared by every write; each put is followed by apply, so later reads through
     * sharedPref see the new value at once while the file is written in the background.
     */
    SharedPreferences.Editor editor;
    /**
     * The loaded bonus-offer ad; replaced whenever a new load succeeds and set null only when
     * showing it fails.
     */
    private RewardedInterstitialAd rewardedInterstitialAd;
    /**
     * One slot per threshold, from 500 to 5000 in steps of 500. The flags live only in memory and
     * start false on each launch, so after a restart the first click calls unlock again for every
     * threshold already passed. Only the three bonus dialogs are also guarded by the persisted
     * bonus1, bonus2 and bonus3 flags, so each appears again after a restart only until it is
     * answered No or its ad is shown.
     */
    boolean[] achievementChecked = new boolean[10];
    /** The flag of the bonus offer whose rewarded interstitial is being shown. */
    String shownBonus;
    /**
     * Saved click total, 0 when no value has been stored yet.
     */
    int clicks;
    /**
     * Per-tap amount, 1 by default and raised by bonus each time the per-tap rewarded ad pays out.
     */
    int increment;
    /**
     * Amount added to increment per rewarded ad: 2 by default, then 5, 10 or 9999 depending on
     * which bonus flag is set when an interstitial reward arrives.
     */
    int bonus;
    /**
     * Games client for the signed-in account; here it is only used to anchor Play Games popups to
     * the content view.
     */
    GamesClient gc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The client asks for the Games lite scope and the email; its sign-in intent is reused by
        // the trophy button.
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestScopes(Games.SCOPE_GAMES_LITE)
                .requestEmail()
                .build());

        // Reuse an existing sign-in; otherwise start the sign-in flow, whose result comes back in
        // onActivityResult with request code 1.
        account = GoogleSignIn.getLastSignedInAccount(this);
        if (account != null)   {
            gc = Games.getGamesClient(this, account);
            // Lets Play Games draw its popups over this activity's content view.
            gc.setViewForPopups(findViewById(android.R.id.content));
        }
        else {
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, 1);

        }
        // The banner request is sent directly, before MobileAds.initialize is called below.
        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());


        // One request object, captured by the per-tap dialog and the reward callbacks and reused
        // for every reload of the rewarded ad.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Both full-screen ads are loaded only from this completion callback, so until it fires a
        // Yes in any dialog finds no ad and only requests a load.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {

            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                loadInterstitialAd();
                loadRewardAd(adRequest);
            }
        });

        // getPreferences gives a file private to this activity; the keys used are clicks,
        // increment, bonus, bonus1, bonus2 and bonus3.
        sharedPref = getPreferences(Context.MODE_PRIVATE);
        editor = sharedPref.edit();


        clicks =  sharedPref.getInt("clicks", 0);
        increment = sharedPref.getInt("increment", 1);
        bonus = sharedPref.getInt("bonus", 2);
        TextView nClicks = findViewById(R.id.nClicks);
        final TextView incXp = findViewById(R.id.incXp);
        TextView textInc = findViewById(R.id.textInc);
        ImageButton oneUpButton = findViewById(R.id.oneUpButton);
        ImageButton bDouble = findViewById(R.id.bDouble);
        ImageButton trophy = findViewById(R.id.achievements);

        // The trophy opens the achievements list if an account is signed in right now, and
        // otherwise restarts the sign-in flow with the same request code 1.
        trophy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GoogleSignIn.getLastSignedInAccount(MainActivity.this) != null) {
                    showAchievements();
                }
                else {
                    Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                    startActivityForResult(signInIntent, 1);

                }
            }
        });
        // Labels show the bonus a rewarded ad would add and the current per-tap amount.
        textInc.setText("Click +" + bonus);

        nClicks.setText(clicks + "");
        incXp.setText("+ " + increment);
        oneUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: clicks 495 and increment 8 give 503, which is saved at once and crosses
                // the 500 threshold in checkAchievements.
                clicks += increment;
                nClicks.setText(clicks + "");
                editor.putInt("clicks", clicks);
                editor.apply();
             // Achievements are checked only while the account field is set, so taps made before
             // sign-in completes unlock nothing until a later tap finds the total past the
             // threshold.
             if (account != null)    checkAchievements();
            }
        });

        bDouble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Yes branch shows the rewarded ad if one is loaded; without one it only
                // starts a load, and the user has to tap the button again once it has arrived.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                if (rewardedAd != null) {
                                    rewardedAd.show(MainActivity.this, new OnUserEarnedRewardListener() {
                                        @Override
                                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                            // Handle the reward.
                                            increment += bonus;
                                            // Example: increment 1 and bonus 2 give 3; after the
                                            // 500-click offer sets bonus to 5, the next reward
                                            // gives 8. The value is saved so it survives restarts.
                                            editor.putInt("increment", increment);
                                            editor.apply();
                                            incXp.setText(increment + " - XP");
                                            loadRewardAd(adRequest);
                                        }
                                    });
                                } else {
                                    loadRewardAd(adRequest);
                                    Log.d("TAG", "The rewarded ad wasn't ready yet.");
                                }
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                // Not cancelable, so the dialog closes only through Yes or No.
                builder.setMessage("An advertisement will be shown to get the bonus.\n" +
                        "Do you agree to watch it?").setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).setCancelable(false).setTitle("Bonus!").show();            }
        });

    }


    /**
     * Called only from onActivityResult for request code 1; on success it stores the account and
     * builds the games client, on failure it leaves account as it was and only logs the status
     * code.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            account = completedTask.getResult(ApiException.class);
            gc = Games.getGamesClient(this, account);
            gc.setViewForPopups(findViewById(android.R.id.content));

        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w("MainActivity", "signInResult:failed code=" + e.getStatusCode());
        }
    }
    /**
     * Only request code 1 is handled; results for RC_ACHIEVEMENT_UI pass through with no effect.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == 1) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }
    /**
     * Loads the bonus-offer rewarded interstitial; it is shown only from the dialogs in
     * checkAchievements, with the activity as reward listener.
     */
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedInterstitialAd.load(this, "ca-app-pub-0000000000000000/1111111111",
                adRequest, new RewardedInterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(RewardedInterstitialAd ad) {

                        rewardedInterstitialAd = ad;
                        Log.e("TAG", "onAdLoaded");

                        rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Code to be invoked when the ad failed to show.
                                Log.i("TAG", "onAdFailedToShowFullScreenContent");
                                // No reward came, so the offer stays open.
                                editor.remove(shownBonus);
                                editor.apply();
                                // Dropping the failed ad makes the next Yes in a bonus dialog
                                // request a fresh load instead of trying the same ad.
                                rewardedInterstitialAd = null;
                                loadInterstitialAd();

                            }


                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Code to be invoked when the ad is shown.
                                Log.i("TAG", "onAdShowedFullScreenContent");

                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Code to be invoked when the ad is dismissed.
                                // Preload the next rewarded ad.
                                loadInterstitialAd();
                                Log.i("TAG", "onAdDismissedFullScreenContent");

                            }
                        });
                    }

                    // A failed load requests another one at once, with no delay between attempts.
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error.
                                                        loadInterstitialAd();

                        Log.e("TAG", "onAdFailedToLoad");

                    }
                });
    }

    /**
     * Loads the per-tap rewarded ad with the shared request; a failed load leaves rewardedAd null
     * and is retried only when the user next taps Yes.
     */
    public void loadRewardAd(AdRequest adRequest){
        RewardedAd.load(this, "ca-app-pub-0000000000000000/2222222222",
                adRequest, new RewardedAdLoadCallback(){
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error.
                        Log.d("TAG", loadAdError.getMessage());
                        rewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;
                        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                Log.d("TAG", "Ad was shown.");
                                // Cleared as soon as the ad appears, so a Yes during or after it
                                // cannot show the same ad again; dismissal then loads a new one.
                                rewardedAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                Log.d("TAG", "Ad failed to show.");
                                rewardedAd = null;
                                loadRewardAd(adRequest);
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                loadRewardAd(adRequest);
                                Log.d("TAG", "Ad was dismissed.");
                            }
                        });
                        Log.d("TAG", "onAdFailedToLoad");

                    }
                });
    }
    /**
     * Request code for the achievements screen; onActivityResult ignores its result.
     */
    private static final int RC_ACHIEVEMENT_UI = 9003;

    /**
     * Fetches the achievements screen intent asynchronously and opens it on success; a failure is
     * not handled here.
     */
    private void showAchievements() {
        Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .getAchievementsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        startActivityForResult(intent, RC_ACHIEVEMENT_UI);
                    }
                });
    }
    /**
     * Each threshold has its own if, so one tap that crosses several thresholds unlocks all of
     * them in one call and can open more than one bonus dialog.
     */
    private void checkAchievements(){

        // Because this unlock sits inside the bonus1 guard, once the offer is answered the
        // 500-click unlock is not requested again after a restart. When Yes finds no ad, only
        // achievementChecked[0] is set, so the offer is skipped for the rest of this launch and
        // returns after a restart.
        if (clicks >= 500 && achievementChecked[0] != true && sharedPref.getBoolean("bonus1", false) == false ) {
            Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this)).unlock("CgkI1rG0hrcYEAIQAw");
            achievementChecked[0] = true;

            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){ case DialogInterface.BUTTON_POSITIVE:
                            if (rewardedInterstitialAd != null) {
                                // The flag is written before show so that onUserEarnedReward,
                                // which reads it back from the prefs, sees this offer as taken
                                // and, with bonus2 and bonus3 still false, sets bonus to 5.
                                editor.putBoolean("bonus1", true);
                                editor.apply();
                                shownBonus = "bonus1";
                                rewardedInterstitialAd.show(MainActivity.this, MainActivity.this);
                            } else {
                                // No ad: nothing is saved, and this dialog does not return until
                                // the next launch.
                                loadInterstitialAd();
                            }
                        break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            editor.putBoolean("bonus1", true);
                            editor.apply();
                            //No button clicked
                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            // Not cancelable, so one of the two buttons always runs: No, or Yes with an ad to show,
            // writes bonus1. Without that, the dialog could return on every click after a restart.
            builder.setMessage("The \"Click +2\" button will become \"Click +5\".\n\n" +
                    "Reach 2000 Clicks to get another bonus!\n\nAn advertisement will be shown to get the bonus.\n" +
                    "Do you agree to watch it?").setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).setCancelable(false).setTitle("Bonus!").show();

        }
        // Plain thresholds: one unlock request per launch and no dialog.
        if (clicks >= 1000 && achievementChecked[1] != true) {
            Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this)).unlock("CgkI1rG0hrcYEAIQBA");
            achievementChecked[1] = true;

        }
        if (clicks >= 1500 && achievementChecked[2] != true) {
            Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this)).unlock("CgkI1rG0hrcYEAIQBQ");
            achievementChecked[2] = true;

        }
        // Same pattern as the 500-click offer, keyed on bonus2; a reward here leads to bonus 10
        // unless bonus3 is already set.
        if (clicks >= 2000 && achievementChecked[3] != true && sharedPref.getBoolean("bonus2", false) == false) {
            Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this)).unlock("CgkI1rG0hrcYEAIQBg");
            achievementChecked[3] = true;
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){ case DialogInterface.BUTTON_POSITIVE:


                        if (rewardedInterstitialAd != null) {
                            editor.putBoolean("bonus2", true);
                            editor.apply();
                            // Recorded so that a failed show removes this flag again and the offer
                            // stays open.
                            shownBonus = "bonus2";
                            rewardedInterstitialAd.show(MainActivity.this, MainActivity.this);
                        } else {
                            loadInterstitialAd();
                        }
                        break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            editor.putBoolean("bonus2", true);
                            editor.apply();
                            //No button clicked
                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setMessage("The \"Click +5\" button will become \"Click +10\".\n\n" +
                    "Reach 4000 Clicks to get another bonus!\n\nAn advertisement will be shown to get the bonus.\n" +
                    "Do you agree to watch it?").setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).setCancelable(false).setTitle("Bonus!").show();

        }
        if (clicks >= 2500 && achievementChecked[4] != true) {
            Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this)).unlock("CgkI1rG0hrcYEAIQBw");
            achievementChecked[4] = true;

        }
        if (clicks >= 3000 && achievementChecked[5] != true) {
            Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this)).unlock("CgkI1rG0hrcYEAIQCA");
            achievementChecked[5] = true;

        }
        if (clicks >= 3500 && achievementChecked[6] != true) {
            Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this)).unlock("CgkI1rG0hrcYEAIQCQ");
            achievementChecked[6] = true;

        }
        // Last offer, keyed on bonus3; a reward here leads to bonus 9999 because bonus3 is checked
        // first in onUserEarnedReward.
        if (clicks >= 4000 && achievementChecked[7] != true && sharedPref.getBoolean("bonus3", false) == false) {
            Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this)).unlock("CgkI1rG0hrcYEAIQCg");
            achievementChecked[7] = true;
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){ case DialogInterface.BUTTON_POSITIVE:

                        if (rewardedInterstitialAd != null) {
                            editor.putBoolean("bonus3", true);
                            editor.apply();
                            shownBonus = "bonus3";
                            rewardedInterstitialAd.show(MainActivity.this, MainActivity.this);
                        } else {
                            loadInterstitialAd();
                        }
                        break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            editor.putBoolean("bonus3", true);
                            editor.apply();
                            //No button clicked
                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setMessage("The \"Click +10\" button will become \"Click +9999\".\n\n" +
                    "Reach 5000 Clicks to get all the XP points!\n\nAn advertisement will be shown to get the bonus.\n" +
                    "Do you agree to watch it?").setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).setCancelable(false).setTitle("Bonus!").show();


        }
        if (clicks >= 4500 && achievementChecked[8] != true) {
            Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this)).unlock("CgkI1rG0hrcYEAIQCw");
            achievementChecked[8] = true;
        }
        if (clicks >= 5000 && achievementChecked[9] != true) {
            Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this)).unlock("CgkI1rG0hrcYEAIQDA");
            achievementChecked[9] = true;

        }
    }

    /**
     * Receives the reward of a bonus-offer interstitial. It does not check which offer was shown;
     * it reads the three persisted flags and takes the highest one set, which works because the
     * shown offer's flag was written just before showing.
     */
    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        TextView textInc = findViewById(R.id.textInc);

        boolean bonus1 = sharedPref.getBoolean("bonus1", false);
        boolean bonus2 = sharedPref.getBoolean("bonus2", false);
        boolean bonus3 = sharedPref.getBoolean("bonus3", false);


        // Example: No at 500 and then Yes at 2000 leave bonus1 and bonus2 true, so this chain
        // lands on bonus2 and sets bonus 10. Answering No to an offer therefore still counts that
        // offer as passed. If no flag is set, bonus is left unchanged.
        if ( bonus3 == true) {

            bonus = 9999;
            textInc.setText("Click +" + bonus);
            editor.putInt("bonus", bonus);
            editor.apply();


        } else if (bonus2 == true) {
            bonus = 10;
            textInc.setText("Click +" + bonus);
            editor.putInt("bonus", bonus);
            editor.apply();

        }

        else if (bonus1 == true) {
            bonus = 5;
            textInc.setText("Click +" + bonus);
            editor.putInt("bonus", bonus);
            editor.apply();
        }
    }
}
