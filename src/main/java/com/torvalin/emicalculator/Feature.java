/*
 * Drives a feedback screen with two panels, Feature_Request and Problem, on top of the
 * BaseFragment screen framework. The inflated root is cached through getV/setV, so onCreateView
 * and onDestroyView reuse one view instance instead of inflating anew. onScreenLoad reads the
 * session key "webview" to pick the starting panel and wires the back image. onClickEvent
 * dispatches each button by resource id: option toggles log to Flurry and Amplitude when selected,
 * some also write session keys and push the webview layout, and the submit buttons hide their
 * panel and change BUTTON22.
 */
package com.torvalin.emicalculator;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.amplitude.api.Amplitude;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.gesture.CITGesture;
import com.teldavo.screennavigation.CITCoreActivity;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Feature extends BaseFragment
{
	AppEventsLogger logger= AppEventsLogger.newLogger(getContext());
    /**
     * Built from the runtime class name, so the Log.d call in onScreenLoad tags its line with the
     * fully qualified class name rather than the fixed TAG1 string.
     */
    final String TAG = getClass().getName();
    /**
     * Root of the layout, shared by the lifecycle and click handlers; it is refreshed from getV in
     * onCreateView and onDestroyView, and onScreenLoad and onClickEvent dereference it without a
     * null check, so they rely on onCreateView having run.
     */
    View mainView;
    private final String TAG1 = "Feature";
    private DatePickerDialog.OnDateSetListener mDateSetListener;
    private TextView mDisplayDate;
    /**
     * Context captured at attach time; onScreenLoad and both submit buttons use it for string
     * resources and toasts, so those paths need onAttach to have run first.
     */
    private Context mContext;

    LottieAnimationView lottieAnimationView;
    TranslateAnimation animate,animate1,animate2;

    /**
     * Both attach overloads funnel into _onAttach, so mContext is set whichever one the platform
     * calls; if both run, the later call simply overwrites the field.
     */
    @Override
    public void onAttach(final Activity oActivity) {
        super.onAttach(oActivity);
        _onAttach(oActivity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _onAttach(context);
    }

    private void _onAttach(Context context) {
        mContext = context;
    }
	/**
	 * Keeps the cached root alive across destroy and create cycles: the instance from getV is not
	 * dropped, only unlinked from the container being torn down.
	 */
	@Override
    public void onDestroyView() {
        mainView = this.getV();
        super.onDestroyView();
        // Detaching it from the old parent lets the cached view be attached to a new container later.
        if (mainView != null) {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null)
                parent.removeView(mainView);
        }
    }

    /**
     * Returns the same root for the fragment's lifetime: the first call inflates R.layout.feature
     * and stores it with setV, and later calls reuse it, so selection states and panel visibility
     * changed by clicks stay on that view instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mainView = this.getV();
        if (mainView == null) {
            // attachToRoot is false because the framework adds the returned view to the container
            // itself; passing container only supplies its layout parameters.
            mainView = inflater.inflate(R.layout.feature, container, false);
            this.setV(mainView);
        } else {
            // Detach the reused view from its old parent before returning it
            final ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) {
                parent.removeView(mainView);
            }
        }
        return mainView;
    }


    /**
     * Runs with the view already built: logs the load, chooses the starting panel and attaches the
     * back gesture.
     */
    @Override
    public void onScreenLoad() {
        super.onScreenLoad();

          FlurryAgent.logEvent("Feature -Screen Loaded");
        Log.d(TAG, "Feature - Screen Loaded" );
        // Reads the session value stored under "webview"; only "problem", compared ignoring case,
        // switches panels, and any other value leaves the layout's default visibility. This class
        // itself writes only "feature" or "paid" to that key, in onClickEvent.
        String session =getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"webview");
         if (session.equalsIgnoreCase("problem")){

            mainView.findViewById(R.id.Feature_Request).setVisibility(View.GONE);
            mainView.findViewById(R.id.Problem).setVisibility(View.VISIBLE);
             // Retitles LABEL14 with sidepanel_label6_text to match the Problem panel; this
             // dereferences mContext, so the fragment must already be attached.
             changeObjectProperty(R.id.LABEL14, ConfigTags.PROPERTY_TYPE.VALUE, mContext.getResources().getString(R.string.sidepanel_label6_text));

         }


        // IMAGE_VIEW2 is looked up by its tag name and its underlying View gets a CITGesture touch
        // listener; a single-finger tap leaves the screen through onBack with the same arguments
        // BUTTON22 uses.
        CITControl BackImage = findControlByID("IMAGE_VIEW2");
        View BackImageView = (View) BackImage.getControlAsObject();
        BackImageView.setOnTouchListener(new CITGesture(getCitCoreActivity()){

            @Override
            public void singleFingerTap(View v) {

                onBack("" , false,true);
                FlurryAgent.logEvent("Feature - Back");

            }
        });

    }
    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();
        // Logged on each appearance, separately from the load event in onScreenLoad, under its own
        // Flurry event name.
        FlurryAgent.logEvent("Feature -Screen Viewed");
    }

    @Override
    public void onViewDidAppear() {
        super.onViewDidAppear();
    }

    @Override
    public void onViewWillDisAppear() {
        super.onViewWillDisAppear();
    }

    /**
     * The event is handled only while the control is VISIBLE, so hidden and gone controls are
     * ignored.
     */
    @Override
    public void onLoad(String tagname, int type, ArrayList<Object> inputparams) {
        super.onLoad(tagname, type, inputparams);
        // The control is resolved by tagname and its View's visibility gates everything below, so
        // tagname must name an existing control.
        CITControl control = findControlByID(tagname);
        View objectView = (View) control.getControlAsObject();
        int visibility = objectView.getVisibility();
        if (visibility == View.VISIBLE){
            // The input params are stored only for visible controls, before the switch runs.
            setInputParams(inputparams);

            switch (type) {
            // MAIN_VIEW_feature is the only load type handled, and its handler has an empty body,
            // so a visible load event has no effect beyond storing the params.
            case R.id.MAIN_VIEW_feature:
                handleMainViewLoadevent();
                
                break;
            default:
                break;
            }
        }
    }

    @Override
    public boolean isControlLoadEventConfigured(String tagname) {
        // Reports load-event support only for the tag "MAIN_VIEW_home", compared ignoring case;
        // every other tag yields false.
        return "MAIN_VIEW_home".equalsIgnoreCase(tagname);
    }

    public void handleMainViewLoadevent() {
      
    }

    /**
     * Single dispatcher for all buttons. Toggle buttons share one pattern: a tap on a selected
     * button only clears its selection and logs nothing, while a tap on an unselected one selects
     * it and performs the action. For example, two taps on BUTTON8 log one NearbyBank feedback
     * event and leave the button unselected.
     */
    @Override
    public void onClickEvent(CITControl citControl, final int type, final View view, ArrayList<Object> inputparams) {
        setInputParams(inputparams);
        // Done before the switch, so the keyboard closes even for ids that fall through to
        // default.
        hideSoftKeyboard(view);
        switch (type) {

            // BUTTON19 and BUTTON191 are plain buttons, not toggles: every tap stores "feature"
            // under "webview" and "0" under "language1", then pushes the webview layout; they
            // differ only in the Flurry event name.
            case R.id.BUTTON19:

            {
                // Both session values are saved before redirect, so they are already in place when
                // the webview fragment is pushed.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feature", true);
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language1", "0", true);
                redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"), "push", true, false,
                        false,
                        false);
                FlurryAgent.logEvent("Webview - Feedback - Other");
                break;

            }

            case R.id.BUTTON191:

        {
            CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feature", true);
            CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language1", "0", true);
            redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"), "push", true, false,
                    false,
                    false);
            FlurryAgent.logEvent("Webview - Problem - Other");
            break;

        }
                // On selection BUTTON151 stores "paid" rather than "feature" under "webview"
                // before pushing the webview layout.
                case R.id.BUTTON151:

                {
                    if(mainView.findViewById(R.id.BUTTON151).isSelected())
                    {
                        mainView.findViewById(R.id.BUTTON151).setSelected(false);
                    }
                    else {
                        mainView.findViewById(R.id.BUTTON151).setSelected(true);
                        FlurryAgent.logEvent("Webview - Problem - RemoveAds");

                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "paid", true);
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language1", "0", true);
                        redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"), "push", true, false,
                                false,
                                false);
                    }
                    break;

                }

            // On selection BUTTON91 follows the BUTTON19 flow, storing "feature" and pushing the
            // webview layout, after logging its own Problem event.
            case R.id.BUTTON91:

            {
                if(mainView.findViewById(R.id.BUTTON91).isSelected())
                {
                    mainView.findViewById(R.id.BUTTON91).setSelected(false);
                }
                else {
                    mainView.findViewById(R.id.BUTTON91).setSelected(true);
                    FlurryAgent.logEvent("Webview - Problem - Calculation");

                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feature", true);
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language1", "0", true);
                    redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"), "push", true, false,
                            false,
                            false);
                }
                break;

            }

            // BUTTON71 navigates inside this screen: selecting it swaps the Problem panel for
            // Feature_Request, and deselecting does not swap back.
            case R.id.BUTTON71:

            {
                if(mainView.findViewById(R.id.BUTTON71).isSelected())
                {
                    mainView.findViewById(R.id.BUTTON71).setSelected(false);
                }
                else {
                    mainView.findViewById(R.id.BUTTON71).setSelected(true);
                    FlurryAgent.logEvent("Webview - Problem - Features");
                    mainView.findViewById(R.id.Problem).setVisibility(View.GONE);
                    mainView.findViewById(R.id.Feature_Request).setVisibility(View.VISIBLE);
                }
                break;

            }
            // BUTTON26, like BUTTON141 below, only logs a Problem event on selection and changes
            // nothing else on screen.
            case R.id.BUTTON26:

            {
                if(mainView.findViewById(R.id.BUTTON26).isSelected())
                {
                    mainView.findViewById(R.id.BUTTON26).setSelected(false);
                }
                else {
                    mainView.findViewById(R.id.BUTTON26).setSelected(true);
                    FlurryAgent.logEvent("Webview - Problem - Cant See");
                 }
                break;

            }


            // BUTTON181 matches BUTTON91 apart from its event name: it stores "feature" and pushes
            // the webview layout on selection.
            case R.id.BUTTON181:

            {
                if(mainView.findViewById(R.id.BUTTON181).isSelected())
                {
                    mainView.findViewById(R.id.BUTTON181).setSelected(false);
                }
                else {
                    mainView.findViewById(R.id.BUTTON181).setSelected(true);
                    FlurryAgent.logEvent("Webview - Problem - Details");

                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feature", true);
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language1", "0", true);
                    redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"), "push", true, false,
                            false,
                            false);
                }
                break;
            }
                // The feedback topic toggles from here through BUTTON10 log the shared event
                // "Webview - Feedback" to both Flurry, as a String map, and Amplitude, as a
                // JSONObject, with the topic under the key "Feedback", e.g. "NearbyBank" for
                // BUTTON8.
                case R.id.BUTTON8:

                    if(mainView.findViewById(R.id.BUTTON8).isSelected())
                    {
                        mainView.findViewById(R.id.BUTTON8).setSelected(false);
                    }
                    else {
                        mainView.findViewById(R.id.BUTTON8).setSelected(true);
                Map<String, String> articleParams6 = new HashMap<String, String>();

                articleParams6.put("Feedback", "NearbyBank");
                FlurryAgent.logEvent("Webview - Feedback", articleParams6);
                JSONObject Item6 = new JSONObject();
                // JSONObject.put throws only for a null key or a non-finite number, neither
                // possible with these string literals; the catch satisfies the checked
                // JSONException, and the Amplitude call below runs either way.
                try {
                    Item6.put("Feedback", "NearbyBank");
                } catch (JSONException e) {
                    System.err.println("Invalid JSON");
                    e.printStackTrace();
                }
                Amplitude.getInstance().logEvent("Webview - Feedback", Item6);
                    }
                    break;
            // BUTTON9 is the only feedback topic that also navigates: after logging "SIP" it
            // stores "paid" under "webview" and pushes the webview layout.
            case R.id.BUTTON9:
                if(mainView.findViewById(R.id.BUTTON9).isSelected())
                {
                    mainView.findViewById(R.id.BUTTON9).setSelected(false);
                }
                    else {
                    mainView.findViewById(R.id.BUTTON9).setSelected(true);
                        Map<String, String> articleParams7 = new HashMap<String, String>();

                        articleParams7.put("Feedback", "SIP");
                        FlurryAgent.logEvent("Webview - Feedback", articleParams7);
                        JSONObject Item7 = new JSONObject();
                        try {
                            Item7.put("Feedback", "SIP");
                        } catch (JSONException e) {
                            System.err.println("Invalid JSON");
                            e.printStackTrace();
                        }
                        Amplitude.getInstance().logEvent("Webview - Feedback", Item7);

                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "paid", true);
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language1", "0", true);
                        redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"), "push", true, false,
                                false,
                                false);
                    }
                break;
            case R.id.BUTTON7:
                if(mainView.findViewById(R.id.BUTTON7).isSelected())
                {
                    mainView.findViewById(R.id.BUTTON7).setSelected(false);
                }
                else {
                    mainView.findViewById(R.id.BUTTON7).setSelected(true);
                    Map<String, String> articleParams8 = new HashMap<String, String>();

                    articleParams8.put("Feedback", "GST");
                    FlurryAgent.logEvent("Webview - Feedback", articleParams8);
                    JSONObject Item8 = new JSONObject();
                    try {
                        Item8.put("Feedback", "GST");
                    } catch (JSONException e) {
                        System.err.println("Invalid JSON");
                        e.printStackTrace();
                    }
                    Amplitude.getInstance().logEvent("Webview - Feedback", Item8);
                }
                break;
            case R.id.BUTTON14:
                if(mainView.findViewById(R.id.BUTTON14).isSelected())
                {
                    mainView.findViewById(R.id.BUTTON14).setSelected(false);
                }
                else {
                    mainView.findViewById(R.id.BUTTON14).setSelected(true);
                    Map<String, String> articleParams9 = new HashMap<String, String>();

                    articleParams9.put("Feedback", "PPF");
                    FlurryAgent.logEvent("Webview - Feedback", articleParams9);
                    JSONObject Item9 = new JSONObject();
                    try {
                        Item9.put("Feedback", "PPF");
                    } catch (JSONException e) {
                        System.err.println("Invalid JSON");
                        e.printStackTrace();
                    }
                    Amplitude.getInstance().logEvent("Webview - Feedback", Item9);
                }
                break;

            case R.id.BUTTON20:
                if(mainView.findViewById(R.id.BUTTON20).isSelected())
                {
                    mainView.findViewById(R.id.BUTTON20).setSelected(false);
                }
                else {
                    mainView.findViewById(R.id.BUTTON20).setSelected(true);
                    // Unlike the other topics, BUTTON20 sends its Flurry event under a separate
                    // name with no parameters, while its Amplitude event still uses the shared
                    // name with "Cat" under "Feedback".
                    FlurryAgent.logEvent("Webview - Feedback - Cat");
                    JSONObject Item20 = new JSONObject();
                    try {
                        Item20.put("Feedback", "Cat");
                    } catch (JSONException e) {
                        System.err.println("Invalid JSON");
                        e.printStackTrace();
                    }
                    Amplitude.getInstance().logEvent("Webview - Feedback", Item20);
                }
                break;
            case R.id.BUTTON11:
                if(mainView.findViewById(R.id.BUTTON11).isSelected())
                {
                    mainView.findViewById(R.id.BUTTON11).setSelected(false);
                }
                else {
                    mainView.findViewById(R.id.BUTTON11).setSelected(true);
                    Map<String, String> articleParams10 = new HashMap<String, String>();

                    articleParams10.put("Feedback", "LoanRate");
                    FlurryAgent.logEvent("Webview - Feedback", articleParams10);
                    JSONObject Item10 = new JSONObject();
                    try {
                        Item10.put("Feedback", "LoanRate");
                    } catch (JSONException e) {
                        System.err.println("Invalid JSON");
                        e.printStackTrace();
                    }
                    Amplitude.getInstance().logEvent("Webview - Feedback", Item10);
                }
                break;
            case R.id.BUTTON12:
                if(mainView.findViewById(R.id.BUTTON12).isSelected())
                {
                    mainView.findViewById(R.id.BUTTON12).setSelected(false);
                }
                else {
                    mainView.findViewById(R.id.BUTTON12).setSelected(true);
                    Map<String, String> articleParams11 = new HashMap<String, String>();

                    articleParams11.put("Feedback", "Currency");
                    FlurryAgent.logEvent("Webview - Feedback", articleParams11);
                    JSONObject Item11 = new JSONObject();
                    try {
                        Item11.put("Feedback", "Currency");
                    } catch (JSONException e) {
                        System.err.println("Invalid JSON");
                        e.printStackTrace();
                    }
                    Amplitude.getInstance().logEvent("Webview - Feedback", Item11);
                }
                break;
            case R.id.BUTTON13:
                if(mainView.findViewById(R.id.BUTTON13).isSelected())
                {
                    mainView.findViewById(R.id.BUTTON13).setSelected(false);
                }
                else {
                    mainView.findViewById(R.id.BUTTON13).setSelected(true);
                    Map<String, String> articleParams12 = new HashMap<String, String>();

                    articleParams12.put("Feedback", "Home");
                    FlurryAgent.logEvent("Webview - Feedback", articleParams12);
                    JSONObject Item12 = new JSONObject();
                    try {
                        Item12.put("Feedback", "Home");
                    } catch (JSONException e) {
                        System.err.println("Invalid JSON");
                        e.printStackTrace();
                    }
                    Amplitude.getInstance().logEvent("Webview - Feedback", Item12);
                }
                break;
            case R.id.BUTTON17:
                if(mainView.findViewById(R.id.BUTTON17).isSelected())
                {
                    mainView.findViewById(R.id.BUTTON17).setSelected(false);
                }
                else {
                    mainView.findViewById(R.id.BUTTON17).setSelected(true);
                    Map<String, String> articleParams13 = new HashMap<String, String>();

                    articleParams13.put("Feedback", "Balance");
                    FlurryAgent.logEvent("Webview - Feedback", articleParams13);
                    JSONObject Item13 = new JSONObject();
                    try {
                        Item13.put("Feedback", "Balance");
                    } catch (JSONException e) {
                        System.err.println("Invalid JSON");
                        e.printStackTrace();
                    }
                    Amplitude.getInstance().logEvent("Webview - Feedback", Item13);
                }
                break;
            case R.id.BUTTON18:
                if(mainView.findViewById(R.id.BUTTON18).isSelected())
                {
                    mainView.findViewById(R.id.BUTTON18).setSelected(false);
                }
                else {
                    mainView.findViewById(R.id.BUTTON18).setSelected(true);
                    Map<String, String> articleParams14 = new HashMap<String, String>();

                    articleParams14.put("Feedback", "Compare");
                    FlurryAgent.logEvent("Webview - Feedback", articleParams14);
                    JSONObject Item14 = new JSONObject();
                    try {
                        Item14.put("Feedback", "Compare");
                    } catch (JSONException e) {
                        System.err.println("Invalid JSON");
                        e.printStackTrace();
                    }
                    Amplitude.getInstance().logEvent("Webview - Feedback", Item14);
                }
                break;
            case R.id.BUTTON15:
                if(mainView.findViewById(R.id.BUTTON15).isSelected())
                {
                    mainView.findViewById(R.id.BUTTON15).setSelected(false);
                }
                else {
                    mainView.findViewById(R.id.BUTTON15).setSelected(true);
                    Map<String, String> articleParams15 = new HashMap<String, String>();

                    articleParams15.put("Feedback", "Vehicle");
                    FlurryAgent.logEvent("Webview - Feedback", articleParams15);
                    JSONObject Item15 = new JSONObject();
                    try {
                        Item15.put("Feedback", "Vehicle");
                    } catch (JSONException e) {
                        System.err.println("Invalid JSON");
                        e.printStackTrace();
                    }
                    Amplitude.getInstance().logEvent("Webview - Feedback", Item15);
                }
                break;
            // Logs a Problem event on selection without navigating or logging to Amplitude.
            case R.id.BUTTON141:
                if(mainView.findViewById(R.id.BUTTON141).isSelected())
                {
                    mainView.findViewById(R.id.BUTTON141).setSelected(false);
                }
                else {
                    mainView.findViewById(R.id.BUTTON141).setSelected(true);
                    FlurryAgent.logEvent("Webview - Problem - MoreQuiz");
                }
                break;


            case R.id.BUTTON10:
                if(mainView.findViewById(R.id.BUTTON10).isSelected())
                {
                    mainView.findViewById(R.id.BUTTON10).setSelected(false);
                }
                else {
                    mainView.findViewById(R.id.BUTTON10).setSelected(true);
                    Map<String, String> articleParams16 = new HashMap<String, String>();

                    articleParams16.put("Feedback", "RTO");
                    FlurryAgent.logEvent("Webview - Feedback", articleParams16);
                    JSONObject Item16 = new JSONObject();
                    try {
                        Item16.put("Feedback", "RTO");
                    } catch (JSONException e) {
                        System.err.println("Invalid JSON");
                        e.printStackTrace();
                    }
                    Amplitude.getInstance().logEvent("Webview - Feedback", Item16);
                }
                break;
            // Submit for Feature_Request: hides that panel, sets BUTTON22's HIDDEN property to "0"
            // and shows the feedback_submit toast through mContext. No toggle states are read, so
            // submit goes through even with no option selected.
            case R.id.BUTTON16:
                  mainView.findViewById(R.id.Feature_Request).setVisibility(View.GONE);
                changeObjectProperty(R.id.BUTTON22, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                Toast.makeText(mContext ,mContext.getResources().getString(R.string.feedback_submit) , Toast.LENGTH_LONG).show();
                FlurryAgent.logEvent("Webview - Feedback - Submit");
                break;

            // Same submit flow for the Problem panel; both submits act on the one BUTTON22.
            case R.id.BUTTON21:
                mainView.findViewById(R.id.Problem).setVisibility(View.GONE);
                changeObjectProperty(R.id.BUTTON22, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                Toast.makeText(mContext ,mContext.getResources().getString(R.string.feedback_submit) , Toast.LENGTH_LONG).show();
                FlurryAgent.logEvent("Webview - Problem - Submit");
                break;


            // Leaves the screen with the same onBack arguments as the back-image tap in
            // onScreenLoad, but logs a different event name.
            case R.id.BUTTON22:
                onBack("" , false,true);
                FlurryAgent.logEvent("Feature - Go Back");
                break;

            // Unknown ids do nothing more; inputparams were still stored and the keyboard hidden
            // above.
            default:
                break;
        }
    }//End of onClickEvent
}
