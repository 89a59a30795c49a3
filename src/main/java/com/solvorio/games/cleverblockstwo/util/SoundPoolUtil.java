package com.solvorio.games.cleverblockstwo.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Wraps a SoundPool whose sounds are looked up by resource id. Every method catches exceptions and
 * only prints them, so no failure reaches the caller.
 */
public class SoundPoolUtil {

    // the sound pool
    private SoundPool soundPool;
    // map to store the sounds that are loaded
    private HashMap<Integer,Integer> soundMap;
    // to get the audio manager service
    private AudioManager audioManager;
    // the maximum number of streams
    private static final int MAX_STREAMS = 4;
    // the context used to load sounds
    private Context context;

    /**
     * constructor
     */
    public SoundPoolUtil(Context context) {

        // If anything fails here, it is only printed, and the remaining fields stay null. Later
        // calls then fail inside their own try blocks and are printed too.
        try {

            // initialize the instance variables
            this.context = context;
            this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            this.soundMap = new HashMap<>();

            // deprecated constructor is used

            this.soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     *
     * @param sound  sound resource id
     */
    public void addSound(int sound) {

        try {

            // Maps the resource id to the pool's sound id. SoundPool loads asynchronously, so
            // playing right after adding may be silent.
            soundMap.put(sound, soundPool.load(context, sound, 1));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param sound  sound resource id previously added with addSound()
     */
    public void playSound(int sound) {

        try {
            float volume;
            // get the current stream volume
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // get the maximum volume
            volume /= audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            // Volume is the current stream level scaled to the range 0 to 1. For example, level 6
            // of 15 plays at 0.4. A sound that was never added gives null here, and the resulting
            // exception is only printed.
            soundPool.play(soundMap.get(sound), volume, volume, 1, 0, 1f);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {

        try {
            // release the sound pool
            soundPool.release();
            // Once the pool is null, later playSound calls throw inside their try block, and the
            // exception is only printed.
            soundPool = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
};
