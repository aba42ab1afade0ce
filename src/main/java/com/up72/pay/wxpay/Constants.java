/*
 * Static WeChat Pay settings: the app id, merchant id and API key.
 */
package com.up72.pay.wxpay;

public class Constants {
	public static String APP_ID = "";
	public static String MCH_ID = "YOUR_MCH_ID"; //商户号
	public static String API_KEY = "YOUR_API_KEY";//API密钥
}
