/*
 * Holds shared constants: the service base URL, the preferences file name and its keys,
 * notification ids, messaging topic and intent action names, and ticket status codes.
 */
package com.zenvitia.android.vipcollectionpoint.util;

public class VIPConstants {
    /**
     * The value ends with a slash, which Retrofit requires of a base URL so that relative paths
     * such as the ApiInterface endpoint are appended to it.
     */
    public static final String SERVER_URL = "https://services.luggage-portal.example/api/";

    //shared preference name
    public static final String PREFS_NAME = "cp_shared_preference";

    //notification ids
    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;

    //topic names for firebase
    public static final String TOPIC_GLOBAL = "global";
    public static final String USER_ID = "user_id";

    //broadcast receiver intent filters
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String PUSH_NOTIFICATION = "pushNotification";
    public static final String FIREBASE_TOKEN = "fb_token";
    //SharedPreference Keys
    public static final String CP_ID = "cp_id";
    /**
     * Each key is a distinct string, because two fields that used the same key would overwrite
     * each other in the same preferences file.
     */
    public static final String CP_SAPCODE = "cp_sapcode";
    public static final String CP_NAME = "cp_name";
    public static final String CP_TYPE = "cp_type";
    public static final String CP_LEVEL = "cp_level";
    public static final String CP_CONTACT = "cp_contact";
    public static final String CP_ALT_CONTACT = "cp_altcontact";
    public static final String CP_ADDRESS = "cp_address";
    public static final String CP_COUNTRY = "cp_country";
    public static final String CP_STATE = "cp_state";
    public static final String CP_CITY = "cp_city";
    public static final String CP_ZONE = "cp_zone";
    public static final String CP_SHOP = "cp_shop";
    public static final String CP_PINCODE = "cp_pincode";
    public static final String CP_EMAIL = "cp_email";
    public static final String CP_CURRENCY_CODE = "cp_currency_code";

    //Status Codes
    public static final String TICKET_GENERATED_ORIGINAL_STATUS = "1";
    /**
     * The codes are strings, so comparing them needs equals rather than ==. Their values are not
     * in declaration order; for example, the processing edge code 11 comes before 7.
     */
    public static final String CALL_CUSTOMER_TO_VISIT_STATUS = "2";
    public static final String PROCESSING_ORIGINAL_STATUS = "3";
    public static final String PROCESSING_EDGE_STATUS = "11";
    public static final String TICKET_GENERATED_EDGE_STATUS = "7";
    public static final String READY_FOR_PICKUP_STATUS = "6";
    public static final String PICKUP_INITIATED_STATUS = "8";
    public static final String PICKUP_COMPLETED_STATUS = "9";
    public static final String SERVICE_COMPLETED_ORIGINAL_STATUS = "14";
    public static final String SERVICE_COMPLETED_EDGE_STATUS = "13";
    public static final String RETURN_INITIATED_STATUS = "12";
    public static final String TICKET_ASSIGNED_STATUS = "1016";
    public static final String LUGGAGE_COLLECTED_STATUS = "1014";

    /**
     * A full external link kept as a string constant, unlike SERVER_URL, which serves as a base
     * for relative paths.
     */
    public static final String PRODUCT_REGISTRATION_LINK = "https://www.youtube.com/watch?v=e0VpGkbEexU";
}
