/*
 * Fragment that inflates its layout only once, then returns the same cached view on every later
 * onCreateView call.
 */
package com.torvalin.emicalculator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldavo.screennavigation.CITCoreFragment;

public class CitExtBrowserScreen extends CITCoreFragment {
    final String TAG = getClass().getName();
    View mainView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is fetched before the superclass runs so that a view cached from an earlier
        // call is kept.
        mainView = getV();

        super.onCreateView(inflater, container, savedInstanceState);
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.cit_ext_browser_screen, container, false);
            setV(mainView);
        } else {
            // A view can have only one parent, so the reused view is first detached from its old
            // container.
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null)
                parent.removeView(mainView);
        }

        return mainView;
    }


}
