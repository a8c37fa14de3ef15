/*
 * Keeps at most one loaded interstitial and one loaded rewarded ad in fields. A load callback
 * fills its field, or clears it on failure, and a show call takes the ad out of its field before
 * showing it. Once the ad closes or fails to show, the show method starts the next load with a
 * do-nothing AdListener, so callers need to load only once at the start. Results reach callers
 * through BooleanCallback, and loads report through AdListener.
 */
package services;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import callbacks.BooleanCallback;
import utility.GamePreferences;

/**
 * Loads and shows the app's interstitial and rewarded ads through Google Mobile Ads. Each ad shows
 * once, so the next one is loaded after it closes. Interstitials are skipped once ads are removed
 * by purchase; rewarded ads stay, as the player asks for them.
 */
public class AdController {

    /**
     * Google's documented test ad units; the app's own units go here.
     */
    private static final String INTERSTITIAL_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
    private static final String REWARDED_UNIT_ID = "ca-app-pub-3940256099942544/5224354917";

    /**
     * Every load and show uses this activity; the ads open over it.
     */
    private Activity activity;
    /**
     * Null until a load succeeds, after a failed load, and from the moment an ad is taken out for
     * showing.
     */
    private InterstitialAd interstitialAd;
    /**
     * Follows the same rules as interstitialAd, for the rewarded ad.
     */
    private RewardedAd rewardedAd;

    public AdController(Activity activity, final AdInitListener initListener) {
        this.activity = activity;
        // initListener must not be null; it is called on completion whatever the status reports.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
                initListener.onInitSuccess();
            }
        });
    }

    public void loadInterstitial(final AdListener listener) {
        // The listener must not be null. When two loads overlap, each writes the field as it
        // finishes, so the last one to finish wins.
        InterstitialAd.load(activity, INTERSTITIAL_UNIT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                interstitialAd = null;
                listener.onAdFailed();
            }
        });
    }

    public void loadRewarded(final AdListener listener) {
        RewardedAd.load(activity, REWARDED_UNIT_ID, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                rewardedAd = null;
                listener.onAdFailed();
            }
        });
    }

    /**
     * Loads a rewarded ad again unless one is ready.
     */
    public void retryRewarded(AdListener listener) {
        // A ready ad answers at once without a new request, so the listener hears onAdLoaded
        // either way.
        if (rewardedAd != null) {
            listener.onAdLoaded();
        } else {
            loadRewarded(listener);
        }
    }

    /**
     * Loads an interstitial again unless one is ready.
     */
    public void retryInterstitial(AdListener listener) {
        if (interstitialAd != null) {
            listener.onAdLoaded();
        } else {
            loadInterstitial(listener);
        }
    }

    /**
     * Reports onResult(true) once the ad has closed, or onResult(false) at once when none is shown.
     */
    public void showInterstitial(final BooleanCallback callback) {
        // Ad-free skips showing but keeps any loaded ad. A missing ad reports false and starts a
        // load, so a later call may find one ready.
        if (GamePreferences.isAdFree() || interstitialAd == null) {
            callback.onResult(false);
            if (interstitialAd == null) {
                loadInterstitial(new AdListener());
            }
            return;
        }
        // The ad is taken out of the field first, so a second show call made during this one finds
        // null and reports false instead of showing the same ad twice.
        InterstitialAd ad = interstitialAd;
        interstitialAd = null;
        // The content callback is set before show(), so both dismissal and failure reach the
        // caller, and each of them starts the next load.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                callback.onResult(true);
                loadInterstitial(new AdListener());
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                callback.onResult(false);
                loadInterstitial(new AdListener());
            }
        });
        ad.show(activity);
    }

    /**
     * Reports onRewardEarned() when the player has earned the reward, then onResult(true) once
     * the ad has closed; onResult(false) at once when none is shown.
     */
    public void showRewarded(final BooleanCallback callback) {
        if (rewardedAd == null) {
            callback.onResult(false);
            loadRewarded(new AdListener());
            return;
        }
        // As with interstitials, the field is emptied before showing, and every outcome starts the
        // next load.
        RewardedAd ad = rewardedAd;
        rewardedAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                callback.onResult(true);
                loadRewarded(new AdListener());
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                callback.onResult(false);
                loadRewarded(new AdListener());
            }
        });
        // Only this listener reports the reward: closing the ad without earning it still gives
        // onResult(true), with no onRewardEarned.
        ad.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem reward) {
                callback.onRewardEarned();
            }
        });
    }
}
