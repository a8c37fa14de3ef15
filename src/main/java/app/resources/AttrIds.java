/*
 * Holds int ids in public static fields that callers read by name. The first block stores fixed
 * numeric literals, while the named block copies its values from the generated R class when this
 * class is initialised, so only the named block follows R. No field is final, so an assignment
 * anywhere changes what every later reader gets.
 */
package app.resources;

import com.welneto.doteenpanchplus.R;

public abstract class AttrIds {
    public static int attr001a = 2130771994;
    public static int attr0021 = 2130772001;
    public static int attr0024 = 2130772004;
    public static int attr0025 = 2130772005;
    public static int attr0032 = 2130772018;
    public static int attr0036 = 2130772022;
    public static int attr0037 = 2130772023;

    /**
     * Names the callers use. They are passed as animations, so each holds an anim resource from R.
     */
    public static int activity_exit = R.anim.activity_exit;
    public static int attrIdF = R.anim.attr_id_f;
    public static int closeExit = R.anim.close_exit;
    public static int collectPulse = R.anim.collect_pulse;
    public static int enterTransition = R.anim.enter_transition;
    public static int exitAnim = R.anim.exit_anim;
    public static int exitAnimation = R.anim.exit_animation;
    public static int exitTransition = R.anim.exit_transition;
    public static int gameEnter = R.anim.game_enter;
    public static int gameExit = R.anim.game_exit;
    public static int marketEnter = R.anim.market_enter;
    public static int winnerGlow = R.anim.winner_glow;
}
