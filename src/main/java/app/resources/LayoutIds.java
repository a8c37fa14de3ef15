/*
 * Collects resource ids in three blocks under one class. The first holds plain literals, the
 * second holds literals built on a single documented base, and the third reads R when the class
 * initialises. The named block mixes resource kinds, so the class name does not say what each
 * field holds; the R reference on each line does. All fields are public, static and not final, so
 * every use is a live field read and any reassignment is shared by all callers.
 */
package app.resources;

import com.welneto.doteenpanchplus.R;

/**
 * Abstract with only static members, so it is used purely through the class name.
 */
public abstract class LayoutIds {
    /**
     * These literals have no base or formula shown, so each keeps exactly the number written,
     * whatever R holds.
     */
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
     * Same scheme as the view table, with type byte 0x0d. 0x7f0d0000 is 2131558400, so every value
     * below is 2131558400 plus the entry number taken from the name. The fields are static and not
     * final, so callers read them at run time instead of having the numbers folded in by javac.
     *
     * Worked number: entry 0x0053 is 83, and 2131558400 + 83 = 2131558483.
     */
    public static int layout7f0d0053 = 2131558483;
    public static int layout7f0d0054 = 2131558484;
    /**
     * layout0055 and layout7f0d0055 share an ending but hold different numbers, 2131099733 and
     * 2131558485. The name suffix alone does not identify a field.
     */
    public static int layout7f0d0055 = 2131558485;
    /**
     * The entries are not in numeric order: 0x0053 to 0x0055 and 0x0091 to 0x009a come before
     * 0x001c. This does not matter, because each field is read by name.
     */
    public static int layout7f0d0091 = 2131558545;
    public static int layout7f0d0092 = 2131558546;
    public static int layout7f0d0093 = 2131558547;
    public static int layout7f0d0094 = 2131558548;
    public static int layout7f0d0095 = 2131558549;
    public static int layout7f0d0099 = 2131558553;
    public static int layout7f0d009a = 2131558554;
    /**
     * 0x001c is 28, and 2131558400 + 28 = 2131558428. A new entry in this block is computed the
     * same way.
     */
    public static int layout7f0d001c = 2131558428;
    public static int layout7f0d001d = 2131558429;
    public static int layout7f0d0023 = 2131558435;
    public static int layout7f0d0027 = 2131558439;
    public static int layout7f0d0028 = 2131558440;
    public static int layout7f0d0029 = 2131558441;
    public static int layout7f0d002a = 2131558442;
    public static int layout7f0d002b = 2131558443;
    public static int layout7f0d002c = 2131558444;
    public static int layout7f0d002d = 2131558445;
    public static int layout7f0d002e = 2131558446;
    public static int layout7f0d002f = 2131558447;
    public static int layout7f0d0043 = 2131558467;
    public static int layout7f0d0044 = 2131558468;
    public static int layout7f0d0045 = 2131558469;
    public static int layout7f0d0046 = 2131558470;
    public static int layout7f0d0047 = 2131558471;
    public static int layout7f0d0048 = 2131558472;
    public static int layout7f0d0049 = 2131558473;
    public static int layout7f0d004a = 2131558474;
    public static int layout7f0d004b = 2131558475;
    /**
     * The numbers jump from 2131558475 to 2131558478 because 0x004c and 0x004d have no field here.
     */
    public static int layout7f0d004e = 2131558478;
    public static int layout7f0d004f = 2131558479;
    public static int layout7f0d0050 = 2131558480;
    public static int layout7f0d0051 = 2131558481;
    public static int layout7f0d0052 = 2131558482;

    /**
     * Names the callers use, with values from R. gainTextColor, lossTextColor, trickWinnerTint,
     * layoutIdC and layoutIdG are read as colours and layoutIdM as a drawable, so they hold those
     * resources.
     */
    public static int activityPlaying = R.layout.activity_playing;
    public static int activity_score_board_multiplayer = R.layout.activity_score_board_multiplayer;
    public static int cardPagerItem = R.layout.card_pager_item;
    public static int gainTextColor = R.color.gainTextColor;
    /**
     * help_layout and the six help_page layouts are separate fields, numbered 1 to 6 only in their
     * names. Nothing here groups them, so a further page needs its own field.
     */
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
    /**
     * From here the named fields start a second alphabetical run at achievementItem. The split
     * changes nothing, since each field stands alone and is read by name.
     */
    public static int achievementItem = R.layout.achievement_item;
    public static int activityAchievement = R.layout.activity_achievement;
    public static int activitySpinner = R.layout.activity_spinner;
    public static int activityUserProfile = R.layout.activity_user_profile;
    public static int activity_coin_market = R.layout.activity_coin_market;
    public static int avatarItem = R.layout.avatar_item;
    public static int createCustomTable = R.layout.create_custom_table;
    public static int dialogRoundResults = R.layout.dialog_round_results;
    public static int item_coin_market = R.layout.item_coin_market;
    public static int remainingCardsDialog = R.layout.remaining_cards_dialog;
    /**
     * rowRoundResult and dialogRoundResults read different R.layout entries, so they hold two
     * separate layout ids.
     */
    public static int rowRoundResult = R.layout.row_round_result;
}
