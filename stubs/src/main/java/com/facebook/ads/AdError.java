// Stand-in for the Facebook Audience Network SDK: loads no ads.
package com.facebook.ads;

/** An ad error. The stand-in only ever reports NO_FILL. */
public class AdError {
    public static final AdError NO_FILL = new AdError("No Fill");

    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
