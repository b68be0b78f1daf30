package com.talbezo.customer.custType;

/**
 * Every address the app calls. When the system property "talbezo.server" is set (for example
 * "http://127.0.0.1:8099/"), all of them are built on that one server; unset, the data-file hosts
 * and the SMS gateway stay the hosts the code names and the rest use the API server.
 */
public class EndPoints {

    private static final String SERVER = System.getProperty("talbezo.server");

    private static String host(String named) {
        return SERVER != null ? SERVER : named;
    }

    public static final String API = host("https://server.example/");
    public static final String FTP_HOST = host("https://ftp-server.example/");
    public static final String FILES_HOST = host("https://files.example/");
    public static final String SMS_HOST = host("https://mshastra.com/");

    // Retrofit bases; each ends with "/".
    public static final String BASE_URL = API;
    public static final String BASE_URL2 = API;
    public static final String BASE_URL3 = API;

    public static final String URL_LOGIN = API + "webservice/login";
    public static final String URL_Register = API + "webservice/register";
    public static final String URL_CustomerPasswordReset = API + "webservice/passwordReset";
    public static final String URL_CustomerPrfile = API + "webservice/customerProfile";
    public static final String URL_send_customer_request = API + "webservice/customerRequest";
    public static final String URL_Customer_Details = API + "webservice/customerDetails";
    public static final String URL_INSERT_COLLECTION = API + "webservice/insertCollection";
    public static final String URL_REGISTER_DEVICE = API + "webservice/registerDevice";
    public static final String URL_STOCK = API + "webservice/stock";
}
