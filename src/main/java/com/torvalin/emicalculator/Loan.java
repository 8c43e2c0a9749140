/*
 * Runs a loan EMI calculator screen. It reads the amount, yearly rate, years and extra months from
 * current-page fields, computes the EMI, total paid and interest locally, and writes the results
 * into labels as rupee strings grouped in the Indian style. Click, edit and alert callbacks share
 * state through framework session keys such as sctype, apprating, adview, interstitial,
 * firstcalculation and bankselectionexit, and these keys decide when the rate-us panel,
 * interstitial ads or the exit prompt appear. Saving a result and the sip and lumpsum paths go
 * through handleLocalApiCall, and their answers come back as named data sources in
 * onDataSourceLoaded, where some results start the next call in a chain. The amount field is also
 * shown in words using crore, lakh and thousand groups.
 */
package com.torvalin.emicalculator;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.airbnb.lottie.LottieAnimationView;
import com.amplitude.api.Amplitude;
import com.applovin.sdk.AppLovinSdkUtils;
import com.teldavo.apicall.utils.IApiConstants.ProgressBarType;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.citapp.CITScreen;
import com.teldavo.gesture.CITGesture;
import com.teldavo.screennavigation.CITCoreActivity;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.material.slider.Slider;
import com.google.android.material.snackbar.Snackbar;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.ConfigTags.CONDITION_OPERATORS;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import static com.torvalin.emicalculator.AppConstants.MY_LOADING_TYPE;
import static com.renmetra.lib.utils.common.ConfigTags.PROPERTY_TYPE.HIDDEN;
import static com.renmetra.lib.utils.common.ConfigTags.PROPERTY_TYPE.VALUE;
import static com.renmetra.lib.utils.common.ConfigTags.SOURCE_TYPE.CURRENTPAGE;
import static com.renmetra.lib.utils.common.ConfigTags.SOURCE_TYPE.DEVICE;
import static com.renmetra.lib.utils.common.ConfigTags.SOURCE_TYPE.RESPONSE;
import static com.renmetra.lib.utils.common.ConfigTags.SOURCE_TYPE.SESSION;
import static com.renmetra.lib.utils.common.ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL;
import static com.renmetra.lib.utils.common.ConfigTags.SidePanelProperty.LEFT_PANEL_SHOW;

/**
 * Screen fragment that overrides BaseFragment callbacks. The fields hold the figures from the last
 * calculation and a few edit flags, while flags that must outlive the screen are kept as session
 * values read through getStringValueFromType.
 */
public class Loan extends BaseFragment {
	/**
	 * Built in the constructor from getContext(), so it uses whatever context the fragment has
	 * when it is constructed, which is before onAttach stores mContext.
	 */
	AppEventsLogger logger;

	public Loan()
	{
		this.logger = AppEventsLogger.newLogger(getContext());
	}

	/**
	 * The inflated layout, kept through getV/setV so a later onCreateView returns the same view
	 * tree instead of inflating a new one; every findViewById in this class goes through it.
	 */
	View mainView;
	LottieAnimationView lottieAnimationViewRating;
	private Context mContext;
	/**
	 * Every figure starts at 1 and is overwritten only by calculateTotal. emi, interest and
	 * principal are set only in the non-sip branch, so in the sip branch they keep whatever an
	 * earlier run left, and before any run they are 1.
	 */
	private long amount=1, invested=1, profit=1, total=1, emi=1,interest=1;
	private long principal=1;

	/**
	 * Extra months from TEXTFIELD4, or 0 when that field is empty. The save and share texts read
	 * this field, so they show the months from the last calculation, not the value now typed in.
	 */
	private int months;
	private double rate = 1, tenure = 1;
	/**
	 * Filled again on each numberToText call and null before the first one, so
	 * convertLessThanOneThousand must not run until numberToText has run at least once.
	 */
	String[] tensNames;

	String[] numNames;
	private String profitFinal, investedFinal, totalFinal;
	private EditText editText;
	/**
	 * "Yes"/"No" markers set when the tenure, amount or rate field is edited. They are sent with
	 * the calculate analytics event and reset to "No" right after it, so each event reports only
	 * the edits made since the previous calculate.
	 */
	private String editAmount = "No", editTenure = "No", editGain = "No";
	final String TAG = getClass().getName();
	private final String TAG1 = "Loan";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// Inflate the view for the fragment based on layout XML
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Calls the base implementation first, then asks it for a view that may have been stored
		// by an earlier call; only when none is stored is the layout inflated and registered with
		// setV.
		super.onCreateView(inflater, container, savedInstanceState);
		mainView = getV();
		if (mainView == null) {
			mainView = inflater.inflate(R.layout.loan, container, false);
			setV(mainView);
		}
		else
		{
			// A reused view may still have a parent. It is removed from that parent so it can be
			// returned again without the "child already has a parent" error.
			ViewGroup parent = (ViewGroup) mainView.getParent();
			if (parent != null)
				parent.removeView(mainView);
		}
		return mainView;
	}

	/**
	 * Both onAttach overloads pass to _onAttach, so mContext is set whichever one the platform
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
	/**
	 * mContext is later used for string resources in the save text, the share text and the
	 * saved-result Snackbar, so those paths need the fragment to have been attached first.
	 */
	public void _onAttach(Context context) {
		this.mContext = context;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	// numberToText method: It will take "long" value to be converted into text
	// number using the crore / lakh / thousand grouping.
	private String numberToText(long n) {
		// Each call builds the two word tables again. Index i holds the word for i with a leading
		// space, so joined words need no separators; the trailing regex in this method tidies the
		// doubled spaces that result.
		tensNames = new String[]
				{
						"",
						" Ten",
						" Twenty",
						" Thirty",
						" Forty",
						" Fifty",
						" Sixty",
						" Seventy",
						" Eighty",
						" Ninety"
				};
		numNames = new String[]
				{
						"",
						" One",
						" Two",
						" Three",
						" Four",
						" Five",
						" Six",
						" Seven",
						" Eight",
						" Nine",
						" Ten",
						" Eleven",
						" Twelve",
						" Thirteen",
						" Fourteen",
						" Fifteen",
						" Sixteen",
						" Seventeen",
						" Eighteen",
						" Nineteen"
				};

		// Early exit. Without it every group below is zero and the method would return an empty
		// string instead of a word.
		if (n == 0)
			return "Zero";

		String in = Long.toString(n);

		// Pads to twelve digits so the fixed substring cuts below line up: 1234567 becomes
		// 000001234567. The cuts assume a number of at most twelve digits.
		DecimalFormat decim = new DecimalFormat("000000000000");
		String number = decim.format(n);

		// The crore part keeps five digits, so a crore count of 1000 or more is worded again
		// through numberToText() with its own thousand and lakh groups.
		int crore = Integer.parseInt(number.substring(0, 5));
		// Digits 5 and 6 are the lakh count (0 to 99); for 1234567 they are "12".
		int lacs = Integer.parseInt(number.substring(5, 7));
		int thousand = Integer.parseInt(number.substring(7, 9));
		int hundred = Integer.parseInt(number.substring(9, 12));

		String word = "";

		// Crore count 0 adds nothing and 1 adds "One Crore". Any larger count is worded by a
		// recursive numberToText, which lets counts of 1000 or more use their own thousand and
		// lakh groups: a count of 12 gives "Twelve Crore ".
		switch (crore) {
			case 0:
				word = "";
				break;
			case 1:
				word = convertLessThanOneThousand(crore) + " Crore ";
				break;
			default:
				word = numberToText(crore) + " Crore ";
		}
		// Both non-zero branches do the same thing. The lakh count is below 100, so
		// convertLessThanOneThousand words it directly.
		switch (lacs) {
			case 0:
				word += "";
				break;
			case 1:
				word += convertLessThanOneThousand(lacs) + " Lakh ";
				break;
			default:
				word += convertLessThanOneThousand(lacs) + " Lakh ";
		}

		// Digits 7 and 8 are the thousand count. For 1234567 this is 34, which adds " Thirty Four
		// Thousand ".
		switch (thousand) {
			case 0:
				word += "";
				break;
			case 1:
				word += "One Thousand ";
				break;
			default:
				word += convertLessThanOneThousand(thousand) + " Thousand ";
		}
		// The last three digits are worded without a unit; a value of 0 adds an empty string, so
		// 250000 ends as "Two Lakh Fifty Thousand " with one trailing space.
		word += convertLessThanOneThousand(hundred);
		// The first regex strips leading spaces and the second collapses runs of two or more
		// spaces between words. For 1234567 the raw " Twelve Lakh  Thirty Four Thousand  Five
		// hundred Sixty Seven" becomes "Twelve Lakh Thirty Four Thousand Five hundred Sixty
		// Seven".
		return word.replaceAll("^\\s+", "").replaceAll("\\b\\s{2,}\\b", " ");
	}

	/**
	 * Converts a number below 1000 to words. The last two digits are looked up
	 * directly when below 20, otherwise split into tens and units; 'n/100' gives
	 * the hundreds digit.
	 */
	private String convertLessThanOneThousand(int n) {
		// Expects n from 0 to 999 and the tables already filled by numberToText. Trace for 567: 67
		// is at least 20, so current is " Seven", then n is 56; adding tensNames[6] gives " Sixty
		// Seven", then n is 5, which yields " Five hundred Sixty Seven". For 12, numNames[12]
		// gives " Twelve" and n becomes 0.
		String current;

		if (n % 100 < 20) {
			current = numNames[n % 100];
			n /= 100;
		} else {
			current = numNames[n % 10];
			n /= 10;

			current = tensNames[n % 10] + current;
			n /= 10;
		}
		// Once the last two digits are consumed, n is the hundreds digit; 0 means there is no
		// hundred part to add.
		if (n == 0)
			return current;
		return numNames[n] + " hundred" + current;
	}
	/**
	 * Sends a Flurry event that tells a returning user from a new one, with the session's rating
	 * case and language attached. The first call stores firstrun = "1", so every later call logs
	 * the returning-user event.
	 */
	private void User()
	{
		Map<String, String> User = new HashMap<>();
		User.put("Case", getStringValueFromType(SESSION, "ratingdummy"));
		User.put("Language", getStringValueFromType(SESSION, "language"));

		if(getStringValueFromType(SESSION, "firstrun").equalsIgnoreCase("1"))
		{
			FlurryAgent.logEvent("Home - Returning User", User);
		}
		else {
			CITCoreActivity.saveSessionValue(getCitCoreActivity(), "firstrun", "1", false);
			FlurryAgent.logEvent("Home - New User", User);
		}
	}
	/**
	 * Asks the hosting CITScreen to fetch the install referrer, but only while the session has no
	 * referrer stored and the fragment is attached to an activity.
	 */
	private void Installreferrer()

	{
		if(TextUtils.isEmpty(getStringValueFromType(SESSION, "referrer")))
		{
			if(getActivity() != null)
				((CITScreen) getActivity()).installReferrer();
		}
	}
	/**
	 * Steps the session key "interstitial" from any other value to "1", then from "1" to "2",
	 * where it stays. Once it reads "2", onBeginEditing and showAdOnEdit may show an interstitial,
	 * so with the calculate path that calls this, the second valid calculation arms the ads.
	 */
	private void sesInterstitial() {
		if (!getStringValueFromType(SESSION, "interstitial").equalsIgnoreCase("2")) {
			if (getStringValueFromType(SESSION, "interstitial").equalsIgnoreCase("1")) {
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "interstitial", "2", true);
			} else {
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "interstitial", "1", true);
			}
		}
		Log.d("SES", getStringValueFromType(SESSION, "interstitial"));
	}

	/**
	 * Targets editText, which is assigned only in onScreenLoad, and needs an attached activity for
	 * getSystemService.
	 */
	public void showSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	@Override
	public void onScreenLoad() 
	{


		super.onScreenLoad();
		// The rate-us panel opens on load only for a session whose new_user is "0" and that has
		// not already rated (apprating is not "1").
		if(getStringValueFromType(SESSION, "new_user").equalsIgnoreCase("0") && !getStringValueFromType(SESSION, "apprating").equalsIgnoreCase("1")) {
			inflateRateUs();
		}
		// The loading animation is shown whenever inputs may be stale. calculateTotal hides it
		// again once results are drawn.
		mainView.findViewById(R.id.animation_view).setVisibility(View.VISIBLE);
		View IMAGE_VIEW2;
		// Each control is looked up by its alpha id and cast to a View; a missing id would fail
		// right here, when the screen loads.
		IMAGE_VIEW2 = (View) findControlByID("IMAGE_VIEW2").getControlAsObject();
			IMAGE_VIEW2.setOnTouchListener(new CITGesture(getCitCoreActivity()) {
										   public void singleFingerTap(View v) {
											   // A single tap opens the left side panel.
											   changeSidePanelProperties(LEFT_PANEL_SHOW, "" ,false);
												FlurryAgent.logEvent("Loan - Sidepanel");
											}
									});
		View IMAGE_VIEW_Saved;
		IMAGE_VIEW_Saved = (View) findControlByID("IMAGE_VIEW_Saved").getControlAsObject();
		// A tap swaps the center panel to the saved-results screen.
		IMAGE_VIEW_Saved.setOnTouchListener(new CITGesture(getCitCoreActivity()) {
			public void singleFingerTap(View v) {
				FlurryAgent.logEvent("SIP - Saved Tab");
				Amplitude.getInstance().logEvent("SIP - Saved Tab");
				changeSidePanelProperties(CHANGE_CENTER_PANEL, "saved" ,false);
			}
		});
		View IMAGE_VIEW_Save;
		IMAGE_VIEW_Save = (View) findControlByID("IMAGE_VIEW_Save").getControlAsObject();
		// Packs the visible inputs and results into Title/Field1..Field5 with the current device
		// date-time as Category, and saves them through the local INSERT_DATES call. Field3 joins
		// the years field, the LABEL11 text and the months from the last calculation.
		IMAGE_VIEW_Save.setOnTouchListener(new CITGesture(getCitCoreActivity()) {
			public void singleFingerTap(View v) {
				LinkedHashMap<String, Object> apiParams = new LinkedHashMap<String, Object>();
				addApiParams(apiParams, "Title", "loan");
				addApiParams(apiParams, "Field1", getStringValueFromType(CURRENTPAGE, "TEXTFIELD2"));
				addApiParams(apiParams, "Category", getStringValueFromType(DEVICE, "DEVICE_CURRENT_DATE_TIME"));
				addApiParams(apiParams, "Field2", getStringValueFromType(CURRENTPAGE, "TEXTFIELD3") + " %" );
				addApiParams(apiParams, "Field3", getStringValueFromType(CURRENTPAGE, "TEXTFIELD") + " " + getStringValueFromType(CURRENTPAGE, "LABEL11") + " " + months + " " + mContext.getResources().getString(R.string.months));
				addApiParams(apiParams, "Field4", getStringValueFromType(CURRENTPAGE, "LABEL55"));
				addApiParams(apiParams, "Field5", getStringValueFromType(CURRENTPAGE, "LABEL21"));
				FlurryAgent.logEvent("Loan - Save Result");
				// The result is delivered later to onDataSourceLoaded under "INSERT_DATES", which
				// shows the saved Snackbar on success.
				handleLocalApiCall(R.id.IMAGE_VIEW2, "INSERT_DATES", "insert_dates", ProgressBarType.NONE, "Calculating...", apiParams, getInputParams(), ConfigTags.CONTROL_EVENTS.CLICK);
			}
		});
		View VIEW16;
		VIEW16 = (View) findControlByID("VIEW16").getControlAsObject();
		// Shares the app itself (the share_app text plus the store link), separately from the
		// calculated result.
		VIEW16.setOnTouchListener(new CITGesture(getCitCoreActivity()) {
			public void singleFingerTap(View v) {
				addGoogleAnalyticsEvent("SIPCalculatorApp", "Share", "", getInputParams());
				FlurryAgent.logEvent("Loan - Share" + getStringValueFromType(SESSION, "sctype"));
				Amplitude.getInstance().logEvent("Loan - Share App");
				String shareBody = getResources().getString(R.string.share_app);
				openShareActivity(R.id.IMAGE_VIEW12, shareBody , "https://play.google.com/store/apps/details?id=com.torvalin.emicalculator" , "");
			}
		});
		View IMAGE_VIEW24;
		IMAGE_VIEW24 = (View) findControlByID("IMAGE_VIEW24").getControlAsObject();
		// Same share action as VIEW16; only the Amplitude event name differs, so the two entry
		// points can be told apart.
		IMAGE_VIEW24.setOnTouchListener(new CITGesture(getCitCoreActivity()) {
			public void singleFingerTap(View v) {
				addGoogleAnalyticsEvent("SIPCalculatorApp", "Share", "", getInputParams());
				FlurryAgent.logEvent("Loan - Share" + getStringValueFromType(SESSION, "sctype"));
				Amplitude.getInstance().logEvent("Loan - Share App Header");
				String shareBody = getResources().getString(R.string.share_app);
				openShareActivity(R.id.IMAGE_VIEW12, shareBody , "https://play.google.com/store/apps/details?id=com.torvalin.emicalculator" , "");
			}
		});
		View IMAGE_VIEW12;
		IMAGE_VIEW12 = (View) findControlByID("IMAGE_VIEW12").getControlAsObject();
		// Shares a plain-text summary of the current result. Only "sip" as sctype picks the
		// deposit wording; any other value, including the "loan" set by handleMainViewLoadevent,
		// picks the EMI wording.
		IMAGE_VIEW12.setOnTouchListener(new CITGesture(getCitCoreActivity()) {
										   public void singleFingerTap(View v) {
											   FlurryAgent.logEvent("Loan - Share Result");
											   String type, amount, time, shareBody ;
											   if(getStringValueFromType(SESSION, "sctype").equalsIgnoreCase("sip"))
											   {
												   type = getResources().getString(R.string.fixed_deposit);
												   amount = getResources().getString(R.string.fd_amount);
												   time = getResources().getString(R.string.sipcalculatorapp1_label9_text) ;
											   }
											   else
											   {
												   type = getResources().getString(R.string.emi);
												   amount = getResources().getString(R.string.loan_amount);
												   time = getResources().getString(R.string.sipcalculatorapp1_button6_change_object_properties_label9_value);
											   }
											   // Built from the current-page text of the amount,
											   // rate and tenure fields plus the EMI (LABEL55) and
											   // interest (LABEL21) labels, so it shows the last
											   // drawn result alongside whatever is typed now.
											   shareBody = getResources().getString(R.string.share_result_mode) + " " + type + "\n"
													   + amount + ": " + getStringValueFromType(CURRENTPAGE, "TEXTFIELD2") + "\n"
													   + getResources().getString(R.string.interest_per_year) + ": " + getStringValueFromType(CURRENTPAGE, "TEXTFIELD3") + "\n"
													   + time + ": " + getStringValueFromType(CURRENTPAGE, "TEXTFIELD")  + " " + getStringValueFromType(CURRENTPAGE, "LABEL11") + " " + months + " " + mContext.getResources().getString(R.string.months)
													   + "\n\n"
													   +getResources().getString(R.string.monthly_emi) + ": " + getStringValueFromType(CURRENTPAGE, "LABEL55") + "\n\n"
													+ getResources().getString(R.string.total_interest) + ": " + getStringValueFromType(CURRENTPAGE, "LABEL21") + "\n\n"
													   +  "via- " ;
											   openShareActivity(R.id.IMAGE_VIEW12, shareBody , "https://play.google.com/store/apps/details?id=com.torvalin.emicalculator" , "");
											   // Attaches the session referrer and new_user values
											   // to the Amplitude share event. A JSONException only
											   // skips those properties; the event is still logged.
											   JSONObject User = new JSONObject();
											   try {
												   User.put("Referrer", getStringValueFromType(SESSION, "referrer")).put("New User", getStringValueFromType(SESSION, "new_user"));
											   } catch (JSONException e) {
												   System.err.println("Invalid JSON");
												   e.printStackTrace();
											   }
											   Amplitude.getInstance().logEvent("Loan - Share Result", User);
											}
										});
		// The slider and the rate field are taken from the layout directly rather than through
		// findControlByID.
		Slider slider = mainView.findViewById(R.id.slider_1);
		editText = mainView.findViewById(R.id.phone);
		ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor("#3498DB"));
		ViewCompat.setBackgroundTintList(editText, colorStateList);
		// The slider value is cast to int before it is written to TEXTFIELD, so a value of 7.8 is
		// written as "7".
		slider.addOnChangeListener(
				(slider1, value, fromUser) -> {
					changeObjectProperty(R.id.TEXTFIELD, VALUE, String.valueOf((int)value));
				});
		// Any change to this field hides the result panel VIEW11 and shows the loading animation
		// until Calculate is pressed again. It also marks the tenure as edited.
		editText.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				changeObjectProperty(R.id.VIEW11,HIDDEN,"1");
				mainView.findViewById(R.id.animation_view).setVisibility(View.VISIBLE);
				editTenure = "Yes";

				// After one successful calculation (firstcalculation = "1") editing can reopen
				// rate-us, as long as the user has not rated.
				if(getStringValueFromType(SESSION, "firstcalculation").equalsIgnoreCase("1") && !getStringValueFromType(SESSION, "apprating").equalsIgnoreCase("1")) {
					inflateRateUs();
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});
	}
	/**
	 * Waits 500 ms, unhides RateUs, then slides VIEW9 up from one full screen height below over
	 * 500 ms. At 700 ms the animation is cleared, after it has ended, so fillAfter no longer holds
	 * the view. The handlers are bound to the calling thread's looper, so this is meant to run on
	 * the UI thread.
	 */
	private void inflateRateUs() {
		Handler handler = new Handler();
		handler.postDelayed(() -> {
			changeObjectProperty(R.id.RateUs, HIDDEN, "0");
			TranslateAnimation animate = new TranslateAnimation(0, 0, mainView.getHeight(), 0);
			animate.setDuration(500);
			animate.setFillAfter(true);
			mainView.findViewById(R.id.VIEW9).startAnimation(animate);
			Handler h = new Handler();
			h.postDelayed(new Runnable() {
				@Override
				public void run() {
					mainView.findViewById(R.id.VIEW9).clearAnimation();
				}
			}, 700);
		}, 500);
	}
	/**
	 * Replaces the session's gain and tenure with the current rate and years fields, removing each
	 * key before saving it again.
	 */
	private void saveValues() {
		removeSession("gain");
		CITCoreActivity.saveSessionValue(getCitCoreActivity(), "gain", getStringValueFromType(CURRENTPAGE, "TEXTFIELD3"), false);
		removeSession("tenure");
		CITCoreActivity.saveSessionValue(getCitCoreActivity(), "tenure", getStringValueFromType(CURRENTPAGE, "TEXTFIELD"), false);
	}
	/**
	 * Stores today's date as adview unless it already holds it. Ad checks elsewhere compare adview
	 * with DEVICE_CURRENT_DATE, so once this runs no interstitial is offered again that day.
	 */
	public void markAdViewedToday() {
		if(!getStringValueFromType(SESSION, "adview").equalsIgnoreCase(getStringValueFromType(DEVICE, "DEVICE_CURRENT_DATE"))) {
			removeSession("adview");
			CITCoreActivity.saveSessionValue(getCitCoreActivity(), "adview", getStringValueFromType(DEVICE, "DEVICE_CURRENT_DATE"), false);
		}
	}
	@Override
	public void onViewWillAppear() 
	{
		super.onViewWillAppear();
		FlurryAgent.logEvent("Loan - Screen Viewed");
	}

	@Override
	public void onViewDidAppear() 
	{
		super.onViewDidAppear();
	}

	@Override
	public void onViewWillDisAppear() 
	{
		super.onViewWillDisAppear();
	}

	/**
	 * Load events count only for controls that are visible, and the main view is the only one
	 * handled; isControlLoadEventConfigured below reports only that id.
	 */
	@Override
	public void onLoad(String alphaId, int objectId, ArrayList<Object> params) 
	{
		super.onLoad(alphaId, objectId, params);
		if(((View) findControlByID(alphaId).getControlAsObject()).getVisibility() == View.VISIBLE) 
		{
			setInputParams(params);
			switch (objectId) {
			case R.id.MAIN_VIEW_sipcalculatorapp1:
				handleMainViewLoadevent();
				break;
			}
		}
	}

	/**
	 * Marks the session as the loan calculator. Calculate and both share paths branch on sctype,
	 * so this must run before those clicks to select the loan branch.
	 */
	public void handleMainViewLoadevent() 
	{
		CITCoreActivity.saveSessionValue(getCitCoreActivity(), "sctype", "loan", true);
		CITCoreActivity.saveSessionValue(getCitCoreActivity(), "type", "loan", true);
	}
	/**
	 * Starting to edit the amount or rate may show the calculate interstitial, but only when no ad
	 * was viewed today and the interstitial key has reached "2" through sesInterstitial.
	 */
	@Override
	public void onBeginEditing(CITControl controlType, ArrayList<Object> params) 
	{
		setInputParams(params);
		switch (controlType.getIntId()) 
		{
			case R.id.TEXTFIELD2:
				if (!getStringValueFromType(SESSION, "adview").equalsIgnoreCase(getStringValueFromType(DEVICE, "DEVICE_CURRENT_DATE"))) {
					if (getStringValueFromType(SESSION, "interstitial").equalsIgnoreCase("2") && getActivity() != null)
						((CITScreen) getActivity()).showCalculateInterstitialAd();
				}
				break;
			case R.id.TEXTFIELD3:
				if (!getStringValueFromType(SESSION, "adview").equalsIgnoreCase(getStringValueFromType(DEVICE, "DEVICE_CURRENT_DATE"))) {
					if (getStringValueFromType(SESSION, "interstitial").equalsIgnoreCase("2") && getActivity() != null)
						((CITScreen) getActivity()).showCalculateInterstitialAd();
				}
				break;

		}
	}
	/**
	 * The same ad gate as in onBeginEditing, called after every edit handled in onEditing.
	 */
	private void showAdOnEdit(){
		if (!getStringValueFromType(SESSION, "adview").equalsIgnoreCase(getStringValueFromType(DEVICE, "DEVICE_CURRENT_DATE"))) {
			if (getStringValueFromType(SESSION, "interstitial").equalsIgnoreCase("2") && getActivity() != null)
				((CITScreen) getActivity()).showCalculateInterstitialAd();
		}
	}
	/**
	 * Every handled field hides the results, shows the loader, logs its own event and sets its
	 * edit flag. Each may reopen rate-us after the first calculation and may show an ad.
	 */
	@Override
	public void onEditing(CITControl controlType, ArrayList<Object> params) 
	{
		setInputParams(params);
		switch (controlType.getIntId()) 
		{
		case R.id.TEXTFIELD:
			changeObjectProperty(R.id.VIEW11,HIDDEN,"1");
			mainView.findViewById(R.id.animation_view).setVisibility(View.VISIBLE);
			FlurryAgent.logEvent("Loan - Edit Tenure");
			editTenure = "Yes";

			if(getStringValueFromType(SESSION, "firstcalculation").equalsIgnoreCase("1") && !getStringValueFromType(SESSION, "apprating").equalsIgnoreCase("1")) {
				inflateRateUs();
			}
			showAdOnEdit();

			break;
		case R.id.TEXTFIELD2:
			changeObjectProperty(R.id.VIEW11,HIDDEN,"1");
			mainView.findViewById(R.id.animation_view).setVisibility(View.VISIBLE);
			FlurryAgent.logEvent("Loan - Edit Amount");
			editAmount = "Yes";
			// An empty amount field is treated as 0, which numberToText words as "Zero". For
			// "250000", LABEL14 becomes "Two Lakh Fifty Thousand ".
			long textFieldAmountValue = !TextUtils.isEmpty(getStringValueFromType(CURRENTPAGE, "TEXTFIELD2"))? Long.parseLong(getStringValueFromType(CURRENTPAGE, "TEXTFIELD2")) : 0;
			changeObjectProperty(R.id.LABEL14, VALUE, numberToText(textFieldAmountValue));

			if(getStringValueFromType(SESSION, "firstcalculation").equalsIgnoreCase("1") && !getStringValueFromType(SESSION, "apprating").equalsIgnoreCase("1")) {
				inflateRateUs();
			}
			showAdOnEdit();

			break;
		case R.id.TEXTFIELD3:
			changeObjectProperty(R.id.VIEW11,HIDDEN,"1");
			mainView.findViewById(R.id.animation_view).setVisibility(View.VISIBLE);
			FlurryAgent.logEvent("Loan - Edit Gain");
			editGain = "Yes";

			if(getStringValueFromType(SESSION, "firstcalculation").equalsIgnoreCase("1") && !getStringValueFromType(SESSION, "apprating").equalsIgnoreCase("1")) {
				inflateRateUs();
			}
			showAdOnEdit();

			break;
		// The months field logs the same event name and sets the same flag as the years field, so
		// analytics cannot tell the two apart.
		case R.id.TEXTFIELD4:
			changeObjectProperty(R.id.VIEW11,HIDDEN,"1");
			mainView.findViewById(R.id.animation_view).setVisibility(View.VISIBLE);
			FlurryAgent.logEvent("Loan - Edit Tenure");
			editTenure = "Yes";

			if(getStringValueFromType(SESSION, "firstcalculation").equalsIgnoreCase("1") && !getStringValueFromType(SESSION, "apprating").equalsIgnoreCase("1")) {
				inflateRateUs();
			}
			showAdOnEdit();
			break;
		}
	}

	@Override
	public void onValueChanged(CITControl controlType, ArrayList<Object> params) 
	{
		setInputParams(params);
		switch (controlType.getIntId()) {
		case R.id.TEXTFIELD4:

			break;
		
		
		}
	}
	/**
	 * Adds the rupee sign and Indian digit grouping to a plain digit string. Each branch inserts
	 * commas from left to right, so each later index already counts the commas inserted before it.
	 */
	private String formatNumber(String n){
			int len = n.length();
			StringBuilder grouped = new StringBuilder(n);
			// Three digits or fewer get no comma: "999" gives "₹ 999". Four or five digits get one
			// comma: "8884" gives "₹ 8,884".
			if(len<=3)
			{
				n = "₹ " + n;
			}
			else if(len<=5)
			{
				n = "₹ " + grouped.insert(len-3,",");
			}
			else if(len<=7)
			{
				// For "106618": inserting at 1 gives "1,06618", then inserting at 4 gives
				// "1,06,618".
				n = "₹ " + grouped.insert(len-5,",").insert(len-2,",");
			}
			else if(len<=9)
			{
				// For "123456789": "12,3456789", then "12,34,56789", then "12,34,56,789".
				n = "₹ " + grouped.insert(len-7,",").insert(len-4,",").insert(len-1,",");
			}
			// Strings of more than nine characters fall through every branch and come back
			// unchanged, without the rupee sign.
			return n;
		}
	/**
	 * Reads the current fields, computes the figures into the fields, then draws the labels, the
	 * two-part bar and the result panel. Any NumberFormatException, from an empty field or an
	 * amount beyond int range for example, goes straight to the catch and leaves every label as it
	 * was.
	 */
	private void calculateTotal() {
		try {
			// Integer.parseInt means a decimal point or a value above 2147483647 throws, and the
			// calculation is abandoned.
			amount = Integer.parseInt(getStringValueFromType(CURRENTPAGE, "TEXTFIELD2"));
			rate = Double.parseDouble(getStringValueFromType(CURRENTPAGE, "TEXTFIELD3"));
			if(!TextUtils.isEmpty(getStringValueFromType(CURRENTPAGE, "TEXTFIELD4")))
				months = Integer.parseInt(getStringValueFromType(CURRENTPAGE, "TEXTFIELD4"));
			else
				months = 0;
			// Tenure is counted in months in both branches: years times 12 plus the extra months.
			if (getStringValueFromType(SESSION, "sctype").equalsIgnoreCase("sip")) {
				tenure = Integer.parseInt(getStringValueFromType(CURRENTPAGE, "TEXTFIELD")) * 12 + months;
				invested = (long) (amount * tenure);
				// Future value of a monthly deposit made at the start of each month. For 1000 a
				// month at 12% over 12 months, r = 0.01, (1.01^12 - 1) = 0.126825, times 1.01
				// times 1200/12 = 12.809, so total = 12809 and invested = 12000.
				total = Math.round(amount*(Math.pow((rate/1200) + 1, tenure)-1)*(rate/1200 + 1)*1200/rate);
			}
			else
			{
				tenure = Integer.parseInt(getStringValueFromType(CURRENTPAGE, "TEXTFIELD")) * 12 + months;
				invested = principal = amount;
				// Standard EMI formula P·r·(1+r)^n / ((1+r)^n - 1) with monthly rate r =
				// rate/1200. For 100000 at 12% over 12 months: 1126.825 / 0.126825 = 8884.88,
				// truncated to 8884. A rate of 0 would divide by zero; the calculate click only
				// calls this when the rate is above 0.
				emi = (long)((amount*(rate/1200)*Math.pow(1 + (rate/1200),tenure))/(Math.pow(1 + (rate/1200), this.tenure) - 1));
				// Total repaid uses the same unrounded EMI times the tenure: 12 × 8884.88 =
				// 106618.59, truncated to 106618, so interest is 6618 and is not 12 × 8884 -
				// 100000.
				total = (long)(tenure * ((principal*(rate/1200)*Math.pow(1 + (rate/1200),tenure))/(Math.pow(1 + (rate/1200), this.tenure) - 1)));
				interest = total - principal;
				Log.d("Tenure", String.valueOf(months));
			}

			// Find out profit/loss
			profit = total - invested;
			// Share of the 150-character bar that belongs to the principal
			int heightIndicator;
			// Integer share of the 150-character bar given to the principal. For 100000 of 106618
			// this is 15000000 / 106618 = 140. It relies on total being non-zero.
			heightIndicator = (int)(principal*150/total);

			Log.d("interest", String.valueOf(emi) + " " + String.valueOf(tenure));
			// Fifty copies of the three characters '|', '\' and 'n', 150 characters in all. The
			// cuts below are by character, so a cut can fall inside one of these groups.
			String bars = "|\\n|\\n|\\n|\\n|\\n|\\n|\\n|\\n|\\n|\\n"
					+ "|\\n|\\n|\\n|\\n|\\n|\\n|\\n|\\n|\\n|\\n"
					+ "|\\n|\\n|\\n|\\n|\\n|\\n|\\n|\\n|\\n|\\n"
					+ "|\\n|\\n|\\n|\\n|\\n|\\n|\\n|\\n|\\n|\\n"
					+ "|\\n|\\n|\\n|\\n|\\n|\\n|\\n|\\n|\\n|\\n";
			// The total and principal labels and the EMI label get rupee formatting. In this
			// method both LABEL_PROFIT and LABEL21 show interest, which the sip branch does not
			// update.
			changeObjectProperty(R.id.LABEL_TOTAL, VALUE, formatNumber(String.valueOf(total)));
			changeObjectProperty(R.id.LABEL_PROFIT, VALUE, formatNumber(String.valueOf(interest)));
			changeObjectProperty(R.id.LABEL_INVESTED, VALUE, formatNumber(String.valueOf(principal)));
			// Using 140 from the example, the invested bar gets substring(10), 140 characters, and
			// the profit bar gets substring(140), the last 10, so the two lengths always add up to
			// 150.
			changeObjectProperty(R.id.LABEL_INVESTED_BAR, VALUE, bars.substring(150-heightIndicator));
			changeObjectProperty(R.id.LABEL_PROFIT_BAR, VALUE, bars.substring(heightIndicator));
			changeObjectProperty(R.id.LABEL55, VALUE, formatNumber(String.valueOf(emi)));
			changeObjectProperty(R.id.LABEL21, VALUE, formatNumber(String.valueOf(interest)));
			// Shows the results, hides the loader and slides VIEW11 up from one screen height
			// below over 500 ms.
			changeObjectProperty(R.id.VIEW11, HIDDEN, "0");
			mainView.findViewById(R.id.animation_view).setVisibility(View.GONE);
			TranslateAnimation animate = new TranslateAnimation(0, 0, mainView.getHeight(), 0);
			animate.setDuration(500);
			animate.setFillAfter(true);
			mainView.findViewById(R.id.VIEW11).startAnimation(animate);
			Handler handler = new Handler();
			// Clears the animation after 1000 ms, once the 500 ms slide has ended, so the view
			// stays at its laid-out position without fillAfter.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mainView.findViewById(R.id.VIEW11).clearAnimation();
				}
			}, 1000);

			// The feedback prompt shows under the result only until the user has rated.
			if(!getStringValueFromType(SESSION, "apprating").equalsIgnoreCase("1")) {
				mainView.findViewById(R.id.Feedback_2).setVisibility(View.VISIBLE);
			}

		} catch (NumberFormatException e) {
			// Only the stack trace is printed; no alert tells the user that the input could not be
			// parsed.
			e.printStackTrace();
		}

	}

	/**
	 * Every click first stores params and hides the soft keyboard, then branches on the control
	 * id.
	 */
	@Override
	public void onClickEvent(CITControl view, int objectId, View type, ArrayList<Object> params) {
		setInputParams(params);
		// The keyboard is hidden for every click, including clicks on buttons that do nothing else
		// here.
		hideSoftKeyboard(type);
		switch (objectId) 
		{
			// Marks the app as rated and hides the panel before leaving, so it does not come back
			// on return. The store app is opened by its market URI.
			case R.id.GoToPlayStore:
				removeSession("apprating");
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", false);
				changeObjectProperty(R.id.RateUs, HIDDEN, "1" );
				Amplitude.getInstance().logEvent("Loan - Playstore");
				try {
					final Intent marketIntent = new Intent(Intent.ACTION_VIEW);
					marketIntent.setData(Uri.parse("market://details?id=com.torvalin.emicalculator"));
					marketIntent.setPackage("com.android.vending");
					startActivity(marketIntent);
				} catch (ActivityNotFoundException e) {
					// When no store app can handle the market URI, the same listing opens as a web
					// page instead.
					final Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=com.torvalin.emicalculator"));
					startActivity(intent);
				}
				break;
			// Choosing "later" also sets apprating to "1", so rate-us is not shown again in this
			// session either way.
			case R.id.Later:
					addGoogleAnalyticsEvent(
							"AllFunds1",
									"Later",
										"", getInputParams());
				changeObjectProperty(R.id.RateUs, HIDDEN, "1" );
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", true);
				break;
			// Both buttons store webview = "feedback" before pushing a screen. BUTTON24 opens the
			// webview layout and BUTTON23 opens the feature layout.
			case R.id.BUTTON24:
					CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feedback", true);
					redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"),"push",true,false, false, false);
					FlurryAgent.logEvent("Loan - Problem");
					Amplitude.getInstance().logEvent("Loan - Problem");
				break;
			case R.id.BUTTON23:
					CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feedback", true);
					redirect("feature", getCitCoreActivity().getFragmentFromLayout("feature"),"push",true,false, false, false);
					FlurryAgent.logEvent("Loan - Feature");
					Amplitude.getInstance().logEvent("Loan - Feature");
				break;

		// "Like" from the first panel: hides VIEW9, then slides the RATING panel up from one
		// screen height below.
		case R.id.BUTTON2:

					CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", true);
					changeObjectProperty(R.id.VIEW9,HIDDEN,"1");
					addGoogleAnalyticsEvent("SIPCalculator", "LikeTheApp", getStringValueFromType(SESSION, "language"), getInputParams());
					FlurryAgent.logEvent("Loan - Like the App");
					Amplitude.getInstance().logEvent("Loan - Like");
					changeObjectProperty(R.id.RATING, HIDDEN, "0");
					// Same slide as inflateRateUs, but on RATING. The 750 ms delay below outlasts
					// the 500 ms slide, so the rating text, the store and later buttons and the
					// Lottie animation appear after the panel has arrived.
					TranslateAnimation ratingAnimate = new TranslateAnimation(0, 0, mainView.getHeight(), 0);
					ratingAnimate.setDuration(500);
					ratingAnimate.setFillAfter(true);
					mainView.findViewById(R.id.RATING).startAnimation(ratingAnimate);
					Handler ratingHandler = new Handler();
					ratingHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mainView.findViewById(R.id.RATING).clearAnimation();
							changeObjectProperty(R.id.RatingText, HIDDEN, "0");
							changeObjectProperty(R.id.GoToPlayStore, HIDDEN, "0");
							changeObjectProperty(R.id.Later, HIDDEN, "0");
							mainView.findViewById(R.id.animation_view5).setVisibility(View.VISIBLE);
							lottieAnimationViewRating = mainView.findViewById(R.id.animation_view5);
							lottieAnimationViewRating.playAnimation();
						}
					}, 750);
					break;
		// "Like" from the feedback prompt under the result: hides that prompt and reruns the
		// rate-us entrance before showing the same RATING sequence as BUTTON2.
		case R.id.BUTTON_2:

					CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", true);
					FlurryAgent.logEvent("Loan - Like the App");
					Amplitude.getInstance().logEvent("Loan - Like");
					Log.d("Rating", "Like");
					changeObjectProperty(R.id.RATING, HIDDEN, "0");
					// inflateRateUs runs its own 500 ms delayed steps on VIEW9, while this case
					// hides VIEW9 at once.
					inflateRateUs();
					changeObjectProperty(R.id.VIEW9,HIDDEN,"1");
					mainView.findViewById(R.id.Feedback_2).setVisibility(View.GONE);
					TranslateAnimation animate1 = new TranslateAnimation(0, 0, mainView.getHeight(), 0);
					animate1.setDuration(500);
					animate1.setFillAfter(true);
					mainView.findViewById(R.id.RATING).startAnimation(animate1);
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mainView.findViewById(R.id.RATING).clearAnimation();
							changeObjectProperty(R.id.RatingText, HIDDEN, "0");
							changeObjectProperty(R.id.GoToPlayStore, HIDDEN, "0");
							changeObjectProperty(R.id.Later, HIDDEN, "0");
							mainView.findViewById(R.id.animation_view5).setVisibility(View.VISIBLE);
							lottieAnimationViewRating = mainView.findViewById(R.id.animation_view5);
							lottieAnimationViewRating.playAnimation();
						}
					}, 750);
					break;
			// "Dislike" from the prompt under the result: marks the app as rated, hides rate-us
			// and the prompt, then opens the alert owned by BUTTON4. Its answer arrives in
			// alertButtonClicked under "BUTTON4".
			case R.id.BUTTON3_2:

				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", false);
				changeObjectProperty(R.id.RateUs, HIDDEN, "1" );
				mainView.findViewById(R.id.Feedback_2).setVisibility(View.GONE);
				addGoogleAnalyticsEvent("SIPCalculatorApp", "DoesNotLikeTheApp", getStringValueFromType(SESSION, "language"), getInputParams());
				FlurryAgent.logEvent("Loan - Does Not Like The App");
				Amplitude.getInstance().logEvent("Loan - Dislike");
				showAlert(R.id.BUTTON4, "", getResources().getString(R.string.sipcalculatorapp1_button4_show_alert_alert_message), getResources().getString(R.string.sipcalculatorapp1_button4_show_alert_alert_button_title));
				break;
			// "Dislike" from the rate-us panel: the same as BUTTON3_2 except that the Feedback_2
			// prompt is left as it is.
			case R.id.BUTTON4:
					CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", false);
					changeObjectProperty(R.id.RateUs, HIDDEN, "1" );
					addGoogleAnalyticsEvent("SIPCalculatorApp", "DoesNotLikeTheApp", getStringValueFromType(SESSION, "language"), getInputParams());
					FlurryAgent.logEvent("Loan - Does Not Like The App");
					Amplitude.getInstance().logEvent("Loan - Dislike");
					showAlert(R.id.BUTTON4, "", getResources().getString(R.string.sipcalculatorapp1_button4_show_alert_alert_message), getResources().getString(R.string.sipcalculatorapp1_button4_show_alert_alert_button_title));
				break;
			// Calculate: logs the inputs and edit flags, resets the flags, shows an alert for each
			// invalid input, then runs the branch that matches sctype. The validation alerts are
			// separate from the guards below, so an alert and a calculation are never both
			// triggered by the same input.
			case R.id.BUTTON3:
				FlurryAgent.logEvent("SIP- Calculate" + getStringValueFromType(SESSION, "sctype"));
				FlurryAgent.logEvent("SIP- Calculate");
				JSONObject Calculate = new JSONObject();
				try {
					Calculate.put("Type", "Loan").put("Referrer", getStringValueFromType(SESSION, "referrer")).put("New User", getStringValueFromType(SESSION, "new_user"))
							.put("Language", getStringValueFromType(SESSION, "language")).put("Tenure", getStringValueFromType(CURRENTPAGE, "TEXTFIELD")).put("Amount", getStringValueFromType(CURRENTPAGE, "TEXTFIELD2")).put("Gain", getStringValueFromType(CURRENTPAGE, "TEXTFIELD3"))
							.put("EditTenure", editTenure).put("EditAmount", editAmount).put("EditGain", editGain).put("Store", getStringValueFromType(SESSION, "store"));
				} catch (JSONException e) {
					System.err.println("Invalid JSON");
					e.printStackTrace();
				}
				Amplitude.getInstance().logEvent("Loan - Calculate", Calculate);

				// The flags are reset after the event is built, so the next calculate event
				// reports only later edits.
				editAmount = "No";
				editTenure = "No";
				editGain = "No";

				// Amount below 100 gives an alert, and every branch below also requires at least
				// 100, so no calculation runs.
				if (getConditionHandler().checkCondition(
						CONDITION_OPERATORS.IS_LESS_THAN, getStringValueFromType(CURRENTPAGE, "TEXTFIELD2"),
					"100" )) {
				showAlert(R.id.BUTTON3,
					getResources().getString(R.string.sipcalculatorapp1_button3_show_alert_alert_title),
					getResources().getString(R.string.sipcalculatorapp1_button3_show_alert_alert_message),
					"");
				}
				// A rate of exactly 0 gives its own alert; the loan guard needs a rate above 0.
				if (getConditionHandler().checkCondition(
						CONDITION_OPERATORS.EQUALS, getStringValueFromType(CURRENTPAGE, "TEXTFIELD3"),
						"0" )) {

						showAlert(R.id.BUTTON3,
							getResources().getString(R.string.sipcalculatorapp1_button3_show_alert_alert_title),
							getResources().getString(R.string.sipcalculatorapp1_button3_show_alert_alert_message_1),
							"");

				}
				if (getConditionHandler().checkCondition(
						CONDITION_OPERATORS.IS_GREATER_THAN, getStringValueFromType(CURRENTPAGE, "TEXTFIELD3"),
						"1000" )) {

					showAlert(R.id.BUTTON3,
						getResources().getString(R.string.sipcalculatorapp1_button3_show_alert_alert_title),
						getResources().getString(R.string.sipcalculatorapp1_button3_show_alert_alert_message_2),
						"");

				}
			// Java's && binds tighter than ||, so this reads (years ≤ 0 AND months ≤ 0) OR years >
			// 40. Zero years with 6 months passes; 41 years fails whatever the months.
			if (getConditionHandler().checkCondition(
					CONDITION_OPERATORS.IS_LESS_OR_EQUALS, getStringValueFromType(CURRENTPAGE, "TEXTFIELD"),
					"0" )
					&& getConditionHandler().checkCondition(
							CONDITION_OPERATORS.IS_LESS_OR_EQUALS, getStringValueFromType(CURRENTPAGE, "TEXTFIELD4"),
							"0" )
					|| getConditionHandler().checkCondition(
					CONDITION_OPERATORS.IS_GREATER_THAN, getStringValueFromType(CURRENTPAGE, "TEXTFIELD"),
					"40" )) {

				showAlert(R.id.BUTTON3,
						getResources().getString(R.string.sipcalculatorapp1_button3_show_alert_alert_title),
						getResources().getString(R.string.sipcalculatorapp1_button3_show_alert_alert_message_2123452),
						"");

			}
				// Loan branch: years below 41, rate in (0, 1000], and a tenure where years or
				// months is positive. 0 years with 6 months passes; 0 years with 0 months does
				// not.
				if (getConditionHandler().checkCondition(
						CONDITION_OPERATORS.IS_GREATER_OR_EQUALS, getStringValueFromType(CURRENTPAGE, "TEXTFIELD2"),
						"100" )) {
					if(getStringValueFromType(SESSION, "sctype").equalsIgnoreCase("loan")) {


						if (getConditionHandler().checkCondition(
								CONDITION_OPERATORS.IS_LESS_THAN, getStringValueFromType(CURRENTPAGE, "TEXTFIELD"),
								"41")
								&&

								getConditionHandler().checkCondition(
										CONDITION_OPERATORS.IS_GREATER_THAN, getStringValueFromType(CURRENTPAGE, "TEXTFIELD3"),
										"0")
								&&
								getConditionHandler().checkCondition(
										CONDITION_OPERATORS.IS_LESS_OR_EQUALS, getStringValueFromType(CURRENTPAGE, "TEXTFIELD3"),
										"1000")
								&&
								(getConditionHandler().checkCondition(
										CONDITION_OPERATORS.IS_GREATER_THAN, getStringValueFromType(CURRENTPAGE, "TEXTFIELD"),
										"0")


										||
										getConditionHandler().checkCondition(
												CONDITION_OPERATORS.IS_GREATER_THAN, getStringValueFromType(CURRENTPAGE, "TEXTFIELD4"),
												"0"))
								) {
							calculateTotal();
							// A valid calculation moves the interstitial counter forward, and from
							// the second one ads can show on edit.
							sesInterstitial();
							// Marks that a calculation has happened, which lets edits reopen
							// rate-us.
							CITCoreActivity.saveSessionValue(getCitCoreActivity(), "firstcalculation", "1", false);
						}
					}
				}
				// Lumpsum branch: needs years from 1 to 40 and a positive rate, and ignores the
				// months field. It calculates locally and then stores the inputs for the local
				// SETBASEVALUE chain.
				if (getConditionHandler().checkCondition(
						CONDITION_OPERATORS.IS_GREATER_OR_EQUALS, getStringValueFromType(CURRENTPAGE, "TEXTFIELD2"),
						"100" )) {
					if (getStringValueFromType(SESSION, "sctype").equalsIgnoreCase("lumpsum")) {

						if (getConditionHandler().checkCondition(
								CONDITION_OPERATORS.IS_LESS_THAN, getStringValueFromType(CURRENTPAGE, "TEXTFIELD"),
								"41") && getConditionHandler().checkCondition(
										CONDITION_OPERATORS.IS_GREATER_THAN, getStringValueFromType(CURRENTPAGE, "TEXTFIELD3"),
										"0")
										&&
										getConditionHandler().checkCondition(
												CONDITION_OPERATORS.IS_GREATER_THAN, getStringValueFromType(CURRENTPAGE, "TEXTFIELD"),
												"0")
								) {
							calculateTotal();
							CITCoreActivity.saveSessionValue(getCitCoreActivity(), "firstcalculation", "1", false);
							CITCoreActivity.saveSessionValue(getCitCoreActivity(), "x_1", getStringValueFromType(CURRENTPAGE, "TEXTFIELD3"), true);
							CITCoreActivity.saveSessionValue(getCitCoreActivity(), "amountin", getStringValueFromType(CURRENTPAGE, "TEXTFIELD2"), true);
							addGoogleAnalyticsEvent("SIPCalculatorApp", "Calculate", "", getInputParams());
							// Fixed factors stored as strings; the SETBASEVALUE handler passes
							// them on to the sip calculator call.
							CITCoreActivity.saveSessionValue(getCitCoreActivity(), "x_rd", "1.005625", true);
							CITCoreActivity.saveSessionValue(getCitCoreActivity(), "x_lr", "1.00791667", true);
							CITCoreActivity.saveSessionValue(getCitCoreActivity(), "x_mr", "1.0133", true);
							CITCoreActivity.saveSessionValue(getCitCoreActivity(), "n", getStringValueFromType(CURRENTPAGE, "TEXTFIELD"), true);
							CITCoreActivity.saveSessionValue(getCitCoreActivity(), "x", "1.0175", true);
							CITCoreActivity.saveSessionValue(getCitCoreActivity(), "p", getStringValueFromType(CURRENTPAGE, "TEXTFIELD2"), true);
							// The answer to this call arrives in onDataSourceLoaded under
							// "SETBASEVALUE", which chooses the next call from sctype.
							handleLocalApiCall(R.id.BUTTON3, "SETBASEVALUE", "setbasevalue", MY_LOADING_TYPE, "Calculating...", new LinkedHashMap<String, Object>(), getInputParams(), ConfigTags.CONTROL_EVENTS.CLICK);
						}
					}
				}
				// Sip branch: has the same guard as lumpsum, and also stores the years and amount
				// as scyears and scamount before starting the same SETBASEVALUE chain.
				if (getConditionHandler().checkCondition(
						CONDITION_OPERATORS.IS_GREATER_OR_EQUALS, getStringValueFromType(CURRENTPAGE, "TEXTFIELD2"),
						"100" )) {
					if (getStringValueFromType(SESSION, "sctype").equalsIgnoreCase("sip")) {

						if (getConditionHandler().checkCondition(
								CONDITION_OPERATORS.IS_LESS_THAN, getStringValueFromType(CURRENTPAGE, "TEXTFIELD"),
								"41") && getConditionHandler().checkCondition(
										CONDITION_OPERATORS.IS_GREATER_THAN, getStringValueFromType(CURRENTPAGE, "TEXTFIELD3"),
										"0")&&
								getConditionHandler().checkCondition(
										CONDITION_OPERATORS.IS_GREATER_THAN, getStringValueFromType(CURRENTPAGE, "TEXTFIELD"),
										"0")
								) {
							calculateTotal();
							CITCoreActivity.saveSessionValue(getCitCoreActivity(), "firstcalculation", "1", false);
							CITCoreActivity.saveSessionValue(getCitCoreActivity(), "x_1", getStringValueFromType(CURRENTPAGE, "TEXTFIELD3"), true);
							CITCoreActivity.saveSessionValue(getCitCoreActivity(), "scyears", getStringValueFromType(CURRENTPAGE, "TEXTFIELD"), true);
							CITCoreActivity.saveSessionValue(getCitCoreActivity(), "scamount", getStringValueFromType(CURRENTPAGE, "TEXTFIELD2"), true);
							addGoogleAnalyticsEvent("SIPCalculatorApp", "Calculate", "", getInputParams());
							CITCoreActivity.saveSessionValue(getCitCoreActivity(), "x_rd", "1.005625", true);
							CITCoreActivity.saveSessionValue(getCitCoreActivity(), "x_lr", "1.00791667", true);
							CITCoreActivity.saveSessionValue(getCitCoreActivity(), "x_mr", "1.0133", true);
							CITCoreActivity.saveSessionValue(getCitCoreActivity(), "n", getStringValueFromType(CURRENTPAGE, "TEXTFIELD"), true);
							CITCoreActivity.saveSessionValue(getCitCoreActivity(), "x", "1.0175", true);
							CITCoreActivity.saveSessionValue(getCitCoreActivity(), "p", getStringValueFromType(CURRENTPAGE, "TEXTFIELD2"), true);
							CITCoreActivity.saveSessionValue(getCitCoreActivity(), "amountin", getStringValueFromType(SESSION, "{scyears}{*}{scamount}{*}12"), true);
							handleLocalApiCall(R.id.BUTTON3, "SETBASEVALUE", "setbasevalue", MY_LOADING_TYPE, "Calculating...", new LinkedHashMap<String, Object>(), getInputParams(), ConfigTags.CONTROL_EVENTS.CLICK);
							// sip_amount is removed and then saved again with the current amount
							// field.
							removeSession("sip_amount");
							CITCoreActivity.saveSessionValue(getCitCoreActivity(), "sip_amount", getStringValueFromType(CURRENTPAGE, "TEXTFIELD2"), false);
						}
					}
				}

				break;
			case R.id.BUTTON:
				FlurryAgent.logEvent("Loan - Share Result");
				// The local amount hides the field of the same name within this case; the share
				// type gets its own name, as the click's view parameter is already called type.
				String shareType, amount, time, shareBody ;
				// Only "sip" picks the sip wording; any other sctype uses the lumpsum wording.
				if(getStringValueFromType(SESSION, "sctype").equalsIgnoreCase("sip"))
				{
				shareType = getResources().getString(R.string.share_result_sip);
				amount = getResources().getString(R.string.share_result_sip_amount);
				time = getResources().getString(R.string.sipcalculatorapp1_label9_text) ;
				}
				else
				{
				shareType = getResources().getString(R.string.share_result_lumpsum);
				amount = getResources().getString(R.string.share_result_lumpsum_amount);
				time = getResources().getString(R.string.sipcalculatorapp1_button6_change_object_properties_label9_value);
				}
				// The labels differ from the header share, but the body is built the same way from
				// the current-page fields, LABEL55, LABEL21 and the months from the last
				// calculation.
				shareBody = getResources().getString(R.string.share_result_mode) + " " + shareType + "\n"
				 + amount + " " + getStringValueFromType(CURRENTPAGE, "TEXTFIELD2") + "\n"
						+ getResources().getString(R.string.sipcalculatorapp1_label54_text) + ": " + getStringValueFromType(CURRENTPAGE, "TEXTFIELD3") + "\n"
						+ time + ": " + getStringValueFromType(CURRENTPAGE, "TEXTFIELD")  + " " + getStringValueFromType(CURRENTPAGE, "LABEL11") + " " + months + " " + mContext.getResources().getString(R.string.months)
						+ "\n\n"
						+getResources().getString(R.string.sipcalculatorapp1_label56_text) + ": " + getStringValueFromType(CURRENTPAGE, "LABEL55") + "\n\n"
						+ getResources().getString(R.string.sipcalculatorapp1_label20_text) + ": " + getStringValueFromType(CURRENTPAGE, "LABEL21") + "\n\n"
						+  "via- " ;
				openShareActivity(R.id.BUTTON, shareBody , "https://play.google.com/store/apps/details?id=com.torvalin.emicalculator" , "");
			JSONObject User = new JSONObject();
			try {
				User.put("Referrer", getStringValueFromType(SESSION, "referrer")).put("New User", getStringValueFromType(SESSION, "new_user"));
			} catch (JSONException e) {
				System.err.println("Invalid JSON");
				e.printStackTrace();
			}
			Amplitude.getInstance().logEvent("Loan - Share Result", User);
				break;
			// Same save payload and INSERT_DATES call as the IMAGE_VIEW_Save tap.
			case R.id.BUTTON7:
				LinkedHashMap<String, Object> apiParams = new LinkedHashMap<String, Object>();
				addApiParams(apiParams, "Title", "loan");
				addApiParams(apiParams, "Field1", getStringValueFromType(CURRENTPAGE, "TEXTFIELD2"));
				addApiParams(apiParams, "Category", getStringValueFromType(DEVICE, "DEVICE_CURRENT_DATE_TIME"));
				addApiParams(apiParams, "Field2", getStringValueFromType(CURRENTPAGE, "TEXTFIELD3") + " %");
				addApiParams(apiParams, "Field3", getStringValueFromType(CURRENTPAGE, "TEXTFIELD") + " " + getStringValueFromType(CURRENTPAGE, "LABEL11") + " " + months + " " + mContext.getResources().getString(R.string.months));
				addApiParams(apiParams, "Field4", getStringValueFromType(CURRENTPAGE, "LABEL55"));
				addApiParams(apiParams, "Field5", getStringValueFromType(CURRENTPAGE, "LABEL21"));
				FlurryAgent.logEvent("Loan - Save Result");
				handleLocalApiCall(R.id.IMAGE_VIEW2, "INSERT_DATES", "insert_dates", ProgressBarType.NONE, "Calculating...", apiParams, getInputParams(), ConfigTags.CONTROL_EVENTS.CLICK);
				break;
			// Pushes the saved-results layout; the three true flags differ from the Snackbar
			// redirect, which passes false for them.
			case R.id.BUTTON9:
					redirect("saved", getCitCoreActivity().getFragmentFromLayout("saved"),"push",true, true, true, false);
					FlurryAgent.logEvent("Loan - See Saved");
					Amplitude.getInstance().logEvent("Loan - See Saved");

				break;
			// Each loan-type button marks itself and its icon selected and clears the other three
			// pairs. It then writes a preset label, amount, rate and years into the fields; the
			// results are not recalculated until Calculate is pressed.
			case R.id.BUTTON_Home:
				mainView.findViewById(R.id.BUTTON_Home).setSelected(true);
				mainView.findViewById(R.id.IMAGE_VIEW_Home).setSelected(true);
				mainView.findViewById(R.id.BUTTON_Car).setSelected(false);
				mainView.findViewById(R.id.IMAGE_VIEW_Car).setSelected(false);
				mainView.findViewById(R.id.BUTTON_Personal).setSelected(false);
				mainView.findViewById(R.id.IMAGE_VIEW_Personal).setSelected(false);
				mainView.findViewById(R.id.BUTTON_Other).setSelected(false);
				mainView.findViewById(R.id.IMAGE_VIEW_OtherLoan).setSelected(false);
				FlurryAgent.logEvent("Loan - HomeLoan");
				Amplitude.getInstance().logEvent("Loan - HomeLoan");
				// Home preset: 800000 at 9.15% for 25 years. The other presets are car 300000 at
				// 8.65% for 7 years, personal 25000 at 11.90% for 3 years, and other 100000 at 11%
				// for 10 years.
				changeObjectProperty(R.id.LABEL8, VALUE, mContext.getResources().getString(R.string.home_loan_amount));
				changeObjectProperty(R.id.TEXTFIELD2, VALUE, "800000");
				changeObjectProperty(R.id.TEXTFIELD3, VALUE,"9.15");
				changeObjectProperty(R.id.TEXTFIELD, VALUE,"25");
				break;
			case R.id.BUTTON_Car:
				mainView.findViewById(R.id.BUTTON_Home).setSelected(false);
				mainView.findViewById(R.id.IMAGE_VIEW_Home).setSelected(false);
				mainView.findViewById(R.id.BUTTON_Car).setSelected(true);
				mainView.findViewById(R.id.IMAGE_VIEW_Car).setSelected(true);
				mainView.findViewById(R.id.BUTTON_Personal).setSelected(false);
				mainView.findViewById(R.id.IMAGE_VIEW_Personal).setSelected(false);
				mainView.findViewById(R.id.BUTTON_Other).setSelected(false);
				mainView.findViewById(R.id.IMAGE_VIEW_OtherLoan).setSelected(false);
				FlurryAgent.logEvent("Loan - CarLoan");
				Amplitude.getInstance().logEvent("Loan - CarLoan");
				changeObjectProperty(R.id.LABEL8, VALUE, mContext.getResources().getString(R.string.car_loan_amount));
				changeObjectProperty(R.id.TEXTFIELD2, VALUE, "300000");
				changeObjectProperty(R.id.TEXTFIELD3, VALUE,"8.65");
				changeObjectProperty(R.id.TEXTFIELD, VALUE,"7");
				break;
			case R.id.BUTTON_Personal:
				mainView.findViewById(R.id.BUTTON_Home).setSelected(false);
				mainView.findViewById(R.id.IMAGE_VIEW_Home).setSelected(false);
				mainView.findViewById(R.id.BUTTON_Car).setSelected(false);
				mainView.findViewById(R.id.IMAGE_VIEW_Car).setSelected(false);
				mainView.findViewById(R.id.BUTTON_Personal).setSelected(true);
				mainView.findViewById(R.id.IMAGE_VIEW_Personal).setSelected(true);
				mainView.findViewById(R.id.BUTTON_Other).setSelected(false);
				mainView.findViewById(R.id.IMAGE_VIEW_OtherLoan).setSelected(false);
				FlurryAgent.logEvent("Loan - PersonalLoan");
				Amplitude.getInstance().logEvent("Loan - PersonalLoan");
				changeObjectProperty(R.id.LABEL8, VALUE, mContext.getResources().getString(R.string.personal_loan_amount));
				changeObjectProperty(R.id.TEXTFIELD2, VALUE, "25000");
				changeObjectProperty(R.id.TEXTFIELD3, VALUE,"11.90");
				changeObjectProperty(R.id.TEXTFIELD, VALUE,"3");
				break;
			case R.id.BUTTON_Other:
				mainView.findViewById(R.id.BUTTON_Home).setSelected(false);
				mainView.findViewById(R.id.IMAGE_VIEW_Home).setSelected(false);
				mainView.findViewById(R.id.BUTTON_Car).setSelected(false);
				mainView.findViewById(R.id.IMAGE_VIEW_Car).setSelected(false);
				mainView.findViewById(R.id.BUTTON_Personal).setSelected(false);
				mainView.findViewById(R.id.IMAGE_VIEW_Personal).setSelected(false);
				mainView.findViewById(R.id.BUTTON_Other).setSelected(true);
				mainView.findViewById(R.id.IMAGE_VIEW_OtherLoan).setSelected(true);
				FlurryAgent.logEvent("Loan - OtherLoan");
				Amplitude.getInstance().logEvent("Loan - OtherLoan");
				changeObjectProperty(R.id.LABEL8, VALUE, mContext.getResources().getString(R.string.loan_amount));
				changeObjectProperty(R.id.TEXTFIELD2, VALUE, "100000");
				changeObjectProperty(R.id.TEXTFIELD3, VALUE,"11");
				changeObjectProperty(R.id.TEXTFIELD, VALUE,"10");
				break;
		}
	}
	/**
	 * Two-step exit. The first back press shows a confirm alert and sets bankselectionexit to "1";
	 * a later press, or the alert's button 1, runs the exit. Returning true in every case consumes
	 * the back press, so the platform never pops this screen by itself.
	 */
	@Override
	public boolean onDeviceBack() {
		if(getStringValueFromType(SESSION, "bankselectionexit").equalsIgnoreCase("1"))
		{
			FlurryAgent.logEvent("SIP - App Closed");
			FlurryAgent.logEvent("SIP - DoubleTap Close");
			// When no ad was viewed today, an exit interstitial is shown and, 750 ms later, the
			// ExitPopUp is unhidden. Otherwise the flag is reset and every activity in the task is
			// finished.
			if(!getStringValueFromType(SESSION, "adview").equalsIgnoreCase(getStringValueFromType(DEVICE, "DEVICE_CURRENT_DATE"))) {
				if(getActivity() != null) {
					((CITScreen) getActivity()).showExitInterstitialAd();
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							changeObjectProperty(R.id.ExitPopUp, HIDDEN, "0");
						}
					}, 750);
				}
			}
			else {
				// The flag is reset before finishing, so a fresh start begins again at the first
				// back-press step.
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "bankselectionexit", "0", true);
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "home_interstitial", "", true);
				getActivity().finishAffinity();
			}
		}
		else {
			// The alert is tied to the main view id; the answer comes back in alertButtonClicked
			// under "MAIN_VIEW_sipcalculatorapp1".
			showAlert(R.id.MAIN_VIEW_sipcalculatorapp1,
					"",
					getResources().getString(R.string.bankselection_main_view_show_alert_alert_message),
					getResources().getString(R.string.bankselection_main_view_show_alert_alert_button_title));
			FlurryAgent.logEvent("SIP - Close App Prompt");
			CITCoreActivity.saveSessionValue(getCitCoreActivity(), "bankselectionexit", "1", true);
		}
		return true;
	}
	/**
	 * Routes alert answers by the string id of the control that opened the alert, reading the
	 * selected button from the RESPONSE values.
	 */
	@Override
	public void alertButtonClicked(CITControl view, String objectId, String buttonName, int buttonIndex, ArrayList<Object> params) {
		setInputParams(params);
		switch (objectId)
		{
			case "MAIN_VIEW_sipcalculatorapp1":
				// Button index 1 confirms the exit, with the same ad-or-finish choice as
				// onDeviceBack, but here the ExitPopUp is unhidden at once instead of after a
				// delay.
				if(getStringValueFromType(RESPONSE, "selectedButtonIndex").equalsIgnoreCase("1"))
				{
					if(!getStringValueFromType(SESSION, "adview").equalsIgnoreCase(getStringValueFromType(DEVICE, "DEVICE_CURRENT_DATE"))) {
						if(getActivity() != null) {
							((CITScreen) getActivity()).showExitInterstitialAd();
							changeObjectProperty(R.id.ExitPopUp, HIDDEN, "0");
						}
					}
					else {
						CITCoreActivity.saveSessionValue(getCitCoreActivity(), "bankselectionexit", "0", true);
						CITCoreActivity.saveSessionValue(getCitCoreActivity(), "home_interstitial", "", true);
						getActivity().finishAffinity();
					}
					FlurryAgent.logEvent("Loan - App Closed");
					FlurryAgent.logEvent("Loan - App Closed - Prompt");
				}
				// Index 0 cancels, and resetting the flag means the next back press asks again.
				if(getStringValueFromType(RESPONSE, "selectedButtonIndex").equalsIgnoreCase("0"))
				{
					FlurryAgent.logEvent("Loan - Dont Close");
					CITCoreActivity.saveSessionValue(getCitCoreActivity(), "bankselectionexit", "0", true);
				}
				break;
			case "BUTTON2":
				// The answer is matched by the button title in English or Hindi, so a translated
				// title that is not listed here would not match.
				if(getStringValueFromType(RESPONSE, "selectedButtonTitle").equalsIgnoreCase("Sure")||getStringValueFromType(RESPONSE, "selectedButtonTitle").equalsIgnoreCase("ज़रूर"))
				{
					CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "", false);
					addGoogleAnalyticsEvent("SIPCalculator", "RateApp", "", getInputParams());
					FlurryAgent.logEvent("Loan - Go To Play Store");
					// Clears apprating and opens an external store listing for another app.
					openURL("https://play.google.com/store/apps/details?id=com.fundeasy.mutualfund", "EXTERNAL");
				}
				if(getStringValueFromType(RESPONSE, "selectedButtonIndex").equalsIgnoreCase("0"))
				{
					addGoogleAnalyticsEvent("SIPCalculator", "Later", "", getInputParams());
					FlurryAgent.logEvent("Loan - Later (Go To Play Store)");
				}
				break;
			// Index 1 opens an external store listing with a referrer parameter and logs the
			// current sctype.
			case "VIEW14":
				if(getStringValueFromType(RESPONSE, "selectedButtonIndex").equalsIgnoreCase("1"))
				{
					openURL("https://play.google.com/store/apps/details?id=com.fundeasy.mutualfund&referrer=utm_source%3DSCapp", "EXTERNAL");
					addGoogleAnalyticsEvent("SIPCalculatorApp", "Go to Fund Easy", "", getInputParams());
					FlurryAgent.logEvent("Loan - Invest - Go To Fund Easy" + getStringValueFromType(SESSION, "sctype"));
				}
				break;
			// Like BUTTON2, this matches the title in English or Hindi; "Ok" stores webview =
			// "problem" and pushes the feature layout.
			case "BUTTON4":
				if(getStringValueFromType(RESPONSE, "selectedButtonTitle").equalsIgnoreCase("Ok")||getStringValueFromType(RESPONSE, "selectedButtonTitle").equalsIgnoreCase("ठीक है"))
				{
					addGoogleAnalyticsEvent("SIPCalculator", "Feedback", "", getInputParams());
					FlurryAgent.logEvent("Loan - Feedback (Go To Play Store)");
					CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "problem", true);
					redirect("feature", getCitCoreActivity().getFragmentFromLayout("feature"),"push",true,false, false, false);
				}
				break;

		}
	}

	/**
	 * Receives the answers to handleLocalApiCall by data source id. Several cases start the next
	 * call from here, so SETBASEVALUE leads through SIP_CALCULATOR or LUMPSUM_CALCULATOR_V1 to
	 * SIP_CALCULATOR_V1.
	 */
	@Override
	public void onDataSourceLoaded(CITControl view, String dataSourceId, ArrayList<Object> params,ArrayList<Object> aParams)
	{
		// Discards any stored params before taking aParams, so values from an earlier callback do
		// not carry over.
		inputParams = null;
		setInputParams(aParams);
		// The view is tagged with the data source id during handling and untagged at the end. The
		// chained cases call view.getIntId() with no null check, so they need a non-null view.
		if(view!=null)
			view.setDataSourceId(dataSourceId);
		switch(dataSourceId)
		{

		// Both sctype checks below are plain ifs, but they are exact opposites, so exactly one
		// follow-up call is made.
		case "SETBASEVALUE":
			if (getStringValueFromType(SESSION, "sctype").equalsIgnoreCase("sip")) {
				LinkedHashMap<String, Object> apiParams = new LinkedHashMap<String, Object>();
				addApiParams(apiParams, "p", getValueFromType(SESSION, "p"));
				addApiParams(apiParams, "n", getValueFromType(SESSION, "n"));
				addApiParams(apiParams, "x", getValueFromType(SESSION, "x"));
				addApiParams(apiParams, "x_mr", getValueFromType(SESSION, "x_mr"));
				addApiParams(apiParams, "x_lr", getValueFromType(SESSION, "x_lr"));
				addApiParams(apiParams, "x_rd", getValueFromType(SESSION, "x_rd"));
				addApiParams(apiParams, "x_1", getValueFromType(SESSION, "x_1"));

				// Passes the session values stored by the calculate branch; its answer comes back
				// as "SIP_CALCULATOR".
				handleLocalApiCall(view.getIntId(), "SIP_CALCULATOR", "sip_calculator", MY_LOADING_TYPE, "Calculating...", apiParams, getInputParams(), ConfigTags.CONTROL_EVENTS.DATASOURCE_LOADED);
			}
			if (!getStringValueFromType(SESSION, "sctype").equalsIgnoreCase("sip")) {
				LinkedHashMap<String, Object> apiParams = new LinkedHashMap<String, Object>();
				addApiParams(apiParams, "n", getValueFromType(SESSION, "n"));
				addApiParams(apiParams, "p", getValueFromType(SESSION, "p"));
				// The non-sip path sends fixed factors instead of the session ones, with the rate
				// taken from the current page.
				addApiParams(apiParams, "x", "1.21");
				addApiParams(apiParams, "x_mr", "1.16");
				addApiParams(apiParams, "x_lr", "1.095");
				addApiParams(apiParams, "x_fd", "1.0675");
				addApiParams(apiParams, "x_1", getCurrentPageData("TEXTFIELD3", true));

				handleLocalApiCall(view.getIntId(), "LUMPSUM_CALCULATOR_V1", "lumpsum_calculator_v1", MY_LOADING_TYPE, "Calculating...", apiParams, getInputParams(), ConfigTags.CONTROL_EVENTS.DATASOURCE_LOADED);
			}
			break;


		// Last step of the chain. A failed response is only logged, and the labels are still
		// filled from whatever the response holds and the result panel is shown.
		case "SIP_CALCULATOR_V1":
			if (!getStringValueFromType(RESPONSE, "success").equalsIgnoreCase("1")) {
				Amplitude.getInstance().logEvent("Loan - Calculate API Failed");
				Log.d("Success", "0");
			} 
			changeObjectProperty(R.id.LABEL22, VALUE, getValueFromType(RESPONSE, "hr"));
			changeObjectProperty(R.id.LABEL21, VALUE, getValueFromType(RESPONSE, "hr_in"));
			changeObjectProperty(R.id.VIEW11, HIDDEN, "0");
			mainView.findViewById(R.id.animation_view).setVisibility(View.GONE);
			break;
		// On success a short Snackbar confirms the save, and its action opens the saved-results
		// screen; a failure is only logged.
		case "INSERT_DATES":
			if (getStringValueFromType(RESPONSE, "success").equalsIgnoreCase("1")) {
				View.OnClickListener mOnClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FlurryAgent.logEvent("Loan - Snackbar View");
						Amplitude.getInstance().logEvent("Loan - Snackbar View");
						redirect("saved", getCitCoreActivity().getFragmentFromLayout("saved"), "push", true, false, false, false);
					}
				};
				Snackbar.make(mainView, mContext.getResources().getString(R.string.post_saved), Snackbar.LENGTH_SHORT)
						.setAction(R.string.see_saved_results, mOnClickListener)
						.show();
				FlurryAgent.logEvent("Loan - Saved");
				Amplitude.getInstance().logEvent("Loan - Save");
			}
			else {
				FlurryAgent.logEvent("Loan - Insert API Failed");
			}
			break;
		// The EMI label is set from two response fields whose key names come from string
		// resources, and then SIP_CALCULATOR_V1 is requested with the amount, years, sctype and
		// the stored amountin.
		case "SIP_CALCULATOR":
			changeObjectProperty(R.id.LABEL55, VALUE, getValueFromType(RESPONSE, getResources().getString(R.string.sipcalculatorapp1_82123_change_object_properties_label55_value)) + " " + getValueFromType(RESPONSE, getResources().getString(R.string.sipcalculatorapp1_82123_change_object_properties_label58_value)));
			LinkedHashMap<String, Object> sipParams = new LinkedHashMap<String, Object>();
			addApiParams(sipParams, "amount", getCurrentPageData("TEXTFIELD2", true));
			addApiParams(sipParams, "year", getStringValueFromType(CURRENTPAGE, "TEXTFIELD"));
			addApiParams(sipParams, "type", getValueFromType(SESSION, "sctype"));
			addApiParams(sipParams, "amount_in", getValueFromType(SESSION, "amountin"));

			handleLocalApiCall(view.getIntId(), "SIP_CALCULATOR_V1", "sip_calculator_v1", MY_LOADING_TYPE, "Calculating...", sipParams, getInputParams(), ConfigTags.CONTROL_EVENTS.DATASOURCE_LOADED);
			break;
		// Same as the SIP_CALCULATOR case, except that the two response keys come from a different
		// pair of string resources.
		case "LUMPSUM_CALCULATOR_V1":
			changeObjectProperty(R.id.LABEL55, VALUE, getValueFromType(RESPONSE, getResources().getString(R.string.sipcalculatorapp1_82124_change_object_properties_label55_value)) + " " + getValueFromType(RESPONSE, getResources().getString(R.string.sipcalculatorapp1_82124_change_object_properties_label58_value)));
			LinkedHashMap<String, Object> apiParams = new LinkedHashMap<String, Object>();
			addApiParams(apiParams, "amount", getCurrentPageData("TEXTFIELD2", true));
			addApiParams(apiParams, "year", getStringValueFromType(CURRENTPAGE, "TEXTFIELD"));
			addApiParams(apiParams, "type", getValueFromType(SESSION, "sctype"));
			addApiParams(apiParams, "amount_in", getValueFromType(SESSION, "amountin"));

			handleLocalApiCall(view.getIntId(), "SIP_CALCULATOR_V1", "sip_calculator_v1", MY_LOADING_TYPE, "Calculating...", apiParams, getInputParams(), ConfigTags.CONTROL_EVENTS.DATASOURCE_LOADED);
			break;
		// Fills five labels from nested query response fields and shows the results, in the same
		// way as SIP_CALCULATOR_V1.
		case "TEST141":
			changeObjectProperty(R.id.LABEL8, VALUE, getValueFromType(RESPONSE, "query_24.hr"));
			changeObjectProperty(R.id.LABEL13, VALUE, getValueFromType(RESPONSE, "query_24.hr_rd"));
			changeObjectProperty(R.id.LABEL20, VALUE, getValueFromType(RESPONSE, "query_25.denomination_rd"));
			changeObjectProperty(R.id.LABEL21, VALUE, getValueFromType(RESPONSE, "query_24.times_rd"));
			changeObjectProperty(R.id.LABEL22, VALUE, getValueFromType(RESPONSE, "query_24.hr_lr"));
			changeObjectProperty(R.id.VIEW11, HIDDEN, "0");
			mainView.findViewById(R.id.animation_view).setVisibility(View.GONE);
			break;
			// Requests TEST141 with the stored session factors; n is taken from the session key
			// expression "{n}{*}12" instead of the plain n.
			case "TEST151":
				LinkedHashMap<String, Object> testParams = new LinkedHashMap<String, Object>();
				addApiParams(testParams, "x", getValueFromType(SESSION, "x"));
				addApiParams(testParams, "n", getValueFromType(SESSION, "{n}{*}12"));
				addApiParams(testParams, "p", getValueFromType(SESSION, "p"));
				addApiParams(testParams, "x_mr", getValueFromType(SESSION, "x_mr"));
				addApiParams(testParams, "x_lr", getValueFromType(SESSION, "x_lr"));
				addApiParams(testParams, "x_rd", getValueFromType(SESSION, "x_rd"));

				handleLocalApiCall(view.getIntId(), "TEST141", "test141", MY_LOADING_TYPE, "Calculating...", testParams, getInputParams(), ConfigTags.CONTROL_EVENTS.DATASOURCE_LOADED);
			break;
		
		}

		// Clears the tag set at the start, so the view carries a data source id only while its
		// answer is being handled.
		if(view!=null)
		view.setDataSourceId(null);
	
	}

	/**
	 * Reports a configured load event only for the main view, and the comparison ignores case.
	 */
	@Override
	public boolean isControlLoadEventConfigured(String alphaId) 
	{
		if("MAIN_VIEW_sipcalculatorapp1".equalsIgnoreCase(alphaId))
			return true;
		return false;
	}

	/**
	 * Pulses the Calculate button between 1 and 1.06 scale, back and forth every 850 ms without
	 * end. Separately, it sweeps the glare image across the button every 3 seconds, starting after
	 * 1 second.
	 */
	private void animateButtonGlare() {
		final Button button = mainView.findViewById(R.id.BUTTON3);
		final PropertyValuesHolder pvhx = PropertyValuesHolder.ofFloat("scaleX", 1.06f);
		final PropertyValuesHolder pvhy = PropertyValuesHolder.ofFloat("scaleY", 1.06f);
		ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(button, pvhx, pvhy);
		oa.setInterpolator(new FastOutSlowInInterpolator());
		oa.setDuration(850);
		oa.setRepeatCount(ValueAnimator.INFINITE);
		oa.setRepeatMode(ValueAnimator.REVERSE);
		oa.start();


		final ImageView imageView = mainView.findViewById(R.id.IMAGE_VIEW_GLARE_Result);
		// The schedule runs on its own thread, so each tick posts its view work to the UI thread.
		ScheduledExecutorService scheduler =
				Executors.newSingleThreadScheduledExecutor();
		scheduler.scheduleAtFixedRate
				(new Runnable() {
					 public void run() {
						 AppLovinSdkUtils.runOnUiThread(new Runnable() {
							 @Override
							 public void run() {
								 imageView.setVisibility(View.VISIBLE);
								 // The glare slides from its own position by the button's x, the
								 // button's width, its own width and 250 more pixels, over 1250
								 // ms. fillAfter is false, so it jumps back ready for the next
								 // tick.
								 Animation translate = new TranslateAnimation(0, button.getX() + button.getWidth() + imageView.getWidth() + 250, 0f, 0f);
								 translate.setDuration(1250);
								 translate.setFillAfter(false);
								 translate.setInterpolator(new AccelerateDecelerateInterpolator());
								 imageView.startAnimation(translate);

							 }
						 });
					 }
				 }, 1, 3, TimeUnit.SECONDS);
	}


	/**
	 * Sets up a slower 1.04 scale pulse on the Calculate button, and a halo behind it on
	 * BUTTON_Pulse.
	 */
	private void animateButtonHalo()
	{
		final Button button = mainView.findViewById(R.id.BUTTON3);
		final PropertyValuesHolder pvhx = PropertyValuesHolder.ofFloat("scaleX", 1.04f);
		final PropertyValuesHolder pvhy = PropertyValuesHolder.ofFloat("scaleY", 1.04f);
		ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(button, pvhx, pvhy);
		oa.setInterpolator(new FastOutSlowInInterpolator());
		oa.setDuration(850);
		oa.setRepeatCount(ValueAnimator.INFINITE);
		oa.setRepeatMode(ValueAnimator.REVERSE);



		// The halo grows to 1.2 times its width and 1.5 times its height while fading to alpha 0
		// over 1350 ms. RESTART snaps it back each cycle, so it reads as repeated outward pulses.
		final Button button1 = mainView.findViewById(R.id.BUTTON_Pulse);
		final PropertyValuesHolder pvhx1 = PropertyValuesHolder.ofFloat("scaleX", 1.2f);
		final PropertyValuesHolder pvhy1 = PropertyValuesHolder.ofFloat("scaleY", 1.5f);
		final PropertyValuesHolder pvhalpha = PropertyValuesHolder.ofFloat("alpha", 0.0f);
		ObjectAnimator oa1 = ObjectAnimator.ofPropertyValuesHolder(button1, pvhx1, pvhy1, pvhalpha);
		oa1.setInterpolator(new FastOutSlowInInterpolator());
		oa1.setDuration(1350);
		oa1.setRepeatCount(ValueAnimator.INFINITE);
		oa1.setRepeatMode(ValueAnimator.RESTART);
		oa1.start();



	}
}
