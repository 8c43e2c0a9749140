/*
 * Hosts a tab strip and a pager that swaps child fragments, keeping the two in step. The layout is
 * inflated once and cached through getV/setV. onScreenLoad finds the TabLayout and ViewPager2 in
 * that cached view and wires them to follow each other. onResume then gives the pager a new
 * FragmentAdapter and selects the first tab, while onPause takes the adapter away again. onResume
 * relies on onScreenLoad having set tabLayout and pager2 first, or its calls fail.
 */
package com.torvalin.emicalculator;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.teldavo.citapp.BaseFragment;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.material.tabs.TabLayout;
import com.renmetra.lib.uicontrols.CITControl;

import java.util.ArrayList;

public class Home extends BaseFragment {

    AppEventsLogger logger;

    /**
     * component variables declaration
     */

    View mainView;

    final String TAG = getClass().getName();

	private Context mContext;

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
	 * Both onAttach overloads route here to store the host context; if both run for one attach,
	 * the second call just overwrites the first with the same context.
	 */
	private void _onAttach(Context context) {
		mContext = context;
	}

    public Home() {
        logger = AppEventsLogger.newLogger(getContext());
    }

    @Override
    public void onDestroyView() {
        // The cached view is read before the base teardown so that it can still be detached from
        // its parent afterwards.
        mainView = getV();
        super.onDestroyView();
        if (mainView != null) {
            ViewGroup parentViewGroup = (ViewGroup) mainView.getParent();
            if (parentViewGroup != null) {
                // Detaching the view lets the cached view be re-added to a new container when the
                // fragment is shown again.
                parentViewGroup.removeView(mainView);
            }
        }
    }


    /**
     * Inflates R.layout.home only when nothing is cached yet. A cached view is detached from its
     * old parent before it is returned, because Android will not add a view that still has a
     * parent.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mainView = getV();
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.home, container, false);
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

    public void onResume() {
        super.onResume();
        // A new adapter, bound to the child fragment manager and this fragment's lifecycle, is
        // built on every resume because onPause clears the pager's adapter.
        FragmentManager fragmentManager = getChildFragmentManager();
        fragmentAdapter = new FragmentAdapter(fragmentManager, getLifecycle());
        pager2.setAdapter(fragmentAdapter);
        // Selecting tab 0 runs the tab listener, which moves the pager to page 0 and rebinds the
        // adapter. If tab 0 is already selected, TabLayout reports a reselect instead, which does
        // nothing here.
        tabLayout.getTabAt(0).select();
    }

    TabLayout tabLayout;
    ViewPager2 pager2;
    FragmentAdapter fragmentAdapter;
    String id;

    public void onPause() {
        super.onPause();
        // The pager holds no adapter while paused; onResume attaches a fresh one.
        pager2.setAdapter(null);
    }


    /**
     * Each listener drives the other: a tab selection sets the pager page, and a page change
     * selects the tab. The echo lands on a tab that is already selected, which TabLayout reports
     * as a reselect. Reselects are ignored, so the two never loop.
     */
    public void onScreenLoad() {
        super.onScreenLoad();
        FlurryAgent.logEvent("Home - Screen Loaded");

        tabLayout = mainView.findViewById(R.id.TabLayout);
        pager2 = mainView.findViewById(R.id.viewPager2);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                pager2.setCurrentItem(tab.getPosition());

                // For the first tab, the same adapter is detached and attached again, so the pager
                // binds its pages afresh and shows page 0.
                if (tab.getPosition() == 0) {
                    pager2.setAdapter(null);
                    pager2.setAdapter(fragmentAdapter);

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        pager2.setUserInputEnabled(true);

        pager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    // The tab 0 selection is posted to the current thread's looper with a 1 ms
                    // delay, so the listener's adapter rebind runs after this page callback
                    // returns. The null check covers the tabs changing before the post runs.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (tabLayout.getTabAt(position) != null) {
                                tabLayout.getTabAt(position).select();
                            }
                        }
                    }, 1);
                } else {
                    tabLayout.getTabAt(position).select();
                }
            }
        });
    }

    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();
        FlurryAgent.logEvent("Home - Screen Viewed");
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
    public boolean onDeviceBack() {
        // Back is always reported as handled once onBack has run and the event is logged.
        onBack("", false, true);
        FlurryAgent.logEvent("Home - Device Back");
        return true;
    }

    @Override
    public void onLoad(String controlPageSrc, int eventId, ArrayList<Object> inputParams) {
        super.onLoad(controlPageSrc, eventId, inputParams);
    }

    /**
     * Clicks only store their params and hide the soft keyboard; no control gets handling of its
     * own here.
     */
    public void onClickEvent(CITControl controlObject, int eventId, View controlView, ArrayList<Object> inputParams) {
        setInputParams(inputParams);
        hideSoftKeyboard(controlView);
    }

    @Override
    public boolean isControlLoadEventConfigured(String controlIds) {
        // Only the "MAIN_VIEW_home" control, in any letter case, reports a configured load event.
        if ("MAIN_VIEW_home".equalsIgnoreCase(controlIds)) {
            return true;
        }
        return false;
    }

}
