/*
 * Stand-in for the AppLovin MAX ad SDK (the SDK itself is not rebuilt here): only the members
 * this app calls. No network; no ad ever fills.
 */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    private final String countryCode;

    AppLovinSdkConfiguration(String countryCode) {
        this.countryCode = countryCode;
    }

    /** The device's country (the real SDK gets it from its server). */
    public String getCountryCode() {
        return countryCode;
    }
}
