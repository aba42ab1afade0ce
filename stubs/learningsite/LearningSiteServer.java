/*
 * Stand-in (stubs/): a small working replacement of the learning site's server, which cannot be had
 * here. It answers the paths the app sends to on www.learning-site.example, www.homework-host.example,
 * www.app-host.example and www.ygwo.net (all mapped to 127.0.0.1 by stubs/hosts), the examples'
 * TestServer path, uploaded files, the activity pages and the challenge page, whose form
 * records answers. Its state lives in memory, seeded from stubs/learningsite/seed.json (read from the
 * working directory); every reply is computed from that state and the request. The SMS and e-mail
 * gateways are outside: a sent code is only logged and kept for lastCode(). Payment is not taken here:
 * order only records an order.
 */
package learningsite;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 学习网站服务端的替身：start() 在 127.0.0.1:80 上启动，
 * 回复格式 {"status":10000,"msg":"...","data":...}，失败时为其他 status 和 msg。
 */
public class LearningSiteServer implements HttpHandler {

    private static final String SEED = "stubs/learningsite/seed.json";
    /** 系统属性：本 JVM 里已有一个实例在回答（另一个类加载器，如 Robolectric 的沙箱，也能看到） */
    private static final String RUNNING = "learningsite.running";
    /** 系统属性前缀：发给某个手机号或邮箱的验证码 */
    private static final String CODE = "learningsite.code.";
    private static final int OK = 10000, FAIL = 10001, NO_SESSION = 10002;
    /** 新手引导的步骤，全部完成即引导完成 */
    private static final String[] GUIDE_STEPS = {"s5", "s13"};
    private static final String UNSUBMITTED = "未提交", SUBMITTED = "未批改";

    private static HttpServer server;

    private final JSONObject seed;
    private final List<User> users = new ArrayList<User>();
    private final Map<String, User> sessions = new HashMap<String, User>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Random random = new Random();
    private int lastId;

    /** 启动服务（幂等） */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        int port = 80;
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.createContext("/", new LearningSiteServer(JSON.parseObject(
                    new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8), Feature.OrderedField)));
            s.start();
            server = s;
            System.setProperty(RUNNING, String.valueOf(port));
        } catch (BindException e) {
            // The port is already answered by this server loaded through another class loader.
            if (System.getProperty(RUNNING) == null) {
                throw new IllegalStateException("port " + port + " is busy", e);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 最近一次发给该手机号或邮箱、尚未用掉的验证码，没有时为 null */
    public static String lastCode(String phoneOrEmail) {
        return System.getProperty(CODE + phoneOrEmail);
    }

    private LearningSiteServer(JSONObject seed) {
        this.seed = seed;
        for (Object o : seed.getJSONArray("champions")) {
            JSONObject c = (JSONObject) o;
            User u = newUser(null);
            u.nickName = c.getString("nickName");
            u.imgPath = c.getString("imgPath");
            u.gradeId = c.getString("gradeId");
            u.point = c.getIntValue("point");
            u.earnPoint = c.getIntValue("earnPoint");
        }
    }

    /** 一个用户：种子里的学生没有登录名，不能登录，只参加排行和状元榜 */
    private static class User {
        int id, point, earnPoint, seenState;
        String loginName, password, nickName = "", realName = "", birthday = "", mobile = "", email = "",
                imgPath = "", gender = "0", gradeId = "", courseId = "", rewardDay = "", loginDay = "",
                showActivity = "0";
        boolean guideJumped;
        final Set<String> steps = new HashSet<String>();
        /** 课程 id -> 进度 */
        final Map<String, JSONObject> progress = new HashMap<String, JSONObject>();
        final List<JSONObject> homework = new ArrayList<JSONObject>(), records = new ArrayList<JSONObject>(),
                orders = new ArrayList<JSONObject>();
        final List<String> feedback = new ArrayList<String>();
    }

    /** 一次请求：路径、参数（查询串、表单或 multipart）、上传的文件、会话 */
    private static class Req {
        String path, session, fileName, msg = "成功";
        byte[] file;
        final Map<String, String> p = new HashMap<String, String>();

        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        int num(String key, int def) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** 业务失败，带 status 和 msg */
    private static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private static void need(boolean ok, String msg) {
        if (!ok) {
            throw new Fail(FAIL, msg);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            synchronized (this) {
                serve(ex);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            if (ex.getResponseCode() == -1) {
                send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Req q = read(ex);
        String path = q.path;
        if (files.containsKey(path)) {
            String type = URLConnection.guessContentTypeFromName(path);
            send(ex, 200, type == null ? "application/octet-stream" : type, files.get(path));
            return;
        }
        if (path.equals("/interface/ygwo/answer.jsp")) {
            User u = sessions.get(q.session);
            String result = u == null || !q.p.containsKey("answer") ? "" : answer(u, q.get("answer"));
            send(ex, 200, "text/html; charset=UTF-8", answerPage(u, result).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.equals("/interface/ygwo/activityPage.jsp")) {
            send(ex, 200, "text/html; charset=UTF-8", activityPage(q.get("activityId")).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JSONObject r = new JSONObject(true);
        if (path.equals("/TestServer/userAction")) {
            boolean known = q.get("method").equals("test2");
            r.put("code", known ? OK : -1);
            r.put("msg", known ? "" : "unknown method");
            r.put("news", known ? page(seed.getJSONArray("news"), q) : new JSONArray());
        } else if (path.startsWith("/interface/") || path.equals("/uploadDownload/upload")) {
            try {
                Object data = call(path, q);
                r.put("status", OK);
                r.put("msg", q.msg);
                r.put("data", data);
            } catch (Fail f) {
                r.put("status", f.status);
                r.put("msg", f.getMessage());
                r.put("data", "");
            }
        } else {
            send(ex, 404, "text/plain; charset=UTF-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "application/json; charset=UTF-8", r.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private Object call(String path, Req q) {
        switch (path) {
            case "/interface/ygwo/customer/sendMobileValidCode.jsp":
                return sendCode(q.get("mobile"), q);
            case "/interface/ygwo/customer/sendEmailValidCode.jsp":
                return sendCode(q.get("email"), q);
            case "/interface/ygwo/customer/register.jsp":
                return register(q);
            case "/interface/ygwo/customer/login.jsp":
                return login(q);
            case "/interface/ygwo/customer/findPassword.jsp":
                return findPassword(q);
            case "/interface/version/latestVersion.jsp":
                JSONObject v = seed.getJSONObject("versions").getJSONObject(q.get("osType"));
                need(v != null, "没有该系统的版本");
                return v;
            default:
                break;
        }
        User u = sessions.get(q.session);
        if (u == null) {
            throw new Fail(NO_SESSION, "请先登录");
        }
        switch (path) {
            case "/interface/ygwo/customer/logout.jsp":
                sessions.remove(q.session);
                q.msg = "已退出登录";
                return "";
            case "/interface/ygwo/customer/updatePassword.jsp":
                need(u.password.equalsIgnoreCase(q.get("oldPassword")), "原密码错误");
                need(q.get("newPassword").length() > 0 && q.get("newPassword").equals(q.get("confirmPassword")),
                        "两次输入的新密码不一致");
                u.password = q.get("newPassword");
                q.msg = "密码已修改";
                return "";
            case "/interface/ygwo/customer/updateMobile.jsp":
                User other = find(q.get("mobile"));
                need(other == null || other == u, "该手机号已被使用");
                useCode(q.get("mobile"), q.get("code"));
                u.mobile = q.get("mobile");
                return "";
            case "/interface/ygwo/customer/customerDetail.jsp":
                return userJson(u, null);
            case "/interface/ygwo/customer/updateDetail.jsp":
                return updateDetail(u, q);
            case "/interface/ygwo/receiveReward.jsp":
                return receiveReward(u, q);
            case "/interface/ygwo/feedback.jsp":
                need(q.get("content").length() > 0, "请输入反馈内容");
                u.feedback.add(q.get("content"));
                q.msg = "感谢您的反馈";
                return "";
            case "/interface/ygwo/updateGuide.jsp":
                need(q.get("step").length() > 0, "缺少引导步骤");
                u.steps.add(q.get("step"));
                return "";
            case "/interface/ygwo/jumpGuide.jsp":
                u.guideJumped = true;
                return "";
            case "/interface/ygwo/rankingInfo.jsp":
                return ranking(u);
            case "/interface/ygwo/championList.jsp":
                return champions();
            case "/interface/ygwo/activityList.jsp":
                JSONArray acts = new JSONArray();
                for (Object o : seed.getJSONArray("activities")) {
                    if (((JSONObject) o).getIntValue("type") == q.num("type", 0)) {
                        acts.add(o);
                    }
                }
                return acts;
            case "/interface/ygwo/activityDetail.jsp":
                for (Object o : seed.getJSONArray("activities")) {
                    if (((JSONObject) o).getString("id").equals(q.get("activityId"))) {
                        return o;
                    }
                }
                throw new Fail(FAIL, "活动不存在");
            case "/interface/ygwo/gradeCourseList.jsp":
                JSONArray grades = new JSONArray();
                for (Object o : seed.getJSONArray("grades")) {
                    JSONObject g = (JSONObject) ((JSONObject) o).clone();
                    // 选择年级时一并保存该年级的第一门课程
                    g.put("courseId", g.getJSONArray("courses").getJSONObject(0).getString("id"));
                    grades.add(g);
                }
                return grades;
            case "/interface/ygwo/updateGradeCourse.jsp":
                return updateGradeCourse(u, q);
            case "/interface/ygwo/courseList.jsp":
                return courseList(u, q.num("status", 0));
            case "/interface/ygwo/courseDetail.jsp":
                return courseDetail(u, q.get("courseId"));
            case "/interface/ygwo/upgradeInfo.jsp":
            case "/interface/ygwo/updateUpgradeInfo.jsp":
                JSONObject up = state(new JSONObject(true), u.earnPoint);
                up.put("isAlert", stateIndex(u.earnPoint) > u.seenState ? "1" : "0");
                if (path.equals("/interface/ygwo/updateUpgradeInfo.jsp")) {
                    u.seenState = stateIndex(u.earnPoint);
                    up.put("isAlert", "0");
                }
                return up;
            case "/interface/ygwo/pointList.jsp":
                List<JSONObject> newest = new ArrayList<JSONObject>(u.records);
                Collections.reverse(newest);
                return page(newest, q);
            case "/interface/app/homeworkList.jsp":
            case "/interface/ygwo/homeworkList.jsp":
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject h : u.homework) {
                    if (h.getString("status").equals(UNSUBMITTED) == (q.num("status", 0) == 0)) {
                        list.add(h);
                    }
                }
                return page(list, q);
            case "/interface/ygwo/submitHomework.jsp":
                return submitHomework(u, q);
            case "/uploadDownload/upload":
                need(q.file != null, "没有上传文件");
                String n = q.fileName == null ? "" : q.fileName;
                String stored = "/upload/" + (++lastId) + (n.lastIndexOf('.') >= 0 ? n.substring(n.lastIndexOf('.')) : "");
                files.put(stored, q.file);
                JSONObject f = new JSONObject(true);
                f.put("filePath", stored);
                return f;
            case "/interface/ygwo/charge/order.jsp":
                JSONObject order = new JSONObject(true);
                order.putAll(q.p);
                order.put("orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++lastId));
                order.put("status", "0");
                order.put("createDate", now());
                u.orders.add(order);
                return order;
            default:
                throw new Fail(FAIL, "没有该接口：" + path);
        }
    }

    private Object sendCode(String to, Req q) {
        need(to.length() > 0, "请输入手机号或邮箱");
        String code = String.format("%06d", random.nextInt(1000000));
        System.setProperty(CODE + to, code);
        System.out.println("[learningsite] code for " + to + ": " + code);
        q.msg = "验证码已发送";
        return "";
    }

    /** 核对并用掉验证码 */
    private static void useCode(String to, String code) {
        need(to.length() > 0 && code.equals(lastCode(to)), "验证码错误");
        System.clearProperty(CODE + to);
    }

    private Object register(Req q) {
        String name = q.get("loginName");
        need(name.length() > 0 && q.get("password").length() > 0, "请输入用户名和密码");
        need(find(name) == null, "该账号已注册");
        useCode(name, q.get("code"));
        User u = newUser(name);
        u.password = q.get("password");
        u.nickName = name;
        if (name.contains("@")) {
            u.email = name;
        } else {
            u.mobile = name;
        }
        for (Object o : seed.getJSONArray("homework")) {
            JSONObject h = new JSONObject(true);
            h.putAll((JSONObject) o);
            h.put("customerHomeworkId", ++lastId);
            h.put("status", UNSUBMITTED);
            h.put("createDate", "");
            h.put("scoreGrade", "");
            u.homework.add(h);
        }
        q.msg = "注册成功";
        return userJson(u, null);
    }

    private Object login(Req q) {
        User u = find(q.get("loginName"));
        need(u != null && u.password.equalsIgnoreCase(q.get("password")), "用户名或密码错误");
        String session = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        sessions.put(session, u);
        boolean notices = false;
        for (Object o : seed.getJSONArray("activities")) {
            notices |= ((JSONObject) o).getIntValue("type") == 1;
        }
        // 每天第一次登录时显示公告
        u.showActivity = notices && !today().equals(u.loginDay) ? "1" : "0";
        u.loginDay = today();
        q.msg = "登录成功";
        return userJson(u, session);
    }

    private Object findPassword(Req q) {
        User u = find(q.get("mobile"));
        need(u != null, "该账号不存在");
        need(q.get("password").length() > 0, "请输入新密码");
        useCode(q.get("mobile"), q.get("code"));
        u.password = q.get("password");
        q.msg = "密码已重置";
        return "";
    }

    private Object updateDetail(User u, Req q) {
        if (q.p.containsKey("mobile")) {
            User other = find(q.get("mobile"));
            need(other == null || other == u, "该手机号已被使用");
            u.mobile = q.get("mobile");
        }
        if (q.p.containsKey("imgPath")) {
            u.imgPath = q.get("imgPath");
        }
        if (q.p.containsKey("nickName")) {
            u.nickName = q.get("nickName");
        }
        if (q.p.containsKey("realName")) {
            u.realName = q.get("realName");
        }
        if (q.p.containsKey("birthday")) {
            u.birthday = q.get("birthday");
        }
        if (q.p.containsKey("email")) {
            u.email = q.get("email");
        }
        if (q.p.containsKey("gender")) {
            u.gender = q.get("gender");
        }
        q.msg = "资料已更新";
        return "";
    }

    private Object receiveReward(User u, Req q) {
        need(!today().equals(u.rewardDay), "今天已经领取过登录奖励");
        int reward = seed.getIntValue("rewardPoint");
        u.rewardDay = today();
        gain(u, "每日登录奖励", reward);
        q.msg = "领取成功";
        JSONObject data = new JSONObject(true);
        data.put("point", String.valueOf(u.point));
        data.put("earnPoint", String.valueOf(u.earnPoint));
        return data;
    }

    /** 积分和金币各加 point，并记入账户记录 */
    private static void gain(User u, String explains, int point) {
        u.point += point;
        u.earnPoint += point;
        JSONObject record = new JSONObject(true);
        record.put("explains", explains + " +" + point);
        record.put("point", String.valueOf(point));
        record.put("createDate", now());
        u.records.add(record);
    }

    /**
     * 挑战页面的表单交来的答案，记到当前课程：对错计数，答对得 answerPoint 积分和金币；
     * 然后进到下一题（每套 suitQuestions 题，每集 episodeSuits 套），答完最后一集课程即完成
     */
    private String answer(User u, String given) {
        JSONObject course = course(u.courseId);
        JSONObject p = progress(u, u.courseId);
        int episodes = course == null ? 0 : course.getIntValue("episodes");
        if (p.getIntValue("finishedCount") >= episodes) {
            return "";
        }
        boolean right = given.equals(String.valueOf(rightAnswer(p)));
        String count = right ? "rightCount" : "wrongCount";
        p.put(count, p.getIntValue(count) + 1);
        if (right) {
            int point = seed.getIntValue("answerPoint");
            p.put("earnPoint", p.getIntValue("earnPoint") + point);
            gain(u, "答对" + course.getString("name") + "第" + p.getIntValue("episodeIndex") + "集第"
                    + p.getIntValue("suitIndex") + "套第" + p.getIntValue("questionIndex") + "题", point);
        }
        if (p.getIntValue("questionIndex") < seed.getIntValue("suitQuestions")) {
            p.put("questionIndex", p.getIntValue("questionIndex") + 1);
        } else if (p.getIntValue("suitIndex") < seed.getIntValue("episodeSuits")) {
            p.put("suitIndex", p.getIntValue("suitIndex") + 1);
            p.put("questionIndex", 1);
        } else {
            p.put("finishedCount", p.getIntValue("finishedCount") + 1);
            p.put("episodeIndex", Math.min(episodes, p.getIntValue("finishedCount") + 1));
            p.put("suitIndex", 1);
            p.put("questionIndex", 1);
        }
        return right ? "回答正确" : "回答错误";
    }

    /** 当前这道题：(集 + 套) + (题 + 1) 的和 */
    private static int rightAnswer(JSONObject p) {
        return p.getIntValue("episodeIndex") + p.getIntValue("suitIndex") + p.getIntValue("questionIndex") + 1;
    }

    private Object ranking(User u) {
        List<User> sorted = ranked();
        JSONArray list = new JSONArray();
        for (int i = 0; i < sorted.size() && i < 10; i++) {
            JSONObject e = new JSONObject(true);
            e.put("nickName", sorted.get(i).nickName);
            e.put("imgPath", sorted.get(i).imgPath);
            e.put("earnPoint", String.valueOf(sorted.get(i).earnPoint));
            list.add(e);
        }
        JSONObject r = new JSONObject(true);
        r.put("rankingInfoList", list);
        r.put("myRank", sorted.indexOf(u) + 1);
        // 积分引导在挑战（s5）之后、s13 之前；课堂在选了年级且 s13 之后
        r.put("isShowGuidePoint", !guideDone(u) && u.steps.contains("s5") && !u.steps.contains("s13") ? "1" : "0");
        r.put("isShowCourse", u.gradeId.length() > 0 && (guideDone(u) || u.steps.contains("s13")) ? "1" : "0");
        return r;
    }

    /** 每个年级积分最高的学生；没有学生的年级为“未开始”（stateRow、stateCol 为空） */
    private Object champions() {
        JSONArray list = new JSONArray();
        List<User> sorted = ranked();
        for (Object o : seed.getJSONArray("grades")) {
            String gradeId = ((JSONObject) o).getString("id");
            JSONObject c = new JSONObject(true);
            c.put("gradeId", gradeId);
            c.put("stateRow", "");
            c.put("stateCol", "");
            for (User u : sorted) {
                if (u.gradeId.equals(gradeId)) {
                    c.put("nickName", u.nickName);
                    c.put("imgPath", u.imgPath);
                    state(c, u.earnPoint);
                    break;
                }
            }
            list.add(c);
        }
        return list;
    }

    private Object updateGradeCourse(User u, Req q) {
        JSONObject grade = null;
        for (Object o : seed.getJSONArray("grades")) {
            if (((JSONObject) o).getString("id").equals(q.get("gradeId"))) {
                grade = (JSONObject) o;
            }
        }
        need(grade != null, "年级不存在");
        JSONArray courses = grade.getJSONArray("courses");
        String courseId = q.get("courseId").length() > 0 ? q.get("courseId") : courses.getJSONObject(0).getString("id");
        need(courses.contains(course(courseId)), "该年级没有这门课程");
        u.gradeId = grade.getString("id");
        u.courseId = courseId;
        q.msg = "年级和课程已更新";
        return userJson(u, q.session);
    }

    private Object courseList(User u, int status) {
        JSONArray list = new JSONArray();
        for (Object o : seed.getJSONArray("grades")) {
            JSONObject grade = (JSONObject) o;
            if (!grade.getString("id").equals(u.gradeId)) {
                continue;
            }
            for (Object c : grade.getJSONArray("courses")) {
                JSONObject course = (JSONObject) c;
                int finished = progress(u, course.getString("id")).getIntValue("finishedCount");
                int total = course.getIntValue("episodes");
                if ((finished >= total ? 1 : 0) == status) {
                    JSONObject e = new JSONObject(true);
                    e.put("id", course.getString("id"));
                    e.put("name", course.getString("name"));
                    e.put("totalCount", String.valueOf(total));
                    e.put("finishedCount", String.valueOf(finished));
                    list.add(e);
                }
            }
        }
        return list;
    }

    private Object courseDetail(User u, String courseId) {
        JSONObject course = course(courseId);
        need(course != null, "课程不存在");
        JSONObject p = progress(u, courseId);
        int right = p.getIntValue("rightCount"), wrong = p.getIntValue("wrongCount");
        JSONObject d = new JSONObject(true);
        d.put("id", courseId);
        d.put("name", course.getString("name"));
        d.put("explains", course.getString("explains"));
        state(d, p.getIntValue("earnPoint"));
        // 还没答过题的课程没有头衔
        if (right + wrong == 0) {
            d.put("stateRow", "");
            d.put("stateCol", "");
        }
        d.put("totalCount", String.valueOf(right + wrong));
        d.put("rightCount", String.valueOf(right));
        d.put("wrongCount", String.valueOf(wrong));
        return d;
    }

    private Object submitHomework(User u, Req q) {
        JSONObject h = null;
        for (JSONObject e : u.homework) {
            if (e.getIntValue("customerHomeworkId") == q.num("customerHomeworkId", -1)) {
                h = e;
            }
        }
        need(h != null, "作业不存在");
        need(h.getString("status").equals(UNSUBMITTED), "该作业已提交");
        boolean text = q.num("submitType", 1) == 1;
        need(q.get(text ? "content" : "filePath").length() > 0, text ? "请输入作业内容" : "请先上传作业图片");
        h.put("submitType", q.get("submitType"));
        h.put(text ? "content" : "filePath", q.get(text ? "content" : "filePath"));
        if (q.get("title").length() > 0) {
            h.put("title", q.get("title"));
        }
        h.put("status", SUBMITTED);
        h.put("createDate", now());
        q.msg = "作业提交成功";
        return "";
    }

    private User newUser(String loginName) {
        User u = new User();
        u.id = ++lastId;
        u.loginName = loginName;
        users.add(u);
        return u;
    }

    /** 按登录名、手机号或邮箱找能登录的用户 */
    private User find(String name) {
        for (User u : users) {
            if (u.loginName != null && name.length() > 0
                    && (name.equals(u.loginName) || name.equals(u.mobile) || name.equals(u.email))) {
                return u;
            }
        }
        return null;
    }

    /** 所有用户按积分从高到低（同分按注册先后） */
    private List<User> ranked() {
        List<User> sorted = new ArrayList<User>(users);
        Collections.sort(sorted, new Comparator<User>() {
            @Override
            public int compare(User a, User b) {
                return b.earnPoint - a.earnPoint;
            }
        });
        return sorted;
    }

    private JSONObject course(String courseId) {
        for (Object g : seed.getJSONArray("grades")) {
            for (Object c : ((JSONObject) g).getJSONArray("courses")) {
                if (((JSONObject) c).getString("id").equals(courseId)) {
                    return (JSONObject) c;
                }
            }
        }
        return null;
    }

    /** 用户在某门课程里的进度，第一次用到时从第 1 集第 1 套第 1 题开始 */
    private static JSONObject progress(User u, String courseId) {
        JSONObject p = u.progress.get(courseId);
        if (p == null) {
            p = new JSONObject();
            p.put("episodeIndex", 1);
            p.put("suitIndex", 1);
            p.put("questionIndex", 1);
            u.progress.put(courseId, p);
        }
        return p;
    }

    private boolean guideDone(User u) {
        for (String step : GUIDE_STEPS) {
            if (!u.steps.contains(step)) {
                return u.guideJumped;
            }
        }
        return true;
    }

    /** 积分对应的头衔序号 0..23：每 statePoint 分升一级，每 3 级换一个勋章（stateRow 1..8，stateCol 1..3） */
    private int stateIndex(int earnPoint) {
        return Math.min(23, earnPoint / seed.getIntValue("statePoint"));
    }

    private JSONObject state(JSONObject j, int earnPoint) {
        int s = stateIndex(earnPoint), next = (s + 1) * seed.getIntValue("statePoint");
        j.put("stateRow", String.valueOf(s / 3 + 1));
        j.put("stateCol", String.valueOf(s % 3 + 1));
        j.put("earnPoint", String.valueOf(earnPoint));
        j.put("nextStatePoint", String.valueOf(next));
        j.put("leftEarnPoint", String.valueOf(Math.max(0, next - earnPoint)));
        return j;
    }

    /** UserEntity / UserInfoEntity 的字段 */
    private JSONObject userJson(User u, String session) {
        JSONObject j = new JSONObject(true);
        j.put("sessionId", session == null ? "" : session);
        j.put("id", String.valueOf(u.id));
        j.put("loginName", u.loginName);
        j.put("nickName", u.nickName);
        j.put("realName", u.realName);
        j.put("birthday", u.birthday);
        j.put("mobile", u.mobile);
        j.put("email", u.email);
        j.put("gender", u.gender);
        j.put("imgPath", u.imgPath);
        j.put("gradeId", u.gradeId);
        j.put("courseId", u.courseId);
        JSONObject p = u.courseId.length() > 0 ? progress(u, u.courseId) : progress(new User(), "");
        j.put("episodeIndex", p.getIntValue("episodeIndex"));
        j.put("suitIndex", p.getIntValue("suitIndex"));
        j.put("questionIndex", p.getIntValue("questionIndex"));
        state(j, u.earnPoint);
        j.put("point", String.valueOf(u.point));
        j.put("isReceiveRewardToday", today().equals(u.rewardDay) ? "1" : "0");
        j.put("isShowActivity", u.showActivity);
        j.put("guideStatus", guideDone(u) ? 1 : 0);
        return j;
    }

    /** 活动页面（活动的 jumpUrl）：活动的名称和说明，不需要登录 */
    private String activityPage(String activityId) {
        for (Object o : seed.getJSONArray("activities")) {
            JSONObject a = (JSONObject) o;
            if (a.getString("id").equals(activityId)) {
                return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(a.getString("name"))
                        + "</title></head><body><h1>" + html(a.getString("name")) + "</h1><p>"
                        + html(a.getString("explains")) + "</p></body></html>";
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>活动不存在</p></body></html>";
    }

    /**
     * 挑战页面（WebView 加载）：显示年级、课程、进度、上一题的结果和当前这道题的表单（答案交回本页），
     * 定义 setMusicStatus(s)
     */
    private String answerPage(User u, String result) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>挑战</title>"
                + "<script>var musicStatus = '1';\nfunction setMusicStatus(s) { musicStatus = String(s);"
                + " document.getElementById('music').innerHTML = musicStatus == '1' ? '音乐：开' : '音乐：关'; }"
                + "</script></head><body>");
        if (u == null) {
            b.append("<p>请先登录</p>");
        } else {
            String gradeName = "未选择";
            for (Object o : seed.getJSONArray("grades")) {
                if (((JSONObject) o).getString("id").equals(u.gradeId)) {
                    gradeName = ((JSONObject) o).getString("name");
                }
            }
            JSONObject course = course(u.courseId);
            JSONObject p = course == null ? progress(new User(), "") : progress(u, u.courseId);
            b.append("<p>").append(html(u.nickName)).append("</p><p>年级：").append(html(gradeName))
                    .append("</p><p>课程：").append(course == null ? "未选择" : html(course.getString("name")))
                    .append("</p><p>进度：第").append(p.getIntValue("episodeIndex")).append("集 第")
                    .append(p.getIntValue("suitIndex")).append("套 第").append(p.getIntValue("questionIndex"))
                    .append("题</p><p>知识点：").append(u.earnPoint).append("　金币：").append(u.point).append("</p>");
            if (result.length() > 0) {
                b.append("<p id=\"result\">").append(result).append("</p>");
            }
            if (course != null && p.getIntValue("finishedCount") >= course.getIntValue("episodes")) {
                b.append("<p>本课程已完成</p>");
            } else if (course != null) {
                b.append("<form method=\"post\"><p id=\"question\">")
                        .append(p.getIntValue("episodeIndex") + p.getIntValue("suitIndex")).append(" + ")
                        .append(p.getIntValue("questionIndex") + 1).append(" = ?</p><input name=\"answer\">"
                        + "<button type=\"submit\">提交</button></form>");
            }
        }
        return b.append("<p id=\"music\">音乐：开</p></body></html>").toString();
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** 按 page（从 1 开始）和 pageSize（默认 10）取一页 */
    private static JSONArray page(List<?> all, Req q) {
        int page = Math.max(1, q.num("page", 1)), size = Math.max(1, q.num("pageSize", 10));
        JSONArray a = new JSONArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
            a.add(all.get(i));
        }
        return a;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** 读出路径（绝对 URI 也只看路径）、查询串和请求体里的参数、文件和 JSESSIONID */
    private static Req read(HttpExchange ex) throws IOException {
        Req q = new Req();
        q.path = ex.getRequestURI().getPath();
        form(ex.getRequestURI().getRawQuery(), q.p);
        Headers h = ex.getRequestHeaders();
        List<String> cookies = h.get("Cookie");
        if (cookies != null) {
            for (String line : cookies) {
                for (String c : line.split(";")) {
                    if (c.trim().startsWith("JSESSIONID=")) {
                        q.session = c.trim().substring("JSESSIONID=".length());
                    }
                }
            }
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = h.getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) {
                for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + m.group(1)))) {
                    int split = part.indexOf("\r\n\r\n");
                    String name = split < 0 ? null : attr(part.substring(0, split), "name");
                    if (name == null) {
                        continue;
                    }
                    String value = part.substring(split + 4);
                    byte[] bytes = (value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value)
                            .getBytes(StandardCharsets.ISO_8859_1);
                    String fileName = attr(part.substring(0, split), "filename");
                    if (fileName != null) {
                        q.fileName = fileName;
                        q.file = bytes;
                    } else {
                        q.p.put(name, new String(bytes, StandardCharsets.UTF_8));
                    }
                }
            }
        } else {
            form(new String(body, StandardCharsets.UTF_8), q.p);
        }
        return q;
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static void form(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                into.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }
}
