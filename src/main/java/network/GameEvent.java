/*
 * Lists the message types the multiplayer game exchanges. Each constant pairs with a name string,
 * and an event's numeric code is its position in the list.
 */
package network;

public enum GameEvent {

    CLIENT_INFO("ClientInfo"),
    START_COUNTDOWN("StartCountdown"),
    STOP_COUNTDOWN("StopCountdown"),
    CLIENT_INFO_ALL_USER("ClientInfoAllUsers"),
    SEND_SEAT_INDEX_TO_ALL("SendSeatToAll"),
    RULES_CHANGES_ON_CONNECTED("ServerChangesRules"),
    START_PLAYING("StartPlaying"),
    GAME_RULE_DATA("GameRuleData"),
    COLLECT_COIN("collectCoins"),
    TARGET_SELECT("TargetSelection"),
    DEAL_CARD("DealCard"),
    SELECT_TRUMP("SelectTrump"),
    TRUMP_SELECTED_COMPLETE("TrumpSelectionDone"),
    USER_TURN("UserTurn"),
    THROW_CARD("UserThrowCard"),
    HAND_WINNER("HandlerWinner"),
    HANDLE_USER_INTERACTION("HandleUserInterAction"),
    USER_WINNER_ACTION("UserWinnerActions"),
    TARGET_HAND_VALUES("UserTargetHandValues"),
    CARD_EXCHANGE_ACTION("UserCardExchangeAction"),
    START_NEW_GAME("StartNewGame"),
    CLIENT_LEFT_GAME("ClientLeftGame"),
    CHANGE_TABLE_COLOR("ChangeTableColor"),
    CHANGE_USER_COINS_ON_EVENT("ChangeUserCoinsOnEvent"),
    CLOSE_SCORE_AND_OPEN_HOME_SCREEN("CloseScoreOpenHome"),
    REQUEST_PROFILE_INFO("RequestProfileInfo"),
    USER_PROFILE_INFO("UserSharedInfo"),
    CHAT_MESSAGE("NewChatMessage");

    private String eventName;

    GameEvent(String eventName) {
        this.eventName = eventName;
    }

    /**
     * The code is the declaration position, so CLIENT_INFO is 0 and CHAT_MESSAGE is 27; inserting,
     * removing or reordering constants changes every code after that point.
     */
    public final int getEventCode() {
        return ordinal();
    }

    public String getEventName() {
        return eventName;
    }

    @Override
    public String toString() {
        // Prints only the name, for example MDTE=>{eventName='DealCard'} for DEAL_CARD.
        return "MDTE=>" + "{" +
                "eventName='" + eventName + '\'' +
                '}';
    }
}
