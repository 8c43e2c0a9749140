package com.renmetra.lib.uicontrols;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.renmetra.lib.utils.common.ConfigTags;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import java.util.LinkedHashMap;

/**
 * The work the framework does with a control of its own: its data, its screen, its properties
 * and its theme. CITCoreFragment calls initCoreSetup, getData and changeObjectProperty.
 */
public interface ICommonControlWork {

    /**
     * controlEvents names the event that started the call: CLICK, LOAD or DATASOURCE_LOADED.
     */
    void handleApiResponse(Object mapResult, ConfigTags.CONTROL_EVENTS controlEvents, String key);

    void addAnimation(String event, String textureName, String duration, String repeatCount, String repeatMode, String loop);

    void removeAnimation(String event, String rotate, String duration, String repeatMode, String loop);

    String getKeyNameToDataSource();

    void setData(String data);

    LinkedHashMap<String, Object> getMapData();

    void setMapData(LinkedHashMap<String, Object> map);

    CITCoreActivity getCoreActivity();

    CITCoreFragment getCoreFragment();

    /** Binds the control to its screen so it can report events to it. */
    void initCoreSetup(CITCoreActivity coreActivity, CITCoreFragment fragment);

    /** The control's value as text. */
    String getData();

    String getKeyNameToData();

    String getKeyToDataSource();

    void handleControlData(Object data, String bindingName, boolean isMoveLeft, String name);

    /**
     * The hbData file and the two theme switches read from the control's XML attributes.
     */
    HBControlCommonDetails getCommonHbControlDetails();

    /** Sets VALUE, HIDDEN ("1" hides, "0" shows) or PLACE_HOLDER. */
    void changeObjectProperty(ConfigTags.PROPERTY_TYPE propertyType, Object value);

    boolean isBackgroundColorThemeEnable();

    boolean isBorderColorThemeEnable();

    boolean isTextColorThemeEnable();

    /**
     * The theme colours come as code strings, the background also as a color list and a state
     * drawable.
     */
    void applyTheme(ColorStateList themeBgNodeColorList, StateListDrawable themeBgNodeDrawable, String themeTextColorCode, String themeBackgroundColorCode, String themeBorderColorCode);

    Drawable getBgDrawable();

    Object getControlObject();

    /**
     * IListItemControlCallback declares no members, so the listener is only passed around as a
     * type.
     */
    IListItemControlCallback getListItemControlListner();

    void setListItemControlListner(IListItemControlCallback listItemControlListner);
}
