/*
 * Builds its one TextView in code from the app_name string and the package's versionName.
 */
package com.belberix.bjnews.self.view;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.belberix.bjnews.R;

/** About: the app's name and version. */
public class Set_about1Activity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView about = new TextView(this);
        about.setTextSize(20);
        about.setPadding(24, 24, 24, 24);
        // On NameNotFoundException the text stays empty, and the view is still set as the content.
        try {
            about.setText(getString(R.string.app_name) + " "
                    + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        setContentView(about);
    }
}
