/*
 * Base activity for the app's screens that adds keyboard dismissal and screen protection. setupUI
 * must run after this class's onCreate has stored the application object, because it reads myApp.
 */
package com.talbezo.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.talbezo.customer.MyApp;
import com.talbezo.customer.utility.Utils;

public class WesternBaseActivity extends AppCompatActivity {

    MyApp myApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApp = (MyApp) getApplicationContext();

    }

    public void setupUI(View view) {

        // Every non-EditText view gets a touch listener that hides the keyboard. Returning false
        // lets the view still handle the touch. Recursion through ViewGroup children means one
        // call on the root covers the whole tree.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener((v, event) -> {
                Utils.hideSoftKeyboard(this);
                return false;
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }

        // FLAG_SECURE blocks screenshots and hides the window content in recent apps unless MyApp
        // reports testing. It is set again on each recursive call.
        if (!myApp.isTesting()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

}
