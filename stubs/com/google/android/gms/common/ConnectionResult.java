// Stand-in for Google Play services' ConnectionResult (not served by any registry): only used as a parameter type.
package com.google.android.gms.common;

public class ConnectionResult {
}
