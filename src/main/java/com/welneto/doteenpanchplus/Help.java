/*
 * Shows a six-page swipeable help screen for the card game and sizes every view from scaleByWidth
 * values so the layout keeps its proportions on any screen. onCreate sets the help layout and
 * calls setupViews, which attaches HelpPagerAdapter to the ViewPager and sizes the fixed parts:
 * background image, pager, page dots, title and close button. When the pager asks for a page, the
 * adapter inflates the layout named by the HelpPage constant at that position, adds it to the
 * pager, then has configurePage resize that page's views. PageChangeListener keeps the title text
 * and the highlighted dot in step with the selection, using the shared pageTitles and pageDots
 * arrays. The close button plays a click sound and finishes the activity with an exit animation.
 */
package com.welneto.doteenpanchplus;

import common.AppFonts;
import common.SoundPlayer;

import app.resources.AnimIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Activity for the help screen, and its own click listener; onClick acts only on the close button.
 * Its inner adapter and listener read and write this activity's fields and call its findViewById,
 * so both depend on this instance.
 */
public class Help extends MyBaseClassActivity implements View.OnClickListener{

	ViewPager pager;
	PageChangeListener pageChangeListener;
	TextView titleText;
	/**
	 * Text views of pages 0 and 1. configurePage stores them each time those pages are
	 * instantiated, so after a page is rebuilt they point at its latest inflated copy.
	 */
	TextView aboutText;
	TextView aboutSubText;
	TextView cardsText;
	
	/**
	 * Compared by identity in onClick to recognise a close tap.
	 */
	Button closeButton;

	/**
	 * One indicator dot per help page, filled in setupViews. onPageSelected walks the whole array
	 * and indexes it by pager position, so its length has to match getCount.
	 */
	ImageView[] pageDots = new ImageView[6];
	/**
	 * Title for each pager position, read in onPageSelected. It has six entries, one per HelpPage
	 * constant; a seventh page without a seventh title here would throw
	 * ArrayIndexOutOfBoundsException when selected.
	 */
	String[] pageTitles = {
			"About Game",
			"Cards in Game",
			"Player in Game",
			"Setting Trump",
			"Game Play",
			"Withdraw and Return"};	
	
	/**
	 * Must run after setContentView, because every lookup here goes through the activity's content
	 * view. Each element follows one pattern: a design value goes through scaleByWidth, and the
	 * other side is derived from it by a fixed integer ratio, so the element keeps its shape
	 * whatever the scale.
	 */
	private void setupViews() {

		pager = (ViewPager) findViewById(ViewIds.pagerId);
		// The adapter is an inner class, so the pages it builds are sized through this activity's
		// findViewById and getFontSize.
		pager.setAdapter(new HelpPagerAdapter(this));

		int height;
		int width;
		
		// Background image: the height is the scaled 320 and the width keeps a 580:320 ratio. If
		// scaleByWidth(320) returned 640, the width would be 640 * 580 / 320 = 1160. Multiplying
		// before dividing keeps integer rounding to a single step.
		width = MyBaseClassActivity.scaleByWidth(320);
		height = width;
		View image = findViewById(ViewIds.helpImageId);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)image.getLayoutParams();
		layoutParams.width = width * 580 / 320;
		layoutParams.height = height;
		
		// Pager area: a scaled 225 high and 540/225 as wide, the same box each page root gets in
		// configurePage, with a top margin of 20/225 of its height. For a height of 450 that is
		// 1080 wide with a top margin of 40.
		width = MyBaseClassActivity.scaleByWidth(225);
		height = width;
		// Looked up again into a local that shadows the field; both refer to the same view id.
		ViewPager pager = (ViewPager) findViewById(ViewIds.pagerId);
		layoutParams = (FrameLayout.LayoutParams)pager.getLayoutParams();
		layoutParams.width = width * 540 / 225;
		layoutParams.height = height;
		layoutParams.topMargin = width * 20 / 225;

		// Once registered, the listener is called when the selected page changes, updating the
		// title and dots.
		pageChangeListener = new PageChangeListener();
		pager.setOnPageChangeListener(pageChangeListener);

		View pageDotsContainer = findViewById(ViewIds.pageDotsContainerId);
		layoutParams = (FrameLayout.LayoutParams)pageDotsContainer.getLayoutParams();
		// width still holds the scaled 225 from the pager step, so the dot row sits 10/225 of the
		// pager height above the bottom; for 450 that is 20.
		layoutParams.bottomMargin = width * 10 / 225;
		
		pageDots[0] = (ImageView) findViewById(ViewIds.pageDotId0);
		pageDots[1] = (ImageView) findViewById(ViewIds.pageDotId1);
		pageDots[2] = (ImageView) findViewById(ViewIds.pageDotId2);
		pageDots[3] = (ImageView) findViewById(ViewIds.pageDotId3);
		pageDots[4] = (ImageView) findViewById(ViewIds.pageDotId4);
		pageDots[5] = (ImageView) findViewById(ViewIds.pageDotId5);
		
		// Every dot is a scaled 15 square. All dots except the first get a left gap of two thirds
		// of that side, so a 30 px dot gets a 20 px gap and the first dot sits flush at the start
		// of the row.
		width = MyBaseClassActivity.scaleByWidth(15);
		height = width;
		LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams)pageDots[0].getLayoutParams();
		layoutParams2.width = width;
		layoutParams2.height = height;
		layoutParams2 = (LinearLayout.LayoutParams)pageDots[1].getLayoutParams();
		layoutParams2.width = width;
		layoutParams2.height = height;
		layoutParams2.leftMargin = width * 10 / 15;
		layoutParams2 = (LinearLayout.LayoutParams)pageDots[2].getLayoutParams();
		layoutParams2.width = width;
		layoutParams2.height = height;
		layoutParams2.leftMargin = width * 10 / 15;
		layoutParams2 = (LinearLayout.LayoutParams)pageDots[3].getLayoutParams();
		layoutParams2.width = width;
		layoutParams2.height = height;
		layoutParams2.leftMargin = width * 10 / 15;
		layoutParams2 = (LinearLayout.LayoutParams)pageDots[4].getLayoutParams();
		layoutParams2.width = width;
		layoutParams2.height = height;
		layoutParams2.leftMargin = width * 10 / 15;
		layoutParams2 = (LinearLayout.LayoutParams)pageDots[5].getLayoutParams();
		layoutParams2.width = width;
		layoutParams2.height = height;
		layoutParams2.leftMargin = width * 10 / 15;

		titleText = (TextView) findViewById(ViewIds.titleTextId);
		// Font sizes go through getFontSize and are set in pixels, so text scales by the same
		// factor as the layout; 40 becomes scaleByWidth(20).
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(40));
		titleText.setTypeface(AppFonts.gameTypeface);
		
		// Fetches the layout params of the title by id again; it is the same view as titleText,
		// moved down a scaled 20.
		layoutParams = (FrameLayout.LayoutParams)findViewById(ViewIds.titleTextId).getLayoutParams();
		layoutParams.topMargin = MyBaseClassActivity.scaleByWidth(20);
		
		// The activity is registered as the listener, so taps arrive in onClick with this button
		// as the view.
		closeButton = (Button) findViewById(ViewIds.closeButtonId);
		closeButton.setOnClickListener(this);
		
		// Close button is a scaled 40 square, set in from the right by 30/40 and from the top by
		// 12/40 of its side; for a side of 80 that is 60 and 24.
		width = MyBaseClassActivity.scaleByWidth(40);
		height = width;
		layoutParams = (FrameLayout.LayoutParams)closeButton.getLayoutParams();
		layoutParams.height = height;
		layoutParams.width = width;
		layoutParams.rightMargin = width * 30 / 40;
		layoutParams.topMargin = width * 12 / 40;
		
	}

	/**
	 * Halves the design size with integer division before scaling, so odd sizes round down:
	 * getFontSize(25) is scaleByWidth(12), the same as getFontSize(24). Callers pass the result to
	 * setTextSize with COMPLEX_UNIT_PX.
	 */
	public int getFontSize(int fontSize) {
		return MyBaseClassActivity.scaleByWidth(fontSize / 2);
	}

	@Override
	public void onClick(View v) {
		// Any view other than the close button is ignored.
		if (v == closeButton) {
			// The sound is started before finish, through the SoundPlayer instance that
			// getInstance returns for this context.
			SoundPlayer.getInstance(this).play(SoundPlayer.clickSound);
			finish();
			// Called right after finish so the transition applies to this closing: no animation
			// for the screen that comes back, AnimIds.exit_anim for this one leaving.
			overridePendingTransition(0, AnimIds.exit_anim );
		}
	}

	/**
	 * Page catalogue. The order of the constants is the pager order, getCount returns their
	 * number, and instantiateItem picks a constant by position to get the layout to inflate. Each
	 * constant also carries a title string id and a layout id.
	 */
	public enum HelpPage {
		HELP1(StringIds.pageTitle1, LayoutIds.help_page1_layout),
		HELP2(StringIds.pageTitle2, LayoutIds.help_page2_layout),
		HELP3(StringIds.pageTitle3, LayoutIds.help_page3_layout),
		HELP4(StringIds.pageTitle4, LayoutIds.help_page4_layout),
		HELP5(StringIds.pageTitle5, LayoutIds.help_page5_layout),
		HELP6(StringIds.pageTitle6, LayoutIds.help_page6_layout);

		/**
		 * Set once by the constructor for each constant and only read afterwards through the
		 * getters.
		 */
		private int mTitleResId;
		private int mLayoutResId;

		HelpPage(int titleResId, int layoutResId) {
			mTitleResId = titleResId;
			mLayoutResId = layoutResId;
		}

		public int getTitleResId() {
			return mTitleResId;
		}

		public int getLayoutResId() {
			return mLayoutResId;
		}
	}

	/**
	 * Builds help pages on demand for the ViewPager. As a non-static inner class, its bare
	 * findViewById and getFontSize calls go to the enclosing activity, and configurePage writes
	 * the activity's aboutText, aboutSubText and cardsText fields.
	 */
	public class HelpPagerAdapter extends PagerAdapter {
		/**
		 * Used only to get a LayoutInflater for the page layouts.
		 */
		private Context context;

		public HelpPagerAdapter(Context context) {
			this.context = context;
		}

		// Sizes the views of the help page at the given position.
		private void configurePage(int position, ViewGroup layout) {

			// sizeX and sizeY are scratch values; each block sets them before reading them.
			// Lookups on layout search only the new page, while bare findViewById searches the
			// whole activity, which finds the page's views because instantiateItem adds the page
			// to the pager before calling this method.
			int sizeX;
			int sizeY;

			// Page 0: the root is a scaled 225 high and 540/225 as wide, filling the pager box
			// sized in setupViews; a height of 450 gives a width of 450 * 540 / 225 = 1080. It is
			// also centered in its parent.
			if (position == 0) {

				sizeY = MyBaseClassActivity.scaleByWidth(225);
				sizeX = sizeY;

				View aboutPageRoot = findViewById(ViewIds.aboutPageRootId);
				LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams)aboutPageRoot.getLayoutParams();
				layoutParams2.width = sizeX * 540 / 225;
				layoutParams2.height = sizeY;
				layoutParams2.gravity = Gravity.CENTER;
				
				// Both about texts get a scaled 3 of side padding, the game typeface and
				// getFontSize(32), which is scaleByWidth(16).
				aboutText = (TextView) layout.findViewById(ViewIds.aboutTextId);
				aboutText.setPadding(MyBaseClassActivity.scaleByWidth(3), 0, MyBaseClassActivity.scaleByWidth(3), 0);
				aboutText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(32)); 
				aboutText.setTypeface(AppFonts.gameTypeface);

				aboutSubText = (TextView) layout.findViewById(ViewIds.aboutSubTextId);
				aboutSubText.setPadding(MyBaseClassActivity.scaleByWidth(3), 0, MyBaseClassActivity.scaleByWidth(3), 0);
				aboutSubText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(32)); 
				aboutSubText.setTypeface(AppFonts.gameTypeface);
				// Pushes the sub text a scaled 10 below the text above it.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)aboutSubText.getLayoutParams();
				layoutParams.topMargin = MyBaseClassActivity.scaleByWidth(10);

			}

			// A separate if rather than else-if, but a position cannot be both 0 and 1, so at most
			// one branch runs per call.
			if (position == 1) {

				sizeY = MyBaseClassActivity.scaleByWidth(225);
				sizeX = sizeY;
				
				// Page 1 root sized the same way as page 0, without the centering gravity.
				View cardsPageRoot = findViewById(ViewIds.cardsPageRootId);
				LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams)cardsPageRoot.getLayoutParams();
				layoutParams2.width = sizeX * 540 / 225;
				layoutParams2.height = sizeY;

				// Uses a smaller font than page 0, getFontSize(30), and wider side padding, a
				// scaled 7.
				cardsText = (TextView) layout.findViewById(ViewIds.cardsTextId);
				cardsText.setPadding(MyBaseClassActivity.scaleByWidth(7), 0, MyBaseClassActivity.scaleByWidth(7), 0);
				cardsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(30)); 
				cardsText.setTypeface(AppFonts.gameTypeface);

				{
					
					// First of four card groups, each in its own block so its locals can reuse the
					// same names. Every group box is a scaled 90 high and 220/90 as wide; this one
					// sits at the left with a margin of 5/90 of its height. With a height of 180
					// the box is 180 * 220 / 90 = 440 wide and the margin is 10.
					LinearLayout cardsImageRow = (LinearLayout) findViewById(ViewIds.cardsImageRowId);
					sizeX = MyBaseClassActivity.scaleByWidth(90);
					sizeY = sizeX;
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)cardsImageRow.getLayoutParams();
					layoutParams.width = sizeX * 220 / 90;
					layoutParams.height = sizeY;
					layoutParams.leftMargin = sizeX * 5 / 90;
					((LinearLayout.LayoutParams)findViewById(ViewIds.cardsRowSpacerId).getLayoutParams()).height = MyBaseClassActivity.scaleByWidth(25);
					
					// Each group has two labels, each a scaled 25 high and 7 in from the left: the
					// first centered, the second aligned to the start and centered vertically.
					TextView cardsTextLabel = (TextView) findViewById(ViewIds.cardsLabel1Id);
					cardsTextLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(32)); 
					cardsTextLabel.setTypeface(AppFonts.gameTypeface);
					cardsTextLabel.setGravity(Gravity.CENTER);
					layoutParams2 = (LinearLayout.LayoutParams)cardsTextLabel.getLayoutParams();
					layoutParams2.height = MyBaseClassActivity.scaleByWidth(25);
					layoutParams2.leftMargin = MyBaseClassActivity.scaleByWidth(7);
					
					cardsTextLabel = (TextView) findViewById(ViewIds.cardsLabel2Id);
					cardsTextLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(32)); 
					cardsTextLabel.setTypeface(AppFonts.gameTypeface);
					cardsTextLabel.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
					layoutParams2 = (LinearLayout.LayoutParams)cardsTextLabel.getLayoutParams();
					layoutParams2.height = MyBaseClassActivity.scaleByWidth(25);
					layoutParams2.leftMargin = MyBaseClassActivity.scaleByWidth(7);
					
					// The frame holding this group's card images is a scaled 60 high, with margins
					// of a scaled 1 at the sides and 5 at the top.
					FrameLayout cardsFrame = (FrameLayout) findViewById(ViewIds.cardsFrame1Id);
					layoutParams2 = (LinearLayout.LayoutParams)cardsFrame.getLayoutParams();
					layoutParams2.height = MyBaseClassActivity.scaleByWidth(60);
					layoutParams2.leftMargin = MyBaseClassActivity.scaleByWidth(1);
					layoutParams2.rightMargin = MyBaseClassActivity.scaleByWidth(1);
					layoutParams2.topMargin = MyBaseClassActivity.scaleByWidth(5);
					
					// Eight card images for this group, sized and placed by the loop below; the
					// array length and the loop bound of 7 must agree.
					ImageView[] cardImages = new ImageView[8];
					cardImages[0] = (ImageView) findViewById(ViewIds.cardImageA);
					cardImages[1] = (ImageView) findViewById(ViewIds.cardImageB);
					cardImages[2] = (ImageView) findViewById(ViewIds.cardImageC);
					cardImages[3] = (ImageView) findViewById(ViewIds.cardImageD);
					cardImages[4] = (ImageView) findViewById(ViewIds.cardImageE);
					cardImages[5] = (ImageView) findViewById(ViewIds.cardImageF);
					cardImages[6] = (ImageView) findViewById(ViewIds.cardImageG);
					cardImages[7] = (ImageView) findViewById(ViewIds.cardImageH);
					
					// Cards overlap like a fanned hand. Each is a scaled 60 high and 45/60 of that
					// wide, and starts 8 design units after the previous one, so card i gets
					// leftMargin scaleByWidth(8 * i), from 0 up to 56 for eight cards. Each margin
					// is scaled separately, not derived from the first one.
					int marginLeft = 0;
					for (int i = 0; i <= 7; i++) {
						sizeX = MyBaseClassActivity.scaleByWidth(60);
						sizeY = sizeX;
						layoutParams = (FrameLayout.LayoutParams)cardImages[i].getLayoutParams();
						layoutParams.width = sizeX * 45 / 60;
						layoutParams.height = sizeY;
						layoutParams.leftMargin = MyBaseClassActivity.scaleByWidth(marginLeft);
						marginLeft += 8;
					}
					
				}

				{
					
					// Second group: same size as the first, but pushed to the right edge with
					// gravity END and a right margin of 10/90 of its height. It has no top margin,
					// so it shares the top row with the first group.
					LinearLayout cardsRow2 = (LinearLayout) findViewById(ViewIds.cardsRow2Id);
					sizeX = MyBaseClassActivity.scaleByWidth(90);
					sizeY = sizeX;
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)cardsRow2.getLayoutParams();
					layoutParams.width = sizeX * 220 / 90;
					layoutParams.height = sizeY;
					layoutParams.gravity = Gravity.END;
					layoutParams.rightMargin = sizeX * 10 / 90;
					
					((LinearLayout.LayoutParams)findViewById(ViewIds.cardsRowSpacer2Id).getLayoutParams()).height = MyBaseClassActivity.scaleByWidth(25);
					
					TextView cardsTextLabel = (TextView) findViewById(ViewIds.cardsLabel3Id);
					cardsTextLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(32)); 
					cardsTextLabel.setTypeface(AppFonts.gameTypeface);
					cardsTextLabel.setGravity(Gravity.CENTER);
					layoutParams2 = (LinearLayout.LayoutParams)cardsTextLabel.getLayoutParams();
					layoutParams2.height = MyBaseClassActivity.scaleByWidth(25);
					layoutParams2.leftMargin = MyBaseClassActivity.scaleByWidth(7);
					
					cardsTextLabel = (TextView) findViewById(ViewIds.cardsLabel4Id);
					cardsTextLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(32)); 
					cardsTextLabel.setTypeface(AppFonts.gameTypeface);
					cardsTextLabel.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
					layoutParams2 = (LinearLayout.LayoutParams)cardsTextLabel.getLayoutParams();
					layoutParams2.height = MyBaseClassActivity.scaleByWidth(25);
					layoutParams2.leftMargin = MyBaseClassActivity.scaleByWidth(7);
					
					FrameLayout cardsFrame = (FrameLayout) findViewById(ViewIds.cardsFrame2Id);
					layoutParams2 = (LinearLayout.LayoutParams)cardsFrame.getLayoutParams();
					layoutParams2.height = MyBaseClassActivity.scaleByWidth(60);
					layoutParams2.leftMargin = MyBaseClassActivity.scaleByWidth(1);
					layoutParams2.rightMargin = MyBaseClassActivity.scaleByWidth(1);
					layoutParams2.topMargin = MyBaseClassActivity.scaleByWidth(5);

					// Eight cards again, fanned with the same 8-unit step as the first group.
					ImageView[] cardImages = new ImageView[8];
					cardImages[0] = (ImageView) findViewById(ViewIds.cardImageI);
					cardImages[1] = (ImageView) findViewById(ViewIds.cardImageJ);
					cardImages[2] = (ImageView) findViewById(ViewIds.cardImageK);
					cardImages[3] = (ImageView) findViewById(ViewIds.cardImageL);
					cardImages[4] = (ImageView) findViewById(ViewIds.cardImageM);
					cardImages[5] = (ImageView) findViewById(ViewIds.cardImageN);
					cardImages[6] = (ImageView) findViewById(ViewIds.cardImageO);
					cardImages[7] = (ImageView) findViewById(ViewIds.cardImageP);
					
					int marginLeft = 0;
					for (int i = 0; i <= 7; i++) {
						sizeX = MyBaseClassActivity.scaleByWidth(60);
						sizeY = sizeX;
						layoutParams = (FrameLayout.LayoutParams)cardImages[i].getLayoutParams();
						layoutParams.width = sizeX * 45 / 60;
						layoutParams.height = sizeY;
						layoutParams.leftMargin = MyBaseClassActivity.scaleByWidth(marginLeft);
						marginLeft += 8;
					}
					
				}

				{
					
					// Third group: left side, with a top margin equal to its own height (sizeY *
					// 90 / 90), which puts it in a second row under the first group.
					LinearLayout cardsRow3 = (LinearLayout) findViewById(ViewIds.cardsRow3Id);
					sizeX = MyBaseClassActivity.scaleByWidth(90);
					sizeY = sizeX;
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)cardsRow3.getLayoutParams();
					layoutParams.width = sizeX * 220 / 90;
					layoutParams.height = sizeY;
					layoutParams.leftMargin = sizeX * 10 / 90;
					layoutParams.topMargin = sizeY * 90 / 90;
					
					((LinearLayout.LayoutParams)findViewById(ViewIds.cardsRowSpacer3Id).getLayoutParams()).height = MyBaseClassActivity.scaleByWidth(25);
					
					TextView cardsTextLabel = (TextView) findViewById(ViewIds.cardsLabel5Id);
					cardsTextLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(32)); 
					cardsTextLabel.setTypeface(AppFonts.gameTypeface);
					cardsTextLabel.setGravity(Gravity.CENTER);
					layoutParams2 = (LinearLayout.LayoutParams)cardsTextLabel.getLayoutParams();
					layoutParams2.height = MyBaseClassActivity.scaleByWidth(25);
					layoutParams2.leftMargin = MyBaseClassActivity.scaleByWidth(7);
					
					cardsTextLabel = (TextView) findViewById(ViewIds.cardsLabel6Id);
					cardsTextLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(32)); 
					cardsTextLabel.setTypeface(AppFonts.gameTypeface);
					cardsTextLabel.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
					layoutParams2 = (LinearLayout.LayoutParams)cardsTextLabel.getLayoutParams();
					layoutParams2.height = MyBaseClassActivity.scaleByWidth(25);
					layoutParams2.leftMargin = MyBaseClassActivity.scaleByWidth(7);
					
					FrameLayout cardsFrame = (FrameLayout) findViewById(ViewIds.cardsFrame3Id);
					layoutParams2 = (LinearLayout.LayoutParams)cardsFrame.getLayoutParams();
					layoutParams2.height = MyBaseClassActivity.scaleByWidth(60);
					layoutParams2.leftMargin = MyBaseClassActivity.scaleByWidth(1);
					layoutParams2.rightMargin = MyBaseClassActivity.scaleByWidth(1);
					layoutParams2.topMargin = MyBaseClassActivity.scaleByWidth(5);
					
					// This group has seven cards, so its loop stops at index 6; the bound has to
					// track the array length or the loop reads past the end.
					ImageView[] cardImages = new ImageView[7];
					cardImages[0] = (ImageView) findViewById(ViewIds.cardImageQ);
					cardImages[1] = (ImageView) findViewById(ViewIds.cardImageR);
					cardImages[2] = (ImageView) findViewById(ViewIds.cardImageS);
					cardImages[3] = (ImageView) findViewById(ViewIds.cardImageT);
					cardImages[4] = (ImageView) findViewById(ViewIds.cardImageU);
					cardImages[5] = (ImageView) findViewById(ViewIds.cardImageV);
					cardImages[6] = (ImageView) findViewById(ViewIds.cardImageW);

					int marginLeft = 0;
					for (int i = 0; i <= 6; i++) {
						sizeX = MyBaseClassActivity.scaleByWidth(60);
						sizeY = sizeX;
						layoutParams = (FrameLayout.LayoutParams)cardImages[i].getLayoutParams();
						layoutParams.width = sizeX * 45 / 60;
						layoutParams.height = sizeY;
						layoutParams.leftMargin = MyBaseClassActivity.scaleByWidth(marginLeft);
						marginLeft += 8;
					}
					
				}

				{
					
					// Fourth group: right side and one row down, which completes a two-by-two grid
					// with the other three groups.
					LinearLayout cardsRow4 = (LinearLayout) findViewById(ViewIds.cardsRow4Id);
					sizeX = MyBaseClassActivity.scaleByWidth(90);
					sizeY = sizeX;
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)cardsRow4.getLayoutParams();
					layoutParams.width = sizeX * 220 / 90;
					layoutParams.height = sizeY;
					layoutParams.rightMargin = sizeX * 10 / 90;
					layoutParams.topMargin = sizeY * 90 / 90;
					layoutParams.gravity = Gravity.END;
					
					((LinearLayout.LayoutParams)findViewById(ViewIds.cardsRowSpacer4Id).getLayoutParams()).height = MyBaseClassActivity.scaleByWidth(25);
					
					TextView cardsTextLabel = (TextView) findViewById(ViewIds.cardsLabel7Id);
					cardsTextLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(32)); 
					cardsTextLabel.setTypeface(AppFonts.gameTypeface);
					cardsTextLabel.setGravity(Gravity.CENTER);
					layoutParams2 = (LinearLayout.LayoutParams)cardsTextLabel.getLayoutParams();
					layoutParams2.height = MyBaseClassActivity.scaleByWidth(25);
					layoutParams2.leftMargin = MyBaseClassActivity.scaleByWidth(7);
					
					cardsTextLabel = (TextView) findViewById(ViewIds.cardsLabel8Id);
					cardsTextLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(32)); 
					cardsTextLabel.setTypeface(AppFonts.gameTypeface);
					cardsTextLabel.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
					layoutParams2 = (LinearLayout.LayoutParams)cardsTextLabel.getLayoutParams();
					layoutParams2.height = MyBaseClassActivity.scaleByWidth(25);
					layoutParams2.leftMargin = MyBaseClassActivity.scaleByWidth(7);
					
					FrameLayout cardsFrame = (FrameLayout) findViewById(ViewIds.cardsFrame4Id);
					layoutParams2 = (LinearLayout.LayoutParams)cardsFrame.getLayoutParams();
					layoutParams2.height = MyBaseClassActivity.scaleByWidth(60);
					layoutParams2.leftMargin = MyBaseClassActivity.scaleByWidth(1);
					layoutParams2.rightMargin = MyBaseClassActivity.scaleByWidth(1);
					layoutParams2.topMargin = MyBaseClassActivity.scaleByWidth(5);
					
					// Seven cards, looped to index 6, so the last card's margin is scaled from 48.
					ImageView[] cardImages = new ImageView[7];
					cardImages[0] = (ImageView) findViewById(ViewIds.cardImageX);
					cardImages[1] = (ImageView) findViewById(ViewIds.cardImageY);
					cardImages[2] = (ImageView) findViewById(ViewIds.cardImageZ);
					cardImages[3] = (ImageView) findViewById(ViewIds.cardImageAA);
					cardImages[4] = (ImageView) findViewById(ViewIds.cardImageAB);
					cardImages[5] = (ImageView) findViewById(ViewIds.cardImageAC);
					cardImages[6] = (ImageView) findViewById(ViewIds.cardImageAD);
					
					int marginLeft = 0;
					for (int i = 0; i <= 6; i++) {
						sizeX = MyBaseClassActivity.scaleByWidth(60);
						sizeY = sizeX;
						layoutParams = (FrameLayout.LayoutParams)cardImages[i].getLayoutParams();
						layoutParams.width = sizeX * 45 / 60;
						layoutParams.height = sizeY;
						layoutParams.leftMargin = MyBaseClassActivity.scaleByWidth(marginLeft);
						marginLeft += 8;
					}
					
				}
				
			} // if (position == 1) {

			else if (position == 2) {
				
				// Page 2 styles its two paragraphs like page 1's text: a scaled 7 of padding,
				// getFontSize(32) and the game typeface.
				TextView playerTextA = (TextView) layout.findViewById(ViewIds.playerTextAId);
				playerTextA.setPadding(MyBaseClassActivity.scaleByWidth(7), 0, MyBaseClassActivity.scaleByWidth(7), 0);
				playerTextA.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(32)); 
				playerTextA.setTypeface(AppFonts.gameTypeface);

				TextView playerTextB = (TextView) layout.findViewById(ViewIds.playerTextBId);
				playerTextB.setPadding(MyBaseClassActivity.scaleByWidth(7), 0, MyBaseClassActivity.scaleByWidth(7), 0);
				playerTextB.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(32)); 
				playerTextB.setTypeface(AppFonts.gameTypeface);

				// Page 2 root uses the same 225 high, 540/225 wide box as the other pages.
				sizeY = MyBaseClassActivity.scaleByWidth(225);
				sizeX = sizeY;
				
				View playerRoot = findViewById(ViewIds.playerRowId);
				LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams)playerRoot.getLayoutParams();
				layoutParams2.width = sizeX * 540 / 225;
				layoutParams2.height = sizeY;

				// The frame holding the player figures is a scaled 145 high.
				FrameLayout playerFrame = (FrameLayout) findViewById(ViewIds.playerFrameId);
				layoutParams2 = (LinearLayout.LayoutParams)playerFrame.getLayoutParams();
				layoutParams2.height = MyBaseClassActivity.scaleByWidth(145);

				View playerPanel;
				FrameLayout.LayoutParams layoutParams;
				
				// Left player group: a scaled 55 from the left and 15 from the top. The right
				// group further down mirrors it with a right margin of 55.
				View playerLeft = findViewById(ViewIds.playerLeftId);
				layoutParams = (FrameLayout.LayoutParams)playerLeft.getLayoutParams();
				layoutParams.leftMargin = MyBaseClassActivity.scaleByWidth(55);
				layoutParams.topMargin = MyBaseClassActivity.scaleByWidth(15);

				// Player panel is a scaled 60 by 95. Inside it the icon is 50 square at top 15, so
				// the name at top 69 starts 4 units below the icon's bottom edge (15 + 50 = 65).
				// Icon and name are centered horizontally.
				playerPanel = findViewById(ViewIds.playerPhoto1Panel);
				layoutParams = (FrameLayout.LayoutParams)playerPanel.getLayoutParams();
				layoutParams.width = MyBaseClassActivity.scaleByWidth(60);
				layoutParams.height = MyBaseClassActivity.scaleByWidth(95);
				layoutParams.leftMargin = MyBaseClassActivity.scaleByWidth(5);
				layoutParams.topMargin = MyBaseClassActivity.scaleByWidth(7);
				layoutParams.rightMargin = MyBaseClassActivity.scaleByWidth(7);

				ImageView playerIcon = (ImageView) findViewById(ViewIds.playerPhoto1IconId);
				layoutParams = (FrameLayout.LayoutParams)playerIcon.getLayoutParams();
				layoutParams.width = MyBaseClassActivity.scaleByWidth(50);
				layoutParams.height = MyBaseClassActivity.scaleByWidth(50);
				layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
				layoutParams.topMargin = MyBaseClassActivity.scaleByWidth(15);

				TextView playerName = (TextView) findViewById(ViewIds.playerName1Id);
				playerName.setGravity(Gravity.CENTER);
				playerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(32)); 
				playerName.setTypeface(AppFonts.gameTypeface);
				playerName.setGravity(Gravity.CENTER);
				layoutParams = (FrameLayout.LayoutParams)playerName.getLayoutParams();
				layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
				layoutParams.topMargin = MyBaseClassActivity.scaleByWidth(69);

				// Badge of a scaled 40 by 20, pinned to the top right corner of its parent, with
				// its content centered.
				LinearLayout playerBadge = (LinearLayout) findViewById(ViewIds.playerBadge1Id);
				playerBadge.setGravity(Gravity.CENTER);
				layoutParams = (FrameLayout.LayoutParams)playerBadge.getLayoutParams();
				layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
				layoutParams.width = MyBaseClassActivity.scaleByWidth(40);
				layoutParams.height = MyBaseClassActivity.scaleByWidth(20);
				
				// Labels on this page use getFontSize(28), which is scaleByWidth(14), smaller than
				// the names at 32.
				TextView playerLabel = (TextView) findViewById(ViewIds.playerLabelA);
				playerLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(28)); 
				playerLabel.setTypeface(AppFonts.gameTypeface);

				playerLabel = (TextView) findViewById(ViewIds.playerLabelB);
				playerLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(28)); 
				playerLabel.setTypeface(AppFonts.gameTypeface);

				playerLabel = (TextView) findViewById(ViewIds.playerLabelC);
				playerLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(28)); 
				playerLabel.setTypeface(AppFonts.gameTypeface);

				// Right group mirrors the left one: a scaled 55 from the right and 15 from the
				// top, with the same panel, icon, name and badge sizes.
				View playerRight = findViewById(ViewIds.playerRightId);
				layoutParams = (FrameLayout.LayoutParams)playerRight.getLayoutParams();
				layoutParams.rightMargin = MyBaseClassActivity.scaleByWidth(55);
				layoutParams.topMargin = MyBaseClassActivity.scaleByWidth(15);

				playerPanel = findViewById(ViewIds.playerPhoto2Panel);
				layoutParams = (FrameLayout.LayoutParams)playerPanel.getLayoutParams();
				layoutParams.width = MyBaseClassActivity.scaleByWidth(60);
				layoutParams.height = MyBaseClassActivity.scaleByWidth(95);
				layoutParams.leftMargin = MyBaseClassActivity.scaleByWidth(5);
				layoutParams.topMargin = MyBaseClassActivity.scaleByWidth(7);
				layoutParams.rightMargin = MyBaseClassActivity.scaleByWidth(7);

				playerIcon = (ImageView) findViewById(ViewIds.playerPhoto2IconId);
				layoutParams = (FrameLayout.LayoutParams)playerIcon.getLayoutParams();
				layoutParams.width = MyBaseClassActivity.scaleByWidth(50);
				layoutParams.height = MyBaseClassActivity.scaleByWidth(50);
				layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
				layoutParams.topMargin = MyBaseClassActivity.scaleByWidth(15);

				playerName = (TextView) findViewById(ViewIds.playerName2Id);
				playerName.setGravity(Gravity.CENTER);
				playerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(32)); 
				playerName.setTypeface(AppFonts.gameTypeface);
				layoutParams = (FrameLayout.LayoutParams)playerName.getLayoutParams();
				layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
				layoutParams.topMargin = MyBaseClassActivity.scaleByWidth(69);

				playerBadge = (LinearLayout) findViewById(ViewIds.playerBadge2Id);
				playerBadge.setGravity(Gravity.CENTER);
				layoutParams = (FrameLayout.LayoutParams)playerBadge.getLayoutParams();
				layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
				layoutParams.width = MyBaseClassActivity.scaleByWidth(40);
				layoutParams.height = MyBaseClassActivity.scaleByWidth(20);

				// Only the right group gets this extra 20 square icon pinned at the top left.
				playerIcon = (ImageView) findViewById(ViewIds.playerIcon2Id);
				layoutParams = (FrameLayout.LayoutParams)playerIcon.getLayoutParams();
				layoutParams.width = MyBaseClassActivity.scaleByWidth(20);
				layoutParams.height = MyBaseClassActivity.scaleByWidth(20);
				layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
				
				playerLabel = (TextView) findViewById(ViewIds.playerLabelD);
				playerLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(28)); 
				playerLabel.setTypeface(AppFonts.gameTypeface);

				playerLabel = (TextView) findViewById(ViewIds.playerLabelE);
				playerLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(28)); 
				playerLabel.setTypeface(AppFonts.gameTypeface);

				playerLabel = (TextView) findViewById(ViewIds.playerLabelF);
				playerLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(28)); 
				playerLabel.setTypeface(AppFonts.gameTypeface);

				// Center group moved down a scaled 65.
				View playerCenter = findViewById(ViewIds.playerCenterId);
				layoutParams = (FrameLayout.LayoutParams)playerCenter.getLayoutParams();
				layoutParams.topMargin = MyBaseClassActivity.scaleByWidth(65);

				// Bottom panel is wider than tall, a scaled 105 by 60, unlike the upright 60 by 95
				// side panels; margins are 4 at the bottom, 9 left, 7 right and 7 top.
				View playerBottomLeft = findViewById(ViewIds.playerBottomLeftId);
				layoutParams = (FrameLayout.LayoutParams)playerBottomLeft.getLayoutParams();
				layoutParams.width = MyBaseClassActivity.scaleByWidth(105);
				layoutParams.height = MyBaseClassActivity.scaleByWidth(60);
				layoutParams.bottomMargin = MyBaseClassActivity.scaleByWidth(4);
				layoutParams.leftMargin = MyBaseClassActivity.scaleByWidth(9);
				layoutParams.rightMargin = MyBaseClassActivity.scaleByWidth(7);
				layoutParams.topMargin = MyBaseClassActivity.scaleByWidth(7);

				// Inside the bottom panel: a 50 square photo set in 5 from the left, a 48 square
				// icon and a spacer a scaled 25 from the left.
				layoutParams = (FrameLayout.LayoutParams)findViewById(ViewIds.playerPhoto3Id).getLayoutParams();
				layoutParams.width = MyBaseClassActivity.scaleByWidth(50);
				layoutParams.height = MyBaseClassActivity.scaleByWidth(50);
				layoutParams.leftMargin = MyBaseClassActivity.scaleByWidth(5);

				layoutParams = (FrameLayout.LayoutParams)findViewById(ViewIds.playerIcon3Id).getLayoutParams();
				layoutParams.width = MyBaseClassActivity.scaleByWidth(48);
				layoutParams.height = MyBaseClassActivity.scaleByWidth(48);

				layoutParams = (FrameLayout.LayoutParams)findViewById(ViewIds.playerSpacerId).getLayoutParams();
				layoutParams.leftMargin = MyBaseClassActivity.scaleByWidth(25);

				// Badge for the bottom row, sized and pinned like the side badges.
				playerBadge = (LinearLayout) findViewById(ViewIds.playerBadgeRowId);
				playerBadge.setGravity(Gravity.CENTER);
				layoutParams = (FrameLayout.LayoutParams)playerCenter.getLayoutParams();
				layoutParams = (FrameLayout.LayoutParams)playerBadge.getLayoutParams();
				layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
				layoutParams.width = MyBaseClassActivity.scaleByWidth(40);
				layoutParams.height = MyBaseClassActivity.scaleByWidth(20);

				// Large image, a scaled 170 by 90, anchored at bottom center and pushed down 63
				// and right 5.
				playerIcon = (ImageView) findViewById(ViewIds.playerPhoto4Id);
				layoutParams = (FrameLayout.LayoutParams)playerIcon.getLayoutParams();
				layoutParams.width = MyBaseClassActivity.scaleByWidth(170);
				layoutParams.height = MyBaseClassActivity.scaleByWidth(90);
				layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				layoutParams.topMargin = MyBaseClassActivity.scaleByWidth(63);
				layoutParams.leftMargin = MyBaseClassActivity.scaleByWidth(5);

				playerLabel = (TextView) findViewById(ViewIds.playerLabelG);
				playerLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(28)); 
				playerLabel.setTypeface(AppFonts.gameTypeface);

				playerLabel = (TextView) findViewById(ViewIds.playerLabelH);
				playerLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(28)); 
				playerLabel.setTypeface(AppFonts.gameTypeface);

				playerLabel = (TextView) findViewById(ViewIds.playerLabelI);
				playerLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(28)); 
				playerLabel.setTypeface(AppFonts.gameTypeface);

				playerLabel = (TextView) findViewById(ViewIds.playerLabelJ);
				playerLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(28)); 
				playerLabel.setTypeface(AppFonts.gameTypeface);

			} // if (position == 2) {

			else if (position == 3) {
				
				// Page 3: same root box as the other pages.
				sizeY = MyBaseClassActivity.scaleByWidth(225);
				sizeX = sizeY;
				View rootLayout = findViewById(ViewIds.settingRowId);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)rootLayout.getLayoutParams();
				layoutParams.width = sizeX * 540 / 225;
				layoutParams.height = sizeY;

				// Both setting texts use getFontSize(30) with a scaled 7 of side padding.
				TextView settingText = (TextView) layout.findViewById(ViewIds.settingTextAId);
				settingText.setPadding(MyBaseClassActivity.scaleByWidth(7), 0, MyBaseClassActivity.scaleByWidth(7), 0);
				settingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(30)); 
				settingText.setTypeface(AppFonts.gameTypeface);
				
				settingText = (TextView) layout.findViewById(ViewIds.settingTextBId);
				settingText.setPadding(MyBaseClassActivity.scaleByWidth(7), 0, MyBaseClassActivity.scaleByWidth(7), 0);
				settingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(30)); 
				settingText.setTypeface(AppFonts.gameTypeface);

				// Box holding the four setting buttons: a scaled 100 high and 275/100 as wide,
				// centered in its parent. For a height of 200 that is 550 wide.
				sizeY = MyBaseClassActivity.scaleByWidth(100);
				sizeX = sizeY;
				View settingBox = findViewById(ViewIds.settingBoxId);
				LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams)settingBox.getLayoutParams();
				layoutParams2.width = sizeX * 275 / 100;
				layoutParams2.height = sizeY;
				layoutParams2.gravity = Gravity.CENTER;
				
				TextView textLabel = (TextView) findViewById(ViewIds.settingLabelId);
				// Sized directly with scaleByWidth(13), which equals getFontSize(26); the label is
				// centered horizontally a scaled 6 from the top of the box.
				textLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, MyBaseClassActivity.scaleByWidth(13)); 
				textLabel.setTypeface(AppFonts.gameTypeface);
				FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams)textLabel.getLayoutParams();
				layoutParams3.gravity = Gravity.CENTER_HORIZONTAL;
				layoutParams3.topMargin = MyBaseClassActivity.scaleByWidth(6);
				
				Button setttingButton;
				// Four buttons, each a scaled 60 square, placed at 10/60 of that side from the
				// top, with left margins at 10, 75, 140 and 205 sixtieths: a 65 step, which is 60
				// of button plus 5 of gap. For a side of 120 the margins are 20, 150, 280 and 410.
				int width = MyBaseClassActivity.scaleByWidth(60);
				int height = width;
				
				setttingButton = (Button) findViewById(ViewIds.settingButton1Id);
				layoutParams3 = (FrameLayout.LayoutParams)setttingButton.getLayoutParams();
				layoutParams3.width = width;
				layoutParams3.height = height;
				layoutParams3.leftMargin = width * 10 / 60;
				layoutParams3.topMargin = width * 10 / 60;
				
				setttingButton = (Button) findViewById(ViewIds.settingButton2Id);
				layoutParams3 = (FrameLayout.LayoutParams)setttingButton.getLayoutParams();
				layoutParams3.width = width;
				layoutParams3.height = height;
				layoutParams3.leftMargin = width * 75 / 60;
				layoutParams3.topMargin = width * 10 / 60;
				
				setttingButton = (Button) findViewById(ViewIds.settingButton3Id);
				layoutParams3 = (FrameLayout.LayoutParams)setttingButton.getLayoutParams();
				layoutParams3.width = width;
				layoutParams3.height = height;
				layoutParams3.leftMargin = width * 140 / 60;
				layoutParams3.topMargin = width * 10 / 60;
				
				setttingButton = (Button) findViewById(ViewIds.settingButton4Id);
				layoutParams3 = (FrameLayout.LayoutParams)setttingButton.getLayoutParams();
				layoutParams3.width = width;
				layoutParams3.height = height;
				layoutParams3.leftMargin = width * 205 / 60;
				layoutParams3.topMargin = width * 10 / 60;
				
			} // if (position == 3) {

			else if (position == 4) {
				
				// Page 4: same root box, then five paragraphs with getFontSize(30) and a scaled 3
				// of side padding.
				sizeY = MyBaseClassActivity.scaleByWidth(225);
				sizeX = sizeY;
				View rootLayout = findViewById(ViewIds.gamePlayRowId);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)rootLayout.getLayoutParams();
				layoutParams.width = sizeX * 540 / 225;
				layoutParams.height = sizeY;
				
				TextView gamePlayText;

				gamePlayText = (TextView) layout.findViewById(ViewIds.gamePlayTextId1);
				gamePlayText.setPadding(MyBaseClassActivity.scaleByWidth(3), 0, MyBaseClassActivity.scaleByWidth(3), 0);
				gamePlayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(30)); 
				gamePlayText.setTypeface(AppFonts.gameTypeface);
				
				gamePlayText = (TextView) layout.findViewById(ViewIds.gamePlayTextId2);
				gamePlayText.setPadding(MyBaseClassActivity.scaleByWidth(3), 0, MyBaseClassActivity.scaleByWidth(3), 0);
				gamePlayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(30)); 
				gamePlayText.setTypeface(AppFonts.gameTypeface);
				
				gamePlayText = (TextView) layout.findViewById(ViewIds.gamePlayTextId3);
				gamePlayText.setPadding(MyBaseClassActivity.scaleByWidth(3), 0, MyBaseClassActivity.scaleByWidth(3), 0);
				gamePlayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(30)); 
				gamePlayText.setTypeface(AppFonts.gameTypeface);
				
				gamePlayText = (TextView) layout.findViewById(ViewIds.gamePlayTextId4);
				gamePlayText.setPadding(MyBaseClassActivity.scaleByWidth(3), 0, MyBaseClassActivity.scaleByWidth(3), 0);
				gamePlayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(30)); 
				gamePlayText.setTypeface(AppFonts.gameTypeface);

				gamePlayText = (TextView) layout.findViewById(ViewIds.gamePlayTextId5);
				gamePlayText.setPadding(MyBaseClassActivity.scaleByWidth(3), 0, MyBaseClassActivity.scaleByWidth(3), 0);
				gamePlayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(30)); 
				gamePlayText.setTypeface(AppFonts.gameTypeface);

			} // if (position == 4) {

			else if (position == 5) {
				
				// Page 5 repeats the player layout of page 2 under its own ids; its side groups
				// sit only a scaled 2 from the top instead of 15.
				sizeY = MyBaseClassActivity.scaleByWidth(225);
				sizeX = sizeY;
				View rootLayout = findViewById(ViewIds.withdrawRowId);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)rootLayout.getLayoutParams();
				layoutParams.width = sizeX * 540 / 225;
				layoutParams.height = sizeY;
				
				TextView withdrawText;
				// Paragraphs here use a size of 24; textSize is raised to 28 before the labels
				// further down.
				int textSize = 24;
				
				withdrawText = (TextView) layout.findViewById(ViewIds.withdrawTextId1);
				withdrawText.setPadding(MyBaseClassActivity.scaleByWidth(3), 0, MyBaseClassActivity.scaleByWidth(3), 0);
				withdrawText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(textSize)); 
				withdrawText.setTypeface(AppFonts.gameTypeface);
				
				withdrawText = (TextView) layout.findViewById(ViewIds.withdrawTextId2);
				withdrawText.setPadding(MyBaseClassActivity.scaleByWidth(3), 0, MyBaseClassActivity.scaleByWidth(3), 0);
				withdrawText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(textSize)); 
				withdrawText.setTypeface(AppFonts.gameTypeface);
				
				// This page's figure frame is a scaled 145 high, as on page 2.
				FrameLayout playerFrame = (FrameLayout) findViewById(ViewIds.withdrawFrameId);
				layoutParams = (LinearLayout.LayoutParams)playerFrame.getLayoutParams();
				layoutParams.height = MyBaseClassActivity.scaleByWidth(145);

				View playerPanel;
				FrameLayout.LayoutParams layoutParams2;
				
				View playerLeft = findViewById(ViewIds.withdrawLeftId);
				layoutParams2 = (FrameLayout.LayoutParams)playerLeft.getLayoutParams();
				layoutParams2.leftMargin = MyBaseClassActivity.scaleByWidth(55);
				layoutParams2.topMargin = MyBaseClassActivity.scaleByWidth(2);

				// Left panel, icon, name and badge use the same sizes as on page 2, so the name
				// again starts 4 units below the icon.
				playerPanel = findViewById(ViewIds.withdrawPhotoId1);
				layoutParams2 = (FrameLayout.LayoutParams)playerPanel.getLayoutParams();
				layoutParams2.width = MyBaseClassActivity.scaleByWidth(60);
				layoutParams2.height = MyBaseClassActivity.scaleByWidth(95);
				layoutParams2.leftMargin = MyBaseClassActivity.scaleByWidth(5);
				layoutParams2.topMargin = MyBaseClassActivity.scaleByWidth(7);
				layoutParams2.rightMargin = MyBaseClassActivity.scaleByWidth(7);

				ImageView playerIcon = (ImageView) findViewById(ViewIds.withdrawPhotoIconId1);
				layoutParams2 = (FrameLayout.LayoutParams)playerIcon.getLayoutParams();
				layoutParams2.width = MyBaseClassActivity.scaleByWidth(50);
				layoutParams2.height = MyBaseClassActivity.scaleByWidth(50);
				layoutParams2.gravity = Gravity.CENTER_HORIZONTAL;
				layoutParams2.topMargin = MyBaseClassActivity.scaleByWidth(15);

				TextView playerName = (TextView) findViewById(ViewIds.withdrawNameId1);
				playerName.setGravity(Gravity.CENTER);
				playerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(32)); 
				playerName.setTypeface(AppFonts.gameTypeface);
				layoutParams2 = (FrameLayout.LayoutParams)playerName.getLayoutParams();
				layoutParams2.gravity = Gravity.CENTER_HORIZONTAL;
				layoutParams2.topMargin = MyBaseClassActivity.scaleByWidth(69);

				LinearLayout playerBadge = (LinearLayout) findViewById(ViewIds.withdrawBadgeId1);
				playerBadge.setGravity(Gravity.CENTER);
				layoutParams2 = (FrameLayout.LayoutParams)playerBadge.getLayoutParams();
				layoutParams2.gravity = Gravity.TOP | Gravity.RIGHT;
				layoutParams2.width = MyBaseClassActivity.scaleByWidth(40);
				layoutParams2.height = MyBaseClassActivity.scaleByWidth(20);
				
				// Every label from here on uses getFontSize(28), which is scaleByWidth(14).
				textSize = 28;
				
				withdrawText = (TextView) findViewById(ViewIds.withdrawLabelId1);
				withdrawText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(textSize)); 
				withdrawText.setTypeface(AppFonts.gameTypeface);

				withdrawText = (TextView) findViewById(ViewIds.withdrawLabelId2);
				withdrawText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(textSize)); 
				withdrawText.setTypeface(AppFonts.gameTypeface);

				withdrawText = (TextView) findViewById(ViewIds.withdrawLabelId3);
				withdrawText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(textSize)); 
				withdrawText.setTypeface(AppFonts.gameTypeface);

				// Right group mirrors the left one with a right margin of a scaled 55 and a top of
				// 2.
				View playerRight = findViewById(ViewIds.withdrawRightId);
				layoutParams2 = (FrameLayout.LayoutParams)playerRight.getLayoutParams();
				layoutParams2.rightMargin = MyBaseClassActivity.scaleByWidth(55);
				layoutParams2.topMargin = MyBaseClassActivity.scaleByWidth(2);

				playerPanel = findViewById(ViewIds.withdrawPhotoId2);
				layoutParams2 = (FrameLayout.LayoutParams)playerPanel.getLayoutParams();
				layoutParams2.width = MyBaseClassActivity.scaleByWidth(60);
				layoutParams2.height = MyBaseClassActivity.scaleByWidth(95);
				layoutParams2.leftMargin = MyBaseClassActivity.scaleByWidth(5);
				layoutParams2.topMargin = MyBaseClassActivity.scaleByWidth(7);
				layoutParams2.rightMargin = MyBaseClassActivity.scaleByWidth(7);

				playerIcon = (ImageView) findViewById(ViewIds.withdrawPhotoIconId2);
				layoutParams2 = (FrameLayout.LayoutParams)playerIcon.getLayoutParams();
				layoutParams2.width = MyBaseClassActivity.scaleByWidth(50);
				layoutParams2.height = MyBaseClassActivity.scaleByWidth(50);
				layoutParams2.gravity = Gravity.CENTER_HORIZONTAL;
				layoutParams2.topMargin = MyBaseClassActivity.scaleByWidth(15);

				playerName = (TextView) findViewById(ViewIds.withdrawNameId2);
				playerName.setGravity(Gravity.CENTER);
				playerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(32)); 
				playerName.setTypeface(AppFonts.gameTypeface);
				layoutParams2 = (FrameLayout.LayoutParams)playerName.getLayoutParams();
				layoutParams2.gravity = Gravity.CENTER_HORIZONTAL;
				layoutParams2.topMargin = MyBaseClassActivity.scaleByWidth(69);

				playerBadge = (LinearLayout) findViewById(ViewIds.withdrawBadgeId2);
				playerBadge.setGravity(Gravity.CENTER);
				layoutParams2 = (FrameLayout.LayoutParams)playerBadge.getLayoutParams();
				layoutParams2.gravity = Gravity.TOP | Gravity.RIGHT;
				layoutParams2.width = MyBaseClassActivity.scaleByWidth(40);
				layoutParams2.height = MyBaseClassActivity.scaleByWidth(20);

				// As on page 2, only the right group gets the extra 20 square icon at the top
				// left.
				playerIcon = (ImageView) findViewById(ViewIds.withdrawIconId2);
				layoutParams2 = (FrameLayout.LayoutParams)playerIcon.getLayoutParams();
				layoutParams2.width = MyBaseClassActivity.scaleByWidth(20);
				layoutParams2.height = MyBaseClassActivity.scaleByWidth(20);
				layoutParams2.gravity = Gravity.TOP | Gravity.LEFT;
				
				withdrawText = (TextView) findViewById(ViewIds.withdrawLabelId4);
				withdrawText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(textSize)); 
				withdrawText.setTypeface(AppFonts.gameTypeface);

				withdrawText = (TextView) findViewById(ViewIds.withdrawLabelId5);
				withdrawText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(textSize)); 
				withdrawText.setTypeface(AppFonts.gameTypeface);

				withdrawText = (TextView) findViewById(ViewIds.withdrawLabelId6);
				withdrawText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(textSize)); 
				withdrawText.setTypeface(AppFonts.gameTypeface);

				// Bottom group anchored to bottom center, a scaled 5 above the edge.
				View playerBottom = findViewById(ViewIds.withdrawBottomId);
				layoutParams2 = (FrameLayout.LayoutParams)playerBottom.getLayoutParams();
				layoutParams2.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
				layoutParams2.bottomMargin = MyBaseClassActivity.scaleByWidth(5);

				// Bottom panel with the same 105 by 60 size and margins as page 2's, followed by a
				// 50 square photo, a 48 square icon and a spacer 25 from the left.
				View playerBottomPhoto = findViewById(ViewIds.withdrawBottomPhotoId);
				layoutParams2 = (FrameLayout.LayoutParams)playerBottomPhoto.getLayoutParams();
				layoutParams2.width = MyBaseClassActivity.scaleByWidth(105);
				layoutParams2.height = MyBaseClassActivity.scaleByWidth(60);
				layoutParams2.bottomMargin = MyBaseClassActivity.scaleByWidth(4);
				layoutParams2.leftMargin = MyBaseClassActivity.scaleByWidth(9);
				layoutParams2.rightMargin = MyBaseClassActivity.scaleByWidth(7);
				layoutParams2.topMargin = MyBaseClassActivity.scaleByWidth(7);

				View playerBottomPhoto4 = findViewById(ViewIds.withdrawPhotoId4);
				layoutParams2 = (FrameLayout.LayoutParams)playerBottomPhoto4.getLayoutParams();
				layoutParams2.width = MyBaseClassActivity.scaleByWidth(50);
				layoutParams2.height = MyBaseClassActivity.scaleByWidth(50);
				layoutParams2.leftMargin = MyBaseClassActivity.scaleByWidth(5);

				View playerBottomIcon3 = findViewById(ViewIds.withdrawIconId3);
				layoutParams2 = (FrameLayout.LayoutParams)playerBottomIcon3.getLayoutParams();
				layoutParams2.width = MyBaseClassActivity.scaleByWidth(48);
				layoutParams2.height = MyBaseClassActivity.scaleByWidth(48);

				layoutParams2 = (FrameLayout.LayoutParams)findViewById(ViewIds.withdrawSpacerId).getLayoutParams();
				layoutParams2.leftMargin = MyBaseClassActivity.scaleByWidth(25);

				// Bottom badge, sized and pinned like the side badges.
				playerBadge = (LinearLayout) findViewById(ViewIds.withdrawBadgeRowId);
				playerBadge.setGravity(Gravity.CENTER);
				layoutParams2 = (FrameLayout.LayoutParams)playerBadge.getLayoutParams();
				layoutParams2.gravity = Gravity.TOP | Gravity.RIGHT;
				layoutParams2.width = MyBaseClassActivity.scaleByWidth(40);
				layoutParams2.height = MyBaseClassActivity.scaleByWidth(20);

				// Only the first of these four labels is centered.
				withdrawText = (TextView) findViewById(ViewIds.withdrawLabelId7);
				withdrawText.setGravity(Gravity.CENTER);
				withdrawText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(textSize)); 
				withdrawText.setTypeface(AppFonts.gameTypeface);

				withdrawText = (TextView) findViewById(ViewIds.withdrawLabelId8);
				withdrawText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(textSize)); 
				withdrawText.setTypeface(AppFonts.gameTypeface);

				withdrawText = (TextView) findViewById(ViewIds.withdrawLabelId9);
				withdrawText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(textSize)); 
				withdrawText.setTypeface(AppFonts.gameTypeface);

				withdrawText = (TextView) findViewById(ViewIds.withdrawLabelId10);
				withdrawText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(textSize)); 
				withdrawText.setTypeface(AppFonts.gameTypeface);

			} // if (position == 5) {

		}

		/**
		 * Removes the page view that instantiateItem returned; the object is that view itself, so
		 * the cast holds.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object view) {
			container.removeView((View) view);
		}

		/**
		 * The page count follows the HelpPage constants, which keeps every position the pager
		 * passes inside values().
		 */
		@Override
		public int getCount() {
			return HelpPage.values().length;
		}

		/**
		 * Builds one page: inflates it without attaching it, adds it to the pager explicitly, and
		 * only then configures it, because configurePage finds most views through the activity and
		 * they have to be in its view tree already. The returned layout is the key the pager later
		 * hands back to isViewFromObject and destroyItem.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Maps a position to a constant by its ordinal; a position at or past getCount would
			// throw ArrayIndexOutOfBoundsException.
			HelpPage page = HelpPage.values()[position];
			LayoutInflater inflater = LayoutInflater.from(context);
			ViewGroup layout = (ViewGroup) inflater.inflate(page.getLayoutResId(), container, false);
			container.addView(layout);
			configurePage(position, layout);
			return layout;
		}

		/**
		 * An identity check is enough because the key returned by instantiateItem is the page view
		 * itself.
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	/**
	 * Reacts to page changes only through onPageSelected; the other callbacks keep the inherited
	 * empty behaviour.
	 */
	private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

		@Override
		public void onPageSelected(int position) {

			// The title comes from pageTitles, indexed by position, not from the HelpPage title
			// ids.
			titleText.setText(pageTitles[position]);

			{
				// Every dot is reset, so exactly one, the one whose index equals position, shows
				// the selected drawable. Selecting page 2 gives dot 2 dotSelected and dots 0, 1,
				// 3, 4 and 5 dotUnselected.
				int xx = 0;
				for (;xx < pageDots.length; xx++) {
					if (xx == position) {
						pageDots[xx].setBackgroundResource(DrawableIds.dotSelected);
					} else {
						pageDots[xx].setBackgroundResource(DrawableIds.dotUnselected);
					}
				}
			}

		}

	}

	/**
	 * If restartIfPidChanged returns true, setup stops before the content view is set, so
	 * setupViews and the adapter never run for this instance.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (restartIfPidChanged()) return;

		// setContentView has to come before setupViews, whose lookups need the inflated help
		// layout.
		setContentView(LayoutIds.help_layout);
		enableImmersiveMode();
		setupViews();
	}
	
	/**
	 * Repeats the restart check on each resume; nothing else happens here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (restartIfPidChanged()) return;
	}
	
}
