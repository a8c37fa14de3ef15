package app.resources;

/**
 * Type byte 0x0f: 0x7f0f0000 is 2131689472.
 */
public abstract class MenuIds {
  /**
   * Entry 0x0000 adds nothing, so the value is the type base itself.
   */
  public static int menu7f0f0000 = 2131689472;
}
