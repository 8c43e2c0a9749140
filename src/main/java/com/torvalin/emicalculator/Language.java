/*
 * Builds the first-run language picker: a grid of languages plus start, privacy and terms buttons.
 * onScreenLoad shows an animation, labels BUTTON1 and fills the grid from three parallel lists.
 * Tapping a grid item saves that language code in the "language" session key and applies it. The
 * tap also schedules a daily notification, logs to Flurry and Amplitude, and pushes
 * "cit_side_panel". BUTTON1 does the same with the default code, but only if no language is stored
 * yet. Load events for MAIN_VIEW_language and VIEW2 are handled in onLoad; VIEW2 marks the entry
 * matching the session language.
 */
package com.torvalin.emicalculator;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.core.app.ActivityCompat;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.amplitude.api.Amplitude;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class Language extends BaseFragment {

    AppEventsLogger logger;

    /**
     * component variables declaration
     */
    GridView gridView;
    View mainView;

    final String TAG = getClass().getName();

    private String localListCountry;
    private String localListFlag;
    /**
     * Code saved by BUTTON1 when the session has no language yet; nothing in this class changes it
     * from "EN".
     */
    private String localListSet = "EN";
    private Context mContext;
    private GridviewAdapterLanguage mAdapter;
    private ArrayList<String> listCountry;
    private ArrayList<String> listFlag;
    private ArrayList<String> listSet;
    private ArrayList<Integer> listBG;
    private ArrayList<String> listCategory;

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

    /**
     * Both onAttach overloads store the host context here; onScreenLoad and setLocalNotifications
     * read it, so they need the fragment to be attached.
     */
    private void _onAttach(Context context) {
        mContext = context;
    }

    public Language() {
        logger = AppEventsLogger.newLogger(getContext());
    }

    @Override
    public void onDestroyView() {
        // The cached view is read before the base teardown and detached from its parent
        // afterwards, so onCreateView can hand the same view to a new container.
        mainView = getV();
        super.onDestroyView();
        if (mainView != null) {
            ViewGroup parentViewGroup = (ViewGroup) mainView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeView(mainView);
            }
        }

    }

    /**
     * Inflates R.layout.language once and caches it with setV. A cached view is detached from its
     * old parent before being returned, since a view may have only one parent.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mainView = getV();
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.language, container, false);
            setV(mainView);
        } else {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null)
                parent.removeView(mainView);
        }

        return mainView;
    }

    /**
     * lifecycle callbacks
     **/

    public void onScreenLoad() {
        super.onScreenLoad();
        FlurryAgent.logEvent("Language - Screen Loaded");

        // The animation view and the BUTTON1 label are set before the grid is built; the label
        // comes from the localized start string resource.
        mainView.findViewById(R.id.animation_view).setVisibility(View.VISIBLE);
        changeObjectProperty(R.id.BUTTON1, ConfigTags.PROPERTY_TYPE.VALUE, mContext.getResources().getString(R.string.start));

        prepareList();

    }

    private void prepareList() {

        // The three lists are parallel and indexed by grid position. listCountry and listFlag go
        // to the adapter, listFlag also names the language in analytics, and listSet holds the
        // code saved to the session. A new language must go at the same index in all three. For
        // example, position 1 saves "HI" and logs "Hindi".
        listCountry = new ArrayList<>();
        listCountry.add("English");
        listCountry.add("हिंदी");
        listCountry.add("বাংলা");
        listCountry.add("తెలుగు");
        listCountry.add("मराठी");
        listCountry.add("தமிழ்\uf701");
        listCountry.add("ಕನ್ನಡ");
        listCountry.add("ગુજરાતી");
        listCountry.add("മലയാളം");
        listCountry.add("ਪੰਜਾਬੀ ਦੇ");

        listFlag = new ArrayList<>();
        listFlag.add("English");
        listFlag.add("Hindi");
        listFlag.add("Bangla");
        listFlag.add("Telugu");
        listFlag.add("Marathi");
        listFlag.add("Tamil");
        listFlag.add("Kannada");
        listFlag.add("Gujarati");
        listFlag.add("Malayalam");
        listFlag.add("Punjabi");

        listSet = new ArrayList<>();
        listSet.add("EN");
        listSet.add("HI");
        listSet.add("BN");
        listSet.add("TE");
        listSet.add("MR");
        listSet.add("TA");
        listSet.add("KN");
        listSet.add("GU");
        listSet.add("ML");
        listSet.add("PA");

        // Takes the first two characters of the locale string and uppercases them, e.g. en_US
        // gives EN. The equalsIgnoreCase checks below still match these uppercased codes.
        String languageToLoad = String.valueOf(mContext.getResources().getConfiguration().locale).substring(0, 2).toUpperCase(); // phone default language
        if (languageToLoad.equalsIgnoreCase("fi"))
            languageToLoad = "TL";

        if (languageToLoad.equalsIgnoreCase("in"))
            languageToLoad = "EN";


        mAdapter = new GridviewAdapterLanguage(getActivity(), listCountry, listFlag, listBG);
        gridView = mainView.findViewById(R.id.gridView);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                // A tap reschedules notifications and replaces the stored session language with
                // the tapped code. It then applies the code through changeLanguage and logs the
                // choice with mode "Manual Selection" before pushing "cit_side_panel".
                setLocalNotifications();

                removeSession("language");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", listSet.get(position), false);
                getCitCoreActivity().changeLanguage(listSet.get(position));

                Map<String, String> eventArgument = new HashMap<>();
                eventArgument.put("Language", listFlag.get(position));
                FlurryAgent.logEvent("Language - Selected", eventArgument);

                // define the JSON object
                JSONObject plan = new JSONObject();
                try {
                    plan.put("Language", listFlag.get(position))
                            .put("Mode", "Manual Selection");
                } catch (JSONException e) {
                    System.err.println("Invalid JSON");
                    e.printStackTrace();
                }

                Amplitude.getInstance().logEvent("Language - Selected", plan);

                redirect("cit_side_panel", new CITCoreFragment(), "push", true, false, true, false);
            }
        });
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
    public void onLoad(String controlPageSrc, int eventId, ArrayList<Object> inputParams) {
        super.onLoad(controlPageSrc, eventId, inputParams);

        // The control named by controlPageSrc is looked up and cast to a View. Events are handled
        // only while that view is VISIBLE, so loads from invisible or gone views are dropped,
        // input params included.
        View view = (View) findControlByID(controlPageSrc).getControlAsObject();
        int visibility = view.getVisibility();

        if (visibility == View.VISIBLE) {
            setInputParams(inputParams);
            // Only the two ids that isControlLoadEventConfigured reports have handlers; any other
            // event id does nothing.
            switch (eventId) {
                case R.id.MAIN_VIEW_language:
                    handleMainViewLoadevent();
                    break;

                case R.id.VIEW2:
                    handleView2Loadevent();
                    break;
            }
        }
    }

    public void handleMainViewLoadevent() {
        // Logs the screen load, then starts a local call for "LANGUAGE"/"language" with no
        // progress bar and an empty parameter map. The call is tagged as a LOAD event and carries
        // the stored input params.
        addGoogleAnalyticsEvent("Language", "Screen Load", "", getInputParams());
        handleLocalApiCall(R.id.MAIN_VIEW_language, "LANGUAGE", "language",
                IApiConstants.ProgressBarType.NONE, "Calculating...", new LinkedHashMap<String, Object>(), getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);
    }

    public void handleView2Loadevent() {

        // The two conditions are exact opposites, so exactly one branch runs. When the response
        // "l_code" matches the session "language", ignoring case, IMAGE_VIEW1 gets HIDDEN "0" and
        // IMAGE_VIEW83 gets "1"; otherwise the values swap. For example, l_code "hi" with session
        // "HI" takes the first branch.
        if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language"))) {

            changeObjectProperty(R.id.IMAGE_VIEW1, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
            changeObjectProperty(R.id.IMAGE_VIEW83, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
        }
        if (!getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language"))) {

            changeObjectProperty(R.id.IMAGE_VIEW1, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
            changeObjectProperty(R.id.IMAGE_VIEW83, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
        }
    }

    private void setLocalNotifications() {


        // On Android 13 (TIRAMISU) and later, the notification permission is requested with code
        // 101 when not yet granted. The request is asynchronous, so the work below is enqueued
        // whatever the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ActivityCompat.checkSelfPermission(mContext,
                Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            String[] strings = new String[]{Manifest.permission.POST_NOTIFICATIONS};
            requestPermissions(strings, 101);
        }


        Log.d("Delay", String.valueOf(24));

        // daily notification, first one after 24 hours
        PeriodicWorkRequest periodicWorkRequest =
                new PeriodicWorkRequest.Builder(ShowNotification.class, 1, TimeUnit.DAYS)
                        .addTag("notification")
                        .setInitialDelay(24, TimeUnit.HOURS)
                        .build();

        // The unique name "notification" with REPLACE cancels any existing schedule and starts a
        // new one. Repeated language picks therefore restart the 24-hour delay rather than adding
        // more workers.
        WorkManager.getInstance(mContext)
                .enqueueUniquePeriodicWork("notification", ExistingPeriodicWorkPolicy.REPLACE, periodicWorkRequest);
        Log.d("Notification", "set");

    }


    /**
     * Every click first stores its input params and hides the soft keyboard before dispatching on
     * the control id.
     */
    public void onClickEvent(CITControl controlObject, int eventId, View controlView, ArrayList<Object> inputParams) {
        setInputParams(inputParams);
        hideSoftKeyboard(controlView);

        switch (eventId) {

            case R.id.BUTTON1: {

                // The default code is applied only when the stored language is null or empty. When
                // a language was already chosen, this block is skipped, and the analytics and
                // redirect below run either way.
                if (TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language"))) {
                    setLocalNotifications();
                    removeSession("language");
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", localListSet, false);
                    getCitCoreActivity().changeLanguage(localListSet);

                    FlurryAgent.logEvent("Language - Default Given");

                    // define the JSON object
                    JSONObject plan = new JSONObject();
                    try {
                        plan.put("Language", localListSet)
                                .put("Mode", "Default Given");
                    } catch (JSONException e) {
                        System.err.println("Invalid JSON");
                        e.printStackTrace();
                    }

                    Amplitude.getInstance().logEvent("Language - Selected", plan);
                }

                addGoogleAnalyticsEvent("Language", "Submit", "", getInputParams());
                FlurryAgent.logEvent("Language - Submit");

                CITCoreFragment objFragment = new CITCoreFragment();
                redirect("cit_side_panel", objFragment, "push", true, false, false, false);

            }
            break;
            case R.id.BUTTON2: {
                // BUTTON2 and BUTTON4 differ only in what they store under the "webview" session
                // key ("privacy" or "terms") and in their analytics labels. Both then push the
                // fragment built for the "webview" layout.
                addGoogleAnalyticsEvent("Language", "Privacy Policy", "", getInputParams());
                FlurryAgent.logEvent("Language - Privacy");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "privacy", true);
                CITCoreFragment objFragment = getCitCoreActivity().getFragmentFromLayout("webview");
                redirect("webview", objFragment, "push", true, false, false, false);
            }
            break;
            case R.id.BUTTON4: {
                addGoogleAnalyticsEvent("Language", "Term of Use", "", getInputParams());
                FlurryAgent.logEvent("Language - Terms");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "terms", true);
                CITCoreFragment objFragment = getCitCoreActivity().getFragmentFromLayout("webview");
                redirect("webview", objFragment, "push", true, false, false, false);
            }
            break;

        }

    }

    public boolean isControlLoadEventConfigured(String controlIds) {
        // Returns true for exactly the two ids that onLoad switches on, compared ignoring case.
        if ("MAIN_VIEW_language".equalsIgnoreCase(controlIds)) {
            return true;
        } else if ("VIEW2".equalsIgnoreCase(controlIds)) {
            return true;
        }
        return false;
    }

}
