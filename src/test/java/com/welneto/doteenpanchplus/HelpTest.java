/*
 * Tests the Help screen opened from the dashboard button through SpinnerTest's open and dashboard
 * helpers. Swiping visits each of the six pages and wraps back to the first, and at every stop
 * assertPage checks the pager's position, the title and which page dot is lit. It then checks how
 * far the last card of each row on the cards page is shifted, and that the close button finishes
 * the screen.
 */
package com.welneto.doteenpanchplus;

import static com.welneto.doteenpanchplus.SpinnerTest.dashboard;
import static com.welneto.doteenpanchplus.SpinnerTest.idle;
import static com.welneto.doteenpanchplus.SpinnerTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowView;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    /**
     * The index in this array is the page number, because assertPage reads TITLES[page], so the
     * order must match the pager's page order.
     */
    private static final String[] TITLES = {"About Game", "Cards in Game", "Player in Game", "Setting Trump",
            "Game Play", "Withdraw and Return"};
    private static final int[] DOTS = {R.id.pageDotId0, R.id.pageDotId1, R.id.pageDotId2, R.id.pageDotId3,
            R.id.pageDotId4, R.id.pageDotId5};

    private static void assertPage(Help help, int page) {
        assertEquals(page, ((ViewPager) help.findViewById(R.id.pagerId)).getCurrentItem());
        assertEquals(TITLES[page], ((TextView) help.findViewById(R.id.titleTextId)).getText().toString());
        for (int dot = 0; dot < DOTS.length; dot++) {
            // The Robolectric shadow of the background drawable reports the resource id it was
            // inflated from, so selected and unselected dots can be told apart without comparing
            // images.
            int drawable = shadowOf(help.findViewById(DOTS[dot]).getBackground()).getCreatedFromResId();
            assertEquals(dot == page ? R.drawable.dot_selected : R.drawable.dot_unselected, drawable);
        }
    }

    @Test
    public void swipesThroughTheSixRulePagesAndCloses() {
        Help help = open(dashboard(), R.id.help_button, Help.class);
        ViewPager pager = help.findViewById(R.id.pagerId);
        assertEquals(6, pager.getAdapter().getCount());
        assertPage(help, 0);
        // The last step goes from page 5 back to 0, which checks that the title and dots also
        // follow a backward move.
        for (int page : new int[] {1, 2, 3, 4, 5, 0}) {
            pager.setCurrentItem(page);
            idle(1);
            assertPage(help, page);
        }
        // The cards page fans each row's cards 8 design units apart, scaled once.
        int[] lastCards = {R.id.cardImageH, R.id.cardImageP, R.id.cardImageW, R.id.cardImageAD};
        for (int row = 0; row < 4; row++) {
            int leftMargin = ((FrameLayout.LayoutParams) help.findViewById(lastCards[row]).getLayoutParams()).leftMargin;
            // The first two rows fan seven gaps to their last card and the other two fan six, so
            // for row 0 the expected margin is scaleByWidth(8 × 7 = 56) and for row 2 it is
            // scaleByWidth(48).
            assertEquals(MyBaseClassActivity.scaleByWidth(8 * (row < 2 ? 7 : 6)), leftMargin);
        }
        ShadowView.clickOn(help.findViewById(R.id.closeButtonId));
        assertTrue(help.isFinishing());
    }
}
