/*
 * Loads the customer's support tickets from the server and shows them as "Open" and "Closed" tabs
 * in a view pager. onCreate reads preferences and calls initViews before handleEvents, because
 * handleEvents uses the lateinit views. postTicketHistory shows a progress dialog and sends the
 * request without blocking. On success it adds the tabs and sets a pager adapter built from the
 * response data. refreshData clears the tabs and adapter, then runs the same request again.
 */
package com.talbezo.customer.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.talbezo.customer.R
import com.talbezo.customer.fragments.TicketHistoryFragment
import com.talbezo.customer.interfaces.RefreshContent
import com.talbezo.customer.model.ticket.Data
import com.talbezo.customer.model.ticket.TicketListResponse
import com.talbezo.customer.web_service.retrofit.ApiClient
import com.talbezo.customer.web_service.retrofit.ApiInterface

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TicketHistoryActivity : WesternBaseActivity(), View.OnClickListener, RefreshContent {
    lateinit var tabLayout: TabLayout
    lateinit var viewPager: ViewPager
    var backButton: ImageView? = null
    var prefs: SharedPreferences? = null
    var dialogServer: ProgressDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ticket_history)
        prefs = getSharedPreferences("com.westerncustomer", Context.MODE_PRIVATE)

        setupUI(findViewById(R.id.parent))
        initViews()
        handleEvents()
    }

    private fun handleEvents() {
        tabLayout.setupWithViewPager(viewPager)
        backButton!!.setOnClickListener(this)
        postTicketHistory()
    }

    private fun postTicketHistory() {
        // Each call, including those from refreshData, creates a new dialog and replaces the
        // stored reference.
        dialogServer =  ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT)
        dialogServer!!.setMessage("Please wait...")
        dialogServer!!.setCanceledOnTouchOutside(false)
        dialogServer!!.show()

        val apiService = ApiClient.getClient().create(ApiInterface::class.java)
        val params: MutableMap<String, String> = HashMap()
        // The customer id comes from the "USERNAME" preference. If nothing is stored, an empty
        // string is sent.
        params["customer_id"] = prefs!!.getString("USERNAME", "").toString()
        apiService.postTicketList(params).enqueue(object : Callback<TicketListResponse> {
            override fun onResponse(call: Call<TicketListResponse>, response: Response<TicketListResponse>) {
                // The dialog is dismissed first, so it closes whatever the outcome below.
                dialogServer?.dismiss()
                if (response.isSuccessful) {
                    val status = response.body()!!.status
                    // A false status adds no tabs and shows the server's message instead.
                    if (status!!) {
                        tabLayout.addTab(tabLayout.newTab().setText("Open"))
                        tabLayout.addTab(tabLayout.newTab().setText("Closed"))
                        val fm = supportFragmentManager
                        // The adapter gets the whole data object and takes the opened and closed
                        // lists from it when each page is built.
                        val adapter = MyAdapter(fm, response.body()!!.data!!)
                        viewPager.adapter = adapter
                    } else {
                        Toast.makeText(applicationContext, response.body()!!.message, Toast.LENGTH_SHORT).show()
                    }
                } else Toast.makeText(applicationContext, response.message(), Toast.LENGTH_SHORT).show()
            }

            // Called when no response arrives, for example on a network error, or when the body
            // cannot be converted.
            override fun onFailure(call: Call<TicketListResponse>, t: Throwable) {
                Toast.makeText(applicationContext, t.localizedMessage, Toast.LENGTH_SHORT).show()
                dialogServer?.dismiss()
            }
        })
    }

    private fun initViews() {
        tabLayout = findViewById(R.id.tabLayout)
        viewPager = findViewById(R.id.viewPager)
        backButton = findViewById(R.id.backbutton)
    }

    /**
     * This behavior lets only the visible page's fragment reach the resumed state.
     */
    private class MyAdapter(fm: FragmentManager, val data: Data) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        // tab titles
        private val tabTitles = arrayOf("Open", "Closed")
        override fun getItem(position: Int): Fragment {
            val fragment: Fragment
            // Position 0 gets the opened tickets with false. Every other position (only 1, given
            // getCount) gets the closed tickets with true.
            if (position == 0) {
                fragment = TicketHistoryFragment(data.opened, false)
            } else {
                fragment = TicketHistoryFragment(data.closed, true)
            }
            return fragment
        }

        override fun getCount(): Int {
            // There are always two pages, even when a list is empty.
            return tabTitles.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return tabTitles[position]
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.backbutton -> onBackPressed()
        }
    }

    /**
     * The type argument is ignored. Removing the tabs and detaching the adapter first means a
     * successful refetch adds two fresh tabs rather than two more.
     */
    override fun refreshData(type: String?) {
        tabLayout.removeAllTabs()
        viewPager.adapter = null
        postTicketHistory()
    }
}
