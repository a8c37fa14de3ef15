/*
 * Pairs a seat with a float score; seat starts equal to playerIndex, but a later write to one
 * field leaves the other unchanged.
 */
package game;

/**
 * One seat's score, for ranking the seats. playerIndex and seat hold the same seat index.
 */
public class PlayerScore {

    public int playerIndex;
    public int seat;
    public float score;

    public PlayerScore(int playerIndex, float score) {
        this.playerIndex = playerIndex;
        this.seat = playerIndex;
        this.score = score;
    }
}
