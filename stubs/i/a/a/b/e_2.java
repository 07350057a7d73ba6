// Stand-in for the consent service's form error: this stand-in never produces one.
package i.a.a.b;

public class e_2 {
}
