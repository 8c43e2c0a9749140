package com.teldavo.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.renmetra.lib.uicontrols.AttributeHandler;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.utils.common.ConfigTags;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.shader.AttrHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The framework's text field. Its text is the control's data. Once bound to its screen
 * (initCoreSetup) it reports focus to onBeginEditing and every text change to onEditing, as the
 * control of its parent (the HBEditText that wraps it) or of itself.
 */
public class CITEditText extends AppCompatEditText {

    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    private View parentControl;
    private CITCoreActivity coreActivity;
    private CITCoreFragment coreFragment;
    private TextWatcher textWatcher;
    private boolean watching;
    private LinkedHashMap<String, Object> mapData;
    /**
     * This default is kept until updateAttrs reads real attributes, so the getter is not null
     * before that.
     */
    private HBControlCommonDetails commonHbControlDetails = new HBControlCommonDetails(null, false, false);
    private String keyNameToData, keyNameToDataSource, keyToDataSource;
    private boolean textColorThemeEnable;

    public CITEditText(Context context) {
        super(context);
    }

    /**
     * @param ownAttrs true when attrs are this field's own; false when they belong to a wrapper,
     *                 whose text attributes updateAttrs then copies.
     */
    public CITEditText(Context context, AttributeSet attrs, boolean ownAttrs) {
        // With a null set, the wrapper's own attributes (id, background, padding) are not applied
        // to this inner field. updateAttrs copies only the text ones.
        super(context, ownAttrs ? attrs : null);
    }

    /**
     * Remembers the control that holds this field and reads the custom attributes (app:hbData,
     * app:keyNameToData, app:keyNameToDataSource, app:keyToDataSource, app:enableTextColorTheme ...)
     * and the plain text attributes textSize, gravity, text, maxLength and inputType.
     */
    public void updateAttrs(Context context, AttributeSet attrs, View parent) {
        parentControl = parent;
        // Without attributes only the parent is recorded. The keys stay null, so setData(map)
        // shows nothing.
        if (attrs == null) {
            return;
        }
        AttributeHandler handler = new AttributeHandler(context, attrs, APP_NS);
        commonHbControlDetails = handler.getCommonDetails();
        keyNameToData = handler.getString("keyNameToData");
        keyNameToDataSource = handler.getString("keyNameToDataSource");
        keyToDataSource = handler.getString("keyToDataSource");
        textColorThemeEnable = AttrHelper.getBooleanAttribValue(attrs, "enableTextColorTheme", false);
        // obtainStyledAttributes needs the ids in ascending order.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize,
                android.R.attr.gravity, android.R.attr.text, android.R.attr.maxLength, android.R.attr.inputType});
        // Each index below is the id's position in the array above; reordering the array means
        // changing the indices.
        try {
            if (a.hasValue(0)) {
                // getDimensionPixelSize has already turned sp or dp into pixels, so any unit other
                // than PX would scale the size twice.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(0, 0));
            }
            if (a.hasValue(1)) {
                setGravity(a.getInt(1, 0));
            }
            if (a.hasValue(2)) {
                setText(a.getText(2));
            }
            if (a.hasValue(3)) {
                // This replaces every filter the field had with the single length filter.
                setFilters(new InputFilter[]{new InputFilter.LengthFilter(a.getInt(3, 0))});
            }
            if (a.hasValue(4)) {
                setInputType(a.getInt(4, 0));
            }
        } finally {
            a.recycle();
        }
    }

    /** The control this field reports as: the wrapper, or itself. */
    private View controlView() {
        // Lookups and HIDDEN both use the wrapper's id and visibility whenever there is a wrapper.
        return parentControl != null ? parentControl : this;
    }

    /** The screen's control registered under the id name of controlView(), or null. */
    private CITControl findControl() {
        int id = controlView().getId();
        // Before initCoreSetup, or for a view without an id, focus and text changes are reported
        // to no one.
        if (coreFragment == null || id == View.NO_ID) {
            return null;
        }
        try {
            // The control is looked up by the id's entry name, e.g. R.id.TEXTFIELD2 gives
            // "TEXTFIELD2". Ids not defined in resources make getResourceEntryName throw, which
            // gives null.
            return coreFragment.findControlByID(getResources().getResourceEntryName(id));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Binds the field to its screen; the listeners are installed once, however often this runs. */
    public void initCoreSetup(CITCoreActivity activity, CITCoreFragment fragment) {
        coreActivity = activity;
        coreFragment = fragment;
        // A second call only rebinds the activity and fragment; the flag keeps the watcher from
        // being added twice.
        if (!watching) {
            watching = true;
            addTextChangedListener(getTextWatcher());
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Only gaining focus is reported; losing focus calls nothing.
        CITControl control = focused ? findControl() : null;
        if (control != null) {
            coreFragment.onBeginEditing(control, coreFragment.getInputParams());
        }
    }

    /** The watcher that reports each text change to the screen's onEditing. */
    public TextWatcher getTextWatcher() {
        if (textWatcher == null) {
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // This also runs for programmatic setText (setData, handleControlData,
                    // changeObjectProperty), so those changes reach onEditing too.
                    CITControl control = findControl();
                    if (control != null) {
                        coreFragment.onEditing(control, coreFragment.getInputParams());
                    }
                }
            };
        }
        return textWatcher;
    }

    public CITCoreActivity getCoreActivity() {
        return coreActivity;
    }

    public CITCoreFragment getCoreFragment() {
        return coreFragment;
    }

    public Context Context() {
        return getContext();
    }

    public String getData() {
        // The result is never null; a field without text gives "".
        return getText() == null ? "" : getText().toString();
    }

    public void setData(String data) {
        setText(data);
    }

    public LinkedHashMap<String, Object> getMapData() {
        return mapData;
    }

    public void setMapData(LinkedHashMap<String, Object> map) {
        mapData = map;
    }

    /** Keeps the map and shows its value under getKeyNameToData(). */
    public void setData(LinkedHashMap<String, Object> map) {
        setData(map, keyNameToData);
    }

    /** Keeps the map and shows its value under bindingName (nothing when the key is absent). */
    public void setData(LinkedHashMap<String, Object> map, String bindingName) {
        setMapData(map);
        // When the key is absent or maps to null, the current text is left as it is, but the map
        // is still kept.
        if (map != null && bindingName != null && map.get(bindingName) != null) {
            setText(String.valueOf(map.get(bindingName)));
        }
    }

    /** A map result shows its value under getKeyNameToData(); any other result shows as text. */
    public void handleApiResponse(Object mapResult, ConfigTags.CONTROL_EVENTS controlEvents, String key) {
        handleControlData(mapResult, keyNameToData, false, key);
    }

    /** A map shows its value under bindingName; any other non-null data shows as text. */
    @SuppressWarnings("unchecked")
    public void handleControlData(Object data, String bindingName, boolean isMoveLeft, String name) {
        if (data instanceof Map) {
            // Copying keeps the source's iteration order, and later changes to the caller's map do
            // not reach mapData.
            setData(new LinkedHashMap<>((Map<String, Object>) data), bindingName);
        } else if (data != null) {
            // Null data leaves the text unchanged, whereas VALUE with null clears it.
            setText(String.valueOf(data));
        }
    }

    public String getKeyNameToData() {
        return keyNameToData;
    }

    public String getKeyNameToDataSource() {
        return keyNameToDataSource;
    }

    public String getKeyToDataSource() {
        return keyToDataSource;
    }

    public HBControlCommonDetails getCommonHbControlDetails() {
        return commonHbControlDetails;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails details) {
        commonHbControlDetails = details;
    }

    /** VALUE sets the text, HIDDEN "1"/"0" hides/shows the control, PLACE_HOLDER sets the hint. */
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propertyType, Object value) {
        switch (propertyType) {
            case VALUE:
                setText(value == null ? "" : String.valueOf(value));
                break;
            case HIDDEN:
                // Only the string "1" hides. Anything else, including null (which becomes "null"),
                // shows. GONE also frees the layout space.
                controlView().setVisibility("1".equals(String.valueOf(value)) ? View.GONE : View.VISIBLE);
                break;
            case PLACE_HOLDER:
                setHint(value == null ? null : String.valueOf(value));
                break;
        }
    }

    /** Focuses the field and shows the soft keyboard, or hides the keyboard. */
    public void focusChanged(boolean appearKeyBoard, int resId, int action) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (appearKeyBoard) {
            requestFocus();
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    public void removeFocus() {
        clearFocus();
    }

    /** "fade", "rotate" or "scale" for duration ms, repeated repeatCount times (or forever when loop is "true"). */
    public void addAnimation(String event, String textureName, String duration, String repeatCount, String repeatMode, String loop) {
        Animation animation;
        if ("rotate".equalsIgnoreCase(textureName)) {
            // Both pivots are 0.5 of the view's own size, so it spins about its centre.
            animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else if ("scale".equalsIgnoreCase(textureName)) {
            // The view grows to 120% about its centre.
            animation = new ScaleAnimation(1, 1.2f, 1, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else if ("fade".equalsIgnoreCase(textureName)) {
            animation = new AlphaAnimation(1, 0);
        } else {
            return;
        }
        // Both numbers share one try block, so a bad duration such as "abc" also leaves a valid
        // repeatCount such as "3" unset. Null fails the same way.
        try {
            animation.setDuration(Long.parseLong(duration));
            animation.setRepeatCount(Integer.parseInt(repeatCount));
        } catch (NumberFormatException ignored) {
            // Missing numbers keep the animation's defaults.
        }
        // Looping overrides any repeatCount parsed above.
        if ("true".equalsIgnoreCase(loop)) {
            animation.setRepeatCount(Animation.INFINITE);
        }
        // Any value other than "reverse", including null, restarts each repeat.
        animation.setRepeatMode("reverse".equalsIgnoreCase(repeatMode) ? Animation.REVERSE : Animation.RESTART);
        startAnimation(animation);
    }

    public void removeAnimation(String event, String rotate, String duration, String repeatMode, String loop) {
        clearAnimation();
    }

    public boolean isTextColorThemeEnable() {
        return textColorThemeEnable;
    }

    /** Sets the text color from themeTextColorCode ("#RRGGBB" or "RRGGBB") when one is given. */
    public void applyTheme(ColorStateList themeBgNodeColorList, StateListDrawable themeBgNodeDrawable, String themeTextColorCode, String themeBackgroundColorCode, String themeBorderColorCode) {
        if (!TextUtils.isEmpty(themeTextColorCode)) {
            // "FF0000" becomes "#FF0000". Color.parseColor throws on text that is not a color.
            setTextColor(Color.parseColor(themeTextColorCode.startsWith("#") ? themeTextColorCode : "#" + themeTextColorCode));
        }
    }
}
