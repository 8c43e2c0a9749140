package com.renmetra.lib.utils.common;

/**
 * Names shared by the screens and the framework: control events, control properties, the
 * sources a value can be read from, side panel actions and condition operators.
 */
public class ConfigTags {

    /** The event that started a data source call. */
    public enum CONTROL_EVENTS {
        CLICK, LOAD, DATASOURCE_LOADED
    }

    /** A property that changeObjectProperty can set on a control. */
    public enum PROPERTY_TYPE {
        /**
         * HIDDEN takes "1" to hide and "0" to show.
         */
        VALUE, HIDDEN, PLACE_HOLDER
    }

    /** Where getValueFromType reads a value from. */
    public enum SOURCE_TYPE {
        CURRENTPAGE, SESSION, DEVICE, RESPONSE
    }

    /** Actions on the side panel (DrawerLayout) that hosts the screens. */
    public enum SidePanelProperty {
        CHANGE_CENTER_PANEL, LEFT_PANEL_SHOW
    }

    /** Operators understood by ConditionHandler.checkCondition. */
    public enum CONDITION_OPERATORS {
        /**
         * An operator added here also needs a case in checkCondition; otherwise it hits the
         * default and is always false.
         */
        EQUALS, IS_LESS_THAN, IS_GREATER_THAN, IS_LESS_OR_EQUALS, IS_GREATER_OR_EQUALS
    }
}
