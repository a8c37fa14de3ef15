package com.welneto.doteenpanchplus;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.pages.Card;
import app.pages.PlayerProfile;
import app.pages.UserDataModel;

import common.AppFonts;

import network.GameEvent;

import session.GameSession;

import utility.GamePreferences;

/** The multiplayer table: the same game as PlayingActivity, played over the local network. */
public class PlayingActivityMultiPlayer extends MyBaseClassActivity {

    private static PlayingActivityMultiPlayer instance;

    /** Seat 0..2 of this table. */
    public static ArrayList<UserDataModel> players = new ArrayList<>();

    /** Runs the game's delayed steps; the listener and task classes post through it. */
    public static GameMessageHandler activeHandler;

    /** Cards on the table in this trick, by seat; three entries make a complete trick. */
    HashMap<Integer, Card> cardViews = new HashMap<>();

    public static PlayingActivityMultiPlayer getInstance() {
        return instance;
    }

    /** This device's own profile, as sent to the players who ask for it. */
    public static PlayerProfile buildGameInfo() {
        return new PlayerProfile(GamePreferences.getUserName(), GamePreferences.getUserImage(), GamePreferences.getCoins(),
                GamePreferences.getLevel(), GamePreferences.getGamesPlayed(), GamePreferences.getGamesWon(),
                GamePreferences.getHighestCoinsLevel(), GamePreferences.getBestWin());
    }

    /** Answers a profile request with this device's profile, toward the seat that asked. */
    public static void sendUserProfileInfo(JSONObject request, int askerSeat, Object unused) {
        try {
            request.put("data", buildGameInfo().getProfileJson().toString());
            if (GameSession.getInstance().isServer) {
                GameSession.getInstance().sendToSeat(GameEvent.USER_PROFILE_INFO, request, askerSeat);
            } else {
                GameSession.getInstance().sendToServer(GameEvent.USER_PROFILE_INFO, request);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        AppFonts.currentActivity = this;
        activeHandler = new GameMessageHandler(this, this, "GameHandlerMultiPlayer");
    }

    @Override
    protected void onResume() {
        super.onResume();
        instance = this;
        AppFonts.currentActivity = this;
    }

    public void leaveGame(int seat) {
    }

    boolean isActionBlocked() {
        return isFinishing();
    }

    void refreshSeats() {
    }

    void showTurnNotification() {
    }

    void markPlayerReady() {
    }

    void startTrumpSelection(int seat) {
    }

    void sendCardExchangeTurn(int seat) {
    }

    void throwCard(int seat, Card card) {
    }

    Card chooseCardForSeat(int seat) {
        return (Card) players.get(seat).getCards().get(0);
    }

    void sendUserTurn(int seat, int n) {
    }

    void sendHandWinner() {
    }

    void dealCard(int seat, int slot, boolean faceUp) {
    }

    void placeTrickCard(int seat, int slot, boolean faceUp) {
    }

    void animateDeal(int ms) {
    }

    int insertIndexFor(List cards, Card card) {
        return cards.size();
    }

    void handleExchangeForSeat(int seat) {
    }
}
