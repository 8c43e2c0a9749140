package com.teldavo.widgets.listener;

/**
 * A control whose input focus (and with it the soft keyboard) can be moved by the framework.
 */
public interface CITFocusListner {

    /** Shows the keyboard on the control when appearKeyBoard is true, hides it otherwise. */
    void focusChanged(boolean appearKeyBoard, int resId, int action);
}
