/*
 * Builds the about screen from its layout, fills the version line from the build configuration and
 * returns to the previous screen on back.
 */
package com.talbezo.customer.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.talbezo.customer.BuildConfig;
import com.talbezo.customer.R;

/** Shows the app's name and version. */
public class AboutAppActivity extends WesternBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        // Must stay after setContentView, otherwise findViewById finds no parent view and hands
        // setupUI null.
        setupUI(findViewById(R.id.parent));
        ((TextView) findViewById(R.id.tvVersion)).setText("Version " + BuildConfig.VERSION_NAME);
        findViewById(R.id.backbutton).setOnClickListener(v -> finish());
    }
}
