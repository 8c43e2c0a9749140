/*
 * Fragment for a screen where the user picks a language, with links to privacy and terms pages.
 * onCreateView reuses a cached view. onScreenLoad attaches tap handlers to image and view
 * controls. The English and Hindi handlers store the language in session, start Flurry and
 * Amplitude, switch the activity's language, schedule a daily notification worker and push the
 * side-panel screen. onClickEvent handles three buttons: one starts analytics, may call
 * initializeFAN and pushes the language screen; the other two store a page name and push the
 * webview screen. mContext, set in onAttach, is shared by the analytics, permission and
 * WorkManager calls.
 */
package com.torvalin.emicalculator;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.citapp.CITScreen;
import com.teldavo.gesture.CITGesture;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryPerformance;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class Welcome extends BaseFragment {


    /**
     * Root view returned by onCreateView; it comes from getV when the base fragment already has
     * one cached.
     */
    View mainView;
    /**
     * Set in onAttach and used for Flurry, Amplitude, the permission check and WorkManager, so
     * those calls need the fragment to be attached first.
     */
    private Context mContext;

    AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
    final String TAG = this.getClass().getName();

    /**
     * Both onAttach overloads route to _onAttach, so mContext is set whichever one the framework
     * calls.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        _onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _onAttach(context);
    }

    private void _onAttach(Context context) {
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view cached through setV is reused instead of being inflated again. It is detached
        // from its old parent first, because a view that still has a parent cannot be added again.
        super.onCreateView(inflater, container, savedInstanceState);
        mainView = getV();
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.welcome, container, false);
            setV(mainView);
        } else {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null)
                parent.removeView(mainView);
        }

        return mainView;
    }

    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        // Each control below is looked up by id and cast to View. A null lookup, or a control that
        // is not a View, makes onScreenLoad throw.
        FlurryAgent.logEvent("Language - Screen Loaded");

        ((View) findControlByID("IMAGE_VIEW2").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View view) {

            }
        });

        ((View) findControlByID("IMAGE_VIEW3").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View view) {
                // Uses the same session key that BUTTON2 and BUTTON4 set before pushing the
                // webview screen. This tap only stores the value and does not navigate.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "help", true);

            }
        });

        ((View) findControlByID("VIEW4").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View view) {
                // Posting to the current thread's handler defers the Flurry setup until after this
                // touch callback returns. By then the language is saved, Amplitude is started and
                // the redirect has been issued.
                new android.os.Handler().post(new Runnable() {
                    @Override
                    public void run() {
                                /*Obtain Builder instance*/
                        new FlurryAgent.Builder()
                                .withDataSaleOptOut(false)
                                /*Enable tracking of uncaught/fatal errors
                                 */
                                .withCaptureUncaughtExceptions(true)
                                /*Include background sessions in metrics
                                 */
                                .withIncludeBackgroundSessionsInMetrics(true)
                                /*Enable logging
                                 */
                                .withLogLevel(Log.VERBOSE)
                                /*Measure the app's performance metrics for each activity
                                 */
                                .withPerformanceMetrics(FlurryPerformance.ALL)
                                .withSessionForceStart(true)
                                .build(mContext, "YOUR_FLURRY_API_KEY");
                        FlurryAgent.onStartSession(getActivity().getApplicationContext());

                    }
                });
                // The language is saved before initAmplitude, changeLanguage and
                // setLocalNotifications, so Amplitude, later screens and the notification worker read "EN".
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", "EN", false);
                initAmplitude();
                getCitCoreActivity().changeLanguage("EN");
                setLocalNotifications();
                redirect("cit_side_panel", new CITCoreFragment(), "push", false, false, false, false);
                // Welcome.super reaches the fragment's base getInputParams from inside the
                // anonymous CITGesture, where plain super would mean CITGesture's parent.
                addGoogleAnalyticsEvent("LanguageScreen-SCapp", "English", "", Welcome.super.getInputParams());
                FlurryAgent.logEvent("Language - English");
            }
        });

        ((View) findControlByID("VIEW5").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View view) {
                new android.os.Handler().post(new Runnable() {
                    @Override
                    public void run() {
                                /*Obtain Builder instance*/
                        new FlurryAgent.Builder()
                                .withDataSaleOptOut(false)
                                /*Enable tracking of uncaught/fatal errors
                                 */
                                .withCaptureUncaughtExceptions(true)
                                /*Include background sessions in metrics
                                 */
                                .withIncludeBackgroundSessionsInMetrics(true)
                                /*Enable logging
                                 */
                                .withLogLevel(Log.VERBOSE)
                                /*Measure the app's performance metrics for each activity
                                 */
                                .withPerformanceMetrics(FlurryPerformance.ALL)
                                .withSessionForceStart(true)
                                .build(mContext, "YOUR_FLURRY_API_KEY");
                        FlurryAgent.onStartSession(getActivity().getApplicationContext());

                    }
                });
                // Same steps as the English handler but with "HI". Here the analytics events are
                // logged before changeLanguage, while the English handler logs them after the
                // redirect.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", "HI", false);
                initAmplitude();
                addGoogleAnalyticsEvent("LanguageScreen-SCapp", "Hindi", "", Welcome.super.getInputParams());
                FlurryAgent.logEvent("Language - Hindi");
                getCitCoreActivity().changeLanguage("HI");
                setLocalNotifications();
                redirect("cit_side_panel", new CITCoreFragment(), "push", false, false, false, false);

            }

        });
    }

    /**
     * Asks for POST_NOTIFICATIONS on API 33 and above when it is not granted. It then enqueues the
     * worker whether or not the permission is granted, because requestPermissions only starts the
     * dialog and does not wait for the answer.
     */
    private void setLocalNotifications() {
        // Check if running on Android 13 or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // Request the POST_NOTIFICATIONS permission
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
            }
        }

        // The first run is due 24 hours after scheduling and then once a day. For example, a
        // language picked at 09:00 first triggers around 09:00 the next day, as WorkManager
        // allows.
        int delay = 24;
        Log.d("Delay", String.valueOf(delay));

        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(ShowNotification.class, 1, TimeUnit.DAYS)
                .addTag("notification")
                .setInitialDelay(delay, TimeUnit.HOURS)
                .build();

        // REPLACE under the unique name "notification" cancels any earlier schedule, so picking a
        // language again restarts the 24-hour delay instead of adding a second worker.
        WorkManager.getInstance(mContext).enqueueUniquePeriodicWork(
                "notification",
                ExistingPeriodicWorkPolicy.REPLACE,
                request
        );
        Log.d("Notification", "set");
    }


    /**
     * Starts Amplitude, sets user properties from session values, and logs one event that carries
     * the app's version code.
     */
    private void initAmplitude() {
        /* Set the Amplitude tracking and API key */
        try {
            // enableForegroundTracking reads getActivity(), so this must run while the fragment is
            // attached to an activity.
            Amplitude.getInstance()
                    .initialize(mContext, "YOUR_AMPLITUDE_API_KEY")
                    .enableForegroundTracking(getActivity().getApplication());
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
        }
        try {
            PackageManager pm = Objects.requireNonNull(getContext()).getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getContext().getPackageName(), 0);
            // versionCode is the integer build code from the package info, turned into text for
            // the event.
            String ver = String.valueOf(packageInfo.versionCode);

            // UserType is set to "New" on every call, and SessionNumber is increased by 1 each
            // time. Case uses setOnce, so only the first value is kept for the user.
            Identify identify = new Identify()
                    .set("UserType", "New")
                    .add("SessionNumber", 1)
                    .set("AppLanguage", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language"))
                    .setOnce("Case", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy"));
            Amplitude.getInstance().identify(identify);

            JSONObject splash = new JSONObject();
            try {
                // A JSONException is only printed, so the event is still sent with whatever keys
                // were put before the failing put.
                splash.put("Type", "New")
                        .put("ForceDarkMode", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "force_dark_mode"))
                        .put("Version", ver)
                        .put("Store", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "store"));
            } catch (JSONException e) {
                System.err.println("Invalid JSON");
                e.printStackTrace();
            }

            Amplitude.getInstance().logEvent("Splash - Screen Loaded", splash);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();
        FlurryAgent.logEvent("Language - Screen Viewed");
    }

    @Override
    public void onViewDidAppear() {
        super.onViewDidAppear();
    }

    @Override
    public void onViewWillDisAppear() {
        super.onViewWillDisAppear();
    }

    @Override
    public void onLoad(String controlName, int id, ArrayList<Object> mData) {
        super.onLoad(controlName, id, mData);
        // Input params are taken only when the control named by controlName is visible. If
        // findControlByID returns null, this line throws.
        if (((View) findControlByID(controlName).getControlAsObject()).getVisibility() == View.VISIBLE) {
            super.setInputParams(mData);
        }
    }

    @Override
    public void onClickEvent(CITControl citControl, int resource_id, View parentControl, ArrayList<Object> mData) {
        // Input params are stored and the keyboard is hidden before the switch, so every click
        // gets both, including ids with no case.
        super.setInputParams(mData);
        hideSoftKeyboard(parentControl);
        switch (resource_id) {
            case R.id.BUTTON5:

                new android.os.Handler().post(new Runnable() {
                    @Override
                    public void run() {
                                /*Obtain Builder instance*/
                        new FlurryAgent.Builder()
                                .withDataSaleOptOut(false)
                                /*Enable tracking of uncaught/fatal errors
                                 */
                                .withCaptureUncaughtExceptions(true)
                                /*Include background sessions in metrics
                                 */
                                .withIncludeBackgroundSessionsInMetrics(true)
                                /*Enable logging
                                 */
                                .withLogLevel(Log.VERBOSE)
                                /*Measure the app's performance metrics for each activity
                                 */
                                .withPerformanceMetrics(FlurryPerformance.ALL)
                                .withSessionForceStart(true)
                                .build(mContext, "YOUR_FLURRY_API_KEY_2");
                        FlurryAgent.onStartSession(getActivity().getApplicationContext());

                    }
                });
                initAmplitude();

                // initializeFAN runs only when the session "adview" value differs, ignoring case,
                // from the device's current-date value. For example, if adview already equals
                // today's date string, the call is skipped. The cast assumes the hosting activity
                // is a CITScreen.
                if (!getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "adview").equalsIgnoreCase(getStringValueFromType(ConfigTags.SOURCE_TYPE.DEVICE, "DEVICE_CURRENT_DATE"))) {
                    if (getActivity() != null) {
                        CITScreen activity=(CITScreen)getActivity();
                        activity.initializeFAN();
                    }
                }
                // Unlike the two language handlers, this branch sets no session language and
                // schedules no notifications before navigating.
                redirect("language", getCitCoreActivity().getFragmentFromLayout("language"), "push", false, false, true, false);
                addGoogleAnalyticsEvent("LanguageScreen-SCapp", "English", "", Welcome.super.getInputParams());
                FlurryAgent.logEvent("Language - English");
                break;

            case R.id.BUTTON2:
                addGoogleAnalyticsEvent("Language", "Privacy Policy", "", super.getInputParams());
                FlurryAgent.logEvent("Language - Privacy");
                // The page name is saved before the redirect, so it is already in session when the
                // webview screen is pushed. BUTTON4 does the same with "terms".
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "privacy", true);
                redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"), "push", true, false, false, false);
                break;

            case R.id.BUTTON4:
                addGoogleAnalyticsEvent("Language", "Term of Use", "", super.getInputParams());
                FlurryAgent.logEvent("Language - Terms");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "terms", true);
                redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"), "push", true, false, false, false);
                break;
        }
    }
}
