/*
 * Recharge order that the payment library reads through the BaseOrder overrides. The order number
 * and amount come in through the setters. The title, the description and both fee values are
 * derived from the amount.
 */
package com.up72.sunwow.bean;

import com.up72.pay.bean.BaseOrder;

/**
 * 充值订单（下单接口返回），商户信息为应用的占位值
 */
public class OrderEntity extends BaseOrder {

    private static final long serialVersionUID = 1L;

    /** 签约合作者身份ID */
    public static final String PARTNER = "YOUR_PARTNER_ID";
    /** 签约卖家支付宝账号 */
    public static final String SELLER = "YOUR_SELLER_ID";
    /** 商户私钥 */
    public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";

    private String orderNo;
    private String money;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    @Override
    public String getOrderNo() {
        return orderNo;
    }

    @Override
    public String getTitle() {
        // For example, money "50" gives "充值50元", and getDescribe returns the same text.
        return "充值" + money + "元";
    }

    @Override
    public String getDescribe() {
        return getTitle();
    }

    /**
     * Precondition: money holds a numeric string. null throws NullPointerException, and text such
     * as "abc" throws NumberFormatException.
     */
    @Override
    public double getAlipayTotalFee() {
        return Double.parseDouble(money);
    }

    @Override
    public String getNotifyUrl() {
        return null;
    }

    @Override
    public String getPrivateRSA() {
        return RSA_PRIVATE;
    }

    @Override
    public String getPartner() {
        return PARTNER;
    }

    @Override
    public String getSeller() {
        return SELLER;
    }

    /**
     * Converts yuan to fen with rounding, so "50" gives 5000. Rounding keeps a value like 19.99,
     * whose double product can land just below 1999, from losing a fen.
     */
    @Override
    public int getWXTotalFee() {
        return (int) Math.round(getAlipayTotalFee() * 100);
    }
}
