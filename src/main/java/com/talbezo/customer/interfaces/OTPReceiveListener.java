/*
 * Callback that receives the otp string once it has been obtained.
 */
package com.talbezo.customer.interfaces;

public interface OTPReceiveListener {
    void onOTPReceived(String otp);
}
