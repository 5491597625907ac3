/*
 * Stand-in for Google Play services' PendingResult (stubs/: no registry serves Play services):
 * a result that its callback receives on the main looper.
 */
package com.google.android.gms.common.api;

public final class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<R> callback) {
        GoogleApiClient.MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
