/*
 * Gives fragments a helper that walks a view tree recursively and adds a keyboard-hiding touch
 * listener to every view that is not an EditText.
 */
package com.talbezo.customer.fragments;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.talbezo.customer.utility.Utils;

public class WesternBaseFragment extends Fragment {

    // Hides the soft keyboard when any non-text view in the hierarchy is touched
    public void setupUI(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Utils.hideSoftKeyboard(getActivity());
                    // Returning false lets the touch continue to the view's normal handling.
                    return false;
                }
            });
        }
        // Recursion reaches nested groups, so one call on the root covers the whole layout.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }
}
