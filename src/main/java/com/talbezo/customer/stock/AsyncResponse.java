/*
 * BackgroundTask reports the stock rows, then any holding rows, through these callbacks.
 */
package com.talbezo.customer.stock;

import java.util.ArrayList;

public interface AsyncResponse {
    void processFinish(ArrayList<StockDetails> arrayList);

    void processHoldFinish(ArrayList<Holding> arrayList);
}
