package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.util.AttributeSet;

import com.teldavo.shapeimageview.shader.AttrHelper;

/**
 * Reads a control's custom attributes (in one namespace, normally res-auto) from its XML.
 */
public class AttributeHandler {

    private final Context context;
    private final AttributeSet attrs;
    private final String namespace;

    public AttributeHandler(Context context, AttributeSet attrs, String namespace) {
        this.context = context;
        this.attrs = attrs;
        this.namespace = namespace;
    }

    /** The attribute's text (a @string reference resolved), or null when it is not set. */
    public String getString(String name) {
        // Looked up in the namespace given at construction.
        return AttrHelper.getStringAttribValue(context, namespace, attrs, name);
    }

    /** The common details: app:hbData, app:enableBackgroundColorTheme, app:enableBorderColorTheme. */
    public HBControlCommonDetails getCommonDetails() {
        // hbData is null when unset. The two theme switches default to false when missing, and
        // their lookups take no namespace, unlike getString.
        return new HBControlCommonDetails(getString("hbData"),
                AttrHelper.getBooleanAttribValue(attrs, "enableBackgroundColorTheme", false),
                AttrHelper.getBooleanAttribValue(attrs, "enableBorderColorTheme", false));
    }
}
