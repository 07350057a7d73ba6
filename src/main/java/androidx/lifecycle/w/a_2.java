/*
 * Declares a single public compile-time int constant named a.
 */
package androidx.lifecycle.w;

public final class a_2 {
  public static final int a = 2131231138;
}
