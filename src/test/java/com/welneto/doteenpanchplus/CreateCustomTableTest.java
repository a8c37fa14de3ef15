/*
 * Drives the custom table screen, opened from Dashboard's local-game button, through its boot
 * slider, rounds radio buttons and start button. The table helper sets both choices, presses start
 * and idles, so whatever follows (PlayingActivity starting, a question about a saved game, or a
 * store offer) can be read from the started intents and the latest dialog. Coins and saved-game
 * flags in GamePreferences are set first, since they decide which path start takes.
 */
package com.welneto.doteenpanchplus;

import static com.welneto.doteenpanchplus.SpinnerTest.dashboard;
import static com.welneto.doteenpanchplus.SpinnerTest.idle;
import static com.welneto.doteenpanchplus.SpinnerTest.open;
import static com.welneto.doteenpanchplus.SpinnerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import cards.GameSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import utility.GamePreferences;

@RunWith(RobolectricTestRunner.class)
public class CreateCustomTableTest {

    /**
     * The slider progress is an index into the boot list, not an amount; index 2 shows as 500 in
     * the first test, and one second of idle after start lets any delayed step run before the
     * caller checks.
     */
    private static CreateCustomTable table(Dashboard dashboard, int bootIndex, int roundsRadio) {
        CreateCustomTable table = open(dashboard, R.id.buttonLocalDash, CreateCustomTable.class);
        ((SeekBar) table.findViewById(R.id.bootSeekBar)).setProgress(bootIndex);
        ShadowView.clickOn(table.findViewById(roundsRadio));
        ShadowView.clickOn(table.findViewById(R.id.startButton));
        idle(1);
        return table;
    }

    @Test
    public void startsPlayingWithTheChosenBootAndRounds() {
        Dashboard dashboard = dashboard();
        GamePreferences.setGameSaved(false);
        GamePreferences.setCoins(1000);
        CreateCustomTable table = table(dashboard, 2, R.id.radioNine);
        assertEquals("Boot Value : 500", ((TextView) table.findViewById(R.id.bootValueText)).getText().toString());
        Intent playing = shadowOf(table).getNextStartedActivity();
        assertEquals(PlayingActivity.class.getName(), playing.getComponent().getClassName());
        // A fresh game: RESUME false and round 1, with the session taking boot 500 and 9 rounds,
        // and the table finishing once play starts.
        assertFalse(playing.getBooleanExtra("RESUME", true));
        assertEquals(1, playing.getIntExtra("CURRENT_ROUND", 0));
        assertEquals(500, GameSession.getInstance().bootAmount);
        assertEquals(9, GameSession.getInstance().totalRounds);
        assertTrue(table.isFinishing());
    }

    @Test
    public void resumesASavedGame() {
        Dashboard dashboard = dashboard();
        GamePreferences.setGameSaved(true);
        GamePreferences.setGameRunning(true);
        CreateCustomTable table = table(dashboard, 0, R.id.radioThree);
        // With a saved, running game a dialog asks first; its negative button resumes, so
        // PlayingActivity starts with RESUME true.
        ShadowView.clickOn(ShadowDialog.getLatestDialog().findViewById(R.id.dialogNegativeButton));
        idle(1);
        Intent playing = shadowOf(table).getNextStartedActivity();
        assertEquals(PlayingActivity.class.getName(), playing.getComponent().getClassName());
        assertTrue(playing.getBooleanExtra("RESUME", false));
    }

    @Test
    public void tooFewCoinsForTheBootGoesToTheStoreInstead() {
        Dashboard dashboard = dashboard();
        GamePreferences.setGameSaved(false);
        GamePreferences.setCoins(200);
        CreateCustomTable table = table(dashboard, 1, R.id.radioThree);
        // Every intent the table started is drained and none may be PlayingActivity, since 200
        // coins are too few for the boot at index 1.
        for (Intent started; (started = shadowOf(table).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(started.getComponent()).contains("PlayingActivity"));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Lack Of Coins?", text(dialog, R.id.dialogTitle));
        ShadowView.clickOn(dialog.findViewById(R.id.dialogPositiveButton));
        // The positive button of the low-coins dialog opens the store, and the table is not
        // finished.
        assertEquals(CoinMarketNew.class.getName(), shadowOf(table).getNextStartedActivity().getComponent().getClassName());
        assertFalse(table.isFinishing());
    }
}
