/*
 * Base for engines whose server replies with a JSON envelope holding rlt, code, msg and data.
 * onSuccess(Object) parses the raw reply and, when rlt is true, calls three hooks in a fixed
 * order: code with data as an object (abstract, so subclasses must implement it), code with data
 * as text, then msg. A false rlt or unparsable text goes to sendMessage instead. Network failure
 * adds a fixed prompt after the base handling, and parseCode maps server codes to Chinese prompts.
 */
package com.up72.net.example;

import android.content.Context;

import com.up72.net.BaseEngine;
import com.up72.net.IHttpClient;
import com.up72.thread.Up72Handler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 示例与服务器交互基础
 * 
 *
 */
public abstract class SHBaseEngine extends BaseEngine<String>{

	public SHBaseEngine(Context context, String url, IHttpClient.ClientType clientType,
			Up72Handler mHandler) {
		super(context, "", url, mHandler, clientType, false);
	}
	
	@Override
	protected void setParamters() {
	}
	
	@Override
	protected void onSuccess(Object object) {
		try {
			JSONObject obj = new JSONObject(object.toString());
			// optBoolean yields false when rlt is missing or not a boolean, so such a reply takes
			// the failure branch and sends its msg.
			boolean rlt = obj.optBoolean("rlt");
			if(rlt){
				String code = obj.optString("code");
				// optJSONObject yields null when data is missing or not an object, so
				// implementations must accept a null jsonObject.
				onSuccess(code,obj.optJSONObject("data"));//保留字段json
				// The String one gets an empty string when data is absent.
				onSuccess(code,obj.optString("data"));//保留字段String
				// The msg hook runs last, after both data hooks; a missing msg arrives as an empty
				// string.
				onSuccess(obj.optString("msg"));
			}else{
				sendMessage(obj.optString("msg"));
			}
		} catch (JSONException e) {
			// Reached when the reply text is not a valid JSON object, for example an HTML error
			// page.
			sendMessage("SHBaseEngine解析异常");
			e.printStackTrace();
		}
	}
	
	/**
	 * code msg
	 * @param msg
	 */
	protected void onSuccess(String msg) {
		
	}

	/**
	 * code msg -- json
	 * @param code
	 * @param jsonObject
	 */
	protected abstract void onSuccess(String code, JSONObject jsonObject);
	
	/**
	 * code msg --String
	 * @param code
	 * @param data
	 */
	protected void onSuccess(String code, String data){
		
	}
	
	@Override
	protected void onServerFailure(Throwable error) {
		// Base failure handling runs first, then the user sees the network prompt.
		super.onServerFailure(error);
		sendMessage("请检查您的网络");
	}
	
	/**
	 * 解析code码对应的提示信息
	 * 
	 * @param code
	 * @return
	 */
	protected String parseCode(String code) {
		// A null code throws NullPointerException here. Codes read with optString in onSuccess are
		// never null: a missing code arrives as "" and falls through to the last branch.
		if (code.equals("ls000")) {
			return "操作成功";
		} else if (code.equals("ls001")) {
			return "密码错误";
		} else if (code.equals("ls002")) {
			return "问题已被回答";
		} else if (code.equals("ls003")) {
			return "问题正在回答";
		} else if (code.equals("ls004")) {
			return "答案不存在";
		} else if (code.equals("ls005")) {
			return "此账号已超过有效期，无法登陆";
		}
		// 学生
		else if (code.equals("xs000")) {
			return "操作成功";
		} else if (code.equals("xs001")) {
			return "密码错误";
		} else if (code.equals("xs002")) {
			return "不能操作别人的问题";
		} else if (code.equals("xs003")) {
			return "已回答的问题不能放弃";
		} else if (code.equals("xs004")) {
			return "不能重复评论一道题";
		} else if (code.equals("xs005")) {
			return "老师今天太辛苦，已经休息了";
		} else if (code.equals("xs006")) {
			return "学生积分不够";
		} else if (code.equals("xs007")) {
			return "问题不存在";
		} else if (code.equals("xs008")) {
			return "问题正在作答，不能放弃";
		} else if (code.equals("xs009")) {
			return "已过免费提问时间";
		} else if (code.equals("xs010")) {
			return "免费提问次数已用完，明天再来吧";
		}
		// 公共
		else if (code.equals("gg000")) {
			return "操作成功";
		} else if (code.equals("gg001")) {
			return "用户名或密码错误";
		} else if (code.equals("gg002")) {
			return "手机号已注册";
		} else if (code.equals("gg003")) {
			return "手机号不存在";
		} else if (code.equals("gg004")) {
			return "验证码错误";
		} else if (code.equals("gg005")) {
			return "密码错误";
		} else if (code.equals("gg006")) {
			return "密码不能为空";
		} else if (code.equals("gg007")) {
			return "密码必须在6-18位之间";
		} else if (code.equals("gg008")) {
			return "用户不存在";
		} else if (code.equals("gg009")) {
			return "用户已冻结";
		} else if (code.equals("gg010")) {
			return "活动已删除";
		} else if (code.equals("gg011")) {
			return "活动已结束";
		} else if (code.equals("gg012")) {
			return "活动不能重复作答";
		} else if (code.equals("gg013")) {
			return "活动未开始";
		} else if (code.equals("gg014")) {
			return "反馈内容不能为空";
		} else if (code.equals("gg015")) {
			return "内容字数过长";
		} else if (code.equals("gg500")) {
			return "系统错误";
		} else {
			return "其它异常";
		}
	}
}
