/*
 * Plays seven short raw sounds through one static SoundPool shared by all callers. initSounds
 * creates the pool and loads every resource, mapping each resource ID to the sample ID that
 * SoundPool returns for it. playSound creates the pool on its first call if needed, then maps
 * sound numbers 1 to 7 to those samples. Any other number plays nothing.
 */
package com.aldeto.hazari;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.util.HashMap;

public class SoundPlayer {
    /**
     * Shared by every caller and null until initSounds runs.
     */
    private static SoundPool soundPool;
    /**
     * Untyped map from resource ID to sample ID; playSound casts each value to Integer.
     */
    private static HashMap soundPoolMap;


    /**
     * These constants equal the resource IDs, but playSound compares its soundID with 1 to 7, not
     * with these values.
     */
    public static final int S1 = R.raw.s1;
    public static final int S2 = R.raw.s2;
    public static final int S3 = R.raw.s3;
    public static final int S4 = R.raw.s4;
    public static final int S5 = R.raw.s5;
    public static final int S6 = R.raw.s6;
    public static final int S7 = R.raw.s7;


    /** Populate the SoundPool */
    public static void initSounds(Context context) {

        // Both branches allow at most two sounds at once; the older constructor also fixes the
        // stream type to music.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            soundPool = new SoundPool.Builder().setMaxStreams(2).build();
        else
            soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);


        soundPoolMap = new HashMap(3);
        // load returns the sample ID that play needs; its last argument is the priority value.
        soundPoolMap.put(R.raw.s1, soundPool.load(context, R.raw.s1, 1));
        soundPoolMap.put(R.raw.s2, soundPool.load(context, R.raw.s2, 2));
        soundPoolMap.put(R.raw.s3, soundPool.load(context, R.raw.s3, 3));
        soundPoolMap.put(R.raw.s4, soundPool.load(context, R.raw.s4, 4));
        soundPoolMap.put(R.raw.s5, soundPool.load(context, R.raw.s5, 5));
        soundPoolMap.put(R.raw.s6, soundPool.load(context, R.raw.s6, 6));
        soundPoolMap.put(R.raw.s7, soundPool.load(context, R.raw.s7, 7));


    }

    public static void playSound(Context context, int soundID) {

        // First-use initialisation, which needs a non-null context.
        if(soundPool==null||soundPoolMap==null)
        {
            initSounds(context);
        }
        // Full volume on both channels for every sound.
        float volume = 1.0f;


        if(soundID==1) {
            // Play sound with same right and left volume, with a priority of 1,
            // zero repeats (i.e play once), and a playback rate of 1f
            soundPool.play((Integer)soundPoolMap.get(R.raw.s1), volume, volume, 1, 0, 1f);
        }
        else if(soundID==2) {
            soundPool.play((Integer)soundPoolMap.get(R.raw.s2), volume, volume, 1, 0, 1f);
        }
        else if(soundID==3) {
            soundPool.play((Integer)soundPoolMap.get(R.raw.s3), volume, volume, 1, 0, 1f);
        }
        else if(soundID==4) {
            soundPool.play((Integer)soundPoolMap.get(R.raw.s4), volume, volume, 1, 0, 1f);
        }
        else if(soundID==5) {
            soundPool.play((Integer)soundPoolMap.get(R.raw.s5), volume, volume, 1, 0, 1f);
        }
        else if(soundID==6) {
            soundPool.play((Integer)soundPoolMap.get(R.raw.s6), volume, volume, 1, 0, 1f);
        }
        else if(soundID==7) {
            soundPool.play((Integer)soundPoolMap.get(R.raw.s7), volume, volume, 1, 0, 1f);
        }

    }
}
