/*
 * Produces a device identifier and keeps it in small encrypted files in a hidden folder on
 * external storage. getDeviceId reads the file named after the manufacturer. When that read gives
 * nothing, it hashes the IMEI, MAC address and a salt with MD5, then saves the result. Writes and
 * reads go through WebActionHelper's encrypt and decrypt with the same key field, so both
 * directions must use the same key. The MAC and IMEI values use the same file mechanism under
 * suffixed names.
 */
package com.dalterio.sdk.core.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.dalterio.sdkbase.utils.CommonUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class DeviceIdStore {

	private final String encryptKey = "YOUR_ENCRYPT_KEY"; // 保存存储码的加密盐

	private final String folderName = ".uts"; // 储存码保持文件夹名

	private final String saltKey = "YOUR_SALT"; // 生成存储码所用盐

	private Context context;

	public DeviceIdStore(Context ctx) {
		context = ctx;
	}

	/**
	 * Returns a File under the app folder and creates it empty if it is missing. An empty name or
	 * any exception gives new File(""), which has no file name of its own.
	 */
	private File getFile(String fileName) {

		File file;
		if (!TextUtils.isEmpty(fileName)) {
			try {
				String filePath = getAppDirPath() + fileName;
				file = new File(filePath);
				if (!file.exists()) {
					file.createNewFile();
				}
			} catch (Exception e) {
				e.printStackTrace();
				file = new File("");
			}
		} else {
			file = new File("");
		}
		return file;
	}

	/**
	 * Falls back to "Device" when the manufacturer is empty, so file names are never blank. For
	 * example, a null manufacturer gives the id file "Device" and the MAC file "Device_Mac".
	 */
	private String getManufacturerOrDefault() {
		String manufacturer = CommonUtil.getManufacturer();
		if (TextUtils.isEmpty(manufacturer)) {
			manufacturer = "Device";
		}
		return manufacturer;
	}

	private String getMacFileName() {
		return getManufacturerOrDefault() + "_Mac";
	}

	private String getImeiFileName() {
		return getManufacturerOrDefault() + "_Imei";
	}

	/*
	 * 获取外部存储根目录
	 */
	private String getStorageRoot() {
		// Builds the external storage root path. The mkdirs result is not checked, so this only
		// attempts to create the directory.
		File projectDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator);
		try {
			if (!projectDir.exists() || projectDir.isDirectory()) {
				projectDir.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return projectDir.getAbsolutePath();
	}

	/*
	 * 获取APP文件保存目录
	 */
	private String getAppDirPath() {
		File projectDir = new File(getStorageRoot() + File.separator + folderName);
		if (!projectDir.exists()) {
			projectDir.mkdir();
		}
		// Recomputes the root and ends the path with a separator so a file name can be appended
		// directly, for example root + "/.uts/" + "Device". The leading dot in folderName marks
		// the folder as hidden on Unix-style listings.
		return getStorageRoot() + File.separator + folderName + File.separator;
	}

	/**
	 * 	获取设备标识，如果之前未生成，则生成并保存
	 */
	public String getDeviceId() {

		// A stored id takes priority. Only an empty or unreadable file leads to a new id, so the
		// id stays the same while the file survives.
		String deviceId = readManufacturerId();
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = generateDeviceId();
			saveManufacturerId(deviceId);
		}
		return deviceId;
	}

	/**
	 *  生成设备标识
	 */
	public String generateDeviceId() {
		// Joins IMEI, MAC and salt with no separator before hashing, so the id changes if either
		// value read from the device changes.
		return CommonUtil.Md5(CommonUtil.getPhoneIMEI(context) + CommonUtil.getMacAddress(context) + saltKey);
	}

	/**
	 * 保存当前设备标识
	 */
	public void saveManufacturerId(String manufacturerId) {

		// The id file uses the bare manufacturer name, without the _Mac or _Imei suffix.
		writeToFile(getManufacturerOrDefault(), manufacturerId);
	}

	public void writeToFile(String fileName, String data) {
		// Does nothing at all when external storage is not mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				File file = getFile(fileName);
				// The false argument overwrites any earlier content instead of appending to it.
				FileWriter fw = new FileWriter(file.getAbsolutePath(), false);
				try {
					fw.write(new WebActionHelper(context).encrypt(data, encryptKey));
				} finally {
					fw.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 保存Mac标识
	 */
	public void saveMacId(String mac) {
		writeToFile(getMacFileName(), mac);
	}

	/**
	 * 读取之前保存的标识
	 */
	public String readManufacturerId() {
		return readFromFile(getManufacturerOrDefault());
	}

	/**
	 * 保存IMEI标识
	 */
	public void saveImeiId(String imeiId) {
		writeToFile(getImeiFileName(), imeiId);
	}

	public String readMacId() {
		return readFromFile(getMacFileName());
	}

	public String readFromFile(String fileName) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			BufferedReader reader = null;
			File file = getFile(fileName);
			String content = "";
			try {
				reader = new BufferedReader(new FileReader(file));
				String tempString = null;
				int line = 1;
				// Joins every line with no separator between them.
				while ((tempString = reader.readLine()) != null) {
					content += tempString;
					line++;
				}
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (Exception e) {
					}
				}
			}
			// An empty or missing file yields null, which getDeviceId treats as no stored id.
			// Otherwise the content is decrypted with the same key used in writeToFile.
			return content.equals("") ? null : new WebActionHelper(context).decrypt(content, encryptKey);
		} else {
			return null;
		}
	}

	public String readImeiId() {
		return readFromFile(getImeiFileName());
	}

}
