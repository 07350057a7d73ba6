package com.google.firebase.m;

import com.google.firebase.components.q;

import java.util.Iterator;
import java.util.Set;

public class c_2 implements i_2 {
  private final String a;
  private final d_2 b;

  c_2(Set<f_2> set, d_2 b) {
    // Built once here from the first set; only the second set is read again on each call to a().
    this.a = d(set);
    this.b = b;
  }

  @Override
  public String a() {
    // An empty second set returns the cached string alone, so no trailing space is added.
    if (b.b().isEmpty()) {
      return a;
    }
    return a + ' ' + d(b.b());
  }

  public static com.google.firebase.components.d_2<i_2> b() {
    return com.google.firebase.components.d_2.a(i_2.class)
        .b(q.i(f_2.class))
        .e(b_2.b())
        .c();
  }

  static i_2 access$000(com.google.firebase.components.e_2 container) {
    return new c_2(container.b(f_2.class), d_2.a());
  }

  /**
   * Joins entries as "b/c" pairs separated by single spaces, with no trailing space, in the set's
   * iteration order; an empty set gives an empty string.
   */
  private static String d(Set<f_2> set) {
    StringBuilder sb = new StringBuilder();
    for (Iterator<f_2> iterator = set.iterator(); iterator.hasNext(); ) {
      f_2 entry = iterator.next();
      sb.append(entry.b()).append('/').append(entry.c());
      if (iterator.hasNext()) {
        sb.append(' ');
      }
    }
    return sb.toString();
  }
}
