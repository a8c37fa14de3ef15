/*
 * Wraps a main-looper Handler whose dispatchMessage intercepts every task and message. After
 * stop() it drops them, while paused it stores a copy in heldMessages, and otherwise it dispatches
 * normally, with plain messages going to this class's handleMessage. resume() re-sends the stored
 * copies. Both removal methods clear matching entries from the real queue and from heldMessages
 * alike, so a task cancelled during a pause does not run on resume.
 */
package handlers;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

/**
 * Runs tasks and messages of one screen on the main thread, and can hold them: whatever falls due
 * while paused runs on resume, in order. After stop() nothing runs any more. Subclasses override
 * handleMessage for the messages sent with sendMessage.
 */
public class DelayedHandler {

    private final Handler handler;
    private final ArrayList<Message> heldMessages = new ArrayList<>();
    private boolean paused;
    private boolean stopped;

    /**
     * activity is the screen the work belongs to and name a label for it; the work itself always
     * runs on the main thread.
     */
    public DelayedHandler(Activity activity, String name) {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                if (stopped) {
                    return;
                }
                if (paused) {
                    // Message.obtain(msg) makes a copy, because the looper recycles the original
                    // once dispatch returns. The copy keeps the callback, what, obj and target.
                    heldMessages.add(Message.obtain(msg));
                    return;
                }
                super.dispatchMessage(msg);
            }

            @Override
            public void handleMessage(Message msg) {
                DelayedHandler.this.handleMessage(msg);
            }
        };
    }

    /**
     * Receives only messages without a callback; posted Runnables run directly and never reach
     * this method.
     */
    public void handleMessage(Message msg) {
    }

    public void sendMessage(Message msg) {
        if (!stopped) {
            handler.sendMessage(msg);
        }
    }

    public void postDelayed(Runnable task, long delayMillis) {
        if (!stopped) {
            handler.postDelayed(task, delayMillis);
        }
    }

    public void schedule(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }

    public void postTask(Runnable task) {
        postDelayed(task, 0);
    }

    public void pause() {
        paused = true;
    }

    /**
     * Sends again, in their order, the tasks and messages held while paused.
     */
    public void resume() {
        // Cleared first so the re-sent messages are dispatched rather than held again.
        paused = false;
        for (Message msg : heldMessages) {
            // Each is sent with no delay, so held work runs in the order it fell due, right after
            // this call.
            handler.sendMessage(msg);
        }
        heldMessages.clear();
    }

    /**
     * Drops everything pending and refuses later tasks and messages.
     */
    public void stop() {
        stopped = true;
        // A null token clears every pending task and message from both the queue and heldMessages.
        removeCallbacksAndMessages(null);
    }

    /**
     * Removes the pending runs of task; like Handler.removeCallbacks, null removes nothing.
     */
    public void removeCallbacks(Runnable task) {
        handler.removeCallbacks(task);
        if (task != null) {
            for (int i = heldMessages.size() - 1; i >= 0; i--) {
                if (heldMessages.get(i).getCallback() == task) {
                    heldMessages.remove(i);
                }
            }
        }
    }

    /**
     * Removes the pending tasks and messages whose obj is token; null removes all of them.
     */
    public void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
        for (int i = heldMessages.size() - 1; i >= 0; i--) {
            if (token == null || heldMessages.get(i).obj == token) {
                heldMessages.remove(i);
            }
        }
    }
}
