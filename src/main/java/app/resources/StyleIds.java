package app.resources;

/**
 * Type byte 0x13: base 0x7f130000 is 2131951616.
 */
public abstract class StyleIds {
  /**
   * Entry 0x012b is 299, so 2131951616 + 299 = 2131951915.
   */
  public static int style7f13012b = 2131951915;
  public static int style7f1301a2 = 2131952034;
  public static int style7f130287 = 2131952263;
  public static int style7f130288 = 2131952264;
  public static int style7f1302fc = 2131952380;
}
