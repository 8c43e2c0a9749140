/*
 * Holds one side panel's settings. The layout, width and flags are fixed at construction, while
 * the fragment is attached later through setCitFragment and stays null until then.
 */
package com.teldavo.navigation;

import com.teldavo.screennavigation.CITCoreFragment;

/** A slide panel of the side panel screen: its layout, width and the fragment shown in it. */
public class CITSlidePanelDetails {
    private final boolean leftPanel;
    private final String layoutName;
    /**
     * Already in pixels; CITApp.getSidePanelDetailFromRow converts the configured dp width with
     * the screen density before constructing.
     */
    private final int widthPx;
    private final String animation;
    private final boolean swipeEnabled;
    private final boolean overlay;
    /**
     * Unlike the other fields this is not final, and each setCitFragment call replaces it.
     */
    private CITCoreFragment citFragment;

    public CITSlidePanelDetails(boolean leftPanel, String layoutName, int widthPx, String animation, boolean swipeEnabled, boolean overlay) {
        this.leftPanel = leftPanel;
        this.layoutName = layoutName;
        this.widthPx = widthPx;
        this.animation = animation;
        this.swipeEnabled = swipeEnabled;
        this.overlay = overlay;
    }

    public String getLayoutName() {
        return layoutName;
    }

    public int getWidthPx() {
        return widthPx;
    }

    public CITCoreFragment getCitFragment() {
        return citFragment;
    }

    public void setCitFragment(CITCoreFragment fragment) {
        citFragment = fragment;
    }
}
