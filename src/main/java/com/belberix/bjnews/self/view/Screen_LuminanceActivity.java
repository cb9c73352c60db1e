/*
 * Changes the brightness of this window only, through its layout params; the system setting is
 * read once for the starting position and never written.
 */
package com.belberix.bjnews.self.view;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

/** Screen brightness: a SeekBar from 0 to 255, starting at the current brightness. */
public class Screen_LuminanceActivity extends Activity implements OnSeekBarChangeListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        SeekBar seekBar = new SeekBar(this);
        seekBar.setMax(255);
        // When the setting cannot be read, the default 255 starts the bar at full.
        seekBar.setProgress(Settings.System.getInt(getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 255));
        seekBar.setOnSeekBarChangeListener(this);
        setContentView(seekBar);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Maps 0..255 onto 0.0..1.0, so 128 gives about 0.50.
        lp.screenBrightness = progress / 255f;
        // The changed params only take effect once they are set back on the window.
        getWindow().setAttributes(lp);
    }

    /**
     * Only progress changes matter; the start and end of a touch do nothing.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
