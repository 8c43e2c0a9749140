package com.renmetra.lib.pickerview;

import com.renmetra.lib.uicontrols.CITControl;

import java.util.Date;

/** Types of the activity's date picker (CITCoreActivity.showDateTimePickerDialog). */
public final class CITDateTimePickerDialog {

    /** Only the date picker is used in this app. */
    public enum PickerMode {
        DATE
    }

    public interface CITDataTimePickerListner {
        void onDateTimeSelected(CITControl control, Date date);
    }

    /**
     * Holds only nested types; the private constructor keeps it from being created.
     */
    private CITDateTimePickerDialog() {
    }
}
