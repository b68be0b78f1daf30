/*
 * Stand-in for com.rating.smileyratingbar:smileyratingbar, which no registry here serves: a row of
 * five named faces, TERRIBLE (1) to GREAT (5). Tapping one selects that rating and tells the
 * listener; getRating() is 0 until a face is tapped.
 */
package com.rating.smileyratingbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SmileyRatingBar extends LinearLayout {

    public enum Rating { TERRIBLE, BAD, OKAY, GOOD, GREAT }

    public interface OnRatingSelectListener {
        void onRatingSelected(int rating);
    }

    private final TextView[] faces = new TextView[5];
    private OnRatingSelectListener listener;
    private int rating;

    public SmileyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (Rating r : Rating.values()) {
            final int value = r.ordinal() + 1;
            TextView face = new TextView(context);
            face.setGravity(Gravity.CENTER);
            face.setPadding(8, 16, 8, 16);
            face.setText(r.name());
            face.setOnClickListener(v -> select(value));
            faces[r.ordinal()] = face;
            addView(face, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        select(0);
    }

    private void select(int value) {
        rating = value;
        for (int i = 0; i < faces.length; i++) {
            faces[i].setBackgroundColor(i + 1 == value ? Color.parseColor("#FFC107") : Color.TRANSPARENT);
        }
        if (value > 0 && listener != null) {
            listener.onRatingSelected(value);
        }
    }

    public void setNameForEmoji(Rating rating, String name) {
        faces[rating.ordinal()].setText(name);
    }

    public void setRatingSelectListener(OnRatingSelectListener listener) {
        this.listener = listener;
    }

    public int getRating() {
        return rating;
    }
}
