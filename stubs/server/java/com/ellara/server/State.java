package com.ellara.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in backend's memory: the catalogue (tags, authors, comics, chapters) and the users, with
 * what clients posted (subscriptions, history, likes, stats hits, SMS codes). Seeded from seed.json.
 * Callers hold the lock (synchronized on this object) while they read or change it.
 */
final class State {
    static final class Tag {
        int id;
        String name;
    }

    static final class Author {
        int id;
        String nickname;
    }

    static final class Chapter {
        int id;
        int comicId;
        int sequence;
        String name;
        String title;
        long publishAt; // unix seconds
        int pages;
        int price; // coins; 0 = free
        final Set<String> likedBy = new HashSet<>();
        final List<Bullet> bullets = new ArrayList<>();
    }

    /** A bullet comment on one page of a chapter. */
    static final class Bullet {
        String userId;
        String content;
        int page;
        int colour;
        long at;
    }

    /** A user's book list. */
    static final class Comic {
        int id;
        String name;
        String description;
        int authorId;
        List<Integer> tagIds = new ArrayList<>();
        boolean serial;
        boolean vip;
        long hot;
        int likes;
        int subscribers; // seeded count, without the users held here
        int colour;
        long createdAt;
        final List<Chapter> chapters = new ArrayList<>();

        Chapter latest() {
            return chapters.isEmpty() ? null : chapters.get(chapters.size() - 1);
        }

        long updatedAt() {
            Chapter c = latest();
            return c == null ? createdAt : c.publishAt;
        }
    }

    static final class History {
        long id;
        int comicId;
        int chapterId;
        int index;
        long readAt;
    }

    static final class User {
        String id;
        String token;
        String nickname;
        String phone = "";
        boolean guest;
        int gender;
        String signature = "";
        String birth = "";
        String widget = "0";
        int coin;
        int diamond;
        int exp;
        long vipUntil; // unix seconds, 0 = never VIP
        long createdAt;
        boolean firstLogin = true;
        String pushToken = "";
        String getuiCid = "";
        byte[] avatar; // uploaded photo, if any
        final Map<String, String> social = new HashMap<>(); // wechat, qq, weibo -> the identity bound
        final Map<Integer, Long> subscriptions = new LinkedHashMap<>(); // comic id -> when
        final Map<Integer, History> history = new LinkedHashMap<>(); // comic id -> last read
        final Set<Integer> purchased = new HashSet<>(); // chapter ids
        final Map<String, Integer> readMinutes = new HashMap<>(); // yyyyMMdd -> minutes

        boolean isVip(long now) {
            return vipUntil > now;
        }
    }

    /** A user's book list. */
    static final class Album {
        int id;
        String uid;
        String name;
        boolean isPublic;
        byte[] cover;
        final List<Integer> comicIds = new ArrayList<>();
        final Set<String> subscribers = new HashSet<>();
    }

    /** One stats call: v1/hit, v1/1.png or ad/report. */
    static final class Hit {
        final String path;
        final Map<String, String> params;
        final String userId;
        final long at;

        Hit(String path, Map<String, String> params, String userId, long at) {
            this.path = path;
            this.params = params;
            this.userId = userId;
            this.at = at;
        }
    }

    final Map<Integer, Tag> tags = new LinkedHashMap<>();
    final Map<Integer, Author> authors = new LinkedHashMap<>();
    final Map<Integer, Comic> comics = new LinkedHashMap<>();
    final Map<Integer, Chapter> chapters = new HashMap<>();
    final Map<String, User> users = new LinkedHashMap<>(); // by id
    final Map<String, String> smsCodes = new HashMap<>(); // phone -> last code
    final List<Hit> hits = new ArrayList<>();
    final Map<Integer, Album> albums = new LinkedHashMap<>(); // by id
    boolean downloadsHeld; // a test holds download pages back (see StandInServer.holdDownloads)
    int nextAlbumId = 1;
    // paying for content
    /** A payment order (top-up or VIP): created unpaid; nothing here marks one paid. */
    static final class Order {
        int id;
        String uid;
        String kind; // "diamond", "vip", "vip_tmp", "batch"
        int chargeId;
        int target; // chapter id (top-up) or comic id (VIP), 0 = none
        int type; // 0 WeChat Pay, 1 Alipay
        int rmb;
        boolean paid;
        long at;
    }

    /** A chapter bought with diamonds: the user's spending record. */
    static final class Spend {
        String uid;
        int chapterId;
        int diamonds;
        long at;
    }

    /** Coins given to a user (sign-in, task, reading time): the coin bill's record. */
    static final class Grant {
        String uid;
        int coins;
        String note;
        long at;
    }

    final List<Order> orders = new ArrayList<>();
    int nextOrderId = 1;
    final List<Spend> spending = new ArrayList<>();
    final List<Grant> grants = new ArrayList<>(); // newest first
    final Map<String, Set<Integer>> autobuy = new HashMap<>(); // user id -> comic ids bought with auto-buy on
    final Map<String, String> redeemed = new HashMap<>(); // code -> user id that used it
    // comments
    /** A comment on a comic (chapterId 0) or on one of its chapters, with its replies. */
    static final class Comment {
        int id;
        int comicId;
        int chapterId;
        String uid;
        String content;
        long at;
        int seededLikes;
        final Set<String> likedBy = new HashSet<>();
        final List<Reply> replies = new ArrayList<>();

        int likes() {
            return seededLikes + likedBy.size();
        }
    }

    /** A reply in a comment's thread; parentId/parentUid name the reply it answers, 0 = the comment. */
    static final class Reply {
        int id;
        int commentId;
        int parentId;
        String parentUid;
        String uid;
        String content;
        long at;
        int seededLikes;
        final Set<String> likedBy = new HashSet<>();

        int likes() {
            return seededLikes + likedBy.size();
        }
    }

    private List<Comment> comments; // seeded on first use from the seed's "comments"
    final Map<String, JsonObject> commenters = new HashMap<>(); // seeded commenters without an account, by id
    int nextCommentId = 1;
    int nextReplyId = 1;

    /** Every comment, oldest first. */
    List<Comment> comments() {
        if (comments == null) {
            seedMessages(); // the users of seed "messages" reply in seeded threads too
            comments = new ArrayList<>();
            JsonObject seed = config.has("comments") ? config.getAsJsonObject("comments") : new JsonObject();
            for (JsonElement e : arr(seed, "commenters")) {
                commenters.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
            }
            for (JsonElement e : arr(seed, "list")) {
                JsonObject o = e.getAsJsonObject();
                Comment c = new Comment();
                c.id = o.get("id").getAsInt();
                c.comicId = o.get("comic").getAsInt();
                c.chapterId = o.has("chapter") ? o.get("chapter").getAsInt() : 0;
                c.uid = o.get("uid").getAsString();
                c.content = o.get("content").getAsString();
                c.at = publishTime(o.get("days_ago").getAsInt(), 9 + c.id % 10);
                c.seededLikes = o.has("likes") ? o.get("likes").getAsInt() : 0;
                for (JsonElement re : arr(o, "replies")) {
                    JsonObject ro = re.getAsJsonObject();
                    Reply r = new Reply();
                    r.id = nextReplyId++;
                    r.commentId = c.id;
                    r.parentUid = "0";
                    r.uid = ro.get("uid").getAsString();
                    r.content = ro.get("content").getAsString();
                    r.at = publishTime(ro.get("days_ago").getAsInt(), 12 + r.id % 10);
                    r.seededLikes = ro.has("likes") ? ro.get("likes").getAsInt() : 0;
                    c.replies.add(r);
                }
                comments.add(c);
                nextCommentId = Math.max(nextCommentId, c.id + 1);
            }
            comments.sort((a, b) -> Long.compare(a.at, b.at));
        }
        return comments;
    }

    Comment comment(int id) {
        for (Comment c : comments()) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }
    // rewards, tasks and medals
    /** Daily sign-ins: user id -> day signed (yyyyMMdd) -> coins given. */
    final Map<String, Map<String, Integer>> signIns = new HashMap<>();
    /** Task bonuses taken: user id -> "id" (new-user task) or "id@yyyyMMdd" (daily task). */
    final Map<String, Set<String>> taskBonuses = new HashMap<>();
    /** Shares the app reported as done: user id -> "yyyyMMdd:comic id", in order. */
    final Map<String, List<String>> rewardShares = new HashMap<>();
    // messages and push
    /** A private message. */
    static final class ChatMessage {
        int id;
        String from;
        String to;
        String content;
        long at;
    }

    /** One user's side of a conversation with another: pinned, muted, cleared, read. */
    static final class Conversation {
        boolean top;
        boolean block;
        boolean hidden; // deleted from the list until a new message comes
        String remark = "";
        int clearedUpTo; // messages up to this id are gone for this side
        int readUpTo;
    }

    /** A notice to a user: a reply to or like of their comment, or a comment in the community. */
    static final class Notice {
        int id;
        String kind; // reply, like, universe
        String to;
        String from;
        int type; // universe: 0 comic topic, 1 post
        int comicId;
        int commentId;
        int noteId;
        String note = "";
        String content = "";
        String contentMain = "";
        long at;
        boolean read;
    }

    /** A report of a user. */
    static final class Report {
        String from;
        String to;
        int reason;
        long at;
    }

    final List<ChatMessage> chat = new ArrayList<>();
    final Map<String, Conversation> conversations = new HashMap<>(); // "uid:otherUid"
    final List<Notice> notices = new ArrayList<>();
    final List<Report> reports = new ArrayList<>();
    final Map<String, Map<String, Integer>> notificationPrefs = new HashMap<>(); // uid -> switch -> 0/1
    int nextMessageId = 1;
    private boolean messagesSeeded;

    /** Seeds the message store from seed.json "messages" on first use (its users join users). */
    void seedMessages() {
        if (messagesSeeded) {
            return;
        }
        messagesSeeded = true;
        JsonObject m = config.getAsJsonObject("messages");
        long now = now();
        for (JsonElement e : arr(m, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("id").getAsString();
            u.nickname = o.get("nickname").getAsString();
            u.signature = str(o, "signature", "");
            u.exp = o.has("exp") ? o.get("exp").getAsInt() : 0;
            u.createdAt = midnight(30);
            u.firstLogin = false;
            users.putIfAbsent(u.id, u);
        }
        for (JsonElement e : arr(m, "chat")) {
            JsonObject o = e.getAsJsonObject();
            ChatMessage c = new ChatMessage();
            c.id = nextMessageId++;
            c.from = o.get("from").getAsString();
            c.to = o.get("to").getAsString();
            c.content = o.get("content").getAsString();
            c.at = now - 60L * o.get("minutes_ago").getAsInt();
            chat.add(c);
        }
        for (JsonElement e : arr(m, "notices")) {
            JsonObject o = e.getAsJsonObject();
            Notice n = new Notice();
            n.id = nextMessageId++;
            n.kind = o.get("kind").getAsString();
            n.to = o.get("to").getAsString();
            n.from = o.get("from").getAsString();
            n.type = o.has("type") ? o.get("type").getAsInt() : 0;
            n.comicId = o.has("comic") ? o.get("comic").getAsInt() : 0;
            n.commentId = o.has("comment") ? o.get("comment").getAsInt() : 0;
            n.noteId = o.has("note") ? o.get("note").getAsInt() : 0;
            n.note = str(o, "note_content", "");
            n.content = str(o, "content", "");
            n.contentMain = str(o, "content_main", "");
            n.at = now - 60L * o.get("minutes_ago").getAsInt();
            notices.add(n);
        }
    }

    /** uid's side of the conversation with other, made on first use. */
    Conversation conversation(String uid, String other) {
        return conversations.computeIfAbsent(uid + ":" + other, k -> new Conversation());
    }

    ChatMessage sendMessage(String from, String to, String content) {
        ChatMessage c = new ChatMessage();
        c.id = nextMessageId++;
        c.from = from;
        c.to = to;
        c.content = content;
        c.at = now();
        chat.add(c);
        conversation(from, to).hidden = false;
        conversation(to, from).hidden = false;
        return c;
    }

    /** The messages between uid and other that uid still sees, oldest first. */
    List<ChatMessage> messagesBetween(String uid, String other) {
        int cleared = conversation(uid, other).clearedUpTo;
        List<ChatMessage> list = new ArrayList<>();
        for (ChatMessage c : chat) {
            if (c.id > cleared && (c.from.equals(uid) && c.to.equals(other) || c.from.equals(other) && c.to.equals(uid))) {
                list.add(c);
            }
        }
        return list;
    }

    /** Messages from other to uid that uid has not opened. */
    int unreadFrom(String uid, String other) {
        int n = 0;
        for (ChatMessage c : messagesBetween(uid, other)) {
            if (c.from.equals(other) && c.id > conversation(uid, other).readUpTo) {
                n++;
            }
        }
        return n;
    }
    // settings, feedback, youth mode, updates and links
    final List<Feedback> feedback = new ArrayList<>();
    int nextFeedbackId = 1;
    final Map<String, Youth> youth = new HashMap<>(); // user id -> youth mode

    /** A user's feedback (v1/my/report) and the team's reply, if any. */
    static final class Feedback {
        int id;
        String userId;
        String content;
        String device;
        String appVer;
        long at;
        String reply;
        long replyAt;
        boolean replyRead;
    }

    /** A user's youth mode: its password and whether it is on. */
    static final class Youth {
        String password;
        boolean on;
    }
    // the community
    /** A community post ("note"); a poll or PK post has options. */
    static final class Post {
        int id;
        String uid;
        String content = "";
        long createdAt;
        int tag; // recommend tab id; 0 = none
        boolean top;
        boolean original;
        int comicId;
        int chapterId;
        int albumId;
        final List<String> images = new ArrayList<>(); // seeded urls
        final List<byte[]> uploads = new ArrayList<>(); // pictures posted with it
        final Set<String> likedBy = new HashSet<>();
        int voteType = -1; // -1 no poll, 0 choose, 1 PK
        String voteTitle = "";
        long voteUntil;
        final List<String> options = new ArrayList<>();
        final List<byte[]> optionImages = new ArrayList<>();
        final Map<String, Integer> votes = new HashMap<>(); // user id -> option index + 1
    }

    /** A comment on a post, or a reply (parentId = the top comment it is under). */
    static final class PostComment {
        int id;
        int noteId;
        int parentId; // 0 for a top comment
        int toCommentId;
        String uid;
        String toUid = "0";
        String content;
        long createdAt;
    }

    /** A community ban: a user sent to the "black house" for a post. */
    static final class Ban {
        int id;
        String uid;
        int noteId;
        String reason;
        String note;
        long until;
        long createdAt;
    }

    /** The community's state, seeded on first use from seed.json's "community". */
    static final class Community {
        final Map<Integer, Post> posts = new LinkedHashMap<>();
        final Map<Integer, PostComment> comments = new LinkedHashMap<>();
        final Map<String, Set<String>> follows = new HashMap<>(); // user id -> ids they follow
        final Map<String, String> backgrounds = new HashMap<>(); // user id -> background url
        final Map<String, byte[]> uploadedBackgrounds = new HashMap<>();
        final Set<String> hideRecent = new HashSet<>();
        final Set<String> official = new HashSet<>();
        final List<Ban> bans = new ArrayList<>();
        int nextPostId = 1;
        int nextCommentId = 1;

        Set<String> following(String uid) {
            return follows.computeIfAbsent(uid, k -> new HashSet<>());
        }
    }

    private Community community;

    Community community() {
        if (community == null) {
            community = new Community();
            seedCommunity(config.getAsJsonObject("community"));
        }
        return community;
    }

    void resetCommunity() {
        community = null;
    }

    private void seedCommunity(JsonObject seed) {
        Community cm = community;
        for (JsonElement e : arr(seed, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("id").getAsString();
            u.nickname = o.get("nickname").getAsString();
            u.signature = str(o, "signature", "");
            u.gender = o.has("gender") ? o.get("gender").getAsInt() : 0;
            u.exp = o.has("exp") ? o.get("exp").getAsInt() : 0;
            u.createdAt = midnight(30);
            u.firstLogin = false;
            users.putIfAbsent(u.id, u);
            if (o.has("official") && o.get("official").getAsBoolean()) {
                cm.official.add(u.id);
            }
            for (JsonElement h : arr(o, "history")) {
                JsonObject ho = h.getAsJsonObject();
                read(users.get(u.id), ho.get("comic").getAsInt(), ho.get("chapter").getAsInt(), 0,
                        now() - 3600L * ho.get("hours_ago").getAsInt());
            }
        }
        for (JsonElement e : arr(seed, "follows")) {
            JsonArray pair = e.getAsJsonArray();
            cm.following(pair.get(0).getAsString()).add(pair.get(1).getAsString());
        }
        for (JsonElement e : arr(seed, "posts")) {
            JsonObject o = e.getAsJsonObject();
            Post p = new Post();
            p.id = o.get("id").getAsInt();
            p.uid = o.get("uid").getAsString();
            p.content = str(o, "content", "");
            p.createdAt = now() - 3600L * o.get("hours_ago").getAsInt();
            p.tag = o.has("tag") ? o.get("tag").getAsInt() : 0;
            p.top = o.has("top") && o.get("top").getAsBoolean();
            p.comicId = o.has("comic") ? o.get("comic").getAsInt() : 0;
            for (JsonElement i : arr(o, "images")) {
                p.images.add(i.getAsString());
            }
            for (JsonElement l : arr(o, "liked_by")) {
                p.likedBy.add(l.getAsString());
            }
            if (o.has("vote")) {
                JsonObject v = o.getAsJsonObject("vote");
                p.voteType = v.get("type").getAsInt();
                p.voteTitle = v.get("title").getAsString();
                p.voteUntil = now() + 86400L * v.get("days").getAsInt();
                for (JsonElement op : v.getAsJsonArray("options")) {
                    p.options.add(op.getAsString());
                    p.optionImages.add(null);
                }
                for (Map.Entry<String, JsonElement> vote : v.getAsJsonObject("votes").entrySet()) {
                    p.votes.put(vote.getKey(), vote.getValue().getAsInt());
                }
            }
            cm.posts.put(p.id, p);
            cm.nextPostId = Math.max(cm.nextPostId, p.id + 1);
        }
        for (JsonElement e : arr(seed, "comments")) {
            JsonObject o = e.getAsJsonObject();
            PostComment c = new PostComment();
            c.id = o.get("id").getAsInt();
            c.noteId = o.get("note").getAsInt();
            c.uid = o.get("uid").getAsString();
            c.content = o.get("content").getAsString();
            c.createdAt = now() - 60L * o.get("minutes_ago").getAsInt();
            if (o.has("to")) {
                PostComment to = cm.comments.get(o.get("to").getAsInt());
                c.toCommentId = to.id;
                c.toUid = to.uid;
                c.parentId = to.parentId == 0 ? to.id : to.parentId;
            }
            cm.comments.put(c.id, c);
            cm.nextCommentId = Math.max(cm.nextCommentId, c.id + 1);
        }
        int banId = 1;
        for (JsonElement e : arr(seed, "bans")) {
            JsonObject o = e.getAsJsonObject();
            Ban b = new Ban();
            b.id = banId++;
            b.uid = o.get("uid").getAsString();
            b.noteId = o.get("note").getAsInt();
            b.reason = o.get("reason").getAsString();
            b.note = str(o, "beizhu", "");
            b.createdAt = now() - 86400L * o.get("days_ago").getAsInt();
            b.until = b.createdAt + 86400L * o.get("days").getAsInt();
            cm.bans.add(b);
        }
    }
    /** Static configuration of the seed (version, recommend layout, theme, banners, ads, pages). */
    final JsonObject config;
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1;
    private long nextHistoryId = 1;

    State(JsonObject seed) {
        this.config = seed;
        long today = midnight(0);
        for (JsonElement e : seed.getAsJsonArray("tags")) {
            JsonObject o = e.getAsJsonObject();
            Tag t = new Tag();
            t.id = o.get("id").getAsInt();
            t.name = o.get("name").getAsString();
            tags.put(t.id, t);
        }
        for (JsonElement e : seed.getAsJsonArray("authors")) {
            JsonObject o = e.getAsJsonObject();
            Author a = new Author();
            a.id = o.get("id").getAsInt();
            a.nickname = o.get("nickname").getAsString();
            authors.put(a.id, a);
        }
        for (JsonElement e : seed.getAsJsonArray("comics")) {
            JsonObject o = e.getAsJsonObject();
            Comic c = new Comic();
            c.id = o.get("id").getAsInt();
            c.name = o.get("name").getAsString();
            c.description = str(o, "description", "");
            c.authorId = o.get("author").getAsInt();
            for (JsonElement t : o.getAsJsonArray("tags")) {
                c.tagIds.add(t.getAsInt());
            }
            c.serial = o.has("serial") && o.get("serial").getAsBoolean();
            c.vip = o.has("vip") && o.get("vip").getAsBoolean();
            c.hot = o.has("hot") ? o.get("hot").getAsLong() : 0;
            c.likes = o.has("likes") ? o.get("likes").getAsInt() : 0;
            c.subscribers = o.has("subscribers") ? o.get("subscribers").getAsInt() : 0;
            c.colour = o.has("color") ? Integer.parseInt(o.get("color").getAsString().substring(1), 16)
                    : Png.colourFor(c.name);
            int seq = 0;
            for (JsonElement ce : o.getAsJsonArray("chapters")) {
                JsonObject co = ce.getAsJsonObject();
                Chapter ch = new Chapter();
                ch.id = co.get("id").getAsInt();
                ch.comicId = c.id;
                ch.sequence = ++seq;
                ch.name = co.get("name").getAsString();
                ch.title = str(co, "title", "");
                ch.publishAt = publishTime(co.get("days_ago").getAsInt(), 8 + ch.id % 10);
                ch.pages = co.has("pages") ? co.get("pages").getAsInt() : 4;
                ch.price = co.has("price") ? co.get("price").getAsInt() : 0;
                c.chapters.add(ch);
                chapters.put(ch.id, ch);
            }
            c.createdAt = c.chapters.isEmpty() ? today : c.chapters.get(0).publishAt;
            comics.put(c.id, c);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("id").getAsString();
            u.nickname = o.get("nickname").getAsString();
            u.phone = str(o, "phone", "");
            u.gender = o.has("gender") ? o.get("gender").getAsInt() : 0;
            u.signature = str(o, "signature", "");
            u.coin = o.has("coin") ? o.get("coin").getAsInt() : 0;
            u.diamond = o.has("diamond") ? o.get("diamond").getAsInt() : 0;
            u.exp = o.has("exp") ? o.get("exp").getAsInt() : 0;
            u.createdAt = today - 86400L * (o.has("days_since_created") ? o.get("days_since_created").getAsInt() : 0);
            u.firstLogin = false;
            for (JsonElement s : arr(o, "subscriptions")) {
                JsonObject so = s.getAsJsonObject();
                u.subscriptions.put(so.get("comic").getAsInt(), today - 86400L * so.get("days_ago").getAsInt() + 9 * 3600);
            }
            for (JsonElement h : arr(o, "history")) {
                JsonObject ho = h.getAsJsonObject();
                read(u, ho.get("comic").getAsInt(), ho.get("chapter").getAsInt(), ho.get("index").getAsInt(),
                        today - 86400L * ho.get("days_ago").getAsInt() + 20 * 3600);
            }
            for (JsonElement p : arr(o, "purchased")) {
                u.purchased.add(p.getAsInt());
            }
            users.put(u.id, u);
            nextUserId = Math.max(nextUserId, Integer.parseInt(u.id) + 1);
        }
        // seeded book lists; an owner not among the users is a reader who never logs in here
        for (JsonElement e : arr(seed, "albums")) {
            JsonObject o = e.getAsJsonObject();
            Album a = new Album();
            a.id = o.get("id").getAsInt();
            a.uid = o.get("owner").getAsString();
            a.name = o.get("name").getAsString();
            a.isPublic = o.get("public").getAsBoolean();
            a.cover = Png.solid(138, 190, Png.colourFor(a.name));
            for (JsonElement c : o.getAsJsonArray("comics")) {
                a.comicIds.add(c.getAsInt());
            }
            if (!users.containsKey(a.uid)) {
                User owner = new User();
                owner.id = a.uid;
                owner.nickname = str(o, "owner_nickname", "读者" + a.uid);
                owner.createdAt = today;
                owner.firstLogin = false;
                users.put(owner.id, owner);
                nextUserId = Math.max(nextUserId, Integer.parseInt(owner.id) + 1);
            }
            albums.put(a.id, a);
            nextAlbumId = Math.max(nextAlbumId, a.id + 1);
        }
    }

    static State load() {
        try (InputStream in = State.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IllegalStateException("seed.json is not on the class path");
            }
            return new State(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- users ----

    User userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    User newUser(boolean guest) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.guest = guest;
        u.nickname = (guest ? "游客" : "读者") + u.id;
        u.createdAt = now();
        users.put(u.id, u);
        return u;
    }

    String newToken() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            sb.append(Character.forDigit(random.nextInt(16), 16));
        }
        return sb.toString();
    }

    String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    int randomInt(int bound) {
        return random.nextInt(bound);
    }

    /** Records that u read chapterId of comicId up to page index at readAt (keeps the newest). */
    void read(User u, int comicId, int chapterId, int index, long readAt) {
        History h = u.history.get(comicId);
        if (h != null && h.readAt > readAt) {
            return;
        }
        if (h == null) {
            h = new History();
            h.id = nextHistoryId++;
            h.comicId = comicId;
        }
        h.chapterId = chapterId;
        h.index = index;
        h.readAt = readAt;
        u.history.remove(comicId);
        u.history.put(comicId, h);
    }

    /** Gives u coins for note and records the grant for the coin bill. */
    void grantCoins(User u, int coins, String note) {
        u.coin += coins;
        Grant g = new Grant();
        g.uid = u.id;
        g.coins = coins;
        g.note = note;
        g.at = now();
        grants.add(0, g);
    }

    /** A subscribed comic counts as updated when its newest chapter came after the user last saw it. */
    boolean isUpdated(User u, int comicId) {
        Comic c = comics.get(comicId);
        Long since = u.subscriptions.get(comicId);
        if (c == null || since == null || c.latest() == null) {
            return false;
        }
        History h = u.history.get(comicId);
        long seen = Math.max(since, h == null ? 0 : h.readAt);
        return c.latest().publishAt > seen;
    }

    int subscriberCount(Comic c) {
        int n = c.subscribers;
        for (User u : users.values()) {
            if (u.subscriptions.containsKey(c.id)) {
                n++;
            }
        }
        return n;
    }

    // ---- time ----

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Midnight (local time) daysAgo days before today, in unix seconds. */
    static long midnight(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    /** hour:00 on that day, but never in the future and never before its midnight. */
    private static long publishTime(int daysAgo, int hour) {
        long day = midnight(daysAgo);
        return Math.max(day, Math.min(day + hour * 3600L, now() - 60));
    }

    private static String str(JsonObject o, String key, String def) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : def;
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }
}
