package app.resources;

import com.welneto.doteenpanchplus.R;

/**
 * These static fields are not final, so they are not compile-time constants; callers read them at
 * run time.
 */
public abstract class LayoutIds {
    public static int layout0003 = 2131099651;
    public static int layout002d = 2131099693;
    public static int layout0040 = 2131099712;
    public static int layout0045 = 2131099717;
    public static int layout0047 = 2131099719;
    public static int layout0049 = 2131099721;
    public static int layout004a = 2131099722;
    public static int layout004b = 2131099723;
    public static int layout004c = 2131099724;
    public static int layout004d = 2131099725;
    public static int layout004e = 2131099726;
    public static int layout0055 = 2131099733;
    public static int layout0096 = 2131099798;

    /**
     * Names the callers use, with values from R. gainTextColor, lossTextColor, trickWinnerTint,
     * layoutIdC and layoutIdG are read as colours and layoutIdM as a drawable, so they hold those
     * resources.
     */
    public static int activityPlaying = R.layout.activity_playing;
    public static int activity_score_board_multiplayer = R.layout.activity_score_board_multiplayer;
    public static int cardPagerItem = R.layout.card_pager_item;
    public static int gainTextColor = R.color.gainTextColor;
    public static int help_layout = R.layout.help_layout;
    public static int help_page1_layout = R.layout.help_page1_layout;
    public static int help_page2_layout = R.layout.help_page2_layout;
    public static int help_page3_layout = R.layout.help_page3_layout;
    public static int help_page4_layout = R.layout.help_page4_layout;
    public static int help_page5_layout = R.layout.help_page5_layout;
    public static int help_page6_layout = R.layout.help_page6_layout;
    public static int layoutIdC = R.color.layoutIdC;
    public static int layoutIdG = R.color.layoutIdG;
    public static int layoutIdM = R.drawable.layout_id_m;
    public static int lossTextColor = R.color.lossTextColor;
    public static int scorecard = R.layout.scorecard;
    public static int trickPage = R.layout.trick_page;
    public static int trickWinnerTint = R.color.trickWinnerTint;
    public static int trumpDialog = R.layout.trump_dialog;
}
