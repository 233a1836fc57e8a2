package com.baidu.platformsdk;

/**
 * Stand-in for the order given to Baidu's pay call.
 */
public final class PayOrderInfo {

    public String cooperatorOrderSerial;
    public String productName;
    public long totalPriceCent;
    public int ratio;
    public String extInfo;

    public void setCooperatorOrderSerial(String serial) {
        cooperatorOrderSerial = serial;
    }

    public void setProductName(String name) {
        productName = name;
    }

    public void setTotalPriceCent(long cents) {
        totalPriceCent = cents;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setExtInfo(String info) {
        extInfo = info;
    }
}
