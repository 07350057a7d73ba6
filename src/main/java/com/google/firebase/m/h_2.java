package com.google.firebase.m;

import android.content.Context;

import com.google.firebase.components.q;

public class h_2 {

  public static com.google.firebase.components.d_2<?> a(String s, String s1) {
    return com.google.firebase.components.d_2.g(f_2.a(s, s1), f_2.class);
  }

  /**
   * The string is computed per container from the Context it supplies, so this registration
   * depends on a Context component being present.
   */
  public static com.google.firebase.components.d_2<?> b(String s, a_2<Context> extractor) {
    return com.google.firebase.components.d_2.h(f_2.class)
        .b(q.h(Context.class))
        .e(g_2.b(s, extractor))
        .c();
  }

  static f_2 access$000(String s, a_2 extractor, com.google.firebase.components.e_2 container) {
    return f_2.a(s, extractor.a(container.a(Context.class)));
  }

  public interface a_2<T> {
    String a(T t);
  }
}
