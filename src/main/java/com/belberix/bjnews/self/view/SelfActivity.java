/*
 * Shows a single clickable text built in code, without a layout file, that opens
 * Self_mytalkActivity.
 */
package com.belberix.bjnews.self.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/** The user centre: leads to the user's comments. */
public class SelfActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is why it comes first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView mytalk = new TextView(this);
        mytalk.setText("我的评论");
        mytalk.setTextSize(20);
        mytalk.setPadding(24, 24, 24, 24);
        mytalk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(SelfActivity.this, Self_mytalkActivity.class));
            }
        });
        setContentView(mytalk);
    }
}
