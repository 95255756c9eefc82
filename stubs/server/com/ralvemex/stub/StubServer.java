// Stand-in for the app's own server, which can't be had. A small in-memory replacement built only on
// the JDK's HttpServer and org.json: it works out every answer from its state (tokens, clients,
// sessions, credits) and the data file stubs/server/catalog.json. It sends no SMS: PINs are printed
// as "SMS <phone>: <pin>" and kept per phone (see lastPin).
package com.ralvemex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

/**
 * The one stub server of this JVM. Listens on the host/port of the system property {@code api.url}
 * (the app's base URL) and answers the app's routes, which arrive inside the raw query string:
 * {@code /app/index.php?/user/login/?token=abc}. All state is in memory; every request is handled
 * under this object's lock on one daemon thread.
 */
public final class StubServer {

    private static final String DEFAULT_URL = "http://127.0.0.1:18080/app/index.php?";
    private static final String QUESTION_START = "activityExecItem[questions][";
    private static final String QUESTION_END = "][answers][]";
    private static final String PROMO_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private static StubServer instance;

    private static final class Client {
        String id, phone, email, password, promo;
        int balance;
        final List<String[]> history = new ArrayList<>();        // {Date, Change}
        final Set<String> done = new HashSet<>();                 // credited ActivityIDs
        final Map<String, String> answers = new HashMap<>();      // QuestionID -> "A;B;"
    }

    /** A registration (client == null) or a password change waiting for its PIN. */
    private static final class Pending {
        String phone, email, password, pin;
        Client client;
    }

    private final HttpServer http;
    private final String basePath;
    private final JSONObject catalog;
    private final SecureRandom random = new SecureRandom();
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US);
    private final Set<String> tokens = new HashSet<>();
    private final Map<String, Client> clients = new LinkedHashMap<>();   // clientId -> client
    private final Map<String, Client> byPhone = new HashMap<>();          // 10-digit phone -> client
    private final Map<String, Client> byEmail = new HashMap<>();          // lower-case e-mail -> client
    private final Map<String, Pending> pendingReg = new HashMap<>();      // token -> registration
    private final Map<String, Pending> pendingPass = new HashMap<>();     // token -> password change
    private final Map<String, String> sessions = new HashMap<>();         // sessionId -> clientId
    private final Map<String, String> lastPins = new HashMap<>();         // 10-digit phone -> PIN
    private final Map<String, Map<String, String>> lastForms = new HashMap<>(); // route -> its last form
    private final List<String> queries = new ArrayList<>();               // URIs of unknown requests
    private int nextClientId = 1001;

    private StubServer(URI url, JSONObject catalog) throws Exception {
        this.catalog = catalog;
        String path = url.getRawPath();
        this.basePath = path == null || path.isEmpty() ? "/" : path;
        int port = url.getPort() < 0 ? 80 : url.getPort();
        http = HttpServer.create(new InetSocketAddress(url.getHost(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        JSONArray ready = catalog.optJSONArray("clients");
        for (int i = 0; ready != null && i < ready.length(); i++) {
            JSONObject c = ready.getJSONObject(i);
            Client client = newClient(c.optString("phone"), c.optString("email"), c.optString("password"));
            credit(client, c.optInt("balance"));
        }
    }

    /** Starts the one server of this JVM on the api.url port, or returns the running one. */
    public static synchronized StubServer start() {
        if (instance != null) return instance;
        try {
            URI url = URI.create(System.getProperty("api.url", DEFAULT_URL));
            String file = System.getProperty("stub.catalog", "stubs/server/catalog.json");
            JSONObject catalog = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            StubServer server = new StubServer(url, catalog);
            // HttpServer's dispatcher thread inherits daemon status from the thread that starts it.
            Thread starter = new Thread(server.http::start, "stub-server-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            instance = server;
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        } catch (Exception e) {
            throw new IllegalStateException("stub server: " + e, e);
        }
    }

    /** The last PIN "sent" to this phone (any of the 8…/7…/+7… spellings), or null. */
    public synchronized String lastPin(String phone) {
        return lastPins.get(normPhone(phone));
    }

    /** Makes a client directly (balance 0, fresh promo code) and returns its clientId. */
    public synchronized String addClient(String phone, String email, String password) {
        return newClient(phone, email, password).id;
    }

    /** The form fields of the last request to this route, such as "/user/login", or null. */
    public synchronized Map<String, String> lastForm(String route) {
        return lastForms.get(route);
    }

    /** The URIs of the requests that no route answered, oldest first. */
    public synchronized List<String> queries() {
        return new ArrayList<>(queries);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("StubServer on " + System.getProperty("api.url", DEFAULT_URL));
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String reply;
        try {
            synchronized (this) {
                reply = route(ex);
            }
        } catch (Exception e) {
            System.err.println("stub server: " + e);
            reply = "{}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String route(HttpExchange ex) throws Exception {
        String raw = ex.getRequestURI().getRawQuery();
        if (!basePath.equals(ex.getRequestURI().getRawPath()) || raw == null) return unknown(ex);
        int q = raw.indexOf('?');
        String route = q < 0 ? raw : raw.substring(0, q);
        while (route.endsWith("/")) route = route.substring(0, route.length() - 1);
        String token = q < 0 ? null : queryParam(raw.substring(q + 1), "token");
        Map<String, String> f = form(ex);
        lastForms.put(route, f);

        if (route.equals("/registration/getToken")) {
            String t = randomHex(16);
            tokens.add(t);
            return obj("token", t).toString();
        }
        if (!route.startsWith("/user/")) return unknown(ex);
        if (token == null || !tokens.contains(token)) return obj("errorCode", 2).toString();
        switch (route.substring("/user/".length())) {
            case "registration": return registration(token, f);
            case "pincode": return pincode(token, f.get("pincode[pincode]"));
            case "login": return login(f);
            case "changePassword": return changePassword(token, f);
            case "changePasswordPinCodeConfirm": return changePasswordConfirm(token, f.get("changePasswordPinCodeConfirm[pincode]"));
            case "openSession": return openSession(f.get("openSession[clientId]"));
            case "updateSession": return updateSession(f.get("updateSession[sessionId]"));
            case "activityExec": return activityExec(f);
            case "activityExecItem": return activityExecItem(f);
            case "ClientGetData": return clientGetData(f.get("ClientGetData[clientId]"));
            default: return unknown(ex);
        }
    }

    private String unknown(HttpExchange ex) {
        queries.add(ex.getRequestURI().toString());
        System.out.println("QUERY " + ex.getRequestMethod() + " " + ex.getRequestURI());
        return "{}";
    }

    private static String queryParam(String query, String name) {
        for (String part : query.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).equals(name)) return decode(part.substring(eq + 1));
        }
        return null;
    }

    /** URL-encoded form fields; repeated fields (the "[]" answers) are joined with ";". */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : text.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String name = decode(eq < 0 ? part : part.substring(0, eq));
            String value = eq < 0 ? "" : decode(part.substring(eq + 1));
            fields.merge(name, value, (a, b) -> a.isEmpty() || a.endsWith(";") ? a + b : a + ";" + b);
        }
        return fields;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- registration, login, password

    private String registration(String token, Map<String, String> f) throws Exception {
        String phone = normPhone(f.containsKey("registration[phone]") ? f.get("registration[phone]") : f.get("registration[login]"));
        String email = normEmail(f.get("registration[email]"));
        if (phone.isEmpty()) return error("Укажите номер телефона", "10");
        boolean taken = byPhone.containsKey(phone) || (!email.isEmpty() && byEmail.containsKey(email));
        for (Map.Entry<String, Pending> e : pendingReg.entrySet()) {
            Pending p = e.getValue();
            if (!e.getKey().equals(token) && (p.phone.equals(phone) || (!email.isEmpty() && p.email.equals(email)))) taken = true;
        }
        if (taken) return error("Этот телефон или e-mail уже зарегистрирован", "11");
        Pending p = new Pending();
        p.phone = phone;
        p.email = email;
        p.password = nz(f.get("registration[password]"));
        p.pin = sendPin(phone);
        pendingReg.put(token, p);
        return body("message", "Код подтверждения отправлен по SMS на номер " + showPhone(phone));
    }

    private String pincode(String token, String pin) throws Exception {
        Pending p = pendingReg.get(token);
        if (p == null || !p.pin.equals(nz(pin).trim())) return error("Неверный код подтверждения", "12");
        pendingReg.remove(token);
        return body("clientId", newClient(p.phone, p.email, p.password).id);
    }

    private String login(Map<String, String> f) throws Exception {
        Client c = findClient(f.get("login[login]"));
        if (c == null || !c.password.equals(nz(f.get("login[password]")))) return error("Неверный логин или пароль", "14");
        return body("clientId", c.id);
    }

    private String changePassword(String token, Map<String, String> f) throws Exception {
        Client c = findClient(f.get("changePassword[login]"));
        if (c == null) return error("Клиент не найден", "24");
        Pending p = new Pending();
        p.client = c;
        p.password = nz(f.get("changePassword[password]"));
        p.pin = sendPin(c.phone);
        pendingPass.put(token, p);
        return body("message", "Код подтверждения отправлен по SMS на номер " + showPhone(c.phone));
    }

    private String changePasswordConfirm(String token, String pin) throws Exception {
        Pending p = pendingPass.get(token);
        if (p == null || !p.pin.equals(nz(pin).trim())) return error("Неверный код подтверждения", "12");
        pendingPass.remove(token);
        p.client.password = p.password;
        return body("clientId", p.client.id);
    }

    // ---------------------------------------------------------------- sessions

    private String openSession(String clientId) throws Exception {
        Client c = clients.get(nz(clientId));
        if (c == null) return body("sessionId", "0");
        String sessionId = randomHex(12);
        sessions.put(sessionId, c.id);
        JSONObject b = new JSONObject();
        b.put("sessionId", sessionId);
        b.put("BALANCE", balance(c));
        b.put("GOODLIST", goods());
        b.put("ACTIVITYLIST", activities(c));
        JSONArray interviews = new JSONArray(), questions = new JSONArray();
        for (JSONObject iv : list("interviews")) {
            if (c.done.contains(iv.optString("ActivityID"))) continue;
            interviews.put(copy(new JSONObject(), iv, "ActivityID", "Title", "InterviewID", "Photo", "Info", "ViewSection", "ButtonCaption"));
            JSONArray qs = iv.optJSONArray("questions");
            for (int i = 0; qs != null && i < qs.length(); i++) {
                questions.put(copy(obj("ActivityID", iv.optString("ActivityID")), qs.getJSONObject(i),
                        "Title", "QuestionID", "Photo", "QuestionType", "AnsVariant"));
            }
        }
        b.put("INTERVIEWLIST", interviews);
        b.put("INTERVIEWQUESTIONLIST", questions);
        b.put("INFO", new JSONArray().put(obj("Info", catalog.optString("info"))));
        JSONArray groups = new JSONArray();
        for (JSONObject g : list("groups")) groups.put(copy(new JSONObject(), g, "ViewSection", "Title"));
        b.put("ACTIVITYGROUPS", groups);
        return obj("body", b).toString();
    }

    private String updateSession(String sessionId) throws Exception {
        Client c = sessionClient(sessionId);
        if (c == null) return obj("body", new JSONObject()).toString();
        return body("GOODLIST", goods(), "BALANCE", balance(c), "ACTIVITYLIST", activities(c));
    }

    private JSONArray goods() throws Exception {
        JSONArray goods = new JSONArray();
        for (JSONObject g : list("goods")) goods.put(copy(new JSONObject(), g, "Photo", "URL"));
        return goods;
    }

    private JSONArray activities(Client c) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject a : list("activities")) {
            if (c.done.contains(a.optString("ActivityID"))) continue;
            out.put(copy(new JSONObject(), a, "ActivityID", "Title", "Orderby", "Info", "Photo", "ViewSection", "TypeAction", "Value", "ButtonCaption"));
        }
        return out;
    }

    private static JSONObject balance(Client c) throws Exception {
        String points = String.valueOf(c.balance);
        return obj("Balance_available", points).put("Balance_total", points).put("Label", label(c));
    }

    // ---------------------------------------------------------------- tasks and interviews

    private String activityExec(Map<String, String> f) throws Exception {
        Client c = sessionClient(f.get("activityExec[sessionId]"));
        if (c == null) return result0("Сессия не найдена, войдите заново");
        String id = nz(f.get("activityExec[activityId]"));
        JSONObject a = byId("activities", id);
        if (a == null) return result0("Задание не найдено");
        String type = a.optString("TypeAction"), value = nz(f.get("activityExec[value]")).trim();
        switch (type) {
            case "PromoCode":
                return body("Result", c.promo, "Message", "Покажите код на кассе");
            case "QRCode":
            case "SocNet":
                if (c.done.contains(id)) return result0("Задание уже выполнено");
                if (type.equals("QRCode") && !value.equals(a.optString("Code"))) return result0("Неверный код");
                if (type.equals("SocNet") && !value.equals("1")) return result0("Задание не выполнено");
                return credited(c, id, a.optInt("Points"), "");
            default:
                return result0("Это задание не требует подтверждения");
        }
    }

    private String activityExecItem(Map<String, String> f) throws Exception {
        Client c = sessionClient(f.get("activityExecItem[sessionId]"));
        if (c == null) return result0("Сессия не найдена, войдите заново");
        String id = nz(f.get("activityExecItem[activityId]"));
        JSONObject iv = byId("interviews", id);
        if (iv == null) return result0("Опрос не найден");
        if (c.done.contains(id)) return result0("Вы уже прошли этот опрос");
        for (Map.Entry<String, String> e : f.entrySet()) {
            String k = e.getKey();
            if (k.startsWith(QUESTION_START) && k.endsWith(QUESTION_END) && k.length() > QUESTION_START.length() + QUESTION_END.length())
                c.answers.put(k.substring(QUESTION_START.length(), k.length() - QUESTION_END.length()), e.getValue());
        }
        return credited(c, id, iv.optInt("Points"), "Спасибо за ответы! ");
    }

    private String credited(Client c, String id, int points, String prefix) throws Exception {
        c.done.add(id);
        credit(c, points);
        String message = points > 0 ? "Начислено " + points + " " + pointsWord(points) : "Задание выполнено";
        return body("Result", "1", "Message", prefix + message, "BALANCE", obj("Label", label(c)));
    }

    private String clientGetData(String clientId) throws Exception {
        Client c = clients.get(nz(clientId));
        if (c == null) return body("BALANCE_HISTORY", new JSONArray().put(obj("Date", "").put("Change", "Клиент не найден")));
        JSONArray history = new JSONArray();
        for (String[] h : c.history) history.put(obj("Date", h[0]).put("Change", h[1]));
        if (history.length() == 0) history.put(obj("Date", "").put("Change", "Начислений пока нет"));
        return body("BALANCE_HISTORY", history, "BALANCE", new JSONArray().put(obj("Label", label(c))));
    }

    // ---------------------------------------------------------------- state helpers

    private Client newClient(String phone, String email, String password) {
        Client c = new Client();
        c.id = String.valueOf(nextClientId++);
        c.phone = normPhone(phone);
        c.email = normEmail(email);
        c.password = nz(password);
        Set<String> used = new HashSet<>();
        for (Client other : clients.values()) used.add(other.promo);
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) sb.append(PROMO_CHARS.charAt(random.nextInt(PROMO_CHARS.length())));
            c.promo = sb.toString();
        } while (used.contains(c.promo));
        clients.put(c.id, c);
        if (!c.phone.isEmpty()) byPhone.put(c.phone, c);   // a later client with the same phone wins
        if (!c.email.isEmpty()) byEmail.put(c.email, c);
        return c;
    }

    private void credit(Client c, int points) {
        if (points <= 0) return;
        c.balance += points;
        c.history.add(new String[]{dateFormat.format(new Date()), "+" + points});
    }

    private Client findClient(String login) {
        String l = nz(login).trim();
        if (l.contains("@")) return byEmail.get(normEmail(l));
        String phone = normPhone(l);
        return phone.isEmpty() ? null : byPhone.get(phone);
    }

    private Client sessionClient(String sessionId) {
        String clientId = sessions.get(nz(sessionId));
        return clientId == null ? null : clients.get(clientId);
    }

    private String sendPin(String phone) {
        String pin = String.format(Locale.US, "%04d", random.nextInt(10000));
        lastPins.put(phone, pin);
        System.out.println("SMS " + showPhone(phone) + ": " + pin);
        return pin;
    }

    private String randomHex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", random.nextInt(256)));
        return sb.toString();
    }

    private List<JSONObject> list(String key) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray array = catalog.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) out.add(array.getJSONObject(i));
        return out;
    }

    private JSONObject byId(String key, String activityId) throws Exception {
        for (JSONObject o : list(key)) if (o.optString("ActivityID").equals(activityId)) return o;
        return null;
    }

    /** Phones written 8…, 7…, +7… (with spaces, dashes, brackets) become the 10 digits after 8/7. */
    private static String normPhone(String phone) {
        String digits = nz(phone).replaceAll("\\D", "");
        if (digits.length() == 11 && (digits.charAt(0) == '7' || digits.charAt(0) == '8')) return digits.substring(1);
        return digits;
    }

    private static String normEmail(String email) {
        return nz(email).trim().toLowerCase(Locale.ROOT);
    }

    private static String showPhone(String phone) {
        return phone.length() == 10 ? "+7" + phone : phone;
    }

    private static String label(Client c) {
        return "Баллы: " + c.balance;
    }

    private static String pointsWord(int n) {
        int n100 = n % 100, n10 = n % 10;
        if (n100 >= 11 && n100 <= 14) return "баллов";
        if (n10 == 1) return "балл";
        if (n10 >= 2 && n10 <= 4) return "балла";
        return "баллов";
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    // ---------------------------------------------------------------- JSON helpers

    private static JSONObject obj(String key, Object value) throws Exception {
        return new JSONObject().put(key, value);
    }

    /** Adds the given keys of a catalog entry to out, every value as a JSON string ("" when absent). */
    private static JSONObject copy(JSONObject out, JSONObject src, String... keys) throws Exception {
        for (String k : keys) out.put(k, src.optString(k, ""));
        return out;
    }

    private static String body(Object... keyValues) throws Exception {
        JSONObject b = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) b.put((String) keyValues[i], keyValues[i + 1]);
        return obj("body", b).toString();
    }

    private static String error(String message, String code) throws Exception {
        return body("error", message, "errorCode", code);
    }

    private static String result0(String message) throws Exception {
        return body("Result", "0", "Message", message);
    }
}
