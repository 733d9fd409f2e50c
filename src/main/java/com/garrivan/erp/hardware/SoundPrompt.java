/*
 * Plays one of two prompt sounds, a warning tone and a message tone, from a single static
 * SoundPool created on first need. createSoundPool builds the pool once and loads both raw
 * resources, keeping the returned sample IDs. soundPromptMusic creates the pool if it is still
 * null, then plays the sample chosen by soundType.
 */
package com.garrivan.erp.hardware;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.garrivan.erp.R;

/**
 * 声音提示
 */
public class SoundPrompt {

    /**
     * 消息提示音与警告提示音的资源id
     */
    private static int notificationSourceId;
    private static int warningSourceId;
    private static SoundPool poolMusic;

    /**
     * 创建铃声播放池(SoundPool)
     *
     * @param mContext mContext
     */
    public static void createSoundPool(Context mContext) {
        if (poolMusic == null) {
            // Up to 10 samples can play at once on the system stream; the last argument is the
            // sample-rate quality value.
            poolMusic = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
            warningSourceId = poolMusic.load(mContext, R.raw.prompt_music_warning, 0);
            notificationSourceId = poolMusic.load(mContext, R.raw.prompt_music_message, 0);
        }
    }


    public static final int WARNING     = 1;
    public static final int NOTIFICATION = 2;


    /**
     * 声音提示
     */
    public static void soundPromptMusic(Context mContext, int soundType) {
        if (poolMusic == null) {
            createSoundPool(mContext);
        }
        switch (soundType) {
            case WARNING:    // 警告提示
                // Full volume on both channels, priority 0, loop 0 so it plays once, rate 1 for
                // normal speed. A soundType other than WARNING or NOTIFICATION plays nothing.
                poolMusic.play(warningSourceId, 1, 1, 0, 0, 1);
                break;
            case NOTIFICATION:    // 消息提示
                poolMusic.play(notificationSourceId, 1, 1, 0, 0, 1);
                break;
        }
    }
}
