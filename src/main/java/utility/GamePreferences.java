/*
 * Wraps one private SharedPreferences file in static getters and setters. Each getter reads with a
 * fixed default and each setter writes through apply(), so the same key can be reached under
 * several method names. The single instance carries the ad controller and three small wrappers:
 * DataSync forces a write to disk, and RewardedAd and InterstitialAd pass show requests to
 * AdController, or report false when none is set. Lists of scorecards, integers and strings are
 * stored as JSON array strings. Each goal and daily task keeps an int progress under its key and a
 * separate boolean claim flag under that key plus CLAIMED.
 */
package utility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import callbacks.BooleanCallback;
import cards.Scorecard;
import services.AdController;

/**
 * Saved settings and progress. All values live in one SharedPreferences file. Callers read and
 * write several values under two or three names; each such group shares one key below.
 * init(Context) must run before the first read or write.
 */
public class GamePreferences {

    /**
     * Name of the file on the device; changing it starts every value over at its default.
     */
    private static final String PREFS_NAME = "GamePreferences";

    // Settings
    private static final String KEY_SOUND = "sound";
    private static final String KEY_VIBRATION = "vibration";
    private static final String KEY_NOTIFICATION = "notification";
    private static final String KEY_THEME_COLOR = "themeColor";
    private static final String KEY_THEME_INDEX = "themeIndex";
    private static final String KEY_BACKGROUND_INDEX = "backgroundIndex";
    private static final String KEY_SPEED_FACTOR = "speedFactor";
    private static final String KEY_SPECIAL_SEVENS = "specialSevens";
    private static final String KEY_RESTRICTED_PLAY = "restrictedPlay";
    private static final String KEY_RULES_HINT = "rulesHintPending";
    /**
     * Written by setAdsRemoved and read by isAdFree, which AdController checks before every
     * interstitial.
     */
    private static final String KEY_ADS_REMOVED = "adsRemoved";

    // Profile
    private static final String KEY_COINS = "coins";
    private static final String KEY_HIGHEST_COINS = "highestCoins";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_USER_IMAGE = "userImage";
    private static final String KEY_GAMES_PLAYED = "gamesPlayed";
    private static final String KEY_GAMES_WON = "gamesWon";
    private static final String KEY_ROUNDS_PLAYED = "roundsPlayed";
    private static final String KEY_ROUNDS_WON = "roundsWon";
    private static final String KEY_BEST_WIN = "bestWin";

    // App state
    private static final String KEY_PID = "pid";
    private static final String KEY_APP_VERSION = "appVersion";
    /**
     * Holds the int version code, kept apart from the version name string under appVersion.
     */
    private static final String KEY_VERSION_CODE = "versionCode";
    private static final String KEY_LAUNCH_COUNT = "launchCount";
    private static final String KEY_RATED = "rated";
    /**
     * Day, month and year are three separate ints, each written on its own.
     */
    private static final String KEY_DAY = "day";
    private static final String KEY_MONTH = "month";
    private static final String KEY_YEAR = "year";

    // Saved game
    private static final String KEY_GAME_SAVED = "gameSaved";
    /**
     * gameRunning backs canResume, canResumeSavedGame, isCoinGame, setGameRunning, setGameStarted
     * and setVersionFlag.
     */
    private static final String KEY_GAME_RUNNING = "gameRunning";
    private static final String KEY_ROUND_RUNNING = "roundRunning";
    private static final String KEY_CURRENT_ROUND = "currentRound";
    private static final String KEY_LAUNCH_TYPE = "launchType";

    // Goals (Dashboard goal N = achievement item N of AchievementClass)
    private static final String KEY_FIRST_WIN = "goal1";
    private static final String KEY_THREE_ROW = "goal2";
    private static final String KEY_FIVE_ROW = "goal3";
    private static final String KEY_TEN_ROW = "goal4";
    private static final String KEY_THREE_ROUND_WINS = "goal5";
    private static final String KEY_SIX_ROUND_WINS = "goal6";
    private static final String KEY_NINE_ROUND_WINS = "goal7";
    private static final String KEY_LEVEL7 = "goal8";
    private static final String KEY_LEVEL25 = "goal9";
    private static final String KEY_LEVEL50 = "goal10";
    private static final String KEY_WATCH_VIDEO = "goal11";
    private static final String KEY_REMOVE_ADS = "goal12";
    /** A goal's key with this suffix marks the goal as claimed. */
    private static final String CLAIMED = "Claimed";

    // Daily tasks (Dashboard streak N = daily item N of AchievementClass), reset each new day
    private static final String KEY_DAILY_THREE_ROUND_WINS = "daily1";
    /**
     * Daily keys follow the same pattern as goals: progress under dailyN and the claim flag under
     * dailyN plus CLAIMED.
     */
    private static final String KEY_DAILY_SIX_ROUND_WINS = "daily2";
    private static final String KEY_DAILY_NINE_ROUND_WINS = "daily3";
    private static final String KEY_DAILY_WATCH_VIDEO = "daily4";
    private static final String KEY_DAILY_SPIN = "daily5";

    /**
     * The coins a fresh install starts with; getCoins returns this until the first setCoins.
     */
    private static final long START_COINS = 1000L;
    /**
     * getNewGameType and getResumeType return these constants without reading the file;
     * setLaunchType stores the chosen one under launchType.
     */
    private static final int NEW_GAME_TYPE = 0;
    private static final int RESUME_TYPE = 1;

    /**
     * Null until init; every getter and setter dereferences it, so calling one before init throws
     * NullPointerException.
     */
    private static SharedPreferences preferences;
    /**
     * Made on the first getInstance call. It holds adController and the ad wrappers, while all
     * stored values are reached statically.
     */
    private static GamePreferences instance;

    /**
     * Set by the caller after construction; while it is null, both ad wrappers answer
     * onResult(false) at once.
     */
    public AdController adController;
    /**
     * One wrapper object each, made with the instance and never replaced.
     */
    public final DataSync dataSync = new DataSync();
    public final RewardedAd rewardedAd = new RewardedAd();
    public final InterstitialAd interstitial = new InterstitialAd();

    /**
     * Opens the preferences file from the application context. Safe to call more than once.
     */
    public static void init(Context context) {
        // The application context is used rather than the given context, so the stored reference
        // outlives any one activity.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static GamePreferences getInstance() {
        if (instance == null) {
            instance = new GamePreferences();
        }
        return instance;
    }

    /**
     * Writes everything to disk at once, then reports whether the write succeeded.
     */
    public static class DataSync {
        public void save(BooleanCallback callback) {
            // commit() blocks and returns whether the write succeeded, unlike the setters'
            // apply(); before init it reports false and touches nothing.
            boolean saved = preferences != null && preferences.edit().commit();
            callback.onResult(saved);
        }
    }

    /**
     * Shows a rewarded ad through the ad controller; an earned reward is reported as onComplete().
     * Without a controller it reports onResult(false).
     */
    public class RewardedAd {
        public void show(final BooleanCallback callback) {
            if (adController == null) {
                callback.onResult(false);
                return;
            }
            // The adapter runs the base BooleanCallback behaviour and then forwards each call,
            // passing onRewardEarned to the caller as onComplete.
            adController.showRewarded(new BooleanCallback() {
                @Override
                public void onRewardEarned() {
                    super.onRewardEarned();
                    callback.onComplete();
                }

                @Override
                public void onResult(boolean shown) {
                    super.onResult(shown);
                    callback.onResult(shown);
                }
            });
        }
    }

    /**
     * Shows an interstitial through the ad controller; without one it reports onResult(false).
     */
    public class InterstitialAd {
        public void show(BooleanCallback callback) {
            if (adController == null) {
                callback.onResult(false);
                return;
            }
            // AdController checks isAdFree itself, so no ad-free test is needed here.
            adController.showInterstitial(callback);
        }
    }

    /**
     * Each typed getter passes its default through, so a missing key never throws; a key stored
     * with another type makes SharedPreferences throw ClassCastException.
     */
    private static boolean getBoolean(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    private static int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }

    private static long getLong(String key, long def) {
        return preferences.getLong(key, def);
    }

    private static float getFloat(String key, float def) {
        return preferences.getFloat(key, def);
    }

    private static String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    /**
     * Each setter opens its own editor and calls apply(). Getters see the value at once, but it
     * reaches disk later, so a group of setters is not one atomic write.
     */
    private static SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    private static void putBoolean(String key, boolean value) {
        edit().putBoolean(key, value).apply();
    }

    private static void putInt(String key, int value) {
        edit().putInt(key, value).apply();
    }

    private static void putLong(String key, long value) {
        edit().putLong(key, value).apply();
    }

    private static void putFloat(String key, float value) {
        edit().putFloat(key, value).apply();
    }

    private static void putString(String key, String value) {
        edit().putString(key, value).apply();
    }

    /**
     * A missing ConnectivityManager or no active network both count as no connection.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and isConnected asks
        // whether the network can carry data now.
        return info != null && info.isConnected();
    }

    /**
     * Banner ads need a connection.
     */
    public static boolean canShowAds(Activity activity) {
        // Only connectivity is checked; the ad-free purchase flag plays no part in this answer.
        return isNetworkAvailable(activity);
    }

    public static boolean isSoundOn() {
        return getBoolean(KEY_SOUND, true);
    }

    public static void setSoundEnabled(boolean enabled) {
        putBoolean(KEY_SOUND, enabled);
    }

    /**
     * Reads and writes the same key as isSoundOn and setSoundEnabled, so switching music off also
     * switches sound off.
     */
    public static boolean isMusicEnabled() {
        return getBoolean(KEY_SOUND, true);
    }

    public static void setMusicEnabled(boolean enabled) {
        putBoolean(KEY_SOUND, enabled);
    }

    public static boolean isVibrationEnabled() {
        return getBoolean(KEY_VIBRATION, true);
    }

    public static void setVibrationEnabled(boolean enabled) {
        putBoolean(KEY_VIBRATION, enabled);
    }

    public static boolean isNotificationEnabled() {
        return getBoolean(KEY_NOTIFICATION, true);
    }

    public static void setNotificationEnabled(boolean enabled) {
        putBoolean(KEY_NOTIFICATION, enabled);
    }

    /** The game notification switch is the same setting as the notification switch. */
    public static boolean isGameNotificationEnabled() {
        return getBoolean(KEY_NOTIFICATION, true);
    }

    public static void setGameNotificationEnabled(boolean enabled) {
        putBoolean(KEY_NOTIFICATION, enabled);
    }

    /**
     * An empty string means no colour has been stored.
     */
    public static String getThemeColor() {
        return getString(KEY_THEME_COLOR, "");
    }

    public static void setThemeColor(String color) {
        putString(KEY_THEME_COLOR, color);
    }

    /**
     * The theme and background indexes both default to 0 and have no setters in this class.
     */
    public static int getThemeIndex() {
        return getInt(KEY_THEME_INDEX, 0);
    }

    public static int getBackgroundIndex() {
        return getInt(KEY_BACKGROUND_INDEX, 0);
    }

    /**
     * Multiplies the computer players' starting coins (21 to 50 times this).
     */
    public static int getSpeedFactor() {
        // Defaults to 100 when never set.
        return getInt(KEY_SPEED_FACTOR, 100);
    }

    /**
     * The rules hint says 7's are higher than all other cards unless changed.
     */
    public static boolean isSpecialSevensEnabled() {
        // Defaults to true on a fresh install.
        return getBoolean(KEY_SPECIAL_SEVENS, true);
    }

    public static boolean isRestrictedPlay() {
        return getBoolean(KEY_RESTRICTED_PLAY, false);
    }

    /**
     * True until false is stored through setRulesHintPending.
     */
    public static boolean isRulesHintPending() {
        return getBoolean(KEY_RULES_HINT, true);
    }

    public static void setRulesHintPending(boolean pending) {
        putBoolean(KEY_RULES_HINT, pending);
    }

    public static boolean isAdFree() {
        return getBoolean(KEY_ADS_REMOVED, false);
    }

    public static void setAdsRemoved(boolean removed) {
        putBoolean(KEY_ADS_REMOVED, removed);
    }

    /**
     * Unset coins read as START_COINS, while the highest-coins record reads 0 until the first
     * setCoins.
     */
    public static long getCoins() {
        return getLong(KEY_COINS, START_COINS);
    }

    /**
     * Chips and coins are one stored value under two names.
     */
    public static long getChips() {
        return getCoins();
    }

    public static void setCoins(long coins) {
        putLong(KEY_COINS, coins);
        // The record only rises: with highestCoins at 5000, setting 4000 leaves it at 5000, and
        // setting 6000 raises it to 6000.
        if (coins > getHighestCoinsLevel()) {
            putLong(KEY_HIGHEST_COINS, coins);
        }
    }

    public static void setChips(long chips) {
        setCoins(chips);
    }

    public static void saveCoins(long coins) {
        setCoins(coins);
    }

    public static long getHighestCoinsLevel() {
        return getLong(KEY_HIGHEST_COINS, 0L);
    }

    public static float getLevel() {
        return getFloat(KEY_LEVEL, 0f);
    }

    public static void setLevel(float level) {
        putFloat(KEY_LEVEL, level);
    }

    /**
     * Reads Guest until a name is stored.
     */
    public static String getUserName() {
        return getString(KEY_USER_NAME, "Guest");
    }

    public static void setUserName(String name) {
        putString(KEY_USER_NAME, name);
    }

    /**
     * Base64 of the avatar bitmap; null until Dashboard stores the default avatar.
     */
    public static String getUserImage() {
        return getString(KEY_USER_IMAGE, null);
    }

    public static String getProfileImage() {
        return getUserImage();
    }

    /**
     * Only the image string is stored; selected is not written anywhere.
     */
    public static void setUserAvatar(String base64, boolean selected) {
        putString(KEY_USER_IMAGE, base64);
    }

    public static void setProfileImage(String base64, boolean selected) {
        setUserAvatar(base64, selected);
    }

    public static int getGamesPlayed() {
        return getInt(KEY_GAMES_PLAYED, 0);
    }

    /**
     * The played count lives under gamesPlayed; getGameCount and getPlayCount read the same value.
     */
    public static void setGamesPlayed(int count) {
        putInt(KEY_GAMES_PLAYED, count);
    }

    public static int getGameCount() {
        return getGamesPlayed();
    }

    public static int getPlayCount() {
        return getGamesPlayed();
    }

    public static int getGamesWon() {
        return getInt(KEY_GAMES_WON, 0);
    }

    public static int getWins() {
        return getGamesWon();
    }

    /**
     * Wins are stored under gamesWon, the same value getGamesWon returns.
     */
    public static void setWins(int wins) {
        putInt(KEY_GAMES_WON, wins);
    }

    public static int getRoundsPlayed() {
        return getInt(KEY_ROUNDS_PLAYED, 0);
    }

    public static void setRoundsPlayed(int count) {
        putInt(KEY_ROUNDS_PLAYED, count);
    }

    public static int getRoundsWon() {
        return getInt(KEY_ROUNDS_WON, 0);
    }

    public static void setRoundsWon(int count) {
        putInt(KEY_ROUNDS_WON, count);
    }

    public static long getBestWin() {
        return getLong(KEY_BEST_WIN, 0L);
    }

    /**
     * Stored as given; unlike setCoins, nothing compares it with the old value.
     */
    public static void setBestWin(long amount) {
        putLong(KEY_BEST_WIN, amount);
    }

    /**
     * The highest hand won is the same stored value as the best win.
     */
    public static long getHighestHandWon() {
        return getBestWin();
    }

    public static int getPid() {
        return getInt(KEY_PID, 0);
    }

    /**
     * Written by setProcessId and read back by getPid.
     */
    public static void setProcessId(int pid) {
        putInt(KEY_PID, pid);
    }

    public static String getAppVersion() {
        return getString(KEY_APP_VERSION, "");
    }

    public static void setAppVersion(String version) {
        putString(KEY_APP_VERSION, version);
    }

    /**
     * Set false when the app version changes: the running game ends with the saved file, so NEW
     * GAME starts a new game.
     */
    public static void setVersionFlag(boolean flag) {
        // Writes the gameRunning key, so setVersionFlag(false) also makes canResume and isCoinGame
        // false.
        setGameRunning(flag);
    }

    public static int getSavedVersionCode() {
        return getInt(KEY_VERSION_CODE, 0);
    }

    /**
     * The version code and the version name are stored separately, and neither setter touches the
     * other.
     */
    public static void setSavedVersionCode(int code) {
        putInt(KEY_VERSION_CODE, code);
    }

    public static int getLaunchCount() {
        return getInt(KEY_LAUNCH_COUNT, 0);
    }

    /**
     * Stored as given; nothing in this class counts launches up.
     */
    public static void setLaunchCount(int count) {
        putInt(KEY_LAUNCH_COUNT, count);
    }

    public static boolean isRated() {
        return getBoolean(KEY_RATED, false);
    }

    public static void setRated(boolean rated) {
        putBoolean(KEY_RATED, rated);
    }

    /**
     * Date last seen (Dashboard) or last played (PlayingActivity); Calendar.MONTH is zero-based.
     */
    public static int getSavedDay() {
        // Day, month and year each default to 0, so a date never stored reads as zeros.
        return getInt(KEY_DAY, 0);
    }

    public static void setSavedDay(int day) {
        putInt(KEY_DAY, day);
    }

    /**
     * The last-played date and the saved date use one set of keys, so writing either one
     * overwrites the other.
     */
    public static void setLastPlayedDay(int day) {
        setSavedDay(day);
    }

    public static int getSavedMonth() {
        return getInt(KEY_MONTH, 0);
    }

    public static void setSavedMonth(int month) {
        putInt(KEY_MONTH, month);
    }

    public static void setLastPlayedMonth(int month) {
        setSavedMonth(month);
    }

    public static int getSavedYear() {
        return getInt(KEY_YEAR, 0);
    }

    public static void setSavedYear(int year) {
        putInt(KEY_YEAR, year);
    }

    public static void setLastPlayedYear(int year) {
        setSavedYear(year);
    }

    public static boolean isGameSaved() {
        return getBoolean(KEY_GAME_SAVED, false);
    }

    public static boolean hasSavedGame() {
        return isGameSaved();
    }

    /**
     * gameSaved is its own flag and does not depend on gameRunning.
     */
    public static void setGameSaved(boolean saved) {
        putBoolean(KEY_GAME_SAVED, saved);
    }

    public static void setSavedGame(boolean saved) {
        setGameSaved(saved);
    }

    /**
     * Set when a single-player game starts, cleared when Dashboard shows its result.
     */
    public static boolean canResume() {
        return getBoolean(KEY_GAME_RUNNING, false);
    }

    public static boolean canResumeSavedGame() {
        return canResume();
    }

    /**
     * isCoinGame is another name for canResume: it reads gameRunning.
     */
    public static boolean isCoinGame() {
        return canResume();
    }

    public static void setGameRunning(boolean running) {
        putBoolean(KEY_GAME_RUNNING, running);
    }

    public static void setGameStarted(boolean started) {
        setGameRunning(started);
    }

    /**
     * roundRunning has no getter in this class.
     */
    public static void setRoundRunning(boolean running) {
        putBoolean(KEY_ROUND_RUNNING, running);
    }

    /**
     * The current round and the selected round are the same key.
     */
    public static void setCurrentRound(int round) {
        putInt(KEY_CURRENT_ROUND, round);
    }

    public static int getSelectedRound() {
        return getInt(KEY_CURRENT_ROUND, 0);
    }

    public static void setSelectedRound(int round) {
        setCurrentRound(round);
    }

    /**
     * Returns 0 and reads nothing from the file.
     */
    public static int getNewGameType() {
        return NEW_GAME_TYPE;
    }

    /**
     * Returns 1 and reads nothing from the file.
     */
    public static int getResumeType() {
        return RESUME_TYPE;
    }

    /**
     * Stored under launchType, which has no getter in this class.
     */
    public static void setLaunchType(int type) {
        putInt(KEY_LAUNCH_TYPE, type);
    }

    /**
     * Stores finished rounds (cards.Scorecard) as a JSON array under the given key.
     */
    public static void saveList(List<?> list, String key) {
        // Every element is cast to Scorecard, so a list of anything else throws
        // ClassCastException, which the catch below does not cover.
        JSONArray array = new JSONArray();
        try {
            for (Object item : list) {
                Scorecard scorecard = (Scorecard) item;
                JSONObject obj = new JSONObject();
                obj.put("roundNo", scorecard.getRoundNo());
                JSONArray target = new JSONArray();
                JSONArray win = new JSONArray();
                JSONArray diff = new JSONArray();
                // Each array holds three entries, one per seat from 0 to 2, so a stored round has
                // the shape {"roundNo":1,"target":[a,b,c],"win":[a,b,c],"diff":[a,b,c]}.
                for (int i = 0; i < 3; i++) {
                    target.put(scorecard.getTargetHand(i));
                    win.put(scorecard.getWinHand(i));
                    diff.put(scorecard.getDiffInHand(i));
                }
                obj.put("target", target);
                obj.put("win", win);
                obj.put("diff", diff);
                array.put(obj);
            }
        } catch (JSONException e) {
            // A JSON error ends the loop, and the rounds already added are still saved below.
            e.printStackTrace();
        }
        // Always written, so an empty list stores [] and replaces any earlier list under that key.
        putString(key, array.toString());
    }

    /**
     * Same as saveList.
     */
    public static void putList(List<?> list, String key) {
        saveList(list, key);
    }

    public static ArrayList<Scorecard> getScoreList(String key) {
        ArrayList<Scorecard> list = new ArrayList<>();
        try {
            // A missing key reads as [], which gives an empty list.
            JSONArray array = new JSONArray(getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                Scorecard scorecard = new Scorecard();
                scorecard.setRoundNo(obj.getInt("roundNo"));
                JSONArray target = obj.getJSONArray("target");
                JSONArray win = obj.getJSONArray("win");
                JSONArray diff = obj.getJSONArray("diff");
                // A round with fewer than three values or a missing field throws here, and the
                // list comes back holding only the rounds read before it.
                for (int j = 0; j < 3; j++) {
                    scorecard.setTargetHand(j, target.getInt(j));
                    scorecard.setWinHand(j, win.getInt(j));
                    scorecard.setDiffInHand(j, diff.getInt(j));
                }
                list.add(scorecard);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Stored as a JSON array string such as [3,1,2], keeping the order.
     */
    public static void saveIntegerList(List<Integer> list, String key) {
        putString(key, new JSONArray(list).toString());
    }

    public static ArrayList<Integer> getIntegerList(String key) {
        ArrayList<Integer> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(getString(key, "[]"));
            // A non-integer entry ends the read, and the integers before it are returned.
            for (int i = 0; i < array.length(); i++) list.add(array.getInt(i));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void saveStringList(List<String> list, String key) {
        putString(key, new JSONArray(list).toString());
    }

    public static ArrayList<String> getStringList(String key) {
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) list.add(array.getString(i));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private static boolean isClaimed(String goalKey) {
        // Claim flags are separate booleans: goal1 holds progress and goal1Claimed holds the
        // claim, defaulting to 0 and false.
        return getBoolean(goalKey + CLAIMED, false);
    }

    private static void setClaimed(String goalKey, boolean claimed) {
        putBoolean(goalKey + CLAIMED, claimed);
    }

    /**
     * Goal 1 progress; getFirstWinProgress and getFirstWinBadge read the same key, and
     * setFirstWinBadge writes it.
     */
    public static int getGoalOneProgress() {
        return getInt(KEY_FIRST_WIN, 0);
    }

    public static int getFirstWinProgress() {
        return getGoalOneProgress();
    }

    public static int getFirstWinBadge() {
        return getGoalOneProgress();
    }

    public static void setFirstWinBadge(int value) {
        putInt(KEY_FIRST_WIN, value);
    }

    public static boolean isGoalOneClaimed() {
        return isClaimed(KEY_FIRST_WIN);
    }

    public static boolean isFirstWinClaimed() {
        return isClaimed(KEY_FIRST_WIN);
    }

    public static void setFirstWinClaimed(boolean claimed) {
        setClaimed(KEY_FIRST_WIN, claimed);
    }

    /**
     * Wins in a row; PlayingActivity resets them on a loss unless the goal is reached.
     */
    public static int getGoalTwoProgress() {
        return getInt(KEY_THREE_ROW, 0);
    }

    public static int getThreeRowProgress() {
        return getGoalTwoProgress();
    }

    /**
     * Reads goal2, not the daily key behind getStreakTwoProgress, despite the similar name.
     */
    public static int getStreakTwo() {
        return getGoalTwoProgress();
    }

    public static void setStreakTwo(int value) {
        putInt(KEY_THREE_ROW, value);
    }

    public static boolean isGoalTwoClaimed() {
        return isClaimed(KEY_THREE_ROW);
    }

    public static boolean isThreeRowClaimed() {
        return isClaimed(KEY_THREE_ROW);
    }

    public static void setThreeRowClaimed(boolean claimed) {
        setClaimed(KEY_THREE_ROW, claimed);
    }

    public static int getGoalThreeProgress() {
        return getInt(KEY_FIVE_ROW, 0);
    }

    public static int getFiveRowProgress() {
        return getGoalThreeProgress();
    }

    /**
     * Reads goal3, while getStreakThreeProgress reads daily3.
     */
    public static int getStreakThree() {
        return getGoalThreeProgress();
    }

    public static void setStreakThree(int value) {
        putInt(KEY_FIVE_ROW, value);
    }

    public static boolean isGoalThreeClaimed() {
        return isClaimed(KEY_FIVE_ROW);
    }

    public static boolean isFiveRowClaimed() {
        return isClaimed(KEY_FIVE_ROW);
    }

    public static void setFiveRowClaimed(boolean claimed) {
        setClaimed(KEY_FIVE_ROW, claimed);
    }

    public static int getGoalFourProgress() {
        return getInt(KEY_TEN_ROW, 0);
    }

    public static int getTenRowProgress() {
        return getGoalFourProgress();
    }

    /**
     * Reads goal4, while getStreakFourProgress reads daily4.
     */
    public static int getStreakFour() {
        return getGoalFourProgress();
    }

    public static void setStreakFour(int value) {
        putInt(KEY_TEN_ROW, value);
    }

    public static boolean isGoalFourClaimed() {
        return isClaimed(KEY_TEN_ROW);
    }

    public static boolean isTenRowClaimed() {
        return isClaimed(KEY_TEN_ROW);
    }

    public static void setTenRowClaimed(boolean claimed) {
        setClaimed(KEY_TEN_ROW, claimed);
    }

    public static int getGoalFiveProgress() {
        return getInt(KEY_THREE_ROUND_WINS, 0);
    }

    public static int getThreeRoundWinsProgress() {
        return getGoalFiveProgress();
    }

    /**
     * Total wins three is goal5, while getWinsThree reads daily1.
     */
    public static int getTotalWinsThree() {
        return getGoalFiveProgress();
    }

    public static void setTotalWinsThree(int value) {
        putInt(KEY_THREE_ROUND_WINS, value);
    }

    public static boolean isGoalFiveClaimed() {
        return isClaimed(KEY_THREE_ROUND_WINS);
    }

    public static boolean isThreeRoundWinsClaimed() {
        return isClaimed(KEY_THREE_ROUND_WINS);
    }

    public static void setThreeRoundWinsClaimed(boolean claimed) {
        setClaimed(KEY_THREE_ROUND_WINS, claimed);
    }

    public static int getGoalSixProgress() {
        return getInt(KEY_SIX_ROUND_WINS, 0);
    }

    public static int getSixRoundWinsProgress() {
        return getGoalSixProgress();
    }

    /**
     * Reads goal6, while getWinsSix reads daily2.
     */
    public static int getTotalWinsSix() {
        return getGoalSixProgress();
    }

    public static void setTotalWinsSix(int value) {
        putInt(KEY_SIX_ROUND_WINS, value);
    }

    public static boolean isGoalSixClaimed() {
        return isClaimed(KEY_SIX_ROUND_WINS);
    }

    public static boolean isSixRoundWinsClaimed() {
        return isClaimed(KEY_SIX_ROUND_WINS);
    }

    public static void setSixRoundWinsClaimed(boolean claimed) {
        setClaimed(KEY_SIX_ROUND_WINS, claimed);
    }

    /**
     * Goal 7 progress; this class has no getGoalSevenProgress, only this name and
     * getTotalWinsNine.
     */
    public static int getNineRoundWinsProgress() {
        return getInt(KEY_NINE_ROUND_WINS, 0);
    }

    /**
     * Reads goal7, while getWinsNine reads daily3.
     */
    public static int getTotalWinsNine() {
        return getNineRoundWinsProgress();
    }

    public static void setTotalWinsNine(int value) {
        putInt(KEY_NINE_ROUND_WINS, value);
    }

    public static boolean isGoalSevenClaimed() {
        return isClaimed(KEY_NINE_ROUND_WINS);
    }

    public static boolean isNineRoundWinsClaimed() {
        return isClaimed(KEY_NINE_ROUND_WINS);
    }

    public static void setNineRoundWinsClaimed(boolean claimed) {
        setClaimed(KEY_NINE_ROUND_WINS, claimed);
    }

    public static int getGoalEightProgress() {
        return getInt(KEY_LEVEL7, 0);
    }

    public static int getLevel7Progress() {
        return getGoalEightProgress();
    }

    /**
     * The level badges for 7, 25 and 50 are goals 8, 9 and 10, stored as ints like the other
     * goals.
     */
    public static int getLevel7Badge() {
        return getGoalEightProgress();
    }

    public static void setLevel7Badge(int value) {
        putInt(KEY_LEVEL7, value);
    }

    public static boolean isGoalEightClaimed() {
        return isClaimed(KEY_LEVEL7);
    }

    public static boolean isLevel7Claimed() {
        return isClaimed(KEY_LEVEL7);
    }

    public static void setLevel7Claimed(boolean claimed) {
        setClaimed(KEY_LEVEL7, claimed);
    }

    public static int getGoalNineProgress() {
        return getInt(KEY_LEVEL25, 0);
    }

    public static int getLevel25Progress() {
        return getGoalNineProgress();
    }

    public static int getLevel25Badge() {
        return getGoalNineProgress();
    }

    public static void setLevel25Badge(int value) {
        putInt(KEY_LEVEL25, value);
    }

    public static boolean isGoalNineClaimed() {
        return isClaimed(KEY_LEVEL25);
    }

    public static boolean isLevel25Claimed() {
        return isClaimed(KEY_LEVEL25);
    }

    public static void setLevel25Claimed(boolean claimed) {
        setClaimed(KEY_LEVEL25, claimed);
    }

    public static int getGoalTenProgress() {
        return getInt(KEY_LEVEL50, 0);
    }

    public static int getLevel50Progress() {
        return getGoalTenProgress();
    }

    public static int getLevel50Badge() {
        return getGoalTenProgress();
    }

    public static void setLevel50Badge(int value) {
        putInt(KEY_LEVEL50, value);
    }

    public static boolean isGoalTenClaimed() {
        return isClaimed(KEY_LEVEL50);
    }

    public static boolean isLevel50Claimed() {
        return isClaimed(KEY_LEVEL50);
    }

    public static void setLevel50Claimed(boolean claimed) {
        setClaimed(KEY_LEVEL50, claimed);
    }

    /**
     * Progress of goal 11, watching a video; the daily watch-video task keeps its own count under
     * daily4.
     */
    public static int getGoalElevenProgress() {
        return getInt(KEY_WATCH_VIDEO, 0);
    }

    public static void setGoalElevenProgress(int value) {
        putInt(KEY_WATCH_VIDEO, value);
    }

    public static int getWatchVideoProgress() {
        return getGoalElevenProgress();
    }

    public static boolean isGoalElevenClaimed() {
        return isClaimed(KEY_WATCH_VIDEO);
    }

    public static boolean isWatchVideoClaimed() {
        return isClaimed(KEY_WATCH_VIDEO);
    }

    public static void setWatchVideoClaimed(boolean claimed) {
        setClaimed(KEY_WATCH_VIDEO, claimed);
    }

    /**
     * Progress int of goal 12, written by setRemoveAdsStatus; the adsRemoved flag behind isAdFree
     * is a different key.
     */
    public static int getGoalTwelveProgress() {
        return getInt(KEY_REMOVE_ADS, 0);
    }

    public static int getRemoveAdsProgress() {
        return getGoalTwelveProgress();
    }

    public static void setRemoveAdsStatus(int status) {
        putInt(KEY_REMOVE_ADS, status);
    }

    public static boolean isGoalTwelveClaimed() {
        return isClaimed(KEY_REMOVE_ADS);
    }

    public static boolean isRemoveAdsClaimed() {
        return isClaimed(KEY_REMOVE_ADS);
    }

    public static void setRemoveAdsClaimed(boolean claimed) {
        setClaimed(KEY_REMOVE_ADS, claimed);
    }

    /**
     * Daily task 1 progress; getDailyThreeRoundWinsProgress and getWinsThree read the same key.
     */
    public static int getStreakOneProgress() {
        return getInt(KEY_DAILY_THREE_ROUND_WINS, 0);
    }

    public static void setStreakOneProgress(int value) {
        putInt(KEY_DAILY_THREE_ROUND_WINS, value);
    }

    public static int getDailyThreeRoundWinsProgress() {
        return getStreakOneProgress();
    }

    public static int getWinsThree() {
        return getStreakOneProgress();
    }

    public static void setWinsThree(int value) {
        setStreakOneProgress(value);
    }

    public static boolean isStreakOneClaimed() {
        return isClaimed(KEY_DAILY_THREE_ROUND_WINS);
    }

    /**
     * Writes daily1Claimed; the daily aliases below delegate here.
     */
    public static void setStreakOneClaimed(boolean claimed) {
        setClaimed(KEY_DAILY_THREE_ROUND_WINS, claimed);
    }

    public static boolean isDailyThreeRoundWinsClaimed() {
        return isStreakOneClaimed();
    }

    public static void setDailyThreeRoundWinsClaimed(boolean claimed) {
        setStreakOneClaimed(claimed);
    }

    /**
     * Daily task 2, not goal 2: getStreakTwo reads goal2.
     */
    public static int getStreakTwoProgress() {
        return getInt(KEY_DAILY_SIX_ROUND_WINS, 0);
    }

    public static void setStreakTwoProgress(int value) {
        putInt(KEY_DAILY_SIX_ROUND_WINS, value);
    }

    public static int getDailySixRoundWinsProgress() {
        return getStreakTwoProgress();
    }

    public static int getWinsSix() {
        return getStreakTwoProgress();
    }

    public static void setWinsSix(int value) {
        setStreakTwoProgress(value);
    }

    public static boolean isStreakTwoClaimed() {
        return isClaimed(KEY_DAILY_SIX_ROUND_WINS);
    }

    public static void setStreakTwoClaimed(boolean claimed) {
        setClaimed(KEY_DAILY_SIX_ROUND_WINS, claimed);
    }

    public static boolean isDailySixRoundWinsClaimed() {
        return isStreakTwoClaimed();
    }

    public static void setDailySixRoundWinsClaimed(boolean claimed) {
        setStreakTwoClaimed(claimed);
    }

    /**
     * Daily task 3, while getStreakThree reads goal3.
     */
    public static int getStreakThreeProgress() {
        return getInt(KEY_DAILY_NINE_ROUND_WINS, 0);
    }

    public static void setStreakThreeProgress(int value) {
        putInt(KEY_DAILY_NINE_ROUND_WINS, value);
    }

    public static int getDailyNineRoundWinsProgress() {
        return getStreakThreeProgress();
    }

    public static int getWinsNine() {
        return getStreakThreeProgress();
    }

    public static void setWinsNine(int value) {
        setStreakThreeProgress(value);
    }

    public static boolean isStreakThreeClaimed() {
        return isClaimed(KEY_DAILY_NINE_ROUND_WINS);
    }

    public static void setStreakThreeClaimed(boolean claimed) {
        setClaimed(KEY_DAILY_NINE_ROUND_WINS, claimed);
    }

    public static boolean isDailyNineRoundWinsClaimed() {
        return isStreakThreeClaimed();
    }

    public static void setDailyNineRoundWinsClaimed(boolean claimed) {
        setStreakThreeClaimed(claimed);
    }

    /**
     * Daily task 4, while getStreakFour reads goal4.
     */
    public static int getStreakFourProgress() {
        return getInt(KEY_DAILY_WATCH_VIDEO, 0);
    }

    public static void setStreakFourProgress(int value) {
        putInt(KEY_DAILY_WATCH_VIDEO, value);
    }

    public static int getDailyWatchVideoProgress() {
        return getStreakFourProgress();
    }

    public static boolean isStreakFourClaimed() {
        return isClaimed(KEY_DAILY_WATCH_VIDEO);
    }

    public static void setStreakFourClaimed(boolean claimed) {
        setClaimed(KEY_DAILY_WATCH_VIDEO, claimed);
    }

    public static boolean isDailyWatchVideoClaimed() {
        return isStreakFourClaimed();
    }

    public static void setDailyWatchVideoClaimed(boolean claimed) {
        setStreakFourClaimed(claimed);
    }

    /**
     * Daily task 5, also read by getSpinCount and written by setSpinCount.
     */
    public static int getStreakFiveProgress() {
        return getInt(KEY_DAILY_SPIN, 0);
    }

    public static void setStreakFiveProgress(int value) {
        putInt(KEY_DAILY_SPIN, value);
    }

    public static int getDailySpinProgress() {
        return getStreakFiveProgress();
    }

    public static int getSpinCount() {
        return getStreakFiveProgress();
    }

    public static void setSpinCount(int count) {
        setStreakFiveProgress(count);
    }

    public static boolean isStreakFiveClaimed() {
        return isClaimed(KEY_DAILY_SPIN);
    }

    /**
     * Writes daily5Claimed, the last of the claim flags.
     */
    public static void setStreakFiveClaimed(boolean claimed) {
        setClaimed(KEY_DAILY_SPIN, claimed);
    }

    public static boolean isDailySpinClaimed() {
        return isStreakFiveClaimed();
    }

    /**
     * Same as setStreakFiveClaimed.
     */
    public static void setDailySpinClaimed(boolean claimed) {
        setStreakFiveClaimed(claimed);
    }
}
