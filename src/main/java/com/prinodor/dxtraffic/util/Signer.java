/*
 * Returns the MD5 digest of data's UTF-8 bytes as 32 hex digits, in lower or upper case. b & 0xFF
 * yields 0 to 255, so each byte becomes exactly two digits, such as -1 giving ff. Any failure is
 * logged and returns an empty string.
 */
package com.prinodor.dxtraffic.util;

import java.security.MessageDigest;

/**
 * 签名：MD5十六进制串，代理端用同样的输入重新计算来校验
 */
public class Signer {

	public static String sign(String data, boolean lowerCase) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"))) {
				sb.append(String.format(lowerCase ? "%02x" : "%02X", b & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			Logger.error("签名失败-" + e);
			return "";
		}
	}
}
