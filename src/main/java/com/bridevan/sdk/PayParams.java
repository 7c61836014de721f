/*
 * Carries one purchase from the game to FDPay. The game fills it through the setters, and
 * FDPay.order posts the product, role, server and extension fields plus a money figure of buyNum
 * times price to the order server. When an order id comes back, orderAndPay stores it here on the
 * main thread just before handing this same object to the channel's pay plug-in.
 */
package com.bridevan.sdk;

/**
 * One payment: price in fen, the FD order id (set by FDPay.orderAndPay) and the game's extension.
 */
public class PayParams {

    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Unit price in fen. FDPay multiplies it by buyNum, so a price of 600 with buyNum 2 is sent as
     * money=1200.
     */
    private int price;
    private int ratio;
    private int buyNum;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    /**
     * Sent URL-encoded to the order server, and a null extension is sent as an empty value.
     */
    private String extension;
    /**
     * Null until orderAndPay receives an order id, which it sets just before calling the pay
     * plug-in.
     */
    private String orderID;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
