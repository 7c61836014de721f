// Stand-in for the GuoPan channel SDK (com.flamingo.sdk.access, a vendor jar that cannot be had here):
// the login result; 0 is success.
package com.flamingo.sdk.access;

public class GPUserResult {
    public int mErrCode;
}
