// Stand-in for the GuoPan channel SDK (com.flamingo.sdk.access, a vendor jar that cannot be had here):
// the pay result; 0 is paid.
package com.flamingo.sdk.access;

public class GPPayResult {
    public int mErrCode;
}
