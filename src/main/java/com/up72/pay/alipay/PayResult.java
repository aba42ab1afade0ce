/*
 * Pulls the resultStatus and result values out of a raw payment reply string when constructed; a
 * null string leaves both null.
 */
package com.up72.pay.alipay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付结果，解析 resultStatus={...};memo={...};result={...}
 */
public class PayResult {

	private String resultStatus;

	private String result;

	public PayResult(String rawResult) {
		resultStatus = getValue(rawResult, "resultStatus");
		result = getValue(rawResult, "result");
	}

	private static String getValue(String rawResult, String key) {
		if (rawResult == null) {
			return null;
		}
		// A value ends at the first } followed by ; or the end, so result={a}b} gives a}b; DOTALL
		// lets values span lines.
		Matcher matcher = Pattern.compile("(^|;)" + key + "=\\{(.*?)\\}(?=;|$)", Pattern.DOTALL).matcher(rawResult);
		return matcher.find() ? matcher.group(2) : null;
	}

	/** 9000 成功，8000 处理中，其他失败 */
	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
