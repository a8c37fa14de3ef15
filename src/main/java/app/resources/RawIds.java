/*
 * Holds seven raw resource ids as int literals in static fields; the class is abstract, so it is
 * only read statically.
 */
package app.resources;

public abstract class RawIds {
  public static int raw7f110000 = 2131820544;
  public static int raw7f110001 = 2131820545;
  public static int raw7f110002 = 2131820546;
  public static int raw7f110003 = 2131820547;
  public static int raw7f110008 = 2131820552;
  public static int raw7f11000a = 2131820554;
  public static int raw7f11000c = 2131820556;
}
