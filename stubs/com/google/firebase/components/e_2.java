// Stand-in for the component container: hands a factory the instances it depends on. Whoever runs the
// components implements it.
package com.google.firebase.components;

import java.util.Set;

public interface e_2 {
    // The one instance provided for anInterface.
    <T> T a(Class<T> anInterface);

    // Every instance provided for anInterface.
    <T> Set<T> b(Class<T> anInterface);
}
