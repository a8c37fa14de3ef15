/*
 * Loads all eight effects into one pool when the singleton is first requested, then plays them by
 * raw resource id. samples maps each raw id to the pool's own sample id. getInstance, get and from
 * are the same lookup, and play and playSound are the same call. The sound setting in
 * GamePreferences is checked on every play, so switching it takes effect at once.
 */
package common;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.welneto.doteenpanchplus.R;

import utility.GamePreferences;

/**
 * One SoundPool for the whole app, loaded with the short effects from res/raw. The sound ids are
 * the raw resource ids; several names stand for the same effect.
 */
public class SoundPlayer {

    public static final int clickSound = R.raw.click;
    public static final int buttonClick = clickSound;
    public static final int CLICK = clickSound;
    public static final int cardSound = R.raw.card;
    public static final int CARD_SOUND = cardSound;
    public static final int dealSound = R.raw.deal;
    public static final int coinSound = R.raw.coin;
    public static final int SOUND_SHUFFLE = R.raw.shuffle;
    public static final int rewardSound = R.raw.reward;
    public static final int popupSound = R.raw.popup;
    public static final int soundTimeout = R.raw.timeout;

    /**
     * Created once, lazily, in getInstance, from the application context rather than the caller's
     * context.
     */
    private static SoundPlayer instance;

    private final SoundPool soundPool;
    /**
     * Raw resource id to SoundPool sample id.
     */
    private final SparseIntArray samples = new SparseIntArray();

    private SoundPlayer(Context context) {
        // At most four effects can sound at the same time.
        soundPool = new SoundPool.Builder()
                .setMaxStreams(4)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
        int[] sounds = {clickSound, cardSound, dealSound, coinSound, SOUND_SHUFFLE, rewardSound, popupSound, soundTimeout};
        for (int sound : sounds) {
            // load returns at once and decodes in the background, so samples may hold ids that are
            // not yet playable.
            samples.put(sound, soundPool.load(context, sound, 1));
        }
    }

    public static synchronized SoundPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPlayer(context.getApplicationContext());
        }
        return instance;
    }

    public static SoundPlayer get(Context context) {
        return getInstance(context);
    }

    public static SoundPlayer from(Context context) {
        return getInstance(context);
    }

    /**
     * Plays the effect once, unless sound is switched off in the settings. A sample that has not
     * finished loading is skipped.
     */
    public void play(int soundId) {
        if (!GamePreferences.isSoundOn()) {
            return;
        }
        // An id missing from samples gives 0 from SparseIntArray.get, and the pool plays nothing
        // for sample 0. The arguments are full volume on both channels, priority 1, no loop and
        // normal rate.
        soundPool.play(samples.get(soundId), 1.0f, 1.0f, 1, 0, 1.0f);
    }

    public void playSound(int soundId) {
        play(soundId);
    }
}
