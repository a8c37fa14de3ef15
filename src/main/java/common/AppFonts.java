/*
 * Static holder shared by all screens. init fills in the application context, the density and one
 * Typeface copied into five names; the other fields are set by callers. The helpers format coin
 * counts and round values. Nothing here is synchronized.
 */
package common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import app.resources.DrawableIds;

/**
 * Process-wide statics: the game font, the application context, the current activity, screen
 * size, the game phase and the saved-game keys. init(Context) runs in the base activities'
 * onCreate, before any screen reads the fonts or appContext.
 */
public class AppFonts {

    /**
     * Path inside the app's assets folder, read by Typeface.createFromAsset.
     */
    private static final String FONT_FILE = "fonts/DejaVuSerif-Bold.ttf";

    /**
     * Every font name holds the same Typeface, loaded once by init.
     */
    public static Typeface typeface;
    public static Typeface gameFont;
    public static Typeface gameTypeface;
    public static Typeface mainFont;
    public static Typeface primaryFont;

    /**
     * The application context, set by init.
     */
    public static Context appContext;
    /**
     * The activity in the foreground; each screen that the network threads or the review flow
     * talk to sets it in onCreate and onResume.
     */
    public static Activity currentActivity;

    /**
     * Not set anywhere in this class; they stay 0 until some caller assigns them.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    /**
     * The one game phase (a cards.GamePhase value); it is saved with the game as "GamePhase".
     */
    public static int gamePhase;

    /**
     * True while an in-app review flow runs, so a second one is not launched on top of it.
     */
    public static boolean isReviewFlowRunning;

    /**
     * This device's player id in a network game, drawn anew at each launch (0 to 9999).
     */
    public static int userId;

    /**
     * The boot (stake) values a table can be played for; seek bars index into it.
     */
    public static long[] bootValues = {100, 250, 500, 1000, 2500, 5000, 10000, 25000, 50000, 100000};

    public static final String saveFileName = "SavedGame";
    public static final String alternateSaveFileName = "SavedGameAlternate";

    /**
     * Saved-game JSON keys, used by the writer and the reader alike.
     */
    public static final String KEY_PLAYED = "PlayedCards";
    public static final String KEY_DISCARD = "DiscardedCards";
    public static final String KEY_BOTTOM = "BottomCards";
    public static final String KEY_ANIMATED = "TableCards";
    public static final String KEY_SEAT_CARDS = "SeatCards";
    public static final String KEY_COLUMNS = "Columns";
    public static final String KEY_SCORES = "Scores";
    public static final String KEY_SETTINGS = "Settings";
    public static final String KEY_FLAGS = "Flags";
    public static final String KEY_INDEXES = "Indexes";

    /**
     * One instance for the whole process, held only in memory, so its flag is lost when the
     * process ends.
     */
    private static final CoinPrefs coinPrefs = new CoinPrefs();

    /**
     * Flags handed from one screen to the next within this process.
     */
    public static class CoinPrefs {
        /**
         * Set when a game ends because the coins no longer cover the stake; the dashboard shows
         * the "Lack Of Coins?" message once and clears it.
         */
        public boolean insufficientCoins;
    }

    /**
     * Stores the application context, the screen density and loads the game font from the assets.
     */
    public static void init(Context context) {
        // The application context is kept instead of the one passed in, so this static field does
        // not hold an activity alive.
        appContext = context.getApplicationContext();
        // Density is refreshed on every call, before the early return below.
        density = appContext.getResources().getDisplayMetrics().density;
        // The font is read from the assets once; later screens reuse it.
        if (typeface != null) return;
        // If the asset is missing, createFromAsset throws and all five font fields stay null.
        typeface = Typeface.createFromAsset(appContext.getAssets(), FONT_FILE);
        gameFont = typeface;
        gameTypeface = typeface;
        mainFont = typeface;
        primaryFont = typeface;
    }

    /**
     * Every call returns the same instance, so a flag set on one screen is read on the next.
     */
    public static CoinPrefs getCoinPrefs(Context context) {
        return coinPrefs;
    }

    /**
     * The avatar drawable used when no profile image is stored.
     */
    public static int getDefaultAvatarId() {
        return DrawableIds.p0;
    }

    /**
     * Digits grouped by thousands, e.g. 1250000 gives "1,250,000".
     */
    public static String formatCoins(long value) {
        // Grouping follows the default locale, so the separator may differ from the comma in the
        // example.
        return NumberFormat.getIntegerInstance().format(value);
    }

    /**
     * formatAmount, formatNumber and format all forward to formatCoins, so a change there changes
     * all four.
     */
    public static String formatAmount(long value) {
        return formatCoins(value);
    }

    public static String formatNumber(long value) {
        return formatCoins(value);
    }

    public static String format(long value) {
        return formatCoins(value);
    }

    /**
     * Short label with one optional decimal, e.g. 5000 gives "5K" and 1500000 gives "1.5M".
     */
    public static String formatShortNumber(long value) {
        // The pattern 0.# keeps at most one decimal and drops a trailing zero. Rounding uses
        // DecimalFormat's default HALF_EVEN, so 1250 gives 1.2K.
        DecimalFormat decimalFormat = new DecimalFormat("0.#");
        // Thresholds are tested largest first against the absolute value, so negative values get
        // suffixes too: -2500 gives -2.5K.
        if (Math.abs(value) >= 1000000000L) {
            return decimalFormat.format(value / 1000000000.0) + "B";
        } else if (Math.abs(value) >= 1000000L) {
            return decimalFormat.format(value / 1000000.0) + "M";
        } else if (Math.abs(value) >= 1000L) {
            // The suffix is chosen before rounding, so 999999 gives 1000K, not 1M.
            return decimalFormat.format(value / 1000.0) + "K";
        }
        // Below 1000 in magnitude the plain digits are returned, e.g. 999 gives 999.
        return String.valueOf(value);
    }

    /**
     * Rounds half up to the given number of decimal places.
     */
    public static float round(double value, int digits) {
        // Math.round breaks ties toward positive infinity, so round(-2.5, 0) gives -2.0. Scaling
        // is inexact: 1.005 times 100 lands just under 100.5, so round(1.005, 2) gives 1.0.
        double scale = Math.pow(10, digits);
        // The result is narrowed to float, so only about seven significant digits survive.
        return (float) (Math.round(value * scale) / scale);
    }

    public static float roundTo(double value, int digits) {
        return round(value, digits);
    }
}
