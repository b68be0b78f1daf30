/*
 * Callback asking the host to reload its content for the given type string.
 */
package com.talbezo.customer.interfaces;

public interface RefreshContent {
    void refreshData(String type);
}
