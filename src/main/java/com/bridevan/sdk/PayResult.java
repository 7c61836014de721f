/*
 * Describes a finished payment that reaches the IFDSDKListener through FDSDK.onPayResult. Every
 * field starts null and is filled only through the setters.
 */
package com.bridevan.sdk;

/**
 * A finished payment: the product and the game's extension from the request.
 */
public class PayResult {

    /**
     * Spelled productID here, whereas PayParams uses productId.
     */
    private String productID;
    private String productName;
    private String extension;

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
