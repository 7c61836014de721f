// Stand-in for the YayaRTV voice service SDK's text-message notification (a TLV protocol message); nothing reads its members.
package com.prinodor.sdk.tlv.protocol.message;

public class TextMessageNotify {
}
