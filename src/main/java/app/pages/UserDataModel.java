/*
 * Keeps one seated player's name, avatar, coins, hand counts and cards, and mirrors them onto a
 * PlayerViews once one is attached. Setters store the value first and touch widgets only when a
 * view exists, so the model can be filled early. setView then replays coins, name and image onto
 * the new widgets. A turn timer is built on the first startTimer and dropped by release.
 */
package app.pages;

import android.app.Activity;
import android.widget.FrameLayout;

import com.welneto.doteenpanchplus.MyBaseClassActivity;

import java.util.ArrayList;

import common.AppFonts;
import handlers.DelayedHandler;
import engine.TurnTimer;
import images.ImageUtils;
import model.Player;
import seats.SeatMapper;
import app.resources.DrawableIds;
import utility.GamePreferences;

public class UserDataModel {

    public int targetHand;
    public int currentHand;

    private String name;
    private String imageString;
    private long coins;
    private int seatIndex;
    private boolean isRobot;
    public boolean isRobotFromLeave;
    private PlayerViews view;
    private ArrayList cards;
    private TurnTimer controller;
    private MyBaseClassActivity activity;

    /**
     * No view exists yet, so setImage only records imgString here; setCoins still saves coins to
     * preferences when this is local seat 0.
     */
    public UserDataModel(MyBaseClassActivity activity, Player player) {
        isRobot=false;
        cards=new ArrayList();

        this.activity=activity;
        seatIndex=player.getSeatIndex();
        setCoins(player.getCoins());
        setName(player.getName());
        setImage(activity, player.getImageString());
        setRobotFlag(player.isRobot());

        currentHand=0;
        targetHand=0;

        isRobotFromLeave=false;
    }

    private void createController(MyBaseClassActivity activity) {
        FrameLayout timerSlot = view.getLeftSlot();
        // The countdown lives in the view's left slot, so setView must come before startTimer or
        // getView() is null here.
        this.controller=new TurnTimer(activity, timerSlot,null);
    }

    public void startTimer(DelayedHandler delayedHandler, TurnTimer.Callback callback) {
        if(controller ==null) {
            createController(activity);
        }

        // Each turn counts down from 30 with the given callback, reusing the same controller until
        // release.
        this.controller.startCountdown(delayedHandler, 30, callback);

    }

    public void release() {
        if(controller !=null){
            controller.cancel();
            // Clearing the reference makes the next startTimer build a fresh TurnTimer.
            controller =null;
        }
    }

    public void addCoins(long coins){
        this.coins += coins;

        setCoins(this.coins);
    }

    /**
     * Relies on setCoins for the floor at zero.
     */
    public void deductCoins(long coins){
        this.coins -= coins;

        setCoins(this.coins);
    }

    public ArrayList getCards(){
        return this.cards;
    }

    public String getImageString() {
        return imageString;
    }

    public PlayerViews getView() {
        return view;
    }

    public String getName() {
        return name;
    }

    public boolean isRobot() {
        return isRobot;
    }

    /**
     * Negative totals clamp to 0, e.g. 50 coins minus 80 leaves 0, and the clamped value is saved
     * to preferences when this seat maps to local seat 0.
     */
    public void setCoins(long coins){
        this.coins =coins;
        if(this.coins <0) {
            this.coins =0;
        }

        if(SeatMapper.toLocalSeat(seatIndex)==0)
            GamePreferences.saveCoins(this.coins);

        if(getView()!=null) {
            // A player turned into a robot on leaving shows "-" instead of a coin count.
            getView().getCoinsView().setText(isRobotFromLeave?"-": AppFonts.formatCoins(this.coins));
        }
    }

    public void setImage(Activity activity, String imgString){
        imageString=imgString;

        if(getView()!=null) {
            // This device's own seat loads its avatar through ImageUtils without using imgString.
            // The other seats decode imgString.
            if(SeatMapper.toLocalSeat(seatIndex)==0) {
                ImageUtils.setUserAvatar(activity, getView().getAvatar());
            } else {
                getView().getAvatar().setImageBitmap(ImageUtils.toBitmap(imgString));
            }
        }
    }

    public void setView(PlayerViews view) {
        this.view=view;

        setCoins(coins);
        setName(name);
        setImage(activity, imageString);
    }

    public void setName(String name){
        this.name=name;

        if(getView()!=null) {
            getView().getNameView().setText(name);
        }
    }

    /**
     * Sets both robot flags before setCoins, so the coin label becomes "-"; getView() must be
     * non-null here.
     */
    public void setRobot(long coins) {
        this.isRobot=true;
        isRobotFromLeave=true;
        this.setCoins(coins);
        this.setName("ROBOT");
        getView().setAvatarDrawable(activity.getResources().getDrawable(DrawableIds.robotAvatar));
    }

    public void setRobotFlag(boolean isRobot) {
        this.isRobot=isRobot;
    }

    @Override
    public String toString() {
        return "UserDataModelOnline{" +
                "userTargetHand=" + targetHand +
                ", userCurrentHand=" + currentHand +
                ", serverSeatIndex=" + seatIndex +
                ", name='" + name + '\'' +
                ", coins=" + coins +
                ", isRobot=" + isRobot +
                ", isRobotFromLeave=" + isRobotFromLeave +
                ", cardList="+this.cards.toString()+
                '}';
    }
}
