/*
 * Stand-in for Google Play services' ConnectionResult (stubs/: no registry serves Play services):
 * why a sign-in failed.
 */
package com.google.android.gms.common.api;

public final class ConnectionResult {
    /** No Google account on the device to sign in with. */
    public static final int SIGN_IN_REQUIRED = 4;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
