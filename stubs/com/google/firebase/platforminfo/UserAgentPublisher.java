// Stand-in for the user-agent interface (firebase-common, see GlobalLibraryVersionRegistrar):
// getUserAgent() gives the "name/version" string of the libraries.
package com.google.firebase.platforminfo;

public interface UserAgentPublisher {
    String getUserAgent();
}
