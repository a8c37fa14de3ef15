/*
 * Static state shared by every screen: the computer players' names and avatars, the free-coin
 * schedule, the rounds and running totals of the current game, and the flags that steer the next
 * round. reset() is the single step that clears game state between games, while the name and
 * avatar tables never change. Aliased arrays are zeroed once through one name, which clears them
 * under every name.
 */
package game;

import com.welneto.doteenpanchplus.R;

import java.util.ArrayList;

import handlers.DelayedHandler;

/**
 * Static data of the game in progress. Names that callers use for one value point at one object:
 * the per-seat totals are each a single array under several names, so none of them may be
 * reassigned.
 */
public class GameConfig {

    /**
     * Computer players. Seat 1 draws from indices 0 to 12 and seat 2 from 13 to 24, so a name and
     * an avatar of the same index belong together.
     */
    public static final String[] names = {"Aarav", "Vivaan", "Aditya", "Vihaan", "Arjun", "Reyansh", "Krishna",
            "Ishaan", "Rohan", "Kabir", "Rahul", "Amit", "Vikram", "Ananya", "Diya", "Priya", "Saanvi", "Aadhya",
            "Kavya", "Riya", "Meera", "Neha", "Pooja", "Sneha", "Isha"};

    /**
     * 25 entries, matching the 25 names.
     */
    public static final int[] avatarResIds = {R.drawable.bot_avatar_0, R.drawable.bot_avatar_1,
            R.drawable.bot_avatar_2, R.drawable.bot_avatar_3, R.drawable.bot_avatar_4, R.drawable.bot_avatar_5,
            R.drawable.bot_avatar_6, R.drawable.bot_avatar_7, R.drawable.bot_avatar_8, R.drawable.bot_avatar_9,
            R.drawable.bot_avatar_10, R.drawable.bot_avatar_11, R.drawable.bot_avatar_12, R.drawable.bot_avatar_13,
            R.drawable.bot_avatar_14, R.drawable.bot_avatar_15, R.drawable.bot_avatar_16, R.drawable.bot_avatar_17,
            R.drawable.bot_avatar_18, R.drawable.bot_avatar_19, R.drawable.bot_avatar_20, R.drawable.bot_avatar_21,
            R.drawable.bot_avatar_22, R.drawable.bot_avatar_23, R.drawable.bot_avatar_24};
    /**
     * Boxed copies of avatarResIds, in the same order and length, filled by the static block
     * below.
     */
    public static final Integer[] robotImages = new Integer[avatarResIds.length];

    static {
        for (int i = 0; i < avatarResIds.length; i++) {
            robotImages[i] = avatarResIds[i];
        }
    }

    /**
     * Free coins: the countdown of each stage in seconds, and the coins collected at its end. The
     * stage goes up by one per collection and stays at 3.
     */
    public static final int[] countdownSeconds = {60, 120, 300, 600};
    /**
     * Indexed by stage like countdownSeconds: at stage 2 the wait is 300 seconds and the reward is
     * 300 coins.
     */
    public static final long[] coinRewards = {100, 200, 300, 500};
    /**
     * Used as an index into countdownSeconds and coinRewards, so it must stay within 0 to 3.
     */
    public static int stage = 0;

    /**
     * Finished rounds of this game, one cards.Scorecard each (app.pages.Scorecard in a
     * multiplayer game).
     */
    public static final ArrayList scoreBoard = new ArrayList();

    /**
     * Game totals per seat: tricks won, targets, and won minus target.
     */
    public static final int[] totalWins = new int[3];
    /**
     * This is the same array as totalWins, so writing wonTotals[0] changes totalWins[0] as well.
     */
    public static final int[] wonTotals = totalWins;
    public static final int[] totalWinHands = totalWins;
    public static final int[] totalTargets = new int[3];
    public static final int[] totalDiffs = new int[3];
    /**
     * differenceTotals and seatScores are totalDiffs under other names.
     */
    public static final int[] differenceTotals = totalDiffs;
    public static final int[] seatScores = totalDiffs;

    /**
     * Set when a round's results are closed and cleared when the next card exchange ends or a new
     * game starts: while it is set, the dealer draw is skipped and the cards are exchanged before
     * play.
     */
    public static boolean continueGame = false;

    /**
     * True when the last round of the game is recorded; the next round starts a new game.
     */
    public static boolean gameCompleted = false;

    public static boolean resumeChecked = false;

    /**
     * The playing screen's handler: message 1 plays a turn, 2 runs the card exchange, 3 starts
     * the next round, 4 leaves the game and 6 selects trump.
     */
    public static DelayedHandler playingHandler;

    /**
     * Starts a new game: no rounds, zero totals, no pending flags, free coins back at stage 0.
     */
    public static void reset() {
        // clear() keeps the same list object, which the final field requires, so every holder of
        // it sees the old rounds gone.
        scoreBoard.clear();
        // Zeroing in place keeps every alias pointing at the cleared values, since the final
        // fields cannot be given new arrays.
        for (int i = 0; i < 3; i++) {
            totalWins[i] = 0;
            totalTargets[i] = 0;
            totalDiffs[i] = 0;
        }
        continueGame = false;
        gameCompleted = false;
        stage = 0;
    }
}
