package com.gartatia.libraries.abstracts;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class ImmersiveModeHelper {

    public static void toggleHideyBar(Activity activity) {
        if (Build.VERSION.SDK_INT < 11)
            return;

        // The UI options currently enabled are represented by a bitfield.
        // getSystemUiVisibility() gives us that bitfield.
        int uiOptions = activity.getWindow().getDecorView().getSystemUiVisibility();
        int newUiOptions = uiOptions;

        // Navigation bar hiding: Backwards compatible to ICS.
        if (Build.VERSION.SDK_INT >= 14) {
            // XOR toggles the bit, so two calls in a row restore the original flags.
            newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        // Sticky immersive mode: available from KitKat.
        if (Build.VERSION.SDK_INT >= 19) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        // Finally, set the new UI options on the window
        activity.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }

    public static void hideSystemUI(Activity activity) {
        if (Build.VERSION.SDK_INT < 14)
            return;

        // Replaces every system UI flag at once, so flags set earlier, such as fullscreen, are
        // cleared.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    public static void showSystemUI(Activity activity) {
        if (Build.VERSION.SDK_INT < 16)
            return;

        // Also replaces all flags, which clears the hide-navigation and immersive flags set by
        // hideSystemUI().
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public static void hideNavigationBar(Activity activity) {
        int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
        ;
        // Sticky immersive needs API 19. Older versions fall back to low profile.
        if (Build.VERSION.SDK_INT >= 19) {
            uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiFlags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }

        // The flags are built first, but below API 11 nothing is applied.
        if (Build.VERSION.SDK_INT < 11)
            return;

        activity.getWindow().getDecorView().setSystemUiVisibility(uiFlags);
    }
}
