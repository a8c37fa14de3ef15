/*
 * Shows a dialog-styled screen where the player picks a boot value from AppFonts.bootValues with a
 * seek bar and a table size of 3, 6 or 9 with radio buttons, then launches PlayingActivity.
 * onCreate inflates the layout, binds views and listeners in initViews, and only then sizes them
 * in adjustLayoutParams, which reads the fields initViews assigns. Pressing start acts only when
 * no live PlayingActivity exists. If a saved game can be resumed it shows a resume dialog.
 * Otherwise it checks coins against bootValue, resets GameSettings, GameSession and GameConfig,
 * stores the table size and boot in GameSession, and starts play, with an interstitial first on
 * about half of launches.
 */
package com.welneto.doteenpanchplus;

import common.AppFonts;
import common.SoundPlayer;

import dialogs.DialogBuilder;

import app.resources.AttrIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import callbacks.BooleanCallback;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Random;

import cards.GameSession;
import cards.GameSettings;

import game.GameConfig;

import utility.GamePreferences;

/**
 * Activity for creating custom tables with configurable boot value and table size.
 */
public class CreateCustomTable extends MyBaseClassActivity implements View.OnClickListener {

    /**
     * Stays 100 until the seek bar reports a change, after which it is always an entry of
     * AppFonts.bootValues; it is compared with the coin balance and copied to
     * GameSession.bootAmount.
     */
    private long bootValue = 100L;
    /**
     * Only 3, 6 or 9 are ever assigned; a new game copies it into GameSession.totalRounds.
     */
    private int tableSize = 3;
    private TextView bootValueView;
    private RadioButton radioThree;
    private RadioButton radioSix;
    private RadioButton radioNine;
    /**
     * onClick tells the start and back buttons apart by reference, since both use this activity as
     * their listener.
     */
    private Button startButton;
    private Button backButton;

    /**
     * Must run after setContentView, because every findViewById here reads the inflated layout,
     * and before adjustLayoutParams, which dereferences the fields set here.
     */
    private void initViews() {
        TextView heading = (TextView) findViewById(ViewIds.titleText);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the pixel result of scaleByWidth is used as is;
        // 24 on a 720-pixel short side gives 48 px.
        heading.setTextSize(0, scaleByWidth(24));
        heading.setTypeface(AppFonts.typeface);

        bootValueView = (TextView) findViewById(ViewIds.bootValueText);
        bootValueView.setTextSize(0, scaleByWidth(18));
        bootValueView.setTypeface(AppFonts.typeface);

        SeekBar bootSeekBar = (SeekBar) findViewById(ViewIds.bootSeekBar);
        // Max is the last index, so progress can only index bootValues within bounds; with five
        // values progress runs 0 to 4.
        bootSeekBar.setMax(AppFonts.bootValues.length - 1);
        bootSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so a programmatic setProgress changes bootValue and the
                // label the same way a drag does.
                bootValue = AppFonts.bootValues[progress];
                // The label is written only here, so it shows the layout's own text until the
                // first progress change.
                bootValueView.setText(String.format("Boot Value : %s", AppFonts.formatCoins(bootValue)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        TextView tableTypeHeading = (TextView) findViewById(ViewIds.tableTypeText);
        tableTypeHeading.setTextSize(0, scaleByWidth(18));
        tableTypeHeading.setTypeface(AppFonts.typeface);

        radioThree = (RadioButton) findViewById(ViewIds.radioThree);
        radioThree.setTextSize(0, scaleByWidth(18));
        radioThree.setTypeface(AppFonts.typeface);

        radioSix = (RadioButton) findViewById(ViewIds.radioSix);
        radioSix.setTextSize(0, scaleByWidth(18));
        radioSix.setTypeface(AppFonts.typeface);

        radioNine = (RadioButton) findViewById(ViewIds.radioNine);
        radioNine.setTextSize(0, scaleByWidth(18));
        radioNine.setTypeface(AppFonts.typeface);

        RadioGroup radioGroup = (RadioGroup) findViewById(ViewIds.tableRadioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The click sound plays for every checked change, before the id is matched.
                SoundPlayer.getInstance(CreateCustomTable.this).play(SoundPlayer.clickSound);
                // An id matching none of the three leaves tableSize at its previous value.
                if (checkedId == ViewIds.radioThree) {
                    tableSize = 3;
                } else if (checkedId == ViewIds.radioSix) {
                    tableSize = 6;
                } else if (checkedId == ViewIds.radioNine) {
                    tableSize = 9;
                }
            }
        });

        // Start gets a scaled text size and typeface; back only gets the click listener and is
        // sized later in adjustLayoutParams.
        startButton = (Button) findViewById(ViewIds.startButton);
        startButton.setTextSize(0, scaleByWidth(18));
        startButton.setTypeface(AppFonts.typeface);
        startButton.setOnClickListener(this);

        backButton = (Button) findViewById(ViewIds.closeButton);
        backButton.setOnClickListener(this);
    }

    /**
     * Both buttons dismiss only when the activity is not finishing and the dialog is still
     * showing, which keeps dismiss away from a window that is already going away.
     */
    private void showNotEnoughCoinsDialog() {
        new DialogBuilder(this, "Lack Of Coins?")
                .setMessage("YOU DON'T HAVE ENOUGH COINS, LETS PURCHASE AND CONTINUE")
                .setPositiveButton("BUY COINS", DrawableIds.primaryButton, new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onButtonClick(Dialog dialog) {
                        SoundPlayer.getInstance(CreateCustomTable.this).play(SoundPlayer.clickSound);
                        if (!CreateCustomTable.this.isFinishing() && dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // This activity is not finished, so closing the coin market returns the
                        // player to this screen with the chosen values intact.
                        Intent purchaseIntent = new Intent(CreateCustomTable.this, CoinMarketNew.class);
                        CreateCustomTable.this.startActivity(purchaseIntent);
                        CreateCustomTable.this.overridePendingTransition(AttrIds.marketEnter, 0);
                    }
                })
                .setNegativeButton("CANCEL", DrawableIds.secondaryButton, new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onButtonClick(Dialog dialog) {
                        SoundPlayer.getInstance(CreateCustomTable.this).play(SoundPlayer.clickSound);
                        if (!CreateCustomTable.this.isFinishing() && dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                })
                .show();
    }

    /**
     * Shown only from onClick when a saved game exists and can be resumed; NEW GAME discards it
     * and starts this table, RESUME relaunches the saved game.
     */
    private void showResumeDialog() {
        new DialogBuilder(this, "Alert")
                .setMessage("Would you like to Resume your previously unfinished game.")
                .setPositiveButton("NEW GAME", DrawableIds.primaryButton, new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onButtonClick(Dialog dialog) {
                        SoundPlayer.getInstance(CreateCustomTable.this).play(SoundPlayer.clickSound);
                        if (!CreateCustomTable.this.isFinishing() && dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        // The coin check comes after the dismiss, so the coin dialog replaces this
                        // one; returning here leaves every game singleton untouched.
                        if (GamePreferences.getCoins() < bootValue) {
                            showNotEnoughCoinsDialog();
                            return;
                        }

                        // Same guard as onClick: with a live, unfinished PlayingActivity the press
                        // does nothing beyond the dismiss above.
                        if (PlayingActivity.getInstance() == null || PlayingActivity.getInstance().isFinishing()) {
                            // The resets come first and the table values are written after them,
                            // so the fresh session carries this table's boot and size.
                            GameSettings.getInstance().reset();
                            GameSession.getInstance().reset();
                            GameConfig.reset();

                            if (!CreateCustomTable.this.isFinishing() && dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            GameSession.getInstance().totalRounds = tableSize;
                            GameSession.getInstance().bootAmount = bootValue;

                            // The launch type written here is what separates a new game from a
                            // resumed one; the RESUME branch writes the resume type instead.
                            GamePreferences.setLaunchType(GamePreferences.getNewGameType());

                            // nextBoolean sends about half of launches through the interstitial;
                            // both paths build the same intent, the ad path only once its callback
                            // fires.
                            Random random = new Random();
                            if (random.nextBoolean()) {
                                GamePreferences.getInstance().interstitial.show(new BooleanCallback() {
                                    @Override
                                    public void onResult(boolean success) {
                                        super.onResult(success);
                                        Intent playingIntent = new Intent(CreateCustomTable.this, PlayingActivity.class);
                                        // RESUME false with CURRENT_ROUND 1 starts a new game at
                                        // round one, and the score board is emptied before the
                                        // game starts.
                                        playingIntent.putExtra("RESUME", false);
                                        playingIntent.putExtra("CURRENT_ROUND", 1);
                                        GameConfig.scoreBoard.clear();
                                        CreateCustomTable.this.startActivity(playingIntent);
                                        // Finishing here keeps back navigation from the game from
                                        // landing on this picker.
                                        CreateCustomTable.this.finish();
                                        CreateCustomTable.this.overridePendingTransition(AttrIds.gameEnter, AttrIds.gameExit);
                                    }
                                });
                            } else {
                                Intent playingIntent = new Intent(CreateCustomTable.this, PlayingActivity.class);
                                playingIntent.putExtra("RESUME", false);
                                playingIntent.putExtra("CURRENT_ROUND", 1);
                                GameConfig.scoreBoard.clear();
                                CreateCustomTable.this.startActivity(playingIntent);
                                CreateCustomTable.this.finish();
                                CreateCustomTable.this.overridePendingTransition(AttrIds.gameEnter, AttrIds.gameExit);
                            }
                        }
                    }
                })
                .setNegativeButton("RESUME", DrawableIds.primaryButton, new DialogBuilder.DialogButtonListener() {
                    // Sound, dismiss and launch all sit inside the guard, so with a live
                    // PlayingActivity the press is silent and the dialog stays open.
                    @Override
                    public void onButtonClick(Dialog dialog) {
                        if (PlayingActivity.getInstance() == null || PlayingActivity.getInstance().isFinishing()) {
                            SoundPlayer.getInstance(CreateCustomTable.this).play(SoundPlayer.clickSound);
                            GameSettings.getInstance().reset();
                            GameSession.getInstance().reset();
                            GameConfig.reset();

                            if (!CreateCustomTable.this.isFinishing() && dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            // The resume type, with RESUME true and no CURRENT_ROUND extra, leaves
                            // PlayingActivity to restore the saved game rather than start at round
                            // one.
                            GamePreferences.setLaunchType(GamePreferences.getResumeType());

                            Random random = new Random();
                            if (random.nextBoolean()) {
                                GamePreferences.getInstance().interstitial.show(new BooleanCallback() {
                                    @Override
                                    public void onResult(boolean success) {
                                        super.onResult(success);
                                        Intent playingIntent = new Intent(CreateCustomTable.this, PlayingActivity.class);
                                        playingIntent.putExtra("RESUME", true);
                                        CreateCustomTable.this.startActivity(playingIntent);
                                        CreateCustomTable.this.finish();
                                        CreateCustomTable.this.overridePendingTransition(AttrIds.gameEnter, AttrIds.gameExit);
                                    }
                                });
                            } else {
                                Intent playingIntent = new Intent(CreateCustomTable.this, PlayingActivity.class);
                                playingIntent.putExtra("RESUME", true);
                                CreateCustomTable.this.startActivity(playingIntent);
                                CreateCustomTable.this.finish();
                                CreateCustomTable.this.overridePendingTransition(AttrIds.gameEnter, AttrIds.gameExit);
                            }
                        }
                    }
                })
                .setCloseListener(new DialogBuilder.DialogButtonListener() {
                    // Closing only dismisses: the saved game and all singletons stay as they were.
                    @Override
                    public void onButtonClick(Dialog dialog) {
                        SoundPlayer.getInstance(CreateCustomTable.this).play(SoundPlayer.clickSound);
                        if (!CreateCustomTable.this.isFinishing() && dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                })
                .show();
    }

    /**
     * Every size is a design value scaled from the short side, and dependent sizes keep their
     * design ratios; this runs in onCreate before the first layout pass, so the params changed in
     * place take effect without requestLayout.
     */
    private void adjustLayoutParams() {
        int scaledValue = scaleByWidth(305);

        FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) findViewById(ViewIds.dialogFrame).getLayoutParams();
        // Keeps the 555:305 design ratio: on a 720-pixel short side the height is 610 and the
        // width 610*555/305 = 1110.
        bgParams.width = scaledValue * 555 / 305;
        bgParams.height = scaledValue;

        LinearLayout.LayoutParams headingLayoutParams = (LinearLayout.LayoutParams) findViewById(ViewIds.headerLayout).getLayoutParams();
        headingLayoutParams.height = scaleByWidth(60);

        int closeSize = scaleByWidth(45);
        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) backButton.getLayoutParams();
        closeParams.height = closeSize;
        closeParams.width = closeSize;
        // The margin is a third of the button size: 720 gives closeSize 90 and a right margin of
        // 30.
        closeParams.rightMargin = closeSize * 15 / 45;

        int padding = scaleByWidth(15);
        LinearLayout.LayoutParams bootLayoutParams = (LinearLayout.LayoutParams) findViewById(ViewIds.contentLayout).getLayoutParams();
        bootLayoutParams.setMargins(padding, padding, padding, padding);

        int textHeight = scaleByWidth(30);
        LinearLayout.LayoutParams bootTextParams = (LinearLayout.LayoutParams) bootValueView.getLayoutParams();
        // Width is six times height and the top margin half of it: 720 gives height 60, width 360,
        // margin 30.
        bootTextParams.width = textHeight * 180 / 30;
        bootTextParams.height = textHeight;
        bootTextParams.topMargin = textHeight * 15 / 30;

        LinearLayout.LayoutParams tableTypeParams = (LinearLayout.LayoutParams) findViewById(ViewIds.tableTypeLayout).getLayoutParams();
        tableTypeParams.topMargin = scaleByWidth(15);

        RadioGroup.LayoutParams radioThreeParams = (RadioGroup.LayoutParams) radioThree.getLayoutParams();
        radioThreeParams.leftMargin = scaleByWidth(10);

        RadioGroup.LayoutParams radioSixParams = (RadioGroup.LayoutParams) radioSix.getLayoutParams();
        radioSixParams.leftMargin = scaleByWidth(10);

        RadioGroup.LayoutParams radioNineParams = (RadioGroup.LayoutParams) radioNine.getLayoutParams();
        radioNineParams.leftMargin = scaleByWidth(10);

        int buttonHeight = scaleByWidth(70);
        LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) startButton.getLayoutParams();
        // 720 gives height 140, width 140*150/70 = 300 and top margin 20; multiplying before
        // dividing keeps integer truncation to one step.
        buttonLayoutParams.width = buttonHeight * 150 / 70;
        buttonLayoutParams.height = buttonHeight;
        buttonLayoutParams.topMargin = buttonHeight * 10 / 70;
    }

    /**
     * The click sound plays for every click, even when start ends up doing nothing.
     */
    @Override
    public void onClick(View view) {
        SoundPlayer.getInstance(this).play(SoundPlayer.clickSound);
        if (view == backButton) {
            finish();
            overridePendingTransition(0, AttrIds.closeExit);
        } else if (view == startButton) {
            // Stops a second game from starting while a PlayingActivity is alive; start is then
            // silent apart from the sound.
            if (PlayingActivity.getInstance() == null || PlayingActivity.getInstance().isFinishing()) {
                // When a resumable save exists the coin check is left to the dialog's NEW GAME
                // button, since resuming needs no boot.
                if (GamePreferences.hasSavedGame() && GamePreferences.canResume()) {
                    showResumeDialog();
                } else {
                    if (GamePreferences.getCoins() < bootValue) {
                        showNotEnoughCoinsDialog();
                        return;
                    }

                    // Resets happen only after the coin check passes, so a refused start leaves
                    // the current settings and session intact.
                    GameSettings.getInstance().reset();
                    GameSession.getInstance().reset();
                    GameConfig.reset();

                    GameSession.getInstance().totalRounds = tableSize;
                    GameSession.getInstance().bootAmount = bootValue;

                    GamePreferences.setLaunchType(GamePreferences.getNewGameType());

                    Random random = new Random();
                    if (random.nextBoolean()) {
                        GamePreferences.getInstance().interstitial.show(new BooleanCallback() {
                            @Override
                            public void onResult(boolean success) {
                                super.onResult(success);
                                Intent playingIntent = new Intent(CreateCustomTable.this, PlayingActivity.class);
                                playingIntent.putExtra("RESUME", false);
                                playingIntent.putExtra("CURRENT_ROUND", 1);
                                CreateCustomTable.this.startActivity(playingIntent);
                                CreateCustomTable.this.finish();
                                CreateCustomTable.this.overridePendingTransition(AttrIds.gameEnter, AttrIds.gameExit);
                            }
                        });
                    } else {
                        // The no-ad branch builds the same intent as the ad callback, using this
                        // directly because it is not inside an anonymous class.
                        Intent playingIntent = new Intent(this, PlayingActivity.class);
                        playingIntent.putExtra("RESUME", false);
                        playingIntent.putExtra("CURRENT_ROUND", 1);
                        startActivity(playingIntent);
                        finish();
                        overridePendingTransition(AttrIds.gameEnter, AttrIds.gameExit);
                    }
                }
            }
        }
    }

    /**
     * The layout is inflated and sized only when no restart is under way.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already run the same check; returning here stops initViews from
        // touching views that were never inflated.
        if (restartIfPidChanged()) {
            return;
        }
        setContentView(LayoutIds.createCustomTable);
        this.initViews();
        adjustLayoutParams();
    }

    /**
     * super.onResume runs the check first; once that call has finished the activity, this second
     * call just returns true without opening another splash.
     */
    @Override
    protected void onResume() {
        super.onResume();
        restartIfPidChanged();
    }
}
