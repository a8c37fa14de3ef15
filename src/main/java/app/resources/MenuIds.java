package app.resources;

import com.welneto.doteenpanchplus.R;

/**
 * Type byte 0x0f: 0x7f0f0000 is 2131689472.
 */
public abstract class MenuIds {
  /**
   * Entry 0x0000 adds nothing, so the value is the type base itself.
   */
  public static int menu7f0f0000 = 2131689472;

  /**
   * Names the callers use. Both are the app icon, a mipmap resource from R.
   */
  public static int appIcon = R.mipmap.app_icon;
  public static int app_icon = R.mipmap.app_icon;
}
