/*
 * Loads "<fileName>.properties" from the app assets once, in the constructor, and serves single
 * keys from it. The stream is always closed before the constructor returns.
 */
package com.xf.bridge.parser;

import com.xf.bridge.tool.ActivityTool;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** 解析pro文件解析器 */
public class DomProParser {
	private Properties pro;
	private String fileName;
	private InputStream fis;
	public DomProParser(String fileName){
		this.fileName = fileName;
		try {
			fis = ActivityTool.getAssetManager().open(fileName + ".properties");
			pro = new Properties();
			// If open fails, pro stays null; if load fails, pro may hold only part of the file.
			pro.load(fis);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * Returns null when the file could not be opened or the key is absent.
	 */
	public String getArg(String argName){
		if(pro != null){
			return pro.getProperty(argName);
		}
		return null;
	}
}
