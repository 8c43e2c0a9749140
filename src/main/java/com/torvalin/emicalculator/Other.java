/*
 * Builds a menu screen whose image controls act as tap targets. Each tap logs analytics events and
 * then either changes the side panel's centre content, opens the left panel, pushes another named
 * layout, or opens a share sheet. The inflated root view is stored through setV and returned again
 * from getV, so a recreated view reuses the same hierarchy. Back presses use a two-step exit held
 * in the "bankselectionexit" session value: the first press shows a prompt, and a second press or
 * a positive prompt answer finishes the task.
 */
package com.torvalin.emicalculator;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amplitude.api.Amplitude;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.gesture.CITGesture;
import com.teldavo.screennavigation.CITCoreActivity;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;

public class Other extends BaseFragment {
    String id;
    /**
     * Root view of this screen; it is set from getV or a fresh inflation in onCreateView and read
     * again in onDestroyView.
     */
    View mainView;
    AppEventsLogger logger;
    final String TAG = getClass().getName();
    /**
     * Holds the context passed to whichever onAttach overload the platform invoked, written only
     * by _onAttach.
     */
    private Context mContext;

    public Other() {
        // Required empty public constructor
        logger = AppEventsLogger.newLogger(getContext());
    }

    /**
     * Both onAttach overloads route into _onAttach, so mContext is set whichever callback the
     * running platform delivers.
     */
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        _onAttach(activity);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        _onAttach(context);
    }

    private void _onAttach(final Context context) {
        mContext = context;
    }


    /**
     * Reads the stored view before calling super, then detaches it from its current parent so the
     * same instance can be handed back by onCreateView later.
     */
    @Override
    public void onDestroyView() {
        // acquire the mainView that we store earlier , remove it from the parents bucket
        mainView = getV();

        super.onDestroyView();

        //Once it is removed, make sure you remove the mainview object from its parents.
        if (mainView != null) {
            // A view that still has a parent cannot be added to a new container, so removing it
            // here keeps the next attach from failing.
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) {
                parent.removeView(mainView);
            }
        }
    }

    /**
     * Inflates the layout only when getV has nothing stored; otherwise it returns the stored view
     * after detaching it from any old parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // acquire the mainView that we store earlier on orientation change
        mainView = getV();
        if (mainView == null) {
            // Passing false leaves attaching to the container to the fragment machinery, which
            // adds the returned view itself.
            mainView = inflater.inflate(R.layout.other, container, false);
            setV(mainView);
        } else {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) {
                parent.removeView(mainView);
            }
        }
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Binds a single-tap handler to each image control, looked up by its configured ID string and
     * cast from getControlAsObject to a View.
     */
    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        FlurryAgent.logEvent("Other - Screen Loaded");
        ((View) findControlByID("IMAGE_VIEW_Saved").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View control) {
                FlurryAgent.logEvent("Other - Saved Tab");
                Amplitude.getInstance().logEvent("Other - Saved Tab");
                // Replaces the centre panel with the "saved" screen instead of pushing a new
                // fragment.
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "saved", false);
            }
        });

        ((View) findControlByID("IMAGE_VIEW_SIP").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View control) {
                FlurryAgent.logEvent("Other - SIP Tab");
                Amplitude.getInstance().logEvent("Other - SIP Tab");
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "sipcalculatorapp1", false);
            }
        });
        ((View) findControlByID("IMAGE_VIEW_FD").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View control) {
                FlurryAgent.logEvent("Other - FD");
                Amplitude.getInstance().logEvent("Other - FD");
                // The same layout name is used both as the redirect target and to build the
                // fragment from the core activity, and "push" stacks it above this screen.
                redirect("fixeddeposit", getCitCoreActivity().getFragmentFromLayout("fixeddeposit"), "push", true, false, false, false);
            }
        });
        ((View) findControlByID("IMAGE_VIEW_RD").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View control) {
                Amplitude.getInstance().logEvent("Other - RD");
                redirect("recurringdeposit", getCitCoreActivity().getFragmentFromLayout("recurringdeposit"), "push", true, false, false, false);
            }
        });
        ((View) findControlByID("IMAGE_VIEW_PPF").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View control) {
                Amplitude.getInstance().logEvent("Other - PPF");
                redirect("ppf", getCitCoreActivity().getFragmentFromLayout("ppf"), "push", true, false, false, false);
            }
        });
        ((View) findControlByID("IMAGE_VIEW_Loan").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View control) {
                Amplitude.getInstance().logEvent("Other - Loan");
                redirect("loan", getCitCoreActivity().getFragmentFromLayout("loan"), "push", true, false, false, false);
            }
        });
        ((View) findControlByID("IMAGE_VIEW_Inflation").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View control) {
                Amplitude.getInstance().logEvent("Other - Inflation");
                redirect("inflation", getCitCoreActivity().getFragmentFromLayout("inflation"), "push", true, false, false, false);
            }
        });
        ((View) findControlByID("IMAGE_VIEW27").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View control) {
                // Besides the analytics calls, the Flurry event name has the session value
                // "sctype" appended to it, so each source type is counted as a separate event.
                addGoogleAnalyticsEvent("SIPCalculatorApp", "Share", "", getInputParams());
                FlurryAgent.logEvent("Other - Share" + getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "sctype"));
                Amplitude.getInstance().logEvent("Other - Share App Header");
                String shareTitle = getResources().getString(R.string.share_app);
                // The share sheet is anchored to the same control ID that was tapped, and its
                // title comes from the share_app string resource.
                openShareActivity(R.id.IMAGE_VIEW27, shareTitle, "https://app-link.example/SIP", "");

            }
        });
        ((View) findControlByID("IMAGE_VIEW25").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View control) {
                addGoogleAnalyticsEvent("SIPCalculator-SCapp", "sidepanel", "", getInputParams());
                FlurryAgent.logEvent("Other - Sidepanel");
                Amplitude.getInstance().logEvent("Other - Sidepanel");
                // Opens the left side panel, with no target name passed.
                changeSidePanelProperties(ConfigTags.SidePanelProperty.LEFT_PANEL_SHOW, "", false);
            }
        });



    }


    /**
     * Logs every time the view is about to show, while onScreenLoad logs only when the controls
     * are first bound.
     */
    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();
        FlurryAgent.logEvent("Other - Screen Viewed");
    }

    @Override
    public void onViewDidAppear() {
        super.onViewDidAppear();
    }

    @Override
    public void onViewWillDisAppear() {
        super.onViewWillDisAppear();
    }


    //Mark: On Alert Button Clicked

    /**
     * @param control , is the alerview control
     * @param ID,     is string with ID of alert view control
     * @param title,  is the title of alert view which was clicked.
     * @param index,  is the index of the button which was clicked
     * @param params, is the obejct array of additional other parameters which were send along with event. Check the "params" docs for more
     */
    @Override
    public void alertButtonClicked(CITControl control, String ID, String title, int index, ArrayList<Object> params) {
        // Stores the event parameters before the switch, so the lookups below read this event's
        // values.
        setInputParams(params);
        switch (ID) {

            // This case answers the prompt raised by onDeviceBack, because showAlert there uses
            // the MAIN_VIEW_other ID.
            case "MAIN_VIEW_other":
                // Button index "1" exits: it resets the flag, clears "home_interstitial" and calls
                // finishAffinity, which finishes this activity and the ones below it in the task
                // that share its affinity.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonIndex").equalsIgnoreCase("1")) {

                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "bankselectionexit", "0", true);
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "home_interstitial", "", true);
                    if (getActivity() != null) {
                        getActivity().finishAffinity();
                    }
                    FlurryAgent.logEvent("Other - App Closed");
                    FlurryAgent.logEvent("Other - App Closed - Prompt");


                }
                // Index "0" keeps the app open and resets the flag to "0", so the next back press
                // shows the prompt again. Any other index leaves the flag at "1", so the next back
                // press exits at once.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonIndex").equalsIgnoreCase("0")) {
                    FlurryAgent.logEvent("Other - Dont Close");
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "bankselectionexit", "0", true);
                }

                break;

            default:
                break;
        }


    }

    /**
     * Always returns true, so the back press is consumed and the platform never pops the screen
     * itself. For example, with the flag at "0", a first press shows the prompt and sets it to
     * "1", and a second press finishes the task.
     */
    @Override
    public boolean onDeviceBack() {
        if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "bankselectionexit").equalsIgnoreCase("1")) {
            FlurryAgent.logEvent("Other - App Closed");
            FlurryAgent.logEvent("Other - DoubleTap Close");
            CITCoreActivity.saveSessionValue(getCitCoreActivity(), "bankselectionexit", "0", true);
            // Clears "home_interstitial" before finishing, the same as the prompt's exit path, so
            // both ways out leave the session in the same state.
            CITCoreActivity.saveSessionValue(getCitCoreActivity(), "home_interstitial", "", true);
            if (getActivity() != null) {
                getActivity().finishAffinity();
            }
        } else {
            showAlert(R.id.MAIN_VIEW_other, "", getResources().getString(R.string.bankselection_main_view_show_alert_alert_message),
                    getResources().getString(R.string.bankselection_main_view_show_alert_alert_button_title));
            FlurryAgent.logEvent("Other - Close App Prompt");
            // The flag is written after the alert is shown, so a second back press before any
            // button is chosen takes the exit branch.
            CITCoreActivity.saveSessionValue(getCitCoreActivity(), "bankselectionexit", "1", true);
        }
        return true;
    }


    /**
     * @param viewID, is the string with ID of the control for which the onLoad event has occured.
     *                Check the configuration for more info.
     * @param viewTag, is the tag associated with control specified.
     * @param params,  is the obejct array of additional other parameters which were send along with event. Check the "params" docs for more
     */
    @Override
    public void onLoad(String viewID, int viewTag, ArrayList<Object> params) {
        // Only delegates to the base class; UI-loaded handling would go after this call.
        super.onLoad(viewID, viewTag, params);
        // You will get notified here once the UI is Loaded.
    }

    /**
     * Records the parameters and hides the soft keyboard for the tapped subview; no navigation
     * happens on generic clicks.
     */
    @Override
    public void onClickEvent(CITControl btn, int tag, View subview, ArrayList<Object> params) {
        setInputParams(params);
        hideSoftKeyboard(subview);
    }


    /**
     * Returns true only for "MAIN_VIEW_home", compared without case, so onLoad is reported as
     * configured for that control alone.
     */
    @Override
    public boolean isControlLoadEventConfigured(String ControlName) {
        return "MAIN_VIEW_home".equalsIgnoreCase(ControlName);
    }

}
