// Stand-in for the GuoPan channel SDK (com.flamingo.sdk.access, a vendor jar that cannot be had here):
// the exit dialog result; 1 is exit confirmed.
package com.flamingo.sdk.access;

public class GPExitResult {
    public int mResultCode;
}
