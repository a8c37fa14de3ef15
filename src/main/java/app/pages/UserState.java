/*
 * Lists the player's current step; toString wraps the stored name, e.g. "UserState[NULL]", while
 * name() still returns the constant.
 */
package app.pages;

public enum UserState{

    NULL("NULL"),
    UserTurnStarted("UserTurnStarted"),
    SelectTrumpStarted("SelectTrumpStarted"),
    UserCardExchangeStarted("UserCardExchangeStarted"),

    UserCardExchangeCardTaken("UserCardExchangeCardTaken");

    private String name;

    UserState(String name) {
        this.name=name;
    }

    @Override
    public String toString() {
        return "UserState["+name+"]";
    }
}
