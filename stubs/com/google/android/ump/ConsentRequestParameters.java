// Stand-in for the consent service's request: carries no settings; built with
// new ConsentRequestParameters.Builder().build().
package com.google.android.ump;

public class ConsentRequestParameters {

    public static class Builder {

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
