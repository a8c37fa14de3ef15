/*
 * Adds count small square views to the parent and gives each one an endless fall animation and an
 * endless spin animation. start() creates the views and animators, and stop() cancels every
 * animator and removes the views. Both lists belong to this object and are emptied by stop().
 */
package particles;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Random;

/**
 * Confetti: small coloured squares that fall and spin across the parent, again and again, until
 * stop() removes them.
 */
public class ParticleSystem {

    private static final int[] COLORS = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.MAGENTA, Color.WHITE};

    private final FrameLayout parent;
    private final int count;
    private final ArrayList<View> particles = new ArrayList<>();
    private final ArrayList<ObjectAnimator> animators = new ArrayList<>();

    ParticleSystem(FrameLayout parent, int count) {
        this.parent = parent;
        this.count = count;
    }

    void start() {
        Random random = new Random();
        // Piece side in pixels, taken from the parent's current width: a width of 1080 gives 18,
        // and a parent not yet laid out (width 0) gives the floor of 8.
        int size = Math.max(8, parent.getWidth() / 60);
        for (int i = 0; i < count; i++) {
            View particle = new View(parent.getContext());
            particle.setBackgroundColor(COLORS[random.nextInt(COLORS.length)]);
            // nextInt needs a bound of at least 1, and the max keeps it there when the parent is
            // no wider than a piece.
            particle.setX(random.nextInt(Math.max(1, parent.getWidth() - size)));
            particle.setTranslationY(-size);
            parent.addView(particle, new FrameLayout.LayoutParams(size, size));
            particles.add(particle);

            // The parent's height is read once here, so a later resize of the parent does not
            // change the path; start delays of 0 to 999 ms and fall times of 1500 to 2999 ms keep
            // the pieces out of step.
            ObjectAnimator fall = ObjectAnimator.ofFloat(particle, View.TRANSLATION_Y, -size, parent.getHeight());
            fall.setDuration(1500 + random.nextInt(1500));
            fall.setStartDelay(random.nextInt(1000));
            fall.setRepeatCount(ValueAnimator.INFINITE);
            fall.start();
            animators.add(fall);

            ObjectAnimator spin = ObjectAnimator.ofFloat(particle, View.ROTATION, 0, 360);
            spin.setDuration(600 + random.nextInt(600));
            spin.setRepeatCount(ValueAnimator.INFINITE);
            spin.start();
            animators.add(spin);
        }
    }

    /**
     * Animators are cancelled before their views are removed; a second call finds both lists empty
     * and does nothing.
     */
    public void stop() {
        for (ObjectAnimator animator : animators) {
            animator.cancel();
        }
        animators.clear();
        for (View particle : particles) {
            parent.removeView(particle);
        }
        particles.clear();
    }
}
