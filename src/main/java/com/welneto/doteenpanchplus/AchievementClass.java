/*
 * Shows either permanent achievements or daily quests, chosen by the "isAchievements" intent
 * extra, with one row per goal holding progress, a coin reward and a claim button. onCreate sets
 * the title and sizes the fixed panels. After a 150 ms delay it builds the rows from parallel
 * arrays read from GamePreferences. A button is enabled only when its progress is at least 100 and
 * the goal is unclaimed. Claiming adds the reward to the coin balance, stores the claimed flag
 * through markClaimed under the same index, and shows a reward dialog. The close button raises
 * Dashboard.pendingRewardAd and finishes the screen.
 */
package com.welneto.doteenpanchplus;

import common.AppFonts;
import common.SoundPlayer;

import dialogs.DialogBuilder;

import app.resources.AttrIds;
import app.resources.DrawableIds;
import app.resources.ViewIds;
import app.resources.LayoutIds;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import utility.GamePreferences;

public class AchievementClass extends MyBaseClassActivity {

    /**
     * Sizes the fixed parts of the screen from scaleByWidth values and fixed ratios, so
     * proportions hold across screen widths.
     */
    private void  setupLayout()
    {
        // The panel width comes from its height at a 570:320 ratio. Multiplying before dividing
        // keeps integer precision, e.g. a scaled height of 640 gives 640*570/320 = 1140.
        int panelHeight=scaleByWidth(320);
        (( LinearLayout.LayoutParams) findViewById(ViewIds.panel).getLayoutParams()).height=panelHeight;
        (( LinearLayout.LayoutParams) findViewById(ViewIds.panel).getLayoutParams()).width=(int)(panelHeight*570/320);

        int headerHeight=scaleByWidth(60);
        (( LinearLayout.LayoutParams) findViewById(ViewIds.header).getLayoutParams()).height=headerHeight;

        //close button
        int fortyFiveDp=scaleByWidth(45);
        (( FrameLayout.LayoutParams) findViewById(ViewIds.closeButton).getLayoutParams()).height=fortyFiveDp;
        (( FrameLayout.LayoutParams) findViewById(ViewIds.closeButton).getLayoutParams()).width=fortyFiveDp;
        (( FrameLayout.LayoutParams) findViewById(ViewIds.closeButton).getLayoutParams()).rightMargin=(int)(fortyFiveDp*15/45);

        // The content frame uses a 535:234 width-to-height ratio, with the scaled 5-unit padding
        // applied on every side.
        int fivePx=scaleByWidth(5);
        int dp234px=scaleByWidth(234);
        (( FrameLayout.LayoutParams) findViewById(ViewIds.contentFrame).getLayoutParams()).width=(int)(dp234px*535/234);
        (( FrameLayout.LayoutParams) findViewById(ViewIds.contentFrame).getLayoutParams()).height=dp234px;
        findViewById(ViewIds.contentFrame).setPadding(fivePx,fivePx,fivePx,fivePx);


        // The close handler raises the static Dashboard.pendingRewardAd flag and plays the click
        // sound. It then finishes with no enter animation and AttrIds.exitAnimation as the exit
        // animation.
        findViewById(ViewIds.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Dashboard.pendingRewardAd=true;
                SoundPlayer.getInstance(getApplicationContext()).playSound(SoundPlayer.clickSound);
                finish();
                overridePendingTransition(0,AttrIds.exitAnimation);
            }
        });
    }
    /**
     * Turns a row index into the matching claimed flag in GamePreferences. The order must match
     * the arrays in populateItems, because the claim button's tag is that array index. Indexes
     * outside 0-11 for achievements, or 0-4 for daily quests, set nothing.
     */
    private void markClaimed(boolean isAchievements, int position) {
        Log.d("Achievements","setClaimedData: "+isAchievements+"   "+position);
        if (isAchievements) {
            if (position == 0) {
                GamePreferences.setFirstWinClaimed(true);
            } else if (position == 1) {
                GamePreferences.setThreeRowClaimed(true);
            } else if (position == 2) {
                GamePreferences.setFiveRowClaimed(true);
            } else if (position == 3) {
                GamePreferences.setTenRowClaimed(true);
            } else if (position == 4) {
                GamePreferences.setThreeRoundWinsClaimed(true);
            } else if (position == 5) {
                GamePreferences.setSixRoundWinsClaimed(true);
            } else if (position == 6) {
                GamePreferences.setNineRoundWinsClaimed(true);
            } else if (position == 7) {
                GamePreferences.setLevel7Claimed(true);
            } else if (position == 8) {
                GamePreferences.setLevel25Claimed(true);
            } else if (position == 9) {
                GamePreferences.setLevel50Claimed(true);
            } else if (position == 10) {
                GamePreferences.setWatchVideoClaimed(true);
            } else if (position == 11) {
                GamePreferences.setRemoveAdsClaimed(true);
            }
        } else {
            if (position == 0) {
                GamePreferences.setDailyThreeRoundWinsClaimed(true);
            } else if (position == 1) {
                GamePreferences.setDailySixRoundWinsClaimed(true);
            } else if (position == 2) {
                GamePreferences.setDailyNineRoundWinsClaimed(true);
            } else if (position == 3) {
                GamePreferences.setDailyWatchVideoClaimed(true);
            } else if (position == 4) {
                GamePreferences.setDailySpinClaimed(true);
            }
        }
    }
    /**
     * Builds one row per goal from five parallel arrays: titles, descriptions, rewards, progress
     * percentages and claimed flags. All of them must have the same length and order, and that
     * order must match markClaimed.
     */
    private void populateItems(boolean isAchievements) {
        String[] items,description;
        long[] price;
        float[] status;
        boolean[] completed;
        if (isAchievements)
        {
            items=new String[]{"Welcome to 2-3-5","Three Game Row","Five Game Row","Ten Game Row","3 Round Games Won","6 Round Games Won","9 Round Games Won","Reach Level 7","Reach Level 25","Reach Level 50","Watch Video","Remove Ads"};
            // The streak entries divide their progress by the streak length (3, 5, 10) so they
            // read out of 1. The round-win and video entries read out of 100.
            description=new String[]{"Win a Game.(Completed "+ GamePreferences.getFirstWinProgress()+" of "+1+")","Win Three Game Row.(Completed "+GamePreferences.getThreeRowProgress()/3+" of "+1+")","Win Five Game Row.(Completed "+GamePreferences.getFiveRowProgress()/5+" of "+1+")","Win ten game row.(Completed "+GamePreferences.getTenRowProgress()/10+" of "+1+")", "(Completed "+ GamePreferences.getThreeRoundWinsProgress()+" of "+100+")","(Completed "+GamePreferences.getSixRoundWinsProgress()+" of "+100+")","(Completed "+GamePreferences.getNineRoundWinsProgress()+" of "+100+")","(Completed "+GamePreferences.getLevel7Progress()+" of "+1+")","(Completed "+GamePreferences.getLevel25Progress()+" of "+1+")","(Completed "+GamePreferences.getLevel50Progress()+" of "+1+")","(Completed "+GamePreferences.getWatchVideoProgress()+" of "+100+")","(Completed "+GamePreferences.getRemoveAdsProgress()+" of "+1+")"};
            // Coins added to the balance when the matching row is claimed.
            price=new long[]{200,1000,2500,10000,50000,50000,50000,7000,25000,50000,25000,5000};
            // Each entry is scaled so that reaching its goal gives 100. Single goals multiply by
            // 100, streaks divide by their length first, and the round-win and video counts are
            // used as they are, so those reach 100 only at a count of 100.
            status= new float[]{GamePreferences.getFirstWinProgress()*100,GamePreferences.getThreeRowProgress()/3*100,GamePreferences.getFiveRowProgress()/5*100,GamePreferences.getTenRowProgress()/10*100, GamePreferences.getThreeRoundWinsProgress(),GamePreferences.getSixRoundWinsProgress(),GamePreferences.getNineRoundWinsProgress(),GamePreferences.getLevel7Progress()*100,GamePreferences.getLevel25Progress()*100,GamePreferences.getLevel50Progress()*100,GamePreferences.getWatchVideoProgress(),GamePreferences.getRemoveAdsProgress()*100};
            completed=new boolean[]{GamePreferences.isFirstWinClaimed(), GamePreferences.isThreeRowClaimed(), GamePreferences.isFiveRowClaimed(), GamePreferences.isTenRowClaimed(), GamePreferences.isThreeRoundWinsClaimed(),GamePreferences.isSixRoundWinsClaimed(), GamePreferences.isNineRoundWinsClaimed(), GamePreferences.isLevel7Claimed(),GamePreferences.isLevel25Claimed(), GamePreferences.isLevel50Claimed(), GamePreferences.isWatchVideoClaimed(),GamePreferences.isRemoveAdsClaimed()};

        }
        else
        {
            items=new String[]{"3 Round Games Won","6 Round Games Won","9 Round Games Won","Watch Video","Spin the wheel"};
            // The daily targets shown are 5 for the three round-win goals and 10 for video and
            // spin.
            description=new String[]{"(Completed "+ GamePreferences.getDailyThreeRoundWinsProgress()+" of "+5+")","(Completed "+GamePreferences.getDailySixRoundWinsProgress()+" of "+5+")","(Completed "+GamePreferences.getDailyNineRoundWinsProgress()+" of "+5+")", "(Completed "+GamePreferences.getDailyWatchVideoProgress()+" of "+10+")", "(Completed "+GamePreferences.getDailySpinProgress()+" of "+10+")"};
            price= new long[]{1000,1000,1000,500,500};
            // Goals of 5 are scaled by 20 and goals of 10 by 10. For example, 5 daily round wins
            // give 5*20 = 100, which makes that quest claimable.
            status= new float[]{GamePreferences.getDailyThreeRoundWinsProgress()*20,GamePreferences.getDailySixRoundWinsProgress()*20,GamePreferences.getDailyNineRoundWinsProgress()*20, GamePreferences.getDailyWatchVideoProgress()*10,GamePreferences.getDailySpinProgress()*10};
            completed=new boolean[]{GamePreferences.isDailyThreeRoundWinsClaimed(), GamePreferences.isDailySixRoundWinsClaimed(), GamePreferences.isDailyNineRoundWinsClaimed(), GamePreferences.isDailyWatchVideoClaimed(),GamePreferences.isDailySpinClaimed()};
        }
        // Rows are appended without clearing this container, so each call adds a full set of rows.
        LinearLayout mainLayout = findViewById(ViewIds.itemContainer);
        LinearLayout layout;
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        for (int i = 0; i < items.length; i++) {
            // With a null root the row's top-level layout attributes are not applied. The casts
            // below assume each sized child sits directly inside a LinearLayout in the row layout.
            layout = (LinearLayout) inflater.inflate(LayoutIds.achievementItem, null, false);
            Button claim = (Button) layout.findViewById(ViewIds.claimButton);
            ProgressBar progressBar = (ProgressBar) layout.findViewById(ViewIds.progressBar);

            // The icon is square at the scaled 40 units, with a left margin of one eighth of that,
            // e.g. 80 gives a margin of 10.
            int dp40=scaleByWidth(40);
            (( LinearLayout.LayoutParams) layout.findViewById(ViewIds.itemIcon).getLayoutParams()).height=dp40;
            (( LinearLayout.LayoutParams) layout.findViewById(ViewIds.itemIcon).getLayoutParams()).width=dp40;
            (( LinearLayout.LayoutParams) layout.findViewById(ViewIds.itemIcon).getLayoutParams()).leftMargin=(int)(dp40*5/40);

            (( LinearLayout.LayoutParams) progressBar.getLayoutParams()).height=scaleByWidth(10);
            ((LinearLayout.LayoutParams) layout.findViewById(ViewIds.infoColumn).getLayoutParams()).width=scaleByHeight(70);

            (( LinearLayout.LayoutParams) layout.findViewById(ViewIds.coinIcon).getLayoutParams()).height=scaleByWidth(18);
            (( LinearLayout.LayoutParams) layout.findViewById(ViewIds.coinIcon).getLayoutParams()).width=scaleByWidth(18);

            // The claim button keeps an 89:25 width-to-height ratio, with a left margin of 5/25 of
            // its height.
            int dp25=scaleByWidth(25);
            (( LinearLayout.LayoutParams) claim.getLayoutParams()).height=dp25;
            (( LinearLayout.LayoutParams) claim.getLayoutParams()).width=(int)(dp25*89/25);
            (( LinearLayout.LayoutParams) claim.getLayoutParams()).leftMargin=(int)(dp25*5/25);

            TextView label = (TextView) layout.findViewById(ViewIds.itemTitle);
            label.setTypeface(AppFonts.typeface);
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleByWidth(14));
            label.setText(items[i].toUpperCase());

            TextView labelSub = (TextView) layout.findViewById(ViewIds.itemDescription);
            labelSub.setTypeface(AppFonts.typeface);
            labelSub.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleByWidth(12));
            labelSub.setText(description[i]);

            // The bar gets the progress truncated to int, but the unrounded float decides
            // claimability below. For example, 99.9 shows as 99 and stays locked.
            float progress = status[i];
            Log.d("Quest","setItemLayout: "+progress);
            progressBar.setProgress((int) progress);

            TextView coins = (TextView) layout.findViewById(ViewIds.rewardText);
            coins.setTypeface(AppFonts.typeface);
            coins.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleByWidth(15));
            coins.setText(AppFonts.format(price[i]));
            boolean claimed = completed[i];
            // The tag holds the row index, so the click handler reads the index back from the view
            // to find its reward and claimed flag.
            claim.setTag(i);
            // There are three states. A claimed row stays disabled whatever its progress, an
            // unclaimed row at 100 or more is enabled, and any other row is locked.
            if (claimed) {
                claim.setClickable(false);
                claim.setEnabled(false);
                claim.setBackgroundResource(DrawableIds.claimedBackground);
            } else {
                if (progress >= 100) {
                    claim.setEnabled(true);
                    claim.setClickable(true);
                    claim.setBackgroundResource(DrawableIds.claimableBackground);
                } else {
                    claim.setEnabled(false);
                    claim.setClickable(false);
                    claim.setBackgroundResource(DrawableIds.lockedBackground);
                }
            }
            // Plays the click sound and then the reward sound, pays the reward, and stores the
            // claimed flag. It then disables this button, so the same row can't pay out twice
            // while the screen is open.
            claim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.getInstance(AchievementClass.this).playSound(SoundPlayer.clickSound);
                    int pos = (int) v.getTag();
                    SoundPlayer.getInstance(getApplicationContext()).playSound(SoundPlayer.rewardSound);
                    // The new balance is the stored balance plus this row's reward, e.g. 1200 +
                    // 200 = 1400.
                    GamePreferences.setCoins(GamePreferences.getCoins() + price[pos]);
                    // isAchievements selects which set of flags the index refers to, matching the
                    // arrays that built this row.
                    markClaimed(isAchievements, pos);
                    claim.setClickable(false);
                    claim.setEnabled(false);
                    claim.setBackgroundResource(DrawableIds.claimedBackground);
                    // The dialog repeats the amount just added, taken from the same price entry.
                    new DialogBuilder(AchievementClass.this,"REWARD")
                            .setMessage("Congratulations! "+price[pos]+" Coins Added in your account")
                            .setPositiveButton("OK", DrawableIds.dialogButtonBackground, new DialogBuilder.DialogButtonListener() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    // Dismisses only while the activity is not finishing and the
                                    // dialog is still showing.
                                    if (!isFinishing())
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                }
                            })
                            .show();


                }
            });
          // Rows appear in array order, which is also the index order used by markClaimed.
          mainLayout.addView(layout);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the inherited restartIfPidChanged returns true, the rest of setup is skipped.
        if(restartIfPidChanged())
            return;
        setContentView(LayoutIds.activityAchievement);

        TextView title = findViewById(ViewIds.screenTitle);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleByWidth(20));
        title.setTypeface(AppFonts.typeface);
        Intent intent=getIntent();
        // A missing extra defaults to true, which shows the achievements list.
        boolean isAchievements=intent.getBooleanExtra("isAchievements",true);
        if (isAchievements)
            title.setText("Achievements".toUpperCase());
        else
            title.setText("Daily Quests".toUpperCase());

        // Panel sizes are set before the rows are built, and the close handler is attached here.
        setupLayout();
        // The Handler is created on the thread running onCreate, so rows are built there 150 ms
        // after setup. The Runnable captures isAchievements for populateItems.
        new Handler().postDelayed(new Runnable() {
            @Override

            public void run() {
                populateItems(isAchievements);
            }
        }, 150);
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Repeats the same check on every resume; nothing else runs here.
        if(restartIfPidChanged())
            return;

    }
}
