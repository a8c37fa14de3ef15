/*
 * Feeds a ViewPager with one page per ExchangeSlots entry in cardSets. Each page is inflated fresh
 * and sized from screen width through scaleByWidth. Its three seat slots then show the cards that
 * entry maps by seat, with the selected seat tinted. Because getItemPosition returns
 * POSITION_NONE, notifyDataSetChanged makes the pager rebuild every page, and each rebuilt page
 * refreshes the count label.
 */
package app.pages;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import app.resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import table.CardLayout;
import com.welneto.doteenpanchplus.MyBaseClassActivity;
import session.GameSession;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class CardPagerAdapter extends PagerAdapter {

    private Context context;
    private TextView countLabel;
    private ArrayList cardSets;

    public CardPagerAdapter(Context context, TextView countLabel, ArrayList cardSets) {
        this.context=context;
        this.cardSets=cardSets;
        this.countLabel=countLabel;
    }

    private void layoutCardViews(int index, ViewGroup parent){

        // Both sizes come from fixed base values scaled by screen width; the slot sizes and
        // margins below keep the 78 base proportions, e.g. slotHeight 78 gives width 58, left
        // margin 30 and top margin 10.
        int cardHeight = MyBaseClassActivity.scaleByWidth(140);
        int slotHeight = MyBaseClassActivity.scaleByWidth(78);

        //ExchangeCardSlot - Start
        View exchangeSlot = parent.findViewById(ViewIds.exchangeCardSlot);
        ViewGroup.LayoutParams layoutParams2=exchangeSlot.getLayoutParams();
        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams)layoutParams2;
        // Keeps a 220:140 width-to-height ratio, so a cardHeight of 140 gives a 220-wide exchange
        // slot.
        frameLayoutParams.width = cardHeight*220/140;
        frameLayoutParams.height = cardHeight;
        //ExchangeCardSlot - End

        ImageView[] slotImages = new ImageView[3];

        // Player Card Slot - Start
        slotImages[GameSession.SEAT_LEFT] = parent.findViewById(ViewIds.leftSlotCard);
        ImageView LeftSlot=slotImages[GameSession.SEAT_LEFT];
        LeftSlot.setRotation(45);
        ViewGroup.LayoutParams layoutParams= LeftSlot.getLayoutParams();
        frameLayoutParams = (FrameLayout.LayoutParams)layoutParams;
        frameLayoutParams.width = slotHeight*58/78;
        frameLayoutParams.height = slotHeight;
        frameLayoutParams.leftMargin=slotHeight*30/78;
        frameLayoutParams.topMargin=slotHeight*10/78;

        // Right Card
        slotImages[GameSession.SEAT_RIGHT] = parent.findViewById(ViewIds.rightSlotCard);
        ImageView RightSlot=slotImages[GameSession.SEAT_RIGHT];
        RightSlot.setRotation(-45);
        ViewGroup.LayoutParams layoutParams3= RightSlot.getLayoutParams();
        frameLayoutParams = (FrameLayout.LayoutParams)layoutParams3;
        frameLayoutParams.width = slotHeight*58/78;
        frameLayoutParams.height = slotHeight;
        // Integer math on a negative factor mirrors the left slot's offset, e.g. slotHeight 78
        // gives a left margin of -30.
        frameLayoutParams.leftMargin=slotHeight*-30/78;
        frameLayoutParams.topMargin=slotHeight*10/78;

        // Top Card
        slotImages[GameSession.SEAT_TOP] = parent.findViewById(ViewIds.topSlotCard);
        ImageView TopSlot=slotImages[GameSession.SEAT_TOP];
        ViewGroup.LayoutParams layoutParams1= TopSlot.getLayoutParams();
        frameLayoutParams = (FrameLayout.LayoutParams)layoutParams1;
        frameLayoutParams.width = slotHeight*58/78;
        frameLayoutParams.height = slotHeight;
        frameLayoutParams.topMargin=slotHeight*50/78;

        // Each map key is a seat index used directly into slotImages, so a key outside 0..2
        // throws; the LinkedHashMap copy keeps the source map's iteration order.
        Map<Integer, Card> cardMap = new LinkedHashMap<>(((ExchangeSlots)cardSets.get(index)).getCardsBySeat());

        int selectedIndex=((ExchangeSlots)cardSets.get(index)).getSelectedIndex();

        for (Integer key : cardMap.keySet()) {

            slotImages[key].setImageResource(CardLayout.getCardImageResource(cardMap.get(key)));
            slotImages[key].bringToFront();

            // Only the selected seat gets the multiply tint; the other slots start untinted
            // because every page is freshly inflated.
            if(key==selectedIndex) {
                slotImages[key].setColorFilter(context.getResources().getColor(ColorIds.selectedCardTint), PorterDuff.Mode.MULTIPLY);
            }

        }

        // Shows the total page count, set again each time any page is laid out.
        countLabel.setText(String.valueOf(getCount()));
    }


    @Override
    public int getCount() {
        return cardSets.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ViewGroup item = (ViewGroup) LayoutInflater.from(this.context).inflate(LayoutIds.cardPagerItem, container, false);

        // The inflated view itself is the page key: isViewFromObject compares by identity and
        // destroyItem removes that same view.
        container.addView(item);

        layoutCardViews(position, item);

        return item;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Marking every page stale makes notifyDataSetChanged destroy and re-instantiate all pages
        // rather than keep old ones.
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

}
