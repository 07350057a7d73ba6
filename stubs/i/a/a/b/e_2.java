// Stand-in for the consent service's form error: the in-memory stand-in never produces one.
package i.a.a.b;

public class e_2 {
}
