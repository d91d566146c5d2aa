package school.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.*;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the school's PHP web service (not part of the app). It listens on 127.0.0.1 and acts as the
 * HTTP proxy of the app's HttpURLConnection: it answers http://teacher-app.example/WebserviceTeacher/<script>.php
 * from school-data.json, keeps what the app sends while it runs, and serves placeholder files under /public/uploads/.
 */
public class SchoolServer {
    public static final String DATA_FILE = "stubs/server/school-data.json";
    static final String IMG = "http://teacher-app.example/";
    // user entity ids of the two kinds of inbox user
    static final String TEACHER = "22", PARENT = "23";

    private final JsonObject data;
    private final ServerSocket socket;
    private final Random random = new Random();

    public static void main(String[] args) throws Exception {
        SchoolServer server = start(args.length > 0 ? args[0] : DATA_FILE);
        System.out.println("School server stand-in on port " + server.port());
        Thread.currentThread().join();
    }

    public static SchoolServer start(String dataFile) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(dataFile == null ? DATA_FILE : dataFile)), StandardCharsets.UTF_8);
        return new SchoolServer(JsonParser.parseString(text).getAsJsonObject());
    }

    private SchoolServer(JsonObject data) throws IOException {
        this.data = data;
        // dates in the data are relative to today, so the current month always has something
        LocalDate today = LocalDate.now();
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            for (JsonObject o : all(e.getKey())) {
                LocalDate d = null;
                if (o.has("ago")) d = today.minusDays(o.remove("ago").getAsInt());
                if (o.has("mon")) {
                    LocalDate m = today.withDayOfMonth(1).plusMonths(o.remove("mon").getAsInt());
                    d = m.withDayOfMonth(Math.min(o.remove("day").getAsInt(), m.lengthOfMonth()));
                }
                if (d != null) o.addProperty("date", d.toString());
            }
        }
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(new Runnable() {
            public void run() {
                serve();
            }
        }, "school-server");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port());
    }

    /** The live data, with everything the app has sent so far. */
    public synchronized JsonObject data() {
        return data;
    }

    /** The code that forgot_pwd_new.php issued to this teacher, or "". */
    public synchronized String verificationCode(String userId) {
        JsonObject t = find("teachers", "id", userId);
        return t == null ? "" : s(t, "v_code");
    }

    // ---- HTTP ----

    private void serve() {
        while (true) {
            final Socket c;
            try {
                c = socket.accept();
            } catch (IOException e) {
                return;
            }
            Thread t = new Thread(new Runnable() {
                public void run() {
                    handle(c);
                }
            });
            t.setDaemon(true);
            t.start();
        }
    }

    private void handle(Socket c) {
        try (Socket s = c) {
            s.setSoTimeout(10000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            String line = readLine(in), h;
            if (line == null) return;
            while ((h = readLine(in)) != null && h.length() > 0) ;
            // method = first word, version = last word, the URL is all between (raw JSON may hold spaces)
            int a = line.indexOf(' '), b = line.lastIndexOf(' ');
            String url = b > a ? line.substring(a + 1, b) : "";
            int q = url.indexOf('?');
            String path = q < 0 ? url : url.substring(0, q);
            if (path.startsWith("http://") || path.startsWith("https://")) {
                int p = path.indexOf('/', path.indexOf("://") + 3);
                path = p < 0 ? "/" : path.substring(p);
            }
            String type = "text/html; charset=utf-8", reply = null;
            byte[] body = null;
            if (path.startsWith("/WebserviceTeacher/")) {
                int m = q < 0 ? -1 : url.indexOf("message=", q);
                reply = call(path.substring(19), parse(m < 0 ? "" : url.substring(m + 8)));
            } else if (path.startsWith("/public/uploads/") && path.lastIndexOf('.') > path.lastIndexOf('/')) {
                body = file(path);
                type = path.endsWith(".png") ? "image/png" : path.endsWith(".pdf") ? "application/pdf" : "text/plain";
            }
            if (reply != null) body = reply.getBytes(StandardCharsets.UTF_8);
            String status = body == null ? "404 Not Found" : "200 OK";
            if (body == null) body = "Not Found".getBytes(StandardCharsets.UTF_8);
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(body);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') sb.append((char) c);
        }
        return c == -1 && sb.length() == 0 ? null : sb.toString();
    }

    /** Decodes the raw message value once (%XX and '+'), leniently, and takes the array's first object. */
    static JsonObject parse(String raw) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c == '%' && i + 2 < raw.length()
                    && Character.digit(raw.charAt(i + 1), 16) >= 0 && Character.digit(raw.charAt(i + 2), 16) >= 0) {
                b.write(Integer.parseInt(raw.substring(i + 1, i + 3), 16));
                i += 2;
            } else b.write(c == '+' ? ' ' : c);
        }
        try {
            JsonElement e = JsonParser.parseString(new String(b.toByteArray(), StandardCharsets.UTF_8));
            if (e.isJsonArray() && e.getAsJsonArray().size() > 0) e = e.getAsJsonArray().get(0);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException e) {
            System.out.println("Bad message: " + raw);
        }
        return new JsonObject();
    }

    private synchronized String call(String script, JsonObject m) {
        if (m.has("school_id") && !s(m, "school_id").equals(s(data.getAsJsonObject("school"), "id"))) return "0";
        switch (script) {
            case "login.php": return login(m);
            case "forgot_pwd_new.php": return forgot(m);
            case "gcm_server_php/register.php": return register(m);
            case "check_varificationcode.php": return checkCode(m);
            case "resetpassword.php": return resetPassword(m);
            case "logout.php": return logout(m);
            case "GetTeacherProfile.php": return teacherProfile(m);
            case "GetAcademicMonths.php": return academicMonths(m);
            case "GetUnreadCountTeacher.php": return unreadCount(m);
            case "GetNotice.php": return notice(m);
            case "GetAllNotice.php": return allNotice(m);
            case "getStudentList.php": return studentList(m);
            case "getAttendance.php": return attendance(m);
            case "markTodaysAttendance.php": return markAttendance(m);
            case "getPresentAbsentStudentList.php": return presentAbsent(m);
            case "GetCalendar.php": return calendar(m);
            case "GetTeacherClass.php": return teacherClass(m);
            case "GetTeacherDivision.php": return teacherDivision(m);
            case "GetCommunicationType.php": return communicationType(m);
            case "GetInbox_conversation.php": return inbox(m);
            case "GetInbox_Thread.php": return thread(m);
            case "InsertCommunicationMessage.php": return insertMessage(m);
            case "SendReply.php": return sendReply(m);
            case "DeleteConversation.php": return deleteConversation(m);
            case "GetParameters.php": return parameters(m);
            case "AttGoodInsert.php": return attGoodInsert(m);
            case "GetGeneralDocument.php": return generalDocument(m);
            case "GetDocuments.php": return documents(m);
            case "GetEvent_Dashboard.php": return eventDashboard(m);
            case "GetEvent_GetData.php": return eventData(m);
            case "GetEvent_Detail.php": return eventDetail(m);
            default: return null;
        }
    }

    // ---- login and password ----

    private String login(JsonObject m) {
        JsonObject t = find("teachers", "username", s(m, "username").trim());
        String type = s(m, "type");
        if (t == null || !s(t, "password").equals(s(m, "password"))
                || !(type.isEmpty() || type.equalsIgnoreCase(s(t, "type").replace(" ", ""))))
            return one(o("status", "0", "message", "Invalid username or password."));
        JsonObject r = profile(t);
        r.addProperty("status", "1");
        return one(r);
    }

    private String forgot(JsonObject m) {
        String name = s(m, "username").trim();
        for (JsonObject t : all("teachers")) {
            if (!name.isEmpty() && (name.equals(s(t, "username")) || name.equalsIgnoreCase(s(t, "email")))) {
                String code = String.format("%04d", random.nextInt(10000));
                t.addProperty("v_code", code);
                // the school would mail it
                System.out.println("Verification code for " + s(t, "username") + " (user_id " + s(t, "id") + "): " + code);
                return one(o("status", "1", "user_id", s(t, "id")));
            }
        }
        return one(o("status", "0"));
    }

    private String checkCode(JsonObject m) {
        JsonObject t = find("teachers", "id", s(m, "user_id"));
        boolean ok = t != null && !s(t, "v_code").isEmpty() && s(t, "v_code").equals(s(m, "v_code").trim());
        return one(o("codestatus", ok ? "1" : "0"));
    }

    private String resetPassword(JsonObject m) {
        JsonObject t = find("teachers", "id", s(m, "user_id"));
        if (t == null || !t.has("v_code") || s(m, "password").isEmpty()) return one(o("status", "0"));
        t.addProperty("password", s(m, "password"));
        t.remove("v_code");
        return one(o("status", "1"));
    }

    private String register(JsonObject m) {
        JsonObject t = find("teachers", "id", s(m, "teacher_id"));
        if (t == null) return one(o("status", "0"));
        t.addProperty("gcm_id", s(m, "gcm_id"));
        t.addProperty("imei_no", s(m, "imei_no"));
        return one(o("status", "1"));
    }

    private String logout(JsonObject m) {
        JsonObject t = find("teachers", "id", s(m, "teacher_id"));
        if (t == null) return one(o("status", "0"));
        // only the token this device sent is dropped
        if (s(t, "gcm_id").equals(s(m, "gcm_id"))) t.remove("gcm_id");
        return one(o("status", "1"));
    }

    // ---- home ----

    private JsonObject profile(JsonObject t) {
        JsonObject p = new JsonObject();
        for (String k : new String[]{"id", "school_id", "class_id", "div_id", "first_name", "middle_name", "last_name", "email"})
            p.addProperty(k, s(t, k));
        p.addProperty("class_name", name("classes", s(t, "class_id")));
        p.addProperty("division_name", name("divisions", s(t, "div_id")));
        boolean marked = mark(s(t, "class_id"), s(t, "div_id"), LocalDate.now().toString()) != null;
        p.addProperty("attendance_mark", marked ? "Yes" : "No");
        return p;
    }

    private String teacherProfile(JsonObject m) {
        JsonObject t = find("teachers", "id", s(m, "teacher_id"));
        return t == null ? "0" : profile(t).toString();
    }

    private String academicMonths(JsonObject m) {
        LocalDate d = LocalDate.now();
        LocalDate month = LocalDate.of(d.getMonthValue() >= 6 ? d.getYear() : d.getYear() - 1, 6, 1);
        JsonArray a = new JsonArray();
        for (int i = 0; i < 12; i++, month = month.plusMonths(1)) {
            String f = month.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH), y = "" + month.getYear();
            a.add(o("value", f + "-" + y, "year", y, "month", String.format("%02d", month.getMonthValue()), "fmonth", f));
        }
        return a.toString();
    }

    private String notice(JsonObject m) {
        JsonObject t = find("teachers", "id", s(m, "teacher_id"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject n : all("notices"))
            if (t != null && any(s(t, "class_id"), s(n, "class_id"))) l.add(n);
        sortBy(l, "type", false);
        JsonArray a = new JsonArray();
        for (JsonObject n : l)
            a.add(o("Type", s(n, "type"), "attention_message",
                    noticeDate(n) + " - " + s(n, "msg")));
        return a.size() == 0 ? "0" : a.toString();
    }

    /** A notice's date as its messages start with it, "dd-MM-yyyy". */
    private static String noticeDate(JsonObject n) {
        return LocalDate.parse(s(n, "date")).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    private String allNotice(JsonObject m) {
        String[] types = {"notice", "good_news", "attention", "parent_notice"};
        String[] keys = {"arrnotice", "arrGoodNews", "arrAttention", "arrparentnotice"};
        JsonObject r = new JsonObject();
        for (int i = 0; i < 4; i++) {
            JsonArray a = new JsonArray();
            for (JsonObject n : all("notices")) {
                if (!s(n, "type").equals(types[i]) || !any(s(m, "class_id"), s(n, "class_id"))) continue;
                JsonObject x = o("id", s(n, "id"), "attention_message", noticeDate(n) + " " + s(n, "msg"));
                if (n.has("photo")) x.addProperty("photo", s(n, "photo"));
                a.add(x);
            }
            r.add(keys[i], a);
        }
        return one(r);
    }

    private String studentList(JsonObject m) {
        String search = s(m, "search").toLowerCase();
        JsonArray a = new JsonArray();
        for (JsonObject st : students(s(m, "class_id"), s(m, "division_id")))
            if ((s(st, "first_name") + " " + s(st, "last_name")).toLowerCase().contains(search)) a.add(st);
        return one(o("student_data", a));
    }

    // ---- attendance ----

    private JsonObject mark(String cls, String div, String date) {
        for (JsonObject r : all("attendance"))
            if (s(r, "class_id").equals(cls) && s(r, "div_id").equals(div) && s(r, "date").equals(date)) return r;
        return null;
    }

    private static String div(JsonObject m) {
        return m.has("div_id") ? s(m, "div_id") : s(m, "division_id");
    }

    private String attendance(JsonObject m) {
        String cls = s(m, "class_id"), div = div(m), month = s(m, "month");
        String prefix = s(m, "year") + "-" + (month.length() == 1 ? "0" + month : month) + "-";
        List<String> dates = new ArrayList<>();
        for (JsonObject r : all("attendance"))
            if (s(r, "class_id").equals(cls) && s(r, "div_id").equals(div) && s(r, "date").startsWith(prefix)) dates.add(s(r, "date"));
        if (dates.isEmpty()) return "0";
        Collections.sort(dates);
        JsonArray dateArray = new JsonArray(), studArray = new JsonArray(), detail = new JsonArray();
        for (String d : dates) dateArray.add(d);
        for (JsonObject st : students(cls, div)) {
            studArray.add(o("id", s(st, "id"), "first_name", s(st, "first_name"), "last_name", s(st, "last_name"),
                    "roll_no", s(st, "roll_no"), "grn", s(st, "grn")));
            JsonArray status = new JsonArray();
            for (String d : dates)
                status.add(Arrays.asList(s(mark(cls, div, d), "absent").split(",")).contains(s(st, "id")) ? "A" : "P");
            detail.add(o("student_id", s(st, "id"), "status", status));
        }
        return one(o("date_array", dateArray, "stud_array", studArray, "finaldetail_array", detail));
    }

    private String markAttendance(JsonObject m) {
        String cls = s(m, "class_id"), div = div(m), date = s(m, "date");
        if (students(cls, div).isEmpty() || date.isEmpty()) return "0";
        JsonObject old = mark(cls, div, date);
        if (old != null) list("attendance").remove(old);
        list("attendance").add(o("class_id", cls, "div_id", div, "date", date, "absent", s(m, "absent_id"), "teacher_id", s(m, "teacher_id")));
        return "1";
    }

    private String presentAbsent(JsonObject m) {
        String cls = s(m, "class_id"), div = div(m);
        JsonObject r = mark(cls, div, s(m, "date"));
        JsonArray present = new JsonArray(), absent = new JsonArray();
        if (r != null) {
            List<String> ids = Arrays.asList(s(r, "absent").split(","));
            for (JsonObject st : students(cls, div))
                (ids.contains(s(st, "id")) ? absent : present).add(o("name", s(st, "first_name") + " " + s(st, "last_name"), "grn", s(st, "grn")));
        }
        return one(o("present", present, "absent", absent));
    }

    // ---- calendar, classes ----

    private String calendar(JsonObject m) {
        String[] mm = s(m, "month").split("/");
        String prefix = mm.length == 2 ? mm[1] + "-" + (mm[0].length() == 1 ? "0" + mm[0] : mm[0]) : "";
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject e : all("calendar"))
            if (s(e, "date").startsWith(prefix) && any(s(m, "class_id"), s(e, "class_id"))) l.add(e);
        sortBy(l, "date", false);
        JsonArray a = new JsonArray();
        for (JsonObject e : l)   // start and end are null when the event has no time
            a.add(o("event_date", s(e, "date"), "start_time", e.get("start"), "end_time", e.get("end"),
                    "title", s(e, "title"), "is_holiday", s(e, "holiday"), "descr", s(e, "descr")));
        return a.size() == 0 ? "0" : a.toString();
    }

    private String teacherClass(JsonObject m) {
        JsonObject t = find("teachers", "id", s(m, "teacher_id"));
        JsonArray a = new JsonArray();
        if (t != null)
            for (JsonElement id : t.getAsJsonArray("classes"))
                a.add(o("class_id", id.getAsString(), "class_name", name("classes", id.getAsString())));
        return a.toString();
    }

    private String teacherDivision(JsonObject m) {
        JsonArray a = new JsonArray();
        for (JsonObject d : all("divisions"))
            if (s(d, "class_id").equals(s(m, "class_id"))) a.add(o("division_id", s(d, "id"), "division_alias", s(d, "name")));
        return a.toString();
    }

    // ---- inbox ----

    private String teacherName(String id) {
        JsonObject t = find("teachers", "id", id);
        return t == null ? "" : s(t, "first_name") + " " + s(t, "last_name");
    }

    private String parentName(String id) {
        JsonObject st = find("students", "parent_id", id);
        return st == null ? "" : s(st, "parent");
    }

    private static boolean unread(JsonObject c) {
        for (JsonElement e : c.getAsJsonArray("messages"))
            if (s(e.getAsJsonObject(), "from").equals("p") && s(e.getAsJsonObject(), "is_read").equals("0")) return true;
        return false;
    }

    private static String lastAt(JsonObject c) {
        JsonArray ms = c.getAsJsonArray("messages");
        return s(ms.get(ms.size() - 1).getAsJsonObject(), "created_at");
    }

    private List<JsonObject> conversations(String teacherId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : all("conversations")) if (s(c, "teacher_id").equals(teacherId)) l.add(c);
        return l;
    }

    private String unreadCount(JsonObject m) {
        int n = 0;
        for (JsonObject c : conversations(s(m, "teacher_id"))) if (unread(c)) n++;
        return one(o("count", "" + n));
    }

    private String inbox(JsonObject m) {
        String tid = s(m, "teacher_id");
        List<JsonObject> l = conversations(tid);
        Collections.sort(l, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return lastAt(b).compareTo(lastAt(a));
            }
        });
        JsonArray a = new JsonArray();
        for (JsonObject c : l) {
            // started by the teacher: toName is the parent; by the parent: fromName
            String pid = s(c, "parent_id");
            boolean t = s(c, "by").equals("t");
            a.add(o("conversation_id", s(c, "id"), "subject", s(c, "subject"), "created_at", lastAt(c),
                    "from_user_id", t ? tid : pid, "from_user_entity_id", t ? TEACHER : PARENT,
                    "to_user_id", t ? pid : tid, "to_user_entity_id", t ? PARENT : TEACHER, t ? "toName" : "fromName", parentName(pid)));
        }
        return a.size() == 0 ? "0" : a.toString();
    }

    private JsonObject conversation(JsonObject m) {
        JsonObject c = find("conversations", "id", s(m, "conversation_id"));
        return c != null && s(c, "teacher_id").equals(s(m, "teacher_id")) ? c : null;
    }

    private String thread(JsonObject m) {
        JsonObject c = conversation(m);
        if (c == null) return "0";
        JsonArray a = new JsonArray();
        int i = 0;
        for (JsonElement e : c.getAsJsonArray("messages")) {
            JsonObject msg = e.getAsJsonObject();
            boolean byTeacher = s(msg, "from").equals("t");
            a.add(o("subject", s(c, "subject"), "message", s(msg, "message"),
                    "from_user_id", byTeacher ? s(c, "teacher_id") : s(c, "parent_id"), "from_user_entity_id", byTeacher ? TEACHER : PARENT,
                    "is_main_thread", i++ == 0 ? "1" : "0", "is_read", s(msg, "is_read"), "created_at", s(msg, "created_at"),
                    "fromName", byTeacher ? teacherName(s(c, "teacher_id")) : parentName(s(c, "parent_id"))));
            // the teacher has now read the parent's messages
            if (!byTeacher) msg.addProperty("is_read", "1");
        }
        return a.toString();
    }

    private static JsonObject message(String from, String text) {
        return o("from", from, "message", text, "created_at",
                LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), "is_read", "0");
    }

    private String sendReply(JsonObject m) {
        JsonObject c = conversation(m);
        if (c == null || s(m, "message").trim().isEmpty()) return "0";
        // the reply goes from the teacher to the conversation's parent, whatever to/from ids the app sends
        c.getAsJsonArray("messages").add(message("t", s(m, "message")));
        return "1";
    }

    private String insertMessage(JsonObject m) {
        if (s(m, "message").isEmpty()) return "0";
        int made = 0, next = 0;
        for (JsonObject c : all("conversations")) next = Math.max(next, Integer.parseInt(s(c, "id")));
        for (JsonElement e : arr(m, "to_user_id")) {
            String[] sp = e.getAsString().split("-");
            JsonObject st = find("students", "id", sp[0]);
            if (st == null || sp.length < 2) continue;
            JsonArray ms = new JsonArray();
            ms.add(message("t", s(m, "message")));
            list("conversations").add(o("id", "" + (++next), "teacher_id", s(m, "teacher_id"), "student_id", sp[0], "parent_id", sp[1],
                    "subject", s(m, "subject"), "type_id", s(m, "communication_type_id"), "by", "t", "messages", ms));
            made++;
        }
        return made > 0 ? "1" : "0";
    }

    private String deleteConversation(JsonObject m) {
        int n = 0;
        for (JsonElement id : arr(m, "conversation_id")) {
            JsonObject c = conversation(o("conversation_id", id.getAsString(), "teacher_id", s(m, "teacher_id")));
            if (c != null && list("conversations").remove(c)) n++;
        }
        return n > 0 ? "1" : "0";
    }

    private String communicationType(JsonObject m) {
        return list("comm_types").toString();
    }

    // ---- remarks ----

    private String parameters(JsonObject m) {
        JsonArray a = new JsonArray();
        for (JsonObject p : all("parameters"))
            if (s(p, "class_id").equals(s(m, "class_id")) && s(p, "type").equals(s(m, "type")))
                a.add(o("parameter_id", s(p, "parameter_id"), "parameter", s(p, "parameter")));
        return a.size() == 0 ? "0" : a.toString();
    }

    /** student_id is [{"<parameter_id>":["<student_id>",...]}]; one remark is stored per parameter and student. */
    private String attGoodInsert(JsonObject m) {
        int n = 0;
        for (JsonElement g : arr(m, "student_id")) {
            for (Map.Entry<String, JsonElement> e : g.getAsJsonObject().entrySet()) {
                for (JsonElement st : e.getValue().getAsJsonArray()) {
                    JsonObject r = o("teacher_id", s(m, "teacher_id"), "class_id", s(m, "class_id"), "div_id", s(m, "div_id"),
                            "type", s(m, "type"), "parameter_id", e.getKey(), "student_id", st.getAsString(), "date", LocalDate.now().toString());
                    if (!list("remarks").contains(r)) list("remarks").add(r);
                    n++;
                }
            }
        }
        return n > 0 ? "1" : "0";
    }

    // ---- diary ----

    private String generalDocument(JsonObject m) {
        String search = s(m, "document_search").toLowerCase();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject d : all("documents"))
            if (s(d, "class_id").equals(s(m, "class_id")) && s(d, "div_id").equals(s(m, "division_id"))
                    && s(d, "title").toLowerCase().contains(search)) l.add(d);
        sortBy(l, "date", true);
        JsonArray a = new JsonArray();
        for (JsonObject d : page(l, s(m, "offset")))
            a.add(o("doc_count", "" + (arr(d, "photos").size() + arr(d, "files").size()), "document_title", s(d, "title"),
                    "document_id", s(d, "id"), "document_date", s(d, "date")));
        return a.size() == 0 ? "0" : a.toString();
    }

    private String documents(JsonObject m) {
        JsonObject d = find("documents", "id", s(m, "document_id"));
        JsonArray photos = new JsonArray(), docs = new JsonArray();
        if (d != null) {
            for (JsonElement p : arr(d, "photos")) photos.add(o("pic_url", "public/uploads/document_img/" + p.getAsString()));
            for (JsonElement e : arr(d, "files")) {
                JsonObject f = e.getAsJsonObject();
                String url = "public/uploads/documents/" + s(f, "name");
                docs.add(o("id", s(f, "id"), "file_name", s(f, "name"), "file_title", s(f, "title"), "file_url", url,
                        "file_type", url.substring(url.lastIndexOf('.') + 1), "file_size", "" + file("/" + url).length));
            }
        }
        return one(o("photos", photos, "doc", docs));
    }

    // ---- gallery ----

    private String eventDashboard(JsonObject m) {
        JsonArray classes = new JsonArray();
        for (JsonObject c : all("classes")) classes.add(o("class_id", s(c, "id"), "class_alias", s(c, "name")));
        return o("category_listing", list("categories"), "class_listing", classes).toString();
    }

    private String eventData(JsonObject m) {
        String cat = s(m, "category_name"), search = s(m, "event_search").toLowerCase();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject e : all("events"))
            if (any(s(m, "class_id"), s(e, "class_id")) && (cat.equalsIgnoreCase("All") || cat.isEmpty() || cat.equals(name("categories", s(e, "cat"))))
                    && s(e, "date").startsWith(s(m, "month")) && s(e, "title").toLowerCase().contains(search)) l.add(e);
        sortBy(l, "date", true);
        JsonArray a = new JsonArray();
        for (JsonObject e : page(l, s(m, "offset")))
            a.add(o("id", s(e, "id"), "title", s(e, "title"), "category_name", name("categories", s(e, "cat")),
                    "start_time", s(e, "time"), "event_date", s(e, "date"), "school_event_id", s(e, "id"),
                    "event_count_pic", "" + arr(e, "pics").size(), "event_count_video", "" + arr(e, "videos").size(),
                    "event_count_audio", "" + arr(e, "audios").size(), "description", s(e, "descr")));
        return a.size() == 0 ? "0" : o("event_listing", a).toString();
    }

    private String eventDetail(JsonObject m) {
        JsonObject e = find("events", "id", s(m, "event_id"));
        JsonArray pics = new JsonArray();
        for (JsonElement p : arr(e, "pics")) pics.add(o("pic_url", IMG + "public/uploads/event_img/" + p.getAsString()));
        return o("pic_listing", pics, "video_listing", arr(e, "videos"), "audio_listing", arr(e, "audios")).toString();
    }

    // ---- placeholder files ----

    /** The bytes served for an upload path: a solid PNG for images, a one-page PDF or a short text otherwise. */
    static byte[] file(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        try {
            if (name.endsWith(".png")) return png(name.hashCode());
            if (name.endsWith(".pdf")) return pdf(name);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return ("Placeholder file " + name + " from the school web service stand-in.\n").getBytes(StandardCharsets.UTF_8);
    }

    static byte[] png(int colour) throws IOException {
        int w = 64, h = 48;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(raw);
        for (int y = 0; y < h; y++) {
            z.write(0);
            for (int x = 0; x < w; x++) {
                z.write(colour >> 16);
                z.write(colour >> 8);
                z.write(colour | 0x40);
            }
        }
        z.close();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return bytes.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] d) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(d);
        out.writeInt(d.length);
        out.write(t);
        out.write(d);
        out.writeInt((int) crc.getValue());
    }

    static byte[] pdf(String title) {
        String text = "BT /F1 16 Tf 30 100 Td (" + title + ") Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 200] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", sb.length()));
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int start = sb.length();
        sb.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---- helpers ----

    /** A value as text; "" when the key is missing or null. */
    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** An object from key, value pairs; a value is a String or a JsonElement (null gives JSON null). */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof String) o.addProperty((String) kv[i], (String) kv[i + 1]);
            else o.add((String) kv[i], (JsonElement) kv[i + 1]);
        }
        return o;
    }

    /** The one-element array form that most scripts answer with. */
    static String one(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a.toString();
    }

    static JsonArray arr(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    /** An id filter: "", "0" and "All" in the request, or "0" (every class) in the data, match anything. */
    static boolean any(String req, String item) {
        return req.isEmpty() || req.equals("0") || req.equalsIgnoreCase("All") || item.equals("0") || item.equals(req);
    }

    private JsonArray list(String k) {
        return data.getAsJsonArray(k);
    }

    private List<JsonObject> all(String k) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : list(k)) if (e.isJsonObject()) l.add(e.getAsJsonObject());
        return l;
    }

    private JsonObject find(String k, String key, String value) {
        for (JsonObject o : all(k)) if (s(o, key).equals(value)) return o;
        return null;
    }

    private String name(String k, String id) {
        return s(find(k, "id", id), k.equals("categories") ? "category_name" : "name");
    }

    private List<JsonObject> students(String cls, String div) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject st : all("students"))
            if (s(st, "class_id").equals(cls) && s(st, "div_id").equals(div)) l.add(st);
        return l;
    }

    private static void sortBy(List<JsonObject> l, final String key, final boolean reverse) {
        Collections.sort(l, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return reverse ? s(b, key).compareTo(s(a, key)) : s(a, key).compareTo(s(b, key));
            }
        });
    }

    /** Page size 10 from the offset the app sends (the rows it already holds). */
    private static List<JsonObject> page(List<JsonObject> l, String offset) {
        int from = offset.matches("\\d+") ? Math.min(Integer.parseInt(offset), l.size()) : 0;
        return l.subList(from, Math.min(from + 10, l.size()));
    }
}
