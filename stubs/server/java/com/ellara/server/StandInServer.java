/*
 * Stands in for the app's backend, which can't be had. A small HTTP server (JDK httpserver) on
 * 127.0.0.1 that answers the endpoints the app's start and home screen call, by path only (every
 * host the app names is pointed here with the host dropped and the path kept). It holds, in memory,
 * a catalogue seeded from seed.json beside it (tags, authors, comics with free and paid chapters),
 * the users (a seeded phone account, guests made by v1/login/guest), their tokens, subscriptions,
 * reading history, likes and read time, SMS login codes, and the stats hits clients send. Replies
 * are built from that state; page images and covers are solid-colour PNGs made in code.
 */
package com.ellara.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;

public final class StandInServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final State state = State.load();
    private final Api api = new Api(state);
    private HttpServer server;
    private ExecutorService pool;

    /** Starts on 127.0.0.1:port; 0 takes any free port (see getPort). */
    public synchronized void start(int port) throws IOException {
        if (server != null) {
            throw new IllegalStateException("already started");
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized int getPort() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
            pool = null;
        }
    }

    // ---- for tests and the start command ----

    /** The last SMS login code sent to phone, or null. */
    public String lastSmsCode(String phone) {
        synchronized (state) {
            return state.smsCodes.get(phone);
        }
    }

    /** The id of the user holding token, or null. */
    public String userIdForToken(String token) {
        synchronized (state) {
            State.User u = state.userByToken(token);
            return u == null ? null : u.id;
        }
    }

    /** The id of the account with this phone number, or null. */
    public String userIdForPhone(String phone) {
        synchronized (state) {
            State.User u = state.userByPhone(phone);
            return u == null ? null : u.id;
        }
    }

    /** Sets a user's coins and diamonds (only tests do this; no endpoint can). */
    public void setBalance(String userId, int coin, int diamond) {
        synchronized (state) {
            State.User u = requireUser(userId);
            u.coin = coin;
            u.diamond = diamond;
        }
    }

    /** Makes a user VIP until expiresAtSeconds (unix time); 0 ends it (only tests do this). */
    public void setVip(String userId, long expiresAtSeconds) {
        synchronized (state) {
            requireUser(userId).vipUntil = expiresAtSeconds;
        }
    }

    /** The comic ids on a user's bookshelf. */
    public List<Integer> subscriptions(String userId) {
        synchronized (state) {
            return new ArrayList<>(requireUser(userId).subscriptions.keySet());
        }
    }

    /** The comic ids in a user's reading history. */
    public List<Integer> historyComics(String userId) {
        synchronized (state) {
            return new ArrayList<>(requireUser(userId).history.keySet());
        }
    }

    /** The book lists a user made, as "id:name:comic ids:subscriber ids". */
    public List<String> albums(String userId) {
        synchronized (state) {
            List<String> list = new ArrayList<>();
            for (State.Album a : state.albums.values()) {
                if (a.uid.equals(userId)) {
                    list.add(a.id + ":" + a.name + ":" + a.comicIds + ":" + a.subscribers);
                }
            }
            return list;
        }
    }

    /** Changes the release that ver/android announces. */
    public void setLatestVersion(String name, int code, boolean force) {
        synchronized (state) {
            state.config.getAsJsonObject("version").addProperty("ver", name);
            state.config.getAsJsonObject("version").addProperty("ver_code", code);
            state.config.getAsJsonObject("version").addProperty("force", force);
        }
    }

    /** The form parameters (plus "uid" when known) of every stats call received on path, e.g. "v1/hit". */
    public List<Map<String, String>> hits(String path) {
        synchronized (state) {
            List<Map<String, String>> list = new ArrayList<>();
            for (State.Hit h : state.hits) {
                if (h.path.equals(path)) {
                    Map<String, String> m = new LinkedHashMap<>(h.params);
                    if (h.userId != null) {
                        m.put("uid", h.userId);
                    }
                    list.add(m);
                }
            }
            return list;
        }
    }

    private State.User requireUser(String userId) {
        State.User u = state.users.get(userId);
        if (u == null) {
            throw new IllegalArgumentException("no user " + userId);
        }
        return u;
    }

    // test calls for paying for content
    /** A user's diamonds and coins, as "diamonds:coins". */
    public String balance(String userId) {
        synchronized (state) {
            State.User u = requireUser(userId);
            return u.diamond + ":" + u.coin;
        }
    }

    /** Whether a user holds (bought or redeemed) a chapter. */
    public boolean holdsChapter(String userId, int chapterId) {
        synchronized (state) {
            return requireUser(userId).purchased.contains(chapterId);
        }
    }

    /** A user's payment orders, as "kind:chargeid:type:paid". */
    public List<String> orders(String userId) {
        synchronized (state) {
            List<String> list = new ArrayList<>();
            for (State.Order o : state.orders) {
                if (o.uid.equals(userId)) {
                    list.add(o.kind + ":" + o.chargeId + ":" + o.type + ":" + o.paid);
                }
            }
            return list;
        }
    }

    /** Whether a user is VIP now, and the pendant worn, as "true:2". */
    public String vip(String userId) {
        synchronized (state) {
            State.User u = requireUser(userId);
            return u.isVip(State.now()) + ":" + u.widget;
        }
    }

    /** The comics a user has auto-buy on for. */
    public List<Integer> autobuyComics(String userId) {
        synchronized (state) {
            return new ArrayList<>(state.autobuy.getOrDefault(userId, new java.util.HashSet<>()));
        }
    }

    // test calls for the library

    /** While held, download pages (v1/chapterdownload/{id}/page/{n}) wait: a slow network to pause on. */
    public void holdDownloads(boolean hold) {
        synchronized (state) {
            state.downloadsHeld = hold;
            state.notifyAll();
        }
    }
    // test calls for comments
    /** The comments held on a comic, oldest first, as "chapterid:uid:content". */
    public List<String> comments(int comicId) {
        synchronized (state) {
            List<String> list = new ArrayList<>();
            for (State.Comment c : state.comments()) {
                if (c.comicId == comicId) {
                    list.add(c.chapterId + ":" + c.uid + ":" + c.content);
                }
            }
            return list;
        }
    }

    /** The replies of a comment, oldest first, as "parentid:uid:content". */
    public List<String> replies(int commentId) {
        synchronized (state) {
            List<String> list = new ArrayList<>();
            State.Comment c = state.comment(commentId);
            for (State.Reply x : c == null ? new ArrayList<State.Reply>() : c.replies) {
                list.add(x.parentId + ":" + x.uid + ":" + x.content);
            }
            return list;
        }
    }

    /** The ids of the users who like a comment (type 0) or a reply (type 1). */
    public List<String> commentLikers(int type, int id) {
        synchronized (state) {
            for (State.Comment c : state.comments()) {
                if (type == 0 && c.id == id) {
                    return new ArrayList<>(c.likedBy);
                }
                for (State.Reply x : c.replies) {
                    if (type == 1 && x.id == id) {
                        return new ArrayList<>(x.likedBy);
                    }
                }
            }
            return new ArrayList<>();
        }
    }
    // test calls for rewards, tasks and medals

    /** A user's coins. */
    public int coinsOf(String userId) {
        synchronized (state) {
            return requireUser(userId).coin;
        }
    }

    /** The days a user signed in (yyyyMMdd) with the coins each gave. */
    public Map<String, Integer> signIns(String userId) {
        synchronized (state) {
            return new LinkedHashMap<>(state.signIns.getOrDefault(requireUser(userId).id, new LinkedHashMap<>()));
        }
    }

    /** The task bonuses a user took: "task id" or, for daily tasks, "task id@yyyyMMdd". */
    public List<String> taskBonuses(String userId) {
        synchronized (state) {
            return new ArrayList<>(state.taskBonuses.getOrDefault(requireUser(userId).id, new java.util.HashSet<>()));
        }
    }

    /** The shares the app reported for a user, as "yyyyMMdd:comic id". */
    public List<String> sharesReported(String userId) {
        synchronized (state) {
            return new ArrayList<>(state.rewardShares.getOrDefault(requireUser(userId).id, new ArrayList<>()));
        }
    }

    // test calls for messages and push
    /** The private messages between two users, oldest first, as "from:content". */
    public List<String> chatMessages(String userId, String otherId) {
        synchronized (state) {
            state.seedMessages();
            List<String> list = new ArrayList<>();
            for (State.ChatMessage c : state.chat) {
                if (c.from.equals(userId) && c.to.equals(otherId) || c.from.equals(otherId) && c.to.equals(userId)) {
                    list.add(c.from + ":" + c.content);
                }
            }
            return list;
        }
    }

    /** Another user writes to userId, as that user's app would. */
    public void sendMessage(String fromId, String toId, String content) {
        synchronized (state) {
            state.seedMessages();
            state.sendMessage(fromId, toId, content);
        }
    }

    /** userId mutes (or unmutes) otherId's messages, as userId's app would. */
    public void mute(String userId, String otherId, boolean muted) {
        synchronized (state) {
            state.conversation(userId, otherId).block = muted;
        }
    }

    /** userId's settings of the conversation with otherId: "top=..,block=..,remark=..,hidden=..,visible=<messages userId still sees>". */
    public String conversation(String userId, String otherId) {
        synchronized (state) {
            State.Conversation c = state.conversation(userId, otherId);
            return "top=" + c.top + ",block=" + c.block + ",remark=" + c.remark + ",hidden=" + c.hidden
                    + ",visible=" + state.messagesBetween(userId, otherId).size();
        }
    }

    /** The reports userId made, as "reported user:reason id". */
    public List<String> reports(String userId) {
        synchronized (state) {
            List<String> list = new ArrayList<>();
            for (State.Report rep : state.reports) {
                if (rep.from.equals(userId)) {
                    list.add(rep.to + ":" + rep.reason);
                }
            }
            return list;
        }
    }

    /** A user's push notification switches, or null before the user first read them. */
    public Map<String, Integer> notificationPrefs(String userId) {
        synchronized (state) {
            Map<String, Integer> m = state.notificationPrefs.get(userId);
            return m == null ? null : new LinkedHashMap<>(m);
        }
    }
    // test calls for settings, feedback, youth mode, updates and links
    /** The feedback a user posted, oldest first. */
    public List<String> feedback(String userId) {
        synchronized (state) {
            List<String> list = new ArrayList<>();
            for (State.Feedback f : state.feedback) {
                if (f.userId.equals(userId)) {
                    list.add(f.content);
                }
            }
            return list;
        }
    }

    /** The team answers a user's latest feedback. */
    public void replyToLatestFeedback(String userId, String reply) {
        synchronized (state) {
            for (int i = state.feedback.size() - 1; i >= 0; i--) {
                State.Feedback f = state.feedback.get(i);
                if (f.userId.equals(userId)) {
                    f.reply = reply;
                    f.replyAt = State.now();
                    return;
                }
            }
            throw new IllegalArgumentException("no feedback from " + userId);
        }
    }

    /** The youth-mode password a user set and whether the mode is on, as "password:on|off"; null if never set. */
    public String youthMode(String userId) {
        synchronized (state) {
            State.Youth y = state.youth.get(userId);
            return y == null ? null : y.password + ":" + (y.on ? "on" : "off");
        }
    }
    // test calls for the community

    /** Puts the community back as seed.json has it (posts, comments, follows, backgrounds, bans). */
    public void resetCommunity() {
        synchronized (state) {
            state.resetCommunity();
        }
    }
    /** A community post as "uid|content|pictures|comic,chapter,album|options", or null once deleted; a PK poll's pictures count. */
    public String communityPost(int id) {
        synchronized (state) {
            State.Post p = state.community().posts.get(id);
            long pk = p == null ? 0 : p.optionImages.stream().filter(java.util.Objects::nonNull).count();
            return p == null ? null : p.uid + "|" + p.content + "|" + (p.uploads.size() + pk) + "|" + p.comicId + ","
                    + p.chapterId + "," + p.albumId + "|" + String.join(",", p.options);
        }
    }

    /** The id of the newest community post. */
    public int lastCommunityPostId() {
        synchronized (state) {
            return state.community().nextPostId - 1;
        }
    }

    /** The comments on a post, oldest first, as "uid:tocommentid:content". */
    public List<String> communityComments(int noteId) {
        synchronized (state) {
            List<String> list = new ArrayList<>();
            for (State.PostComment c : state.community().comments.values()) {
                if (c.noteId == noteId) {
                    list.add(c.uid + ":" + c.toCommentId + ":" + c.content);
                }
            }
            return list;
        }
    }

    /** Who likes a post, and what each voter chose (option number from 1). */
    public String communityLikesAndVotes(int noteId) {
        synchronized (state) {
            State.Post p = state.community().posts.get(noteId);
            return new java.util.TreeSet<>(p.likedBy) + " " + new java.util.TreeMap<>(p.votes);
        }
    }

    /** The ids a user follows, sorted. */
    public List<String> communityFollowing(String userId) {
        synchronized (state) {
            List<String> list = new ArrayList<>(state.community().following(userId));
            java.util.Collections.sort(list);
            return list;
        }
    }

    /** A user's homepage background (a path), or null; and whether they hide what they read. */
    public String communityBackground(String userId) {
        synchronized (state) {
            return state.community().backgrounds.get(userId);
        }
    }

    public boolean communityHidesRecent(String userId) {
        synchronized (state) {
            return state.community().hideRecent.contains(userId);
        }
    }

    /** Starts on the port given as the first argument (default 8089) and runs until killed. */
    public static void main(String[] args) throws Exception {
        StandInServer s = new StandInServer();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("StandInServer listening on http://127.0.0.1:" + s.getPort() + "/");
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        new CountDownLatch(1).await();
    }

    // ---- HTTP plumbing ----

    /** A parsed request: path without the leading slash, query and body parameters, uploaded files. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> form = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final String base; // http://host:port/ as the client reached us
        Matcher match;

        Req(String method, String path, String base) {
            this.method = method;
            this.path = path;
            this.base = base;
        }

        /** A body parameter, else a query parameter, else null. */
        String param(String key) {
            String v = form.get(key);
            return v != null ? v : query.get(key);
        }

        String param(String key, String def) {
            String v = param(key);
            return v == null ? def : v;
        }

        int intParam(String key, int def) {
            String v = param(key);
            return v == null ? def : Api.toInt(v, def);
        }

        byte[] file(String field) {
            return files.get(field);
        }

        String group(int i) {
            return match.group(i);
        }

        /** "/img/x.png" -> "http://host:port/img/x.png"; "" and absolute URLs stay. */
        String absolute(String path) {
            if (path == null || path.isEmpty() || path.startsWith("http")) {
                return path;
            }
            return base + (path.startsWith("/") ? path.substring(1) : path);
        }
    }

    static final class Resp {
        final int status;
        final String type;
        final byte[] body;

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Resp png(byte[] png) {
            return new Resp(200, "image/png", png);
        }

        static Resp html(String html) {
            return new Resp(200, "text/html; charset=utf-8", Api.utf8(html));
        }

        static Resp json(int status, Object value) {
            return new Resp(status, "application/json; charset=utf-8", Api.utf8(GSON.toJson(value)));
        }

        static Resp notFound(String path) {
            return json(404, Api.obj("code", 404, "msg", "not found"));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            resp = dispatch(parse(ex));
        } catch (Throwable t) {
            t.printStackTrace();
            resp = Resp.json(500, Api.fail(500, "server error"));
        }
        try {
            ex.getResponseHeaders().set("Content-Type", resp.type);
            ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(resp.body);
            }
        } finally {
            ex.close();
        }
    }

    private Resp dispatch(Req r) throws Exception {
        for (Api.Route route : api.routes) {
            Matcher m = route.pattern.matcher(r.path);
            if ((route.method == null || route.method.equals(r.method)) && m.matches()) {
                r.match = m;
                Object out;
                try {
                    synchronized (state) {
                        out = route.handler.handle(r);
                    }
                } catch (Api.Failure f) {
                    out = Api.fail(f.code, f.getMessage());
                }
                if (out instanceof Resp) {
                    if (((Resp) out).status == 404) {
                        System.err.println("StandInServer: not found: " + r.method + " /" + r.path);
                    }
                    return (Resp) out;
                }
                return Resp.json(200, out);
            }
        }
        System.err.println("StandInServer: no route for " + r.method + " /" + r.path);
        return Resp.notFound(r.path);
    }

    private static Req parse(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        }
        String path = ex.getRequestURI().getRawPath();
        path = URLDecoder.decode(path.startsWith("/") ? path.substring(1) : path, "UTF-8");
        Req r = new Req(ex.getRequestMethod().toUpperCase(), path, "http://" + host + "/");
        parseQuery(ex.getRequestURI().getRawQuery(), r.query);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0 && type != null) {
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8), r.form);
            }
        }
        return r;
    }

    private static void parseQuery(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** Text parts go to form, file parts to files (several files under one name: name, name#1, ...). */
    private static void parseMultipart(byte[] body, String boundary, Req r) {
        // ISO-8859-1 maps bytes 1:1, so offsets in the string are offsets in the body
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = all.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (all.startsWith("--", start)) {
                break;
            }
            int next = all.indexOf("\r\n" + delim, start);
            if (next < 0) {
                break;
            }
            String part = all.substring(start, next);
            int split = part.indexOf("\r\n\r\n");
            if (split >= 0) {
                String headers = part.substring(0, split);
                byte[] content = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
                String name = headers.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
                if (headers.contains("filename=")) {
                    String key = name;
                    for (int i = 1; r.files.containsKey(key); i++) {
                        key = name + "#" + i;
                    }
                    r.files.put(key, content);
                } else {
                    r.form.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
