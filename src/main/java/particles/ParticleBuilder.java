/*
 * Holds a parent layout and a piece count until start(), which builds a new ParticleSystem, starts
 * it and hands it back so the caller can stop it later.
 */
package particles;

import android.widget.FrameLayout;

/**
 * Sets up a confetti effect of count pieces over parent; start() runs it.
 */
public class ParticleBuilder {

    private final FrameLayout parent;
    private final int count;

    private ParticleBuilder(FrameLayout parent, int count) {
        this.parent = parent;
        this.count = count;
    }

    public static ParticleBuilder create(FrameLayout parent, int count) {
        return new ParticleBuilder(parent, count);
    }

    /**
     * Each call adds a new set of pieces; earlier sets keep running until their own stop().
     */
    public ParticleSystem start() {
        ParticleSystem particleSystem = new ParticleSystem(parent, count);
        particleSystem.start();
        return particleSystem;
    }
}
