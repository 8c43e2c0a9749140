/*
 * Stand-in for the AppLovin MAX ad SDK (the SDK itself is not rebuilt here): only the members
 * this app calls. No network; no ad ever fills.
 */
package com.applovin.mediation;

public class MaxError {
    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "MaxError{code=" + code + ", message=" + message + "}";
    }
}
