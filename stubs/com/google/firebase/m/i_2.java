// Stand-in for the user-agent interface: a() gives the "name/version" string of the libraries.
package com.google.firebase.m;

public interface i_2 {
    String a();
}
