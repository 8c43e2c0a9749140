/*
 * Sets up the app's launcher activity. onCreate runs the base setup in a fixed order (config,
 * push-notification control, database, language, splash fragment), then colours the system bars
 * and creates the notification channel. When a language value is stored it starts a chain of ad
 * SDKs: Facebook and Audience Network first, then AppLovin MAX, then a single interstitial ad. Ad
 * behaviour across launches is coordinated through session values: "adview" holds the day of year
 * to skip loading after a click, "exitad" closes the app once an exit ad is dismissed,
 * "home_interstitial" limits reloads, and "calculate_ad" makes the calculate ad one-shot. Screen
 * fragments are resolved by reflection from layout names.
 */
package com.teldavo.citapp;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.cit.livepreviw.WSAuthVO;
import com.teldavo.lib.database.DBManager;
import com.teldavo.localdbutils.LocalWS;
import com.teldavo.navigation.CITSlidePanelDetails;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.SharedPrefrenceUtil;
import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.flurry.android.FlurryAgent;
import com.torvalin.emicalculator.AppConstants;
import com.torvalin.emicalculator.SafeContextWrapper;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.pickerview.CITDateTimePickerDialog;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigurationUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class CITScreen extends CITCoreActivity {
    /**
     * Holds the activity itself, so anonymous listeners can reach session storage through it;
     * onAdHidden relies on this when it casts it back to Activity.
     */
    private Context activityContext = this;

    /**
     * The only interstitial instance. It is created in loadInterstitialAd after AppLovin finishes
     * initializing and the daily gate passes, so it can still be null when a show method runs.
     */
    private MaxInterstitialAd interstitialAdAL;
    /**
     * Reset to zero on every successful interstitial load.
     */
    private int retryAttempt;
    /**
     * Today's day of year as text (1 to 366), compared with the stored "adview" value to decide
     * whether an interstitial is loaded this launch.
     */
    private String adViewDate;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapper is installed as the base context before the superclass attaches it, so this
        // activity's context calls go through SafeContextWrapper.
        super.attachBaseContext(new SafeContextWrapper(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOGHB.ENABLE_LOG = true;
        // Order matters: initAppGcm returns the launch bundle that initSplashOrDefaultScreen
        // consumes, and the language is applied to the resources before the splash fragment is
        // pushed.
        initAppConfig();
        Bundle mBundle = initAppGcm();
        initDataBase(CITScreen.this);
        intAppLanguage();
        initSplashOrDefaultScreen(mBundle);
        // Written as "1" on every creation of this activity, not only the very first.
        saveSessionValue(activityContext, "firstsession", "1", true);
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_YEAR);
        // For example, February 1 gives day 32, so adViewDate becomes "32".
        adViewDate = String.valueOf(today);

        // setStatusBarColor and setNavigationBarColor exist only from API 21, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Activity activity = getActivity();
            // Fails fast with a NullPointerException rather than later inside the window calls.
            Objects.requireNonNull(activity);
            final Window window = activity.getWindow();
            // The status and navigation bar colours below only take effect when the window draws
            // the system bar backgrounds itself.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
            window.setNavigationBarColor(Color.parseColor("#FFFFFF"));
        }
        // Ad SDK setup starts only when the stored language value converts to a non-empty string.
        String language = String.valueOf(getSessionValue(activityContext, "language"));
        if (!TextUtils.isEmpty(language)) {
            initializeFAN();
        }

        // Runs on every launch; re-creating an existing channel id only updates its name and
        // description.
        createNotificationChannel();
        Intent intent = getIntent();
        // Any "Notification" extra marks the launch as a notification click, even an empty string;
        // only its absence leaves the flag unset.
        String type = intent.getStringExtra("Notification");
        if (null != type) {
            saveSessionValue(activityContext, "notification_click", "1", true);
        }
    }

    /**
     * Uses "EMI_Calculator" as both the channel id and the user-visible name, with default
     * importance.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "EMI_Calculator";
            NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Notifications for emi calculator app");
            // Register the channel with the system.
            NotificationManager notificationManager = activityContext.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the initial finger-down is checked, so moves and lifts within the same gesture
        // don't repeat the keyboard handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // A touch outside the focused field's visible rectangle clears focus and hides the
                // soft keyboard; touches inside leave the keyboard open.
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        // The event is always passed on, so the touched view still receives it after the keyboard
        // is hidden.
        return super.dispatchTouchEvent( event );
    }

    /**
     * Connects asynchronously to the Play install referrer service and stores the referrer string
     * under "referrer". Any referrer containing "gclid" is collapsed to just "gclid"; for example,
     * "utm_source=x&gclid=abc" is stored as "gclid".
     */
    public void installReferrer() {
        Log.d("Referrer", "b");
        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:

                        // Connection established, proceed to retrieve InstallReferrer.
                        try {
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            String referrerUrl = response.getInstallReferrer();
                            Log.d("Referrer",referrerUrl+"a");
                            if (referrerUrl.contains("gclid")) {
                                referrerUrl = "gclid";
                            }
                            saveSessionValue(activityContext, "referrer", referrerUrl, false);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app.
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established.
                        break;
                }
                // Reached after every response code, so the connection is closed whether or not a
                // referrer was read.
                referrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }



    public void initializeFAN() {

        // Sets Facebook's "LDU" data processing option before the SDK is fully initialized.
        FacebookSdk.setDataProcessingOptions(new String[] {"LDU"});
        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();
        FacebookSdk.setAutoLogAppEventsEnabled(true);
        FacebookSdk.setAdvertiserIDCollectionEnabled(true);
        // AppLovin is started from Audience Network's init callback on a first initialization, or
        // directly when it is already initialized. Either way AppLovin starts only after Audience
        // Network.
        if (!AudienceNetworkAds.isInitialized(this)) {
            AudienceNetworkAds
                    .buildInitSettings(CITScreen.this)
                    .withInitListener(new AudienceNetworkAds.InitListener() {
                        @Override
                        public void onInitialized(AudienceNetworkAds.InitResult result) {
                            Log.d("FAN init", result.getMessage());
                            initAppLovin();
                            }
                    })
                    .initialize();
            // The "Yes" event is logged as soon as initialization is requested, before the init
            // callback reports a result.
            Map<String, String> eventInterstitial = new HashMap<String, String>();
            eventInterstitial.put("FAN Init", "Yes");
            FlurryAgent.logEvent("Activity - Load Ad", eventInterstitial);
        } else {
            Map<String, String> eventInterstitial = new HashMap<String, String>();
            eventInterstitial.put("FAN Init", "No");
            FlurryAgent.logEvent("Activity - Load Ad", eventInterstitial);
            initAppLovin();
        }
    }

    private void initAppLovin() {
        // The mediation provider must be set before initializeSdk so the SDK initializes for MAX.
        AppLovinSdk.getInstance( CITScreen.this ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( CITScreen.this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                String adshow = String.valueOf(getSessionValue(CITScreen.this.activityContext,"adview"));
                // Skips loading when the stored "adview" day equals today's. For example, a stored
                // "32" on day 32 loads nothing, while day 33 loads an ad. The value is written
                // when an ad is clicked.
                if (!adshow.equalsIgnoreCase(adViewDate)) {
                    loadInterstitialAd();
                }

                saveSessionValue(CITScreen.this.activityContext, "mopub_init", "1", true);
                // AppLovin SDK is initialized, start loading ads
            }
        } );
    }

    private void loadInterstitialAd() {
        // A new instance and new listeners are created on each call, replacing any previous
        // interstitial held in the field.
        interstitialAdAL = new MaxInterstitialAd("#AL_INTERSTITIAL_ID#", CITScreen.this);
        interstitialAdAL.setListener( new MaxAdListener()
        {
            @Override
            public void onAdLoaded(final MaxAd ad)
            {
                // Clears the retry counter because the load succeeded.
                retryAttempt = 0;
                Map<String, String> eventInterstitial = new HashMap<String, String>();
                eventInterstitial.put("Status", "Loaded");
                FlurryAgent.logEvent("Home - Interstitial", eventInterstitial );
                // Interstitial ad is ready to be shown. interstitialAdAL.isReady() will now return 'true'
            }

            @Override
            public void onAdDisplayed(final MaxAd ad)
            {
                // Records that at least one interstitial has been displayed.
                saveSessionValue(CITScreen.this.activityContext, "ad_shown", "1", true);
                Map<String, String> eventInterstitial = new HashMap<String, String>();
                eventInterstitial.put("Status", "Displayed");
                FlurryAgent.logEvent("Home - Interstitial", eventInterstitial );
            }

            @Override
            public void onAdHidden(final MaxAd ad)
            {
                // Two paths. If showExitInterstitialAd set "exitad", the flags are reset and every
                // activity in the task is finished 1.5 seconds after the ad closes. Otherwise the
                // next ad is preloaded.
                String exitAds = String.valueOf(getSessionValue(activityContext, "exitad"));
                if (exitAds.equalsIgnoreCase("1")) {
                    CITCoreActivity.saveSessionValue(activityContext, "exitad", "0", true);
                    CITCoreActivity.saveSessionValue(activityContext, "home_interstitial", "", true);
                    saveSessionValue(activityContext, "bankselectionexit", "0", true);
                    final Handler handler = new Handler();
                    // The cast holds because activityContext was initialized to this activity.
                    final Activity mActivity = (Activity) activityContext;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.finishAffinity();
                        }
                    }, 1500);
                } else {
                    String ads = String.valueOf(getSessionValue(activityContext, "home_interstitial"));
                    // The next ad is preloaded only while "home_interstitial" is empty, and the
                    // flag is then set to "1". So consecutive dismissals trigger one reload until
                    // something clears it, as the exit paths do.
                    if (TextUtils.isEmpty(ads)) {
                        // Interstitial ad is hidden. Pre-load the next ad.
                        Log.e("Activity", "Interstitial ad 1");
                        interstitialAdAL.loadAd();
                        CITCoreActivity.saveSessionValue(activityContext, "home_interstitial", "1", true);
                    }
                }
            }

            @Override
            public void onAdClicked(final MaxAd ad)
            {
                JSONObject appProperties = new JSONObject();

                try {
                    // The stored "new_user" value is put into appProperties as text.
                    String newUser = String.valueOf(getSessionValue(activityContext,"new_user"));
                    appProperties.put( "New User", newUser );


                } catch (JSONException exception)
                {
                    System.err.println( "Invalid JSON" );
                    exception.printStackTrace();
                }

                // Stores today's day so the AppLovin init callback skips loading an interstitial
                // on later launches the same day.
                CITCoreActivity.saveSessionValue(CITScreen.this.activityContext, "adview", adViewDate, false);
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error)
            {
                // Interstitial ad failed to load
                Log.d("AL", "AL Failed " + adUnitId + " " + error);
                // The failure is only logged to Flurry; no reload is scheduled from this callback.
                Map<String, String> eventInterstitial = new HashMap<String, String>();
                eventInterstitial.put("Status", "Failed");
                eventInterstitial.put("Error", String.valueOf(error));
                FlurryAgent.logEvent("Home - Interstitial", eventInterstitial );
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error)
            {
                // Interstitial ad failed to display.
                Map<String, String> eventInterstitial = new HashMap<String, String>();
                eventInterstitial.put("Status", "Failed");
                eventInterstitial.put("Error", String.valueOf(error));
                FlurryAgent.logEvent("Home - Interstitial", eventInterstitial );
            }
        } );

        interstitialAdAL.setRevenueListener( new MaxAdRevenueListener()
        {
            @Override
            public void onAdRevenuePaid(final MaxAd ad)
            {
                double value = ad.getRevenue();
                String revenuePrecision = ad.getRevenuePrecision(); // Get the revenue precision

                // Only positive revenue is recorded. Zero-revenue impressions update neither the
                // Amplitude user properties nor the event.
                if (value > 0.00) {
                    AppLovinSdkConfiguration config = AppLovinSdk.getInstance( CITScreen.this.activityContext ).getConfiguration();
                    String countryCode = config.getCountryCode();
                    String networkName = ad.getNetworkName(); // AdColony, AdMob, etc.
                    String adUnitIdentifier = ad.getAdUnitId(); // The MAX Ad Unit ID
                    MaxAdFormat adFormat = ad.getFormat(); // BANNER, INTER, etc.

                    // The add operations accumulate on the Amplitude user profile. For example,
                    // revenue 0.002 raises "AdsShown" by 1 and "Paisa" by 0.002, while
                    // revenuePrecision is overwritten.
                    Identify identity= new Identify().set("revenuePrecision",revenuePrecision).add("AdsShown",1).add("Paisa",value);
                    Amplitude.getInstance().identify(identity);

                    JSONObject appProperties = new JSONObject();
                    // If a put throws, the event is still logged below with whatever properties
                    // were added before the failure.
                    try {
                        appProperties.put( "Paisa", value )
                                .put("countryCode",countryCode)
                                .put( "networkName", networkName )
                                .put( "adUnitId", adUnitIdentifier )
                                .put( "adFormat", adFormat )
                                .put("revenuePrecision", revenuePrecision );
                    } catch (JSONException exception)
                    {
                        System.err.println( "Invalid JSON" );
                        exception.printStackTrace();
                    }

                    Amplitude.getInstance().logEvent("Paisa", appProperties);
                }

            }
        } );

        interstitialAdAL.loadAd();
    }

    /**
     * Shows the ad only when one is loaded and ready, and logs "Shown" or "Not Shown" to Flurry
     * either way.
     */
    public void showInterstitialAd() {
        if (interstitialAdAL != null && interstitialAdAL.isReady()) {
            interstitialAdAL.showAd();
            Map<String, String> eventInterstitial = new HashMap<String, String>();
            eventInterstitial.put("Status", "Shown");
            FlurryAgent.logEvent("Diary - Ad", eventInterstitial );
        } else {
            Map<String, String> eventInterstitial = new HashMap<String, String>();
            eventInterstitial.put("Status", "Not Shown");
            FlurryAgent.logEvent("Diary - Ad", eventInterstitial );
        }
    }

    public void showCalculateInterstitialAd() {
        String showAdd = String.valueOf(getSessionValue(this.activityContext, "calculate_ad"));
        // One-shot gate: "calculate_ad" is set only after an ad was actually shown, so later calls
        // keep trying until one is ready.
        if (!showAdd.equalsIgnoreCase("1")) {
            if (interstitialAdAL != null && interstitialAdAL.isReady()) {
                interstitialAdAL.showAd();
                saveSessionValue(activityContext, "calculate_ad", "1", true);
            } else {
                FlurryAgent.logEvent("SIP - Calculate Eligble");
            }
        }
    }

    /**
     * When an ad is ready, it is shown and "exitad" is set, so onAdHidden closes the app after the
     * ad is dismissed. Otherwise the flags are reset here and the task is finished after 900 ms.
     */
    public void showExitInterstitialAd() {
        if (interstitialAdAL != null && interstitialAdAL.isReady()) {
            interstitialAdAL.showAd();
            CITCoreActivity.saveSessionValue(activityContext, "exitad", "1", true);
        } else {
            FlurryAgent.logEvent("SIP - Exit Eligble");
            Amplitude.getInstance().logEvent("SIP - Exit Eligble");
            CITCoreActivity.saveSessionValue(activityContext, "home_interstitial", "", true);
            saveSessionValue(activityContext, "bankselectionexit", "0", true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getActivity().finishAffinity();
                }
            }, 900);
        }
    }

    /**
     * This method used to initialize AppConfig
     * initialize app configuration.
     */
    @Override
    public void initAppConfig() {
        // set the app base url.
        getApp().setWebServiceBaseURL("https://app-backend.example/");
        // Sets the loading view's text, type and two hex colour values used by the app object.
        getApp().initLoadingViewConfiguration("Calculating...", AppConstants.MY_LOADING_TYPE, null, "34495d", "6495ed");
        getApp().setWsAuthVO(WSAuthVO.getAuthVO("NO", "NO", "NO", "WS/create_token", null));
    }

    /**
     * This method used to return CITFragment instance from the view map.
     *
     * @param name : view name.
     */
    @Override
    public CITCoreFragment getFragmentFromLayout(String name) {
        Class<?> classType = null;
        CITCoreFragment citFrag = null;
        // On tablets the layout name is first refined through getRefineName. For example,
        // "loan_details" becomes "LoanDetails", so "LoanDetailsCustomCode" is tried before
        // "LoanDetails".
        String className = toClassName(isTablet ? CITCoreActivity.getRefineName(name) : name);
        String customClassName = className + "CustomCode";
        try {
            // ClassNotFoundException is swallowed on purpose: a missing class just means the next
            // candidate is tried.
            classType = Class.forName("com.torvalin.emicalculator." + customClassName);
        } catch (ClassNotFoundException e) {
        }
        if (classType == null) {
            try {
                classType = Class.forName("com.torvalin.emicalculator." + className);
            } catch (ClassNotFoundException e) {
            }
        }
        if (classType != null) {
            try {
                // Needs a public no-argument constructor; any instantiation failure is logged and
                // falls through to the base fragment.
                citFrag = (CITCoreFragment) classType.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (citFrag == null) {
            // The base CITCoreFragment is the fallback, so callers always get a non-null fragment.
            citFrag = new CITCoreFragment();
        }
        return citFrag;
    }


    /**
     * This method used to initialize Push Notification
     */
    @Override
    protected Bundle initAppGcm() {
        String strSenderId = "#FCM_SENDER_ID#";
        String strApiKey = "";
        boolean isRequired = CommonUtils.getBooleanValue("#FCM_ENABLE#");
        // The returned bundle is the raw launch extras, which may be null when the intent carries
        // none.
        Bundle mBundle = getIntent().getExtras();
        // Set when the activity was relaunched from the recent-apps history.
        boolean launchedFromHistory = false;
        if (getIntent() != null) {
            // A relaunch from recent apps reuses the original intent and its extras, so this flag
            // keeps it from counting as a notification tap.
            launchedFromHistory = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
        }
        // Reset before checking, so the flag only reflects the current launch.
        appLaunchedOnNotificationTap = false;
        initFCMRegistration(strSenderId, strApiKey, isRequired, null);
        if (!launchedFromHistory) {
            // Both spellings of the push-notification extra key are accepted.
            if (getIntent().hasExtra("APP_LUNCHES_WITH_PUSH_NOTIFICATION")
                    || getIntent().hasExtra("APP_LAUNCHES_WITH_PUSH_NOTIFICATION")) {
                appLaunchedOnNotificationTap = true;
                mBundle = getIntent().getExtras();
                // getExtras is non-null here because hasExtra just found a key in it.
                mBundle.putBoolean("app-launched-from-notification", true);
                saveSessionValue(CITScreen.this, "APP_LUNCHES_WITH_PUSH_NOTIFICATION", "1", true);
            }
        }

        // The push control carries the event map loaded from config/PushNotification.json.
        citPushNotificationControl =  new CITControl(-2000, -2000, "GCM_MESSAGE", null, "", "", "");
        ConfigurationUtils utility = new ConfigurationUtils(CITScreen.this, "config/PushNotification.json", "");
        HashMap<String, Object> controlEventMap = utility.getMapAllControldata();
        citPushNotificationControl.setMapControlEvents(controlEventMap);
        return mBundle;
    }

    /**
     * THis method used to initialize DataBase
     *
     * @param activityContext
     */
    @Override
    protected void initDataBase(CITCoreActivity activityContext) {
        String dbFileName = CommonUtils.isDbFileExists(this.getContextCIT(), "");
        // The local web service and database manager are created only when a database file name
        // was found; otherwise both fields keep their previous values.
        if (!TextUtils.isEmpty(dbFileName)) {
            localWS = LocalWS.newInstance(activityContext);
            dbManager = new DBManager(activityContext, false);
            dbManager.createOrUpdateDb(dbFileName);
        }
    }

    /**
     * This method used to initialize Application Language.
     */
    @Override
    protected void intAppLanguage() {
        // Reads "APP_LANGUAGE_NEW" from preferences, falling back to the current code when nothing
        // is stored.
        currentLanguageCode = SharedPrefrenceUtil.getPrefrence(CITScreen.this, "APP_LANGUAGE_NEW", currentLanguageCode);
        try {
            // English, in any case, and an empty code leave the default locale untouched. For
            // example, "HI" is lowered to "hi" and applied.
            if (!TextUtils.isEmpty(currentLanguageCode) && !"en".equalsIgnoreCase(currentLanguageCode.toLowerCase())) {
                appLanguageChange = true;
                currentLanguageCode = currentLanguageCode.toLowerCase();
                Locale locale = new Locale(currentLanguageCode.toLowerCase());
                // Both the JVM default locale and the resources' configuration are updated, so
                // formatting and loaded strings follow the chosen language.
                Locale.setDefault(locale);
                Resources resources = getResources();
                Configuration config = resources.getConfiguration();
                config.locale = locale;
                resources.updateConfiguration(config, resources.getDisplayMetrics());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method used to initialize Splash Screen.
     */
    @Override
    protected void initSplashOrDefaultScreen(Bundle mBundle) {
        // A null launch bundle is replaced so the splash arguments below can always be added.
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        isTabletResourceExist("splash");
        mBundle.putBoolean("isSplashScreen", true);
        // The splash arguments set a 1000 ms duration and the "splash" layout name; the fragment
        // is resolved through getFragmentFromLayout.
        mBundle.putLong("SPLASH_DURATION_KEY", 1000);
        mBundle.putString("layout_name", "splash");
        CITCoreFragment initialFragment = getFragmentFromLayout("splash");
        initialFragment.setArguments(mBundle);
        push("splash", initialFragment, mBundle, null, false, false, "push");
    }

    /**
     * This method used to return ClassName.
     *
     * @param name
     * @return
     */
    public static String toClassName(String name) {
        // Splits on underscores and capitalizes each part; for example, "bank_list_item" becomes
        // "BankListItem", and "splash" becomes "Splash". Every part must be non-empty, since
        // substring(0, 1) on an empty part throws.
        String[] strValues = name.split("_");
        if (strValues != null && strValues.length > 1) {
            StringBuilder mBuilder = new StringBuilder();
            for (String stringValue : strValues) {
                stringValue = stringValue.substring(0, 1).toUpperCase(Locale.US) + stringValue.substring(1);
                mBuilder.append(stringValue);
            }
            name = mBuilder.toString();
        }
        // Capitalizes the first letter once more, which also covers names without underscores.
        name = name.substring(0, 1).toUpperCase(Locale.US) + name.substring(1);
        return name;
    }

    /**
     * This method used to show DateTimePicker.
     */
    @Override
    public void showDateTimePickerDialog(final CITControl control, Date date, final Date minDate, final Date maxDate, final Integer screenId, final Integer viewType,
                                         final boolean isddmmyy, final CITDateTimePickerDialog.PickerMode pickerMode, Locale locale,
                                         final CITDateTimePickerDialog.CITDataTimePickerListner listener) {
        // Delegates straight to the base implementation with the same arguments.
        super.showDateTimePickerDialog(control, date, minDate, maxDate, screenId, viewType, isddmmyy, pickerMode,
                locale, listener);
    }

    /**
     * This method used to initialize SlidePanel
     */
    @Override
    public void initializeSidePanelProperties() {
        // The centre panel uses the refined "loan" layout. The left panel is built from the
        // "sidepanel" row with "270" and "parallax", and gets its fragment from the same
        // reflection lookup before being pushed.
        getApp().setCenterPanelLayout(getRefineName("loan"));
        CITSlidePanelDetails slidePanelDetails = getApp().getSidePanelDetailFromRow(CITScreen.this, true, getRefineName("sidepanel"), "270", "parallax", true, false);
        getApp().setLeftSlidePanelDetails(slidePanelDetails);
        slidePanelDetails.setCitFragment(getFragmentFromLayout("sidepanel"));
        pushSlidePanel(slidePanelDetails);

    }


}
