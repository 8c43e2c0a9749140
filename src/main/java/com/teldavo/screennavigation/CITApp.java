/*
 * Mutable settings holder: each setter overwrites its field or group of fields, and only the
 * centre layout and left panel details are read back here. getSidePanelDetailFromRow is the one
 * method with logic, turning a dp width string into pixels with the screen density.
 */
package com.teldavo.screennavigation;

import android.content.Context;

import com.cit.livepreviw.WSAuthVO;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.navigation.CITSlidePanelDetails;

/**
 * App settings held by the activity (see {@link CITCoreActivity#getApp()}): web service, loading
 * view and the side panel's centre and left panels.
 */
public class CITApp {
    private String webServiceBaseURL;
    private String loadingText;
    private IApiConstants.ProgressBarType progressBarType;
    private Object loadingView;
    private String loadingTextColor;
    private String loadingIndicatorColor;
    private WSAuthVO wsAuthVO;
    private String centerPanelLayout;
    /**
     * Null until setLeftSlidePanelDetails is called.
     */
    private CITSlidePanelDetails leftSlidePanelDetails;

    public void setWebServiceBaseURL(String url) {
        webServiceBaseURL = url;
    }

    /**
     * Sets all five loading fields together, so a later call replaces each of them, with null too.
     */
    public void initLoadingViewConfiguration(String text, IApiConstants.ProgressBarType type, Object view, String textColor, String indicatorColor) {
        loadingText = text;
        progressBarType = type;
        loadingView = view;
        loadingTextColor = textColor;
        loadingIndicatorColor = indicatorColor;
    }

    public void setWsAuthVO(WSAuthVO authVO) {
        wsAuthVO = authVO;
    }

    /** The layout shown in the side panel's centre. */
    public void setCenterPanelLayout(String layout) {
        centerPanelLayout = layout;
    }

    public String getCenterPanelLayout() {
        return centerPanelLayout;
    }

    /**
     * Builds the details of a slide panel.
     *
     * @param width width in dp
     */
    public CITSlidePanelDetails getSidePanelDetailFromRow(Context ctx, boolean leftPanel, String layout, String width, String animation,
                                                          boolean swipeEnabled, boolean overlay) {
        // Only a string of digits is parsed; text such as "250dp", "-10", "12.5" or null gives 0,
        // while a digit string too long for an int makes parseInt throw NumberFormatException.
        int dp = width != null && width.matches("\\d+") ? Integer.parseInt(width) : 0;
        // Rounds dp times density to the nearest pixel, e.g. 250 dp at density 1.5 gives 375 px.
        int widthPx = Math.round(dp * ctx.getResources().getDisplayMetrics().density);
        return new CITSlidePanelDetails(leftPanel, layout, widthPx, animation, swipeEnabled, overlay);
    }

    public void setLeftSlidePanelDetails(CITSlidePanelDetails details) {
        leftSlidePanelDetails = details;
    }

    public CITSlidePanelDetails getLeftSlidePanelDetails() {
        return leftSlidePanelDetails;
    }
}
