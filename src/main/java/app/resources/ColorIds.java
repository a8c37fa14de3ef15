/*
 * Exposes color resource ids from R as static fields; ColumnViews passes them to getColor when it
 * styles a seat's texts.
 */
package app.resources;

import com.welneto.doteenpanchplus.R;

public abstract class ColorIds {
    /**
     * Names the callers use, with values from R.
     */
    public static int coinsText = R.color.coinsText;
    public static int dimmedCard = R.color.dimmedCard;
    public static int highlight = R.color.highlight;
    public static int playerText = R.color.playerText;
    public static int selectedCardTint = R.color.selectedCardTint;
}
