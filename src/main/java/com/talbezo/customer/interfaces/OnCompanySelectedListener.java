/*
 * Callback fired with the executive data of the company the user picked.
 */
package com.talbezo.customer.interfaces;

import com.talbezo.customer.model.executive.ExecutiveDataResponse;

public interface OnCompanySelectedListener {
    void onCompanySelected(ExecutiveDataResponse executiveDataResponse);
}
