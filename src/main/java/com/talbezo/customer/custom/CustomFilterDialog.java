/*
 * Looks up its views only in onCreate, which runs on the first show, so the public fields stay
 * null until then. The caller must show the dialog before filling rgCompany or setting the button
 * listeners.
 */
package com.talbezo.customer.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioGroup;

import com.talbezo.customer.R;

/** Dialog with one radio button per company (added by the caller), Update and Cancel. */
public class CustomFilterDialog extends Dialog {
    public RadioGroup rgCompany;
    public Button btnCancel, btnUpdate;

    public CustomFilterDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_filter_dialog);
        rgCompany = findViewById(R.id.rgCompany);
        btnCancel = findViewById(R.id.btnCancel);
        btnUpdate = findViewById(R.id.btnUpdate);
    }
}
