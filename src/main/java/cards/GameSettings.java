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
     * Card exchange, user side: the user picks face-down cards from seat 1 (selectingFromFirst)
     * or seat 2 and gives one card back for each. trickIndex is the position of the picked card
     * in the opponent's hand, where the card given back goes; a take is started once a card is
     * picked and done once a card is given back. The counts are the cards still to take.
     */
    public boolean selectingFromFirst, takeFromBoth;

    public int trickIndex;

    public boolean firstTakeStarted, firstTakeDone, secondTakeStarted, secondTakeDone;

    public int firstTakeIndex, secondTakeIndex, firstTakeCount, secondTakeCount;

    /**
     * Card exchange, computer side: pullFromBoth (seat 2) and multiPull (seat 1) mean the seat
     * takes from the other computer first and then from the user. A computer's take from the
     * user is started when the card lands (pullTwice for seat 1, drawStarted for seat 2) and done
     * when it has given a card back.
     */
    public boolean pullFromBoth, multiPull, pullTwice, secondPullDone, drawStarted, drawDone;

    /**
     * Cards moved during the exchange, saved with the game: given back by the user to seat 1 and
     * seat 2 (scoreP, scoreQ), given back to the user by seat 2 and seat 1 (scoreR, scoreS), and
     * taken by seat 2 from seat 1 and by seat 1 from seat 2 (scoreT, scoreU).
     */
    public int scoreP, scoreQ, scoreR, scoreS, scoreT, scoreU;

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
     * Clears only the bids, wins and counts, and the card exchange state. Settings and indices
     * are kept.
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

        selectingFromFirst = false;
        takeFromBoth = false;
        trickIndex = -1;
        firstTakeStarted = false;
        firstTakeDone = false;
        secondTakeStarted = false;
        secondTakeDone = false;
        // -1 means no card has been picked.
        firstTakeIndex = -1;
        secondTakeIndex = -1;
        firstTakeCount = 0;
        secondTakeCount = 0;
        pullFromBoth = false;
        multiPull = false;
        pullTwice = false;
        secondPullDone = false;
        drawStarted = false;
        drawDone = false;
        scoreP = 0;
        scoreQ = 0;
        scoreR = 0;
        scoreS = 0;
        scoreT = 0;
        scoreU = 0;
    }

    public boolean gameStarted;
}
