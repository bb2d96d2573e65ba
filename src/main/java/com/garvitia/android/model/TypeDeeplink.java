/*
 * Deeplink kinds: payment, or none when no type applies.
 */
package com.garvitia.android.model;

public enum TypeDeeplink {
    none,
    payment
}
