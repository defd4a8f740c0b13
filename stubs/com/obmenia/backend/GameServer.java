/*
 * Stand-in for the game's server (redeem codes, quest emails, promo and special event states,
 * video rewards), which is not part of this project. A small HTTP server on 127.0.0.1 that
 * computes each answer from what it is sent and from its own small data below.
 */
package com.obmenia.backend;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GameServer
{
    /** The redeem codes and the gold that each is worth. */
    public static final Map<String, Integer> CODES = Map.of("NINJA5000", 5000, "SAKURA250", 250);
    /** The promo and special event states, by platform. */
    public static final Map<String, Integer> PROMO_STATES = Map.of("adr", 3);
    public static final Map<String, Integer> SPECIAL_EVENT_STATES = Map.of("adr", 2);
    /** The gold that one watched video earns. */
    public static final int VIDEO_REWARD = 150;

    private final Set<String> redeemed = new HashSet<String>();
    private final Set<String> submitted = new HashSet<String>();
    private final HttpServer server;

    public GameServer() throws IOException
    {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/promocheck/redeem.php", answer(this::redeem));
        server.createContext("/promocheck/submitquest.php", answer(this::submitQuest));
        server.createContext("/promocheck/getstate.php", answer(p -> state(PROMO_STATES, p)));
        server.createContext("/promocheck/getsestate.php", answer(p -> state(SPECIAL_EVENT_STATES, p)));
        server.createContext("/nfi/incentadr.php", answer(this::incentive));
        server.start();
    }

    /** The base URL that stands for http://backend.example. */
    public String baseUrl()
    {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop()
    {
        server.stop(0);
    }

    private synchronized String redeem(Map<String, String> p)
    {
        String user = p.get("user"), code = p.getOrDefault("code", "").trim().toUpperCase();
        if (user == null || user.isEmpty())
            return "-1";
        if (!CODES.containsKey(code))
            return "-3";
        if (!redeemed.add(user + "|" + code))
            return "-2";
        return String.valueOf(CODES.get(code));
    }

    private synchronized String submitQuest(Map<String, String> p)
    {
        String user = p.get("user"), email = p.get("email"), quest = p.get("quest");
        if (user == null || quest == null || user.isEmpty() || quest.isEmpty())
            return "-1";
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+"))
            return "-3";
        if (!submitted.add(user + "|" + quest))
            return "-2";
        return "1";
    }

    private String state(Map<String, Integer> states, Map<String, String> p)
    {
        return String.valueOf(states.getOrDefault(p.get("os"), 0));
    }

    /** id is base64 of "device|timestamp"; the answer is "sha1(timestamp + gold + device)|gold". */
    private String incentive(Map<String, String> p) throws Exception
    {
        String[] id = new String(Base64.getMimeDecoder().decode(p.get("id")), StandardCharsets.UTF_8).split("\\|");
        if (id.length != 2 || !id[1].matches("\\d+"))
            return "0";
        byte[] hash = MessageDigest.getInstance("SHA-1")
                .digest((id[1] + VIDEO_REWARD + id[0]).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash)
            hex.append(String.format("%02x", b));
        return hex + "|" + VIDEO_REWARD;
    }

    private interface Endpoint
    {
        String answer(Map<String, String> params) throws Exception;
    }

    private static HttpHandler answer(Endpoint endpoint)
    {
        return exchange -> {
            byte[] body;
            int status = 200;
            try
            {
                Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
                params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                body = endpoint.answer(params).getBytes(StandardCharsets.UTF_8);
            }
            catch (Exception e)
            {
                status = 400;
                body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(body);
            }
        };
    }

    /** Form or query fields; base64 ids come unescaped, so a '+' is kept as it is. */
    private static Map<String, String> params(String form)
    {
        Map<String, String> params = new HashMap<String, String>();
        if (form == null || form.isEmpty())
            return params;
        for (String field : form.split("&"))
        {
            int eq = field.indexOf('=');
            String key = eq < 0 ? field : field.substring(0, eq);
            String value = eq < 0 ? "" : field.substring(eq + 1);
            params.put(key, key.equals("id") ? value : URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }
}
