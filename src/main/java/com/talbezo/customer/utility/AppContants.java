/*
 * Holds shared string constants as static fields of one class, grouped into account and user
 * values, record or report type names, and navigation targets. The fields are not final, so an
 * assignment anywhere changes the value every later reader sees.
 */
package com.talbezo.customer.utility;

public class AppContants {

    /**
     * Each value is its field name without the leading m, except that mNewProducts differs in case
     * and mSTOCK_CHECK_RESULT_LIST drops the underscores, so compare against the string rather
     * than the name.
     */
    public static String mMOBILENO = "MOBILE_NO";
    public static String mOLD_PASSWORD = "OLD_PASSWORD";
    public static String mNEW_PASSWORD = "NEW_PASSWORD";
    public static String mCOMPANY_ID = "COMPANY_ID";
    public static String mCUSTOMER_ID = "CUSTOMER_ID";
    public static String mEXECUTIVE_ID = "EXECUTIVE_ID";
    public static String mCOUNTRY_CODE = "COUNTRY_CODE";
    public static String mNORMAL_OR_LIQUIDATED = "NORMAL_OR_LIQUIDATED";
    public static String mCOUNTRY_NAME_CODE = "COUNTRY_NAME_CODE";
    public static String mNewProducts = "NEWPRODUCTS";

    public static String mORDER = "ORDER";
    public static String mSALES = "SALES";
    public static String mSALESDET = "SALESDET";
    public static String mART = "ART";
    public static String mSMAN = "SMAN";
    public static String mCDUE = "CDUE";
    public static String mCPDC = "CPDC";
    public static String mFOC = "FOC";
    public static String mCUST = "CUST";
    public static String mSALESRPT = "SALESRPT";
    public static String mCUSTOMER_DATA = "CUSTOMER_DATA";
    public static String mARTICLENAME = "ARTICLENAME";
    public static String mCUSTOMERNAME = "CUSTOMERNAME";

    public static String mTO = "TO";
    public static String mTO_DASHBOARD = "TO_DASHBOARD";
    public static String mTO_CHANGE_PASSWORD = "TO_CHANGE_PASSWORD";
    public static String mSTOCK_CHECK_RESULT_LIST = "STOCKCHECKRESULTLIST";

}
