/*
 * Pages through recorded tricks: each page is inflated from the trick layout, and bindPage lays
 * out three card views and fills them from one RoundData in the list. Keys 0, 1 and 2 of the
 * round's map select the user, left and right views, and the seat equal to getPoints is tinted
 * with the trick-winner color. Each bind also writes the page count into the given label.
 */
package cards;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.welneto.doteenpanchplus.MyBaseClassActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import table.CardLayout;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public class CardPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Holds RoundData items, read by position and never changed here.
     */
    private ArrayList roundList;
    private TextView countLabel;

    public CardPagerAdapter(Context context, TextView textView, ArrayList arrayList) {
        this.context = context;
        this.roundList = arrayList;
        this.countLabel = textView;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView((View) obj);
    }

    @Override
    public int getCount() {
        return this.roundList.size();
    }

    @Override
    public int getItemPosition(Object obj) {
        // -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged every page is destroyed
        // and rebuilt from the list.
        return -2;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        ViewGroup page = (ViewGroup) inflater.inflate(LayoutIds.trickPage, viewGroup, false);
        viewGroup.addView(page);
        bindPage(i, page);
        return page;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    // Sizes the trick area and shows the cards of the round at position i.
    private void bindPage(int i, ViewGroup viewGroup) {
        int containerHeight = MyBaseClassActivity.scaleByWidth(140);
        FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) viewGroup
                .findViewById(ViewIds.trickContainer).getLayoutParams();
        // Keeps the 220:140 shape: a height of 140 gives width 220, and 70 gives 110.
        containerParams.width = (containerHeight * 220) / 140;
        containerParams.height = containerHeight;
        ImageView[] cardViews = new ImageView[3];
        cardViews[2] = (ImageView) viewGroup.findViewById(ViewIds.rightCard);
        cardViews[2].setRotation(45.0f);
        int cardHeight = MyBaseClassActivity.scaleByWidth(78);
        FrameLayout.LayoutParams rightParams = (FrameLayout.LayoutParams) cardViews[2].getLayoutParams();
        // Cards keep a 58:78 shape with integer division; at cardHeight 78 the width is 58, the
        // side margins are plus and minus 30, the side top margin is 10 and the user top margin is
        // 50, while a height of 100 gives width 74.
        int cardWidth = (cardHeight * 58) / 78;
        rightParams.width = cardWidth;
        rightParams.height = cardHeight;
        rightParams.leftMargin = (cardHeight * 30) / 78;
        int sideTopMargin = (cardHeight * 10) / 78;
        rightParams.topMargin = sideTopMargin;
        cardViews[1] = (ImageView) viewGroup.findViewById(ViewIds.leftCard);
        cardViews[1].setRotation(-45.0f);
        FrameLayout.LayoutParams leftParams = (FrameLayout.LayoutParams) cardViews[1].getLayoutParams();
        leftParams.width = cardWidth;
        leftParams.height = cardHeight;
        leftParams.leftMargin = (cardHeight * -30) / 78;
        leftParams.topMargin = sideTopMargin;
        cardViews[0] = (ImageView) viewGroup.findViewById(ViewIds.userCard);
        FrameLayout.LayoutParams userParams = (FrameLayout.LayoutParams) cardViews[0].getLayoutParams();
        userParams.width = cardWidth;
        userParams.height = cardHeight;
        userParams.topMargin = (cardHeight * 50) / 78;
        // The LinkedHashMap copy keeps the source map's iteration order; each card is brought to
        // front in that order, so the last one ends on top. A key outside 0 to 2 would overrun
        // cardViews.
        Map cardsBySeat = new LinkedHashMap(((RoundData) this.roundList.get(i)).getCardsByPosition());
        int highlightedSeat = ((RoundData) this.roundList.get(i)).getPoints();
        for (Integer seat : (Set<Integer>) cardsBySeat.keySet()) {
            cardViews[seat.intValue()].setImageResource(CardLayout.getCardImageResource((Card) cardsBySeat.get(seat)));
            cardViews[seat.intValue()].bringToFront();
            if (seat.intValue() == highlightedSeat) {
                // MULTIPLY darkens the card image by the tint rather than replacing it.
                cardViews[seat.intValue()].setColorFilter(this.context.getResources().getColor(LayoutIds.trickWinnerTint),
                        PorterDuff.Mode.MULTIPLY);
            }
        }
        // Shows the total number of rounds, not this page's position.
        this.countLabel.setText(String.valueOf(getCount()));
    }
}
