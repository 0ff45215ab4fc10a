/*
 * Stand-in for the app's outside servers, which can't be reached here: the gateway
 * (gateway.example:6080, roots /prospectapi/ and /monitorapi/), the portal page (portal.example:7008),
 * the place search (api.tianditu.gov.cn/administrative) and the map tile hosts (ditu.google.cn,
 * t0.tianditu.gov.cn, tiles.example). One okhttp MockWebServer answers them all: the app reaches it
 * through the JVM proxy setting (-Dhttp.proxyHost/-Dhttp.proxyPort), which puts the real target in
 * the request line. Each answer is computed from the request, from the seed data beside this file
 * (standin/seed.json) and from what earlier requests changed, which is kept in memory.
 *
 * Run alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.StandInServer -Dstandin.port=8089
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class StandInServer extends Dispatcher {

    private final MockWebServer server = new MockWebServer();
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(1000);
    private JSONObject seed;
    /** token -> user */
    private final Map<String, JSONObject> sessions = new ConcurrentHashMap<>();
    /** phone -> the last verification code sent */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** phone -> the temporary token of a registration under way */
    private final Map<String, String> tempTokens = new ConcurrentHashMap<>();
    /** plans by id, submitted surveys by task id */
    private final Map<String, JSONObject> plans = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> surveys = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> projects = new ConcurrentHashMap<>();
    /** path -> how many requests it has answered */
    private final Map<String, Integer> answered = new ConcurrentHashMap<>();

    public StandInServer() {
        reset();
        server.setDispatcher(this);
        java.util.logging.Logger.getLogger(MockWebServer.class.getName()).setLevel(java.util.logging.Level.WARNING);
    }

    /** Back to the seed data, forgetting every change and session. */
    public final synchronized void reset() {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/seed.json")) {
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("seed.json", e);
        }
        sessions.clear();
        codes.clear();
        tempTokens.clear();
        plans.clear();
        surveys.clear();
        projects.clear();
        answered.clear();
    }

    /** How many requests to a path (its doubled slashes folded) have been answered. */
    public int answered(String path) {
        return answered.getOrDefault(path, 0);
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = new StandInServer();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", 8089));
        System.out.println("stand-in server on 127.0.0.1:" + s.port()
                + " (use -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port() + ")");
    }

    public void start(int port) throws IOException {
        server.start(java.net.InetAddress.getByName("127.0.0.1"), port);
    }

    public int port() {
        return server.getPort();
    }

    /** Points every plain-http request of this JVM at the server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** What a submitted survey carried, by task id; null when none came. */
    public JSONObject survey(String taskId) {
        return surveys.get(taskId);
    }

    /** The last verification code sent to a phone, as the text message would show it. */
    public String lastCode(String phone) {
        return codes.get(phone);
    }

    public JSONObject seed() {
        return seed;
    }

    // ------------------------------------------------------------------ dispatch

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String target = request.getRequestLine().split(" ")[1];
        String host = request.getHeader("Host");
        String pathAndQuery = target;
        if (target.startsWith("http://")) {
            int slash = target.indexOf('/', 7);
            host = target.substring(7, slash < 0 ? target.length() : slash);
            pathAndQuery = slash < 0 ? "/" : target.substring(slash);
        }
        int q = pathAndQuery.indexOf('?');
        String path = (q < 0 ? pathAndQuery : pathAndQuery.substring(0, q)).replaceAll("/{2,}", "/");
        Map<String, String> query = parseQuery(q < 0 ? "" : pathAndQuery.substring(q + 1));
        host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        try {
            return route(request, host, path, query);
        } finally {
            answered.merge(path, 1, Integer::sum);
        }
    }

    private MockResponse route(RecordedRequest request, String host, String path, Map<String, String> query) {
        try {
            if (host.contains("tianditu.gov.cn") && path.startsWith("/administrative")) {
                return placeSearch(query);
            }
            if (host.equals("portal.example")) {
                return new MockResponse().setHeader("Content-Type", "text/html;charset=UTF-8")
                        .setBody("<html><head><meta charset=\"utf-8\"><title>用户隐私协议</title></head><body><h1>用户隐私协议</h1>"
                                + "<p>" + seed.getString("privacy") + "</p></body></html>");
            }
            if (!host.equals("gateway.example")) {
                return tile(path);
            }
            return gateway(request, path, query);
        } catch (RuntimeException e) {
            return new MockResponse().setResponseCode(500).setBody("{\"code\":\"500\",\"msg\":\"" + e + "\",\"message\":\"" + e + "\"}");
        }
    }

    private MockResponse gateway(RecordedRequest request, String path, Map<String, String> query) {
        String body = request.getBody().clone().readUtf8();
        JSONObject in = body.startsWith("{") ? JSON.parseObject(body) : new JSONObject();
        JSONObject user = sessions.get(String.valueOf(request.getHeader("token")));
        switch (path) {
            // -------- account, before a session
            case "/prospectapi/public/api/login":
                return login(in);
            case "/prospectapi/admin/api/carrier/searchList":
                return n(carriersOf(in.getString("loginName")));
            case "/prospectapi/user/verifyCode":
                return verifyCode(query.get("phone"));
            case "/prospectapi/user/regist/tempToken":
                return tempToken(query.get("phone"), query.get("verifyCode"));
            case "/prospectapi/user/regist":
                return register(in);
            case "/prospectapi/user/reset":
                return reset(in);
            case "/prospectapi/app/version":
                return o(seed.getJSONObject("appVersion"));
            case "/prospectapi/app/download/freeMeso.apk":
                return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                        .setBody(new Buffer().write("not a package of this app".getBytes(StandardCharsets.UTF_8)));
            default:
                break;
        }
        boolean old = !path.contains("/api/");
        if (user == null) {
            return old ? oError("2", "登录已失效") : nError("2", "登录已失效");
        }
        switch (path) {
            case "/prospectapi/user/myInfo":
                return o(publicUser(user));
            case "/prospectapi/web/api/common/selectObstacleList":
                return n(seed.getJSONArray("obstacles"));
            case "/prospectapi/web/api/common/model/selectList":
                return n(seed.getJSONArray("fanModels"));
            case "/prospectapi/web/api/common/importFile":
                return n(saveUpload(request));
            case "/prospectapi/web/api/task/inner/searchList":
                return n(filterTasks(seed.getJSONArray("tasks"), user, in, "prospectTaskStatus"));
            case "/prospectapi/web/api/task/own/searchList":
                return n(filterTasks(ownTasks(), user, in, "prospectTaskType"));
            case "/prospectapi/web/api/task/own/add":
                return n(addOwnTask(user, in));
            case "/prospectapi/web/api/task/own/update":
                return updateOwnTask(in);
            case "/prospectapi/web/api/task/own/del":
                return ownTasks().removeIf(t -> ((JSONObject) t).getString("id").equals(in.getString("id")))
                        ? n(null) : nError("1", "任务不存在");
            case "/prospectapi/web/api/task/app/detail":
                return taskDetail(in.getString("id"));
            case "/prospectapi/web/api/task/app/submit":
                return submit(in);
            case "/monitorapi/web/api/wallbill/searchListNoPage":
                return n(orders(in));
            case "/monitorapi/web/api/wallbill/detail":
                return orderDetail(in.getString("id"));
            case "/monitorapi/web/api/wallbill/startShipment":
            case "/monitorapi/web/api/wallbill/startShipmentSecond":
                return startShipment(in);
            case "/monitorapi/admin/api/les/carInfo/searchList":
                return n(cars(in));
            case "/prospectapi/kmz/":
                return "DELETE".equals(request.getMethod()) ? deletePlan(query.get("kmzId")) : o(savePlan(request, query.get("name")));
            case "/prospectapi/kmz/share":
                return planLink(query.get("kmzId"), "shareUrl", "/kmz/file/");
            case "/prospectapi/kmz/docx/share":
                return planLink(query.get("kmzId"), "shareUrl", "/kmz/docx/file/");
            case "/prospectapi/kmz/docx/preview":
                return planLink(query.get("kmzId"), "previewUrl", "/kmz/docx/view/");
            case "/prospectapi/kmz/docx/download":
                return planDocument(query.get("kmzId"));
            case "/prospectapi/specification/all":
                return o(specNames());
            default:
                break;
        }
        if (path.startsWith("/prospectapi/specification/byFileName/")) {
            return specFile(path.substring("/prospectapi/specification/byFileName/".length()));
        }
        if (path.startsWith("/prospectapi/survey/project")) {
            return surveyProject(request, path, query, user);
        }
        return new MockResponse().setResponseCode(404).setBody("{\"code\":\"404\",\"msg\":\"" + path + "\",\"message\":\"" + path + "\"}");
    }

    // ------------------------------------------------------------------ envelopes

    /** The new envelope: code "0", msg, data. */
    static MockResponse n(Object data) {
        JSONObject jo = new JSONObject(new LinkedHashMap<>());
        jo.put("code", "0");
        jo.put("msg", "success");
        jo.put("data", data);
        return json(jo);
    }

    static MockResponse nError(String code, String msg) {
        JSONObject jo = new JSONObject(new LinkedHashMap<>());
        jo.put("code", code);
        jo.put("msg", msg);
        return json(jo);
    }

    /** The old envelope: code "200", message, data. */
    static MockResponse o(Object data) {
        JSONObject jo = new JSONObject(new LinkedHashMap<>());
        jo.put("code", "200");
        jo.put("message", "success");
        jo.put("data", data);
        return json(jo);
    }

    static MockResponse oError(String code, String message) {
        JSONObject jo = new JSONObject(new LinkedHashMap<>());
        jo.put("code", code);
        jo.put("message", message);
        return json(jo);
    }

    private static MockResponse json(JSONObject jo) {
        return new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8")
                .setBody(JSON.toJSONString(jo, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue));
    }

    // ------------------------------------------------------------------ account

    private JSONObject userByLogin(String loginName) {
        for (Object o : seed.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            if (u.getString("phone").equals(loginName)) {
                return u;
            }
        }
        return null;
    }

    private JSONArray carriersOf(String loginName) {
        JSONObject u = userByLogin(loginName);
        return u == null || u.getJSONArray("carriers") == null ? new JSONArray() : u.getJSONArray("carriers");
    }

    private MockResponse login(JSONObject in) {
        JSONObject u = userByLogin(in.getString("loginName"));
        if (u == null || !u.getString("password").equals(in.getString("password"))) {
            return nError("1", "账号或密码错误");
        }
        String carrierId = in.getString("carrierId");
        JSONArray carriers = carriersOf(u.getString("phone"));
        if (carrierId != null && !carrierId.isEmpty()
                && carriers.stream().noneMatch(c -> carrierId.equals(((JSONObject) c).getString("carrierId")))) {
            return nError("1", "物流服务商不匹配");
        }
        if (!carriers.isEmpty() && (carrierId == null || carrierId.isEmpty())) {
            return nError("1", "请选择物流服务商");
        }
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(token, u);
        JSONObject data = new JSONObject(new LinkedHashMap<>());
        data.put("token", token);
        data.put("user", publicUser(u));
        JSONArray roles = new JSONArray();
        for (Object r : u.getJSONArray("roles")) {
            roles.add(new JSONObject(Map.of("code", r)));
        }
        data.put("roleList", roles);
        return n(data);
    }

    private static JSONObject publicUser(JSONObject u) {
        JSONObject p = new JSONObject(new LinkedHashMap<>());
        for (String k : new String[]{"id", "userName", "phone", "driverAccountId", "driverIdCard"}) {
            p.put(k, u.get(k));
        }
        return p;
    }

    private MockResponse verifyCode(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return oError("1", "手机号不正确");
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        // stands in for the text message
        System.out.println("[stand-in] verification code for " + phone + ": " + code);
        return o(new JSONObject());
    }

    private boolean codeMatches(String phone, String code) {
        return code != null && code.equals(codes.get(phone));
    }

    private MockResponse tempToken(String phone, String code) {
        if (!codeMatches(phone, code)) {
            return oError("1", "验证码错误");
        }
        if (userByLogin(phone) != null) {
            return oError("1", "该手机号已注册");
        }
        String temp = Long.toHexString(random.nextLong());
        tempTokens.put(phone, temp);
        return o(new JSONObject(Map.of("tempToken", temp)));
    }

    private MockResponse register(JSONObject q) {
        String phone = q.getString("phone");
        if (phone == null || !q.getOrDefault("tempToken", "").equals(tempTokens.get(phone))) {
            return oError("1", "注册已失效，请重新获取验证码");
        }
        JSONObject u = new JSONObject(new LinkedHashMap<>());
        u.put("id", "u" + ids.incrementAndGet());
        u.put("userName", phone);
        u.put("phone", phone);
        u.put("password", q.getString("password"));
        u.put("roles", new JSONArray(java.util.List.of("1")));
        seed.getJSONArray("users").add(u);
        tempTokens.remove(phone);
        codes.remove(phone);
        return o(new JSONObject());
    }

    private MockResponse reset(JSONObject q) {
        String phone = q.getString("phone");
        JSONObject u = userByLogin(phone);
        if (u == null) {
            return oError("1", "该手机号未注册");
        }
        if (!codeMatches(phone, q.getString("verifyCode"))) {
            return oError("1", "验证码错误");
        }
        u.put("password", q.getString("password"));
        codes.remove(phone);
        return o(new JSONObject());
    }

    // ------------------------------------------------------------------ tasks

    private JSONArray ownTasks() {
        return seed.getJSONArray("ownTasks");
    }

    /** A survey is kept by task id and becomes the task's version. */
    private MockResponse submit(JSONObject in) {
        JSONObject task = findTask(in.getString("id"));
        if (task == null) {
            return nError("1", "任务不存在");
        }
        surveys.put(in.getString("id"), in);
        task.put("version", in.getString("version"));
        return n(null);
    }

    private JSONArray filterTasks(JSONArray all, JSONObject user, JSONObject in, String filterKey) {
        JSONArray out = new JSONArray();
        String text = in.getString("searchText");
        String filter = in.getString(filterKey);
        for (Object o : all) {
            JSONObject t = (JSONObject) o;
            if (!user.getString("id").equals(t.getString("prospectExecutorAccountId"))) {
                continue;
            }
            if (filter != null && !filter.isEmpty() && !filter.equals(t.getString(filterKey))) {
                continue;
            }
            if (text != null && !text.isEmpty() && !t.getString("projectName").contains(text)) {
                continue;
            }
            JSONObject row = new JSONObject(new LinkedHashMap<>(t));
            row.remove("detail");
            JSONObject survey = surveys.get(t.getString("id"));
            if (survey != null) {
                row.put("prospectDotList", survey.get("prospectDotList"));
                row.put("prospectTrackList", survey.get("prospectTrackList"));
            }
            out.add(row);
        }
        return out;
    }

    private JSONObject addOwnTask(JSONObject user, JSONObject in) {
        JSONObject t = new JSONObject(new LinkedHashMap<>());
        t.put("id", String.valueOf(ids.incrementAndGet()));
        t.put("version", in.getString("version"));
        t.put("projectName", in.getString("projectName"));
        t.put("prospectTaskType", "3");
        t.put("prospectTaskStatus", "1");
        t.put("prospectExecutorAccountId", user.getString("id"));
        t.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        JSONObject detail = new JSONObject(new LinkedHashMap<>());
        for (String k : new String[]{"fanModel", "projectName", "province", "remark"}) {
            detail.put(k, in.getString(k));
        }
        t.put("detail", detail);
        t.putAll(detail);
        ownTasks().add(t);
        return t;
    }

    private MockResponse updateOwnTask(JSONObject in) {
        for (Object o : ownTasks()) {
            JSONObject t = (JSONObject) o;
            if (t.getString("id").equals(in.getString("id"))) {
                for (String k : new String[]{"fanModel", "projectName", "province", "remark", "version"}) {
                    t.put(k, in.getString(k));
                    if (!"version".equals(k)) {
                        t.getJSONObject("detail").put(k, in.getString(k));
                    }
                }
                return n(null);
            }
        }
        return nError("1", "任务不存在");
    }

    private JSONObject findTask(String id) {
        for (JSONArray list : new JSONArray[]{seed.getJSONArray("tasks"), ownTasks()}) {
            for (Object o : list) {
                if (((JSONObject) o).getString("id").equals(id)) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }

    /** The detail goes out encoded: Base64 of its JSON text, which the app's EncryptUtil decodes. */
    private MockResponse taskDetail(String id) {
        JSONObject t = findTask(id);
        if (t == null) {
            return nError("1", "任务不存在");
        }
        String text = JSON.toJSONString(t.getJSONObject("detail"));
        return n(Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
    }

    private JSONObject saveUpload(RecordedRequest request) {
        Part part = Part.of(request);
        JSONObject f = new JSONObject(new LinkedHashMap<>());
        f.put("id", String.valueOf(ids.incrementAndGet()));
        String name = part.fileName == null ? "file" : part.fileName;
        f.put("fileType", name.toLowerCase().matches(".*\\.(jpg|jpeg|png)$") ? 1 : 2);
        f.put("fileAbsolutePath", "/files/" + f.getString("id") + "/" + name);
        f.put("originalFileName", name);
        f.put("contentType", part.contentType);
        f.put("fileSize", part.size);
        return f;
    }

    // ------------------------------------------------------------------ orders

    private JSONArray orders(JSONObject in) {
        JSONArray out = new JSONArray();
        String text = in.getString("searchText");
        for (Object o : seed.getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            if (!String.valueOf(order.getString("driverAccountId")).equals(in.getString("driverAccountId"))) {
                continue;
            }
            if (text != null && !text.isEmpty() && !(order.getString("projectName") + order.getString("waybillCode")).contains(text)) {
                continue;
            }
            JSONObject row = new JSONObject(new LinkedHashMap<>(order));
            row.remove("detail");
            out.add(row);
        }
        return out;
    }

    private JSONObject findOrder(String id) {
        for (Object o : seed.getJSONArray("orders")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private MockResponse orderDetail(String id) {
        JSONObject order = findOrder(id);
        return order == null ? nError("1", "运单不存在") : n(order.getJSONObject("detail"));
    }

    private MockResponse startShipment(JSONObject in) {
        JSONObject order = findOrder(in.getString("id"));
        if (order == null) {
            return nError("1", "运单不存在");
        }
        if (order.getIntValue("waybillStatus") != 0) {
            return nError("1", "运单已启运");
        }
        order.put("waybillStatus", 1);
        order.put("waybillStatusName", "在途");
        order.getJSONObject("detail").put("waybillStatusName", "在途");
        order.put("startTime", in.getString("startTime"));
        if (in.getString("carNum") != null) {
            order.put("carNum", in.getString("carNum"));
            order.getJSONObject("detail").put("carNum", in.getString("carNum"));
            order.getJSONObject("detail").put("transportCarId", in.getString("lesCarId"));
        }
        return n(null);
    }

    private JSONArray cars(JSONObject in) {
        JSONArray out = new JSONArray();
        String num = in.getString("carNum");
        for (Object o : seed.getJSONArray("cars")) {
            JSONObject car = (JSONObject) o;
            if (in.getString("carCarrierId") != null && !in.getString("carCarrierId").isEmpty()
                    && !in.getString("carCarrierId").equals(car.getString("carCarrierId"))) {
                continue;
            }
            // the plate sent is the current car's: it comes first, the carrier's other cars follow
            if (num != null && !num.isEmpty() && car.getString("carNum").contains(num)) {
                out.add(0, car);
            } else {
                out.add(car);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ plans, specs, projects

    private JSONObject savePlan(RecordedRequest request, String name) {
        Part part = Part.of(request);
        JSONObject p = new JSONObject(new LinkedHashMap<>());
        String id = String.valueOf(ids.incrementAndGet());
        p.put("id", id);
        p.put("name", name != null ? name : part.fileName);
        p.put("fileUrl", "http://gateway.example:6080/prospectapi/kmz/file/" + id);
        p.put("wordUrl", "http://gateway.example:6080/prospectapi/kmz/docx/file/" + id);
        p.put("size", part.size);
        plans.put(id, p);
        return p;
    }

    private MockResponse deletePlan(String id) {
        return plans.remove(String.valueOf(id)) != null ? o(new JSONObject()) : oError("1", "方案不存在");
    }

    private MockResponse planLink(String id, String key, String prefix) {
        if (!plans.containsKey(String.valueOf(id))) {
            return oError("1", "方案不存在");
        }
        return o(new JSONObject(Map.of(key, "http://gateway.example:6080/prospectapi" + prefix + id)));
    }

    private MockResponse planDocument(String id) {
        JSONObject p = plans.get(String.valueOf(id));
        if (p == null) {
            return new MockResponse().setResponseCode(404).setBody("");
        }
        return new MockResponse().setHeader("Content-Type", "application/octet-stream")
                .setBody("设计方案：" + p.getString("name"));
    }

    private JSONArray specNames() {
        JSONArray names = new JSONArray();
        for (Object o : seed.getJSONArray("specs")) {
            names.add(((JSONObject) o).getString("fileName"));
        }
        return names;
    }

    private MockResponse specFile(String name) {
        for (Object o : seed.getJSONArray("specs")) {
            JSONObject spec = (JSONObject) o;
            if (spec.getString("fileName").equals(decode(name))) {
                return new MockResponse().setHeader("Content-Type", "application/octet-stream").setBody(spec.getString("content"));
            }
        }
        return new MockResponse().setResponseCode(404).setBody("");
    }

    private MockResponse surveyProject(RecordedRequest request, String path, Map<String, String> query, JSONObject user) {
        String id = query.get("projectId");
        switch (path) {
            case "/prospectapi/survey/project/my":
                return o(new JSONArray(new java.util.ArrayList<>(projects.values())));
            case "/prospectapi/survey/project/uploadProject": {
                JSONObject p = JSON.parseObject(request.getBody().clone().readUtf8());
                String pid = p.getString("id") != null ? p.getString("id") : String.valueOf(ids.incrementAndGet());
                p.put("id", pid);
                projects.put(pid, p);
                return o(new JSONObject(Map.of("projectId", pid)));
            }
            case "/prospectapi/survey/project/downloadProject":
                return projects.containsKey(String.valueOf(id)) ? o(projects.get(id)) : oError("1", "项目不存在");
            case "/prospectapi/survey/project/":
            case "/prospectapi/survey/project":
                if ("DELETE".equals(request.getMethod())) {
                    return projects.remove(String.valueOf(id)) != null ? o(new JSONObject()) : oError("1", "项目不存在");
                }
                Map<String, String> form = parseQuery(request.getBody().clone().readUtf8());
                JSONObject p = new JSONObject(new LinkedHashMap<>());
                p.put("id", String.valueOf(ids.incrementAndGet()));
                p.put("projectName", form.get("projectName"));
                p.put("projectManager", form.get("projectManager"));
                p.put("createAccountId", user.getString("id"));
                projects.put(p.getString("id"), p);
                return o(p);
            default:
                if (!projects.containsKey(String.valueOf(id))) {
                    return oError("1", "项目不存在");
                }
                String kind = path.substring("/prospectapi/survey/project/".length());
                if (kind.endsWith("download")) {
                    return new MockResponse().setHeader("Content-Type", "application/octet-stream")
                            .setBody(kind + ":" + projects.get(id).getString("projectName"));
                }
                return o(new JSONObject(Map.of(kind.endsWith("preview") ? "previewUrl" : "shareUrl",
                        "http://gateway.example:6080/prospectapi/survey/project/file/" + kind.replace('/', '-') + "/" + id)));
        }
    }

    // ------------------------------------------------------------------ place search and tiles

    private MockResponse placeSearch(Map<String, String> query) {
        JSONObject post = JSON.parseObject(query.getOrDefault("postStr", "{}"));
        String word = post == null ? "" : post.getString("searchWord");
        JSONArray data = new JSONArray();
        for (Object o : seed.getJSONArray("places")) {
            JSONObject place = (JSONObject) o;
            if (word != null && !word.isEmpty() && place.getString("name").contains(word)) {
                data.add(place);
            }
        }
        JSONObject jo = new JSONObject();
        jo.put("returncode", data.isEmpty() ? "101" : "100");
        jo.put("data", data);
        return json(jo);
    }

    /** A 256 px tile in a colour made from its z/x/y, wherever the path names them. */
    private MockResponse tile(String path) {
        // Each tile here is one flat colour computed from the first three numbers in the path,
        // whereas the real tile hosts return rendered map images.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)\\D+(\\d+)\\D+(\\d+)").matcher(path);
        int hash = m.find() ? (m.group(1) + "/" + m.group(2) + "/" + m.group(3)).hashCode() : path.hashCode();
        return new MockResponse().setHeader("Content-Type", "image/png")
                .setBody(new Buffer().write(png(16, 16, 0x40000000 | (hash & 0x7FFFFF) | 0x808080)));
    }

    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    raw.write((rgb >> 16) & 0xFF);
                    raw.write((rgb >> 8) & 0xFF);
                    raw.write(rgb & 0xFF);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            byte[] buf = new byte[65536];
            int len = deflater.deflate(buf);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", java.util.Arrays.copyOf(buf, len));
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ------------------------------------------------------------------ helpers

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static Map<String, String> parseQuery(String q) {
        Map<String, String> out = new HashMap<>();
        // postStr carries a JSON object whose text may hold '&' only inside it: keep it whole
        int post = q.indexOf("postStr=");
        if (post >= 0) {
            int end = q.indexOf("}", post);
            end = end < 0 ? q.length() : end + 1;
            String enc = q.substring(post + 8, end);
            int close = decode(enc).lastIndexOf('}');
            if (close < 0) {
                end = q.indexOf('&', post);
                end = end < 0 ? q.length() : end;
                enc = q.substring(post + 8, end);
            }
            out.put("postStr", decode(enc));
            q = q.substring(0, post) + q.substring(Math.min(end, q.length()));
        }
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            out.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return out;
    }

    /** The file part of a multipart body: its name, type and size. */
    static final class Part {
        String fileName;
        String contentType;
        long size;

        static Part of(RecordedRequest request) {
            Part p = new Part();
            String body = request.getBody().clone().readString(StandardCharsets.ISO_8859_1);
            String type = String.valueOf(request.getHeader("Content-Type"));
            int b = type.indexOf("boundary=");
            if (b < 0) {
                p.size = request.getBodySize();
                return p;
            }
            String boundary = "--" + type.substring(b + 9);
            for (String section : body.split(java.util.regex.Pattern.quote(boundary))) {
                int fn = section.indexOf("filename=\"");
                if (fn < 0) {
                    continue;
                }
                p.fileName = new String(section.substring(fn + 10, section.indexOf('"', fn + 10)).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                java.util.regex.Matcher ct = java.util.regex.Pattern.compile("Content-Type: ([^\\r\\n]+)").matcher(section);
                p.contentType = ct.find() ? ct.group(1).trim() : null;
                int start = section.indexOf("\r\n\r\n");
                p.size = start < 0 ? 0 : section.substring(start + 4).replaceFirst("\r\n$", "").getBytes(StandardCharsets.ISO_8859_1).length;
            }
            return p;
        }
    }
}
