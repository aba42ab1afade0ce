/*
 * Sends one of several account, homework and guide requests whose response is handled as a string,
 * with the operation chosen by the Method given to the constructor. The constructor maps that
 * Method to a URL. The caller then calls the matching set...Params method to add headers and form
 * fields. When the request finishes, onSuccess and onFailure switch on the same stored Method to
 * post a result key to the handler, sometimes with a payload or error text. Most setters read the
 * session id from SWApplication.USER_INFO, so that object must be populated before they are
 * called.
 */
package com.up72.sunwow.net;

import android.content.Context;

import com.up72.net.parse.NetResult;
import com.up72.sunwow.Constants;
import com.up72.sunwow.EncryptUtil;
import com.up72.sunwow.SWApplication;
import com.up72.thread.Up72Handler;
import com.up72.utils.StringUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回值为字符串的引擎
 */
public class StringEngine extends SWBaseEngine<String> {

    /**
     * Set once in the constructor. It decides both the URL and which handler messages the
     * callbacks post.
     */
    private Method method;

    public StringEngine(Context mContext, Up72Handler mHandler, Method method) {
        // A null URL goes to the superclass because the switch below supplies it. Method values
        // with no case here, such as GainCode, keep that null URL.
        super(mContext, null, mHandler, true);
        this.method = method;
        switch (method) {
            case ResetPwd:
                setUrl(Constants.Url.resetPwdUrl);
                break;
            case Login_Reward:
                setUrl(Constants.Url.loginRewardUrl);
                break;
            case AlterPwd:
                setUrl(Constants.Url.alterPwdUrl);
                break;
            case Upload:
                setUrl(Constants.Url.uploadUrl);
                break;
            case SubmitHomework:
                setUrl(Constants.Url.submitHomeworkUrl);
                break;
            case UpdateUserInfo:
                setUrl(Constants.Url.updateUserInfoUrl);
                break;
            case FeedBack:
                setUrl(Constants.Url.feedbackUrl);
                break;
            case UpdateMoblie:
                setUrl(Constants.Url.updateMobileUrl);
                break;
            case Logout:
                setUrl(Constants.Url.logoutUrl);
                break;
            case JumpOutGuide:
                setUrl(Constants.Url.jumpOutGuideUrl);
                break;
            case UpdateGuide:
                setUrl(Constants.Url.updateGuideUrl);
                break;
            default:
                break;
        }
    }

    /**
     * 更新引导状态
     *
     * @param step 引导步骤
     */
    public void setUpdateGuideParams(String step) {
        // The session id is read when this method is called, not at construction, so calling it
        // before login fails on a null USER_INFO.
        addHeader("Cookie", "JSESSIONID=" + SWApplication.USER_INFO.getSessionId());
        put("step", step);
    }

    /**
     * 重置密码参数
     *
     * @param mobile   手机号
     * @param code     验证码
     * @param password 新密码
     */
    public void setResetPwdParamters(String mobile, String code, String password) {
        put("mobile", mobile);
        put("code", code);
        // Only the MD5 hash of the new password from StringUtil is sent; the mobile number and
        // code go as given.
        put("password", StringUtil.getMD5Str(password));
    }

    /**
     * 修改密码参数
     *
     * @param oldPwd     旧密码
     * @param newPwd     新密码
     * @param confirmPwd 确认密码
     */
    public void setAlterPwdParams(String oldPwd, String newPwd, String confirmPwd) {
        // encryptValue is the 3DES-ECB encryption of the three MD5 hashes joined in old, new,
        // confirm order, the same hashes sent as fields below. If encryption throws, the stack
        // trace is printed and the request goes on without this header.
        try {
            addHeader("encryptValue", EncryptUtil.encryptThreeDESECB(
                    StringUtil.getMD5Str(oldPwd) + StringUtil.getMD5Str(newPwd) + StringUtil.getMD5Str(confirmPwd), "YOUR_3DES_KEY_HERE"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        addHeader("Cookie", "JSESSIONID=" + SWApplication.USER_INFO.getSessionId());
        put("oldPassword", StringUtil.getMD5Str(oldPwd));
        put("newPassword", StringUtil.getMD5Str(newPwd));
        put("confirmPassword", StringUtil.getMD5Str(confirmPwd));
    }

    /**
     * 提交作业
     *
     * @param customerHomeworkId 作业id
     * @param submitType         提交类型，1为文字内容，其他为文件
     * @param title              标题
     * @param content            内容
     * @param filePath           文件路径
     */
    public void setSubmitHomeworkParams(int customerHomeworkId, int submitType,
                                        String title, String content, String filePath) {
        // The title is sent for every submitType; content and filePath exclude each other.
        addHeader("Cookie", "JSESSIONID=" + SWApplication.USER_INFO.getSessionId());
        put("customerHomeworkId", customerHomeworkId);
        put("submitType", submitType);
        put("title", title);
        // If submitType is 1, only content is added. With any other value, for example 2, only
        // filePath is added, even if content is non-empty.
        if (submitType == 1) {
            put("content", content);
        }
        if (submitType != 1) {
            put("filePath", filePath);
        }
    }

    /**
     * 上传文件参数
     *
     * @param file 文件
     */
    public void setUploadParams(File file) {
        addHeader("Cookie", "JSESSIONID=" + SWApplication.USER_INFO.getSessionId());
        // The File object itself is put as the parameter value, not a path string.
        put("file", file);
    }

    /**
     * 更新个人信息参数
     *
     * @param headImge 头像地址
     * @param nickName 昵称
     * @param realName 真实姓名
     * @param birthday 生日
     * @param mobile   手机号
     * @param email    邮箱
     * @param gender   性别
     */
    public void setUpdateUserInfoParams(String headImge, String nickName, String realName,
                                        String birthday, String mobile, String email, int gender) {
        addHeader("Cookie", "JSESSIONID=" + SWApplication.USER_INFO.getSessionId());
        try {
            // The header covers the joined headImge, nickName and realName. Java string
            // concatenation turns a null argument into the text "null", so null fields still
            // change the encrypted value even though they are left out of the form.
            addHeader("encryptValue", EncryptUtil.encryptThreeDESECB(
                    headImge + nickName + realName, "YOUR_3DES_KEY_HERE"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each string field is added only when StringUtil.isEmpty is false, so the request carries
        // only the fields the caller filled in.
        if (!StringUtil.isEmpty(headImge)) {
            put("imgPath", headImge);
        }
        if (!StringUtil.isEmpty(nickName)) {
            put("nickName", nickName);
        }
        if (!StringUtil.isEmpty(realName)) {
            put("realName", realName);
        }
        if (!StringUtil.isEmpty(birthday)) {
            put("birthday", birthday);
        }
        if (!StringUtil.isEmpty(mobile)) {
            put("mobile", mobile);
        }
        if (!StringUtil.isEmpty(email)) {
            put("email", email);
        }
        // A gender of 0 or below is treated as unset and left out.
        if (gender > 0) {
            put("gender", gender);
        }
    }

    /**
     * 添加反馈参数
     *
     * @param content 内容
     */
    public void setFeedBackParams(String content) {
        addHeader("Cookie", "JSESSIONID=" + SWApplication.USER_INFO.getSessionId());
        put("content", content);
    }

    /**
     * 更新手机号参数
     *
     * @param mobile 手机号
     * @param code   验证码
     */
    public void setUpdateMoblieParams(String mobile, String code) {
        addHeader("Cookie", "JSESSIONID=" + SWApplication.USER_INFO.getSessionId());
        put("mobile", mobile);
        put("code", code);
    }

    @Override
    protected void onSuccess(Object msg) {
        // The superclass handling runs first, then a method-specific key is posted.
        super.onSuccess(msg);
        // UpdateMoblie, Logout, UpdateGuide and GainCode have no case, so success for them posts
        // nothing from here.
        switch (method) {
            case ResetPwd:
                // ResetPwd is the only case that forwards the raw response as the payload; the
                // other plain cases post just a key.
                sendMessage(msg, Constants.Key.RESET_PASSWORD_SUCCESS);
                break;
            case Login_Reward:
                sendEmptyMessage(Constants.Key.GET_LOGIN_REWARD_SUCCESS);
                break;
            case AlterPwd:
                sendEmptyMessage(Constants.Key.ALTER_PASSWORD_SUCCESS);
                break;
            case Upload:
                try {
                    // The upload response text is parsed as JSON and only its filePath value is
                    // posted, for example as the imgPath later given to setUpdateUserInfoParams.
                    // If parsing fails or the key is missing, getString throws JSONException, the
                    // trace is printed and no message is posted.
                    JSONObject jsonObject = new JSONObject(msg.toString());
                    String url = jsonObject.getString("filePath");
                    sendMessage(url, Constants.Key.UPLOAD_SUCCESS);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case SubmitHomework:
                sendEmptyMessage(Constants.Key.SUBMIT_HOMEWORK_SUCCESS);
                break;
            case UpdateUserInfo:
                sendEmptyMessage(Constants.Key.UPDATE_USER_INFO_SUCCESS);
                break;
            case FeedBack:
                sendEmptyMessage(Constants.Key.FEEDBACK_SUCCESS);
                break;
            case JumpOutGuide:
                sendEmptyMessage(Constants.Key.JUMP_OUT_GUIDE_SUCCESS);
                break;
        }
    }

    @Override
    protected void onFailure(NetResult state) {
        super.onFailure(state);
        // Only these four methods report failure to the handler, each with the error text from
        // NetResult; the others get only the superclass handling.
        switch (method) {
            case Login_Reward:
                sendMessage(state.getErrorMsg(), Constants.Key.GET_LOGIN_REWARD_FAILURE);
                break;
            case AlterPwd:
                sendMessage(state.getErrorMsg(), Constants.Key.ALTER_PASSWORD_FAILURE);
                break;
            case SubmitHomework:
                sendMessage(state.getErrorMsg(), Constants.Key.SUBMIT_HOMEWORK_FAILURE);
                break;
            case JumpOutGuide:
                sendMessage(state.getErrorMsg(), Constants.Key.JUMP_OUT_GUIDE_FAILURE);
                break;
        }
    }

    /**
     * Each constant picks a URL in the constructor and a result key in the callbacks.
     */
    public enum Method {
        GainCode, ResetPwd, Login_Reward, AlterPwd, Upload,
        SubmitHomework, UpdateUserInfo, FeedBack, UpdateMoblie, Logout,
        JumpOutGuide, UpdateGuide
    }

}
