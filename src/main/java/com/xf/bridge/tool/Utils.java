/*
 * Byte helpers: read a stream fully into an array, estimate whether bytes are UTF-8, and
 * hex-encode an MD5 digest.
 */
package com.xf.bridge.tool;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {
	/** 内存流转字节数组 */
	public static byte[] InputStreamToByte(InputStream stream) throws IOException {
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		int ch;
		// Reads one byte per call until end of stream; the input stream is not closed here.
		while ((ch = stream.read()) != -1) {
			bytestream.write(ch);
		}
		byte bytes[] = bytestream.toByteArray();
		bytestream.close();
		return bytes;
	}


	// 判断字节数组是否为UTF编码
	public static boolean isUTF8(byte[] data) {
		int count = 0;// 多字节字符所占字节数
		int ascii = 0;// 单字节字符数
		int len = data.length;
		for (int i = 0; i < len; i++) {
			// Equal only for 0..127, since a negative byte changes when its sign bit is masked
			// off.
			if ((data[i] & 0x7F) == data[i]) { // 第一个字节为0—127则为英文字符
				ascii++;
			} else if ((byte) 0xC0 <= data[i] && data[i] <= (byte) 0xDF && i + 1 < len) {// utf
																			// 一般两个字节
				if ((byte) 0x80 <= data[i + 1] && data[i + 1] <= (byte) 0xBF) {// 第二个字节
					i++;
					count = count + 2;
				}
			} else if ((byte) 0xE0 <= data[i] && data[i] <= (byte) 0xEF && i + 2 < len) {// 三个字节
				if ((byte) 0x80 <= data[i + 1] && data[i + 1] <= (byte) 0xBF
						&& (byte) 0x80 <= data[i + 2] && data[i + 2] <= (byte) 0xBF) {
					i = i + 2;
					count = count + 3;
				}
			}
		}
		// An empty array counts as all ASCII, so it returns true.
		if (ascii == len)
			return true;
		// Share of non-ASCII bytes that formed valid sequences: 10 bytes, 4 ASCII and two 3-byte
		// sequences give 6*100/6 = 100, so true.
		int ratio = (count * 100 / (len - ascii));
		if (ratio > 98)
			return true;
		if (ratio > 95 && count > 30)
			return true;
		return false;

	}

	/**
	 * 计算字符串的MD5值
	 *
	 * @param s
	 *            字符串
	 * @return 返回字符串的32位小写MD5值
	 */
	public static String md5(String s) {
		if (TextUtils.isEmpty(s))
			return "";

		String res = "";
		try {
			// getBytes uses the platform default charset, so the digest depends on it.
			byte[] bytes = s.getBytes();
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(bytes);
			bytes = messageDigest.digest();
			for (byte byt : bytes) {
				// Each byte becomes two lower-case hex digits: 10 gives "a", padded to "0a", for
				// 32 characters in all.
				String temp = Integer.toHexString(byt & 0xff);
				if (temp.length() == 1) {
					temp = "0" + temp;
				}
				res += temp;
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return res;
	}
}
