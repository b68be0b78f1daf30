/*
 * Holds one fixed company entry of a login, pairing the company's numeric id with the customer id,
 * customer name and area that the account has there.
 */
package com.talbezo.customer.DataBase;

/** One company of the login with the customer account it holds there. */
public class Company {

    private final int id;
    private final String cust_id;
    private final String cust_name;
    private final String area;

    /**
     * The final fields are set here and never change afterwards, because the class has no setters.
     */
    public Company(int id, String companyName, String cust_id, String cust_name, String area) {
        this.id = id;
        this.cust_id = cust_id;
        this.cust_name = cust_name;
        this.area = area;
    }

    public int getId() {
        return id;
    }

    public String getCust_id() {
        return cust_id;
    }

    public String getCust_name() {
        return cust_name;
    }

    public String getArea() {
        return area;
    }
}
