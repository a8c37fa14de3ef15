/*
 * Holds one exchange round's cards keyed by seat, plus lead and selected seat indexes;
 * CardPagerAdapter reads the map and selected index to draw a page.
 */
package app.pages;

import java.util.Map;

public class ExchangeSlots {
    private Map cardsBySeat;
    private int leadIndex;
    private int selectedIndex;

    public ExchangeSlots() {
    }

    public Map getCardsBySeat() {
        return cardsBySeat;
    }

    public void setCardsBySeat(Map cardsBySeat) {
        this.cardsBySeat = cardsBySeat;
    }

    public void setLeadIndex(int leadIndex) {
        this.leadIndex = leadIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

}
