/*
 * Holds one order's values. All are fixed at construction except extInfo, and VivoSign reads them
 * through the getters to build and sign the pay info.
 */
package com.support.module.vivo.bean;

/**
 * One order for the vivo service. VivoSign signs its fields with the app key.
 */
public class OrderBean {
    private final String appId;
    /**
     * Used only for the signature; VivoSign does not put it into the parameters it passes on.
     */
    private final String appKey;
    private final String cpOrderNumber;
    private final String orderTitle;
    private final String notifyUrl;
    /**
     * Kept as text and signed exactly as given; no number formatting happens here.
     */
    private final String orderAmount;
    private final String productName;
    private final String productDesc;
    private final RoleInfoBean roleInfoBean;
    /**
     * Starts as "" rather than null, so unless setExtInfo is called, VivoSign sees an empty value
     * and leaves extInfo out of the signature.
     */
    private String extInfo = "";

    public OrderBean(String appId, String appKey, String cpOrderNumber, String orderTitle, String notifyUrl,
                     String orderAmount, String productName, String productDesc, RoleInfoBean roleInfoBean) {
        this.appId = appId;
        this.appKey = appKey;
        this.cpOrderNumber = cpOrderNumber;
        this.orderTitle = orderTitle;
        this.notifyUrl = notifyUrl;
        this.orderAmount = orderAmount;
        this.productName = productName;
        this.productDesc = productDesc;
        this.roleInfoBean = roleInfoBean;
    }

    /**
     * Call this before VivoSign.createPayInfo for the value to be signed; null has the same effect
     * as empty there.
     */
    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getExtInfo() {
        return extInfo;
    }
}
