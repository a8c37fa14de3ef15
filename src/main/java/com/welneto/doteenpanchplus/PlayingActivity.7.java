package com.welneto.doteenpanchplus;

import app.resources.ViewIds;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import cards.Card;
import cards.CardColumn;
import cards.GameSession;

import game.CardLayout;
import game.GameConfig;

import utility.GamePreferences;

public class PlayingActivity extends MyBaseClassActivity implements View.OnClickListener {
	/**
	 * Static, so the three columns are shared by every instance of this activity.
	 */
	public static ArrayList players = new ArrayList<CardColumn>();
	/**
	 * One score per seat, matching the three columns.
	 */
	int[] scores = new int[3];
    AdView adView;
    private ArrayList tricks = new ArrayList();

    private boolean awaitingSelection = false;
    
    private Button nextButton;
    private boolean trumpSelected = false;
    private int completeSup = 0;

	private ArrayList playedCards = new ArrayList<Card>();
	/**
	 * Insertion order matters here. chooseCard takes the first entry as the card that opened the
	 * trick and reads the rest in the order they were added, so a plain HashMap would change which
	 * card counts as led.
	 */
	private Map animatedViews = new LinkedHashMap();

	/**
	 * Only the x points are returned. Angles start at 84 and 96 (even) or 90 (odd) and step 12
	 * degrees outward, largest angle first. Example: 3 cards give angles 102, 90, 78 and x points
	 * 0.978r, r, 0.978r; 4 cards give 108, 96, 84, 72 and 0.951r, 0.995r, 0.995r, 0.951r. Since
	 * sin is symmetric about 90, mirrored cards get equal x.
	 */
	private ArrayList computeSineSpread(int numCards, float radius) {
		ArrayList anglesSpread = new ArrayList<Integer>();// list of all angles
		ArrayList cardsXPoint = new ArrayList<Float>();
		int n = numCards;
		if (n % 2 == 0)// even number of cards ,card spread is symmetrical about
						// x=0
		{
			for (int i = 0; i < n / 2; i++) {
				if (i == 0)// 1st index pair
				{
					anglesSpread.add(84);
					cardsXPoint.add(radius
							* (float) Math.sin(Math.toRadians(
									(int) anglesSpread.get(anglesSpread.size() - 1))));
					anglesSpread.add(0, 96);
					cardsXPoint.add(0, radius * (float) Math.sin(Math.toRadians(
							(int) anglesSpread.get(0))));
				} else {
					anglesSpread.add((int) anglesSpread.get(anglesSpread.size() - 1)
							- 12);
					cardsXPoint.add(
							radius * (float) Math.sin(Math.toRadians(
									(int) anglesSpread.get(anglesSpread.size() - 1))));
					anglesSpread.add(0, (int) anglesSpread.get(0) + 12);
					cardsXPoint.add(0,
							radius * (float) Math.sin(Math.toRadians(
									(int) anglesSpread.get(0))));
				}
			}

		} else { // odd number of cards
			anglesSpread.add(90);
			cardsXPoint.add(radius * (float) Math.sin(Math.toRadians(
					(int) anglesSpread.get(anglesSpread.size() - 1))));
			for (int i = 0; i < n / 2; i++) {
				anglesSpread.add((int) anglesSpread.get(anglesSpread.size() - 1)
						- 12);

				cardsXPoint.add(radius
						* (float) Math.sin(Math.toRadians(
								(int) anglesSpread.get(anglesSpread.size() - 1))));
				anglesSpread.add(0, (int) anglesSpread.get(0) + 12);
				cardsXPoint.add(0, radius * (float) Math.sin(Math.toRadians(
						(int) anglesSpread.get(0))));
			}
		}
		return cardsXPoint;
	}

    /**
     * Assumes players holds three columns; indexes 0, 1 and 2 are named L, O and R. The round
     * label shows completed rounds plus one, so 2 completed of 5 gives "3/5".
     */
    private void reset() {

        trumpSelected = false;
        if (playedCards.size() > 0) {
            playedCards.clear();
        }

        CardColumn p_L= (CardColumn) players.get(0);
        CardColumn p_R= (CardColumn) players.get(2);
        CardColumn p_O= (CardColumn) players.get(1);

        p_O.state = 0;
        p_R.state = 0;
        p_L.state = 0;
        ((TextView) PlayingActivity.this
                .findViewById(ViewIds.roundCounter)).setText((GameConfig.completedRounds.size() + 1) + "/"
                + GameSession.getInstance().totalRounds);
        ((CardColumn) players.get(0)).getHolder().getView()
                .setVisibility(View.INVISIBLE);
        ((CardColumn) players.get(1)).getHolder().getView()
                .setVisibility(View.INVISIBLE);
        ((CardColumn) players.get(2)).getHolder().getView()
                .setVisibility(View.INVISIBLE);
        ((CardColumn) players.get(0)).getCards().clear();
        ((CardColumn) players.get(2)).getCards().clear();
        ((CardColumn) players.get(1)).getCards().clear();
		animatedViews.clear();
        completeSup = 0;
    }

    // Picks the card the computer player at this index plays next.
    private Card chooseCard(int index) {
			// Works on a copy so the sorts below do not reorder the player's own column.
			ArrayList<Card> cards = new ArrayList<Card>(((CardColumn) players.get(index))
					.getCards());

        // An empty hand yields null, so every later path can rely on cards.get(0) existing.
        if (cards.size() == 0) return null;

			try {
				ArrayList pl = new ArrayList<Card>(playedCards);
	            Card fourteen = createCard("f-14");
	            Card lfn = createCard("l-14");
	            Card cfn = createCard("c-14");
	            Card kn = createCard("k-14");
	            Card f = createCard("f-13");
	            Card l = createCard("l-13");
	            Card c = createCard("c-13");
	            Card k = createCard("k-13");
	            Card fTw = createCard("f-12");
	            Card lta = createCard("l-12");
	            Card ch = createCard("c-12");
	            Card ky = createCard("k-12");
	            Card fEl = createCard("f-11");
	            Card ltr = createCard("l-11");
	            Card chiri = createCard("c-11");
	            Card yke = createCard("k-11");
	            Card spl= createCard("k-15");
	            Card fto= createCard("l-16");
	            // With this restricted-play setting on, playing high l cards is gated on l-16
	            // (fto) and high k cards on k-15 (spl). Depending on the check, the gating card
	            // must be held or already played.
	            boolean cannotplay8liveKAife =GamePreferences.isRestrictedPlay();
	            Collections.sort(cards, Card.trumpAwareOrder);
	            ArrayList<Card> laal = new ArrayList<Card>();
	            ArrayList<Card> keri = new ArrayList<Card>();
	            ArrayList<Card> koi = new ArrayList<Card>();
	            ArrayList<Card> fool = new ArrayList<Card>();
				for (Card car : cards) {
		            if (car.getSuit().contentEquals("k")) {
						keri.add(car);
					} else if (car.getSuit().contentEquals("l")) {
						laal.add(car);
					} else if (car.getSuit().contentEquals("c")) {
						koi.add(car);
					} else if (car.getSuit().contentEquals("f")) {
						fool.add(car);
					}
				}

	            // No card in animatedViews means this player opens the trick. First preference is
	            // a run of 12, 13 and 14 in one suit held in hand, tried in suit order f, l, c, k.
	            if(animatedViews.size()==0)
	            {

	                if(containsCard(cards, fTw)&&containsCard(cards, f)&&containsCard(cards,fourteen))
	                {return fTw;}
	                if(containsCard(cards, lta)&&containsCard(cards, l)&&containsCard(cards,lfn)) {
                        if (!cannotplay8liveKAife)
                        {return lta;}
                        if(containsCard(cards, fto))
                        {return lta;}
                    }
	                if(containsCard(cards, ch)&&containsCard(cards, c)&&containsCard(cards,cfn))
	                {return ch;}
	                if(containsCard(cards, ky)&&containsCard(cards, k)&&containsCard(cards,kn)
                            &&(cannotplay8liveKAife ==false||containsCard(cards,spl)))
	                {return ky;}
	                // Next come a 13 backed by the held 14, then a bare 14. Under restricted play
	                // the l and k cases still need their gating card.
	                if(containsCard(cards, f)&&containsCard(cards,fourteen))
	                {return f;}
	                if(containsCard(cards, l)&&containsCard(cards,lfn)&&(cannotplay8liveKAife ==false||containsCard(cards,fto)))
                    {return l;}
	                if(containsCard(cards, c)&&containsCard(cards,cfn))
	                {return c;}
                    if(containsCard(cards, k)&&containsCard(cards,kn)&&(cannotplay8liveKAife ==false||containsCard(cards,spl)))
                    {return k;}
	               	if(containsCard(cards, fourteen))
	                {return fourteen;}
                    if(containsCard(cards,lfn)&&(cannotplay8liveKAife ==false||containsCard(cards,fto)))
                    {return lfn;}
	                if(containsCard(cards,cfn))
	                {return cfn;}
                    if(containsCard(cards,kn)&&(cannotplay8liveKAife ==false||containsCard(cards,spl)))
                    {return kn;}
                    if(containsCard(cards,fourteen))
                    {return fourteen;}
                    // From here the backing cards are looked up in pl, the cards already played,
                    // so a lower card is led once everything above it in that suit is gone.
                    // Example: c-12 is led when c-13 and c-14 are both in pl.
                    if(containsCard(cards,lfn)&&(cannotplay8liveKAife ==false||containsCard(pl,fto)))
                    {return lfn;}
	                if(containsCard(cards,cfn))
	                {return cfn;}
                    if(containsCard(cards,kn)&&(cannotplay8liveKAife ==false||containsCard(pl,spl)))
                    {return kn;}
                    if(containsCard(cards, f)&&containsCard(pl,fourteen))
                    {return f;}
                    if(containsCard(cards,l)&&containsCard(pl,lfn)&&(cannotplay8liveKAife ==false||containsCard(pl,fto)==true))
                    {return l;}
	                if(containsCard(cards,c)&&containsCard(pl,cfn))
	                {return c;}
                    if(containsCard(cards, k)&&containsCard(pl,kn)&&(cannotplay8liveKAife ==false||containsCard(pl,spl)==true))
                    {return k;}
                    if(containsCard(cards,fTw)&&containsCard(pl, f)&&containsCard(pl, fourteen))
	                {return fTw;}
	                if(containsCard(cards,lta)&&containsCard(pl, l)&&containsCard(pl, lfn)&&(cannotplay8liveKAife ==false||containsCard(pl,fto)==true) )
	                {return lta;}
	                if(containsCard(cards,ch)&&containsCard(pl, c)&&containsCard(pl, cfn))
	                {return ch;}
                    if(containsCard(cards,ky)&&containsCard(pl, k)&&containsCard(pl, kn)) {
                        if (!cannotplay8liveKAife)
                        {return ky;}
                        if (containsCard(pl, spl))
                        {return ky;}
                    }
	                if(containsCard(cards,fEl)&&containsCard(pl, fTw)&&containsCard(pl, f)&&containsCard(pl, fourteen))
	                {return fEl;}
                    if(containsCard(cards,ltr)&&containsCard(pl, lta)&&containsCard(pl, l)&&containsCard(pl, lfn)) {
                        if (!cannotplay8liveKAife)
                        {return ltr;}
                        if (containsCard(pl, fto))
                        {return ltr;}
                    }
                    if(containsCard(cards,chiri)&&containsCard(pl, ch)&&containsCard(pl, c)&&containsCard(pl, cfn))
	                {return chiri;}
	                if (containsCard(cards,yke)&&containsCard(pl, ky)&&containsCard(pl, k)&&containsCard(pl, kn)&&(cannotplay8liveKAife ==false||containsCard(pl,spl)==true))
                    {return yke;}

                    // Nothing matched, so open with the first non-trump card in trumpAwareOrder,
                    // or the first card if the hand is all trump.
                    Collections.sort(cards, Card.trumpAwareOrder);
                    for(int i=0;i<cards.size();i++)
	    	        {
	    	            if (!cards.get(i).getSuit().contentEquals(GameSession.getInstance().trumpSuit))
	    	                return cards.get(i);
	    	        }
	    	        return cards.get(0);
	            }
	            if(animatedViews.size()==1) {

                    // The only entry is the card that opened the trick. Its suit decides which
                    // suit list must be followed.
                    Card fr = (Card) ((Map.Entry) animatedViews.entrySet().iterator().next()).getValue();
	    	        boolean isFourteenexist= fr.getRank()>=14;
	    	        String cardswithSuit_;
                    if(fr.getSuit().contentEquals("k"))
                    {
                        cardswithSuit_="k";
                    }else if(fr.getSuit().contentEquals("l"))
                    {
                        cardswithSuit_="l";
                    }else if(fr.getSuit().contentEquals("f"))
                    {
                        cardswithSuit_="f";
                    }else if(fr.getSuit().contentEquals("c"))
                    {
                        cardswithSuit_="c";
                    }else
                    {
                        // A suit outside k, l, f and c leaves this null. That sends play to the
                        // non-trump branch with an empty list and so to the trump fallback.
                        cardswithSuit_=null;
                    }
	    	        if ( cardswithSuit_!=null && cardswithSuit_.contentEquals(GameSession.getInstance().trumpSuit)) {
		    	        ArrayList cardswithSuit = new ArrayList();
		    	        if(cardswithSuit_.contentEquals("k"))
		    	        {
		    	            cardswithSuit = new ArrayList<Card>(keri);
		    	        }else if(cardswithSuit_.contentEquals("l"))
		    	        {
		    	            cardswithSuit = new ArrayList<Card>(laal);
		    	        }else if(cardswithSuit_.contentEquals("c"))
		    	        {
		    	            cardswithSuit = new ArrayList<Card>(koi);
		    	        }else if(cardswithSuit_.contentEquals("f"))
		    	        {
		    	            cardswithSuit = new ArrayList<Card>(fool);
		    	        }
		    	        if (cardswithSuit.size() > 0 ) {
                            Collections.sort(cardswithSuit, Card.trumpAwareOrder);
                            // Led card below 14: try a 14 (under restricted play only once both
                            // k-15 and l-16 are in pl), then anything above 14, then the first
                            // card that outranks the led one, and otherwise give up the trick with
                            // the first card.
                            if (!isFourteenexist) {
                                for (int i = 0; i < cardswithSuit.size(); i++) {
                                    if (((Card) cardswithSuit.get(i)).getRank() == 14) {
                                        if (cannotplay8liveKAife == false) {
                                            return ((Card) cardswithSuit.get(i));
                                        } else
                                        {
                                            if (containsCard( pl, spl)==true && containsCard( pl, fto)==true)
                                            { return ((Card) cardswithSuit.get(i));}
                                        }
                                    }
                                }

                                for (int i = 0; i < cardswithSuit.size(); i++) {
                                    if (((Card) cardswithSuit.get(i)).getRank()>14) {
                                        return ((Card) cardswithSuit.get(i));
                                    }
                                }

                                for (int i = 0; i < cardswithSuit.size(); i++) {
                                    if (((Card) cardswithSuit.get(i)).getRank() > fr.getRank()  ) {
                                        return ((Card) cardswithSuit.get(i));
                                    }
                                }
                                //we have lost this round just dump
                                return ((Card) cardswithSuit.get(0));}
                            else
                            {
                                // Led card is 14 or higher. Only a led 14 is answered with k-15 or
                                // l-16; anything else follows with the first card.
                                if (fr.getRank() == 14)
                                {
                                    if (containsCard(cardswithSuit, spl))
                                    {return spl;}
                                    if(containsCard(cardswithSuit, fto))
                                    { return fto;}
                                }
                                return ((Card) cardswithSuit.get(0));
                            }

                        }else
                        {   //we do not have any card from this suit
                            Collections.sort(cards, Card.trumpAwareOrder);
                            return  cards.get(0);
                        }

		    	    }else
		    	    {
                        ArrayList cardswithSuit = new ArrayList();
                        if (cardswithSuit_ != null) {
                            if (cardswithSuit_.contentEquals("k")) {
                                cardswithSuit = new ArrayList<Card>(keri);
                            } else if (cardswithSuit_.contentEquals("l")) {
                                cardswithSuit = new ArrayList<Card>(laal);
                            } else if (cardswithSuit_.contentEquals("c")) {
                                cardswithSuit = new ArrayList<Card>(koi);
                            } else if (cardswithSuit_.contentEquals("f")) {
                                cardswithSuit = new ArrayList<Card>(fool);
                            }
                        }
                        if (cardswithSuit.size() > 0) {
                            Collections.sort(cardswithSuit, Card.suitThenRankDescending);

                            if (!isFourteenexist) {
                                for (int i = 0; i < cardswithSuit.size(); i++) {
                                    if (((Card) cardswithSuit.get(i)).getRank() == 14) {
                                        if (cannotplay8liveKAife == false) {
                                            return ((Card) cardswithSuit.get(i));
                                        } else {
                                            if (containsCard(pl, spl) == true && containsCard(pl, fto) == true) {
                                                return ((Card) cardswithSuit.get(i));
                                            }
                                        }
                                    }
                                }

                                for (int i = 0; i < cardswithSuit.size(); i++) {
                                    if (((Card) cardswithSuit.get(i)).getRank() > 14) {
                                        return ((Card) cardswithSuit.get(i));
                                    }
                                }

                                for (int i = 0; i < cardswithSuit.size(); i++) {
                                    if (((Card) cardswithSuit.get(i)).getRank() > fr.getRank()) {
                                        return ((Card) cardswithSuit.get(i));
                                    }
                                }
                                //we have lost this round just dump
                                return ((Card) cardswithSuit.get(0));
                            }
                            else
                            {
                                if (fr.getRank() == 14)
                                {
                                    if (containsCard(cardswithSuit, spl))
                                    {return spl;}
                                    if(containsCard(cardswithSuit, fto))
                                    {
                                        return fto;
                                    }
                                }
                                return ((Card) cardswithSuit.get(0));
                            }
                        } else {
                            //we do not have any card from this suit
							ArrayList lst = new ArrayList();
                            for (int i=0;i<cards.size();i++  )
							{
								if(cards.get(i).getSuit().contentEquals(GameSession.getInstance().trumpSuit))
								{
									lst.add(cards.get(i));
								}
							}
                            if (lst.size() > 0) {
								Collections.sort(lst, Card.rankDescending);
								return (Card)lst.get(0);
							}
                            return cards.get(0);
                        }
                    }
	            }
	            if(animatedViews.size()==2) {

		            // After this loop fr is the opening card and sr the strongest card so far. djb
		            // is overwritten on each pass, so it only says whether the second card beat
		            // the first.
		            Iterator keys = animatedViews.keySet().iterator();
                    Card fr = null;
                    Card sr = null;
                    boolean djb = false;
		            while (keys.hasNext()) {
                        Integer key = (Integer) keys.next();
                        // djb: the card just read beats the strongest card so far
					    if(sr!=null&&Card.beats(sr, (Card) animatedViews.get(key)))
					    {
                            djb=true;
                        }
                        else
                        {
                            djb=false;
                        }
                        if(djb||sr==null)
					    {
                            sr=(Card) animatedViews.get(key);
                        }
                        if(fr ==null)
                        {
                            fr=(Card) animatedViews.get(key);
                        }
		            }
                    final ArrayList crds= new ArrayList();

                    if(fr !=null ) {
                        if (fr.getSuit().contentEquals("l")) {
                            crds.addAll(laal);
                        } else if (fr.getSuit().contentEquals("f")) {
                            crds.addAll(fool);
                        } else if (fr.getSuit().contentEquals("k")) {
                            crds.addAll(keri);
                        } else if (fr.getSuit().contentEquals("c")) {
                            crds.addAll(koi);
                        }
                    }
                    if(crds.size()>0)
                    {
                        Collections.sort(crds, Card.rankDescending);
                        // Another suit has trumped the trick. Unless k-15 or l-16 held in the led
                        // suit can answer the trumping card, the first led-suit card is played.
                        if( sr!=null&&sr.getSuit().contentEquals(GameSession.getInstance().trumpSuit)&& !fr.getSuit().contentEquals(sr.getSuit())  )
                        {

                            if(sr.isSameAs(fto))
                            {
                                return (Card) crds.get(0);
                            }
                            else if(sr.isSameAs(spl))
                            {
                           	    if(containsCard(crds, fto)) {
                                    return fto;
                           	    }
                           	    else
                           	    {
                                    return (Card) crds.get(0);
                            	}
                            }
                            else if(sr.getRank() == 14)
                            {
                           	    if(containsCard(crds, spl)) {
	                                return spl;
	                   	        }else if(containsCard(crds, fto)) {
	                                return fto;
	                   	        } else
	                   	        {
	                                return (Card) crds.get(0);
	                   	        }
                            }
                            else
                            {
                                return (Card) crds.get(0);
                            }

                        }else if(sr !=null && sr.getSuit().contentEquals(fr.getSuit()))//follow suit
                        {
                            // The second card overtook the first in the led suit. Above 14 this
                            // player gives up with the first card; a 14 is answered with k-15 or
                            // l-16 when held.
                            if(djb)
                            {
                                if( sr.getRank() > 14)
                                {
                                    return (Card) crds.get(0);
                                }
                                else
                                if(sr.getRank() == 14)
                                {
                           	        if(containsCard(crds, spl)) {
	                                    return spl;
	                    		    }else if(containsCard(crds, fto)) {
	                                    return fto;
	                    		    } else
	                    		    {
	                                    return (Card) crds.get(0);
	                    		    }
                                }
                            }
                            //lowest card that still beats the strongest card played
                            for (int i = 0; i < crds.size(); i++) {
                                if (((Card) crds.get(i)).getRank() > sr.getRank())
                                    return (Card) crds.get(i);
                            }
                        }
                        else {
                            // Reached only when sr is neither trump nor the led suit, so only fr
                            // has to be outranked.
                            for (int i = 0; i < crds.size(); i++) {

                                if( ((Card) crds.get(i)).getRank()>fr.getRank())
                                {
                                    return (Card) crds.get(i);
                                }

                            }
                        }
                        return (Card) crds.get(0);//lowest card from desired suit

                    }
                    // From here no led-suit card is held. A played l-16 leaves nothing to aim for,
                    // so discard the first card in trumpAwareOrder.
                    if(sr!=null&&sr.isSameAs(fto))
            	    {
                    	Collections.sort(cards, Card.trumpAwareOrder);
                    	return  cards.get(0);
                    }
                    // A played k-15 is answered only with l-16.
                    if(sr!=null&&sr.isSameAs(spl))
            	    {
                        if(containsCard(cards, fto)) {
                            return fto;
                    	}
                        Collections.sort(cards, Card.trumpAwareOrder);
                        return cards.get(0);
            	    }
                    // Trump is needed when the lead was trump or another suit holds the trick. If
                    // no trump holds the trick, the first trump in rankDescending order is played.
                    if(sr==null||!sr.getSuit().contentEquals(fr.getSuit())||fr.getSuit().contentEquals(GameSession.getInstance().trumpSuit))
                    {
                        if(sr==null||!sr.getSuit().contentEquals(GameSession.getInstance().trumpSuit)||fr.getSuit().contentEquals(sr.getSuit()))
                        {
                            ArrayList lst = new ArrayList();
                            for (int i=0;i<cards.size();i++  )
                            {
                                if(cards.get(i).getSuit().contentEquals(GameSession.getInstance().trumpSuit))
                                {
                                    lst.add(cards.get(i));
                                }
                            }
                            Collections.sort(lst, Card.rankDescending);
                            if (lst.size() > 0) {
                                return (Card) lst.get(0);
                            }
                            return cards.get(0);
                        }
                        // A trump other than 14 holds the trick: pick the first held trump in
                        // rankDescending order that outranks it, else throw the first card.
                        if(sr.getRank() != 14)
                        {
                            ArrayList lst = new ArrayList();
                            for (int i=0;i<cards.size();i++  )
					        {
						        if(cards.get(i).getSuit().contentEquals(GameSession.getInstance().trumpSuit))
						        {
							        lst.add(cards.get(i));
						        }
					        }
					        Collections.sort(lst, Card.rankDescending);
					        for(int i=0;i<lst.size();i++ )
					        {
						        if(((Card)lst.get(i)).getRank()>sr.getRank())
						        {
							        return (Card) lst.get(i);
						        }

					        }
					        return  cards.get(0);
                        }
                        // A trump 14 holds the trick. Only k-15 or l-16 is tried; without them
                        // execution drops to the final return.
                        if(containsCard(cards, spl)) {
                            return spl;
                        }
                        if(containsCard(cards, fto)) {
                            return fto;
                        }
                    }
                    else
                    {
                        // The led non-trump suit holds the trick: play the first trump in
                        // rankDescending order. With no trump, the final return plays the first
                        // card.
                        ArrayList lst = new ArrayList();
                        for (int i=0;i<cards.size();i++  )
                        {
                            if(cards.get(i).getSuit().contentEquals(GameSession.getInstance().trumpSuit))
                            {
                                lst.add(cards.get(i));
                            }
                        }
                        Collections.sort(lst, Card.rankDescending);
                        if (lst.size() > 0) {
                            return (Card) lst.get(0);
                        }
                    }
	            }

        }
		catch (Exception exc) {

			// Any exception in the rules above is logged and the first card in hand is played, so
			// a non-empty hand always yields a card. Three or more cards in animatedViews also end
			// here.
			exc.printStackTrace();
		}

		return cards.get(0);
    }

    /**
     * chooseCard builds its probe cards here and may return one of them, so the card it returns
     * can be a new object with the same suit and rank as a hand card rather than the instance held
     * in the player's column.
     */
    private Card createCard(String suitRank) {
        Card card = new Card(this);
        card.setCard(suitRank);
        return card;
    }

    /**
     * Returns the first position whose card matches the input, or -1 for a null card, an empty
     * list or no match.
     */
    private int indexOfCard(ArrayList cards, Card inputCard) {
        if (inputCard == null)
            return -1;
        int size = cards.size();
        if (size == 0)
            return -1;
        for (int i = 0; i < size; i++) {
            Card card = (Card) cards.get(i);
            if (card.matches(inputCard))
                return i;
        }
        return -1;
    }

    /**
     * Compares rank and suit against the column at index 0 and returns -1 when absent. The card
     * must not be null.
     */
    private int indexInFirstColumn(Card card) {
        for (int i = 0; i < ((CardColumn) players.get(0)).getCards().size(); i++) {

        	Card c = (Card) ((CardColumn) players.get(0)).getCards().get(i);
            if(c.getRank()==card.getRank()&&c.getSuit().contentEquals(card.getSuit())){
                return i;
            }
        }
        return -1;
    }

	/**
	 * Returns the static field as it stands; it is null until something assigns it.
	 */
	public static PlayingActivity getInstance()
	{
		return instance;
	}
    public static PlayingActivity instance;
    /**
     * Horizontal offsets centred on 0, spaced by hc, the scaled card width plus 10%. Example with
     * hc = 100: 4 cards give -150, -50, 50, 150 and 3 cards give -100, 0, 100.
     */
    private ArrayList computeOffsets(int nCards) {

        int[] params = CardLayout.getCardSize();
        ArrayList ret = new ArrayList();
        int cardWidth =  params[0];
		float hc = cardWidth * CardLayout.scale*1.1f;
		if (nCards % 2 == 0) // Symmetrical.
		{
			for (int i = 0; i < nCards / 2; i++) {
					float p = i * hc + hc / 2.0f;
					ret.add(p);
					ret.add(0, -p);
			}

		} else {
			ret.add(0f);
			for (int i = 0; i < nCards / 2; i++) {
				float p = (i + 1) * hc;
				ret.add(p);
				ret.add(0, -p);
			}
		}
		return ret;

    }

    /**
     * Seats run 0, 1, 2 and wrap back to 0.
     */
    private static int nextIndex(int playerIndex) {
        if (playerIndex == 2)
            return 0;
        return playerIndex + 1;
    }

    /**
     * Vertical offsets centred on 0. Even counts step 80 for the first three pairs and 81 after,
     * so 4 cards give -160, -80, 80, 160. Odd counts add 0 and step 90 then 91, so 9 cards give
     * -361, -270, -180, -90, 0, 90, 180, 270, 361.
     */
    private ArrayList computePositions(int nCards) {
		ArrayList ret = new ArrayList();
        if (nCards % 2 == 0)// Even
        {

		    int deltaY = 0;
			for (int i = 0; i < nCards / 2; i++) {

				int vy ;
				if (i >= 3)
					vy = 81;
				else
					vy = 80;
				deltaY += vy;
				ret.add(deltaY);
				ret.add(0, -deltaY);
			}
		} else {
			ret.add(0);
			int deltaY = 0;
			for (int i = 0; i < nCards / 2; i++) {

				int vy ;
				if (i >= 3)
					vy = 91;
				else
					vy = 90;
				deltaY += vy;
				ret.add(deltaY);
				ret.add(0, -deltaY);
			}
		}
		return ret;
	}

    /**
     * Four entries over three seats, so the start seat appears twice: start 1 gives 1, 2, 0, 1.
     * Only seats 0 to 2 wrap; any other start just counts up.
     */
    private ArrayList cycleSequence(int start) {
        ArrayList ret = new ArrayList();
        for (int i = 0; i < 4; i++) {
            ret.add(start);
			if (start == 2)
				start = 0;
			else
				start++;
        }
        return ret;
    }

    /**
     * The selection flag is set before the playable cards are updated. The next button only
     * appears once tricks holds an entry.
     */
    private void startRound() {
        awaitingSelection = true;
        updatePlayableCards();
        if (tricks.size() > 0)
        {
            nextButton.setVisibility(View.VISIBLE);
        }

    }

}
