// Stand-in for the GuoPan channel SDK (com.flamingo.sdk.access, a vendor jar that cannot be had here):
// the init result; 0 is success.
package com.flamingo.sdk.access;

public class GPSDKInitResult {
    public int mInitErrCode;
}
