package cards;

/**
 * A lazily created shared instance. reset swaps it out, and references held earlier keep the old
 * values.
 */
public class GameSession {

    private static GameSession instance;

    /**
     * The boot: the coins each seat pays per game (also the table's bet amount).
     */
    public long bootAmount = 0;

    /**
     * The seat whose turn it is.
     */
    public int currentTurn = 0;

    /**
     * The seat before the leader, which plays last in a trick.
     */
    public int endTurn = 0;

    /**
     * Rounds per game (3, 6 or 9).
     */
    public int totalRounds = 3;

    /**
     * The trump suit. Card compares suits against this name; the empty default matches no suit.
     */
    public String trumpSuit = "";

    public boolean soundOn = false;

    public int gameNumber = 0;

    public static GameSession getInstance() {
        if (instance == null) {
            instance = new GameSession();
        }
        return instance;
    }

    public void reset() {
        instance = new GameSession();
    }
}
