// Part of the backend stand-in (see BackendServer, Store): the kept data of medical consultations and courses.
//
// Tables (seeded from stubs/standin/seed): doctors, consultations (patient userId, doctorId = the
// doctor's userId, status 1 待接诊 / 2 已确认 / 3 已取消 / 4 已完成), patients, prescriptions,
// order_comments, courses (status 1 text / 2 audio / 3 video; listed by type, sorted by salesVolume
// or presentPrice), learning {userId, courseId}, course_comments, activities,
// activity_signups {userId, activitiesId}, lecturers. Reads join what they show (a consultation's
// doctor and patient, a course's state for the asking user). A doctor who accepts a consultation
// becomes the patient's friend (two rows in "friends"), so their chat sends both ways.
// Purchases stay unpaid: the paying keys' reply files are the server's refusal (a VIP paid by
// Alipay or WeChat gets its order, and those stand-ins answer unpaid), and a paid activity is
// refused the same way; a free activity or course is joined.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

final class MedicalState {
    /** The server's refusal of a payment (the reply files of the paying keys say the same). */
    static final String UNPAID = "支付未成功";
    /** The consultation addresses (the shop part keeps them). */
    static final String ADDRESSES = "consult_addresses";

    private MedicalState() {
    }

    static void install(BackendServer server, Store store) {
        // ---- doctors
        Predicate<JSONObject> passed = row -> "3".equals(row.getString("status"));
        server.on("api/doctor/getDoctor", (r, reply) -> Store.put(reply, "data",
                matching(store, "doctors", r, passed, "isRecommend", "deptId", "cityId", "appointmentManagement", "isOnLine")));
        server.on("api/doctor/searchDoctor", (r, reply) -> Store.put(reply, "data",
                matching(store, "doctors", r, passed.and(row -> has(row, "name", r.param("name"))))));
        server.on("api/doctor/getDoctorInformation", store.list("doctors", "userId", "userId", "data"));
        server.on("api/doctor/upDoctor", store.update("doctors", "id", "id"));
        server.on("api/doctor/doctorCertification", (r, reply) -> {
            synchronized (store) {
                JSONObject row = store.first("doctors", "userId", r.param("userId"));
                if (row == null) row = store.insert("doctors", "id", new HashMap<>());
                row.putAll(Store.params(r));
                row.put("hospitalLevel", r.param("hospital"));
                row.put("deptName", catalogueName("article/getDept", "deptId", r.param("deptId")));
                row.put("cityName", catalogueName("article/getCity", "areaCode", r.param("cityId")));
                row.put("status", 1);
            }
            return reply;
        });
        server.on("api/doctor/orderComments", store.list("order_comments", "doctorId", "doctorId", "data"));
        server.on("api/doctor/addOrderComments", (r, reply) -> {
            synchronized (store) {
                JSONObject row = store.insert("order_comments", "id", Store.params(r));
                row.put("userName", nickname(store, r.param("userId")));
                JSONObject consultation = store.first("consultations", "id", r.param("orderId"));
                if (consultation != null && consultation.getString("doctorId").equals(r.param("doctorId"))) consultation.put("comment", true);
            }
            return reply;
        });

        // ---- consultations
        server.on("api/doctor/appointmentConsultation", (r, reply) -> {
            JSONObject row;
            synchronized (store) {
                row = store.insert("consultations", "id", Store.params(r));
                JSONObject doctor = store.first("doctors", "userId", r.param("doctorId"));
                String[] times = {"imageTextTime", "audioTime", "videoTime"};
                int type = Math.max(1, Math.min(3, parseInt(r.param("typeOfConsultation"))));
                row.put("totalTime", doctor == null ? 30 : doctor.getIntValue(times[type - 1]));
                row.put("status", "1");
                row.put("comment", false);
                row.put("createTime", now(0));
            }
            return Store.ok(joined(store, row));
        });
        server.on("api/doctor/patientAppointmentDetails", (r, reply) -> Store.put(reply, "data",
                joined(store, matching(store, "consultations", r, null, "userId"))));
        server.on("api/doctor/doctorAppointmentDetails", (r, reply) -> Store.put(reply, "data",
                joined(store, matching(store, "consultations", r, row -> row.getString("doctorId").equals(r.param("userId")), "status"))));
        server.on("api/doctor/orderInformation", (r, reply) -> {
            JSONObject row = store.first("consultations", "id", r.param("id"));
            return Store.put(reply, "data", row == null ? null : joined(store, row));
        });
        server.on("api/doctor/upConsultation", (r, reply) -> {
            synchronized (store) {
                JSONObject row = store.first("consultations", "id", r.param("id"));
                if (row == null) return Store.fail("问诊不存在");
                row.put("status", r.param("status"));
                if ("2".equals(r.param("status"))) {
                    row.put("startTime", now(0));
                    row.put("endTime", now(row.getIntValue("totalTime")));
                    befriend(store, row.getString("userId"), row.getString("doctorId"));
                    befriend(store, row.getString("doctorId"), row.getString("userId"));
                }
            }
            return reply;
        });

        // ---- patients and prescriptions
        server.on("api/doctor/getPatient", store.list("patients", "userId", "userId", "data"));
        Store.Handler addPatient = store.create("patients", "id");
        Store.Handler editPatient = store.update("patients", "id", "id");
        server.on("api/doctor/upPatient", (r, reply) -> (Store.isEmpty(r.param("id")) ? addPatient : editPatient).answer(r, reply));
        server.on("api/doctor/getPrescription", (r, reply) -> Store.put(reply, "data",
                page(matching(store, "prescriptions", r, null, "userId", "status"), r)));
        server.on("api/doctor/andPrescription", (r, reply) -> {
            synchronized (store) {
                JSONObject row = store.insert("prescriptions", "id", Store.params(r));
                row.put("orderId", "KY" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + row.get("id"));
                row.put("money", "");
                row.put("status", "1");
                row.put("createTime", now(0));
                row.put("address", address(store, r.param("addressId")));
            }
            return reply;
        });

        // ---- courses
        server.on("api/lecturer/getCurriculums", (r, reply) -> Store.put(reply, "data", page(sorted(
                matching(store, "courses", r, row -> has(row, "name", r.param("name")), "isRecommend", "chargeOrNot", "userId", "category", "status"), r.param("orderType")), r)));
        server.on("api/lecturer/getCurriculum", (r, reply) -> {
            JSONObject course = store.first("courses", "id", r.param("id"));
            return Store.put(reply, "data", course == null ? null : courseFor(store, course, r.param("userId")));
        });
        server.on("api/lecturer/joinLearning", (r, reply) -> {
            synchronized (store) {
                JSONObject course = store.first("courses", "id", r.param("id"));
                if (course == null) return Store.fail("课程不存在");
                if (!"0".equals(course.getString("chargeOrNot"))) return Store.fail("请先购买课程");
                if (!learning(store, r.param("userId"), r.param("id"))) {
                    store.insert("learning", "userId", Map.of("userId", r.param("userId"), "courseId", r.param("id")));
                }
            }
            return reply;
        });
        server.on("api/lecturer/learningRecords", (r, reply) -> {
            JSONArray out = new JSONArray();
            synchronized (store) {
                for (JSONObject l : store.where("learning", "userId", r.param("userId"))) {
                    JSONObject course = store.first("courses", "id", l.getString("courseId"));
                    if (course != null) out.add(courseFor(store, course, r.param("userId")));
                }
            }
            return Store.put(reply, "data", out);
        });
        server.on("api/lecturer/courseComments", store.list("course_comments", "courseId", "courseId", "data"));
        server.on("api/lecturer/addCourseComments", (r, reply) -> {
            synchronized (store) {
                JSONObject row = store.insert("course_comments", "id", Store.params(r));
                row.put("userName", nickname(store, r.param("userId")));
                row.put("createTime", now(0).substring(0, 16));
            }
            return reply;
        });

        // ---- offline activities
        server.on("api/lecturer/activityList", (r, reply) -> {
            JSONArray out = new JSONArray();
            synchronized (store) {
                for (JSONObject row : store.table("activities")) out.add(activityFor(store, row, r.param("userId")));
            }
            return Store.put(reply, "data", out);
        });
        server.on("api/lecturer/activityDetails", (r, reply) -> {
            JSONObject row = store.first("activities", "id", r.param("id"));
            return Store.put(reply, "data", row == null ? null : activityFor(store, row, r.param("userId")));
        });
        server.on("api/lecturer/activityRegistration", (r, reply) -> {
            synchronized (store) {
                JSONObject row = store.first("activities", "id", r.param("activitiesId"));
                if (row == null) return Store.fail("活动不存在");
                if (signedUp(store, r.param("userId"), r.param("activitiesId"))) return Store.fail("已报名");
                if (row.getDoubleValue("money") > 0) return Store.fail(UNPAID);
                store.insert("activity_signups", "userId", Map.of("userId", r.param("userId"), "activitiesId", r.param("activitiesId")));
                row.put("numberOfActivities", row.getIntValue("numberOfActivities") + 1);
            }
            return reply;
        });

        // ---- lecturers
        server.on("api/lecturer/getLecturer", (r, reply) -> Store.put(reply, "data", matching(store, "lecturers", r,
                row -> "3".equals(row.getString("status")) && ("1".equals(r.param("categoryId")) || row.getString("categoryId").equals(r.param("categoryId"))))));
        server.on("api/lecturer/lecturerDetails", store.get("lecturers", "userId", "userId", "data"));
        server.on("api/lecturer/addLecturer", (r, reply) -> {
            synchronized (store) {
                JSONObject row = store.first("lecturers", "userId", r.param("userId"));
                if (row == null) row = store.insert("lecturers", "userId", Map.of("userId", r.param("userId")));
                row.putAll(Store.params(r));
                row.put("status", 1);
            }
            return reply;
        });

        // ---- static lists answered by what matches
        server.on("api/article/getArticleInfo", (r, reply) -> Store.put(reply, "data", page(filter(((JSONObject) reply).getJSONArray("data"),
                row -> has(row, "name", r.param("name")) && (Store.isEmpty(r.param("category")) || r.param("category").equals(row.getString("category")))), r)));
        server.on("api/article/searchDept", (r, reply) -> Store.put(reply, "data",
                filter(((JSONObject) reply).getJSONArray("data"), row -> has(row, "deptName", r.param("deptName")))));
    }

    /** The rows of a table that pass the test and match each given field the request names (a row's value may list several, comma separated). */
    private static JSONArray matching(Store store, String table, BackendServer.Received r, Predicate<JSONObject> test, String... fields) {
        synchronized (store) {
            return filter(store.table(table), row -> {
                if (test != null && !test.test(row)) return false;
                for (String f : fields) {
                    String want = r.param(f);
                    if (!Store.isEmpty(want) && !Arrays.asList(String.valueOf(row.get(f)).split(",")).contains(want)) return false;
                }
                return true;
            });
        }
    }

    /** Courses in the list's order: orderType 2 most sold first, 3 lowest price first, 4 highest price first, else as kept. */
    private static JSONArray sorted(JSONArray courses, String orderType) {
        Comparator<Object> price = Comparator.comparingDouble(c -> ((JSONObject) c).getDoubleValue("presentPrice"));
        if ("2".equals(orderType)) courses.sort(Comparator.comparingInt(c -> -((JSONObject) c).getIntValue("salesVolume")));
        if ("3".equals(orderType)) courses.sort(price);
        if ("4".equals(orderType)) courses.sort(price.reversed());
        return courses;
    }

    private static JSONArray filter(Iterable<?> rows, Predicate<JSONObject> test) {
        JSONArray out = new JSONArray();
        for (Object o : rows) if (test.test((JSONObject) o)) out.add(o);
        return out;
    }

    /** Whether the row's field contains the keyword (any row when there is none). */
    private static boolean has(JSONObject row, String field, String keyword) {
        return Store.isEmpty(keyword) || String.valueOf(row.get(field)).contains(keyword);
    }

    /** The page the request asks for (pageNum from 1, pageSize), all rows when it names none. */
    private static JSONArray page(JSONArray rows, BackendServer.Received r) {
        int size = parseInt(r.param("pageSize"));
        if (size <= 0) return rows;
        int from = Math.max(0, parseInt(r.param("pageNum")) - 1) * size;
        return new JSONArray(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now(int plusMinutes) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + plusMinutes * 60000L));
    }

    private static String nickname(Store store, String userId) {
        JSONObject user = store.first("users", "user_uid", userId);
        return user == null ? "" : user.getString("nickname");
    }

    /** Adds owner's friend row for friend unless it is there. */
    private static void befriend(Store store, String owner, String friend) {
        for (JSONObject row : store.where("friends", "user_uid", owner)) if (friend.equals(row.getString("friend_uid"))) return;
        store.insert("friends", "user_uid", Map.of("user_uid", owner, "friend_uid", friend, "remark", ""));
    }

    /** A consultation with its doctor and patient, as the lists show them. */
    private static JSONObject joined(Store store, JSONObject row) {
        JSONObject out = new JSONObject(true);
        out.putAll(row);
        JSONObject doctor = store.first("doctors", "userId", row.getString("doctorId"));
        JSONObject patient = store.first("patients", "id", row.getString("patientId"));
        // copies: the same row twice in one answer would be sent as a reference the app cannot read
        out.put("doctor", doctor == null ? new JSONArray() : new JSONArray(Arrays.asList(doctor.clone())));
        out.put("patient", patient == null ? new JSONArray() : new JSONArray(Arrays.asList(patient.clone())));
        return out;
    }

    private static JSONArray joined(Store store, JSONArray rows) {
        JSONArray out = new JSONArray();
        for (Object row : rows) out.add(joined(store, (JSONObject) row));
        return out;
    }

    private static boolean learning(Store store, String userId, String courseId) {
        for (JSONObject l : store.where("learning", "userId", userId)) if (courseId.equals(l.getString("courseId"))) return true;
        return false;
    }

    /** A course with the user's state: isLearningRecords 1 joined or bought, 2 free and not joined, 0 to buy; isCourseComments 1 reviewed. */
    private static JSONObject courseFor(Store store, JSONObject course, String userId) {
        JSONObject out = new JSONObject(true);
        out.putAll(course);
        String id = course.getString("id");
        out.put("isLearningRecords", learning(store, userId, id) ? 1 : "0".equals(course.getString("chargeOrNot")) ? 2 : 0);
        out.put("isVip", 0);
        boolean reviewed = false;
        for (JSONObject c : store.where("course_comments", "courseId", id)) reviewed |= c.getString("userId").equals(userId);
        out.put("isCourseComments", reviewed ? 1 : 0);
        return out;
    }

    private static boolean signedUp(Store store, String userId, String activityId) {
        for (JSONObject s : store.where("activity_signups", "userId", userId)) if (activityId.equals(s.getString("activitiesId"))) return true;
        return false;
    }

    private static JSONObject activityFor(Store store, JSONObject row, String userId) {
        JSONObject out = new JSONObject(true);
        out.putAll(row);
        out.put("isActivityRegistration", userId != null && signedUp(store, userId, row.getString("id")) ? 1 : 0);
        return out;
    }

    /** The consultation address with this id (blank fields when none is known). */
    private static JSONObject address(Store store, String id) {
        JSONObject found = store.first(ADDRESSES, "id", id);
        if (found != null) return found;
        JSONObject blank = new JSONObject(true);
        for (String f : new String[]{"id", "name", "tel", "province", "city", "county", "addressDetail"}) blank.put(f, "id".equals(f) ? id : "");
        return blank;
    }

    /** The name a static catalogue (a reply file with cases) gives the id. */
    private static String catalogueName(String file, String idField, String id) {
        for (Object o : fileList(file)) {
            JSONObject row = (JSONObject) o;
            if (String.valueOf(row.get(idField)).equals(id)) return row.getString("name") != null ? row.getString("name") : row.getString("deptName");
        }
        return "";
    }

    /** Every data row of the api reply file (all its cases). */
    private static JSONArray fileList(String key) {
        JSONArray out = new JSONArray();
        try {
            JSONObject file = JSON.parseObject(new String(Files.readAllBytes(Paths.get(BackendServer.DEFAULT_REPLIES, "api", key + ".json")), StandardCharsets.UTF_8));
            JSONArray cases = file.containsKey("cases") ? file.getJSONArray("cases") : new JSONArray();
            for (Object c : cases) out.addAll(((JSONObject) c).getJSONObject("reply").getJSONArray("data"));
            JSONObject plain = file.containsKey("cases") ? file.getJSONObject("default") : file;
            if (plain != null && plain.get("data") instanceof JSONArray) out.addAll(plain.getJSONArray("data"));
        } catch (Exception ignored) {
        }
        return out;
    }
}
