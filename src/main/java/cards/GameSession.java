package cards;

/**
 * A lazily created shared instance. reset swaps it out, and references held earlier keep the old
 * values.
 */
public class GameSession {

    private static GameSession instance;

    public long timestamp = 0;

    public int round = 0;

    public int wins = 0;

    public int lives = 3;

    /**
     * Card compares suits against this name; the empty default matches no suit.
     */
    public String playerName = "";

    public boolean soundOn = false;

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
