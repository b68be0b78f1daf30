/*
 * Passes every touch to a pinch detector and scales the image matrix around the pinch focus. The
 * first pinch copies the current fitted matrix and switches to the matrix scale type, so zooming
 * starts from what is shown. zoom tracks the total scale relative to that start, and each step is
 * clamped to keep it between 1 and MAX_ZOOM.
 */
package com.talbezo.customer.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** An image that zooms with a pinch, from its fitted size up to four times that. */
public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;
    private final ScaleGestureDetector detector;
    private final Matrix matrix = new Matrix();
    private float zoom = 1f;

    public TouchImageView(Context context) {
        super(context);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector d) {
                // Only the first pinch switches the mode; later pinches keep building on the same
                // matrix.
                if (getScaleType() != ScaleType.MATRIX) {
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Clamps the step so zoom stays between 1 and 4; for example, at zoom 3 a factor
                // of 1.5 is cut to 4/3, giving exactly 4.
                float factor = Math.max(1f / zoom, Math.min(d.getScaleFactor(), MAX_ZOOM / zoom));
                zoom *= factor;
                matrix.postScale(factor, factor, d.getFocusX(), d.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Returns true for every event so the view keeps receiving the whole gesture.
        return true;
    }
}
