// Stand-in for the way a component makes its instance: given the container, returns the instance.
package com.google.firebase.components;

public interface Factory<T> {
    T create(e_2 container);
}
