/*
 * Sends the article and company code to the stock endpoint off the main thread, parses the JSON
 * with Gson into a StockReply, and then calls the delegate on the main thread. Each completed task
 * calls processFinish once. processHoldFinish follows it only when the reply has a holding list. A
 * missing response and a parse failure both end as a null stock list.
 */
package com.talbezo.customer.stock;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.talbezo.customer.custType.EndPoints;
import com.talbezo.customer.custType.ServiceHandler;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the server for the stock of one article in one company and hands the rows to the delegate:
 * null when no answer came, an empty list when there is no stock.
 */
public class BackgroundTask extends AsyncTask<Void, Void, BackgroundTask.StockReply> {

    private final AsyncResponse delegate;
    private final String articleName;
    private final String companyCode;
    private final Context context;

    public BackgroundTask(AsyncResponse delegate, String articleName, String companyCode, Context context) {
        this.delegate = delegate;
        this.articleName = articleName;
        this.companyCode = companyCode;
        this.context = context;
    }

    static class StockReply {
        @SerializedName("stock")
        ArrayList<StockDetails> stock;
        @SerializedName("holding")
        ArrayList<Holding> holding;
    }

    @Override
    protected StockReply doInBackground(Void... voids) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("article", articleName));
        params.add(new BasicNameValuePair("company_code", companyCode));
        String json = new ServiceHandler().makeServiceCall(EndPoints.URL_STOCK, 1, params);
        try {
            // Gson throws an unchecked exception on malformed text; catching RuntimeException
            // turns that into the same null as no answer.
            return json == null ? null : new Gson().fromJson(json, StockReply.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(StockReply reply) {
        // Example: {"stock":null} gives an empty list, while no reply gives null, so callers can
        // tell a failed call from zero stock.
        delegate.processFinish(reply == null ? null : reply.stock == null ? new ArrayList<StockDetails>() : reply.stock);
        if (reply != null && reply.holding != null) {
            delegate.processHoldFinish(reply.holding);
        }
    }
}
