// Stand-in for the consent service's consent information: keeps the consent status in the app's SharedPreferences, as the service keeps it between launches; no network.
package i.a.a.b;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class c_2 {
    private final SharedPreferences store;

    c_2(Context context) {
        store = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    // The update needs no network here, so it always succeeds at once.
    public void b(Activity activity, d_2 request, b_2 onUpdated, a_2 onFailed) {
        onUpdated.a();
    }

    // A form is available until consent has been recorded.
    public boolean a() {
        return !store.getBoolean("recorded", false);
    }

    // 2 = consent required (form not shown yet), 3 = consent obtained.
    public int c() {
        return a() ? 2 : 3;
    }

    void recordConsent() {
        store.edit().putBoolean("recorded", true).apply();
    }

    public interface b_2 {
        void a();
    }

    public interface a_2 {
        void a(e_2 formError);
    }
}
