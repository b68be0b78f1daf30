/*
 * Shows the terms and conditions text in one of two languages, picked from the stored "language"
 * preference. The back button simply goes back.
 */
package com.talbezo.customer.activity

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.talbezo.customer.R

class TermsAndConditionsActivity : WesternBaseActivity() {
    lateinit var tvTerms: TextView
    lateinit var prefs: SharedPreferences
    lateinit var backbutton: ImageView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms_and_conditions)
        setupUI(findViewById(R.id.parent))
        prefs = getSharedPreferences("com.westerncustomer", Context.MODE_PRIVATE)

        tvTerms = findViewById(R.id.tvTerms)
        backbutton = findViewById(R.id.backbutton)

        backbutton.setOnClickListener {
            onBackPressed()
        }

        // A stored "1", or no stored value (the default is "1"), shows the first string. Any other
        // value shows the Arabic string and switches only this text view to right-to-left layout.
        if (prefs.getString("language", "1") == "1") {
            tvTerms.text = resources.getString(R.string.terms_and_condition)

        } else {
            tvTerms.text = resources.getString(R.string.terms_and_condition_arabic)
            ViewCompat.setLayoutDirection(tvTerms, ViewCompat.LAYOUT_DIRECTION_RTL)

        }
    }
}
