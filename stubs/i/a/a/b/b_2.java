// Stand-in for the consent service's consent form: showing it records consent with the app; draws nothing.
package i.a.a.b;

import android.app.Activity;

public class b_2 {

    public void a(Activity activity, a_2 dismissed) {
        f_2.a(activity).recordConsent();
        dismissed.a(null);
    }

    public interface a_2 {
        void a(e_2 formError);
    }
}
