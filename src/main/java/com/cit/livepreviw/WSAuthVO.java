/*
 * An immutable holder: every field is final and set once by the private constructor, which only
 * the static getAuthVO factory calls.
 */
package com.cit.livepreviw;

/** Authentication settings of the web service calls ("YES"/"NO" switches and the token path). */
public class WSAuthVO {
    private final String dataEncryption;
    private final String tokenAuthentication;
    private final String checksumAuthentication;
    private final String tokenPath;
    /**
     * Typed Object, so any value is stored as given, with no conversion or check.
     */
    private final Object tokenParams;

    private WSAuthVO(String dataEncryption, String tokenAuthentication, String checksumAuthentication, String tokenPath, Object tokenParams) {
        this.dataEncryption = dataEncryption;
        this.tokenAuthentication = tokenAuthentication;
        this.checksumAuthentication = checksumAuthentication;
        this.tokenPath = tokenPath;
        this.tokenParams = tokenParams;
    }

    /**
     * Passes its arguments through in the same order without validation, so null or values other
     * than "YES"/"NO" are kept as they are.
     */
    public static WSAuthVO getAuthVO(String dataEncryption, String tokenAuthentication, String checksumAuthentication, String tokenPath, Object tokenParams) {
        return new WSAuthVO(dataEncryption, tokenAuthentication, checksumAuthentication, tokenPath, tokenParams);
    }
}
