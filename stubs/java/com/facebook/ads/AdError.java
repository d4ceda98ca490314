// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not to be had here.
package com.facebook.ads;

/**
 * Holds only a message, while the SDK's AdError also carries an error code.
 */
public class AdError {

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
