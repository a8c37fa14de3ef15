/*
 * Serves as a lookup table of ids that other code reads by name; apart from field initialisation,
 * nothing here runs. The hex-named fields hold literal numbers fixed when written. The named block
 * holds R.drawable ids, copied when the class is first initialised. Because no field is final,
 * javac does not fold these values into callers. Each use reads the field itself, so an assignment
 * made anywhere is seen by every later read.
 */
package app.resources;

import com.welneto.doteenpanchplus.R;

/**
 * Abstract and holding only static members, so it is used through the class name alone, and its
 * state is shared by every caller.
 */
public abstract class DrawableIds {
    /**
     * The literal fields come in pairs that alternate between two name runs, 0078 to 01b4 and 01fd
     * to 0272, with drawable01fc placed last. Within each run the numbers rise in declaration
     * order. Lookup is by field name, so declaration order has no effect on which value a caller
     * gets.
     */
    public static int drawable0078 = 2131230840;
    public static int drawable01fd = 2131231229;
    public static int drawable0079 = 2131230841;
    public static int drawable01fe = 2131231230;
    public static int drawable007a = 2131230842;
    public static int drawable01ff = 2131231231;
    public static int drawable0082 = 2131230850;
    public static int drawable0200 = 2131231232;
    public static int drawable00ad = 2131230893;
    public static int drawable0211 = 2131231249;
    public static int drawable00dd = 2131230941;
    public static int drawable0212 = 2131231250;
    public static int drawable00de = 2131230942;
    public static int drawable0213 = 2131231251;
    public static int drawable00f8 = 2131230968;
    public static int drawable0214 = 2131231252;
    public static int drawable00f9 = 2131230969;
    public static int drawable0215 = 2131231253;
    public static int drawable00fa = 2131230970;
    public static int drawable0216 = 2131231254;
    public static int drawable00fb = 2131230971;
    public static int drawable0217 = 2131231255;
    public static int drawable00fc = 2131230972;
    public static int drawable0218 = 2131231256;
    public static int drawable00fd = 2131230973;
    public static int drawable0219 = 2131231257;
    public static int drawable00fe = 2131230974;
    public static int drawable021a = 2131231258;
    public static int drawable0101 = 2131230977;
    public static int drawable021b = 2131231259;
    public static int drawable0102 = 2131230978;
    public static int drawable021c = 2131231260;
    public static int drawable010d = 2131230989;
    public static int drawable021d = 2131231261;
    public static int drawable0119 = 2131231001;
    public static int drawable021e = 2131231262;
    public static int drawable011d = 2131231005;
    public static int drawable022a = 2131231274;
    public static int drawable0148 = 2131231048;
    public static int drawable022b = 2131231275;
    public static int drawable0151 = 2131231057;
    public static int drawable022c = 2131231276;
    public static int drawable0153 = 2131231059;
    public static int drawable0242 = 2131231298;
    public static int drawable0154 = 2131231060;
    public static int drawable0243 = 2131231299;
    public static int drawable0155 = 2131231061;
    public static int drawable0246 = 2131231302;
    public static int drawable0156 = 2131231062;
    public static int drawable0258 = 2131231320;
    public static int drawable0157 = 2131231063;
    public static int drawable0259 = 2131231321;
    public static int drawable0158 = 2131231064;
    public static int drawable025a = 2131231322;
    public static int drawable0159 = 2131231065;
    public static int drawable025b = 2131231323;
    public static int drawable015b = 2131231067;
    public static int drawable025c = 2131231324;
    public static int drawable015f = 2131231071;
    public static int drawable025d = 2131231325;
    public static int drawable0186 = 2131231110;
    public static int drawable025e = 2131231326;
    public static int drawable0187 = 2131231111;
    public static int drawable025f = 2131231327;
    public static int drawable0188 = 2131231112;
    public static int drawable0260 = 2131231328;
    public static int drawable0189 = 2131231113;
    public static int drawable0261 = 2131231329;
    public static int drawable018a = 2131231114;
    public static int drawable0262 = 2131231330;
    public static int drawable018b = 2131231115;
    public static int drawable0263 = 2131231331;
    public static int drawable018c = 2131231116;
    public static int drawable0264 = 2131231332;
    public static int drawable018d = 2131231117;
    public static int drawable0265 = 2131231333;
    public static int drawable018e = 2131231118;
    public static int drawable0266 = 2131231334;
    public static int drawable018f = 2131231119;
    public static int drawable0267 = 2131231335;
    public static int drawable0190 = 2131231120;
    public static int drawable0268 = 2131231336;
    public static int drawable0191 = 2131231121;
    public static int drawable0269 = 2131231337;
    public static int drawable0192 = 2131231122;
    public static int drawable026a = 2131231338;
    public static int drawable0193 = 2131231123;
    public static int drawable026b = 2131231339;
    public static int drawable0194 = 2131231124;
    public static int drawable026c = 2131231340;
    public static int drawable0195 = 2131231125;
    public static int drawable026d = 2131231341;
    public static int drawable0196 = 2131231126;
    public static int drawable026e = 2131231342;
    public static int drawable0197 = 2131231127;
    public static int drawable026f = 2131231343;
    public static int drawable0198 = 2131231128;
    public static int drawable0270 = 2131231344;
    public static int drawable01b3 = 2131231155;
    public static int drawable0272 = 2131231346;
    public static int drawable01b4 = 2131231156;
    /**
     * Sits outside the alternating pairs. Its number, 2131231228, is one below drawable01fd's
     * 2131231229, so it falls just ahead of the second run.
     */
    public static int drawable01fc = 2131231228;

    /**
     * Names the callers use, with values from R.
     */
    public static int buttonBackground = R.drawable.button_background;
    /**
     * Each named field is assigned from R.drawable once, in declaration order, while this class
     * initialises. After that it holds its own int copy, which can be reassigned without affecting
     * R.
     */
    public static int buyButtonBg = R.drawable.buy_button_bg;
    public static int cancelButtonBg = R.drawable.cancel_button_bg;
    public static int cardBack = R.drawable.card_back;
    public static int cardStack = R.drawable.card_stack;
    public static int claimableBackground = R.drawable.claimable_background;
    public static int claimedBackground = R.drawable.claimed_background;
    public static int coinCollectReady = R.drawable.coin_collect_ready;
    /**
     * colorBlack, colorBlue, colorGreen and colorRed read R.drawable, not R.color, so they name
     * drawable resources even though their names suggest colours.
     */
    public static int colorBlack = R.drawable.color_black;
    public static int colorBlue = R.drawable.color_blue;
    public static int colorGreen = R.drawable.color_green;
    public static int colorRed = R.drawable.color_red;
    public static int dialogButton = R.drawable.dialog_button;
    public static int dialogButtonBackground = R.drawable.dialog_button_background;
    /**
     * Reads the same R.drawable.dialog_button entry as dialogButton, so both names start with one
     * id. Reassigning either one leaves the other unchanged.
     */
    public static int dialog_button = R.drawable.dialog_button;
    public static int dotSelected = R.drawable.dot_selected;
    public static int dotUnselected = R.drawable.dot_unselected;
    /**
     * The three drawCard fields are independent fields, not an array, each reading its own
     * R.drawable entry. Any first, second and third order among them exists only in their names.
     */
    public static int drawCardFirst = R.drawable.draw_card_first;
    public static int drawCardSecond = R.drawable.draw_card_second;
    public static int drawCardThird = R.drawable.draw_card_third;
    public static int flightImage = R.drawable.flight_image;
    public static int lockedBackground = R.drawable.locked_background;
    public static int nextButtonPressed = R.drawable.next_button_pressed;
    public static int p0 = R.drawable.p0;
    public static int primaryButton = R.drawable.primary_button;
    public static int pulseRing = R.drawable.pulse_ring;
    public static int retro_bg = R.drawable.retro_bg;
    public static int robotAvatar = R.drawable.robot_avatar;
    public static int secondaryButton = R.drawable.secondary_button;
    public static int selectButtonBg = R.drawable.select_button_bg;
    public static int selectedFrame = R.drawable.selected_frame;
    /**
     * spinButtonActive and spinButtonInactive read two different R.drawable entries, so they hold
     * two separate ids that a caller can switch between.
     */
    public static int spinButtonActive = R.drawable.spin_button_active;
    public static int spinButtonInactive = R.drawable.spin_button_inactive;
    /**
     * The four suitIcon fields here and the four trump fields below use the same suffix letters C,
     * F, K and L. Each field reads its own R.drawable entry, so the two sets line up letter by
     * letter.
     */
    public static int suitIconC = R.drawable.suit_icon_c;
    public static int suitIconF = R.drawable.suit_icon_f;
    public static int suitIconK = R.drawable.suit_icon_k;
    public static int suitIconL = R.drawable.suit_icon_l;
    public static int trumpC = R.drawable.trump_c;
    public static int trumpF = R.drawable.trump_f;
    public static int trumpK = R.drawable.trump_k;
    public static int trumpL = R.drawable.trump_l;
    /**
     * Like the others, this field is only an int taken from R.drawable. Nothing in this class
     * tells an animated drawable apart from a still one.
     */
    public static int wheelGlowAnimation = R.drawable.wheel_glow_animation;
}
