// Stand-in for the consent service's entry point: consent information kept with the app, and forms that load at once.
package i.a.a.b;

import android.content.Context;

public class f_2 {
    public static c_2 a(Context context) {
        return new c_2(context);
    }

    public static void b(Context context, b_2 loaded, a_2 failed) {
        loaded.a(new i.a.a.b.b_2());
    }

    public interface b_2 {
        void a(i.a.a.b.b_2 form);
    }

    public interface a_2 {
        void b(e_2 formError);
    }
}
