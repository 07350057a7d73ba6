/*
 * Shows the activity_intermission layout full screen with the system bars hidden. From API 30 (R)
 * it hides the bars through WindowInsetsController. On older versions it sets FLAG_FULLSCREEN and
 * adds sticky immersive flags from API 19 (KITKAT), or only hides navigation below that.
 */
package com.telmerel;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class IntermissionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView adds content to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_intermission);

        // Hide status and navigation bars for immersive experience
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowInsetsController insetsController = getWindow()
                    .getInsetsController();
            // If getInsetsController returns null, nothing is hidden on API 30 and above.
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars()
                        | WindowInsets.Type.navigationBars()
                        | WindowInsets.Type.captionBar()
                        | WindowInsets.Type.displayCutout()
                        | WindowInsets.Type.ime()
                        | WindowInsets.Type.mandatorySystemGestures()
                        | WindowInsets.Type.systemBars()
                        | WindowInsets.Type.systemGestures()
                        | WindowInsets.Type.tappableElement());
            }
        } else {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The immersive flags exist only from API 19, so older versions get just
            // SYSTEM_UI_FLAG_HIDE_NAVIGATION.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
    }
}
