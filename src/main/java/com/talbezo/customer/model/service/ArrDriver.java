package com.talbezo.customer.model.service;

import com.google.gson.annotations.SerializedName;

/**
 * The driver (first entry) or helper (second entry) of the customer's route, and the collection day.
 */
public class ArrDriver {

    @SerializedName("first_name")
    private String firstName;
    @SerializedName("mob_no")
    private String mobNo;
    @SerializedName("day")
    private String day;

    public String getFirstName() {
        return firstName;
    }

    public String getMobNo() {
        return mobNo;
    }

    public String getDay() {
        return day;
    }
}
