// Stand-in for the consent service's form error: this stand-in never produces one.
package com.google.android.ump;

public class FormError {
}
