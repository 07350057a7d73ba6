// Stand-in for the consent service's request: carries no settings; built with new d_2.a_2().a().
package i.a.a.b;

public class d_2 {

    public static class a_2 {

        public d_2 a() {
            return new d_2();
        }
    }
}
