/*
 * Exposes animation resource ids from R as static fields under the names the callers use, so
 * callers reach them through this class.
 */
package app.resources;

import com.welneto.doteenpanchplus.R;

public abstract class AnimIds {
    /**
     * Names the callers use, with values from R.
     */
    public static int dialogEnter = R.anim.dialog_enter;
    public static int exit_anim = R.anim.exit_anim;
    public static int fadeIn = R.anim.fade_in;
    public static int fadeOut = R.anim.fade_out;
    public static int profileEnter = R.anim.profile_enter;
    public static int slide_out_bottom = R.anim.slide_out_bottom;
}
