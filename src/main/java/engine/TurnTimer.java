/*
 * startCountdown adds the bar to the slot, shows the full time and schedules tick. Each tick takes
 * one second off, redraws, and schedules the next tick until the count reaches 0. tick then clears
 * the timer with cancel() before telling the callback, so the callback may start a new countdown
 * on this same timer. Every start begins with cancel(), which keeps at most one bar and one
 * pending tick.
 */
package engine;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import handlers.DelayedHandler;

/**
 * The turn timer of one seat: a bar in the seat's timer slot that empties once a second, and the
 * seconds left in timerText when one is given. When the time runs out the callback is told. The
 * ticks go through the screen's DelayedHandler, so they are held while it is paused; without one
 * they run on the slot's own queue.
 */
public class TurnTimer {

    public interface Callback {
        void onComplete(TurnTimer timer);
    }

    private FrameLayout timerSlot;
    private TextView timerText;
    private ProgressBar timerBar;
    private DelayedHandler handler;
    private Callback callback;
    /**
     * Counts down toward 0, and the bar's max is the starting value, so the bar empties in step
     * with the count.
     */
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            showTime();
            // With seconds 3, the display shows 3, then ticks show 2, 1 and 0, and at 0 the
            // callback runs about three seconds after the start. With seconds 0, the first tick
            // shows -1 and ends the countdown.
            if (secondsLeft > 0) {
                scheduleTick();
                return;
            }
            // Read before cancel() clears the field, so the callback is still told.
            Callback finished = callback;
            cancel();
            if (finished != null) {
                finished.onComplete(TurnTimer.this);
            }
        }
    };

    public TurnTimer(Activity activity, FrameLayout timerSlot, TextView timerText) {
        this.timerSlot = timerSlot;
        this.timerText = timerText;
        // Created once with the horizontal style, then added to and removed from the slot by each
        // run.
        timerBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
    }

    /**
     * Starts again from seconds, dropping a countdown still running.
     */
    public void startCountdown(DelayedHandler handler, int seconds, Callback callback) {
        cancel();
        this.handler = handler;
        this.callback = callback;
        secondsLeft = seconds;
        timerBar.setMax(seconds);
        // The bar is in the slot only while it runs, so timers made after a release do not pile
        // up there.
        timerSlot.addView(timerBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        showTime();
        scheduleTick();
    }

    /**
     * Stops the countdown and hides it; the callback is not told.
     */
    public void cancel() {
        // Removes tick from both queues because it was posted to whichever queue was current when
        // it was scheduled. Since startCountdown calls this before replacing handler, a tick
        // pending on the old handler is dropped too.
        if (handler != null) {
            handler.removeCallbacks(tick);
        }
        timerSlot.removeCallbacks(tick);
        callback = null;
        timerSlot.removeView(timerBar);
        if (timerText != null) {
            timerText.setVisibility(View.INVISIBLE);
        }
    }

    private void scheduleTick() {
        if (handler != null) {
            handler.schedule(tick, 1000);
        } else {
            timerSlot.postDelayed(tick, 1000);
        }
    }

    private void showTime() {
        timerBar.setProgress(secondsLeft);
        if (timerText != null) {
            timerText.setText(String.valueOf(secondsLeft));
            timerText.setVisibility(View.VISIBLE);
        }
    }
}
