/*
 * Holds one payment's order and game-role data as strings, including the amount, which stays a
 * string here. The static copy method fills one bean's fields from another's. PublicUtils and
 * WebActionHelper hand a bean to the pay URL builder and the pay dialog, and the dialog also gets
 * the platform order number read from the bean.
 */
package com.dalterio.sdk.core.model.bean;

/**
 * 支付信息实体
 */
public class PayInfoBean {
	private String money; // 支付金额
	private String order_no; // cp订单号
	private String order_no_m;// 平台统一订单号
	private String order_name; // 商品名称
	private String order_ext; // 扩展参数
	private String order_ext_m;
	private String role_id; // 角色Id
	private String role_name; // 角色名称
	private String role_level; // 角色等级
	private String server_id; // 服务器ID
	private String server_name; // 服务器名称

	/**
	 * The first argument is the target and the second is the source. All eleven fields are copied,
	 * overwriting each target value even when the source value is null. Both beans must be
	 * non-null, or the first line throws NullPointerException. Strings are immutable, so a later
	 * setter call on one bean never changes the other.
	 */
	public static void copyToAFromB(PayInfoBean aBean, PayInfoBean bBean) {
		aBean.setMoney(bBean.getMoney());
		aBean.setOrder_no(bBean.getOrder_no());
		aBean.setOrder_ext_m(bBean.getOrder_ext_m());
		aBean.setOrder_name(bBean.getOrder_name());
		aBean.setOrder_ext(bBean.getOrder_ext());
		aBean.setOrder_no_m(bBean.getOrder_no_m());
		aBean.setRole_id(bBean.getRole_id());
		aBean.setRole_level(bBean.getRole_level());
		aBean.setRole_name(bBean.getRole_name());
		aBean.setServer_id(bBean.getServer_id());
		aBean.setServer_name(bBean.getServer_name());
	}

	public String getMoney() {
		return money;
	}

	public String getOrder_ext() {
		return order_ext;
	}

	public String getOrder_ext_m() {
		return order_ext_m;
	}

	public String getOrder_name() {
		return order_name;
	}

	public String getOrder_no() {
		return order_no;
	}

	public String getOrder_no_m() {
		return order_no_m;
	}

	public String getRole_id() {
		return role_id;
	}

	public String getRole_level() {
		return role_level;
	}

	public String getRole_name() {
		return role_name;
	}

	public String getServer_id() {
		return server_id;
	}

	public String getServer_name() {
		return server_name;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setOrder_ext(String order_ext) {
		this.order_ext = order_ext;
	}

	public void setOrder_ext_m(String order_ext_m) {
		this.order_ext_m = order_ext_m;
	}

	public void setOrder_name(String order_name) {
		this.order_name = order_name;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public void setOrder_no_m(String order_no_m) {
		this.order_no_m = order_no_m;
	}

	public void setRole_id(String role_id) {
		this.role_id = role_id;
	}

	public void setRole_level(String role_level) {
		this.role_level = role_level;
	}

	public void setRole_name(String role_name) {
		this.role_name = role_name;
	}

	public void setServer_id(String server_id) {
		this.server_id = server_id;
	}

	public void setServer_name(String server_name) {
		this.server_name = server_name;
	}

	@Override
	public String toString() {
		// Lists all eleven fields in declaration order, and a null field prints as "null".
		return "PayInfoBean [money=" + money + ", order_no=" + order_no + ", order_no_m=" + order_no_m + ", order_name=" + order_name + ", order_ext="
				+ order_ext + ", order_ext_m=" + order_ext_m + ", role_id=" + role_id + ", role_name=" + role_name + ", role_level=" + role_level + ", server_id="
				+ server_id + ", server_name=" + server_name + "]";
	}

}
