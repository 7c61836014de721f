/*
 * Holds one account's names, password, platform and visitor flag as plain fields.
 * PublicUtils.addAccount passes it to AccountStore.
 */
package com.dalterio.sdk.core.model.bean;

public class UserInfoBean {

	String vname;

	String uname;

	String pwd;

	String platform;

	/**
	 * Defaults to false until setVisitor is called.
	 */
	boolean isVisitor;

	public String getPlatform() {
		return platform;
	}

	public String getPwd() {
		return pwd;
	}

	public String getUname() {
		return uname;
	}

	public String getVname() {
		return vname;
	}

	public boolean isVisitor() {
		return isVisitor;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public void setVisitor(boolean isVisitor) {
		this.isVisitor = isVisitor;
	}

	public void setVname(String vname) {
		this.vname = vname;
	}

	@Override
	public String toString() {
		return "UserInfoBean [vname=" + vname + ", uname=" + uname + ", pwd=" + pwd + ", platform=" + platform + ", isVisitor=" + isVisitor + "]";
	}
}
