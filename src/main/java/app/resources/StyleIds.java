/*
 * Exposes style resource ids as static int fields of an abstract class: five fixed literals, and
 * five named fields copied from R when the class initializes; none are final.
 */
package app.resources;

import com.welneto.doteenpanchplus.R;

public abstract class StyleIds {
  public static int style7f13012b = 2131951915;
  public static int style7f1301a2 = 2131952034;
  public static int style7f130287 = 2131952263;
  public static int style7f130288 = 2131952264;
  public static int style7f1302fc = 2131952380;

  /**
   * Names the callers use, with values from R.
   */
  public static int dialogAnimation = R.style.dialogAnimation;
  public static int dialogTheme = R.style.dialogTheme;
  public static int fullScreenDialog = R.style.fullScreenDialog;
  public static int windowStyle = R.style.windowStyle;
  public static int alertTheme = R.style.alertTheme;
}
