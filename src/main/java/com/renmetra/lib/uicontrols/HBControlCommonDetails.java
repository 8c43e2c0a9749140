package com.renmetra.lib.uicontrols;

/**
 * Settings every framework control reads from its XML attributes: the data file it shows
 * (hbData) and whether the app theme may recolor its background and border.
 */
public class HBControlCommonDetails {

    private final String hbData;
    private final boolean enableBackgroundColorTheme;
    private final boolean enableBorderColorTheme;

    /**
     * Immutable once built. hbData may be null when the attribute is unset, and both flags are
     * false unless the XML turns them on.
     */
    public HBControlCommonDetails(String hbData, boolean enableBackgroundColorTheme, boolean enableBorderColorTheme) {
        this.hbData = hbData;
        this.enableBackgroundColorTheme = enableBackgroundColorTheme;
        this.enableBorderColorTheme = enableBorderColorTheme;
    }

    public String getHbData() {
        return hbData;
    }

    public boolean isEnableBackgroundColorTheme() {
        return enableBackgroundColorTheme;
    }

    public boolean isEnableBorderColorTheme() {
        return enableBorderColorTheme;
    }
}
