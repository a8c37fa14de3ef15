package cards;

import java.io.Serializable;

public class GameSettings implements Serializable {

    private static GameSettings instance;

    public int userTarget, leftTarget, rightTarget, userWins, leftWins, rightWins;

    public boolean userBidDone, leftBidDone, rightBidDone;

    public int handsPlayed, cardsPlayed;

    public boolean roundStarted, cardsDealt, soundEnabled, vibrationEnabled;

    public boolean autoPlayEnabled, animationsEnabled, trumpChosen;

    public int dealerIndex, turnIndex;

    public boolean hintsEnabled;

    public int roundNumber;

    /**
     * Session-wide flags get their defaults here; per-round counters come from resetRound.
     */
    private GameSettings() {
        gameStarted = false;
        roundStarted = false;
        cardsDealt = false;
        soundEnabled = true;
        vibrationEnabled = true;
        autoPlayEnabled = false;
        animationsEnabled = true;
        trumpChosen = false;
        hintsEnabled = true;
        // -1 means no dealer or turn has been set yet.
        dealerIndex = -1;
        turnIndex = -1;
        roundNumber = 0;
        resetRound();
    }

    public static GameSettings getInstance() {
        if (instance == null) {
            instance = new GameSettings();
        }
        return instance;
    }

    /**
     * Replaces the shared instance. References obtained earlier still point to the old object.
     */
    public void reset() {
        instance = new GameSettings();
    }

    /**
     * Clears only the bids, wins and counts. Settings and indices are kept.
     */
    public void resetRound() {
        userTarget = 0;
        leftTarget = 0;
        rightTarget = 0;
        userWins = 0;
        leftWins = 0;
        rightWins = 0;

        userBidDone = false;
        leftBidDone = false;
        rightBidDone = false;

        handsPlayed = 0;
        cardsPlayed = 0;
    }

    public boolean gameStarted;
}
