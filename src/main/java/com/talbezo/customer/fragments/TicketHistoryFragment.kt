/*
 * Shows a list of tickets in a RecyclerView and narrows it as the user types in a SearchView.
 * onCreateView inflates the layout and initViews looks up the two views. Only then does
 * handleEvents build the adapter from the constructor's list and closed flag and wire the search
 * box to the adapter's filter. handleEvents reads the lateinit fields, so swapping these two calls
 * would throw.
 */
package com.talbezo.customer.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talbezo.customer.R
import com.talbezo.customer.activity.TicketHistoryActivity
import com.talbezo.customer.adapter.RvAdapterTicketHistory
import com.talbezo.customer.model.ticket.Opened

class TicketHistoryFragment(
    private val historyList:List<Opened>,
    private val isClosed:Boolean
) : WesternBaseFragment() {
    // The system recreates a restored fragment with no arguments; the activity loads the lists again.
    constructor() : this(emptyList(), false)

    private lateinit var rootView: View
    private lateinit var rvTicketHistory:RecyclerView
    private lateinit var svSearch:SearchView
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?{
        rootView = inflater.inflate(R.layout.fragment_ticket_history, container, false)
        initViews()
        handleEvents()
        return rootView
    }

    private fun handleEvents() {
        // Throws ClassCastException if the fragment is attached to any activity other than
        // TicketHistoryActivity.
        val activity = activity as TicketHistoryActivity
        val ticketHistoryAdapter = RvAdapterTicketHistory(activity,historyList,isClosed)
        rvTicketHistory.layoutManager = LinearLayoutManager(context)
        rvTicketHistory.adapter = ticketHistoryAdapter
        // Tapping the search view expands it and opens its text field, so the user does not have
        // to hit the icon itself.
        svSearch.setOnClickListener {
            svSearch.setIconified(false)
        }
        // Submitting and every edit run the same filter, so the list narrows while typing;
        // returning false leaves the SearchView's default handling in place.
        svSearch.setOnQueryTextListener(object: SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(s: String): Boolean {
                ticketHistoryAdapter.filter.filter(s)
                return false
            }

            override fun onQueryTextChange(s: String): Boolean {
                ticketHistoryAdapter.filter.filter(s)
                return false
            }
        })
    }

    private fun initViews() {
        rvTicketHistory = rootView.findViewById(R.id.rvTicketHistory)
        svSearch = rootView.findViewById(R.id.svSearch)
    }
}
