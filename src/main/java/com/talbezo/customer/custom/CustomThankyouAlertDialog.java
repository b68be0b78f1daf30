/*
 * Shows a thank-you dialog that displays the token passed to its constructor.
 */
package com.talbezo.customer.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.talbezo.customer.R;

public class CustomThankyouAlertDialog extends Dialog {
    TextView tvToken;
    String token;

    public CustomThankyouAlertDialog(Context context, String token) {
        super(context);
        this.token = token;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_thankyou);
        initViews();
    }

    private void initViews() {
        tvToken = findViewById(R.id.tvToken);
        // token must be non-null; when it is empty the text view keeps whatever the layout
        // defines, otherwise a token of A12 shows as "Your Token is : A12".
        if (!token.isEmpty()) {
            tvToken.setText("Your Token is : " + token);
        }
    }
}
