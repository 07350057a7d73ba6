// Stand-in for the consent service's consent information: keeps the consent status in memory; no network.
package i.a.a.b;

import android.app.Activity;

public class c_2 {
    private boolean recorded;

    // The update needs no network here, so it always succeeds at once.
    public void b(Activity activity, d_2 request, b_2 onUpdated, a_2 onFailed) {
        onUpdated.a();
    }

    // A form is available until consent has been recorded.
    public boolean a() {
        return !recorded;
    }

    // 2 = consent required (form not shown yet), 3 = consent obtained.
    public int c() {
        return recorded ? 3 : 2;
    }

    void recordConsent() {
        recorded = true;
    }

    public interface b_2 {
        void a();
    }

    public interface a_2 {
        void a(e_2 formError);
    }
}
