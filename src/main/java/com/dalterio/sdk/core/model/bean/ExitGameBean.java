/*
 * Holds the display data for one recommended game: a name, a category, an icon address and a
 * download address. All four are plain strings with no checks, filled through the four-argument
 * constructor or the setters.
 */
package com.dalterio.sdk.core.model.bean;

/**
 * 推荐游戏实体
 */
public class ExitGameBean {
	private String appName;
	private String categoryName;
	private String iconUrl;
	private String downloadUrl;
	/**
	 * Leaves every field null until the setters run.
	 */
	public ExitGameBean() {
	}
	public ExitGameBean(String appName, String categoryName, String iconUrl,
			String downloadUrl) {
		this.appName = appName;
		this.categoryName = categoryName;
		this.iconUrl = iconUrl;
		this.downloadUrl = downloadUrl;
	}
	public String getAppName() {
		return appName;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	@Override
	public String toString() {
		// Prints every field, and a null field shows as the text "null".
		return "GameBean [appName=" + appName + ", categoryName="
				+ categoryName + ", iconUrl=" + iconUrl + ", downloadUrl="
				+ downloadUrl + "]";
	}
	
}
