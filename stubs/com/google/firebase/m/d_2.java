// Stand-in for the global library version registry: one per process; its set may be added to at any time.
package com.google.firebase.m;

import java.util.LinkedHashSet;
import java.util.Set;

public final class d_2 {
    private static final d_2 INSTANCE = new d_2();

    private final Set<f_2> versions = new LinkedHashSet<>();

    private d_2() {
    }

    public static d_2 a() {
        return INSTANCE;
    }

    public Set<f_2> b() {
        return versions;
    }
}
