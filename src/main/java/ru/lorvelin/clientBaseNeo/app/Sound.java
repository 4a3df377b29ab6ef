/*
 * Holds one process-wide SoundPool with nine short clips and one public method per user event,
 * which plays the matching clip. Loading is asynchronous: every clip is queued in the constructor,
 * and the pool's load-complete listener records the ids that are ready. If a play request arrives
 * before its clip is ready, it is parked as a Runnable keyed by sound id and run from the listener
 * once loading finishes. initSound must run before getInstance, which otherwise returns null, and
 * release ends the pool's use.
 */
package ru.lorvelin.clientBaseNeo.app;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import ru.lorvelin.clientBaseNeo.R;

public class Sound {

    /**
     * Singleton set by initSound; each call replaces it without releasing the previous pool.
     */
    private static Sound sound;

    private final SoundPool pool;
    /**
     * Sound ids whose load finished with status 0; play checks it to choose between playing now
     * and deferring.
     */
    private final Set<Integer> loadedSounds = ConcurrentHashMap.newKeySet();
    /**
     * Pending play requests per sound id. A map keeps one entry per id, so repeated requests
     * during loading play the clip only once.
     */
    private final Map<Integer, Runnable> soundPlay = new ConcurrentHashMap<>();

    private final int soundDelete;
    private final int soundInsertDatabase;
    private final int soundCreatedDatabase;
    private final int soundPage;
    private final int soundClick;
    private final int soundError;
    private final int sountSentSMS;
    private final int soundPayment;
    private final int soundCashRegisterOpening;

    private Sound(Context context) {
        pool = createSoundPool();
        // On success, marks the id loaded and runs any parked request. On failure, drops the
        // request so it never plays.
        pool.setOnLoadCompleteListener((pool, id, status) -> {
            if (status == 0) {
                loadedSounds.add(id);
                Runnable runnable = soundPlay.remove(id);
                if (runnable != null) {
                    runnable.run();
                }
            } else soundPlay.remove(id);
        });
        // load returns the pool's sound id immediately while decoding continues in the background,
        // so these fields are valid before the clips are playable.
        soundDelete = pool.load(context, R.raw.crumpling, 1);
        soundInsertDatabase = pool.load(context, R.raw.ruchka, 1);
        soundCreatedDatabase = pool.load(context, R.raw.succes_created_base, 1);
        soundPage = pool.load(context, R.raw.page, 1);
        soundClick = pool.load(context, R.raw.click2, 1);
        soundError = pool.load(context, R.raw.error1, 1);
        sountSentSMS = pool.load(context, R.raw.golubi, 1);
        soundPayment = pool.load(context, R.raw.pay, 1);
        soundCashRegisterOpening = pool.load(context, R.raw.kassa, 1);
    }

    /**
     * Plays at full left and right volume, priority 1, no loop and normal rate (the values in
     * playLoaded).
     */
    public static void playSound(@NonNull Sound sound, int soundId) {
        sound.playLoaded(soundId);
    }

    @NonNull
    private SoundPool createSoundPool() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // At most five clips sound at once. Beyond that, the pool drops streams according to
        // priority.
        return new SoundPool.Builder()
                .setMaxStreams(5)
                .setAudioAttributes(attributes)
                .build();
    }

    public static Sound getInstance() {
        return sound;
    }

    public static void initSound(Context context) {
        sound = new Sound(context);
    }

    private void playLoaded(int soundId) {
        pool.play(soundId, 1f, 1f, 1, 0, 1f);
    }

    private void play(int soundId) {
        // Sound id 0 is never played or queued.
        if ((soundId == 0) || (pool == null)) return;
        Runnable runnable = () -> playSound(this, soundId);
        // A sound that is still loading is played once loading completes
        if (loadedSounds.contains(soundId)) {
            runnable.run();
        } else soundPlay.put(soundId, runnable);
    }

    public static void vibrateDevice(@NonNull Context context) {
        Vibrator vibrator = (Vibrator) context.getApplicationContext()
                .getSystemService(Context.VIBRATOR_SERVICE);
        if ((vibrator == null) || !vibrator.hasVibrator()) return;
        // Vibrates once for 50 ms at the default strength, and only on devices that report a
        // vibrator.
        vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
    }

    public void cashRegisterOpening() {
        play(soundCashRegisterOpening);
    }

    public void createdDatabase() {
        play(soundCreatedDatabase);
    }

    public void deleted() {
        play(soundDelete);
    }

    public void error() {
        play(soundError);
    }

    public void insert() {
        play(soundInsertDatabase);
    }

    public void page() {
        play(soundPage);
    }

    public void payment() {
        play(soundPayment);
    }

    /**
     * Preferences reuse the click clip.
     */
    public void preferences() {
        play(soundClick);
    }

    public void release() {
        if (pool != null) pool.release();
    }

    public void sendSMS() {
        play(sountSentSMS);
    }
}
