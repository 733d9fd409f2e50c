package com.garrivan.erp.hardware;

import android.content.Context;
import android.os.Vibrator;

/**
 * 震动提示
 */
public class VibratorUtil {

    /**
     * 震动一段时间
     *
     * @param context      上下文
     * @param milliseconds 震动时长(毫秒)
     */
    public static void Vibrate(Context context, long milliseconds) {
        // Needs the android.permission.VIBRATE permission in the manifest.
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }
}
