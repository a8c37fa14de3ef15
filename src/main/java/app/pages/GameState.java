/*
 * Process-wide game settings reached through a lazily created shared instance; Card reads
 * trumpSuit and isSevenHigh afresh on each comparison and rank setup.
 */
package app.pages;

public class GameState {

    private static GameState instance=null;

    public int turnIndex = 0;
    public UserState state = UserState.NULL;
    public long coins = 0L;
    public int round = 0;
    public int totalRounds = 3;
    public String trumpSuit = "";
    public boolean isDealt=false;
    public boolean isTrumpChosen=false;
    public boolean isSevenHigh=false;

    public static GameState getInstance() {
        if (instance == null) {
            instance = new GameState();
        }
        return instance;
    }

    public void reset(){
        instance=new GameState();
    }

    /**
     * Cycles seats 0, 1, 2 and back, e.g. nextSeat(2) is 0; any other value just gets one added.
     */
    public static int nextSeat(int seat) {
        return seat == 2 ? 0 : seat + 1;
    }

}
