// Part of the backend stand-in (see BackendServer, Store): the kept data of accounts, friends, blocks and groups.
//
// TABLES (seeded from stubs/standin/seed)
//   users            one row per account (the login reply's authed_info fields, plus password and payKey)
//   friends          {user_uid, friend_uid, remark}: one row per direction
//   friend_requests  {user_uid (receiver), from_uid, desc, time}: written by the IM server (typeu 5, 8, 9)
//   blocks           {user_uid, black_uid}; dynamic_blocks {user_uid, black_uid, dynamicType}
//   burn_after_reading {user_uid, friend_uid, time}: the seconds after which what user_uid sends friend_uid burns (0 off)
//   groups           rows as rpc/1016_25_7 returns them, plus groupCornet (the group's number)
//   group_members    {g_id, user_uid, nickname_ingroup}
//   groups also keep the group's settings: invite, gmute, administratorRedEnvelope, allowPrivateChat,
//   gtopContent (the introduction), and the on/off of each page tab (tabsOn), customer
//   service (servicesOn) and manager switch (switchesOn) by id; the lists of those stay in the reply files
//   group_admins, group_silenced, group_nored  {g_id, user_uid}: admins, muted members, barred from red packets
//   group_notices    {id, g_id, userId, content, createTime, readBy}: the loudspeaker notices, newest first
//   profile_files    {resourceId, user_uid, res_type (0 photo, 1 voice), fileName}: the album and voice intro
// Reads join nickname and avatar from users and count members from group_members. The SMS code the
// SMS stand-in accepts (replies/api/sms/verifyCode.json) is the only code registering, logging in by
// code and resetting a password accept. A group upgrade is a purchase: it answers unpaid.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountState {
    /**
     * Registration, login by code and password reset here all compare against this one fixed code,
     * which is never sent to a phone and never expires; a real SMS verification service instead
     * checks the code it sent to that number.
     */
    static final String SMS_CODE = "1234";

    private AccountState() {
    }

    static void install(BackendServer server, Store store) {
        installAccounts(server, store);
        installFriends(server, store);
        installGroups(server, store);
        installGroupSettings(server, store);
        installProfileFiles(server, store);
    }

    // ---- accounts --------------------------------------------------------------------------------

    private static void installAccounts(BackendServer server, Store store) {
        server.on("rpc/1009", (r, reply) -> {
            JSONObject u = user(store, r.param("loginName"));
            String psw = r.param("loginPsw"), code = r.param("vCode"), token = r.param("token");
            boolean ok = u != null && (!Store.isEmpty(psw) ? psw.equals(u.getString("password"))
                    : !Store.isEmpty(code) ? SMS_CODE.equals(code)
                    : !Store.isEmpty(token) && token.equals(u.getString("token")));
            JSONObject out = new JSONObject(true);
            out.put("update_info", null);
            if (!ok) {
                out.put("authed_info", null);
                out.put("error", "用户名或密码错误");
                return Store.rpc(true, out);
            }
            JSONObject authed = pub(u);
            authed.put("ex13", u.getString("token"));
            authed.put("login", true);
            out.put("authed_info", authed);
            return Store.rpc(true, out);
        });
        // by SMS code: registers a new phone, or answers the account of a known one (login by code)
        server.on("rpc/1008_1_7", (r, reply) -> {
            String phone = r.param("user_mail"), psw = r.param("user_psw");
            JSONObject out = new JSONObject(true);
            if (!SMS_CODE.equals(r.param("vCode")) || Store.isEmpty(phone)) {
                out.put("user_mail", "0");
                return Store.rpc(true, out);
            }
            JSONObject u;
            synchronized (store) {
                u = user(store, phone);
                if (u != null && !Store.isEmpty(psw)) {
                    out.put("error", "该手机号已注册");
                    return Store.rpc(true, out);
                }
                if (u == null) u = newUser(store, phone, psw, r.param("nickname"), r.param("user_sex"), r.param("reCommunicationNumber"));
            }
            out.put("user_mail", u.getString("user_mail"));
            out.put("userCornet", u.getString("user_uid"));
            out.put("token", u.getString("token"));
            return Store.rpc(true, out);
        });
        server.on("api/user/forgetPwd", (r, reply) -> {
            if (!SMS_CODE.equals(r.param("vCode"))) return Store.fail("验证码错误");
            synchronized (store) {
                JSONObject u = user(store, r.param("username"));
                if (u == null) return Store.fail("该账号不存在");
                u.put("password", r.param("newPwd"));
            }
            return reply;
        });
        server.on("api/user/bindMobilePhoneNumber", (r, reply) -> {
            synchronized (store) {
                if (user(store, r.param("phone")) != null) return Store.fail("该手机号已注册");
                JSONObject u = store.first("users", "user_uid", r.param("userId"));
                if (u == null) return Store.fail("该账号不存在");
                u.put("user_mail", r.param("phone"));
            }
            return reply;
        });
        server.on("rpc/1008_1_8", change(store, "uid", "nickName", "nickname", "sex", "user_sex"));
        server.on("rpc/1008_1_22", change(store, "uid", "whats_up", "whatsUp"));
        server.on("rpc/1008_1_24", change(store, "uid", "user_desc", "userDesc"));
        server.on("api/user/upUserCarCode", change(store, "userId", "carCode", "carCode"));
        // deleting the account of the request's token: it logs in no more and leaves its friends' lists
        server.on("api/user/cancellationOfAccount", (r, reply) -> {
            synchronized (store) {
                JSONObject u = store.caller(r);
                if (u == null) return Store.fail("该账号不存在");
                String uid = u.getString("user_uid");
                store.delete("users", "user_uid", (Object) uid);
                store.delete("friends", "user_uid", (Object) uid);
                store.delete("friends", "friend_uid", (Object) uid);
            }
            return reply;
        });
        server.on("api/user/checkPhone", (r, reply) -> user(store, r.param("phone")) != null ? Store.fail("该手机号已注册") : reply);
        server.on("api/user/checkRepeat", (r, reply) -> user(store, r.param("phone")) != null ? Store.fail("该手机号已注册") : reply);
        server.on("api/user/checkPwd", (r, reply) -> {
            JSONObject u = store.first("users", "user_uid", r.param("userId"));
            return Store.ok(String.valueOf(u != null && !Store.isEmpty(u.getString("password"))));
        });
        server.on("api/user/checkToken", (r, reply) -> {
            JSONObject u = Store.isEmpty(r.param("Authorization")) ? null : store.first("users", "token", r.param("Authorization"));
            return u != null ? reply : Store.put(Store.fail("登录已失效，请重新登录"), "errno", 401);
        });
        server.on("api/user/deviceCode", (r, reply) -> {
            JSONObject u = user(store, r.param("userCornet"));
            JSONObject d = new JSONObject(true);
            d.put("device", u != null);
            d.put("id", u == null ? 0 : u.getLongValue("user_uid"));
            d.put("phone", u == null ? "" : u.getString("user_mail"));
            d.put("userCornet", u == null ? r.param("userCornet") : u.getString("user_uid"));
            return Store.ok(d);
        });
        // the reply file is the template of what the server adds (level, balance, verification)
        server.on("api/user/getUserBaseById", (r, reply) -> {
            JSONObject u = store.first("users", "user_uid", r.param("userUid"));
            if (u == null) return Store.fail("用户不存在");
            JSONObject d = ((JSONObject) reply).getJSONObject("data");
            d.put("userUid", u.getString("user_uid"));
            d.put("myCommunicationNumber", u.getString("user_uid"));
            d.put("userCornet", u.getString("user_uid"));
            d.put("nickname", u.getString("nickname"));
            d.put("realName", u.getString("nickname"));
            d.put("userAvatarFileName", u.getString("userAvatarFileName"));
            d.put("userPhone", u.getString("user_mail"));
            d.put("carCode", u.getString("carCode") == null ? "" : u.getString("carCode"));
            d.put("reCommunicationNumber", u.getString("reCommunicationNumber") == null ? "" : u.getString("reCommunicationNumber"));
            return reply;
        });
        Store.Handler person = (r, reply) -> {
            String me = r.param("user_id");
            JSONObject u = user(store, "1".equals(r.param("use_mail")) || Store.isEmpty(r.param("friend_uid")) ? r.param("friend_mail") : r.param("friend_uid"));
            if (u == null) return Store.rpc(true, null);
            JSONObject p = pub(u);
            p.put("remark", remark(store, me, u.getString("user_uid")));
            return Store.rpc(true, p);
        };
        server.on("rpc/1008_3_8", person);
        server.on("rpc/1008_3_100", person);
        // my team: the accounts registered with my number as invitation code; indirect: the ones they invited
        server.on("api/user/myTeam", (r, reply) -> {
            JSONArray team = new JSONArray();
            int indirect = 0;
            for (JSONObject u : store.where("users", "reCommunicationNumber", r.param("userId"))) {
                team.add(row("handsomeNumber", false, "status", 0, "registerTime", u.getString("register_time"), "name", u.getString("nickname"),
                        "userAvatarFileName", u.getString("userAvatarFileName"), "userId", u.getString("user_uid")));
                indirect += store.where("users", "reCommunicationNumber", u.getString("user_uid")).size();
            }
            Store.put(reply, "data.indirectNumber", indirect);
            Store.put(reply, "data.teamNumber", team.size());
            return Store.put(reply, "data.userLists", team);
        });
    }

    /** An account by its id or its phone (the login name is either), or null. */
    static JSONObject user(Store store, String idOrPhone) {
        if (Store.isEmpty(idOrPhone)) return null;
        JSONObject u = store.first("users", "user_uid", idOrPhone);
        return u != null ? u : store.first("users", "user_mail", idOrPhone);
    }

    /** What others are shown of an account: its row less the password and the pay password. */
    static JSONObject pub(JSONObject u) {
        JSONObject p = new JSONObject(true);
        p.putAll(u);
        p.remove("password");
        p.remove("payKey");
        p.put("userCornet", u.getString("user_uid"));
        return p;
    }

    private static JSONObject newUser(Store store, String phone, String psw, String nickname, String sex, String inviter) {
        long uid = 100000;
        for (JSONObject u : store.table("users")) uid = Math.max(uid, u.getLongValue("user_uid"));
        String id = String.valueOf(uid + 1);
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("user_uid", id);
        u.put("user_mail", phone);
        u.put("password", psw == null ? "" : psw);
        u.put("payKey", "");
        u.put("token", "tok-" + id);
        u.put("nickname", Store.isEmpty(nickname) ? phone : nickname);
        u.put("user_sex", Store.isEmpty(sex) ? "1" : sex);
        u.put("userAvatarFileName", "");
        u.put("whatsUp", "");
        u.put("userDesc", "");
        u.put("register_time", now());
        u.put("latest_login_time", now());
        u.put("liveStatus", 1);
        u.put("maxFriend", "500");
        u.put("reCommunicationNumber", inviter == null ? "" : inviter);
        return store.insert("users", "user_uid", u);
    }

    /** Sets fields of the user named by idParam: pairs of (request param, users field). */
    private static Store.Handler change(Store store, String idParam, String... pairs) {
        return (r, reply) -> {
            synchronized (store) {
                JSONObject u = store.first("users", "user_uid", r.param(idParam));
                if (u == null) return reply instanceof JSONObject && ((JSONObject) reply).containsKey("errno") ? Store.fail("用户不存在") : Store.rpc(true, "0");
                for (int i = 0; i < pairs.length; i += 2)
                    if (r.param(pairs[i]) != null) u.put(pairs[i + 1], r.param(pairs[i]));
            }
            return reply;
        };
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- friends, requests, blocks -----------------------------------------------------------------

    private static void installFriends(BackendServer server, Store store) {
        server.on("rpc/1008_2_7", (r, reply) -> {
            JSONArray list = new JSONArray();
            for (JSONObject f : store.where("friends", "user_uid", r.param("newData"))) {
                JSONObject u = store.first("users", "user_uid", f.getString("friend_uid"));
                if (u == null) continue;
                JSONObject p = pub(u);
                p.put("remark", f.getString("remark"));
                list.add(p);
            }
            return Store.rpc(true, list);
        });
        server.on("rpc/1008_4_7", (r, reply) -> {
            JSONArray list = new JSONArray();
            for (JSONObject q : store.where("friend_requests", "user_uid", r.param("newData"))) {
                JSONObject u = store.first("users", "user_uid", q.getString("from_uid"));
                if (u == null) continue;
                JSONObject p = pub(u);
                p.put("ex1", q.getString("desc"));
                p.put("ex10", q.getString("time"));
                list.add(p);
            }
            return Store.rpc(true, list);
        });
        server.on("rpc/1008_5_7", (r, reply) -> {
            unfriend(store, r.param("local_uid"), r.param("friend_uid"));
            return reply;
        });
        server.on("api/user/updRemark", (r, reply) -> {
            synchronized (store) {
                JSONObject f = friendRow(store, r.param("id"), r.param("toUserId"));
                if (f == null) return Store.fail("对方不是你的好友");
                f.put("remark", r.param("remark"));
            }
            return reply;
        });
        server.on("api/user/friendsUpperLimit", (r, reply) -> {
            JSONObject d = new JSONObject(true);
            d.put("userId", full(store, r.param("userId")));
            d.put("toUserId", full(store, r.param("toUserId")));
            return Store.ok(d);
        });
        // blocks: type 1 blocks, anything else unblocks
        server.on("api/user/blackUser", (r, reply) -> {
            String me = r.param("userId"), other = r.param("blackUserId");
            synchronized (store) {
                store.table("blocks").removeIf(b -> me.equals(b.getString("user_uid")) && other.equals(b.getString("black_uid")));
                if ("1".equals(r.param("type"))) store.insert("blocks", "id", row("user_uid", me, "black_uid", other));
            }
            return Store.put(reply, "errmsg", "1".equals(r.param("type")) ? "拉黑成功" : "取消成功");
        });
        server.on("api/user/blackUserDetail", (r, reply) -> Store.ok(blocked(store, "blocks", r.param("userId"), r.param("blackUserId"), null) ? "1" : "0"));
        server.on("api/user/getMyBlackUser", (r, reply) -> Store.ok(people(store, "blocks", "user_uid", r.param("userId"), "black_uid", null)));
        server.on("api/user/getBlackUser", (r, reply) -> Store.ok(people(store, "blocks", "black_uid", r.param("userId"), "user_uid", null)));
        // who may not see my moments (dynamicType 1 / 2): type 1 adds the ids listed, 0 removes them
        server.on("api/user/dynamicUser", (r, reply) -> {
            String me = r.param("userId"), kind = r.param("dynamicType");
            synchronized (store) {
                for (String other : String.valueOf(r.param("blackUserId")).split(",")) {
                    String o = other.trim();
                    store.table("dynamic_blocks").removeIf(b -> me.equals(b.getString("user_uid")) && o.equals(b.getString("black_uid"))
                            && String.valueOf(kind).equals(b.getString("dynamicType")));
                    if ("1".equals(r.param("type")) && !o.isEmpty())
                        store.insert("dynamic_blocks", "id", row("user_uid", me, "black_uid", o, "dynamicType", kind));
                }
            }
            return reply;
        });
        server.on("api/user/getMyDynamicUser", (r, reply) -> Store.ok(people(store, "dynamic_blocks", "user_uid", r.param("userId"), "black_uid", r.param("dynamicType"))));
        // burn-after-reading: my time for the friend in blackUserId (0 off); read as [{time}], mine for
        // burnAfterReadingId and burnAfterReadingId's for me
        server.on("api/user/burnAfterReadingUser", (r, reply) -> {
            synchronized (store) {
                JSONObject b = pairRow(store, "burn_after_reading", r.param("userId"), r.param("blackUserId"));
                if (b == null) b = store.insert("burn_after_reading", "id", row("user_uid", r.param("userId"), "friend_uid", r.param("blackUserId")));
                b.put("time", r.param("time"));
            }
            return reply != null ? reply : Store.ok(null);
        });
        server.on("api/user/getMyBurnAfterReadingUser", (r, reply) -> Store.ok(burnTime(store, r.param("userId"), r.param("burnAfterReadingId"))));
        server.on("api/user/getBurnAfterReadingUser", (r, reply) -> Store.ok(burnTime(store, r.param("burnAfterReadingId"), r.param("userId"))));
    }

    private static JSONObject friendRow(Store store, String owner, String friend) {
        return pairRow(store, "friends", owner, friend);
    }

    /** The row of a table keyed by {user_uid, friend_uid}, or null. */
    private static JSONObject pairRow(Store store, String table, String owner, String friend) {
        for (JSONObject f : store.where(table, "user_uid", owner))
            if (String.valueOf(friend).equals(f.getString("friend_uid"))) return f;
        return null;
    }

    /** [{time}]: the seconds after which what owner sends friend burns (0: off, also when never set). */
    private static JSONArray burnTime(Store store, String owner, String friend) {
        JSONObject b = pairRow(store, "burn_after_reading", owner, friend);
        JSONArray list = new JSONArray();
        list.add(row("time", b == null ? 0 : b.getIntValue("time")));
        return list;
    }

    private static String remark(Store store, String owner, String friend) {
        JSONObject f = friendRow(store, owner, friend);
        return f == null || f.getString("remark") == null ? "" : f.getString("remark");
    }

    private static boolean full(Store store, String uid) {
        JSONObject u = store.first("users", "user_uid", uid);
        int max = u == null ? 500 : u.getIntValue("maxFriend");
        return store.where("friends", "user_uid", uid).size() >= max;
    }

    /** Makes two users friends (a row each way), once. */
    static void befriend(Store store, String a, String b) {
        synchronized (store) {
            if (friendRow(store, a, b) == null) store.insert("friends", "id", row("user_uid", a, "friend_uid", b, "remark", ""));
            if (friendRow(store, b, a) == null) store.insert("friends", "id", row("user_uid", b, "friend_uid", a, "remark", ""));
        }
    }

    static void unfriend(Store store, String a, String b) {
        synchronized (store) {
            store.table("friends").remove(friendRow(store, a, b));
            store.table("friends").remove(friendRow(store, b, a));
        }
    }

    /** A friend request, kept for its receiver (the newest from one user replaces the older). */
    static void request(Store store, String from, String to, String desc) {
        synchronized (store) {
            dropRequest(store, from, to);
            store.insert("friend_requests", "id", row("user_uid", to, "from_uid", from, "desc", desc == null ? "" : desc,
                    "time", String.valueOf(System.currentTimeMillis())));
        }
    }

    static void dropRequest(Store store, String from, String to) {
        synchronized (store) {
            store.table("friend_requests").removeIf(q -> String.valueOf(to).equals(q.getString("user_uid")) && String.valueOf(from).equals(q.getString("from_uid")));
        }
    }

    private static boolean blocked(Store store, String table, String owner, String other, String kind) {
        for (JSONObject b : store.where(table, "user_uid", owner))
            if (String.valueOf(other).equals(b.getString("black_uid")) && (kind == null || kind.equals(b.getString("dynamicType")))) return true;
        return false;
    }

    /** {userUid, nickname, userAvatarFileName, userType} of the users a table's rows name. */
    private static JSONArray people(Store store, String table, String field, String value, String other, String kind) {
        JSONArray list = new JSONArray();
        for (JSONObject b : store.where(table, field, value)) {
            if (kind != null && !kind.equals(b.getString("dynamicType"))) continue;
            JSONObject u = store.first("users", "user_uid", b.getString(other));
            if (u == null) continue;
            list.add(row("userUid", u.getString("user_uid"), "nickname", u.getString("nickname"),
                    "userAvatarFileName", u.getString("userAvatarFileName"), "userType", 0));
        }
        return list;
    }

    static JSONObject row(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    // ---- groups ----------------------------------------------------------------------------------

    private static void installGroups(BackendServer server, Store store) {
        server.on("rpc/1016_24_7", (r, reply) -> {
            String owner = r.param("owner_uid");
            JSONObject g;
            synchronized (store) {
                List<String> uids = new ArrayList<>();
                uids.add(owner);
                for (Object m : JSON.parseArray(String.valueOf(r.param("members")))) {
                    String uid = m instanceof JSONObject ? ((JSONObject) m).getString("user_uid") : null;
                    if (uid != null && !uids.contains(uid) && store.first("users", "user_uid", uid) != null) uids.add(uid);
                }
                String name = r.param("group_name");
                if (Store.isEmpty(name)) {
                    List<String> names = new ArrayList<>();
                    for (String uid : uids) names.add(store.first("users", "user_uid", uid).getString("nickname"));
                    name = String.join("、", names);
                }
                long cornet = 20000;
                for (JSONObject x : store.table("groups")) cornet = Math.max(cornet, x.getLongValue("groupCornet"));
                g = store.insert("groups", "g_id", row("g_id", "g-" + store.nextId(), "g_status", "1", "g_name", name,
                        "g_owner_user_uid", owner, "g_owner_name", r.param("owner_nickname"), "max_member_count", "500",
                        "g_notice", "", "create_time", now(), "groupCornet", String.valueOf(cornet + 1)));
                for (String uid : uids) store.table("group_members").add(row("g_id", g.getString("g_id"), "user_uid", uid, "nickname_ingroup", ""));
            }
            return Store.rpc(true, groupFor(store, g, owner));
        });
        server.on("rpc/1016_25_7", (r, reply) -> {
            JSONArray list = new JSONArray();
            for (JSONObject m : store.where("group_members", "user_uid", r.param("newData"))) {
                JSONObject g = store.first("groups", "g_id", m.getString("g_id"));
                if (g != null) list.add(groupFor(store, g, r.param("newData")));
            }
            return Store.rpc(true, list);
        });
        server.on("rpc/1016_25_8", (r, reply) -> {
            JSONObject g = store.first("groups", "g_id", r.param("gid"));
            return Store.rpc(true, g == null ? null : groupFor(store, g, r.param("my_user_id")));
        });
        server.on("rpc/1016_25_9", (r, reply) -> {
            JSONArray list = new JSONArray();
            for (JSONObject m : store.where("group_members", "g_id", r.param("newData"))) {
                JSONObject u = store.first("users", "user_uid", m.getString("user_uid"));
                JSONObject e = row("g_id", m.getString("g_id"), "user_uid", m.getString("user_uid"),
                        "nickname", u == null ? "" : u.getString("nickname"), "nickname_ingroup", m.getString("nickname_ingroup"),
                        "userAvatarFileName", u == null ? "" : u.getString("userAvatarFileName"));
                list.add(e);
            }
            return Store.rpc(true, list);
        });
        server.on("rpc/1016_24_8", groupChange(store, "gid", "group_name", "g_name"));
        server.on("rpc/1016_24_22", (r, reply) -> {
            synchronized (store) {
                JSONObject g = store.first("groups", "g_id", r.param("g_id"));
                if (g == null) return Store.rpc(true, "0");
                g.put("g_notice", r.param("g_notice"));
                g.put("g_notice_updateuid", r.param("g_notice_updateuid"));
                g.put("g_notice_updatetime", now());
            }
            return reply;
        });
        server.on("rpc/1016_24_9", (r, reply) -> {
            synchronized (store) {
                JSONObject m = member(store, r.param("gid"), r.param("user_uid"));
                if (m == null) return Store.rpc(true, "0");
                m.put("nickname_ingroup", r.param("nickname_ingroup"));
            }
            return reply;
        });
        // kick (by the owner) or quit (oneself): members is a list of [g_id, user_uid, nickname]
        server.on("rpc/1016_24_23", (r, reply) -> {
            String gid = r.param("gid"), by = String.valueOf(r.param("del_opr_uid"));
            synchronized (store) {
                JSONObject g = store.first("groups", "g_id", gid);
                for (String uid : memberUids(r.param("members")))
                    if (uid.equals(by) || g != null && by.equals(g.getString("g_owner_user_uid"))) store.table("group_members").remove(member(store, gid, uid));
            }
            return reply;
        });
        server.on("rpc/1016_24_24", (r, reply) -> {
            String gid = r.param("invite_to_gid");
            synchronized (store) {
                JSONObject g = store.first("groups", "g_id", gid);
                if (g == null) return Store.rpc(true, "0");
                List<String> uids = memberUids(r.param("members"));
                uids.removeIf(uid -> member(store, gid, uid) != null || store.first("users", "user_uid", uid) == null);
                if (store.where("group_members", "g_id", gid).size() + uids.size() > g.getIntValue("max_member_count")) return Store.rpc(true, "2");
                for (String uid : uids) store.table("group_members").add(row("g_id", gid, "user_uid", uid, "nickname_ingroup", ""));
            }
            return reply;
        });
        server.on("rpc/1016_24_25", (r, reply) -> {
            synchronized (store) {
                JSONObject g = store.first("groups", "g_id", r.param("g_id"));
                if (g == null || !String.valueOf(r.param("old_owner_uid")).equals(g.getString("g_owner_user_uid"))) return Store.rpc(true, "2");
                if (member(store, r.param("g_id"), r.param("new_owner_uid")) == null) return Store.rpc(true, "3");
                g.put("g_owner_user_uid", r.param("new_owner_uid"));
                g.put("g_owner_name", r.param("new_owner_nickname"));
            }
            return reply;
        });
        server.on("rpc/1016_24_26", (r, reply) -> {
            synchronized (store) {
                JSONObject g = store.first("groups", "g_id", r.param("g_id"));
                if (g == null || !String.valueOf(r.param("owner_uid")).equals(g.getString("g_owner_user_uid"))) return Store.rpc(true, "0");
                store.delete("groups", "g_id", r.param("g_id"));
                store.delete("group_members", "g_id", r.param("g_id"));
            }
            return reply;
        });
        server.on("api/groupBase/getGroupCornet", (r, reply) -> {
            JSONObject g = Store.isEmpty(r.param("clusterId")) ? null : store.first("groups", "groupCornet", r.param("clusterId"));
            if (g == null) return Store.ok(null);
            return Store.ok(row("groupCornet", g.getString("groupCornet"), "gid", g.getString("g_id"), "gname", g.getString("g_name"),
                    "gownerUserUid", g.getLongValue("g_owner_user_uid"), "gmemberCount", store.where("group_members", "g_id", g.getString("g_id")).size(),
                    "gstatus", g.getIntValue("g_status"), "maxMemberCount", g.getIntValue("max_member_count")));
        });
        // each member's badge data by user id (read by the group chat, its member list and loudspeaker)
        server.on("api/groupBase/groupMembers", (r, reply) -> {
            JSONObject g = store.first("groups", "g_id", r.param("gid"));
            JSONObject map = new JSONObject(true);
            for (JSONObject m : store.where("group_members", "g_id", r.param("gid"))) {
                String uid = m.getString("user_uid");
                map.put(uid, row("userId", Long.parseLong(uid), "status", 0, "groupOwner", g != null && uid.equals(g.getString("g_owner_user_uid")) ? 1 : 0,
                        "isAdmin", 0, "hideId", 0, "hideTime", 0, "hideMessageRead", 0, "handsome_number", false, "user_cornet", uid));
            }
            return Store.ok(map);
        });
        // a purchase: after the pay password, the server's refusal (nothing is upgraded)
        server.on("api/groupBase/groupUpgrade", (r, reply) -> {
            JSONObject payer = store.caller(r);
            if (r.param("passwd") != null && (payer == null || !store.payKeyOk(payer.getString("user_uid"), r.param("passwd"))))
                return Store.fail("支付密码错误");
            return Store.fail("支付未完成，群未升级");
        });
    }

    /** A group as its member sees it: the row, the member count and the member's nickname in it. */
    private static JSONObject groupFor(Store store, JSONObject g, String uid) {
        JSONObject out = new JSONObject(true);
        out.putAll(g);
        out.put("g_member_count", String.valueOf(store.where("group_members", "g_id", g.getString("g_id")).size()));
        JSONObject m = member(store, g.getString("g_id"), uid);
        out.put("nickname_ingroup", m == null ? "" : m.getString("nickname_ingroup"));
        out.put("imIsInGroup", m == null ? "0" : "1");
        return out;
    }

    private static JSONObject member(Store store, String gid, String uid) {
        for (JSONObject m : store.where("group_members", "g_id", gid))
            if (String.valueOf(uid).equals(m.getString("user_uid"))) return m;
        return null;
    }

    private static List<String> memberUids(String members) {
        List<String> uids = new ArrayList<>();
        JSONArray list = members == null ? null : JSON.parseArray(members);
        for (int i = 0; list != null && i < list.size(); i++) {
            Object m = list.get(i);
            if (m instanceof JSONArray && ((JSONArray) m).size() > 1) uids.add(((JSONArray) m).getString(1));
            else if (m instanceof JSONObject) uids.add(((JSONObject) m).getString("user_uid"));
        }
        return uids;
    }

    private static Store.Handler groupChange(Store store, String idParam, String param, String field) {
        return (r, reply) -> {
            synchronized (store) {
                JSONObject g = store.first("groups", "g_id", r.param(idParam));
                if (g == null) return Store.rpc(true, "0");
                g.put(field, r.param(param));
            }
            return reply;
        };
    }

    // ---- group settings --------------------------------------------------------------------------

    private static void installGroupSettings(BackendServer server, Store store) {
        // the reply file is the template of what the server adds; the group's own fields come from its row
        server.on("api/groupBase/getGroupInformation", (r, reply) -> {
            JSONObject g = store.first("groups", "g_id", r.param("clusterId"));
            if (g == null) return Store.fail("群不存在");
            JSONObject d = ((JSONObject) reply).getJSONObject("data");
            d.put("gid", g.getString("g_id"));
            d.put("gname", g.getString("g_name"));
            d.put("groupCornet", g.getString("groupCornet"));
            d.put("maxMemberCount", g.getIntValue("max_member_count"));
            d.put("gstatus", g.getIntValue("g_status"));
            d.put("gownerUserUid", g.getLongValue("g_owner_user_uid"));
            d.put("gmemberCount", store.where("group_members", "g_id", g.getString("g_id")).size());
            d.put("gtopContent", g.getString("gtopContent") == null ? "" : g.getString("gtopContent"));
            for (String f : new String[]{"invite", "gmute", "administratorRedEnvelope", "allowPrivateChat"}) d.put(f, g.getIntValue(f));
            return reply;
        });
        server.on("api/groupBase/upInvite", (r, reply) -> setting(store, r.param("gId"), reply,
                "invite", r.param("invite"), "administratorRedEnvelope", r.param("administratorRedEnvelope")));
        server.on("api/groupBase/updateMuteById", (r, reply) -> setting(store, r.param("clusterId"), reply, "gmute", r.param("type")));
        server.on("api/groupBase/updateAllowChatById", (r, reply) -> setting(store, r.param("clusterId"), reply, "allowPrivateChat", r.param("type")));
        server.on("api/groupBase/UpGroupInformation", (r, reply) -> setting(store, r.param("clusterId"), reply, "gtopContent", r.param("content")));
        // my place in a group: identity 2 owner, 1 admin, 0 member; stopTalk when muted; status 1 when not a member
        server.on("api/groupBase/getUserClusterVo", (r, reply) -> {
            String gid = r.param("clusterId"), uid = r.param("userId");
            JSONObject g = store.first("groups", "g_id", gid);
            if (g == null) return Store.fail("群不存在");
            return Store.ok(row("identity", uid != null && uid.equals(g.getString("g_owner_user_uid")) ? 2 : listed(store, "group_admins", gid, uid) ? 1 : 0,
                    "stopTalk", listed(store, "group_silenced", gid, uid) ? 1 : 0, "allowPrivateChat", g.getIntValue("allowPrivateChat"),
                    "status", member(store, gid, uid) == null ? 1 : 0));
        });
        // admins: type 0 adds the ids listed, 1 removes them
        server.on("api/groupBase/updateAdmin", (r, reply) -> {
            for (String uid : ids(r.param("userIds"))) list(store, "group_admins", r.param("clusterId"), uid, "0".equals(r.param("type")));
            return reply;
        });
        server.on("api/groupBase/getAdminList", (r, reply) -> Store.ok(listedUsers(store, "group_admins", r.param("clusterId"), "userUid", "nickname", "userAvatarFileName")));
        server.on("api/groupSlience/addGroupSlience", (r, reply) -> {
            list(store, "group_silenced", r.param("clusterId"), r.param("userId"), true);
            return reply;
        });
        server.on("api/groupSlience/deleteGroupSlienceById", (r, reply) -> {
            list(store, "group_silenced", r.param("clusterId"), r.param("userId"), false);
            return reply != null ? reply : Store.ok(null);
        });
        server.on("api/groupSlience/getGroupSlienceById", (r, reply) -> Store.ok(listedUsers(store, "group_silenced", r.param("clusterId"), "id", "name", "avatar")));
        // adding and removing send the same request: a listed member leaves the list, another joins it
        server.on("api/groupBase/setter/redIsDisable", (r, reply) -> {
            synchronized (store) {
                for (String uid : ids(r.param("gUserIds"))) list(store, "group_nored", r.param("gid"), uid, !listed(store, "group_nored", r.param("gid"), uid));
            }
            return reply != null ? reply : Store.ok(null);
        });
        server.on("api/groupBase/list/redIsDisable", (r, reply) -> {
            JSONObject g = store.first("groups", "g_id", r.param("gid"));
            JSONArray list = listedUsers(store, "group_nored", r.param("gid"), "userUid", "nickname", null);
            for (Object o : list) ((JSONObject) o).putAll(row("gId", r.param("gid"), "gName", g == null ? "" : g.getString("g_name"), "status", 1));
            return Store.ok(list);
        });
        // page tabs, customer service and the manager's switches: the lists are the reply files', their on/off the group's
        server.on("api/groupBase/UpUserGroupTab", switchOn(store, "tabsOn", "groupTabId"));
        server.on("api/groupBase/getUserGroupTab", switches(store, "tabsOn", "id"));
        server.on("api/groupBase/UpGroupCustomerService", switchOn(store, "servicesOn", "customerServiceId"));
        server.on("api/groupBase/getGroupCustomerService", switches(store, "servicesOn", "userUid"));
        server.on("api/groupBase/UpMasterSwitch", switchOn(store, "switchesOn", "groupTabId"));
        server.on("api/groupBase/getMasterSwitch", switches(store, "switchesOn", "id"));
        // the loudspeaker: a notice is bought with points, so it answers unpaid after the pay password; read per user
        server.on("api/groupBase/addGroupNotice", (r, reply) -> {
            JSONObject u = store.caller(r);
            if (u == null || !store.payKeyOk(u.getString("user_uid"), r.param("password"))) return Store.fail("支付密码错误");
            return Store.fail(MineState.UNPAID);
        });
        server.on("api/groupBase/delGroupNotice", store.delete("group_notices", "id", "id"));
        server.on("api/groupBase/upGroupNoticeRead", (r, reply) -> {
            synchronized (store) {
                for (JSONObject n : store.where("group_notices", "g_id", r.param("gid")))
                    if (!n.getJSONArray("readBy").contains(r.param("userId"))) n.getJSONArray("readBy").add(r.param("userId"));
            }
            return reply;
        });
        server.on("api/groupBase/queryGroupNotice", (r, reply) -> {
            JSONObject u = store.caller(r);
            String uid = !Store.isEmpty(r.param("userId")) ? r.param("userId") : u == null ? "" : u.getString("user_uid");
            List<JSONObject> all = store.where("group_notices", "g_id", r.param("gid"));
            int size = Math.max(1, Store.isEmpty(r.param("pageSize")) ? 20 : Integer.parseInt(r.param("pageSize")));
            int from = Math.max(0, (Store.isEmpty(r.param("pageNum")) ? 1 : Integer.parseInt(r.param("pageNum"))) - 1) * size;
            JSONArray list = new JSONArray();
            for (JSONObject n : all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())))
                list.add(row("id", n.getIntValue("id"), "userId", n.getString("userId"), "name", n.getString("name"), "content", n.getString("content"),
                        "createTime", n.getString("createTime"), "read", n.getJSONArray("readBy").contains(uid)));
            return Store.ok(row("total", all.size(), "list", list));
        });
    }

    /** Sets fields of a group's row: pairs of (field, value); a null value leaves the field. */
    private static Object setting(Store store, String gid, Object reply, Object... pairs) {
        synchronized (store) {
            JSONObject g = store.first("groups", "g_id", gid);
            if (g == null) return Store.fail("群不存在");
            for (int i = 0; i < pairs.length; i += 2)
                if (pairs[i + 1] != null) g.put((String) pairs[i], pairs[i + 1]);
        }
        return reply != null ? reply : Store.ok(null);
    }

    private static List<String> ids(String joined) {
        List<String> out = new ArrayList<>();
        for (String s : String.valueOf(joined).split(",")) if (!s.trim().isEmpty() && !"null".equals(s.trim())) out.add(s.trim());
        return out;
    }

    private static boolean listed(Store store, String table, String gid, String uid) {
        for (JSONObject x : store.where(table, "g_id", gid))
            if (String.valueOf(uid).equals(x.getString("user_uid"))) return true;
        return false;
    }

    /** Puts a member on a group's list (once) or takes them off it. */
    private static void list(Store store, String table, String gid, String uid, boolean on) {
        synchronized (store) {
            store.table(table).removeIf(x -> String.valueOf(gid).equals(x.getString("g_id")) && String.valueOf(uid).equals(x.getString("user_uid")));
            if (on && !Store.isEmpty(uid)) store.table(table).add(row("g_id", gid, "user_uid", uid));
        }
    }

    /** The users on a group's list under the reader's own names for id, nickname and avatar (null: left out). */
    private static JSONArray listedUsers(Store store, String table, String gid, String idName, String nickName, String avatarName) {
        JSONArray list = new JSONArray();
        for (JSONObject x : store.where(table, "g_id", gid)) {
            JSONObject u = store.first("users", "user_uid", x.getString("user_uid"));
            if (u == null) continue;
            JSONObject e = row(idName, u.getString("user_uid"), nickName, u.getString("nickname"));
            if (avatarName != null) e.put(avatarName, u.getString("userAvatarFileName"));
            list.add(e);
        }
        return list;
    }

    /** Keeps groupTabOn for the id in idParam under the group's map field. */
    private static Store.Handler switchOn(Store store, String field, String idParam) {
        return (r, reply) -> {
            synchronized (store) {
                JSONObject g = store.first("groups", "g_id", r.param("clusterId"));
                if (g == null) return Store.fail("群不存在");
                if (g.getJSONObject(field) == null) g.put(field, new JSONObject(true));
                g.getJSONObject(field).put(r.param(idParam), r.param("groupTabOn"));
            }
            return reply != null ? reply : Store.ok(null);
        };
    }

    /** The reply file's list with each entry's groupTabOn as the group keeps it for the entry's id. */
    private static Store.Handler switches(Store store, String field, String idField) {
        return (r, reply) -> {
            JSONObject g = store.first("groups", "g_id", r.param("clusterId"));
            if (g == null) return Store.fail("群不存在");
            JSONObject on = g.getJSONObject(field);
            for (Object o : ((JSONObject) reply).getJSONArray("data")) {
                JSONObject e = (JSONObject) o;
                if (on != null && on.containsKey(e.getString(idField))) e.put("groupTabOn", on.getString(e.getString(idField)));
            }
            return reply;
        };
    }

    // ---- profile photos and voice intro ----------------------------------------------------------

    private static void installProfileFiles(BackendServer server, Store store) {
        // a photo uploaded to the album (UserPhotoUploader stored the file under its name)
        server.on("app/UserPhotoUploader", (r, reply) -> store.insert("profile_files", "resourceId",
                row("user_uid", r.param("user_uid"), "res_type", "0", "fileName", r.param("files"))));
        server.on("rpc/1008_10_7", (r, reply) -> Store.rpc(true, store.delete("profile_files", "resourceId", (Object) r.param("resourceId")) ? "1" : "0"));
        server.on("rpc/1008_10_8", (r, reply) -> {
            int photos = 0, voices = 0;
            for (JSONObject f : store.where("profile_files", "user_uid", r.param("user_uid"))) {
                if ("1".equals(f.getString("res_type"))) voices++;
                else photos++;
            }
            return Store.rpc(true, row("photo_count", photos, "pvoice_count", voices));
        });
        // rows of [fileName, resourceId] of one type; the preview lists the photos' names
        server.on("rpc/1008_10_9", (r, reply) -> Store.rpc(true, files(store, r.param("user_uid"), String.valueOf(r.param("res_type")), true)));
        server.on("rpc/1008_10_22", (r, reply) -> Store.rpc(true, files(store, r.param("user_uid"), "0", false)));
    }

    private static JSONArray files(Store store, String uid, String type, boolean withId) {
        JSONArray list = new JSONArray();
        for (JSONObject f : store.where("profile_files", "user_uid", uid)) {
            if (!type.equals(f.getString("res_type"))) continue;
            JSONArray e = new JSONArray();
            e.add(f.getString("fileName"));
            if (withId) e.add(f.getString("resourceId"));
            list.add(e);
        }
        return list;
    }
}
