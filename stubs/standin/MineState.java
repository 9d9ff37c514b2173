// Part of the backend stand-in (see BackendServer, Store): the kept data of the mine tab and moments: moments, favourites, settings, bank cards, wallet, pay password, points.
//
// TABLES (seed/<name>.json)
//   moments {id, userId, nickname, content, createTime, imageUrls, videoUrl, videoCoverUrl, noSeeStatus,
//   likedBy [uids]}; comments {id, publishId, userId, userName, content, commentPic, createTime};
//   replies {id, commentsId, userId, userName, replyUserName, content, isCommentUser}.
//   Who sees a moment: its author always; nobody else when noSeeStatus is 4 ("only me"); not a viewer
//   who hides the author, nor one the author hides from (the accounts part's "dynamic_blocks" rows
//   {user_uid, black_uid, dynamicType 1 "I don't see him" / 2 "he doesn't see me"}).
//   favourites {id, owner, userId (where it came from), nickname, type, content, createTime}.
//   settings, vip_settings {userId, the keys set}; auto_replies {id, userId, content, isShow}.
//   cards {id, userId, yinhangkahao, yhphone, …} (bound after the SMS confirm of card_orders); accounts
//   (Alipay/WeChat accounts of addBankCard).
//   wallets {userId, amount}; bills {id, owner, userId (the other side), toNickName, orderId, tradeNo,
//   type, changeType 1 in / 2 out, status, money, descs, time}; packets (red packets and transfers, with
//   their grabs); withdrawals; points {userId, integral}; integral_trades (points on sale and bought).
//   Bill types: 2 withdrawal, 4/5 red packet sent/received, 7/8 transfer sent/received, 20 tip,
//   34 pay code, 40 points trade; the bill list's type 1 is all of them, 7 both transfer sides.
//   A moment uploaded with its files (addUploadPublishs, a video and its cover) keeps their fetch URLs.
//
// MONEY
//   Money between users moves the kept balances and writes a bill on each side; more than the balance
//   is refused. Purchases and top-ups from outside answer unpaid (UNPAID) after the pay password check.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MineState {
    /** The server's answer to a purchase or a top-up from outside: nothing is paid here. */
    static final String UNPAID = "支付未完成";
    static final String WRONG_PAY_KEY = "支付密码错误";

    private MineState() {
    }

    static void install(BackendServer s, Store st) {
        MineState m = new MineState();
        m.store = st;
        m.server = s;
        m.moments(s, st);
        m.favourites(s, st);
        m.settings(s, st);
        m.cards(s, st);
        m.wallet(s, st);
        m.packets(s, st);
        m.points(s, st);
        m.purchases(s, st);
    }

    private Store store;
    private BackendServer server;

    // ---- moments ---------------------------------------------------------------------------------

    private void moments(BackendServer s, Store st) {
        s.on("api/publishs/addPublishs", (r, reply) -> {
            JSONObject row = newMoment(r);
            row.put("imageUrls", split(r.param("picUrl")));
            row.put("videoUrl", r.param("videoUrl"));
            row.put("videoCoverUrl", r.param("videoCoverUrl"));
            row.put("noSeeStatus", nz(r.param("noSeeStatus"), "1"));
            st.insert("moments", "id", row);
            return reply;
        });
        s.on("api/publishs/addUploadPublishs", (r, reply) -> {
            JSONObject row = newMoment(r);
            List<String> files = split(r.param("fileUrls"));
            if ("2".equals(r.param("type")) && files.size() == 2) { // a video and its cover
                row.put("videoUrl", files.get(0));
                row.put("videoCoverUrl", files.get(1));
            } else {
                row.put("imageUrls", files);
            }
            row.put("noSeeStatus", "1");
            st.insert("moments", "id", row);
            return reply;
        });
        s.on("api/publishs/deletePublishsById", (r, reply) -> {
            for (String id : split(r.param("ids"))) st.delete("moments", "id", (Object) id);
            return reply;
        });
        s.on("api/publishs/getPublishsList", (r, reply) -> {
            String viewer = r.param("checkUserId");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject m : rows("moments")) if (sees(viewer, m)) out.add(shown(m, viewer));
            return page(reply, "data", out, r);
        });
        s.on("api/publishs/getPublishsByUser", (r, reply) -> {
            String viewer = r.param("userId");
            String author = Store.isEmpty(r.param("toUserId")) ? viewer : r.param("toUserId");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject m : st.where("moments", "userId", author)) if (sees(viewer, m)) out.add(shown(m, viewer));
            return page(reply, "data", out, r);
        });
        s.on("api/publishs/getPublishsByUserId", (r, reply) -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject m : st.where("moments", "userId", r.param("userId"))) {
                if (String.valueOf(m.get("noSeeStatus")).equals(r.param("noSeeStatus"))) out.add(shown(m, r.param("userId")));
            }
            return page(reply, "data", out, r);
        });
        s.on("api/publishs/getPublishsById", (r, reply) -> {
            JSONObject m = st.first("moments", "id", r.param("id"));
            if (m == null || !sees(r.param("checkUserId"), m)) return Store.fail("动态不存在");
            JSONArray comments = new JSONArray();
            for (JSONObject c : st.where("comments", "publishId", m.getString("id"))) {
                JSONObject item = new JSONObject(true);
                item.put("publishComments", c);
                JSONArray replays = new JSONArray();
                for (JSONObject re : st.where("replies", "commentsId", c.getString("id"))) replays.add(0, re);
                item.put("replays", replays);
                comments.add(0, item);
            }
            JSONObject data = new JSONObject(true);
            data.put("publishsVo", shown(m, r.param("checkUserId")));
            data.put("publishCommentsVo", comments);
            return Store.put(reply, "data", data);
        });
        s.on("api/publishsLike/postPublishsLike", (r, reply) -> {
            synchronized (st) {
                JSONObject m = st.first("moments", "id", r.param("publishId"));
                if (m == null) return Store.fail("动态不存在");
                JSONArray liked = m.getJSONArray("likedBy");
                if (liked == null) m.put("likedBy", liked = new JSONArray());
                liked.remove(r.param("likedPostId"));
                if ("1".equals(r.param("status"))) liked.add(r.param("likedPostId"));
            }
            return reply;
        });
        s.on("api/publishComments/addPublishComments", (r, reply) -> {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("publishId", r.param("publishId"));
            c.put("userId", r.param("userId"));
            c.put("userName", r.param("userName"));
            c.put("content", r.param("comment"));
            c.put("commentPic", r.param("commentPic"));
            c.put("createTime", now());
            st.insert("comments", "id", c);
            return reply;
        });
        s.on("api/publishCommentsReply/addPublishCommentsReply", (r, reply) -> {
            JSONObject comment = st.first("comments", "id", r.param("commentsId"));
            if (comment == null) return Store.fail("评论不存在");
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("commentsId", r.param("commentsId"));
            c.put("parentCommentId", r.param("commentsId"));
            c.put("userId", r.param("uid"));
            c.put("userName", r.param("uname"));
            c.put("replyUserName", r.param("touname"));
            c.put("content", r.param("replyComment"));
            c.put("isCommentUser", String.valueOf(r.param("touid")).equals(comment.getString("userId")) ? 1 : 0);
            c.put("createTime", now());
            st.insert("replies", "id", c);
            return reply;
        });
    }

    private JSONObject newMoment(BackendServer.Received r) {
        JSONObject row = new JSONObject(true);
        row.put("userId", r.param("userId"));
        row.put("nickname", nick(r.param("userId")));
        row.put("content", r.param("content"));
        row.put("createTime", now());
        row.put("likedBy", new JSONArray());
        return row;
    }

    /** Whether the viewer may see the moment (see the file's head). */
    private boolean sees(String viewer, JSONObject m) {
        String author = m.getString("userId");
        if (author.equals(viewer)) return true;
        if ("4".equals(String.valueOf(m.get("noSeeStatus")))) return false;
        return !hidden(viewer, "1", author) && !hidden(author, "2", viewer);
    }

    /** The owner's "don't let him see" list of this dynamicType (the accounts part's dynamic_blocks) holds the other user. */
    private boolean hidden(String owner, String dynamicType, String other) {
        for (JSONObject b : store.where("dynamic_blocks", "user_uid", owner)) {
            if (dynamicType.equals(b.getString("dynamicType")) && other.equals(b.getString("black_uid"))) return true;
        }
        return false;
    }

    /** The moment as the reads answer it to this viewer: likes and comments counted. */
    private JSONObject shown(JSONObject m, String viewer) {
        JSONObject out = new JSONObject(true);
        out.putAll(m);
        out.remove("likedBy");
        if (!nick(m.getString("userId")).isEmpty()) out.put("nickname", nick(m.getString("userId")));
        JSONArray liked = m.getJSONArray("likedBy");
        out.put("likeNum", String.valueOf(liked == null ? 0 : liked.size()));
        out.put("like", liked != null && liked.contains(viewer));
        out.put("commentNum", String.valueOf(store.where("comments", "publishId", m.getString("id")).size()));
        return out;
    }

    // ---- favourites ------------------------------------------------------------------------------

    private void favourites(BackendServer s, Store st) {
        s.on("api/missuCollect/addMissuCollect", (r, reply) -> {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("owner", r.param("userId"));
            f.put("userId", r.param("fromUserId"));
            f.put("nickname", nick(r.param("fromUserId")));
            f.put("type", Integer.parseInt(nz(r.param("type"), "0")));
            f.put("content", r.param("content"));
            f.put("createTime", now());
            JSONObject row = st.insert("favourites", "id", f);
            detailRead(row.getString("id"));
            return reply;
        });
        s.on("api/missuCollect/deleteMissuCollectById", remove("favourites"));
        s.on("api/missuCollect/getMissuCollectList", st.list("favourites", "owner", "userId", "data"));
        for (JSONObject f : st.table("favourites")) detailRead(f.getString("id"));
    }

    /** The detail read of a favourite is keyed by its id (getMissuCollectById/&lt;id&gt;). */
    private void detailRead(String id) {
        server.on("api/missuCollect/getMissuCollectById/" + id, (r, reply) -> {
            JSONObject f = store.first("favourites", "id", id);
            return f == null ? Store.fail("收藏不存在") : Store.put(reply, "data", f);
        });
    }

    // ---- settings, auto reply, VIP settings, phone -----------------------------------------------

    private void settings(BackendServer s, Store st) {
        s.on("api/user/getPersonalSettings", (r, reply) -> merged(reply, "settings", r.param("userId")));
        s.on("api/user/setPersonalSettings", (r, reply) -> {
            keep("settings", r);
            return reply;
        });
        s.on("api/user/getVipSettings", (r, reply) -> merged(reply, "vip_settings", r.param("userId")));
        s.on("api/user/setVipSettings", (r, reply) -> {
            keep("vip_settings", r);
            return reply;
        });
        s.on("api/user/getAutomaticReply", (r, reply) -> {
            String me = user(r);
            List<JSONObject> mine = st.where("auto_replies", "userId", me);
            if (mine.isEmpty()) {
                JSONObject first = (JSONObject) ((JSONObject) reply).getJSONArray("data").get(0);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("userId", me);
                row.put("content", first.getString("content"));
                row.put("isShow", 1);
                mine = Arrays.asList(st.insert("auto_replies", "id", row));
            }
            return Store.put(reply, "data", new JSONArray(new ArrayList<>(mine)));
        });
        s.on("api/user/upAutomaticReply", st.update("auto_replies", "id", "id"));
    }

    /** The reply file's defaults with the user's kept keys over them. */
    private Object merged(Object reply, String table, String userId) {
        JSONObject data = new JSONObject(true);
        JSONObject defaults = ((JSONObject) reply).getJSONObject("data");
        if (defaults != null) data.putAll(defaults);
        data.put("userId", userId);
        JSONObject kept = store.first(table, "userId", userId);
        if (kept != null) data.putAll(kept);
        return Store.put(reply, "data", data);
    }

    private void keep(String table, BackendServer.Received r) {
        synchronized (store) {
            // a request that names no userId keeps the setting for the user of its token
            Map<String, Object> params = Store.params(r);
            params.put("userId", user(r));
            JSONObject row = store.first(table, "userId", params.get("userId"));
            if (row == null) row = store.insert(table, "userId", params);
            else row.putAll(params);
        }
    }

    // ---- bank cards and accounts -----------------------------------------------------------------

    private void cards(BackendServer s, Store st) {
        s.on("api/xinsheng/bindBankCard", (r, reply) -> {
            Map<String, Object> order = Store.params(r);
            order.put("ncountOrderId", "NC" + st.nextId());
            st.insert("card_orders", "ncountOrderId", order);
            JSONObject data = new JSONObject(true);
            data.put("code", 1);
            data.put("ncountOrderId", order.get("ncountOrderId"));
            return Store.put(reply, "data", data);
        });
        s.on("api/xinsheng/bindBankCardqConfirm", (r, reply) -> {
            JSONObject order = st.first("card_orders", "ncountOrderId", r.param("ncountOrderId"));
            if (order == null || Store.isEmpty(r.param("yzmcode"))) return Store.put(reply, "data.code", 0);
            st.delete("card_orders", "ncountOrderId", (Object) r.param("ncountOrderId"));
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("userId", order.getString("userId"));
            JSONObject u = st.first("users", "user_uid", order.getString("userId"));
            card.put("userphone", u == null ? "" : u.getString("user_mail"));
            card.put("yhxingming", nick(order.getString("userId")));
            card.put("yinhangkahao", order.getString("bankCardNo"));
            card.put("yhphone", order.getString("phone"));
            card.put("state", true);
            card.put("createdate", now().substring(0, 10));
            st.insert("cards", "id", card);
            return Store.put(reply, "data.ncountOrderId", r.param("ncountOrderId"));
        });
        s.on("api/xinsheng/bindBankUnbind", remove("cards"));
        s.on("api/xinsheng/bankCardList", st.list("cards", "userId", "userId", "data"));
        s.on("api/custAccountbase/addBankCard", st.create("accounts", "id"));
    }

    // ---- wallet, bills, pay password, withdrawals ------------------------------------------------

    private void wallet(BackendServer s, Store st) {
        s.on("api/custAccountbase/checkPayKey", (r, reply) -> Store.ok(st.payKeyOk(r.param("userId"), r.param("payKey")) ? "1" : "0"));
        s.on("api/custAccountbase/checkPayKeyIsExist", (r, reply) -> {
            JSONObject u = st.first("users", "user_uid", r.param("userId"));
            return Store.ok(u != null && !Store.isEmpty(u.getString("payKey")) ? "1" : "0");
        });
        s.on("api/custAccountbase/updatePayKey", (r, reply) -> {
            synchronized (st) {
                JSONObject u = st.first("users", "user_uid", r.param("userId"));
                if (u == null) return Store.fail("用户不存在");
                if (!Store.isEmpty(u.getString("payKey")) && !st.payKeyOk(r.param("userId"), r.param("payKeyOld"))) return Store.fail("原支付密码错误");
                u.put("payKey", r.param("payKeyNew"));
            }
            return reply;
        });
        s.on("api/custAccountbase/updatePayKey2", (r, reply) -> {
            if (((JSONObject) reply).getIntValue("errno") != 0) return reply;
            synchronized (st) {
                JSONObject u = st.first("users", "user_mail", r.param("phone"));
                if (u == null) return Store.fail("用户不存在");
                u.put("payKey", r.param("payKey"));
            }
            return reply;
        });
        s.on("api/custAccountbase/getCustAccountbaseById", (r, reply) -> Store.put(reply, "data.amount", text(balance(r.param("userId")))));
        s.on("api/custAccountbase/getConsumeRecordList", (r, reply) -> {
            List<JSONObject> out = new ArrayList<>();
            BigDecimal in = BigDecimal.ZERO, outs = BigDecimal.ZERO;
            for (JSONObject b : st.where("bills", "owner", r.param("userId"))) {
                if (!ofType(b, r.param("type")) || !inMonth(b, r.param("year"), r.param("month"))
                        || !String.valueOf(nz(r.param("gId"), "")).equals(nz(b.getString("gId"), ""))) continue;
                out.add(b);
                if (b.getIntValue("changeType") == 1) in = in.add(b.getBigDecimal("money"));
                else outs = outs.add(b.getBigDecimal("money"));
            }
            JSONObject data = new JSONObject(true);
            data.put("inCharge", text(in));
            data.put("outCharge", text(outs));
            data.put("consumeRecordSimpleVoList", pageOf(out, r));
            return Store.put(reply, "data", data);
        });
        s.on("api/custAccountbase/getConsumeRecordById", (r, reply) -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject b : st.where("bills", "owner", r.param("userId"))) {
                if (Store.isEmpty(r.param("changeType")) || "0".equals(r.param("changeType"))
                        || r.param("changeType").equals(b.getString("changeType"))) out.add(b);
            }
            return Store.put(reply, "data", new JSONArray(new ArrayList<>(out)));
        });
        s.on("api/custAccountbase/cash", (r, reply) -> {
            JSONObject card = st.first("cards", "id", r.param("bankCardId"));
            if (card == null || !card.getString("userId").equals(r.param("userId"))) return Store.fail("请选择账号");
            return withdraw(r.param("userId"), r.param("money"), "4", reply);
        });
        s.on("api/custAccountbase/walletWithdrawal", (r, reply) -> {
            if (!st.payKeyOk(r.param("userId"), r.param("payKey"))) return Store.fail(WRONG_PAY_KEY);
            return withdraw(r.param("userId"), r.param("money"), nz(r.param("type"), "1"), reply);
        });
        s.on("api/user/withdrawalsRecord", st.list("withdrawals", "userId", "userId", "data"));
        s.on("api/user/wallet", (r, reply) -> Store.put(reply, "data.integral", integral(r.param("userId"))));
    }

    private Object withdraw(String userId, String money, String payType, Object reply) {
        synchronized (store) {
            BigDecimal m = amount(money);
            if (m == null) return Store.fail("请输入金额");
            if (balance(userId).compareTo(m) < 0) return Store.fail("余额不足");
            setBalance(userId, balance(userId).subtract(m));
            JSONObject bill = bill(userId, userId, 2, 2, m, "提现", null);
            bill.put("status", 0);
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("userId", userId);
            w.put("operationAmount", text(m));
            w.put("payType", payType);
            w.put("status", 0);
            w.put("time", now());
            store.insert("withdrawals", "id", w);
        }
        return reply;
    }

    // ---- red packets, transfers, pay codes, tips -------------------------------------------------

    private void packets(BackendServer s, Store st) {
        s.on("api/redPacket/sentRedPacket", (r, reply) -> send(r, r.param("type"), "发红包", 4));
        s.on("api/redPacket/transferAccounts", (r, reply) -> send(r, "4", "转账", 7));
        s.on("api/redPacket/getRedPacketById", (r, reply) -> {
            JSONObject p = st.first("packets", "orderId", r.param("orderId"));
            if (p == null) return Store.fail("红包不存在");
            JSONObject data = new JSONObject(true);
            for (String k : new String[]{"orderId", "greetings", "userId", "nickName", "avatarUrl", "money"}) data.put(k, p.get(k));
            data.put("status", canGrab(p, r.param("userId")) ? 0 : 1);
            return Store.put(reply, "data", data);
        });
        s.on("api/redPacket/robRedPacket", (r, reply) -> {
            synchronized (st) {
                JSONObject p = st.first("packets", "orderId", r.param("orderId"));
                if (p == null) return Store.fail("红包不存在");
                String me = r.param("userId");
                if (canGrab(p, me)) grab(p, me);
                return Store.put(reply, "data", record(p, me));
            }
        });
        s.on("api/redPacket/redEnvelopeRecord", (r, reply) -> {
            JSONObject p = st.first("packets", "orderId", r.param("orderId"));
            return p == null ? Store.fail("红包不存在") : Store.put(reply, "data", record(p, r.param("userId")));
        });
        s.on("api/redPacket/qrCodePayment", (r, reply) -> pay(r.param("userId"), r.param("toUserId"), r.param("money"), 34, "扫码付款", reply));
        s.on("api/groupBase/reward", (r, reply) -> {
            String me = user(r);
            if (!st.payKeyOk(me, r.param("password"))) return Store.fail(WRONG_PAY_KEY);
            return pay(me, r.param("toUserId"), r.param("money"), 20, "打赏", reply);
        });
    }

    /** Keeps a red packet or transfer and takes its money from the sender (refused beyond the balance). */
    private Object send(BackendServer.Received r, String type, String descs, int billType) {
        synchronized (store) {
            String me = r.param("userId");
            BigDecimal m = amount(r.param("money"));
            if (m == null) return Store.fail("请输入金额");
            if (balance(me).compareTo(m) < 0) return Store.fail("余额不足");
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("orderId", (billType == 7 ? "tf-" : "rp-") + store.nextId());
            p.put("type", nz(type, "1"));
            p.put("count", Integer.parseInt(nz(r.param("count"), "1")));
            p.put("userId", me);
            p.put("nickName", nick(me));
            p.put("avatarUrl", "");
            p.put("toUserId", r.param("toUserId"));
            p.put("groupGid", r.param("groupGid"));
            p.put("greetings", r.param("greetings"));
            p.put("word", r.param("word"));
            p.put("money", text(m));
            p.put("createTime", now());
            p.put("grabs", new JSONArray());
            JSONObject row = store.insert("packets", "orderId", p);
            setBalance(me, balance(me).subtract(m));
            bill(me, Store.isEmpty(r.param("toUserId")) ? me : r.param("toUserId"), billType, 2, m, descs, row.getString("orderId"));
            // a transfer is received at once (the app offers no step to accept it)
            if (billType == 7) grab(row, r.param("toUserId"));
            JSONObject data = new JSONObject(true);
            for (String k : new String[]{"orderId", "type", "userId", "greetings", "word", "money"}) data.put(k, row.get(k));
            return Store.ok(data);
        }
    }

    /** The user takes an equal share of what is left (all of a transfer) into the wallet, with a bill. */
    private void grab(JSONObject p, String me) {
        JSONArray grabs = p.getJSONArray("grabs");
        BigDecimal left = p.getBigDecimal("money").subtract(sum(grabs));
        int n = p.getIntValue("count") - grabs.size();
        BigDecimal share = n <= 1 ? left : left.divide(BigDecimal.valueOf(n), 2, RoundingMode.DOWN);
        JSONObject g = new JSONObject(true);
        g.put("createTime", now());
        g.put("robAvatarUrl", "");
        g.put("luck", false);
        g.put("robMoney", text(share));
        g.put("robNickName", nick(me));
        g.put("robUserId", me);
        grabs.add(g);
        setBalance(me, balance(me).add(share));
        boolean transfer = "4".equals(p.getString("type"));
        bill(me, p.getString("userId"), transfer ? 8 : 5, 1, share, transfer ? "收到转账" : "收红包", p.getString("orderId"));
    }

    /** Whether the user may still take from the packet: not the sender of a one-to-one packet, not taken yet, some left. */
    private static boolean canGrab(JSONObject p, String user) {
        JSONArray grabs = p.getJSONArray("grabs");
        if (grabs.size() >= p.getIntValue("count")) return false;
        for (Object g : grabs) if (String.valueOf(((JSONObject) g).get("robUserId")).equals(user)) return false;
        if (!Store.isEmpty(p.getString("toUserId")) && !p.getString("toUserId").contains(user)) return false;
        return !(Store.isEmpty(p.getString("groupGid")) && p.getString("userId").equals(user));
    }

    private JSONObject record(JSONObject p, String me) {
        JSONArray grabs = p.getJSONArray("grabs");
        JSONObject d = new JSONObject(true);
        d.put("status", grabs.size() >= p.getIntValue("count") ? 1 : 0);
        for (String k : new String[]{"userId", "nickName", "avatarUrl", "greetings"}) d.put(k, p.get(k));
        d.put("total", p.getIntValue("count"));
        d.put("robNum", grabs.size());
        d.put("money", "");
        d.put("totalMoney", p.getString("money"));
        d.put("robToMoney", text(sum(grabs)));
        String mine = "";
        for (Object g : grabs) if (String.valueOf(((JSONObject) g).get("robUserId")).equals(me)) mine = ((JSONObject) g).getString("robMoney");
        d.put("meRobMoney", mine);
        d.put("totalDuration", "");
        d.put("redPackVoList", grabs);
        return d;
    }

    /** Moves money from one user to another at once, with a bill on each side. */
    private Object pay(String from, String to, String money, int type, String descs, Object reply) {
        synchronized (store) {
            BigDecimal m = amount(money);
            if (m == null) return Store.fail("请输入金额");
            if (balance(from).compareTo(m) < 0) return Store.fail("余额不足");
            setBalance(from, balance(from).subtract(m));
            setBalance(to, balance(to).add(m));
            String order = String.valueOf(store.nextId());
            bill(from, to, type, 2, m, descs, order);
            bill(to, from, type, 1, m, descs, order);
        }
        return reply;
    }

    // ---- points trade ----------------------------------------------------------------------------

    private void points(BackendServer s, Store st) {
        s.on("api/user/integralWallet", (r, reply) -> {
            int onSale = 0;
            for (JSONObject t : st.where("integral_trades", "userId", r.param("userId"))) {
                if (t.getIntValue("type") == 40 && t.getIntValue("status") == 0) onSale += t.getIntValue("operationAmount");
            }
            JSONObject data = ((JSONObject) reply).getJSONObject("data");
            int points = integral(r.param("userId"));
            data.put("integral", points);
            data.put("noSettlement", onSale);
            data.put("marketValue", new BigDecimal(points).multiply(data.getBigDecimal("exchangeRate")).setScale(2, RoundingMode.HALF_UP));
            return reply;
        });
        s.on("api/user/integralSell", (r, reply) -> {
            String me = r.param("userId");
            if (!st.payKeyOk(me, r.param("passWord"))) return Store.fail(WRONG_PAY_KEY);
            synchronized (st) {
                int n = Integer.parseInt(nz(r.param("integral"), "0"));
                if (n <= 0 || n > integral(me)) return Store.fail("积分不足");
                setIntegral(me, integral(me) - n);
                Map<String, Object> t = trade(me, n, 40, 2, "出售积分", 0);
                t.put("money", text(new BigDecimal(n).multiply(new BigDecimal("0.01"))));
                st.insert("integral_trades", "id", t);
            }
            return reply;
        });
        s.on("api/user/integralCancelSell", (r, reply) -> {
            synchronized (st) {
                JSONObject t = st.first("integral_trades", "id", r.param("id"));
                if (t == null || !t.getString("userId").equals(r.param("userId")) || t.getIntValue("status") != 0) return Store.fail("无法取消");
                t.put("status", 2);
                setIntegral(r.param("userId"), integral(r.param("userId")) + t.getIntValue("operationAmount"));
            }
            return reply;
        });
        s.on("api/user/integralPurchaseList", (r, reply) -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : st.table("integral_trades")) {
                if (t.getIntValue("type") == 40 && t.getIntValue("status") == 0 && !t.getString("userId").equals(r.param("userId"))) out.add(t);
            }
            return page(reply, "data", out, r);
        });
        s.on("api/user/integralPurchase", (r, reply) -> {
            String me = r.param("userId");
            if (!st.payKeyOk(me, r.param("password"))) return Store.fail(WRONG_PAY_KEY);
            synchronized (st) {
                JSONObject t = st.first("integral_trades", "id", r.param("id"));
                if (t == null || t.getIntValue("type") != 40 || t.getIntValue("status") != 0) return Store.fail("该积分已售出");
                BigDecimal m = t.getBigDecimal("money");
                if (balance(me).compareTo(m) < 0) return Store.fail("余额不足");
                t.put("status", 1);
                int n = t.getIntValue("operationAmount");
                setIntegral(me, integral(me) + n);
                Map<String, Object> bought = trade(me, n, 41, 1, "购买积分", 1);
                bought.put("money", text(m));
                st.insert("integral_trades", "id", bought);
                pay(me, t.getString("userId"), text(m), 40, "积分交易", reply);
            }
            return reply;
        });
        s.on("api/user/integralRecord", (r, reply) -> page(reply, "data", st.where("integral_trades", "userId", r.param("userId")), r));
    }

    private Map<String, Object> trade(String user, int n, int type, int changeType, String descs, int status) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("userId", user);
        t.put("nickName", nick(user));
        t.put("operationAmount", String.valueOf(n));
        t.put("type", type);
        t.put("changeType", changeType);
        t.put("descs", descs);
        t.put("status", status);
        t.put("time", now());
        return t;
    }

    // ---- purchases and top-ups from outside: unpaid ------------------------------------------------

    private void purchases(BackendServer s, Store st) {
        s.on("api/yuecoolExpValue/buy/exp", (r, reply) -> Store.fail(UNPAID));
        s.on("api/lecturer/handsomeNumberPurchase", (r, reply) -> {
            if (!"2".equals(r.param("type"))) return reply;
            return Store.fail(st.payKeyOk(user(r), r.param("password")) ? UNPAID : WRONG_PAY_KEY);
        });
        s.on("api/xinsheng/placeAnOrderConfirm", (r, reply) -> {
            JSONObject data = new JSONObject(true);
            data.put("code", 0);
            data.put("msg", UNPAID);
            data.put("merOrderId", r.param("merOrderId"));
            data.put("ncountOrderId", r.param("ncountOrderId"));
            return Store.put(reply, "data", data);
        });
        s.on("api/custAccountbase/recharge", (r, reply) -> Store.fail(UNPAID));
    }

    // ---- helpers ---------------------------------------------------------------------------------

    /** Removes the row whose id is the request's id (Store.delete(table, field, String) makes a handler, not a removal). */
    private Store.Handler remove(String table) {
        return (r, reply) -> {
            store.delete(table, "id", (Object) r.param("id"));
            return reply;
        };
    }

    private List<JSONObject> rows(String table) {
        synchronized (store) {
            return new ArrayList<>(store.table(table));
        }
    }

    /** The user of the request: its userId, else the owner of its token. */
    private String user(BackendServer.Received r) {
        if (!Store.isEmpty(r.param("userId"))) return r.param("userId");
        JSONObject u = store.caller(r);
        return u == null ? null : u.getString("user_uid");
    }

    private String nick(String uid) {
        JSONObject u = store.first("users", "user_uid", uid);
        return u == null ? "" : u.getString("nickname");
    }

    private BigDecimal balance(String uid) {
        JSONObject w = store.first("wallets", "userId", uid);
        return w == null ? BigDecimal.ZERO : w.getBigDecimal("amount");
    }

    private void setBalance(String uid, BigDecimal amount) {
        JSONObject w = store.first("wallets", "userId", uid);
        if (w == null) w = store.insert("wallets", "userId", java.util.Collections.singletonMap("userId", uid));
        w.put("amount", text(amount));
    }

    private int integral(String uid) {
        JSONObject p = store.first("points", "userId", uid);
        return p == null ? 0 : p.getIntValue("integral");
    }

    private void setIntegral(String uid, int n) {
        JSONObject p = store.first("points", "userId", uid);
        if (p == null) p = store.insert("points", "userId", java.util.Collections.singletonMap("userId", uid));
        p.put("integral", n);
    }

    /** Writes a bill line of the owner; other is the user on the other side. */
    private JSONObject bill(String owner, String other, int type, int changeType, BigDecimal money, String descs, String orderId) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("owner", owner);
        b.put("userId", other);
        b.put("toNickName", other.equals(owner) ? "" : nick(other));
        b.put("orderId", orderId);
        b.put("tradeNo", "T" + store.nextId());
        b.put("type", type);
        b.put("changeType", changeType);
        b.put("status", 1);
        b.put("money", text(money));
        b.put("currentBalance", text(balance(owner)));
        b.put("descs", descs);
        b.put("time", now());
        return store.insert("bills", "id", b);
    }

    /** The bill filter: 1 (or none) is every type, 7 is transfers both ways, else the type itself. */
    private static boolean ofType(JSONObject b, String type) {
        if (Store.isEmpty(type) || "0".equals(type) || "1".equals(type)) return true;
        int t = b.getIntValue("type");
        return "7".equals(type) ? t == 7 || t == 8 : String.valueOf(t).equals(type);
    }

    private static boolean inMonth(JSONObject b, String year, String month) {
        String time = b.getString("time");
        if (Store.isEmpty(year) || Store.isEmpty(month) || "0".equals(month) || time == null || time.length() < 7) return true;
        return time.startsWith(String.format("%s-%02d", year, Integer.parseInt(month)));
    }

    private static BigDecimal sum(JSONArray grabs) {
        BigDecimal s = BigDecimal.ZERO;
        for (Object g : grabs) s = s.add(((JSONObject) g).getBigDecimal("robMoney"));
        return s;
    }

    private static BigDecimal amount(String money) {
        try {
            BigDecimal m = new BigDecimal(money.trim());
            return m.signum() > 0 ? m : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String text(BigDecimal m) {
        return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The page of rows the request asks for (pageNum from 1, pageSize) as {list, total, isLastPage} at path. */
    private static Object page(Object reply, String path, List<JSONObject> rows, BackendServer.Received r) {
        JSONObject data = new JSONObject(true);
        JSONArray list = pageOf(rows, r);
        data.put("list", list);
        data.put("total", rows.size());
        int size = Integer.parseInt(nz(r.param("pageSize"), String.valueOf(Math.max(rows.size(), 1))));
        int num = Integer.parseInt(nz(r.param("pageNum"), "1"));
        data.put("isLastPage", num * size >= rows.size());
        return Store.put(reply, path, data);
    }

    private static JSONArray pageOf(List<JSONObject> rows, BackendServer.Received r) {
        int size = Integer.parseInt(nz(r.param("pageSize"), String.valueOf(Math.max(rows.size(), 1))));
        int num = Integer.parseInt(nz(r.param("pageNum"), "1"));
        int from = Math.min(rows.size(), Math.max(0, (num - 1) * size));
        return new JSONArray(new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
    }

    private static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        if (s != null) for (String p : s.split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    private static String nz(String s, String dflt) {
        return Store.isEmpty(s) ? dflt : s;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
