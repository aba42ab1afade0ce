/*
 * An abstract order model whose getters supply the Alipay parameters, keys and fee that Pay reads,
 * plus a WeChat fee given as an int. It is Serializable so that it can be serialized.
 */
package com.up72.pay.bean;

import java.io.Serializable;

/**
 * 订单数据模型
 */
public abstract class BaseOrder implements Serializable {

	// ---------支付宝支付---------
	/** 商户网站唯一订单号 */
	public abstract String getOrderNo();

	/** 商品的标题/交易标题/订单标题/订单关键字等 */
	public abstract String getTitle();

	/** 商品的描述 */
	public abstract String getDescribe();

	/** 总金额 */
	public abstract double getAlipayTotalFee();

	/** 通知地址*/
	public abstract String getNotifyUrl();

	/**
	 * 私钥
	 */
	public abstract String getPrivateRSA();

	/**
	 * 签约合作者身份ID
	 */
	public abstract String getPartner();

	/**
	 * 签约卖家支付宝账号
	 */
	public abstract String getSeller();

	// ---------微信支付---------
	public abstract int getWXTotalFee();
	/**
	 * Returns null unless a subclass overrides it.
	 */
	public String getSpbillCreateIp(){
		return null;
	}


}
