/*
 * Shared app-wide settings: the backend address and web-service paths, feature switches held as
 * the strings "YES" and "NO", hex colours, loading-indicator settings, and the string keys used to
 * read and write shared-preference entries and data-store records. Every field is implicitly
 * public, static and final because it is declared in an interface, so any class can read it by
 * name or by implementing the interface. Equal key text names the same entry only when the keys
 * are used on the same store.
 */
package com.torvalin.emicalculator;

import com.teldavo.apicall.utils.IApiConstants;

public interface AppConstants {

    String BASE_URL = "http://backend.example/";

    /**
     * Switches are strings rather than booleans, so any code that reads them must match the exact
     * text "YES" or "NO".
     */
    String DATA_ENCRIPTION = "NO";
    String TOKEN_AUTHENTICATION = "NO";
    String CHECKSUM_AUTHENTICATION = "NO";

    /**
     * Colours are six hex digits for red, green and blue, with no leading '#' and no alpha part.
     */
    String ACTIVITY_COLOR = "6495ed";
    String BACKGROUND_COLOR = "ecf0f1";


    String GOOGLE_ANALYTICS_ENABLE = "YES";
    String GOOGLE_ANALYTICS_TRACKINGID = "UA-XXXXXXXXX-X";
    String GOOGLE_ANALYTICS_TRACKING_NAME = "FundEasy";

    /**
     * A path relative to BASE_URL, unlike URL_GETHELP and URL_EMAIL_VALIDATION, which are full
     * addresses.
     */
    String WS_CREATE_TOKEN = "WS/create_token";


    // Change This to return the type of loading you want
    IApiConstants.ProgressBarType MY_LOADING_TYPE = IApiConstants.ProgressBarType.PROGRESS_HUD; // ProgressHUD
    /**
     * Written in the same six-digit hex form as the other colours.
     */
    String LOADING_TEXT_COLOR = "34495d";
    String MY_LOADING_TEXT = "Calculating...";

    /**
     * The host is written out here as literal text, not built from BASE_URL, so changing BASE_URL
     * does not update this address or URL_EMAIL_VALIDATION.
     */
    String URL_GETHELP = "http://backend.example/WS/gethelp";

    String URL_EMAIL_VALIDATION = "http://backend.example/WS/email_validation";

    // sharedpreference keys constants starts
    String SES_FORMNAME = "formname";
    String SES_SCTYPE = "sctype";
    String SES_MODEFORM = "modeform";
    String SES_AMOUNTFORM = "amountform";
    String SES_SCAMOUNT = "scamount";
    String SES_TYPE = "type";


    String SES_OCCUPATIONFORM = "occupationform";
    String SES_INCOMEFORM = "incomeform";
    String SES_NOMNAMEFORM = "nomnameform";
    String SES_NOMDOBFORM = "nomdobform";
    String SES_PLANFORM = "planform";
    String SES_FORMEMAIL = "formemail";
    String SES_FATHERFORM = "fatherform";
    String SES_ACCOUNTFORM = "accountform";
    String SES_IFSCFORM = "ifscform";
    String SES_BANKSELECTIONEXIT = "bankselectionexit";


    String SES_ADVIEW = "adview";
    String SES_FIRSTCALCULATION = "firstcalculation";
    String SES_POPUP = "popup";
    String SES_LANGUAGE = "language";

    String SES_AMOUNTIN = "amountin";
    String SES_PANFORM1 = "panform1";
    String SES_FIRSTRUN = "firstrun";
    String SES_RATINGDUMMY = "ratingdummy";
    String SES_APPRATING = "apprating";
    String SES_STORE = "store";
    String SES_AMPLITUDE = "amplitude";
    String SES_FUNDFORM1 = "fundform1";
    String SES_FUNDFORM2 = "fundform2";
    String SES_FUNDFORM3 = "fundform3";
    String SES_FUNDFORM1PERCENT = "fundform1percent";
    String SES_FUNDFORM2PERCENT = "fundform2percent";
    String SES_FUNDFORM3PERCENT = "fundform3percent";
    String SES_ADDISCOVERY = "addiscovery";
    String SES_SCYEARS = "scyears";
    String SES_FUNDFORM = "fundform";
    String SES_FIRSTSESSION = "firstsession";
    String SES_WEBVIEW = "webview";
    /**
     * SES_X, SES_N, SES_P and the SES_X_* keys have the same text as the DS_KEY_X, DS_KEY_N,
     * DS_KEY_P and DS_KEY_X_* keys below. The pairs only meet if both are used on one store.
     */
    String SES_X = "x";
    String SES_N = "n";
    String SES_P = "p";
    String SES_X_LR = "x_lr";
    String SES_X_1 = "x_1";
    String SES_X_RD = "x_rd";
    String SES_X_MR = "x_mr";
    String SES_PEPFORM = "pepform";
    String SES_EMAILFORM = "emailform";
    String SES_MOBILEFORM = "mobileform";
    String SES_COBFORM = "cobform";
    String SES_NOMRELATIONSHIPFORM = "nomrelationshipform";
    String SES_DOBFORM = "dobform";
    String SES_ADDRESSFORM = "addressform";
    String SES_PANFORM = "panform";
    String SES_AADHARFORM = "aadharform";
    String SES_EMAILSUCCESS = "emailsuccess";
    String SES_EMAILEXCEPTION = "emailexception";
    String SES_EMAILISVALID = "emailisvalid";
    String SES_AD_SHOWN = "ad_shown";
    String SES_LANGUAGE1 = "language1";
    String SES_HOMETILE = "hometile";
    String SES_INTERSTITIAL = "interstitial";
    String SES_HOME_INTERSTITIAL = "home_interstitial";
    String SES_REFERRER = "referrer";
    String SES_EXITAD = "exitad";
    String SES_MOPUB_INIT = "mopub_init";
    String SES_LOAD_NATIVE_AD = "loadnativead";
    String SES_RESETDB = "resetdb";

    String SES_OTHER = "other";

    String SES_RETURNING_USER_AD = "returning_user_ad";

    String SES_TENURE = "tenure";
    String SES_SIP_AMOUNT = "sip_amount";
    String SES_LUMPSUM_AMOUNT = "lumpsum_amount";
    String SES_CALCULATE_AD = "calculate_ad";

    String SES_GAIN = "gain";

    String SES_NEWUSER = "new_user";
    String SES_FORCE_DARK_MODE = "force_dark_mode";
    String SES_NOTIFICATION_CLICK = "notification_click";
    String SES_NOTIFICATION_NUMBER = "notification_number";

    String SES_FORMURL = "formurl";
    String SES_FORMMOBILE = "formmobile";

    //sharedpreference keys constants ends
    // datastore keys strings starts
    String DS_KEY_AMOUNT = "amount";
    String DS_KEY_AMOUNT_IN = "amount_in";
    String DS_KEY_DATE = "date";
    /**
     * Same text as SES_TYPE. It differs only in letter case from DS_KEY_TYPE_1 ("Type").
     */
    String DS_KEY_TYPE = "type";
    String DS_KEY_X = "x";
    String DS_KEY_N = "n";
    String DS_KEY_P = "p";
    String DS_KEY_X_RD = "x_rd";
    String DS_KEY_X_MR = "x_mr";
    String DS_KEY_X_LR = "x_lr";
    String DS_KEY_X_1 = "x_1";
    /**
     * Several data-store keys begin with a capital letter, so lookups on them are case sensitive.
     */
    String DS_KEY_EMAIL = "Email";
    String DS_KEY_CATEGORY = "Category";
    String DS_KEY_COMMENTS = "Comments";
    String DS_KEY_NAME = "Name";
    String DS_KEY_VEMAIL = "vEmail";
    String DS_KEY_ID = "id";
    String DS_KEY_X_FD = "x_fd";
    String DS_KEY_FIELD1 = "Field1";
    String DS_KEY_TITLE = "Title";
    String DS_KEY_FONT = "Font";
    String DS_KEY_FIELD4 = "Field4";
    String DS_KEY_BG_COLOR = "BGColor";
    String DS_KEY_FONT_COLOR = "FontColor";
    String DS_KEY_FIELD10 = "Field10";
    String DS_KEY_FIELD5 = "Field5";
    String DS_KEY_PAN = "PAN";
    String DS_KEY_FIELD6 = "Field6";
    String DS_KEY_FIELD7 = "Field7";
    String DS_KEY_FIELD8 = "Field8";
    String DS_KEY_FIELD9 = "Field9";
    String DS_KEY_FIELD3 = "Field3";
    String DS_KEY_FIELD2 = "Field2";
    String DS_KEY_MOBILE = "Mobile";
    /**
     * "Date" and "date" (DS_KEY_DATE) are separate keys because string keys match by exact case.
     */
    String DS_KEY_DATE_1 = "Date";
    String DS_KEY_TYPE_1 = "Type";
    String DS_KEY_YEAR = "year";
    // datastore keys strings ends
}
