/*
 * Exposes string resource ids as static int fields of an abstract class, in two groups: fields set
 * to fixed int literals, and named fields copied from the R class when this class is initialized.
 * None of the fields is final, so any code can reassign one, and every later reader then gets the
 * new id.
 */
package app.resources;

import com.welneto.doteenpanchplus.R;

/**
 * Abstract and without methods, so it serves only as a holder of static fields.
 */
public abstract class StringIds {
  /**
   * These literal ids stay as written even if R changes, unlike the named fields below, which read
   * R at class load.
   */
  public static int string7f1200c6 = 2131886278;
  public static int string7f1200c7 = 2131886279;
  public static int string7f1200c9 = 2131886281;
  public static int string7f1200ca = 2131886282;
  public static int string7f1200cb = 2131886283;
  public static int string7f1200cc = 2131886284;
  public static int string7f1200cd = 2131886285;
  public static int string7f1200ce = 2131886286;
  public static int string7f1200cf = 2131886287;
  public static int string7f1200d1 = 2131886289;
  public static int string7f1200d2 = 2131886290;
  public static int string7f1200d3 = 2131886291;
  public static int string7f1200d4 = 2131886292;
  public static int string7f120172 = 2131886450;
  public static int string7f120000 = 2131886080;
  public static int string7f120001 = 2131886081;
  public static int string7f120007 = 2131886087;
  public static int string7f120008 = 2131886088;
  public static int string7f120009 = 2131886089;
  public static int string7f12000a = 2131886090;
  public static int string7f12000b = 2131886091;
  public static int string7f12001b = 2131886107;
  public static int string7f12001d = 2131886109;
  public static int string7f12001f = 2131886111;
  public static int string7f120025 = 2131886117;
  public static int string7f12003e = 2131886142;
  public static int string7f120043 = 2131886147;
  public static int string7f120045 = 2131886149;
  public static int string7f120051 = 2131886161;
  public static int string7f120053 = 2131886163;
  public static int string7f12005a = 2131886170;
  public static int string7f12005b = 2131886171;
  public static int string7f12007a = 2131886202;
  public static int string7f12007d = 2131886205;
  public static int string7f1200a4 = 2131886244;
  public static int string7f1200c0 = 2131886272;
  public static int string7f1200c2 = 2131886274;
  public static int string7f1200c3 = 2131886275;
  public static int string7f1200c4 = 2131886276;
  public static int string7f1200c5 = 2131886277;

  /**
   * Names the callers use, with values from R.
   */
  public static int bt_rate = R.string.bt_rate;
  /**
   * Each named field is copied from R once, when this class is initialized, and keeps that value
   * unless some code assigns it.
   */
  public static int chip_pack_suffix = R.string.chip_pack_suffix;
  public static int enterNameMessage = R.string.enterNameMessage;
  public static int message_purchase_acknowledged = R.string.message_purchase_acknowledged;
  public static int message_purchase_canceled = R.string.message_purchase_canceled;
  public static int message_purchase_completed = R.string.message_purchase_completed;
  public static int message_purchase_updated = R.string.message_purchase_updated;
  /**
   * noInternet and no_internet_purchase are separate R entries, so either can be changed without
   * touching the other.
   */
  public static int noInternet = R.string.noInternet;
  public static int no_internet_purchase = R.string.no_internet_purchase;
  /**
   * The six page titles are separate fields, not an array, so a caller cannot index them by page
   * number and must name each one.
   */
  public static int pageTitle1 = R.string.pageTitle1;
  public static int pageTitle2 = R.string.pageTitle2;
  public static int pageTitle3 = R.string.pageTitle3;
  public static int pageTitle4 = R.string.pageTitle4;
  public static int pageTitle5 = R.string.pageTitle5;
  public static int pageTitle6 = R.string.pageTitle6;
  public static int purchase_unavailable = R.string.purchase_unavailable;
  /**
   * rateMessage and rate_message are distinct R entries despite the similar names, and they may
   * hold different ids.
   */
  public static int rateMessage = R.string.rateMessage;
  public static int rateTitle = R.string.rateTitle;
  public static int rate_message = R.string.rate_message;
  /**
   * The spin dialog uses four separate ids: message, title and the two answer labels.
   */
  public static int spinDialogMessage = R.string.spinDialogMessage;
  public static int spinDialogNo = R.string.spinDialogNo;
  public static int spinDialogTitle = R.string.spinDialogTitle;
  public static int spinDialogYes = R.string.spinDialogYes;
  public static int title_purchase = R.string.title_purchase;
  public static int title_purchase_canceled = R.string.title_purchase_canceled;
  public static int title_purchase_updated = R.string.title_purchase_updated;
}
