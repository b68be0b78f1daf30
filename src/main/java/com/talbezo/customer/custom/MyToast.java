/*
 * Shows a toast with a custom layout holding a fixed cart icon and the given message.
 */
package com.talbezo.customer.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talbezo.customer.R;

public class MyToast {
    public static void show(Context context, String message, boolean longDuration){
        // Inflated with no parent because the view is handed to the Toast rather than added to a
        // view hierarchy.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
        ((ImageView)view.findViewById(R.id.toast_image)).setImageResource(R.drawable.add_to_cart_icon);
        ((TextView)view.findViewById(R.id.toast_text)).setText(message);

        Toast toast = new Toast(context);
        // Anchored at the bottom, 50 pixels up from the edge.
        toast.setGravity(Gravity.BOTTOM, 0, 50);
        toast.setDuration(longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setView(view);

        toast.show();
    }
}
