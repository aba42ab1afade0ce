/*
 * Groups the app's shared constants into four nested interfaces: server endpoint paths, integer
 * codes that the activity handlers switch on as Message.what values, a user-facing alert text and
 * a broadcast action name. Every field in an interface is implicitly public static final, so each
 * value here is a compile-time constant. That lets the Key codes serve directly as case labels in
 * the handlers' switch statements.
 */
package com.up72.sunwow;

/**
 * 常量
 */
public class Constants {
    /**
     * Endpoint paths relative to hostUrl. Each begins with a slash so that plain concatenation
     * gives a full address, the same way the activities build image URLs as hostUrl plus a
     * server-supplied path.
     */
    public interface Url {
        /**
         * Base address that every relative path is appended to; it must not end with a slash, or
         * joined URLs would contain a double slash.
         */
        String hostUrl = "http://www.learning-site.example";

        /**
         * Unlike most entries below, this path and uploadUrl sit outside the /interface/ygwo tree,
         * so a changed server layout may need them edited separately.
         */
        String downloadUrl = "/app/doDownload.jsp";
        // 验证码
        String gainPhoneCodeUrl = "/interface/ygwo/customer/sendMobileValidCode.jsp";
        String gainEmailCodeUrl = "/interface/ygwo/customer/sendEmailValidCode.jsp";
        //注册
        String registerUrl = "/interface/ygwo/customer/register.jsp";
        //登录
        String loginUrl = "/interface/ygwo/customer/login.jsp";
        //退出登录
        String logoutUrl = "/interface/ygwo/customer/logout.jsp";
        //找回登录密码
        String resetPwdUrl = "/interface/ygwo/customer/findPassword.jsp";
        //修改登录密码
        String alterPwdUrl = "/interface/ygwo/customer/updatePassword.jsp";
        //修改手机号码
        String updateMobileUrl = "/interface/ygwo/customer/updateMobile.jsp";
        //课程列表
        String courseUrl = "/interface/ygwo/courseList.jsp";
        //课程详情
        String courseDetailUrl = "/interface/ygwo/courseDetail.jsp";
        //活动列表
        String activityListUrl = "/interface/ygwo/activityList.jsp";
        //活动详情
        String activityDetailUrl = "/interface/ygwo/activityDetail.jsp";
        //特邀排行列表
        String championUrl = "/interface/ygwo/championList.jsp";
        //排行信息
        String sortUrl = "/interface/ygwo/rankingInfo.jsp";
        //积分明细
        String recordListUrl = "/interface/ygwo/pointList.jsp";
        //订单记录
        String orderListUrl = "/interface/ygwo/orderList.jsp";
        //用户详细资料
        String userInfoUrl = "/interface/ygwo/customer/customerDetail.jsp";
        //修改用户详细资料
        String updateUserInfoUrl = "/interface/ygwo/customer/updateDetail.jsp";
        //版本更新
        String versionUrl = "/interface/version/latestVersion.jsp";
        //领取登录奖励
        String loginRewardUrl = "/interface/ygwo/receiveReward.jsp";
        //用户反馈
        String feedbackUrl = "/interface/ygwo/feedback.jsp";
        //年级和课程列表
        String gradeAndCourseUrl = "/interface/ygwo/gradeCourseList.jsp";
        //更新班级
        String updateGradeUrl = "/interface/ygwo/updateGrade.jsp";
        //更新年级和课程
        String updateGradeCourseUrl = "/interface/ygwo/updateGradeCourse.jsp";
        //下单
        String orderUrl = "/interface/ygwo/charge/order.jsp";
        //在线充值
        String rechargeEbankUrl = "/interface/ygwo/charge/onlineBankCharge.jsp";
        //学习卡充值
        String rechargeStudyCardUrl = "/interface/ygwo/charge/studyCardCharge.jsp";
        //获取家庭作业列表
        String homeworkUrl = "/interface/ygwo/homeworkList.jsp";
        //提交作业
        String submitHomeworkUrl = "/interface/ygwo/submitHomework.jsp";

        //升年级
        String updateUpgradeInfoUrl = "/interface/ygwo/updateUpgradeInfo.jsp";

        //升年级获取升级信息
        String upgradeInfoUrl = "/interface/ygwo/upgradeInfo.jsp";

        //更新引导
        String updateGuideUrl = "/interface/ygwo/updateGuide.jsp";

        //跳出引导
        String jumpOutGuideUrl = "/interface/ygwo/jumpGuide.jsp";

        //答题
        String answerUrl = "/interface/ygwo/answer.jsp";

        /**
         * The only path without a .jsp suffix; it lives under its own prefix.
         */
        String uploadUrl = "/uploadDownload/upload";

    }

    /**
     * Result codes delivered to Up72Handler instances. The request codes run without gaps from 0
     * to 32, and each value is distinct. A handler that switches on two codes sharing one number
     * would fail to compile with duplicate case labels, so any new code needs an unused number.
     */
    public interface Key {
        /**
         * The generic failure and success codes, 0 and 1, sit beside the operation-specific ones.
         * A handler may therefore need both a generic and a specific case for one request.
         */
        int NET_ERROR = 0;
        int NET_SUCCESS = 1;
        int LOGIN_SUCCESS = 2;
        int REGISTER_SUCCESS = 3;// 注册成功
        int GAIN_CODE_SUCCESS = 4;//获取验证码成功
        int RESET_PASSWORD_SUCCESS = 5;//重置密码成功
        int SORT_DATA_SUCCESS = 6;//获取排行榜数据成功
        int SCORE_DATA_SUCCESS = 7;//获取积分列表数据成功
        int ACTIVITY_DATA_SUCCESS = 8;//获取活动列表成功
        int RECHARGE_SUCCESS = 9;//充值成功
        int RECHARGE_FAILURE = 10;//充值失败
        int GET_LOGIN_REWARD_SUCCESS = 11;//领取登录奖励成功
        int GET_LOGIN_REWARD_FAILURE = 12;//领取登录奖励失败
        int ALTER_PASSWORD_SUCCESS = 13;//修改密码成功
        int ALTER_PASSWORD_FAILURE = 14;//修改密码失败
        int UPDATE_GRADE_COURSE_SUCCESS = 15;//修改年级课程成功
        int UPLOAD_SUCCESS = 16;//上传成功
        int SUBMIT_HOMEWORK_SUCCESS = 17;//提交作业成功
        int SUBMIT_HOMEWORK_FAILURE = 18;//提交作业失败
        int USER_INFO_SUCCESS = 19; //获取用户资料成功
        int FEEDBACK_SUCCESS = 20;//提交意见成功
        int GRADE_AND_COURSE_SUCCESS = 21;//获取年级和课程成功
        int COURSE_LIST_DATA_SUCCESS = 22;//获取课程列表成功
        int COURSE_DETAIL_SUCCESS = 23;//获取课程详情成功
        int ORDER_SUCCESS = 24;//下单成功
        int RECORD_LIST_DATA_SUCCESS = 25;//获取记录列表成功
        int ACTIVITY_DETAIL_DATA_SUCCESS = 26;//获取活动详情成功
        int INIT_UPGRADE_INFO_SUCCESS = 27;//升年级的升级信息
        int VERSION_INFO_SUCCESS = 28;//获取版本信息
        int UPDATE_USER_INFO_SUCCESS = 29;//更新用户信息
        int SEND_CODE_SUCCESS = 30;//发送邮件或者短信验证码
        int JUMP_OUT_GUIDE_SUCCESS = 31;//跳出引导成功
        int JUMP_OUT_GUIDE_FAILURE = 32;//跳出引导失败

        /**
         * A separate scale for guide progress, not message codes: 0 and 1 repeat the values of
         * NET_ERROR and NET_SUCCESS, so they must not be used as cases in the same switch.
         */
        int STEP_GUIDE_NON_COMPLETE = 0;
        int STEP_GUIDE_COMPLETE = 1;

    }

    /**
     * Text shown to the user when a network request cannot connect.
     */
    public interface Alert {
        String NET_WORK_ERROR_ALERT = "网络连接异常";
    }

    public interface Action {
        /**
         * The platform's broadcast action for an incoming SMS, for use in an IntentFilter when
         * registering a receiver.
         */
        String SMS_ACTION = "android.provider.Telephony.SMS_RECEIVED";
    }
}
