/*
 * Builds a signed Alipay order string from a BaseOrder and runs the payment on a background
 * thread. The order fields are gathered by getNewOrderInfo through putParam, which appends each
 * pair to the shared orderParam field. The string is then signed with the order's private key, and
 * the signature and sign type are appended. PayTask.pay blocks on a new thread, and its result
 * status picks which IPayCallback method runs on that thread.
 */
package com.up72.pay.alipay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.up72.pay.bean.BaseOrder;

import java.net.URLEncoder;

/**
 * 支付宝支付业务
 */
public class Pay {
	/**
	 * Single shared instance, created eagerly and reached only through getInstance, since the
	 * constructor is private.
	 */
	private static Pay pay = new Pay();
	/**
	 * Holds the order string while it is being built, so each build resets it before appending.
	 */
	private String orderParam = null;
	private static final String TAG = "Pay";
	private Pay() {
	}

	public static Pay getInstance() {
		return pay;
	}

	/**
	 * The context must be an Activity, because the worker thread casts it before creating PayTask.
	 * A null callback is allowed, and in that case no result is reported.
	 */
	public void start(final Context context, BaseOrder order,
			final IPayCallback callback) {
		try {
			String orderInfo = getNewOrderInfo(order);
			String sign = SignUtils.sign(orderInfo, order.getPrivateRSA());
			sign = URLEncoder.encode(sign, "UTF-8");
			// For example, a built order string gets `&sign="<encoded>"&sign_type="RSA"` added to
			// its end, after the signature has been URL-encoded as UTF-8.
			orderInfo += "&sign=\"" + sign + "\"&" + getSignType();
			// The anonymous thread can capture only a final local, so the finished string is
			// copied here. This copy hides the field of the same name.
			final String orderParam = orderInfo;
			new Thread() {
				public void run() {
					PayTask alipay = new PayTask(((Activity) context));
					String result = alipay.pay(orderParam);
					Log.i(TAG, "result = " + result);
					PayResult payResult = new PayResult(result);

					String resultInfo = payResult.getResult();

					String resultStatus = payResult.getResultStatus();

					// A status of "9000" means success and "8000" asks the caller to confirm. Any
					// other status, including null, passes the result text to onFailure.
					if (TextUtils.equals(resultStatus, "9000")) {
						if (callback != null)
							callback.onSuccess();
					} else {
						if (TextUtils.equals(resultStatus, "8000")) {
							if (callback != null)
								callback.onConfirm();
						} else {
							if (callback != null)
								callback.onFailure(resultInfo);
						}
					}
				};
			}.start();
		} catch (Exception e) {
			// This catch covers only the building, signing and starting of the thread, and reports
			// failure with a fixed message.
			e.printStackTrace();
			if (callback != null)
				callback.onFailure("调用远程服务失败");
		}
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	private String getNewOrderInfo(BaseOrder order) {
		// Clearing the field first keeps a previous order's pairs out of this one.
		orderParam = null;
		// 合作者身份ID
		putParam("partner", order.getPartner());

		// 商户网站唯一订单号
		putParam("out_trade_no", order.getOrderNo());
		// 商品名称
		putParam("subject", order.getTitle());
		// 商品详情
		putParam("body", order.getDescribe());
		// 商品金额
		putParam("total_fee", String.valueOf(order.getAlipayTotalFee()));
		// 服务器异步通知页面路径
		if (order.getNotifyUrl() != null)
			putParam("notify_url", URLEncoder.encode(order.getNotifyUrl()));

		// 服务接口名称， 固定值
		putParam("service", "mobile.securitypay.pay");

		// 参数编码， 固定值
		putParam("_input_charset", "UTF-8");

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径，可空
		putParam("return_url", URLEncoder.encode("http://m.alipay.com"));

		// 支付类型， 固定值
		putParam("payment_type", "1");
		// 卖家支付宝账号
		putParam("seller_id", order.getSeller());
		return orderParam;
	}

	/**
	 * Each value is wrapped in double quotes, and pairs after the first are joined with "&". For
	 * example, partner P followed by out_trade_no 1 gives `partner="P"&out_trade_no="1"`.
	 */
	private void putParam(String key, String value) {
		if (orderParam == null)
			orderParam = key + "=\"" + value + "\"";
		else
			orderParam += "&" + key + "=\"" + value + "\"";
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}
	public interface IPayCallback {
		void onSuccess();
		void onConfirm();
		void onFailure(String errorMsg);
	}
}
