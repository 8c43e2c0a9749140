/*
 * Stand-in for the AppLovin MAX ad SDK (the SDK itself is not rebuilt here): only the members
 * this app calls. No network; no ad ever fills.
 */
package com.applovin.mediation;

public final class MaxAdFormat {
    private MaxAdFormat() {
    }
}
