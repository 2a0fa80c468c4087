// Stand-in for the app's backend API server: the endpoints under /api/ and the state they keep in memory.
// JSON keys are the field names of the app's entity classes (network/entity), which Gson maps by name.
package com.garbenor.laidian.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

final class Api {
    private static final long CODE_LIFETIME_MS = 5 * 60 * 1000;

    /** A business refusal: answered as {code, msg, data:null}. */
    static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class User {
        int id;
        String token;
        String phone = "";
        String nickName;
        String headImg = "";
        String phoneModel = "", phoneIMEI = "", address = "";
        Map<String, String> thirdParty = new TreeMap<String, String>(); // login type (1 WeChat, 2 QQ) -> sid
        List<Integer> collects = new ArrayList<Integer>();            // liked video ids, oldest like first
        Set<Integer> readMessages = new TreeSet<Integer>();
        JsonObject settings = new JsonObject();                         // AppUserSet / UserShieldSetBean fields
        List<String> shieldPhones = new ArrayList<String>();            // numbers the user wants no show for
    }

    static final class Video {
        int id, musicId, classId, type, collectNumber, state = 1, ownerId, sourceVideoId, playNumber;
        String name, img, url, addTime;
        long duration;
    }

    private static final class Code {
        final String code;
        final long expires;

        Code(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    /** Seeded lists: categories, music, icons, banners, messages, questions, protocols, setInfo, versions, hotSearch. */
    private final JsonObject seed;
    private final List<User> users = new ArrayList<User>();
    private final List<Video> videos = new ArrayList<Video>();
    private final JsonArray feedback = new JsonArray();
    private final JsonArray logs = new JsonArray();
    private final Map<String, Code> pendingCodes = new HashMap<String, Code>();
    private final Map<String, String> lastCodes = new HashMap<String, String>();
    private final Random random = new SecureRandom();
    private int nextUserId = 1, nextVideoId = 1;

    Api(JsonObject seedData) {
        seed = seedData;
        for (JsonElement e : seedData.remove("videos").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            Video v = new Video();
            v.id = o.get("id").getAsInt();
            v.name = o.get("name").getAsString();
            v.img = o.get("img").getAsString();
            v.url = o.get("url").getAsString();
            v.musicId = o.get("musicId").getAsInt();
            v.classId = o.get("classId").getAsInt();
            v.type = o.get("type").getAsInt();
            v.addTime = o.get("addTime").getAsString();
            v.collectNumber = o.get("collectNumber").getAsInt();
            v.duration = o.get("duration").getAsLong();
            videos.add(v);
            nextVideoId = Math.max(nextVideoId, v.id + 1);
        }
    }

    // ---- entry ----

    synchronized JsonObject handle(String method, String path, Map<String, String> params, String token) {
        User caller = byToken(token);
        boolean authPath = ("/" + path + "/").contains("/auth/");
        if (authPath && caller == null) return envelope(700, "登录已失效", null);
        try {
            return envelope(200, "成功", route(method + " " + path, new Call(path, params, caller)));
        } catch (Refusal r) {
            return envelope(r.code, r.getMessage(), null);
        }
    }

    static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private JsonElement route(String call, Call c) {
        User me = c.user;
        switch (call) {
            // ---- sign-in ----
            case "POST loginByAppStart": {
                User u = newUser(c);
                return obj("id", u.id, "token", u.token);
            }
            case "POST sms/getSmsCode": {
                String phone = phone(c);
                int type = c.num("type", 0);
                if (type < 1 || type > 3) throw refuse("验证码类型错误");
                String code = String.format("%06d", random.nextInt(1000000));
                pendingCodes.put(key(phone, type), new Code(code, System.currentTimeMillis() + CODE_LIFETIME_MS));
                lastCodes.put(key(phone, type), code);
                // The code is not delivered to the phone by SMS, as the server's `验证码已发送` answer
                // implies. It is only printed to standard output and kept in `lastCodes`, where
                // `smsCode` can read it back.
                System.out.println("[sms] phone=" + phone + " type=" + type + " code=" + code);
                return text("验证码已发送");
            }
            case "POST loginByPhone": {
                String phone = phone(c);
                useCode(phone, 1, c.str("code"));
                return loginAnswer(phoneLogin(phone, c));
            }
            case "POST loginByCardNumber": {
                // The carrier's token is the URL-safe Base64 (no padding) of the device's phone number.
                String phone;
                try {
                    phone = new String(Base64.getUrlDecoder().decode(c.str("token")), StandardCharsets.UTF_8);
                } catch (IllegalArgumentException e) {
                    phone = "";
                }
                if (!isPhone(phone)) throw refuse("一键登录失败");
                return loginAnswer(phoneLogin(phone, c));
            }
            case "POST loginByThirdparty": {
                String sid = c.str("sid");
                String type = String.valueOf(c.num("type", 0));
                if (sid.isEmpty() || "0".equals(type)) throw refuse("登录失败，请重试");
                User u = null;
                for (User x : users) if (sid.equals(x.thirdParty.get(type))) u = x;
                if (u == null) {
                    User prev = deviceUser(c);
                    u = prev != null && !prev.thirdParty.containsKey(type) ? prev : newUser(c);
                    u.thirdParty.put(type, sid);
                    if (!c.str("nickName").isEmpty()) u.nickName = c.str("nickName");
                    if (!c.str("headImg").isEmpty()) u.headImg = c.str("headImg");
                }
                device(u, c);
                return userInfo(u);
            }
            case "POST user/bindingPhone/auth": {
                String phone = phone(c);
                useCode(phone, 2, c.str("code"));
                User other = byPhone(phone);
                if (other != null && other != me) throw refuse("该手机号已绑定其他账号");
                me.phone = phone;
                return userInfo(me);
            }

            // ---- the signed-in user ----
            case "GET user/info/auth":
                return userInfo(me);
            case "POST user/modified/auth": {
                String nickName = c.str("nickName"), headImg = c.str("headImg");
                if (nickName.isEmpty() && headImg.isEmpty()) throw refuse("没有要修改的内容");
                if (!nickName.isEmpty()) me.nickName = nickName;
                if (!headImg.isEmpty()) me.headImg = headImg;
                return userInfo(me);
            }
            case "POST user/loginOut/auth":
                me.token = UUID.randomUUID().toString();
                return text("退出成功");
            case "POST user/cancellation/auth": {
                if (me.phone.isEmpty()) throw refuse("请先绑定手机号");
                useCode(me.phone, 3, c.str("code"));
                for (Integer id : me.collects) {
                    Video v = video(id);
                    if (v != null) v.collectNumber = Math.max(0, v.collectNumber - 1);
                }
                for (Video v : new ArrayList<Video>(videos)) if (v.ownerId == me.id) removeVideo(v);
                users.remove(me);
                return text("注销成功");
            }

            // ---- logs: recorded, answered "" ----
            case "POST user/operationLog":
            case "POST home/performHour":
            case "POST home/videoPercentage":
                log(c);
                return text("");
            case "POST home/videoMusic/play": {
                log(c);
                int id = c.num("id", 0);
                if (c.num("type", 0) == 2) {
                    JsonObject m = find("music", "id", id);
                    if (m != null) m.addProperty("playNumber", m.get("playNumber").getAsInt() + 1);
                } else {
                    Video v = video(id);
                    if (v != null) v.playNumber++;
                }
                return text("");
            }

            // ---- redirect/: pages, banners, settings, versions ----
            case "GET redirect/getProtocol": {
                JsonObject p = find("protocols", "type", c.num("type", 0));
                if (p == null) throw refuse("内容不存在");
                return obj("type", p.get("type").getAsInt(), "content", p.get("content").getAsString());
            }
            case "GET redirect/getBanner": {
                JsonArray out = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("banners")) {
                    JsonObject b = e.getAsJsonObject();
                    if (b.get("type").getAsInt() == c.num("type", 0)) {
                        out.add(obj("img", b.get("img").getAsString(), "url", b.get("url").getAsString(),
                                "picType", b.get("picType").getAsInt()));
                    }
                }
                return out;
            }
            case "GET redirect/getSetInfo": {
                JsonObject s = find("setInfo", "type", c.num("type", 0));
                if (s == null) throw refuse("内容不存在");
                return s.deepCopy();
            }
            case "GET redirect/getVersions": {
                JsonArray all = seed.getAsJsonArray("versions");
                return all.get(all.size() - 1).deepCopy();
            }

            // ---- videos ----
            case "GET home/getVideoList": {
                String type = c.str("type");
                int classId = c.num("classId", 0);
                List<Video> list = new ArrayList<Video>();
                for (Video v : videos) {
                    if (v.ownerId != 0) continue;
                    if (("1".equals(type) || "2".equals(type)) && !type.equals(String.valueOf(v.type))) continue;
                    if (classId != 0 && v.classId != classId) continue;
                    list.add(v);
                }
                return videoList(c.page(list), me);
            }
            case "GET home/getSearchVideoList": {
                String content = c.str("content");
                if (c.num("current", 1) == 1) countSearch(content);
                List<Video> list = new ArrayList<Video>();
                for (Video v : videos) if (v.ownerId == 0 && v.name.contains(content)) list.add(v);
                return videoList(c.page(list), me);
            }
            case "GET home/getVideoClassList":
                return seed.getAsJsonArray("categories").deepCopy();
            case "GET home/getSearchTopList":
                return copies(rowsBy("hotSearch", "count", true));
            case "POST home/auth/user/collect": {
                Video v = existingVideo(c.need("videoId"));
                if (me.collects.remove(Integer.valueOf(v.id))) {
                    v.collectNumber = Math.max(0, v.collectNumber - 1);
                    return text("取消收藏");
                }
                me.collects.add(v.id);
                v.collectNumber++;
                return text("收藏成功");
            }

            // ---- call-show settings ----
            case "POST home/auth/userSetSave": {
                Video v = existingVideo(c.need("videoId"));
                int type = c.need("type"), setType = c.need("setType");
                String phones = c.str("phones");
                if (type < 1 || type > 3 || setType < 1 || setType > 3) throw refuse("参数错误");
                if (type != 3 && setType == 1 && phones.isEmpty()) throw refuse("请选择联系人");
                String prefix = type == 1 ? "come" : type == 2 ? "to" : "wallpaper";
                JsonObject s = me.settings;
                s.addProperty(type == 1 ? "isComeSet" : type == 2 ? "isToSet" : "isWallpaperSet", 1);
                s.addProperty(prefix + "SetVideoId", v.id);
                s.addProperty(prefix + "SetType", setType);
                s.addProperty(prefix + "VideoType", c.num("videoType", 0));
                if (type != 3) s.addProperty(prefix + "Phones", phones);
                return text("设置成功");
            }
            case "POST home/userShieldSet": {
                User u = byId(c.num("userId", 0));
                if (u == null) throw refuse("用户不存在");
                String phone = c.str("phone");
                if (phone.isEmpty()) throw refuse("手机号为空");
                if (!u.shieldPhones.contains(phone)) u.shieldPhones.add(phone);
                return u.settings.deepCopy();
            }
            case "GET my/getUserSettings": {
                // Per ringing number: the 去电秀 its user set for the asking user, unless the asker shielded the number.
                User asker = byId(c.num("userId", 0));
                JsonArray out = new JsonArray();
                for (String phone : c.str("phones").split(",")) {
                    User caller = phone.isEmpty() ? null : byPhone(phone);
                    if (caller == null || !caller.settings.has("isToSet") || asker != null && asker.shieldPhones.contains(phone)) continue;
                    JsonObject s = caller.settings;
                    boolean covers = s.get("toSetType").getAsInt() == 2 || asker != null && !asker.phone.isEmpty()
                            && Arrays.asList(s.get("toPhones").getAsString().split(",")).contains(asker.phone);
                    Video v = video(s.get("toSetVideoId").getAsInt());
                    if (covers && v != null) out.add(obj("phone", phone, "comeSetVideoUrl", v.url));
                }
                return out;
            }
            case "GET home/auth/getUserIconList": {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonElement e : seed.getAsJsonArray("icons")) {
                    JsonObject i = e.getAsJsonObject();
                    if (i.get("type").getAsInt() == c.num("type", 0)) list.add(i);
                }
                JsonArray out = new JsonArray();
                for (JsonObject i : c.page(list)) {
                    out.add(obj("id", i.get("id").getAsInt(), "imgOne", i.get("imgOne").getAsString(),
                            "imgTwo", i.get("imgTwo").getAsString(), "name", i.get("name").getAsString()));
                }
                return out;
            }
            case "POST home/auth/personalizationSetSave": {
                JsonObject s = me.settings;
                boolean any = false;
                // The avatar frame is an icon of type 1, the answer buttons are icons of type 2.
                for (String k : new String[] {"headIconId", "comeIconUpId", "comeIconDownId"}) {
                    if (c.has(k)) {
                        s.addProperty(k, icon(c.need(k), "headIconId".equals(k) ? 1 : 2));
                        any = true;
                    }
                }
                if (c.has("modality")) {
                    int modality = c.need("modality");
                    if (modality < 1 || modality > 3) throw refuse("接听方式不存在");
                    s.addProperty("modality", modality);
                    any = true;
                }
                if (!any) throw refuse("请选择要设置的样式");
                return text("设置成功");
            }

            // ---- music and produced videos ----
            case "GET home/auth/getMusicList": {
                String content = c.str("content");
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonElement e : seed.getAsJsonArray("music")) {
                    if (e.getAsJsonObject().get("name").getAsString().contains(content)) list.add(e.getAsJsonObject());
                }
                return copies(c.page(list));
            }
            case "POST home/auth/changeMusic": {
                existingVideo(c.need("videoId"));
                if (find("music", "id", c.need("musicId")) == null) throw refuse("音乐不存在");
                log(c);
                return text("");
            }
            case "POST home/auth/produceVideo": {
                String url = c.str("videoUrl"), img = c.str("videoImg");
                if (url.isEmpty()) throw refuse("视频地址为空");
                if (img.isEmpty()) throw refuse("视频封面为空");
                Video source = video(c.num("videoId", 0));
                Video v = new Video();
                v.id = nextVideoId++;
                v.ownerId = me.id;
                v.url = url;
                v.img = img;
                v.name = !c.str("videoName").isEmpty() ? c.str("videoName") : source != null ? source.name : "我的作品";
                int musicId = c.num("musicId", 0);
                v.musicId = find("music", "id", musicId) != null ? musicId : source != null ? source.musicId : 0;
                v.sourceVideoId = source != null ? source.id : 0;
                v.classId = source != null ? source.classId : 0;
                v.type = source != null ? source.type : 2;
                v.duration = source != null ? source.duration : 0;
                v.addTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                videos.add(v);
                return new JsonPrimitive(v.id);
            }

            // ---- my/ ----
            case "GET my/auth/getVideoUserList": {
                int only = c.num("videoId", 0);
                List<Video> list = new ArrayList<Video>();
                for (Video v : videos) if (v.ownerId == me.id && (only == 0 || v.id == only)) list.add(0, v);
                return videoList(c.page(list), me);
            }
            case "POST my/auth/videoUser/delete": {
                int deleted = 0;
                for (String part : c.str("videoId").split(",")) {
                    if (part.trim().isEmpty()) continue;
                    Video v = video(Call.parse(part.trim()));
                    if (v != null && v.ownerId == me.id) {
                        removeVideo(v);
                        deleted++;
                    }
                }
                if (deleted == 0) throw refuse("视频不存在");
                return text("删除成功");
            }
            case "GET my/auth/getVideoCollectList": {
                List<Video> list = new ArrayList<Video>();
                for (Integer id : me.collects) list.add(0, video(id));
                return videoList(c.page(list), me);
            }
            case "GET my/auth/getMessageList": {
                JsonArray out = new JsonArray();
                for (JsonObject m : c.page(rowsBy("messages", "addTime", true))) {
                    JsonObject o = m.deepCopy();
                    o.addProperty("isRead", me.readMessages.contains(m.get("id").getAsInt()) ? 1 : 0);
                    out.add(o);
                }
                return out;
            }
            case "POST my/auth/messageRead": {
                JsonObject m = find("messages", "id", c.need("messageId"));
                if (m == null) throw refuse("消息不存在");
                me.readMessages.add(m.get("id").getAsInt());
                return text("");
            }
            case "GET my/auth/getStandardQuestionList":
                return copies(c.page(rowsBy("questions", "sort", false)));
            case "POST my/auth/feedbackAdd": {
                if (c.str("content").isEmpty()) throw refuse("请输入反馈内容");
                feedback.add(obj("id", feedback.size() + 1, "userId", me.id, "content", c.str("content"),
                        "imgs", c.str("imgs"), "addTime", System.currentTimeMillis()));
                return text("提交成功");
            }
            default:
                throw new Refusal(404, "接口不存在");
        }
    }

    // ---- users and sign-in ----

    private User newUser(Call c) {
        User u = new User();
        u.id = nextUserId++;
        u.token = UUID.randomUUID().toString();
        u.nickName = "来电用户" + u.id;
        String[] keys = {"modality", "wallpaperVideoType", "wallpaperSetVideoId", "wallpaperSetType", "toVideoType",
                "toSetVideoId", "isToSet", "isWallpaperSet", "comeVideoType", "isComeSet", "headIconId",
                "comeSetVideoId", "toSetType", "comeSetType", "comeIconUpId", "comeIconDownId"};
        for (String k : keys) u.settings.addProperty(k, 0);
        u.settings.addProperty("id", u.id);
        u.settings.addProperty("userId", u.id);
        u.settings.addProperty("toPhones", "");
        u.settings.addProperty("comePhones", "");
        device(u, c);
        users.add(u);
        return u;
    }

    private static void device(User u, Call c) {
        if (!c.str("phoneModel").isEmpty()) u.phoneModel = c.str("phoneModel");
        if (!c.str("phoneIMEI").isEmpty()) u.phoneIMEI = c.str("phoneIMEI");
        if (!c.str("address").isEmpty()) u.address = c.str("address");
    }

    /** The user this device already has: the userId sent, else the one of the token header. */
    private User deviceUser(Call c) {
        User u = byId(c.num("userId", 0));
        return u != null ? u : c.user;
    }

    /** The user with that phone; else the device's user if it has no phone yet; else a new user. */
    private User phoneLogin(String phone, Call c) {
        User u = byPhone(phone);
        if (u == null) {
            User prev = deviceUser(c);
            u = prev != null && prev.phone.isEmpty() ? prev : newUser(c);
            u.phone = phone;
        }
        device(u, c);
        return u;
    }

    private JsonObject loginAnswer(User u) {
        return obj("id", u.id, "token", u.token, "phone", u.phone, "headImg", u.headImg, "nickName", u.nickName,
                "messageCount", unread(u));
    }

    private JsonObject userInfo(User u) {
        int works = 0;
        for (Video v : videos) if (v.ownerId == u.id) works++;
        return obj("headImg", u.headImg, "id", u.id, "messageCount", unread(u), "nickName", u.nickName,
                "phone", u.phone, "token", u.token, "productionCount", works, "likesCount", u.collects.size(),
                "isBindPhone", !u.phone.isEmpty());
    }

    private int unread(User u) {
        int n = 0;
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            if (!u.readMessages.contains(e.getAsJsonObject().get("id").getAsInt())) n++;
        }
        return n;
    }

    private static String phone(Call c) {
        String phone = c.str("phone");
        if (!isPhone(phone)) throw refuse("请输入正确的手机号");
        return phone;
    }

    private static boolean isPhone(String s) {
        return s.matches("1\\d{10}");
    }

    /** Checks an SMS code; a right one is used up. */
    private void useCode(String phone, int type, String code) {
        if (code.isEmpty()) throw refuse("验证码为空");
        String key = key(phone, type);
        Code sent = pendingCodes.get(key);
        if (sent == null) throw refuse("验证码已失效，请重新获取");
        if (sent.expires < System.currentTimeMillis()) {
            pendingCodes.remove(key);
            throw refuse("验证码已过期，请重新获取");
        }
        if (!sent.code.equals(code)) throw refuse("验证码错误");
        pendingCodes.remove(key);
    }

    private User byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : users) if (token.equals(u.token)) return u;
        return null;
    }

    private User byId(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    private User byPhone(String phone) {
        for (User u : users) if (phone.equals(u.phone)) return u;
        return null;
    }

    // ---- videos ----

    private Video video(int id) {
        for (Video v : videos) if (v.id == id) return v;
        return null;
    }

    private Video existingVideo(int id) {
        Video v = video(id);
        if (v == null) throw refuse("视频不存在");
        return v;
    }

    private void removeVideo(Video v) {
        videos.remove(v);
        for (User u : users) u.collects.remove(Integer.valueOf(v.id));
    }

    /** VideoListBean fields; isCollect 2 = liked by the caller, 1 = not. */
    private JsonArray videoList(List<Video> list, User caller) {
        JsonArray out = new JsonArray();
        for (Video v : list) {
            JsonObject m = find("music", "id", v.musicId);
            out.add(obj("id", v.id, "name", v.name, "img", v.img, "url", v.url,
                    "musicName", m == null ? "" : m.get("name").getAsString(), "musicId", v.musicId,
                    "collectNumber", v.collectNumber,
                    "isCollect", caller != null && caller.collects.contains(v.id) ? 2 : 1,
                    "type", v.type, "addTime", v.addTime, "state", v.state, "duration", v.duration));
        }
        return out;
    }

    private int icon(int id, int type) {
        JsonObject i = find("icons", "id", id);
        if (i == null || i.get("type").getAsInt() != type) throw refuse(type == 1 ? "头像框不存在" : "按钮样式不存在");
        return id;
    }

    // ---- helpers ----

    private JsonObject find(String list, String key, int value) {
        for (JsonElement e : seed.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsInt() == value) return e.getAsJsonObject();
        }
        return null;
    }

    /** Counts a search (its first page) in the ranking, adding words searched for the first time. */
    private void countSearch(String words) {
        if (words.isEmpty()) return;
        JsonArray ranking = seed.getAsJsonArray("hotSearch");
        for (JsonElement e : ranking) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("contentName").getAsString().equals(words)) {
                o.addProperty("count", o.get("count").getAsInt() + 1);
                return;
            }
        }
        ranking.add(obj("id", ranking.size() + 1, "contentName", words, "count", 1));
    }

    /** The rows of a seeded list, in a new list sorted by a number field, largest first when descending. */
    private List<JsonObject> rowsBy(String list, final String field, final boolean descending) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : seed.getAsJsonArray(list)) rows.add(e.getAsJsonObject());
        Collections.sort(rows, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                int order = Long.compare(a.get(field).getAsLong(), b.get(field).getAsLong());
                return descending ? -order : order;
            }
        });
        return rows;
    }

    /** Copies of the rows, so an answer does not share the seed's objects. */
    private static JsonArray copies(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject o : rows) out.add(o.deepCopy());
        return out;
    }

    /** The key of an SMS code: phone and type (1 login, 2 bind, 3 cancel). */
    private static String key(String phone, int type) {
        return phone + "#" + type;
    }

    private void log(Call c) {
        JsonObject params = new JsonObject();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(c.params).entrySet()) {
            params.addProperty(e.getKey(), e.getValue());
        }
        logs.add(obj("path", c.path, "userId", c.user == null ? 0 : c.user.id, "params", params,
                "time", System.currentTimeMillis()));
    }

    private static Refusal refuse(String msg) {
        return new Refusal(300, msg);
    }

    private static JsonPrimitive text(String s) {
        return new JsonPrimitive(s);
    }

    /** A JSON object from key, value pairs (String, Number, Boolean or JsonElement values). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else o.addProperty(k, v == null ? null : v.toString());
        }
        return o;
    }

    /** One request: its path, parameters (query and form) and the user of its token (null without one). */
    private static final class Call {
        final String path;
        final Map<String, String> params;
        final User user;

        Call(String path, Map<String, String> params, User user) {
            this.path = path;
            this.params = params;
            this.user = user;
        }

        boolean has(String k) {
            return !str(k).isEmpty();
        }

        String str(String k) {
            String v = params.get(k);
            return v == null ? "" : v.trim();
        }

        int num(String k, int fallback) {
            return has(k) ? parse(str(k)) : fallback;
        }

        int need(String k) {
            if (!has(k)) throw refuse("参数错误");
            return parse(str(k));
        }

        static int parse(String s) {
            try {
                return Integer.parseInt(s);
            } catch (NumberFormatException e) {
                throw refuse("参数错误");
            }
        }

        /** The page `current` (1-based) of `size` items (defaults 1 and 20). */
        <T> List<T> page(List<T> all) {
            int size = num("size", 20), current = num("current", 1);
            if (size <= 0) size = 20;
            if (current < 1) current = 1;
            long from = (long) (current - 1) * size;
            if (from >= all.size()) return new ArrayList<T>();
            return all.subList((int) from, (int) Math.min(all.size(), from + size));
        }
    }

    // ---- accessors for ApiServer ----

    synchronized String smsCode(String phone, int type) {
        return lastCodes.get(key(phone, type));
    }

    /** The live seeded lists (categories, banners, versions, …). */
    JsonObject seed() {
        return seed;
    }

    synchronized JsonObject dump() {
        Gson gson = new Gson();
        JsonObject state = new JsonObject();
        state.add("users", gson.toJsonTree(users));
        state.add("videos", gson.toJsonTree(videos));
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) state.add(e.getKey(), e.getValue().deepCopy());
        state.add("feedback", feedback.deepCopy());
        state.add("logs", logs.deepCopy());
        return state;
    }
}
