// Stand-in for the factory of the user-agent component: builds it through c_2.access$000.
package com.google.firebase.m;

import com.google.firebase.components.Factory;

final class b_2 {

    static Factory<i_2> b() {
        return c_2::access$000;
    }
}
