// Stand-in for a component dependency: the interface needed, and whether the whole set of it is wanted.
package com.google.firebase.components;

public final class q {
    private final Class<?> anInterface;
    private final boolean set;

    private q(Class<?> anInterface, boolean set) {
        this.anInterface = anInterface;
        this.set = set;
    }

    // Needs every instance of anInterface (read through e_2.b); there may be none.
    public static q i(Class<?> anInterface) {
        return new q(anInterface, true);
    }

    // Needs exactly one instance of anInterface (read through e_2.a).
    public static q h(Class<?> anInterface) {
        return new q(anInterface, false);
    }

    public Class<?> getInterface() {
        return anInterface;
    }

    public boolean isSet() {
        return set;
    }
}
