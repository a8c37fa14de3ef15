/*
 * Shows the profile of the player at one seat of a multiplayer game, chosen by the intent extra
 * serverSeatIndex. For this device's own seat the profile is built locally. For any other seat a
 * REQUEST_PROFILE_INFO event is sent, and the screen waits under a loading overlay for a
 * USER_PROFILE_INFO reply that arrives by local broadcast. The same receiver also answers requests
 * for this device's seat and, when this device is the server, passes requests and replies on
 * between other seats. initViews must run first, because it binds the fields that populateProfile
 * fills and that adjustLayoutSizes resizes.
 */
package com.welneto.doteenpanchplus;

import network.BroadcastKeys;
import network.GameEvent;

import session.GameSession;
import images.ImageUtils;

import app.pages.PlayerProfile;

import common.AppFonts;
import common.SoundPlayer;

import callbacks.BooleanCallback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.makeramen.roundedimageview.RoundedImageView;

import org.json.JSONException;
import org.json.JSONObject;

import utility.GamePreferences;

public class UserProfileMultiPlayer extends MyBaseClassActivity implements View.OnClickListener {
    private static final String TAG = UserProfileMultiPlayer.class.getSimpleName();
    /**
     * Set in onCreate and cleared in isDestroyed, so getInstance returns null before creation or
     * after that call.
     */
    public static UserProfileMultiPlayer instance = null;
    private TextView nameText, coinsText, levelText, rankText, gamesPlayedText, winsText, balanceText, experienceText, winRateText;
    private Button backButton;
    private RoundedImageView avatarImage;
    /**
     * Time in elapsedRealtime milliseconds of the last click that passed the 1000 ms check in
     * onClick.
     */
    private long lastClickTime = 0;
    /**
     * Profile of the seat on show. It stays null until it is built locally or received, and
     * populateProfile does nothing while it is null.
     */
    private PlayerProfile profileData = null;
    private FrameLayout loadingOverlay;
    /*** BROADCAST RECEIVER ***/
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public synchronized void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive: myBroadCastMessageReceiver");
            if (intent != null && intent.getAction() != null && intent.getAction().equals(BroadcastKeys.broadcastAction)) {
                if (intent.getExtras() != null) {
                    try {
                        // The payload is a JSON string carrying eventCode, eventFromServer and
                        // eventData. A malformed string or a missing key throws JSONException,
                        // which the catch below takes, ending the handling of that event.
                        JSONObject data = new JSONObject(intent.getExtras().getString(BroadcastKeys.broadcastData));
                        Log.d(TAG, "onReceive: DATA :" + data.toString());
                        int eventCode = data.getInt("eventCode");
                        boolean eventFromServer = data.getBoolean("eventFromServer");
                        // On the server, events marked as coming from the server are its own and
                        // are only logged. No other branch runs for them.
                        if (GameSession.getInstance().isServer && eventFromServer) {
                            Log.d(TAG, "onReceive: GET DATA FROM THIS DEVICE AND THIS IS SERVER : " + data.toString());
                        } else if (eventCode == GameEvent.REQUEST_PROFILE_INFO.getEventCode()) {
                            JSONObject dataObj = data.getJSONObject("eventData");
                            if (dataObj != null) {
                                Log.e(TAG, "onReceive: dataObj = " + dataObj.toString());
                                // requestInfoOfUser is the seat whose profile is wanted and
                                // requestedUser is the seat that asked, the same way
                                // requestUserProfile fills them.
                                int profileSeat = dataObj.getInt("requestInfoOfUser");
                                int askerSeat = dataObj.getInt("requestedUser");
                                // Only the device playing the wanted seat answers, by sending its
                                // profile back to the asking seat.
                                if (profileSeat == GameSession.humanSeat) {
                                    Log.d(TAG, "onReceive: SeatFound");
                                    PlayingActivityMultiPlayer.sendUserProfileInfo(dataObj, askerSeat, null);
                                } else {
                                    Log.e(TAG, "onReceive: WRONG CALL FOR GETTING PROFILE");
                                    // A request that reached the wrong device is passed on to the
                                    // wanted seat only if this device is the server. A client
                                    // drops it.
                                    if (GameSession.getInstance().isServer) {
                                        Log.d(TAG, "handleMessage: SERVER________");
                                        GameSession.getInstance().sendToSeat(GameEvent.REQUEST_PROFILE_INFO, dataObj, profileSeat);
                                    }
                                }
                            } else {
                                Log.e(TAG, "onReceive: dataObj is NULL");
                            }
                        } else if (eventCode == GameEvent.USER_PROFILE_INFO.getEventCode()) {
                            JSONObject dataObj = data.getJSONObject("eventData");
                            if (dataObj != null) {
                                Log.e(TAG, "onReceive: dataObj = " + dataObj.toString());
                                int askerSeat = dataObj.getInt("requestedUser");
                                int profileSeat = dataObj.getInt("requestInfoOfUser");
                                // The server forwards a reply to the asker unless the server's own
                                // seat is the asker or the profile seat. Example: server at seat
                                // 0, asker 2, profile 3, so the reply goes to seat 2; with asker 0
                                // it is shown here instead.
                                if (GameSession.getInstance().isServer && (askerSeat != GameSession.humanSeat && profileSeat != GameSession.humanSeat)) {
                                    Log.d(TAG, "handleMessage: =asf-sf pas fas fasf");
                                    GameSession.getInstance().sendToSeat(GameEvent.USER_PROFILE_INFO, dataObj, askerSeat);
                                } else {
                                    Log.d(TAG, "onReceive: data =" + dataObj.toString());
                                    // The profile travels as a JSON string under "data", so it is
                                    // parsed a second time before PlayerProfile.fromJson builds
                                    // it.
                                    String seatInfoObj = dataObj.getString("data");
                                    JSONObject obj = new JSONObject(seatInfoObj);
                                    profileData = PlayerProfile.fromJson(obj);
                                    // The overlay shown in onCreate is hidden only after every
                                    // field has been filled from the received profile.
                                    populateProfile(new BooleanCallback() {
                                        @Override
                                        public void onComplete() {
                                            if (loadingOverlay != null) {
                                                loadingOverlay.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                }
                            } else {
                                Log.e(TAG, "onReceive: dataObj is NULL");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    private int seatIndex = -1;

    /**
     * requestedUser is the asking seat and requestInfoOfUser is the seat whose profile is wanted.
     * The server sends straight to that seat. A client sends to the server, whose receiver then
     * forwards the request to that seat.
     */
    private void requestUserProfile(int requestedUser, int requestInfoOfUser) {
        Log.d(TAG, "RequestForUserProfile() called with: requestedUser = [" + requestedUser + "], requestInfoOfUser = [" + requestInfoOfUser + "]");
        try {
            JSONObject dataObject = new JSONObject();
            dataObject.put("requestedUser", requestedUser);
            dataObject.put("requestInfoOfUser", requestInfoOfUser);
            Log.d(TAG, "RequestForUserProfile: isServer = " + GameSession.getInstance().isServer);
            if (GameSession.getInstance().isServer) {
                GameSession.getInstance().sendToSeat(GameEvent.REQUEST_PROFILE_INFO, dataObject, requestInfoOfUser);
            } else {
                GameSession.getInstance().sendToServer(GameEvent.REQUEST_PROFILE_INFO, dataObject);
            }
        } catch (JSONException exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Asks for the profile at seatIndex on behalf of this device's own seat.
     */
    private void requestProfileInfo() {
        Log.d(TAG, "RequestProfileInfo: ");
        requestUserProfile(GameSession.humanSeat, seatIndex);
    }

    private void populateProfile(BooleanCallback l) {
        // With no profile the method returns before calling the callback, so a loading overlay
        // stays visible.
        if (profileData == null) return;
        nameText.setText(profileData.getName());

        RoundedImageView imageProfile = (RoundedImageView) findViewById(R.id.img_avatar);
        // The avatar arrives as a string, and ImageUtils turns it into the bitmap shown.
        imageProfile.setImageBitmap(ImageUtils.toBitmap(profileData.getImageString()));
        coinsText.setText(AppFonts.formatAmount(profileData.getCoins()));
        // The cast to int drops any fractional part of the level, so 4.9 shows as 4.
        levelText.setText(String.valueOf((int) profileData.getLevel()));
        gamesPlayedText.setText(String.valueOf(profileData.getTotalGamePlayed()));
        winsText.setText(String.valueOf(profileData.getTotalGameWon()));
        balanceText.setText(AppFonts.formatAmount(profileData.getHighestCoinsLevel()));
        experienceText.setText(String.valueOf(AppFonts.formatAmount(profileData.getHighestHandWon())));

        try {
            // Win rate is games won times 100, divided by games played, truncated. For 7 of 20
            // that is 700 / 20 = 35, shown as "35%", and 1 of 3 gives 33. With zero games played
            // the division throws, and the catch shows "0%".
            int per = (int) ((profileData.getTotalGameWon() * 100L) / profileData.getTotalGamePlayed());
            winRateText.setText(String.format("%d%%", per));
        } catch (Exception e) {
            winRateText.setText("0%");
            e.printStackTrace();
        }
        if (l != null) {
            l.onComplete();
        }
    }

    /**
     * Binds the views and styles each label with AppFonts.typeface and sizes from scaleByWidth.
     * The values it shows are this device's own stored stats, which stay until populateProfile
     * writes over them.
     */
    private void initViews() {
        int margin;

        nameText = (TextView) findViewById(R.id.txt_user_name);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(24));
        nameText.setTypeface(AppFonts.typeface);
        nameText.setText(GamePreferences.getUserName());

        TextView coinsTitleText = (TextView) findViewById(R.id.txt_coins_title);
        coinsTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(20));
        coinsTitleText.setTypeface(AppFonts.typeface);

        // The same scaled 10-unit margin is used as left padding for both the coins value and the
        // level value.
        margin = scaleByWidth(10);
        coinsText = (TextView) findViewById(R.id.txt_coins);
        coinsText.setPadding(margin, 0, 0, 0);
        coinsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(16));
        coinsText.setTypeface(AppFonts.typeface);
        coinsText.setText("" + AppFonts.formatAmount(GamePreferences.getCoins()));

        TextView levelTitleText = (TextView) findViewById(R.id.txt_level_title);
        levelTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(16));
        levelTitleText.setTypeface(AppFonts.typeface);

        levelText = (TextView) findViewById(R.id.txt_level);
        levelText.setPadding(margin, 0, 0, 0);
        levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(16));
        levelText.setTypeface(AppFonts.typeface);
        levelText.setText(String.valueOf((int) GamePreferences.getLevel()));

        rankText = (TextView) findViewById(R.id.txt_rank);
        rankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(16));
        rankText.setTypeface(AppFonts.typeface);

        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        TextView playedText = (TextView) findViewById(R.id.txt_games_played_title);
        playedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(18));
        playedText.setTypeface(AppFonts.typeface);

        gamesPlayedText = (TextView) findViewById(R.id.txt_games_played);
        gamesPlayedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(18));
        gamesPlayedText.setTypeface(AppFonts.typeface);
        try {
            gamesPlayedText.setText("" + GamePreferences.getGamesPlayed() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView balanceTitle = (TextView) findViewById(R.id.txt_balance_title);
        balanceTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(18));
        balanceTitle.setTypeface(AppFonts.typeface);

        balanceText = (TextView) findViewById(R.id.txt_balance);
        balanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(18));
        balanceText.setTypeface(AppFonts.typeface);
        balanceText.setText("" + AppFonts.formatAmount(GamePreferences.getHighestCoinsLevel()));

        TextView winTitle = (TextView) findViewById(R.id.txt_wins_title);
        winTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(18));
        winTitle.setTypeface(AppFonts.typeface);

        winsText = (TextView) findViewById(R.id.txt_wins);
        winsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(18));
        winsText.setTypeface(AppFonts.typeface);
        winsText.setText("" + GamePreferences.getGamesWon());

        TextView expTitle = (TextView) findViewById(R.id.txt_experience_title);
        expTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(18));
        expTitle.setTypeface(AppFonts.typeface);

        experienceText = (TextView) findViewById(R.id.txt_experience);
        experienceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(18));
        experienceText.setTypeface(AppFonts.typeface);
        experienceText.setText("" + AppFonts.formatAmount(GamePreferences.getHighestHandWon()));

        TextView prcTitle = (TextView) findViewById(R.id.txt_win_rate_title);
        prcTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(18));
        prcTitle.setTypeface(AppFonts.typeface);

        winRateText = (TextView) findViewById(R.id.txt_win_rate);
        winRateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByWidth(18));
        winRateText.setTypeface(AppFonts.typeface);
        try {
            // Same calculation as in populateProfile, but in int arithmetic. Zero games played
            // throws here too and shows "0%".
            int per = ((GamePreferences.getGamesWon() * 100) / GamePreferences.getGamesPlayed());
            winRateText.setText(String.format("%d%%", per));
        } catch (Exception e) {
            winRateText.setText("0%");
            e.printStackTrace();
        }

        avatarImage = (RoundedImageView) findViewById(R.id.img_avatar);
        // onClick acts only for backButton, so an avatar tap just updates lastClickTime when it
        // passes the 1000 ms check.
        avatarImage.setOnClickListener(this);
    }

    /**
     * Returns null until onCreate sets the instance, and again once isDestroyed has cleared it.
     */
    public static UserProfileMultiPlayer getInstance() {
        return instance;
    }

    /**
     * Every size comes from scaleByWidth with fixed ratios, so the screen keeps its proportions at
     * any scale.
     */
    private void adjustLayoutSizes() {

        int w = scaleByWidth(305);
        int h = w;

        View cmp = findViewById(R.id.profile_container);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cmp.getLayoutParams();
        // The container keeps a 555 by 305 shape. If scaleByWidth(305) gave 610, the width is 610
        // * 555 / 305 = 1110 and the height is 610.
        params.width = w * 555 / 305;
        params.height = h;

        h = scaleByWidth(40);
        w = h;

        params = (FrameLayout.LayoutParams) backButton.getLayoutParams();
        params.height = h;
        params.width = w;
        // The margins are 15/40 and 12/40 of the button's side. A side of 80 gives a right margin
        // of 30 and a top margin of 24.
        params.rightMargin = w * 15 / 40;
        params.topMargin = h * 12 / 40;

        View lyt;

        int topMargin = scaleByWidth(18);

        LinearLayout.LayoutParams fparams = (LinearLayout.LayoutParams) nameText.getLayoutParams();
        fparams.topMargin = topMargin;

        lyt = findViewById(R.id.layout_user_info);
        fparams = (LinearLayout.LayoutParams) lyt.getLayoutParams();
        fparams.topMargin = scaleByWidth(25);

        h = scaleByWidth(80);
        w = h;

        View imgCoin = findViewById(R.id.img_coin);
        fparams = (LinearLayout.LayoutParams) imgCoin.getLayoutParams();
        fparams.height = h;
        fparams.width = w;

        h = scaleByWidth(77);
        w = h;

        params = (FrameLayout.LayoutParams) avatarImage.getLayoutParams();
        params.height = h;
        params.width = w;

        h = scaleByWidth(80);
        // The level box keeps a 180 by 80 shape, with a left margin of a quarter of its height. A
        // height of 160 gives a width of 360 and a margin of 40.
        w = 180 * h / 80;

        lyt = findViewById(R.id.layout_level_box);
        fparams = (LinearLayout.LayoutParams) lyt.getLayoutParams();
        fparams.width = w;
        fparams.height = h;
        fparams.leftMargin = h * 20 / 80;

        lyt = findViewById(R.id.layout_level_row);
        fparams = (LinearLayout.LayoutParams) lyt.getLayoutParams();
        fparams.topMargin = scaleByWidth(5);

        lyt = findViewById(R.id.layout_rank);
        fparams = (LinearLayout.LayoutParams) lyt.getLayoutParams();
        fparams.leftMargin = scaleByWidth(5);
        fparams.rightMargin = scaleByWidth(5);
        fparams.topMargin = scaleByWidth(6);

        // rankText takes FrameLayout params because its parent is a FrameLayout, unlike the rows
        // around it.
        FrameLayout.LayoutParams fframeParams = (FrameLayout.LayoutParams) rankText.getLayoutParams();
        fframeParams.height = scaleByWidth(30);

        lyt = findViewById(R.id.layout_played_row);
        fparams = (LinearLayout.LayoutParams) lyt.getLayoutParams();
        fparams.topMargin = scaleByWidth(5);

        // Titles in the played and wins rows are 210 wide and those in the balance and experience
        // rows are 190, so each column's titles share one width.
        lyt = findViewById(R.id.txt_games_played_title);
        fparams = (LinearLayout.LayoutParams) lyt.getLayoutParams();
        fparams.width = scaleByWidth(210);

        lyt = findViewById(R.id.txt_balance_title);
        fparams = (LinearLayout.LayoutParams) lyt.getLayoutParams();
        fparams.width = scaleByWidth(190);

        lyt = findViewById(R.id.layout_wins_row);
        fparams = (LinearLayout.LayoutParams) lyt.getLayoutParams();
        fparams.topMargin = scaleByWidth(10);

        lyt = findViewById(R.id.txt_wins_title);
        fparams = (LinearLayout.LayoutParams) lyt.getLayoutParams();
        fparams.width = scaleByWidth(210);

        lyt = findViewById(R.id.txt_experience_title);
        fparams = (LinearLayout.LayoutParams) lyt.getLayoutParams();
        fparams.width = scaleByWidth(190);

        lyt = findViewById(R.id.layout_win_rate_row);
        fparams = (LinearLayout.LayoutParams) lyt.getLayoutParams();
        fparams.topMargin = scaleByWidth(10);
    }

    /**
     * Clears the static instance every time this is queried, then returns the platform's answer.
     */
    @Override
    public boolean isDestroyed() {
        instance = null;
        return super.isDestroyed();
    }

    @Override
    public void onClick(View v) {

        // Any click within 1000 ms of the last accepted one is ignored. Taps at 5000 and 5600 ms:
        // the second is dropped.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
            return;

        lastClickTime = SystemClock.elapsedRealtime();
        if (v == backButton) {
            SoundPlayer.getInstance(this)
                    .play(SoundPlayer.clickSound);
            finish();
            overridePendingTransition(0, R.anim.slide_down_out);
        }
    }

    @Override
    protected void onCreate(Bundle save) {
        super.onCreate(save);

        // When restartIfPidChanged returns true, creation stops here, before the layout is set or
        // the receiver is registered.
        if (restartIfPidChanged())
            return;

        setContentView(R.layout.user_profile);

        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastKeys.broadcastAction);
        // Registered before any request is sent, so the reply to it finds the receiver listening.
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
        instance = this;
        initViews();
        adjustLayoutSizes();
        seatIndex = getIntent().getIntExtra("serverSeatIndex", -1);
        Log.d(TAG, "onCreate:seatOfRequestedUser :  " + seatIndex);
        if (seatIndex == -1) {
            // finish() does not end this method, so it returns here: no seat, no request.
            finish();
            return;
        }
        // The overlay covers the profile until populateProfile finishes and its callback hides it.
        loadingOverlay = findViewById(R.id.Profile_loadingOverlay);
        if (loadingOverlay != null) {
            loadingOverlay.setVisibility(View.VISIBLE);
        }
        // For this device's own seat, no request is sent. The game info is turned into JSON and
        // read back into a PlayerProfile.
        if (seatIndex == GameSession.humanSeat) {
            try {
                profileData = PlayerProfile.fromJson(new JSONObject(PlayingActivityMultiPlayer.buildGameInfo().toJson().toString()));
                populateProfile(new BooleanCallback() {
                    @Override
                    public void onComplete() {
                        if (loadingOverlay != null) {
                            loadingOverlay.setVisibility(View.GONE);
                        }
                    }
                });
            } catch (JSONException e) {
            }
        } else {
            requestProfileInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs the registration in onCreate, so no broadcast reaches this screen after it is
        // destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the process check each time the screen comes back to the foreground.
        restartIfPidChanged();
    }
}
