package com.renmetra.lib.uicontrols;

import java.util.HashMap;

/**
 * A control of a screen: the view (or other object) registered under the entry name of its id.
 */
public class CITControl {

    private final int intId;
    private final String strIdText;
    /**
     * Not final: setControlAsObject can replace the object after the control is registered.
     */
    private Object control;
    /**
     * Starts as the constructor's value and can be cleared to null through setDataSourceId.
     */
    private String dataSourceId;
    private HashMap<String, Object> mapControlEvents;

    /**
     * @param intId        the control's resource id
     * @param parentId     the resource id of the nearest registered parent (not kept)
     * @param strIdText    the id's entry name, e.g. "BUTTON3"
     * @param control      the view, or null for a control without a view
     * @param controlType  the control's type name (not used by this app)
     * @param dataSourceId the data source bound to the control
     * @param keyToData    the key of the control's value in the data source (not used by this app)
     */
    public CITControl(int intId, int parentId, String strIdText, Object control, String controlType,
                      String dataSourceId, String keyToData) {
        // parentId, controlType and keyToData are accepted but not stored, so nothing here can
        // return them later.
        this.intId = intId;
        this.strIdText = strIdText;
        this.control = control;
        this.dataSourceId = dataSourceId;
    }

    public int getIntId() {
        return intId;
    }

    public String getStrIdText() {
        return strIdText;
    }

    public Object getControlAsObject() {
        return control;
    }

    public void setControlAsObject(Object control) {
        this.control = control;
    }

    /** Set while a data source result for this control is being handled, null afterwards. */
    public void setDataSourceId(String dataSourceId) {
        this.dataSourceId = dataSourceId;
    }

    /** The events configured for the control (e.g. the push notification control's). */
    public void setMapControlEvents(HashMap<String, Object> mapControlEvents) {
        this.mapControlEvents = mapControlEvents;
    }
}
