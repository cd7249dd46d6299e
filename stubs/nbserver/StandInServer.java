// Stand-in for the NB game server (API_HOST, EVENT_HOST) and the sign-in and billing server
// (SDK_HOST): one small HTTP server on loopback that keeps games, accounts, tokens, roles, orders
// and phone bindings in memory. Billing answers unpaid unless a test sets paid.
package nbserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {

    // game id -> {key, pfid, kefu appkey, pop url}
    private final Map<String, String[]> games = new ConcurrentHashMap<>();
    // account -> {password, sign-in uid}; sign-in token -> uid
    private final Map<String, String[]> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> signinTokens = new ConcurrentHashMap<>();
    // sign-in uid -> NB uid; NB uid -> NB token
    private final Map<String, String> nbUids = new ConcurrentHashMap<>();
    private final Map<String, String> nbTokens = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> roles = new ConcurrentHashMap<>();
    // order id -> uid
    private final Map<String, String> orders = new ConcurrentHashMap<>();
    // phone -> code; NB uid -> bound phone
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> phones = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private final HttpServer server;
    // billing: unpaid unless a test sets it
    public volatile boolean paid;

    public StandInServer(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void addGame(String id, String key, String pfid, String kefuAppkey, String popUrl) {
        games.put(id, new String[]{key, pfid, kefuAppkey, popUrl});
    }

    /** The code last sent to a phone, as the SMS would bring it. */
    public String codeFor(String phone) {
        return codes.get(phone);
    }

    /** The last role reported for an NB uid. */
    public Map<String, String> roleOf(String uid) {
        return roles.get(uid);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) {
        try {
            Map<String, String> p = new HashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    p.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
                }
            }
            String path = exchange.getRequestURI().getPath();
            JSONObject answer = path.startsWith("/sdk/") ? signin(path, p) : nb(path, p);
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private static JSONObject ok(Object... data) throws Exception {
        JSONObject json = new JSONObject();
        for (int i = 0; i < data.length; i += 2) {
            json.put((String) data[i], data[i + 1]);
        }
        return new JSONObject().put("code", 0).put("data", json);
    }

    private static JSONObject error(String msg) throws Exception {
        return new JSONObject().put("code", 1).put("msg", msg);
    }

    private JSONObject signin(String path, Map<String, String> p) throws Exception {
        switch (path) {
            case "/sdk/init":
                return ok();
            case "/sdk/login": {
                String account = p.getOrDefault("account", "");
                String[] known = accounts.get(account);
                boolean isReg = known == null;
                if (isReg) {
                    known = new String[]{p.get("password"), String.valueOf(100000 + accounts.size())};
                    accounts.put(account, known);
                } else if (!known[0].equals(p.get("password"))) {
                    return error("密码错误");
                }
                String token = UUID.randomUUID().toString();
                signinTokens.put(token, known[1]);
                return ok("uid", known[1], "token", token, "isReg", isReg ? "1" : "0");
            }
            case "/sdk/pay":
                if (!orders.containsKey(p.getOrDefault("order_id", ""))) {
                    return error("订单不存在");
                }
                if (!p.getOrDefault("uid", "").equals(signinTokens.get(p.getOrDefault("token", "")))) {
                    return error("token无效");
                }
                return ok("paid", paid ? "1" : "0");
            default:
                return error("unknown path " + path);
        }
    }

    private JSONObject nb(String path, Map<String, String> p) throws Exception {
        String[] game = games.get(p.getOrDefault("game_id", ""));
        String sign = p.remove("sign");
        if (game == null || !md5(p, game[0]).equals(sign)) {
            return error("签名错误");
        }
        String uid = p.getOrDefault("uid", "");
        switch (path) {
            case "/nb/init":
                return ok("pfid", game[1], "kefu_appkey", game[2], "pop_url", game[3]);
            case "/nb/login": {
                String openid = p.get("openid");
                if (openid == null || !openid.equals(signinTokens.get(p.getOrDefault("token", "")))) {
                    return error("token无效");
                }
                String nbUid = nbUids.computeIfAbsent(openid, k -> "nb" + k);
                String token = UUID.randomUUID().toString();
                nbTokens.put(nbUid, token);
                return ok("uid", nbUid, "token", token);
            }
            case "/nb/role":
                roles.put(uid, p);
                return ok();
            case "/nb/order":
                if (!nbTokens.containsKey(uid) || !p.getOrDefault("amount", "0").matches("[1-9][0-9]*")) {
                    return error("订单参数错误");
                }
                String orderId = "NB" + System.nanoTime();
                orders.put(orderId, uid);
                return ok("order_id", orderId, "goods_id", p.get("goods_id"), "amount", p.get("amount"));
            case "/nb/code": {
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(p.getOrDefault("phone", ""), code);
                // No SMS is sent: the code is only kept in codes for codeFor and printed to
                // standard output.
                System.out.println("[stand-in SMS] " + p.get("phone") + " code " + code);
                return ok();
            }
            case "/nb/bind":
                String code = codes.get(p.getOrDefault("phone", ""));
                if (code == null || !code.equals(p.get("code"))) {
                    return error("验证码错误");
                }
                codes.remove(p.get("phone"));
                phones.put(uid, p.get("phone"));
                return ok();
            case "/nb/bind_check":
                if (!p.getOrDefault("token", "").equals(nbTokens.get(uid))) {
                    return error("token无效");
                }
                String phone = phones.getOrDefault(uid, "");
                return ok("isBind", phone.isEmpty() ? "0" : "1", "phone", phone);
            default:
                return error("unknown path " + path);
        }
    }

    private static String md5(Map<String, String> params, String key) throws Exception {
        StringBuilder text = new StringBuilder();
        new TreeMap<>(params).forEach((k, v) -> text.append(k).append('=').append(v).append('&'));
        byte[] digest = MessageDigest.getInstance("MD5").digest((text + key).getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
