/*
 * Application subclass that installs MultiDex as the base context attaches, then in onCreate
 * starts Stetho with defaults and sets the mode string that getProdutionOrQuality returns.
 */
package com.talbezo.customer;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.facebook.stetho.Stetho;

public class MyApp extends Application {

    private boolean testing = false;
    private String produtionOrQuality;
    @Override
    public void onCreate() {
        super.onCreate();
        Stetho.initializeWithDefaults(this);
        // The field is null before onCreate and reads "production" afterward, unless
        // setProdutionOrQuality replaces it.
        produtionOrQuality = "production"; //production or quality
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        MultiDex.install(this);
    }

    public String getProdutionOrQuality() {
        return produtionOrQuality;
    }

    public void setProdutionOrQuality(String produtionOrQuality) {
        this.produtionOrQuality = produtionOrQuality;
    }

    public boolean isTesting() {
        return testing;
    }
}
