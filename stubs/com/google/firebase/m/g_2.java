// Stand-in for the factory of a library version read from the Context: builds it through h_2.access$000.
package com.google.firebase.m;

import android.content.Context;

import com.google.firebase.components.Factory;

final class g_2 {

    static Factory<f_2> b(String name, h_2.a_2<Context> extractor) {
        return container -> h_2.access$000(name, extractor, container);
    }
}
