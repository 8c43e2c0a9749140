/*
 * Fills the "pager_hb_imageview_detail" pager control with items from two sources in turn. The
 * first is the "cit_img_detail_data" parcelable in the fragment arguments; the second is the data
 * file named by the pager's own hb data. onScreenLoad runs loadData, which does nothing when the
 * control or its HBViewPager is missing. When both sources yield data, the data file result is set
 * last and replaces the argument data.
 */
package com.torvalin.emicalculator;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.screennavigation.PrevPageParcelable;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.HBViewPager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ImageviewDetailview extends CITCoreFragment {
	
	/** component variables declaration  **/
	
	View mainView;

	final String TAG = getClass().getName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainView = getV();
		super.onCreateView(inflater, container, savedInstanceState);
		if (mainView == null) 
		{
			// The layout is inflated once and cached through setV(); a reused view is removed from
			// its old parent first.
			mainView = inflater.inflate(R.layout.imageview_detailview, container, false);
			setV(mainView);
		}
		else {
			ViewGroup parent = (ViewGroup) mainView.getParent();
			if (parent != null)
				parent.removeView(mainView);
		}
		return mainView;
	}
	
	/** lifecycle callbacks**/
	
	
	@Override
	public void onScreenLoad() {
		super.onScreenLoad();
		loadData();
	}

	private void loadData() {

		CITControl hbPagerView;
		HBViewPager viewPager;
		if ((hbPagerView = findControlByID("pager_hb_imageview_detail")) != null) {
			viewPager = (HBViewPager) hbPagerView.getControlAsObject();
			if (viewPager != null) {
				/***  Get data from previous page which have to show on page indicator *****/

				Bundle prevPageData = getArguments();

				if (prevPageData != null && prevPageData.containsKey("cit_img_detail_data")) {
					PrevPageParcelable prevPageParcelable = prevPageData.getParcelable("cit_img_detail_data");
					// The parcelable holds a list whose first element is a map. If that map has a
					// "data" key, its list replaces the outer list and the map's other keys tune
					// the pager. Otherwise the whole outer list is what reaches setData.
					ArrayList<Object> data = (ArrayList<Object>) prevPageParcelable.getObjectValue();

					LinkedHashMap dataMap = (LinkedHashMap) data.get(0);
					if (dataMap != null && dataMap.containsKey("data")) {
						data = (ArrayList<Object>) dataMap.get("data");

						if (dataMap.containsKey("##imageview_captionview_id_position##")) {
							// The position value is turned into text and then parsed, so a stored
							// 2 or "2" both select item 2. The caption resource id is read only
							// inside this branch, so it is ignored when no position key is
							// present.
							viewPager.setSelectedPosition(Integer.parseInt(String.valueOf(dataMap.get("##imageview_captionview_id_position##"))));

							/**used for change dynamic caption id **/
							if ((dataMap.containsKey("##hbCaptionViewResourceId##"))
									&& (!CITActivity.isEmpty(String.valueOf(dataMap.get("##hbCaptionViewResourceId##"))))) {
								viewPager.setHbCaptionViewResourceId(Integer.valueOf(String.valueOf(dataMap.get("##hbCaptionViewResourceId##"))));
							}
						}

						if (dataMap.containsKey("hbDetailImageData")) {
							viewPager.setHbDetailData(String.valueOf(dataMap.get("hbDetailImageData")));
						}
					}
					viewPager.setData(data);
				}

				if (!TextUtils.isEmpty(viewPager.getCommonHbControlDetails().getHbData())) {
					// A non-empty hb data string names a data file, which is read using the
					// pager's data-source key. Only a non-null result overwrites the data set from
					// the arguments.
					ArrayList<Object> data = getParametersHandler().getDataFileData(viewPager.getCommonHbControlDetails().getHbData(), viewPager.getKeyToDataSource());
					if (data != null) {
						viewPager.setData(data);
					}
				}
			}
		}
	}
}
