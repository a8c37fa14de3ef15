/*
 * Runs the local-network lobby for a multiplayer card game. The player either hosts, by
 * registering a network service and taking seat 0, or joins, by picking a host from NsdHelper
 * discovery results and connecting a ClientConnectThread to it. All game traffic arrives as local
 * broadcasts: eventReceiver turns each one into a JSON message for eventHandler, which dispatches
 * on eventCode to update the shared GameSession player list, the three seat views and the rule
 * controls. The host edits the boot, rounds and seven-high rules and broadcasts each change. After
 * a five-second countdown it fills empty seats with robots and sends START_PLAYING, and host and
 * clients alike then launch the playing screen with the same settings. State is shared through the
 * GameSession singleton, its static thread fields and this class's static instance.
 */
package quareRo;

import common.ConnectionWaiter;
import common.DebugLog;
import common.AppFonts;
import common.SoundPlayer;

import app.resources.R;

import network.BroadcastKeys;
import network.ClientConnectThread;
import network.GameEvent;

import callbacks.ConnectionListener;
import common.ToastHelper;

import session.GameSession;
import images.ImageUtils;

import model.Player;

import nsd.NsdHelper;

import handlers.DelayedHandler;

import dialogs.DialogBuilder;

import game.GameConfig;

import app.pages.GameState;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.makeramen.roundedimageview.RoundedImageView;
import com.welneto.doteenpanchplus.MyBaseClassActivity;
import com.welneto.doteenpanchplus.PlayingActivityMultiPlayer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.GamePreferences;

/**
 * Registered as the click listener for the buttons wired in setupViews; onClick routes by view id
 * behind a shared debounce.
 */
public class MultiplayerActivity extends MyBaseClassActivity implements View.OnClickListener {
    /**
     * Created in initViews; createGame starts service registration, joinGame stops it, and
     * starting a game or releasing connections stops discovery.
     */
    NsdHelper nsdHelper;
    /**
     * Busy overlay shown when a service row is tapped, when a client joins the host, and two
     * seconds before a countdown ends; several paths hide it again.
     */
    public ConnectionWaiter connectionWaiter;
    /**
     * Stays null until populateServiceList first runs, which is why the refresh button checks it
     * before clearing.
     */
    LinearLayout serviceListLayout;
    /**
     * Replaced by every startCountdown call; cancelCountdown and onDestroy cancel it.
     */
    CountDownTimer countDownTimer;
    /**
     * Static so isWifiAvailable can read it; assigned in onCreate from the application context.
     */
    public static WifiManager wifiManager;
    /**
     * Set in onCreate and onResume and cleared in onStop, onDestroy and releaseConnections(true),
     * so getInstance can return null while the screen is stopped.
     */
    private static MultiplayerActivity instance;
    /**
     * The five seat arrays below are parallel and indexed by seat (0 to 2); chipViews.length is
     * the seat limit enforced when clients join.
     */
    private LinearLayout[] seatLayouts;
    private TextView[] nameViews;
    private RoundedImageView[] avatarViews;
    private FrameLayout[] avatarFrames;
    private TextView[] chipViews;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    /**
     * Runs one-off delayed UI tasks such as seek bar setup and hiding the connection waiter.
     */
    private DelayedHandler delayedHandler;
    /**
     * Created in registerReceivers; receives every network event in arrival order and is the
     * handler that removePendingCallbacks empties.
     */
    private DelayedHandler eventHandler;

    /**
     * Number of seats to fill before play; addRobots tops the player list up to this count and it
     * is sent to clients as TotalPlayerNew.
     */
    private int playerCount = 3;
    private boolean isSevenHigh = false;
    /**
     * Overwritten in onCreate from GameState and afterwards by setBootProgress, which keeps it
     * equal to AppFonts.bootValues[bootSeekProgress].
     */
    private long bootValue = 100;
    private int totalRounds = 5;
    /**
     * True from the first countdown tick until cancelCountdown or startGameFromData; while true,
     * the start button and the seven checkbox ignore input.
     */
    public boolean countdownRunning = false;
    private TextView userNameText = null;
    /**
     * Index into AppFonts.bootValues; this index, not the coin value, is what the host broadcasts
     * to clients.
     */
    private int bootSeekProgress = 0;

    /**
     * Shared by onClick (500 ms gap) and service row clicks (1000 ms gap), so a tap on either
     * blocks the other for that long.
     */
    private long lastClickTime = 0;

    /**
     * Host path: empties the session, advertises the service so joiners can discover it, and adds
     * the local user as the first Player (seat 0) with their stored name, chips and image before
     * showing the lobby with editable controls.
     */
    private void createGame() {
        GameSession.getInstance().clear();
        nsdHelper.startRegistration();

        //Add Admin User
        GameSession.getInstance().players.add(new Player(AppFonts.userId, 0, GamePreferences.getUserName(), GamePreferences.getChips(), GamePreferences.getUserImage(), false));
        refreshUserDataOnLayout();
        updateControlsState(true);
        showPanel(1);
    }

    /**
     * Client path: empties the session and stops advertising so this device is not listed as a
     * host, locks the rule controls and shows the device list. The lobby panel appears only once
     * the host's CLIENT_INFO_ALL_USER list arrives.
     */
    private void joinGame() {
        GameSession.getInstance().clear();
        nsdHelper.stopRegistration();
        findViewById(R.id.button_create).setVisibility(View.GONE);
        updateControlsState(false);
        showPanel(0);
    }

    /**
     * Returns null whenever instance has been cleared, for example after onStop and before
     * onResume.
     */
    public static MultiplayerActivity getInstance() {
        return instance;
    }

    /**
     * Shared launch step: the host calls it from the countdown's onFinish, and clients call it on
     * START_PLAYING. Discovery stops and queued events are dropped so no lobby update runs after
     * the switch, then the rules are copied into Intent extras for PlayingActivityMultiPlayer and
     * this screen finishes.
     */
    private void startGameFromData(JSONObject dataJson) {
        nsdHelper.stopDiscovery();
        removePendingCallbacks();

        // Play needs exactly three entries; on the host, addRobots has just filled empty seats up
        // to playerCount, so any other count clears the session and leaves the lobby.
        if (GameSession.getInstance().players.size() != 3) {
            Log.d("Multiplayer", "ClearDataAndStartPlaying: " + GameSession.getInstance().players.size());
            GameSession.getInstance().clear();
            exitGame();
            return;
        }

        // Defaults apply when a key is missing from the data.
        int totalPlayerNew = 3;
        boolean isSevenHighNew = false;
        long bootValueNew = 100;
        int totalRoundsNew = 5;

        // All four reads share one try, so a failure keeps the values read before it. For example,
        // if bootValueNew is absent, the player count and seven flag are read, but the boot stays
        // 100 and the rounds stay 5.
        try {
            totalPlayerNew = dataJson.getInt("TotalPlayerNew");
            isSevenHighNew = dataJson.getBoolean("isSevenHighNew");
            bootValueNew = dataJson.getLong("bootValueNew");
            totalRoundsNew = dataJson.getInt("totalRoundsNew");
        } catch (JSONException e) {
        }

        Intent intent = new Intent(MultiplayerActivity.this, PlayingActivityMultiPlayer.class);
        intent.putExtra("TotalPlayerNew", totalPlayerNew);
        intent.putExtra("isSevenHighNew", isSevenHighNew);
        intent.putExtra("bootValueNew", bootValueNew);
        intent.putExtra("totalRoundsNew", totalRoundsNew);
        startActivity(intent);
        finish();
        // The transition override is called after finish so it applies to this screen's exit
        // animation.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_scale);
        countdownRunning = false;
    }

    /*
     * get maximum bet amount in list from current boot user
     * */
    private Long getMaxBetAmount() {
        // Starts at 100, so the result is never below 100. Coins 50 and 80 give 100; coins 50 and
        // 300 give 300. addRobots uses this value as the upper end of a robot's chips.
        long maxBet = 100;//Default Bootvalue
        if (GameSession.getInstance().players != null && GameSession.getInstance().players.size() > 0) {
            for (int i = 0; i < GameSession.getInstance().players.size(); i++) {
                if (maxBet < GameSession.getInstance().players.get(i).getCoins()) {
                    maxBet = GameSession.getInstance().players.get(i).getCoins();
                }
            }
            return maxBet;
        }
        return maxBet;
    }

    /**
     * Teardown order matters: the leave notice goes out while the server thread still exists, then
     * the server and client threads are stopped, queued events are dropped and both thread fields
     * are nulled. With false the screen stays open (hidePanel(1)); with true it finishes
     * (exitGame).
     */
    private void releaseConnections(boolean isDestroying) {
        // Runs first because sendEvent needs the server thread that is shut down a few lines
        // below.
        sendLeaveGame();//Client Left From Server
        nsdHelper.stopDiscovery();

        // Each thread is stopped in its own try, so a failure while stopping the server still lets
        // the client be cleared.
        try {
            if (GameSession.serverThread != null) {
                GameSession.serverThread.shutdown();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        try {
            if (GameSession.clientThread != null) {
                GameSession.clientThread.clearData();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        removePendingCallbacks();

        // connectToService refuses to start a new client while clientThread is non-null, so these
        // must be reset before a fresh connection.
        GameSession.serverThread = null;
        GameSession.clientThread = null;
        refreshUserDataOnLayout();

        if (isDestroying) {
            instance = null;
            finish();
            overridePendingTransition(0, R.anim.activity_close_translate);
        }
    }

    /**
     * Takes the smallest coin balance in the lobby and halves it. Balances 1000 and 400 give 400 /
     * 2 = 200, which is then passed to setupSeekBar.
     */
    private void updateSeekBarFromBets() {
        ArrayList<Long> list = new ArrayList();
        for (int i = 0; i < GameSession.getInstance().players.size(); i++) {
            list.add(GameSession.getInstance().players.get(i).getCoins());
        }
        long maxBoot = getMinValue(list) / 2;
        setupSeekBar(maxBoot);
    }

    /**
     * Empties the player list and the event queue and blanks the seats; registerReceivers calls it
     * first so the lobby starts from nothing.
     */
    private void resetConnections() {
        GameSession.getInstance().clear();

        removePendingCallbacks();
        refreshUserDataOnLayout();
    }

    private Long getMinBetAmount() {
        // Starts at 100, so the result is never above 100. Coins 50 and 300 give 50; coins 500 and
        // 300 give 100. Paired with getMaxBetAmount in addRobots.
        long minBet = 100;
        if (GameSession.getInstance().players != null && GameSession.getInstance().players.size() > 0) {
            for (int i = 0; i < GameSession.getInstance().players.size(); i++) {
                if (minBet > GameSession.getInstance().players.get(i).getCoins()) {
                    minBet = GameSession.getInstance().players.get(i).getCoins();
                }
            }
            return minBet;
        }
        return minBet;
    }

    /*
     * This is used for get minimum value from list
     * @params(Arraylist bets : bets of player)
     * */
    private long getMinValue(ArrayList<Long> bets) {
        // The 100 seed survives only for an empty list; otherwise the first entry seeds the scan,
        // so [400, 1000] gives 400.
        long minBet = 100;
        if (bets.size() > 0) {
            minBet = bets.get(0);
        }
        for (long bet : bets) {
            if (minBet > bet) {
                minBet = bet;
            }
        }
        return minBet;
    }

    /**
     * Only one client connection may exist. A second tap while one is active just hides the
     * waiter. The host address comes from the service, and the port is set into NsdHelper.port by
     * the caller before this runs.
     */
    private void connectToService(NsdServiceInfo service) {
        Log.d("Multiplayer", "initClient() called with: wifiP2pInfo = [" + service + "]");
        if (GameSession.clientThread != null) {
            Log.e("Multiplayer", "initClient: ALREADY WORKING");
            connectionWaiter.hide();
            return;
        }
        GameSession.clientThread = new ClientConnectThread(MultiplayerActivity.this, service.getHost(), new ConnectionListener() {
            @Override
            public void onConnected() {
                ToastHelper.show(MultiplayerActivity.this, "Connection Success");
                Log.d("Multiplayer", "onSuccess: Connect");
                // Only the device list is hidden here; the lobby is shown when the host's full
                // player list arrives.
                hidePanel(0);
            }

            @Override
            public void onError(String errorString) {
                ToastHelper.show(MultiplayerActivity.this, errorString);
                Log.d("Multiplayer", "OnConnectionCancel: errorString : " + errorString);
                // exitGame finishes this screen, so a failed connection returns the user to the
                // previous screen rather than the device list.
                exitGame();
            }
        });
        GameSession.clientThread.start();
    }

    /**
     * Applies the host's rules on a client, on the UI thread. The boot index is range-checked
     * before it is used to index AppFonts.bootValues, and an out-of-range value abandons the whole
     * update, so rounds and the seven flag keep their old values too.
     */
    private void applyRulesChange(final JSONObject dataJson) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("Multiplayer", "HandleRulesChange:  JSONObject : " + dataJson.toString());
                try {
                    int totalRound = dataJson.getInt("totalRounds");
                    boolean isSevenHigh = dataJson.getBoolean("isSevenHigh");
                    int progress = dataJson.getInt("bootSeekProgress");
                    if (progress < 0 || progress >= AppFonts.bootValues.length) {
                        Log.e("Multiplayer", "HandleRulesChange: bootSeekProgress out of range : " + progress);
                        return;
                    }
                    bootSeekProgress = progress;
                    // setBootProgress also calls sendRulesChange, which returns at once on a
                    // device without GameSession.serverThread.
                    setBootProgress(bootSeekProgress);
                    bootValue = AppFonts.bootValues[bootSeekProgress];
                    totalRounds = totalRound;
                    MultiplayerActivity.this.isSevenHigh = isSevenHigh;
                    ((TextView) findViewById(R.id.boot_value)).setText(String.format("BET :%s", AppFonts.formatCoins(bootValue)));

                    if (MultiplayerActivity.this.isSevenHigh) {
                        ((TextView) findViewById(R.id.edittext_seven)).setText("HIGHER");
                    } else {
                        ((TextView) findViewById(R.id.edittext_seven)).setText("NOT HIGHER");
                    }
                    // Only 3, 6 and 9 update the radio group and label; any other round count is
                    // stored in totalRounds but not shown.
                    if (totalRounds == 3) {
                        ((RadioButton) findViewById(R.id.rbtn_three)).setChecked(true);
                        ((TextView) findViewById(R.id.edittext_rounds)).setText("TOTAL ROUNDS : 3");
                    } else if (totalRounds == 6) {
                        ((RadioButton) findViewById(R.id.rbtn_six)).setChecked(true);
                        ((TextView) findViewById(R.id.edittext_rounds)).setText("TOTAL ROUNDS : 6");
                    } else if (totalRounds == 9) {
                        ((RadioButton) findViewById(R.id.rbtn_nine)).setChecked(true);
                        ((TextView) findViewById(R.id.edittext_rounds)).setText("TOTAL ROUNDS : 9");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Code 0 hides the device list. Code 1 first releases all connections, without finishing the
     * screen, and then hides the lobby. Both run on the UI thread because callers include network
     * callbacks.
     */
    private void hidePanel(final int showScreenCode) {
        Log.d("Multiplayer", "HidePanels() called with: showScreenCode = [" + showScreenCode + "]");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (showScreenCode) {
                    case 0:
                        if (findViewById(R.id.ll_device_panel).getVisibility() == View.VISIBLE) {
                            findViewById(R.id.ll_device_panel).startAnimation(slideOutAnimation);
                            findViewById(R.id.ll_device_panel).setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        releaseConnections(false);
                        if (findViewById(R.id.linear_main_panel).getVisibility() == View.VISIBLE) {
                            findViewById(R.id.linear_main_panel).setVisibility(View.GONE);
                            findViewById(R.id.linear_main_panel).startAnimation(slideOutAnimation);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Renumbers seats to list positions. If B at index 1 is removed from [host, B, C], C moves
     * from seat 2 to seat 1.
     */
    private void updateSeatIndexes() {
        if (GameSession.getInstance().players != null) {
            for (int i = 0; i < GameSession.getInstance().players.size(); i++) {
                if (GameSession.getInstance().players.get(i) != null) {
                    GameSession.getInstance().players.get(i).setSeat(i);
                }
            }
        }
    }

    /**
     * Order matters: the session is reset, both local receivers are registered, and only then is
     * eventHandler created. eventReceiver skips events while eventHandler is still null, so
     * anything arriving in that gap is dropped.
     */
    private synchronized void registerReceivers() {
        resetConnections();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("doteenpanchplus_lib_welneto_on_filtered_device_available");
        LocalBroadcastManager.getInstance(this).registerReceiver(filteredDevicesReceiver, intentFilter);

        IntentFilter broadcastFilter = new IntentFilter();
        broadcastFilter.addAction(BroadcastKeys.broadcastAction);
        LocalBroadcastManager.getInstance(this).registerReceiver(eventReceiver, broadcastFilter);

        // Each message carries the JSONObject built by eventReceiver. The repeated
        // isServer-and-eventFromServer check makes the host skip the echo of events it sent
        // itself.
        eventHandler = new DelayedHandler(this, "BufferEventGameHandlerMultiPlayreScreen") {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                JSONObject dataJson = (JSONObject) msg.obj;
                try {
                    Log.d("Multiplayer", "onReceive: DATA :" + dataJson.toString());
                    //Common One For All Roles
                    int eventCode = dataJson.getInt("eventCode");
                    if (eventCode == GameEvent.START_COUNTDOWN.getEventCode()) {
                        // The host already started its own countdown in startGame, so only clients
                        // act on this.
                        if (GameSession.getInstance().isServer && dataJson.getBoolean("eventFromServer")) {
                            return;
                        }
                        startCountdown();
                    } else if (eventCode == GameEvent.STOP_COUNTDOWN.getEventCode()) {
                        // When a client cancels, the host passes the cancel on to the other
                        // clients, tagged with the sender's seat, and then cancels locally like
                        // everyone else.
                        if (GameSession.getInstance().isServer && !dataJson.getBoolean("eventFromServer")) {
                            //Server relays the client's event to the other clients
                            GameSession.getInstance().relayEvent(GameEvent.STOP_COUNTDOWN, new JSONObject(), dataJson.getInt("eventFromSeat"));
                        }
                        cancelCountdown();
                    } else if (eventCode == GameEvent.CLIENT_INFO.getEventCode()) {
                        if (GameSession.getInstance().isServer && dataJson.getBoolean("eventFromServer")) {
                            return;
                        }

                        // A missing payload ends handling before the waiter is shown.
                        if (!dataJson.has("eventData")) return;

                        //Show Connection Waiter For Some Time In Which Game Started IN Clients
                        connectionWaiter.show();

                        JSONObject jsonObject = dataJson.getJSONObject("eventData");//New Connected Client Data With(username,userimg,chips)
                        GameSession.humanSeat = 0;//Because Client Only Connect With Server
                        String uName = jsonObject.getString("Username");
                        long uChips = jsonObject.getLong("UserChips");
                        String uImg = jsonObject.getString("Userimg");
                        int uniqueID = jsonObject.getInt("uniqueID");
                        //Insert Into List
                        int index = GameSession.getInstance().players.size();
                        // Joining is refused once every seat view holds a player, and the waiter
                        // shown above comes down.
                        if (index >= chipViews.length) {
                            connectionWaiter.hide();
                            return;
                        }

                        // A uniqueID already in the list is not added again, but the list is still
                        // re-sent, so a repeated join keeps its old seat.
                        boolean isUserFound = false;
                        for (int k = 0; k < GameSession.getInstance().players.size(); k++) {
                            int clientUniqueId = GameSession.getInstance().players.get(k).getUniqueId();
                            if (clientUniqueId == uniqueID) {
                                isUserFound = true;
                                break;
                            }
                        }
                        if (!isUserFound) {
                            GameSession.getInstance().players.add(new Player(uniqueID, index, uName, uChips, uImg, false));
                        }
                        //Show In Layout
                        refreshUserDataOnLayout();
                        // Joining also cancels any running countdown, so the host must press start
                        // again with the new lineup.
                        sendUserInfo();
                        updateSeekBarFromBets();
                        cancelCountdown();
                        // Gives clients two seconds to take in the new list before the overlay
                        // goes away.
                        delayedHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                connectionWaiter.hide();
                            }
                        }, 2000);
                    } else if (eventCode == GameEvent.CLIENT_INFO_ALL_USER.getEventCode()) {
                        if (GameSession.getInstance().isServer && dataJson.getBoolean("eventFromServer")) {
                            return;
                        }

                        if (!dataJson.has("eventData")) return;

                        // Replaces the whole local player list with the host's copy.
                        JSONObject jsonObject = dataJson.getJSONObject("eventData");//All Client Info Of Connected Users
                        JSONArray uinfo = jsonObject.getJSONArray("uinfo");

                        ArrayList<Player> models = new ArrayList();
                        Log.d("__OSKAR_CHECK__", "getJSONFromArray: models :  " + uinfo.toString());
                        for (int i = 0; i < uinfo.length(); i++) {
                            try {
                                JSONObject cardDetail = uinfo.getJSONObject(i);

                                // Per-field defaults survive if a key is missing: an entry with no
                                // uniqueID becomes id -1, seat 0 and 100 coins, and fields read
                                // before the failing key are kept.
                                int uniqueID = -1;
                                String uName = "";
                                int uSeat = 0;
                                long uCoins = 100;
                                String uImageDataString = "";
                                boolean isRobot = false;
                                try {
                                    JSONObject jsonObject1 = cardDetail;
                                    uniqueID = jsonObject1.getInt("uniqueID");
                                    uSeat = jsonObject1.getInt("Seat");
                                    uName = jsonObject1.getString("uName");
                                    uCoins = jsonObject1.getLong("uCoins");
                                    uImageDataString = jsonObject1.getString("uImageDataString");
                                    isRobot = jsonObject1.getBoolean("isRobot");
                                } catch (JSONException e) {

                                }
                                models.add(new Player(uniqueID, uSeat, uName, uCoins, uImageDataString, isRobot));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.d("__OSKAR_CHECK__", "getListFromJSONArray: " + e.getMessage());
                            }
                        }

                        Log.d("__OSKAR_CHECK__", "getJSONFromArray: DataJson :  " + models);
                        // The list is replaced by reference, not merged, so local additions are
                        // lost.
                        GameSession.getInstance().players = models;
                        // This is where a joining client first sees the lobby panel.
                        showPanel(1);
                        refreshUserDataOnLayout();
                        updateSeekBarFromBets();
                        connectionWaiter.hide();
                        cancelCountdown();
                    } else if (eventCode == GameEvent.SEND_SEAT_INDEX_TO_ALL.getEventCode()) {//FOR ONLY CLIENT
                        if (GameSession.getInstance().isServer && dataJson.getBoolean("eventFromServer")) {
                            return;
                        }

                        // A missing payload leaves humanSeat unchanged.
                        if (!dataJson.has("eventData")) return;
                        JSONObject jsonObject = dataJson.getJSONObject("eventData");

                        Log.d("Multiplayer", "onReceive: MainJsonReceivedData :" + jsonObject.toString());
                        // humanSeat changes only when the key is present. sendLeaveGame reports
                        // this value.
                        if (jsonObject.has("ServerSeat")) {
                            GameSession.humanSeat = jsonObject.getInt("ServerSeat");
                        }
                    } else if (eventCode == GameEvent.RULES_CHANGES_ON_CONNECTED.getEventCode()) {
                        //Replace Same Properties In Clients

                        if (!GameSession.getInstance().isServer) {
                            JSONObject jsonObject = dataJson.getJSONObject("eventData");
                            Log.d("Multiplayer", "onReceive: dataJson : " + jsonObject);
                            applyRulesChange(jsonObject);
                        }
                    } else if (eventCode == GameEvent.START_PLAYING.getEventCode()) {
                        // The host has already launched from its countdown's onFinish, so only
                        // clients launch here.
                        if (!GameSession.getInstance().isServer) {
                            Log.d("Multiplayer", "onReceive: START_PLAYING Client");
                            JSONObject jsonObject = dataJson.getJSONObject("eventData");
                            Log.d("Multiplayer", "onReceive: dataJson : " + jsonObject);
                            startGameFromData(jsonObject);
                        }
                    } else if (eventCode == GameEvent.CLIENT_LEFT_GAME.getEventCode()) {
                        if (GameSession.getInstance().isServer && dataJson.getBoolean("eventFromServer")) {
                            return;
                        }

                        JSONObject jsonObject = dataJson.getJSONObject("eventData");
                        // A client's leave notice is passed on by the host to the other clients
                        // before the host applies it locally.
                        if (GameSession.getInstance().isServer && !dataJson.getBoolean("eventFromServer")) {
                            //Client Left Game So Server Is Sending Event To All Clients
                            GameSession.getInstance().relayEvent(GameEvent.CLIENT_LEFT_GAME, jsonObject, dataJson.getInt("eventFromSeat"));
                        }
                        handleUserLeft(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /*
     * This is used for make robots by 2 ways 1.user is 1 and robot is 2,2.user is 2 and robot is 1
     * */
    private void addRobots() {
        // connectedUsers is the same list robots are appended to, so its size grows inside the
        // loop below.
        ArrayList<Player> connectedUsers = GameSession.getInstance().players;

        // Example: playerCount 3 with host and one client connected gives 3 - 2 = 1 robot. With
        // more players than required, neither branch runs and nothing is added.
        int requiredUser = (playerCount);
        int connectedUser = (connectedUsers.size());
        int requiredUserWithOneRobot = requiredUser - connectedUser;

        if (connectedUser == requiredUser) {//If User List And Robot And Client List Are Same Then Don't Add Robot In it
            Log.e("Multiplayer", "MakeRobots: SAME NUMBER OF REQUIRED AND CONNECTED USERS", null);
            return;
        } else if (connectedUser < requiredUser) {
            Log.e("Multiplayer", "MakeRobots: Required " + requiredUserWithOneRobot + " ROBOTS", null);

            ArrayList listOfRobot = new ArrayList<>(Arrays.asList(GameConfig.names));
            ArrayList listOfDrawable = new ArrayList<>(Arrays.asList(GameConfig.robotImages));
            Collections.shuffle(listOfRobot);
            Collections.shuffle(listOfDrawable);

            // GameConfig.names and GameConfig.robotImages must each hold at least this many
            // entries. Names and images are shuffled separately, so pairings vary.
            for (int i = 0; i < requiredUserWithOneRobot; i++) {
                // A robot has uniqueId -1 and a provisional seat that sendUserInfo renumbers. Its
                // chips are the midpoint of getMinBetAmount and getMaxBetAmount: balances 500 and
                // 2000 give (100 + 2000) / 2 = 1050. Its image is decoded from a drawable and
                // encoded to a string, like human avatars.
                Player model = new Player(-1, connectedUsers.size() + 1, ((String) listOfRobot.get(i)).toUpperCase(), (getMinBetAmount() + getMaxBetAmount()) / 2, ImageUtils.encodeBitmap(BitmapFactory.decodeResource(getResources(), (Integer) listOfDrawable.get(i))), true);
                GameSession.getInstance().players.add(model);
            }
            Log.d("Multiplayer", "ConnectionData.getInstance().allConnectedUserList : " + GameSession.getInstance().players.toString());
            // Pushes the list with robots to clients before START_PLAYING is sent.
            sendUserInfo();
        }
    }

    /**
     * Bound to button_create. On the host it validates and starts the countdown. On a client that
     * button reads "Leave", so it exits.
     */
    private void startGame() {
        if (GameSession.getInstance().isServer) {
            SoundPlayer.getInstance(this).play(SoundPlayer.clickSound);
            // Repeated presses during a countdown are ignored.
            if (countdownRunning) {
                return;
            }
            // The count includes the host, so one joined client is enough.
            if (GameSession.getInstance().players.size() < 2) {
                Toast.makeText(AppFonts.appContext, "Minimum 2 player required for multiplayer game.", Toast.LENGTH_SHORT).show();
                return;
            }

            // Collects every player whose coins are below the boot. With a boot of 500, host 1000
            // and B 300 yield "B", and the start is refused with a dialog.
            StringBuilder userListNotReady = new StringBuilder();
            for (int i = 0; i < GameSession.getInstance().players.size(); i++) {
                if (GameSession.getInstance().players.get(i).getCoins() < bootValue) {
                    if (i != 0 && userListNotReady.length() > 0) {
                        userListNotReady.append(",");
                    }
                    userListNotReady.append(GameSession.getInstance().players.get(i).getName());
                }
            }

            if (userListNotReady.length() > 0) {
                new DialogBuilder(MultiplayerActivity.this, "ALERT")
                        .setMessage(userListNotReady + " has not enough coins to enter the game. Would you adjust the "+AppFonts.formatCoins(bootValue) + "?")
                        .setPositiveButton("OK", R.drawable.btn_ok, new DialogBuilder.DialogButtonListener() {
                            @Override
                            public void onClick(Dialog builderDialog) {
                                if (!isFinishing() && builderDialog != null && builderDialog.isShowing()) {
                                    builderDialog.dismiss();
                                }
                            }
                        })
                        .show();
                return;
            }

            // Rules are locked for the countdown; cancelCountdown unlocks them on the host.
            findViewById(R.id.rbtn_three).setEnabled(false);
            findViewById(R.id.rbtn_six).setEnabled(false);
            findViewById(R.id.rbtn_nine).setEnabled(false);

            findViewById(R.id.boot_seekBar).setEnabled(false);
            findViewById(R.id.cb_seven).setEnabled(false);

            try {
                // Clients are told first, then the local timer starts; if sending throws, the
                // local countdown never starts.
                GameSession.getInstance().sendEvent(GameEvent.START_COUNTDOWN, new JSONObject());
                startCountdown();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            exitGame();
        }
    }

    /**
     * The order matters: seat indexes go out, local seats are renumbered to list positions, then
     * the full list is sent. Clients therefore receive compacted seat numbers after a removal.
     * Showing panel 1 at the end also sets up the seek bar again.
     */
    private void sendUserInfo() {
        try {
            //SEND SEAT INDEX TO CLIENTS
            GameSession.getInstance().broadcastEvent(GameEvent.SEND_SEAT_INDEX_TO_ALL);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        //Update Seats To All Clients
        GameSession.getInstance().notifySeatsChanged();
        updateSeatIndexes();

        //SEND ALL USER DETAILS TO ALL CLIENTS
        try {
            JSONObject dataJson = new JSONObject();
            // The CLIENT_INFO_ALL_USER branch parses each entry by the keys uniqueID, Seat, uName,
            // uCoins, uImageDataString and isRobot.
            dataJson.put("uinfo", Player.toJsonArray(GameSession.getInstance().players));
            GameSession.getInstance().sendEvent(GameEvent.CLIENT_INFO_ALL_USER, dataJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showPanel(1);
    }

    /*
     * Refresh the joined user data on layout
     * */
    private void refreshUserDataOnLayout() {
        // Posted to the UI thread because network callbacks call it. All three seats are first
        // blanked, then the first min(players, 3) are filled, so stale names never linger after a
        // removal.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int k = 0; k < chipViews.length; k++) {
                    chipViews[k].setText("");
                    nameViews[k].setText("");

                    avatarViews[k].setImageDrawable(null);
                    avatarViews[k].setBackgroundResource(0);
                    seatLayouts[k].setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < GameSession.getInstance().players.size(); i++) {
                    if (i < chipViews.length) {
                        Player userDetail = GameSession.getInstance().players.get(i);
                        chipViews[i].setText(AppFonts.formatCoins(userDetail.getCoins()));
                        nameViews[i].setText(userDetail.getName());

                        // The avatar is rebuilt from the stored image string on every refresh.
                        avatarViews[i].setImageDrawable(ImageUtils.toDrawable(MultiplayerActivity.this, ImageUtils.toBitmap(GameSession.getInstance().players.get(i).getImageString())));
                        seatLayouts[i].setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Runs on the calling thread, possibly before the posted UI update.
        Log.d("Multiplayer", "refreshUserDataOnLayout: ConnectionData.getInstance().allConnectedUserList=> " + GameSession.getInstance().players.toString());
    }

    /**
     * Only a device with a server thread, the host, sends rules. The boot goes out as an index, so
     * clients resolve it through their own AppFonts.bootValues array.
     */
    private void sendRulesChange() {
        //Common Rules Change For All Player
        if (GameSession.serverThread == null) return;

        try {
            JSONObject dataJson = new JSONObject();
            dataJson.put("bootSeekProgress", bootSeekProgress);
            dataJson.put("totalRounds", totalRounds);
            dataJson.put("isSevenHigh", isSevenHigh);
            Log.d("Multiplayer", "sendRulesChange: data : " + dataJson);
            GameSession.getInstance().sendEvent(GameEvent.RULES_CHANGES_ON_CONNECTED, dataJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null token removes every queued callback and message, so pending network events are
     * discarded, not handled later.
     */
    private void removePendingCallbacks() {
        if (eventHandler != null) {
            eventHandler.removeCallbacksAndMessages(null);
            eventHandler.removeCallbacks(null);
        }
    }

    /**
     * The JSON is parsed inside a task posted through eventHandler, which then sends the result to
     * the same handler, so parsing and handling stay on that handler's queue in arrival order.
     * Malformed JSON is logged and dropped.
     */
    private BroadcastReceiver eventReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if (intent.getAction().equals(BroadcastKeys.broadcastAction) && intent.getExtras() != null) {

                    //Send Data To Another Ui Thread Of Same Handler
                    DebugLog.log("myMessageReceiver", "Event Come => " + intent.getExtras().toString());

                    if (eventHandler != null)
                        eventHandler.postTask(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject dataJson = new JSONObject(intent.getExtras().getString(BroadcastKeys.broadcastData));
                                    Message message = new Message();
                                    message.obj = dataJson;
                                    eventHandler.sendMessage(message);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                }
            }
        }
    };

    /**
     * 0 shows the device list and 1 shows the lobby panel. Every show of panel 1 sets up the seek
     * bar again, and a second later the current boot is applied again.
     */
    private void showPanel(final int screenCode) {
        Log.d("Multiplayer", "ShowPanels() called with: screenCode = [" + screenCode + "]");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (screenCode) {
                    case 0:
                        if (findViewById(R.id.ll_device_panel).getVisibility() != View.VISIBLE) {
                            findViewById(R.id.ll_device_panel).setVisibility(View.VISIBLE);
                            findViewById(R.id.ll_device_panel).startAnimation(slideInAnimation);
                        }
                        break;


                    case 1:
                        // The seek bar is reset from half of the local user's stored chips each
                        // time the lobby is shown.
                        setupSeekBar(GamePreferences.getChips() / 2);

                        if (findViewById(R.id.linear_main_panel).getVisibility() != View.VISIBLE) {
                            findViewById(R.id.linear_main_panel).setVisibility(View.VISIBLE);
                            findViewById(R.id.linear_main_panel).startAnimation(slideInAnimation);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Host mode enables and shows the editable radio group, checkbox and seek bar and hides the
     * read-only labels; client mode does the reverse and hides the close button. The create button
     * is relabeled "Create Now" or "Leave", which also clears the countdown suffix when
     * cancelCountdown calls this.
     */
    private void updateControlsState(final boolean isServer) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isServer) {
                    findViewById(R.id.rbtn_three).setEnabled(true);
                    findViewById(R.id.rbtn_six).setEnabled(true);
                    findViewById(R.id.rbtn_nine).setEnabled(true);
                    findViewById(R.id.boot_seekBar).setEnabled(true);
                    findViewById(R.id.cb_seven).setEnabled(true);

                    findViewById(R.id.linear_point_select1).setVisibility(View.VISIBLE);
                    findViewById(R.id.edittext_rounds).setVisibility(View.GONE);
                    findViewById(R.id.rgroup_points).setVisibility(View.VISIBLE);
                    findViewById(R.id.txt_seven_label).setVisibility(View.VISIBLE);
                    findViewById(R.id.edittext_seven).setVisibility(View.GONE);
                    findViewById(R.id.cb_seven).setVisibility(View.VISIBLE);

                    findViewById(R.id.boot_seek_layout).setVisibility(View.VISIBLE);


                    findViewById(R.id.button_close).setVisibility(View.VISIBLE);
                    ((Button) findViewById(R.id.button_create)).setText("Create Now");
                    ((Button) findViewById(R.id.button_create)).setVisibility(View.VISIBLE);

                    ((TextView) findViewById(R.id.edittext_rounds)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(17));
                    ((TextView) findViewById(R.id.boot_value)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(17));

                    ((TextView) findViewById(R.id.txt_seven_label)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(18));
                    ((TextView) findViewById(R.id.edittext_seven)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(18));
                } else {
                    findViewById(R.id.rbtn_three).setEnabled(false);
                    findViewById(R.id.rbtn_six).setEnabled(false);
                    findViewById(R.id.rbtn_nine).setEnabled(false);
                    findViewById(R.id.boot_seekBar).setEnabled(false);
                    findViewById(R.id.cb_seven).setEnabled(false);

                    findViewById(R.id.linear_point_select1).setVisibility(View.GONE);
                    findViewById(R.id.txt_seven_label).setVisibility(View.VISIBLE);
                    findViewById(R.id.edittext_seven).setVisibility(View.VISIBLE);
                    findViewById(R.id.cb_seven).setVisibility(View.GONE);

                    findViewById(R.id.edittext_rounds).setVisibility(View.VISIBLE);
                    findViewById(R.id.rgroup_points).setVisibility(View.GONE);
                    findViewById(R.id.boot_seek_layout).setVisibility(View.GONE);

                    findViewById(R.id.button_close).setVisibility(View.GONE);

                    ((Button) findViewById(R.id.button_create)).setText("Leave");
                    ((Button) findViewById(R.id.button_create)).setVisibility(View.VISIBLE);

                    ((TextView) findViewById(R.id.edittext_rounds)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(22));
                    ((TextView) findViewById(R.id.boot_value)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(22));

                    ((TextView) findViewById(R.id.txt_seven_label)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(22));
                    ((TextView) findViewById(R.id.edittext_seven)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(22));
                }
            }
        });
    }

    /**
     * Rebuilds the whole list on each discovery update. Each advertised name is split on "_0_" and
     * the second piece is shown, so every name must contain that separator.
     */
    private void populateServiceList(ArrayList<NsdServiceInfo> devices) {
        serviceListLayout = (LinearLayout) findViewById(R.id.service_list_layout);

        LayoutInflater inflater = LayoutInflater.from(this);
        serviceListLayout.removeAllViews();

        int margin = scaleByWidth(2);

        for (int i = 0; i < devices.size(); i++) {
            String[] serviceNameRoomCode = devices.get(i).getServiceName().split("_0_");

            View itemView = (LinearLayout) inflater.inflate(R.layout.item_service_list, null, false);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rowParams.setMargins(margin, margin, margin, margin);
            itemView.setLayoutParams(rowParams);

            LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) itemView.findViewById(R.id.service_item_container).getLayoutParams();
            buttonParams.width = scaleByHeight(450);
            buttonParams.setMargins(margin, margin, margin, margin);

            final TextView deviceView = (TextView) itemView.findViewById(R.id.text_join_game_button);
            deviceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(16));
            deviceView.setTypeface(AppFonts.typeface);

            deviceView.setText(String.valueOf(serviceNameRoomCode[1]));
            final int position = i;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (devices.size() == 0) return;

                    // One-second debounce, sharing lastClickTime with onClick.
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();

                    SoundPlayer.getInstance(MultiplayerActivity.this).play(SoundPlayer.clickSound);
                    connectionWaiter.show();
                    // The port goes into the static NsdHelper.port before connecting, because
                    // ClientConnectThread is handed only the host address here.
                    NsdHelper.port = devices.get(position).getPort();
                    connectToService(devices.get(position));
                }
            });
            serviceListLayout.addView(itemView);
        }
    }

    /**
     * Wires button clicks, fonts and the two rule listeners. After 100 ms it sets up the seek bar
     * and checks the three-round option, which on the host fires the radio listener and sets
     * totalRounds to 3.
     */
    private void setupViews() {
        findViewById(R.id.btn_refresh_close).setOnClickListener(this);
        findViewById(R.id.button_close).setOnClickListener(this);
        findViewById(R.id.top_close_btn_multi).setOnClickListener(this);

        findViewById(R.id.button_start_game_server).setOnClickListener(this);
        findViewById(R.id.button_join_game).setOnClickListener(this);
        findViewById(R.id.button_create).setOnClickListener(this);
        findViewById(R.id.shareBtn).setOnClickListener(this);

        ((Button) findViewById(R.id.button_start_game_server)).setTypeface(AppFonts.typeface);
        ((Button) findViewById(R.id.button_start_game_server)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(22));

        ((Button) findViewById(R.id.button_join_game)).setTypeface(AppFonts.typeface);
        ((Button) findViewById(R.id.button_join_game)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(22));

        ((Button) findViewById(R.id.button_create)).setTypeface(AppFonts.typeface);
        ((Button) findViewById(R.id.button_create)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(20));

        ((TextView) findViewById(R.id.txt_checking)).setTypeface(AppFonts.typeface);
        ((TextView) findViewById(R.id.txt_checking)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(32));
        ((TextView) findViewById(R.id.textPublic)).setTypeface(AppFonts.typeface);
        ((TextView) findViewById(R.id.textPublic)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(22));
        ((TextView) findViewById(R.id.textPublic2)).setTypeface(AppFonts.typeface);
        ((TextView) findViewById(R.id.textPublic2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(14));

        ((TextView) findViewById(R.id.boot_value)).setTypeface(AppFonts.typeface);
        ((TextView) findViewById(R.id.boot_value)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(17));

        ((TextView) findViewById(R.id.edittext_code)).setTypeface(AppFonts.typeface);
        ((TextView) findViewById(R.id.edittext_code)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(16));
        ((TextView) findViewById(R.id.linear_point_select1)).setTypeface(AppFonts.typeface);
        ((TextView) findViewById(R.id.linear_point_select1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(18));
        ((TextView) findViewById(R.id.edittext_rounds)).setTypeface(AppFonts.typeface);
        ((TextView) findViewById(R.id.edittext_rounds)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(22));
        ((TextView) findViewById(R.id.edittext_seven)).setTypeface(AppFonts.typeface);
        ((TextView) findViewById(R.id.edittext_seven)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(22));
        ((TextView) findViewById(R.id.txt_seven_label)).setTypeface(AppFonts.typeface);
        ((TextView) findViewById(R.id.txt_seven_label)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(22));


        ((CheckBox) findViewById(R.id.cb_seven)).setTypeface(AppFonts.typeface);
        ((CheckBox) findViewById(R.id.cb_seven)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(17));

        ((TextView) findViewById(R.id.txt_device_detail)).setTypeface(AppFonts.typeface);
        ((TextView) findViewById(R.id.txt_device_detail)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(32));

        ((TextView) findViewById(R.id.txt_device_code)).setTypeface(AppFonts.typeface);
        ((TextView) findViewById(R.id.txt_device_code)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(32));

        ((TextView) findViewById(R.id.txt_ready)).setTypeface(AppFonts.typeface);
        ((TextView) findViewById(R.id.txt_ready)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(32));

        ((RadioButton) findViewById(R.id.rbtn_three)).setTypeface(AppFonts.typeface);
        ((RadioButton) findViewById(R.id.rbtn_three)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(18));
        ((RadioButton) findViewById(R.id.rbtn_six)).setTypeface(AppFonts.typeface);
        ((RadioButton) findViewById(R.id.rbtn_six)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(18));
        ((RadioButton) findViewById(R.id.rbtn_nine)).setTypeface(AppFonts.typeface);
        ((RadioButton) findViewById(R.id.rbtn_nine)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(18));

        ((CheckBox) findViewById(R.id.cb_seven)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changes made during a countdown are undone, so the rules announced at start stay
                // fixed.
                if (countdownRunning) {
                    buttonView.setChecked(!isChecked);
                    return;
                }

                // Only the host records and broadcasts the flag; on clients the checkbox is hidden
                // and disabled.
                if (GameSession.getInstance().isServer) {
                    SoundPlayer.getInstance(MultiplayerActivity.this).play(SoundPlayer.clickSound);
                    isSevenHigh = isChecked;
                    sendRulesChange();
                }
            }
        });

        ((RadioGroup) findViewById(R.id.rgroup_points)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked radio id to 3, 6 or 9 rounds; ids outside those leave
                // totalRounds unchanged but still broadcast.
                if (GameSession.getInstance().isServer) {
                    SoundPlayer.getInstance(MultiplayerActivity.this).play(SoundPlayer.clickSound);
                    if (checkedId == R.id.rbtn_three) {
                        totalRounds = 3;
                    } else if (checkedId == R.id.rbtn_six) {
                        totalRounds = 6;
                    } else if (checkedId == R.id.rbtn_nine) {
                        totalRounds = 9;
                    }
                    sendRulesChange();
                }
            }
        });

        delayedHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setupSeekBar(GamePreferences.getChips() / 2);
                //default point
                ((RadioButton) findViewById(R.id.rbtn_three)).setChecked(true);
            }
        }, 100);

    }

    /**
     * Sizes everything from scaleByWidth and scaleByHeight using fixed ratios. For example, the
     * start and join buttons are 220:58, so a height of 58 gives a width of 220, and close buttons
     * get margins of 3/40 of their size, so 40 gives 3.
     */
    private void layoutViews() {
        LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) findViewById(R.id.top_lnr_title_multi).getLayoutParams();
        topLayoutParams.height = scaleByWidth(50);
        topLayoutParams.topMargin = scaleByWidth(3);

        FrameLayout.LayoutParams topCloseLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.top_close_btn_multi).getLayoutParams();
        int closeButtonSize = scaleByWidth(40);
        topCloseLayoutParams.height = topCloseLayoutParams.width = closeButtonSize;
        topCloseLayoutParams.topMargin = topCloseLayoutParams.rightMargin = closeButtonSize * 3 / 40;

        int button_height = scaleByWidth(58);
        LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) findViewById(R.id.button_start_game_server).getLayoutParams();
        mLayoutParams.height = button_height;
        mLayoutParams.width = button_height * 220 / 58;

        mLayoutParams = (LinearLayout.LayoutParams) findViewById(R.id.button_join_game).getLayoutParams();
        mLayoutParams.height = button_height;
        mLayoutParams.width = button_height * 220 / 58;
        mLayoutParams.topMargin = button_height * 25 / 58;

        mLayoutParams = (LinearLayout.LayoutParams) findViewById(R.id.textPublic).getLayoutParams();
        mLayoutParams.bottomMargin = scaleByWidth(20);

        mLayoutParams = (LinearLayout.LayoutParams) findViewById(R.id.textPublic2).getLayoutParams();
        mLayoutParams.topMargin = scaleByWidth(15);

        topLayoutParams = (LinearLayout.LayoutParams) findViewById(R.id.top_lnr_title_device_panel).getLayoutParams();
        topLayoutParams.height = scaleByWidth(50);
        topLayoutParams.topMargin = scaleByWidth(3);

        topCloseLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.button_close).getLayoutParams();
        closeButtonSize = scaleByWidth(40);
        topCloseLayoutParams.height = topCloseLayoutParams.width = closeButtonSize;
        topCloseLayoutParams.topMargin = topCloseLayoutParams.rightMargin = closeButtonSize * 3 / 40;

        FrameLayout.LayoutParams fLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.shareBtn).getLayoutParams();
        fLayoutParams.height = scaleByWidth(50);
        fLayoutParams.width = scaleByWidth(50);
        int margin = scaleByWidth(10);
        fLayoutParams.setMargins(margin, margin, margin, margin);


        mLayoutParams = (LinearLayout.LayoutParams) findViewById(R.id.server_code_layout).getLayoutParams();
        mLayoutParams.topMargin = scaleByWidth(10);

        RadioGroup.LayoutParams radioLayoutParams = (RadioGroup.LayoutParams) findViewById(R.id.rbtn_three).getLayoutParams();
        radioLayoutParams.leftMargin = scaleByWidth(10);

        radioLayoutParams = (RadioGroup.LayoutParams) findViewById(R.id.rbtn_six).getLayoutParams();
        radioLayoutParams.leftMargin = scaleByWidth(10);

        radioLayoutParams = (RadioGroup.LayoutParams) findViewById(R.id.rbtn_nine).getLayoutParams();
        radioLayoutParams.leftMargin = scaleByWidth(10);

        mLayoutParams = (LinearLayout.LayoutParams) findViewById(R.id.boot_chec_layout).getLayoutParams();
        mLayoutParams.topMargin = scaleByWidth(10);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.cb_seven).getLayoutParams();
        layoutParams.leftMargin = scaleByWidth(10);


        // Every seat gets the same avatar size and fonts; seat 0 is then pre-filled with the local
        // user's name and avatar before any session data exists.
        int avatarSize = scaleByWidth(55);
        int x = 0;
        while (x < seatLayouts.length) {
            nameViews[x].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(16));
            nameViews[x].setTypeface(AppFonts.typeface);
            ((LinearLayout.LayoutParams) nameViews[x].getLayoutParams()).height = scaleByWidth(20);

            LinearLayout.LayoutParams avatarLayout = (LinearLayout.LayoutParams) avatarFrames[x].getLayoutParams();
            avatarLayout.height = avatarSize;
            avatarLayout.width = avatarSize;

            chipViews[x].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(16));
            chipViews[x].setTypeface(AppFonts.typeface);
            x++;
        }
        nameViews[0].setText(GamePreferences.getUserName());
        ImageUtils.setUserAvatar(this, avatarViews[0]);

        button_height = scaleByWidth(40);
        mLayoutParams = (LinearLayout.LayoutParams) findViewById(R.id.button_create).getLayoutParams();
        mLayoutParams.height = button_height;
        mLayoutParams.width = button_height * 151 / 40;

        button_height = scaleByWidth(50);
        mLayoutParams = (LinearLayout.LayoutParams) findViewById(R.id.boot_check_layout).getLayoutParams();
        mLayoutParams.height = button_height;

        closeButtonSize = scaleByWidth(40);
        FrameLayout.LayoutParams mTopBarLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.btn_refresh_close).getLayoutParams();
        mTopBarLayoutParams.width = closeButtonSize;
        mTopBarLayoutParams.height = closeButtonSize;
        mTopBarLayoutParams.topMargin = mTopBarLayoutParams.rightMargin = closeButtonSize * 3 / 40;
    }

    /**
     * Seek bar positions are indexes into AppFonts.bootValues, so max is the length minus one. On
     * clients the listener snaps any move back to bootSeekProgress, so only the host can change
     * the boot. One second later the current boot is applied again, which on the host also
     * broadcasts the rules.
     */
    private void setupSeekBar(long maxBoot) {
        Log.d("Multiplayer", "setSeekBarData: =>maxBoot =" + maxBoot);

        ((SeekBar) findViewById(R.id.boot_seekBar)).setMax(AppFonts.bootValues.length - 1);
        ((SeekBar) findViewById(R.id.boot_seekBar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (GameSession.getInstance().isServer) {
                    setBootProgress(progress);
                } else {
                    // Animated setProgress exists only from API 24, so older devices jump without
                    // animation.
                    if (Build.VERSION.SDK_INT >= 24) {
                        ((SeekBar) findViewById(R.id.boot_seekBar)).setProgress(bootSeekProgress, true);
                    } else {
                        ((SeekBar) findViewById(R.id.boot_seekBar)).setProgress(bootSeekProgress);
                    }
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        delayedHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setBootProgress(bootSeekProgress);
            }
        }, 1000);
    }

    private void startCountdown() {
        // Five-second timer ticking once a second. countdownRunning is set on the first tick
        // rather than at start.
        countDownTimer = new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {
                countdownRunning = true;
                // Converts remaining time to a 1-based second count: 4990 ms gives 4 + 1 = 5,
                // shown as "(05)"; 1990 ms gives 2, which also shows the waiter.
                int timeInSecond = (int) ((millisUntilFinished / 1000) % 60) + 1;

                if (GameSession.getInstance().isServer) {
                    ((Button) findViewById(R.id.button_create)).setText("Create Now" + "(" + ("0" + timeInSecond) + ")");
                } else {
                    ((Button) findViewById(R.id.button_create)).setText("Leave" + "(" + ("0" + timeInSecond) + ")");
                }

                if (timeInSecond == 2) {
                    connectionWaiter.show();
                }
            }

            // Both buttons are disabled on every device. Only the host then adds robots and sends
            // START_PLAYING; clients wait for that event.
            public void onFinish() {
                (findViewById(R.id.button_create)).setEnabled(false);
                (findViewById(R.id.button_close)).setEnabled(false);

                if (GameSession.getInstance().isServer) {
                    //SERVER CLIENT FUNCTION
                    addRobots();

                    try {
                        //SEND DATA TO CLIENTS TO CHANGE ALL SERVER AND CLIENTS WITH BELOW DATA
                        JSONObject dataJson = new JSONObject();
                        // These keys must match the names startGameFromData reads on both sides.
                        dataJson.put("bootValueNew", bootValue);
                        dataJson.put("totalRoundsNew", totalRounds);
                        dataJson.put("TotalPlayerNew", playerCount);
                        dataJson.put("isSevenHighNew", isSevenHigh);

                        GameSession.getInstance().sendEvent(GameEvent.START_PLAYING, dataJson);
                        startGameFromData(dataJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * The timer is cancelled only if one was ever created. The controls are restored in either
     * case, so calling this with no countdown is harmless.
     */
    private void cancelCountdown() {
        if (countDownTimer != null) {
            countdownRunning = false;
            countDownTimer.cancel();
            connectionWaiter.hide();
        }

        updateControlsState(GameSession.getInstance().isServer);
        if (GameSession.getInstance().isServer) {
            findViewById(R.id.rbtn_three).setEnabled(true);
            findViewById(R.id.rbtn_six).setEnabled(true);
            findViewById(R.id.rbtn_nine).setEnabled(true);
            findViewById(R.id.boot_seekBar).setEnabled(true);
            findViewById(R.id.cb_seven).setEnabled(true);
        }
    }

    /**
     * Releases everything and finishes the screen.
     */
    public void exitGame() {
        releaseConnections(true);
    }

    /**
     * Seat numbers follow the host's list, with the host at 0. If the host leaves, the lobby ends
     * for everyone, also on a joining side that the host has not seated yet. Otherwise only the
     * host acts: it removes the player and that player's connection, whose index is one lower
     * because the clients list has no entry for the host.
     */
    public void handleUserLeft(JSONObject dataJson) {
        cancelCountdown();

        Log.d("Multiplayer", "HandleData_UserLeftGame:  jsonData : " + dataJson);
        int serverSeatOfLeavedUser = -1;
        try {
            serverSeatOfLeavedUser = dataJson.getInt("serverSeatOfLeavedUser");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // -1 means the key was missing, and nothing is done.
        if (serverSeatOfLeavedUser == -1) return;

        // Seat 0 always passes this check; any other seat must be a valid index in the local list.
        if (serverSeatOfLeavedUser == 0 || GameSession.getInstance().players.size() > serverSeatOfLeavedUser && GameSession.getInstance().players.get(serverSeatOfLeavedUser) != null) {
            if (serverSeatOfLeavedUser == 0) {
                Log.d("Multiplayer", "HandleData_UserLeftGame: Server Left Game");
                Toast.makeText(this, "Server Left Game", Toast.LENGTH_SHORT).show();
                exitGame();
            } else if (GameSession.getInstance().isServer) {
                GameSession.getInstance().players.remove(serverSeatOfLeavedUser);
                refreshUserDataOnLayout();
                try {
                    if (GameSession.getInstance().clients.get(serverSeatOfLeavedUser - 1) != null) {
                        GameSession.getInstance().clients.remove(serverSeatOfLeavedUser - 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                sendUserInfo();
            }
        }
    }

    /**
     * Builds the waiter, the NSD helper, the slide animations and the seat arrays in layout order
     * 1 to 3 (indexes 0 to 2). It must run before layoutViews and registerReceivers, which read
     * these arrays.
     */
    public void initViews() {
        connectionWaiter = new ConnectionWaiter(this);
        nsdHelper = new NsdHelper(this);
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_open_translate);
        slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_close_translate);

        seatLayouts = new LinearLayout[]{(LinearLayout) findViewById(R.id.ll_seat_1), (LinearLayout) findViewById(R.id.ll_seat_2), (LinearLayout) findViewById(R.id.ll_seat_3)};
        nameViews = new TextView[]{(TextView) findViewById(R.id.tv_username_1), (TextView) findViewById(R.id.tv_username_2), (TextView) findViewById(R.id.tv_username_3)};
        avatarFrames = new FrameLayout[]{(FrameLayout) findViewById(R.id.avatar_frame_1), (FrameLayout) findViewById(R.id.avatar_frame_2), (FrameLayout) findViewById(R.id.avatar_frame_3)};
        avatarViews = new RoundedImageView[]{(RoundedImageView) findViewById(R.id.img_user_1), (RoundedImageView) findViewById(R.id.img_user_2), (RoundedImageView) findViewById(R.id.img_user_3)};
        chipViews = new TextView[]{(TextView) findViewById(R.id.tv_coins_1), (TextView) findViewById(R.id.tv_coins_2), (TextView) findViewById(R.id.tv_coins_3)};
    }

    /**
     * Looks up WifiManager's isWifiApEnabled method by reflection to check the hotspot state. The
     * result is false only when that method exists, reports the hotspot off and Wi-Fi is also off;
     * if the method is absent or the call fails, the result is true.
     */
    public boolean isWifiAvailable() {
        for (Method method : wifiManager.getClass().getDeclaredMethods()) {
            if (method.getName().equals("isWifiApEnabled")) {
                try {
                    if (!((Boolean) method.invoke(wifiManager, (Object[]) null)).booleanValue() && !wifiManager.isWifiEnabled()) {
                        Toast.makeText(this, "Make sure you are Conneted to same network", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e2) {
                    e2.printStackTrace();
                } catch (InvocationTargetException e3) {
                    e3.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * progress must be a valid index into AppFonts.bootValues; callers pass seek bar positions (0
     * to length - 1) or a value applyRulesChange has already range-checked.
     */
    public void setBootProgress(int progress) {
        bootSeekProgress = progress;
        bootValue = AppFonts.bootValues[progress];

        if (Build.VERSION.SDK_INT >= 24) {
            ((SeekBar) findViewById(R.id.boot_seekBar)).setProgress(bootSeekProgress, true);
        } else {
            ((SeekBar) findViewById(R.id.boot_seekBar)).setProgress(bootSeekProgress);
        }
        ((TextView) findViewById(R.id.boot_value)).setText("BET :" + AppFonts.formatCoins(AppFonts.bootValues[progress]));

        // On the host this broadcasts the new boot; on clients sendRulesChange returns without
        // sending.
        sendRulesChange();
    }

    /**
     * Only the host sends the notice. handleUserLeft treats seat 0 as the host leaving, so
     * receivers holding the host at 0 end their lobby.
     */
    public void sendLeaveGame() {
        try {
            JSONObject dataJson = new JSONObject();
            dataJson.put("serverSeatOfLeavedUser", GameSession.humanSeat);

            if (GameSession.getInstance().isServer) {
                //Server Sent Event To Clients
                GameSession.getInstance().sendEvent(GameEvent.CLIENT_LEFT_GAME, dataJson);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // A 500 ms gap applies across all buttons handled here.
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        if (v.getId() == R.id.button_close) {
            SoundPlayer.getInstance(this).play(SoundPlayer.clickSound);
            exitGame();
        } else if (v.getId() == R.id.btn_refresh_close) {
            SoundPlayer.getInstance(this).play(SoundPlayer.clickSound);

            // Refresh closes discovery, clears the rows and hides the device list.
            nsdHelper.closeDiscovery();
            if (serviceListLayout != null) {
                serviceListLayout.removeAllViews();
            }
            hidePanel(0);
        } else if (v.getId() == R.id.top_close_btn_multi) {
            SoundPlayer.getInstance(this).play(SoundPlayer.clickSound);
            exitGame();
        } else if (v.getId() == R.id.button_start_game_server) {
            SoundPlayer.getInstance(this).play(SoundPlayer.clickSound);
            if (isWifiAvailable()) {
                // The create button is made visible again here because joinGame hides it.
                createGame();
                findViewById(R.id.button_create).setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(AppFonts.appContext, "Connect with wifi or Create hotspot and Try Again.", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.button_join_game) {
            SoundPlayer.getInstance(this).play(SoundPlayer.clickSound);
            if (isWifiAvailable()) {
                joinGame();
            } else {
                Toast.makeText(AppFonts.appContext, "Connect with wifi and try Again.", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.button_create) {
            // No click sound here; startGame plays it on the host.
            startGame();
        } else if (v.getId() == R.id.shareBtn) {
            SoundPlayer.getInstance(this).play(SoundPlayer.clickSound);
            String data = "Download Most Amazing Do Teen Panch Plus Card Game to Improve Your Judgement Skills :  http://play.google.com/store/apps/details?id=" + getPackageName();
            // Opens the system chooser with a plain-text share message.
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("text/plain");
            shareIntent.putExtra("android.intent.extra.TEXT", data);
            startActivity(Intent.createChooser(shareIntent, "Share using"));
        }
    }

    /**
     * Any earlier instance is finished first so only one lobby is tracked. The setup order is
     * fixed: initViews fills the arrays that layoutViews and setupViews use, and registerReceivers
     * follows. The thread fields are nulled at the end so a leftover session thread does not block
     * connectToService.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MultiplayerActivity.getInstance() != null) {
            MultiplayerActivity.getInstance().finish();
        }
        setContentView(R.layout.activity_multiplayer);
        instance = this;

        wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        enableImmersiveMode();

        AppFonts.currentActivity = this;

        delayedHandler = new DelayedHandler(this, "GameHandlerMultiPlayerScreen");

        // These initial values are later replaced: the delayed seek bar setup applies
        // bootSeekProgress, and isSevenHigh starts true whatever GameState holds.
        bootValue = GameState.getInstance().coins;
        totalRounds = GameState.getInstance().totalRounds;
        isSevenHigh = true;

        userNameText = (TextView) findViewById(R.id.edittext_code);
        userNameText.setText(String.valueOf(GamePreferences.getUserName()));

        initViews();
        layoutViews();
        setupViews();
        registerReceivers();

        GameSession.clientThread = null;
        GameSession.serverThread = null;
    }

    /**
     * The timer is cancelled only while a countdown is running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        connectionWaiter.hide();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(eventReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(filteredDevicesReceiver);
        instance = null;

        if (countdownRunning) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Restores the instance that onStop cleared.
     */
    @Override
    protected void onResume() {
        super.onResume();
        instance = this;
        AppFonts.currentActivity = this;
    }

    /**
     * The receivers that onStop let go of are registered again when the screen comes back.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        LocalBroadcastManager.getInstance(this).registerReceiver(filteredDevicesReceiver, new IntentFilter("doteenpanchplus_lib_welneto_on_filtered_device_available"));
        LocalBroadcastManager.getInstance(this).registerReceiver(eventReceiver, new IntentFilter(BroadcastKeys.broadcastAction));
    }

    /**
     * Events broadcast while stopped are not received; onRestart registers the receivers again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        connectionWaiter.hide();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(eventReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(filteredDevicesReceiver);
        instance = null;
    }

    /**
     * Receives discovery results as a serialized list under "data". An empty list shows the
     * searching text and hides the scroll view; otherwise the rows are rebuilt. The work runs on
     * the UI thread.
     */
    private BroadcastReceiver filteredDevicesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && intent.getExtras() != null && action.contentEquals("doteenpanchplus_lib_welneto_on_filtered_device_available") && intent.getExtras() != null) {
                final ArrayList<NsdServiceInfo> data = (ArrayList<NsdServiceInfo>) intent.getExtras().getSerializable("data");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            DebugLog.log("mLocalReceiver ", "Event Come  " + data.toString());
                            if (data.size() == 0) {
                                findViewById(R.id.txt_checking).setVisibility(View.VISIBLE);
                                findViewById(R.id.service_scroll_view).setVisibility(View.GONE);
                            } else {
                                populateServiceList(data);
                                findViewById(R.id.txt_checking).setVisibility(View.GONE);
                                findViewById(R.id.service_scroll_view).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * Empty; the View parameter matches the signature Android uses for handlers named in a
     * layout's onClick attribute.
     */
    public void donothing(View v) {

    }

    /**
     * Overridden with an empty body, so the back key does nothing here; leaving goes through the
     * close buttons.
     */
    @Override
    public void onBackPressed() {

    }
}
