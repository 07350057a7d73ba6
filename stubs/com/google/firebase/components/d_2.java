// Stand-in for a component: the interface it provides, the dependencies it reads from the container,
// and the factory that makes it.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class d_2<T> {
    private final Class<T> anInterface;
    private final List<q> dependencies;
    private final Factory<T> factory;

    private d_2(Class<T> anInterface, List<q> dependencies, Factory<T> factory) {
        this.anInterface = anInterface;
        this.dependencies = dependencies;
        this.factory = factory;
    }

    public static <T> Builder<T> a(Class<T> anInterface) {
        return new Builder<>(anInterface);
    }

    // Built like a(): whether an instance is read alone or as one of a set is up to the reader
    // (e_2.a or e_2.b).
    public static <T> Builder<T> h(Class<T> anInterface) {
        return new Builder<>(anInterface);
    }

    // A component without dependencies whose factory returns value.
    public static <T> d_2<T> g(T value, Class<T> anInterface) {
        return new d_2<>(anInterface, Collections.emptyList(), container -> value);
    }

    public Class<T> getInterface() {
        return anInterface;
    }

    public List<q> getDependencies() {
        return dependencies;
    }

    public Factory<T> getFactory() {
        return factory;
    }

    public static final class Builder<T> {
        private final Class<T> anInterface;
        private final List<q> dependencies = new ArrayList<>();
        private Factory<T> factory;

        private Builder(Class<T> anInterface) {
            this.anInterface = anInterface;
        }

        public Builder<T> b(q dependency) {
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> e(Factory<T> factory) {
            this.factory = factory;
            return this;
        }

        public d_2<T> c() {
            return new d_2<>(anInterface, Collections.unmodifiableList(new ArrayList<>(dependencies)),
                    factory);
        }
    }
}
