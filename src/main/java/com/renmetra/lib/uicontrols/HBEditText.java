/*
 * Wraps a CITEditText inside a Material TextInputLayout, so the field gets the layout's floating
 * label and still answers the common control interface. Each constructor builds the inner field
 * first and then calls addEditText. That method inserts the field as child 0, copies text color,
 * hint color, hint and the floating flag from the XML attributes, and strips the field's
 * background and the layout's padding. Nearly every interface method forwards to the inner field.
 * Hint, hint color and typeface are set on both the layout and the field, so the collapsed label
 * and the typed text stay in step. The last background given to the layout is kept for
 * getBgDrawable.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.widgets.CITEditText;
import com.teldavo.widgets.listener.CITFocusListner;
import com.google.android.material.textfield.TextInputLayout;
import com.renmetra.lib.utils.common.ConfigTags;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;

public class HBEditText extends TextInputLayout implements ICommonControlWork, CITFocusListner {

    public static final int CONTROL_TYPE_ID = 129;


    /**
     * Name of the custom boolean attribute read in addEditText; when it is absent, false is used
     * and the floating label stays off.
     */
    private static final String IS_FLOATING_TEXT_FIELD = "isFloatingTextField";
    /**
     * Holds the drawable most recently passed to setBackground or setBackgroundDrawable, which is
     * what getBgDrawable returns.
     */
    Drawable currDrawable;
    /**
     * The inner field that does the editing and data work. The overridden setters check it for
     * null because they can run before this assignment if the superclass constructor calls them.
     */
    private CITEditText hbEditText;
    /**
     * Built only by the constructors that take an AttributeSet. It stays null for the Context-only
     * constructor, and addEditText uses that null to skip reading attributes.
     */
    private AttributeHandler clsAttributeHandler;
    /**
     * Mirrors the last value passed to setFloatingTextField; hint animation and the layout hint
     * are enabled only while it is true.
     */
    private boolean isFloatingEnable;

    /**
     * For views built in code: with no attributes, addEditText only attaches the field and clears
     * its background and the padding.
     */
    public HBEditText(Context _ctx) {
        super(_ctx);
        hbEditText = new CITEditText(_ctx);
        addEditText(null);
    }

    public HBEditText(Context _ctx, AttributeSet attrs) {
        super(_ctx, attrs);
        hbEditText = new CITEditText(_ctx, attrs, false);
        // Its non-null value is what lets addEditText apply the XML colors, hint and floating
        // flag.
        clsAttributeHandler = new AttributeHandler(_ctx, attrs, "http://schemas.android.com/apk/res-auto");
        addEditText(attrs);
    }

    public HBEditText(Context _ctx, AttributeSet attrs, int defStyle) {
        super(_ctx, attrs, defStyle);
        hbEditText = new CITEditText(_ctx, attrs, false);
        clsAttributeHandler = new AttributeHandler(_ctx, attrs, "http://schemas.android.com/apk/res-auto");
        addEditText(attrs);
    }

    private void addEditText(AttributeSet attrs) {
        // updateAttrs runs first, so the field's own attribute handling happens before this method
        // overrides its color and hint.
        hbEditText.updateAttrs(getContext(), attrs, this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // -1 equals View.NO_ID, so the inner field carries no id of its own.
        hbEditText.setId(-1);
        // Index 0 places the field ahead of any children the layout already holds.
        addView(hbEditText, 0, layoutParams);
        int editTextColor = 0;
        if (attrs != null && clsAttributeHandler != null) {
            // textColor defaults to 0, which setTextColor treats as "not given". The same value is
            // then the default hint color, so with neither textColor nor textColorHint in XML no
            // color is changed.
            editTextColor = AttrHelper.getColorValue(getContext(), "http://schemas.android.com/apk/res/android", attrs, "textColor", 0);
            setTextColor(editTextColor);
            setHintTextColor(AttrHelper.getColorValue(getContext(), "http://schemas.android.com/apk/res/android", attrs, "textColorHint", editTextColor));
            setHint(AttrHelper.getStringAttribValue(getContext(), "http://schemas.android.com/apk/res/android", attrs, "hint"));
            // Runs after setHint. With the flag true it clears the hint that setHint just gave the
            // field, leaving the text only on the layout's floating label.
            setFloatingTextField(AttrHelper.getBooleanAttribValue(attrs, IS_FLOATING_TEXT_FIELD, false));
        }
        hbEditText.setVisibility(View.VISIBLE);
        // Both background setters are cleared so the inner field draws no background of its own,
        // and the layout's padding is zeroed so the field fills it.
        hbEditText.setBackground(null);
        hbEditText.setBackgroundDrawable(null);
        setPadding(0, 0, 0, 0);
    }

    /**
     * With the flag on, the layout shows an animated floating hint and the field's own hint is
     * removed, so the text does not appear twice. With it off, the layout hint is disabled and the
     * field keeps whatever hint it has.
     */
    public void setFloatingTextField(boolean isFloatingTextField) {
        isFloatingEnable = isFloatingTextField;
        setHintAnimationEnabled(isFloatingEnable);
        setHintEnabled(isFloatingEnable);
        if (isFloatingEnable) {
            if (hbEditText != null) {
                hbEditText.setHint(null);
            }

        }
    }



    /**
     * The methods from here through setCommonHbControlDetails pass their arguments unchanged to
     * the inner field, which holds the data, bindings and core activity links.
     */
    @Override
    public void handleApiResponse(Object mapResult, ConfigTags.CONTROL_EVENTS controlEvents, String _key) {
        hbEditText.handleApiResponse(mapResult, controlEvents, _key);

    }

    @Override
    public void addAnimation(String Event, String textureName, String duration, String repeatCount, String repeatMode, String loop) {
        hbEditText.addAnimation(Event, textureName, duration, repeatCount, repeatMode, loop);

    }

    @Override
    public void removeAnimation(String event, String rotate, String duration, String repeatMode, String loop) {
        hbEditText.removeAnimation(event, rotate, duration, repeatMode, loop);
    }

    @Override
    public String getKeyNameToDataSource() {
        return hbEditText.getKeyNameToDataSource();
    }

    @Override
    public void setData(String data) {
        hbEditText.setData(data);
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        return hbEditText.getMapData();
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> map) {
        hbEditText.setMapData(map);

    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return hbEditText.getCoreActivity();
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return hbEditText.getCoreFragment();
    }

    @Override
    public void initCoreSetup(CITCoreActivity mCoreActivity, CITCoreFragment mFragment) {
        hbEditText.initCoreSetup(mCoreActivity, mFragment);
    }

    @Override
    public String getData() {
        return hbEditText.getData();

    }

    public void setData(LinkedHashMap<String, Object> mapData) {
        hbEditText.setData(mapData);

    }

    @Override
    public String getKeyNameToData() {
        return hbEditText.getKeyNameToData();
    }

    @Override
    public String getKeyToDataSource() {
        return hbEditText.getKeyToDataSource();
    }

    @Override
    public void handleControlData(Object data, String bindingName, boolean isMoveLeft, String name) {
        hbEditText.handleControlData(data, bindingName, isMoveLeft, name);
    }

    public void setData(LinkedHashMap<String, Object> mapDataS, String bindingName) {
        hbEditText.setData(mapDataS, bindingName);
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return hbEditText.getCommonHbControlDetails();
    }

    public void setCommonHbControlDetails(HBControlCommonDetails _HBControlCommonDetails) {
        hbEditText.setCommonHbControlDetails(_HBControlCommonDetails);
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propertyType, Object objValue) {
        // PLACE_HOLDER is handled here so the text goes through setHint to both the layout label
        // and the field. The cast expects a String or null and throws ClassCastException for
        // anything else. Every other property goes straight to the field.
        switch (propertyType) {
            case PLACE_HOLDER:
                setHint((String) objValue);
                break;
            default:
                if (hbEditText != null) {
                    hbEditText.changeObjectProperty(propertyType, objValue);
                }
                break;
        }
    }

    @Override
    public void focusChanged(boolean appearKeyBoard, int resId, int action) {
        if (hbEditText != null) {
            hbEditText.focusChanged(appearKeyBoard, resId, action);
        }
    }

    private void removeFocus() {
        hbEditText.removeFocus();
    }

    public TextWatcher getTextWatcher() {
        return hbEditText.getTextWatcher();
    }

    public Context Context() {
        return hbEditText.Context();
    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        // Both theme checks read the details object held by the inner field and throw if
        // getCommonHbControlDetails returns null.
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    @Override
    public boolean isTextColorThemeEnable() {
        return hbEditText.isTextColorThemeEnable();
    }

    @Override
    public void applyTheme(ColorStateList themeBgNodeColorList, StateListDrawable themeBgNodeDrawable, String themeTextColorCode, String themeBackgroundColorCode, String themeBorderColorCode) {
        if (hbEditText != null) {
            hbEditText.applyTheme(themeBgNodeColorList, themeBgNodeDrawable, themeTextColorCode, themeBackgroundColorCode, themeBorderColorCode);
        }
    }

    @Override
    public Drawable getBgDrawable() {
        return currDrawable;
    }

    @Override
    public void setBackgroundDrawable(Drawable currDrawable) {
        // Both background overrides record the drawable after calling super, so getBgDrawable
        // reflects whichever of the two ran last.
        super.setBackgroundDrawable(currDrawable);
        this.currDrawable = currDrawable;
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        this.currDrawable = background;
    }

    public @Override
    CITEditText getEditText() {
        return hbEditText;
    }

    @Override
    public Object getControlObject() {
        // Returns the layout itself, not the field, so callers that treat this as a view place and
        // size the whole layout.
        return this;
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return null;
    }

    @Override
    public void setListItemControlListner(IListItemControlCallback listItemControlListner) {
    }

    public void setText(String s) {
        if (hbEditText != null) {
            hbEditText.setText(s);
        }
    }

    public Editable getText() {
        return hbEditText.getText();
    }

    public void setSelection(int selection) {
        if (hbEditText != null) {
            hbEditText.setSelection(selection);
        }
    }


    public void addTextChangedListener(TextWatcher textWatcher) {
        if (hbEditText != null) {
            hbEditText.addTextChangedListener(textWatcher);
        }
    }

    @Override
    public void setHint(CharSequence hint) {
        // Sets the hint on both the layout and the field. A call made after
        // setFloatingTextField(true) puts the hint back on the field as well.
        super.setHint(hint);
        if (hbEditText != null) {
            hbEditText.setHint(hint);
        }
    }

    public void setTextColor(int editTextColor) {
        // Zero is read as "no color given", so the field keeps its current text color.
        if (editTextColor != 0) {
            if (hbEditText != null) {
                hbEditText.setTextColor(editTextColor);
            }
        }
    }

    public void setHintTextColor(int hintTextColor) {
        // Zero is skipped entirely. Any other value colors both the collapsed label, through
        // setUpperHintColor, and the field's own hint.
        if (hintTextColor != 0) {
            setUpperHintColor(hintTextColor);
            if (hbEditText != null) {
                hbEditText.setHintTextColor(hintTextColor);
            }
        }
    }

    @Override
    public void setHintTextColor(ColorStateList colorStateList) {
        // Unlike the int overload, no value is filtered out here.
        setUpperHintColor(colorStateList);

        if (hbEditText != null) {
            hbEditText.setHintTextColor(colorStateList);
        }
    }


    private void setUpperHintColor(int collapsedTextColor) {
        try {
            // A single empty state set matches every state, so the list gives this one color
            // whatever the view's state. For example, 0xFFFF0000 makes the label red whether or
            // not the field is focused.
            int[][] states = new int[][]{new int[]{}};
            int[] colors = new int[]{collapsedTextColor};
            ColorStateList myList = new ColorStateList(states, colors);
            setUpperHintColor(myList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Sets the focused label color through reflection; the field name differs between TextInputLayout versions
    private void setUpperHintColor(ColorStateList collapsedTextColor) {
        try {
            Field field;
            try {
                field = TextInputLayout.class.getDeclaredField("mFocusedTextColor");
            } catch (NoSuchFieldException e) {
                field = TextInputLayout.class.getDeclaredField("focusedTextColor");
            }

            field.setAccessible(true);
            field.set(this, collapsedTextColor);
            // updateLabelState(true) is invoked so the label is redrawn with the new color. Any
            // failure, including a missing field or method, is caught below and only printed.
            Method method = TextInputLayout.class.getDeclaredMethod("updateLabelState", boolean.class);
            method.setAccessible(true);
            method.invoke(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        // The layout uses the typeface for its label, and the field uses it for the typed text.
        super.setTypeface(typeface);
        if (hbEditText != null) {
            hbEditText.setTypeface(typeface);
        }
    }

    public void setFilters(InputFilter[] filters) {
        // Filters apply only to the inner field; if the field is null the call does nothing.
        if (hbEditText != null) {
            hbEditText.setFilters(filters);
        }
    }
}
