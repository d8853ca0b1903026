// Stand-in for the Google Mobile Ads SDK, which is not served here. It only has the members the
// app calls: an empty request made by its Builder.
package com.google.android.gms.ads;

/**
 * Ad request stand-in; it carries nothing.
 */
public class AdRequest {

    private AdRequest() {
    }

    /**
     * Builds an empty request.
     */
    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
