package cards;

import java.util.Map;

/**
 * One trick's record: points is the seat that led the trick, tricks the seat that won it.
 * CardPagerAdapter treats points as the seat to highlight.
 */
public class RoundData {

    private Map cardsByPosition;
    private int points;
    private int tricks;

    public void setCardsByPosition(Map cardsByPosition) {
        this.cardsByPosition = cardsByPosition;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setTricks(int tricks) {
        this.tricks = tricks;
    }

    public Map getCardsByPosition() {
        return cardsByPosition;
    }

    public int getPoints() {
        return points;
    }

    public int getTricks() {
        return tricks;
    }
}
