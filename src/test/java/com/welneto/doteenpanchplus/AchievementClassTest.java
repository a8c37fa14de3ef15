/*
 * Drives the quest and achievement screen opened from Dashboard, using SpinnerTest's helpers to
 * start the dashboard, open a screen from a button and read dialog text. Progress and claimed
 * flags are written to GamePreferences before the screen opens, since its rows are built from
 * them; each row has a description and a CLAIM button, reached by index in itemContainer. The same
 * activity shows five daily quests or twelve achievements depending on which dashboard button
 * opened it, and a claim adds coins once and disables its button.
 */
package com.welneto.doteenpanchplus;

import static com.welneto.doteenpanchplus.SpinnerTest.dashboard;
import static com.welneto.doteenpanchplus.SpinnerTest.open;
import static com.welneto.doteenpanchplus.SpinnerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import utility.GamePreferences;

@RunWith(RobolectricTestRunner.class)
public class AchievementClassTest {

    private static View row(AchievementClass screen, int index) {
        // Rows are the container's children in display order, so index 0 is the first row shown;
        // an index past the end gives null and the caller's findViewById then fails.
        return ((LinearLayout) screen.findViewById(R.id.itemContainer)).getChildAt(index);
    }

    private static String description(AchievementClass screen, int index) {
        return ((TextView) row(screen, index).findViewById(R.id.itemDescription)).getText().toString();
    }

    @Test
    public void finishedDailyQuestsPayTheirRewardOnce() {
        Dashboard dashboard = dashboard();
        // Progress as the game and the wheel write it.
        GamePreferences.setWinsThree(5);
        GamePreferences.setWinsSix(4);
        GamePreferences.setSpinCount(10);
        GamePreferences.setDailyThreeRoundWinsClaimed(false);
        GamePreferences.setDailySixRoundWinsClaimed(false);
        GamePreferences.setDailySpinClaimed(false);
        // Coins start at 1000 so each reward can be read off the new total.
        GamePreferences.setCoins(1000);
        AchievementClass quests = open(dashboard, R.id.achievementButton, AchievementClass.class);
        assertEquals("DAILY QUESTS", ((TextView) quests.findViewById(R.id.screenTitle)).getText().toString());
        assertEquals(5, ((LinearLayout) quests.findViewById(R.id.itemContainer)).getChildCount());

        // The two claims set the three-round-wins and spin flags; the total rises by 1500 and the
        // last dialog, from the row 4 claim, names 500, so row 0 paid 1000.
        ShadowView.clickOn(row(quests, 0).findViewById(R.id.claimButton));
        ShadowView.clickOn(row(quests, 4).findViewById(R.id.claimButton));
        assertEquals("Congratulations! 500 Coins Added in your account", text(ShadowDialog.getLatestDialog(), R.id.dialogMessage));
        assertEquals(2500, GamePreferences.getCoins());
        assertTrue(GamePreferences.isDailyThreeRoundWinsClaimed() && GamePreferences.isDailySpinClaimed());
        // After a claim its button stays disabled, so a second tap cannot pay again.
        assertFalse(row(quests, 0).findViewById(R.id.claimButton).isEnabled());

        // Four of five wins: not finished, so its CLAIM stays off.
        assertEquals("(Completed 4 of 5)", description(quests, 1));
        assertFalse(row(quests, 1).findViewById(R.id.claimButton).isEnabled());
        assertFalse(GamePreferences.isDailySixRoundWinsClaimed());

        ShadowView.clickOn(quests.findViewById(R.id.closeButton));
        // Closing finishes the screen and raises Dashboard.pendingRewardAd, a static flag left set
        // for the dashboard.
        assertTrue(quests.isFinishing() && Dashboard.pendingRewardAd);
    }

    @Test
    public void finishedAchievementsPayTheirRewardAndUnfinishedOnesCannotBeClaimed() {
        Dashboard dashboard = dashboard();
        GamePreferences.setFirstWinBadge(1);
        GamePreferences.setStreakTwo(3);
        GamePreferences.setLevel7Badge(0);
        GamePreferences.setFirstWinClaimed(false);
        GamePreferences.setThreeRowClaimed(false);
        GamePreferences.setLevel7Claimed(false);
        GamePreferences.setCoins(1000);
        // This button opens the same activity in achievements mode, with twelve rows instead of
        // five.
        AchievementClass goals = open(dashboard, R.id.buttonlayout_unobstructdash, AchievementClass.class);
        assertEquals(12, ((LinearLayout) goals.findViewById(R.id.itemContainer)).getChildCount());

        ShadowView.clickOn(row(goals, 0).findViewById(R.id.claimButton));
        ShadowView.clickOn(row(goals, 1).findViewById(R.id.claimButton));
        // Rows 0 and 1, first win at 1 and three in a row at 3, are both reached and together add
        // 1200 to the 1000 start.
        assertEquals(1000 + 200 + 1000, GamePreferences.getCoins());
        assertTrue(GamePreferences.isFirstWinClaimed() && GamePreferences.isThreeRowClaimed());

        // Level 7 progress 0 shows "(Completed 0 of 1)" with its button disabled, and its claimed
        // flag stays false.
        assertEquals("(Completed 0 of 1)", description(goals, 7));
        assertFalse(row(goals, 7).findViewById(R.id.claimButton).isEnabled());
        assertFalse(GamePreferences.isLevel7Claimed());
    }
}
