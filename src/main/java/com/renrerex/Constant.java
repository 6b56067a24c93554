/*
 * Holds global mutable values that screens share through static fields. None of them is final, so
 * any class can reassign them, and the values last only as long as the process.
 */
package com.renrerex;

public class Constant {

    // Backend base URL ending in "/"; the app posts to APILinkURL + "<name>.php".
    public static String APILinkURL = System.getProperty("renrerex.api", "http://127.0.0.1:8080/");

    /**
     * Session values start as empty strings, so code that reads them before they are set sees ""
     * rather than null.
     */
    public static String UserRegistrationID = "";
    public static String Isadmin = "";
    public static String EmailID = "";
    public static String username = "";
    public static String UserNameLogin = "";
    public static String TimeRegistration = "";
    public static String TimeEmpNo = "";

    /**
     * Grid and booking selections stay "" until a screen assigns them; ids are held as strings.
     */
    public static String GridGroupID = "";
    public static String GridGroupName = "";

    public static String BookingTypeID = "";
    public static String BookingSelectHeader = "";
    public static String BookingCatGroupName = "";
    public static String SubBookingTypeID = "";
    public static String BookingUnderCatID = "";

    public static String AllEmail = "";
    public static String Offline_UserCheckID = "";

    /**
     * iscamera is the only numeric flag here and starts at 0.
     */
    public static int iscamera = 0;
    public static String imagepath = "";
}
