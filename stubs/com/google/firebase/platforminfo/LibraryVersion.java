// Stand-in for a library version entry (firebase-common, see GlobalLibraryVersionRegistrar): a library
// name and its version.
package com.google.firebase.platforminfo;

public final class LibraryVersion {
    private final String name;
    private final String version;

    private LibraryVersion(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static LibraryVersion create(String name, String version) {
        return new LibraryVersion(name, version);
    }

    public String getLibraryName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
