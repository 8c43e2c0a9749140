/*
 * Shows a list of saved calculations in TABLEVIEW1 and lets the user delete entries or leave the
 * app. Each onResume runs the local "SAVED_DATES" call, and onDataSourceLoaded then shows either
 * the table or LABEL71 depending on the response. As each row loads, handleMainViewLoadevent sets
 * that row's titles from its LABEL3 value. Tapping a row's delete image opens an alert tagged
 * "IMAGE_VIEW5". Confirming it runs "DELETE_DATES", whose success reloads the list. Back presses
 * and the "MAIN_VIEW_saved" alert share the session flag "bankselectionexit", which turns leaving
 * the app into a two-step action.
 */
package com.torvalin.emicalculator;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.amplitude.api.Amplitude;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.gesture.CITGesture;
import com.teldavo.screennavigation.CITCoreActivity;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Saved extends BaseFragment
{
	/**
	 * Set by _onAttach and read for toasts and alert strings, so it is null until the fragment is
	 * attached.
	 */
	private Context mContext;
	View mainView;

	AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
	String id;
	final String TAG = this.getClass().getName();

	/**
	 * The framework may call either onAttach overload, or both. Each one forwards to _onAttach, so
	 * mContext always ends up holding the attached context.
	 */
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		_onAttach(activity);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		_onAttach(context);
	}

	private void _onAttach(Context context)
	{
		mContext = context;
	}
	@Override
	public void onDestroyView()
	{
		// The view is read before super.onDestroyView() because the base class may clear it, and
		// it is then removed from its parent so the cached view can be attached again later.
		mainView = getV();
		super.onDestroyView();
		if (mainView!=null) {
			ViewGroup parentView = (ViewGroup) mainView.getParent();
			if (parentView != null) {
				parentView.removeView(mainView);
			}
		}
	}

	/**
	 * The layout is inflated only the first time and is cached with setV. Later calls return the
	 * same view, which keeps its state. A View can have only one parent, so a reused view is first
	 * detached from any old container.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		mainView = getV();
		if (mainView == null) {
			mainView = inflater.inflate(R.layout.saved, container, false);
			setV(mainView);
		} else {
			ViewGroup parentView = (ViewGroup) mainView.getParent();
			if (parentView != null) {
				parentView.removeView(mainView);
			}
		}

		return mainView;
	}


	/**
	 * Reloads the list every time the screen resumes, so changes made while it was hidden appear.
	 * The result arrives in onDataSourceLoaded under the id "SAVED_DATES".
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		handleLocalApiCall(R.id.TABLEVIEW1,"SAVED_DATES","saved_dates", IApiConstants.ProgressBarType.NONE,"Calculating...",new LinkedHashMap<>(),getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}


	@Override
	public void onDataSourceLoaded(final CITControl citControl, final String pStrDataSourceId, final ArrayList<Object> data,final ArrayList<Object> params)
	{
		// The callback's params replace any earlier input params before the response values are
		// read.
		inputParams=null;
		setInputParams(params);
		// The control carries the data source id only while this callback runs, and the id is
		// cleared again at the end.
		if (citControl != null)
			citControl.setDataSourceId(pStrDataSourceId);
		switch (pStrDataSourceId)
		{
			// A missing or non-"1" success value leaves visibility unchanged. On success, a
			// non-empty sd_title shows the table and hides LABEL71 (HIDDEN "0" shows a control,
			// "1" hides it), while an empty title does the reverse.
			case "SAVED_DATES": if(getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE,"success").equalsIgnoreCase("1")){
				if(!TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE,"sd_title"))){{
					changeObjectProperty(R.id.TABLEVIEW1,ConfigTags.PROPERTY_TYPE.HIDDEN,"0");
					changeObjectProperty(R.id.LABEL71,ConfigTags.PROPERTY_TYPE.HIDDEN,"1");
					FlurryAgent.logEvent("Home - Saved Dates Shown");
				}}else {
					changeObjectProperty(R.id.TABLEVIEW1,ConfigTags.PROPERTY_TYPE.HIDDEN,"1");
					changeObjectProperty(R.id.LABEL71,ConfigTags.PROPERTY_TYPE.HIDDEN,"0");
				}

			}

				break;
			// After a successful delete, the "SAVED_DATES" load runs again so the table stops
			// showing the removed entry. Any other success value only logs and shows "Not
			// deleted".
			case "DELETE_DATES":if(getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE,"success").equalsIgnoreCase("1")){
				Toast.makeText(mContext, mContext.getResources().getString(R.string.deleted),Toast.LENGTH_SHORT).show();
				handleLocalApiCall(R.id.TABLEVIEW1,"SAVED_DATES","saved_dates", IApiConstants.ProgressBarType.NONE,"Calculating...",new LinkedHashMap<>(),getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);

			}
			else {
					FlurryAgent.logEvent("Age - Delete API Failed");
					Toast.makeText(this.mContext, "Not deleted", Toast.LENGTH_SHORT).show();
			}
				break;
		}
		if (citControl != null)
			citControl.setDataSourceId(null);

	}


	/**
	 * Wires the header touch targets once the screen is built. IMAGE_VIEW5 goes back. The SIP and
	 * Other images switch the side panel's center to the "loan" and "other" panels.
	 */
	@Override
	public void onScreenLoad()
	{
		super.onScreenLoad();
		FlurryAgent.logEvent("Saved - Screen Loaded");
		((View) findControlByID("IMAGE_VIEW5").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
			@Override
			public void singleFingerTap(View view) {
				onBack("", false, true);
				FlurryAgent.logEvent("Saved - Header Back");
			}
		});
		((View) findControlByID("IMAGE_VIEW_SIP").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
			@Override
			public void singleFingerTap(View view) {
				FlurryAgent.logEvent("Saved - SIP Tab");
				Amplitude.getInstance().logEvent("Saved - SIP Tab");
				changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL,"loan",false);
			}
		});
		((View) findControlByID("IMAGE_VIEW_Other").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
			@Override
			public void singleFingerTap(View view) {
				FlurryAgent.logEvent("Saved - Other Tab");
				Amplitude.getInstance().logEvent("Saved - Other Tab");
				changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL,"other",false);
			}
		});
	}

	@Override
	public void onViewWillAppear()
	{
		super.onViewWillAppear();
		FlurryAgent.logEvent("Saved - Screen Viewed");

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
	 * Leaving takes two steps. With the flag unset, the first press shows the exit alert and
	 * stores "1". The next press while the flag is "1" resets it, clears home_interstitial and
	 * finishes every activity in the task. The alert's "0" button also resets the flag, so the
	 * prompt appears again next time. The method always returns true, so default back handling
	 * never runs.
	 */
	@Override
	public boolean onDeviceBack()
	{


		if(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"bankselectionexit").equalsIgnoreCase("1")){
			FlurryAgent.logEvent("Saved - App Closed");
			FlurryAgent.logEvent("Saved - DoubleTap Close");
			CITCoreActivity.saveSessionValue(getCitCoreActivity(),"bankselectionexit","0",true);
			CITCoreActivity.saveSessionValue(getCitCoreActivity(),"home_interstitial","",true);
			if(getActivity()!=null){
				getActivity().finishAffinity();
			}
		}else {
			showAlert(R.id.MAIN_VIEW_saved, "", getResources().getString(R.string.bankselection_main_view_show_alert_alert_message), getResources().getString(R.string.bankselection_main_view_show_alert_alert_button_title));
			FlurryAgent.logEvent("Saved - Close App Prompt");
			CITCoreActivity.saveSessionValue(getCitCoreActivity(),"bankselectionexit","1",true);


		}

		return true;
	}


	@Override
	public void onLoad(String controlName,int controlId, ArrayList<Object> params)
	{
		super.onLoad(controlName,controlId,params);
		CITControl citControl = findControlByID(controlName);
		// Load handling runs only for controls that are currently visible. A hidden control
		// returns without storing params.
		boolean result = ((View)citControl.getControlAsObject()).getVisibility() == View.VISIBLE;
		if (result)
		{
			setInputParams(params);
			switch (controlId)
			{
				// Only TABLECELL1 has a handler here, which matches the single id that
				// isControlLoadEventConfigured accepts.
				case R.id.TABLECELL1:
					handleMainViewLoadevent();
					break;
			}
		}
	}

	/**
	 * Reads the current row's LABEL3 value and replaces the row labels with localized titles. An
	 * empty value hides the table and shows LABEL71. Matching is case-insensitive, and each check
	 * is independent. For example, "FD" sets the fixed-deposit title and its label pair. An
	 * unrecognized value leaves every label as it was. "inflation" changes only LABEL3, and "loan"
	 * sets LABEL61, LABEL66 and LABEL70 instead of LABEL64.
	 */
	public void handleMainViewLoadevent()
	{

		if(TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.CURRENTPAGE,"LABEL3"))){
			changeObjectProperty(R.id.TABLEVIEW1,ConfigTags.PROPERTY_TYPE.HIDDEN,"1");
			changeObjectProperty(R.id.LABEL71,ConfigTags.PROPERTY_TYPE.HIDDEN,"0");
		}else {
			if(getStringValueFromType(ConfigTags.SOURCE_TYPE.CURRENTPAGE,"LABEL3").equalsIgnoreCase("sip")){
				changeObjectProperty(R.id.LABEL3, ConfigTags.PROPERTY_TYPE.VALUE, getResources().getString(R.string.sipcalculatorapp1_button5_text));
				changeObjectProperty(R.id.LABEL59, ConfigTags.PROPERTY_TYPE.VALUE, getResources().getString(R.string.sipcalculatorapp1_label8_text));
				changeObjectProperty(R.id.LABEL64, ConfigTags.PROPERTY_TYPE.VALUE, getResources().getString(R.string.sipcalculatorapp1_label9_text));
			}

			if(getStringValueFromType(ConfigTags.SOURCE_TYPE.CURRENTPAGE,"LABEL3").equalsIgnoreCase("fd")){
				changeObjectProperty(R.id.LABEL3, ConfigTags.PROPERTY_TYPE.VALUE, getResources().getString(R.string.fixed_deposit));
				changeObjectProperty(R.id.LABEL59, ConfigTags.PROPERTY_TYPE.VALUE, getResources().getString(R.string.sipcalculatorapp1_button6_change_object_properties_label8_value));
				changeObjectProperty(R.id.LABEL64, ConfigTags.PROPERTY_TYPE.VALUE, getResources().getString(R.string.sipcalculatorapp1_button6_change_object_properties_label9_value));
			}

			if(getStringValueFromType(ConfigTags.SOURCE_TYPE.CURRENTPAGE,"LABEL3").equalsIgnoreCase("rd")){
				changeObjectProperty(R.id.LABEL3, ConfigTags.PROPERTY_TYPE.VALUE, getResources().getString(R.string.recurring_deposit));
				changeObjectProperty(R.id.LABEL59, ConfigTags.PROPERTY_TYPE.VALUE, getResources().getString(R.string.sipcalculatorapp1_button6_change_object_properties_label8_value));
				changeObjectProperty(R.id.LABEL64, ConfigTags.PROPERTY_TYPE.VALUE, getResources().getString(R.string.sipcalculatorapp1_button6_change_object_properties_label9_value));
			}

			if(getStringValueFromType(ConfigTags.SOURCE_TYPE.CURRENTPAGE,"LABEL3").equalsIgnoreCase("inflation")){
				changeObjectProperty(R.id.LABEL3, ConfigTags.PROPERTY_TYPE.VALUE, getResources().getString(R.string.inflation_calculator));
			}

			if(getStringValueFromType(ConfigTags.SOURCE_TYPE.CURRENTPAGE,"LABEL3").equalsIgnoreCase("ppf")){
				changeObjectProperty(R.id.LABEL3, ConfigTags.PROPERTY_TYPE.VALUE, getResources().getString(R.string.ppf));
				changeObjectProperty(R.id.LABEL59, ConfigTags.PROPERTY_TYPE.VALUE, getResources().getString(R.string.ppf_amount));
				changeObjectProperty(R.id.LABEL64, ConfigTags.PROPERTY_TYPE.VALUE, getResources().getString(R.string.sipcalculatorapp1_button6_change_object_properties_label9_value));
			}

			if(getStringValueFromType(ConfigTags.SOURCE_TYPE.CURRENTPAGE,"LABEL3").equalsIgnoreCase("loan")){
				changeObjectProperty(R.id.LABEL3, ConfigTags.PROPERTY_TYPE.VALUE, getResources().getString(R.string.emi));
				changeObjectProperty(R.id.LABEL59, ConfigTags.PROPERTY_TYPE.VALUE, getResources().getString(R.string.loan_amount));
				changeObjectProperty(R.id.LABEL61, ConfigTags.PROPERTY_TYPE.VALUE, getResources().getString(R.string.interest_per_year));
				changeObjectProperty(R.id.LABEL66, ConfigTags.PROPERTY_TYPE.VALUE, getResources().getString(R.string.monthly_emi));
				changeObjectProperty(R.id.LABEL70, ConfigTags.PROPERTY_TYPE.VALUE, getResources().getString(R.string.total_interest));
			}

			if(getStringValueFromType(ConfigTags.SOURCE_TYPE.CURRENTPAGE,"LABEL3").equalsIgnoreCase("lumpsum")){
				changeObjectProperty(R.id.LABEL3, ConfigTags.PROPERTY_TYPE.VALUE, getResources().getString(R.string.one_time));
				changeObjectProperty(R.id.LABEL59, ConfigTags.PROPERTY_TYPE.VALUE, getResources().getString(R.string.sipcalculatorapp1_button6_change_object_properties_label8_value));
				changeObjectProperty(R.id.LABEL64, ConfigTags.PROPERTY_TYPE.VALUE, getResources().getString(R.string.sipcalculatorapp1_button6_change_object_properties_label9_value));
			}
		}


	}



	@Override
	public void initTableCellControl(final CITControl cellControl,ArrayList<Object> params)
	{
		// Called for each cell control. Tapping VIEW3 only records which row was selected, with
		// the cell first bound to the tapped view.
		if ("VIEW3".equalsIgnoreCase(cellControl.getStrIdText()))
		{
			((View) findControlByID("VIEW3").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {

				@Override
				public void singleFingerTap(View view) {

					cellControl.setControlAsObject(view);
					setSelectedDataAndPosition(cellControl);

				}
			});

		}
		// The delete image records the selected row before showing the confirmation. That way,
		// alertButtonClicked can read that row's sd_category. The alert is tagged IMAGE_VIEW5,
		// which routes the answer to the delete branch.
		if ("IMAGE_VIEW51".equalsIgnoreCase(cellControl.getStrIdText()))
		{
			((View) findControlByID("IMAGE_VIEW51").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {

				@Override
				public void singleFingerTap(View view) {

					cellControl.setControlAsObject(view);
					setSelectedDataAndPosition(cellControl);

						showAlert(R.id.IMAGE_VIEW5, "", mContext.getResources().getString(R.string.delete_confirmation), mContext.getResources().getString(R.string.no_yes));
						FlurryAgent.logEvent("Saved - Delete");

				}
			});

		}
	}

	@Override
	public void onClickEvent(CITControl citControl, int position, View view ,ArrayList<Object> params)
	{


		// Stores the click's params and closes the soft keyboard.
		setInputParams(params);
		hideSoftKeyboard(view);

	}

	@Override
	public void alertButtonClicked(CITControl citControl, String stringIdentifier, String buttonTitle, int selectedButtonIndex, ArrayList<Object> params)
	{
		setInputParams(params);
		// The identifier matches the id that was passed to showAlert. The chosen button is read
		// from the RESPONSE value "selectedButtonIndex" rather than from the selectedButtonIndex
		// argument.
		switch (stringIdentifier)
		{
			// "1" confirms the delete and sends the selected row's sd_category as "Category" to
			// "DELETE_DATES". The outcome is handled in onDataSourceLoaded.
			case "IMAGE_VIEW5": if(getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE,"selectedButtonIndex").equalsIgnoreCase("1")){
				LinkedHashMap<String,Object> paramsInput	= new LinkedHashMap<>();
				addApiParams(paramsInput, "Category", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE,"sd_category"));
				handleLocalApiCall(R.id.IMAGE_VIEW5,"DELETE_DATES","delete_dates", IApiConstants.ProgressBarType.NONE,"Calculating...",paramsInput,getInputParams(), ConfigTags.CONTROL_EVENTS.CLICK);
				FlurryAgent.logEvent("Saved - Delete Yes");
			}
				if(getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE,"selectedButtonIndex").equalsIgnoreCase("0")){

					FlurryAgent.logEvent("Saved - Dont Delete");

				}
				break;
			// "1" leaves the app exactly as a second back press does. "0" resets the flag, so the
			// next back press prompts again instead of exiting.
			case "MAIN_VIEW_saved":  if(getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE,"selectedButtonIndex").equalsIgnoreCase("1")){

				CITCoreActivity.saveSessionValue(getCitCoreActivity(),"bankselectionexit","0",true);
				CITCoreActivity.saveSessionValue(getCitCoreActivity(),"home_interstitial","",true);
				if(getActivity()!=null){
					getActivity().finishAffinity();
				}
				FlurryAgent.logEvent("Saved - App Closed");
				FlurryAgent.logEvent("Saved - App Closed - Prompt");
			}
				if(getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE,"selectedButtonIndex").equalsIgnoreCase("0")){

					FlurryAgent.logEvent("Saved - Dont Close");

					CITCoreActivity.saveSessionValue(getCitCoreActivity(),"bankselectionexit","0",true);
				}
					break;

		}
	}

	@Override
	public boolean isControlLoadEventConfigured(String id)
	{
		// Reports a load event as configured only for "TABLECELL1", so each row's titles are set
		// by handleMainViewLoadevent; every other id returns false.
		return "TABLECELL1".equalsIgnoreCase(id);
	}
}
