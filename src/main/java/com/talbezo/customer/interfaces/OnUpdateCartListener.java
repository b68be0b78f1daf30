/*
 * Callback asking the host to open the editor for one cart line; CartActivity implements it.
 */
package com.talbezo.customer.interfaces;

import com.talbezo.customer.model.cart.DataItem;

public interface OnUpdateCartListener {
    void showCartDetails(DataItem item);
}
