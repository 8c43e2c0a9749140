package com.teldavo.apicall.utils;

public interface IApiConstants {

    /** The progress shown while a data source runs. */
    enum ProgressBarType {
        /**
         * Passed to CITApp.initLoadingViewConfiguration together with the loading text and
         * colours.
         */
        NONE, PROGRESS_HUD
    }
}
