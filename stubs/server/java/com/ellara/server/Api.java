/*
 * Answers the app's HTTP calls from the shared State: each entry in routes pairs a method (null
 * for any), a path regex and a handler, and the handler reads path segments through r.group(n) and
 * parameters through r.param. A handler returns an envelope from ok, okMsg or fail, a bare JSON
 * value, a list or map, or a Resp carrying bytes such as PNG, HTML or an APK. Throwing Failure
 * from any depth, as needUser, comic, needPost and intList do, ends the request with that code and
 * message. Identity always comes from the api_token parameter through user or needUser. Replies
 * that show a comic, chapter, user or post reuse the same builders (comicInfo, chapterInfo,
 * userJson, postJson), so a change to one shape shows everywhere.
 */
package com.ellara.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import com.ellara.server.State.Chapter;
import com.ellara.server.State.Comic;
import com.ellara.server.State.History;
import com.ellara.server.State.User;
import com.ellara.server.StandInServer.Req;
import com.ellara.server.StandInServer.Resp;

/**
 * The endpoints of the stand-in backend: each reply is built from State in the shape the app's
 * managers read (bean field names = JSON keys). Paths as the app's code names them, host dropped.
 */
final class Api {
    /**
     * Every reader page and download page image is PAGE_W by PAGE_H pixels, and the same two
     * numbers go out as width and height in every chapter image list, so the sizes the app lays
     * out match the bytes it later loads.
     */
    static final int PAGE_W = 360;
    static final int PAGE_H = 480;
    /** Bytes of one page image, for the chapters' download size. */
    private static final int PAGE_BYTES = Png.solid(PAGE_W, PAGE_H, 0x808080).length;

    /** Thrown by a handler to answer with a failure envelope. */
    static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        /**
         * Copied into the failure envelope's code field: handlers use 1 for an ordinary refusal, 2
         * for a balance too low to pay, and user() uses 401 for a token that matches no account.
         */
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /**
     * Declaring Exception lets handlers throw checked exceptions, as chapterDownloadPage does with
     * InterruptedException; a Failure thrown here ends the request with a failure envelope.
     */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    static final class Route {
        final String method; // null = any
        final Pattern pattern;
        final Handler handler;

        Route(String method, String regex, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.handler = handler;
        }
    }

    private final State state;
    /**
     * Filled once by the constructor, in the order written below, and read elsewhere in this
     * package to dispatch requests; it is never changed afterwards.
     */
    final List<Route> routes = new ArrayList<>();

    /**
     * Registers every endpoint as a method reference on this instance, so all handlers share this
     * one state. Paths carry no leading slash, and the regex groups a route declares are the
     * groups its handler reads with r.group(n).
     */
    Api(State state) {
        this.state = state;
        // account (LoginPageManager, MainActivity)
        route("GET", "ver/android", this::version);
        route("POST", "v1/login/guest", this::guestLogin);
        route("POST", "v1/captcha/login/([^/]+)", this::sendSms);
        route("POST", "v1/my/bind/captcha/([^/]+)", this::sendSms);
        route("POST", "v1/login", this::phoneLogin);
        route("POST", "v1/logout", this::logout);
        route("GET", "v1/my", r -> ok(userJson(r, needUser(r))));
        route("POST", "v1/my", this::updateMy);
        route("GET", "v1/my/unreadcount", this::unreadCount);
        route("POST", "v2/my/task/online", this::readTime);
        // bookshelf and history (MainPageManager, BookListManager)
        route("GET", "v1/subscribe/hasUpdatedComic", this::hasUpdated);
        route("GET", "v1/subscribe", this::subscriptions);
        route("POST", "v1/subscribe/(add|del)", this::subscribe);
        route("GET", "v1/history", this::history);
        route("GET", "v1/history/batch/comic", this::historyBatch);
        route("POST", "v1/history/add", this::historyAdd);
        route("POST", "v1/history/del", this::historyDel);
        // catalogue: update list, recommend tab
        route("GET", "v1/list/(\\d{8})", this::updateList);
        route("GET", "v5/recommend/(\\d+)", this::recommend);
        route("GET", "v1/recommend/random/(\\d+)", this::recommendRandom);
        route("GET", "v1/recommend/(\\d+)", this::recommendMore);
        route("POST", "v1/like/(add|del)", this::like);
        // stats and ads
        route("POST", "v1/hit", this::hit);
        // A tracking pixel: the request and its parameters are stored in state.hits and a 1x1
        // white PNG comes back, with no envelope.
        route("GET", "v1/1\\.png", r -> {
            record(r);
            return Resp.png(Png.solid(1, 1, 0xffffff));
        });
        route("GET", "ad/android/v2/[^/]+\\.json", r -> ok(adConfig(r)));
        route("GET", "config/ad\\.json", r -> ok(adConfig(r)));
        route("GET", "v2/ad", this::splashAds);
        route("POST", "ad/report", r -> {
            record(r);
            return ok(null);
        });
        // static config files (static.cdn.example)
        route("GET", "config/app/theme/theme\\.json", this::theme);
        route("GET", "config/(my_suipian|recommend_banner|huodong)\\.json", this::banner);
        // Answered as the seed's banners.mine_activities value, not wrapped in ok, with its /img/
        // strings made absolute for the request.
        route("GET", "my/activity/android\\.json", r -> absolute(r, state.config.getAsJsonObject("banners").get("mine_activities")));
        // web pages (Benefits tab, agreements, system messages, rules)
        route("GET", "ji/task", this::taskPage);
        route("GET", "sysmessage/(\\d+)", this::systemMessagePage);
        route("GET", "(yonghuxieyi\\.html|yinsixieyi\\.html|vipxieyi\\.html|shequgonggao\\.html|relu/\\d)", this::staticPage);
        // images: placeholders made in code
        route("GET", "img/.*", this::image);
        // Any other PNG or JPEG path, optionally ending in -s followed by digits, gets a 60x60
        // solid placeholder coloured by Png.colourFor of the path.
        route("GET", ".*\\.(png|jpe?g)(-s\\d+)?", r -> Resp.png(Png.solid(60, 60, Png.colourFor(r.path))));
        // account, login and profile
        route("POST", "v1/my/bind/phone", this::bindPhone);
        // social login and binding
        route("POST", "v1/login/(wechat|qq|weibo)", this::socialLogin);
        route("POST", "v1/my/bind/(wechat|qq|weibo)", this::bindSocial);
        // a comic and reading it
        route("GET", "v1/comic/preview/(\\d+)", this::comicPreview);
        route("GET", "v1/comic/(\\d+)", this::comicDetail);
        route("GET", "v1/chapter/comic/(\\d+)", this::chapterToResume);
        route("GET", "v1/chapter/(\\d+)", this::chapterDetail);
        route("GET", "v1/comment/bullet/list", this::bulletList);
        route("POST", "v1/comment/bullet/add", this::bulletAdd);
        // book lists (BookListManager)
        route("GET", "v1/album/my/?", this::albumMy);
        route("GET", "v1/album/my(created|subscribed)/?", this::albumMine);
        route("POST", "v1/album/create", this::albumCreate);
        route("POST", "v1/album/update", this::albumUpdate);
        route("POST", "v1/album/delete", this::albumDelete);
        route("GET", "v1/album/detail/(\\d+)", this::albumDetail);
        route("POST", "v1/album/(subscribe|desubscribe)", this::albumSubscribe);
        route("POST", "v1/album/(addComic|removeComic)", this::albumComics);
        route("GET", "v1/album/cover/(\\d+)", this::albumCover);
        route("GET", "v1/chapterdownload/(\\d+)", this::chapterDownload);
        route("GET", "v1/chapterdownload/(\\d+)/page/(\\d+)", this::chapterDownloadPage);
        // discovering comics: rankings, category filter, search, author, special topic, news
        route("GET", "v1/rank/([a-z]+)", this::rank);
        route("GET", "v1/tag/list", this::tagGroups);
        route("GET", "v1/tag/filter", this::tagFilter);
        route("GET", "v1/hotsearch", this::hotSearch);
        route("GET", "v1/search", this::search);
        route("GET", "v1/author/(\\d+)", this::authorWorks);
        route("GET", "v1/s2019", this::specialTopic);
        route("GET", "v1/news/detail/(\\d+)", this::newsDetail);
        // paying for content
        route("POST", "v1/my/chapter/buy", this::buyChapter);
        route("POST", "v1/my/chapter/buy/batch", this::buyChapters);
        route("GET", "v1/charge/config", this::chargeConfig);
        route("POST", "v1/charge", this::charge);
        route("POST", "v1/vip/(charge|tmpcharge)", this::vipCharge);
        route("GET", "v1/vip/list", this::vipList);
        route("GET", "v1/vip/tmpcharge/config", this::vipTmpOffer);
        route("GET", "v2/vip/list", this::vipBonusList);
        route("POST", "v1/vip/takecoin", this::takeCoin);
        route("GET", "v1/my/autobuy/list", this::autobuyList);
        route("POST", "v1/my/autobuy/del", this::autobuyDel);
        route("GET", "v1/my/purchasedComic", this::purchasedComics);
        route("GET", "v1/my/bill/(\\d+)", this::bill);
        route("GET", "v1/my/treasure/(income|expense)/(\\d+)", this::treasure);
        route("POST", "v1/my/redeem", this::redeem);
        // The seed's pay.batch object, answered in an ok envelope; charge() reads its items when a
        // chargeid names a batch package.
        route("GET", "batch\\.json", r -> ok(pay().get("batch")));
        // comments
        route("GET", "v1/comment/(list|hotlist)/(\\d+)/(\\d+)", this::commentList);
        route("GET", "v1/comment/(\\d+)", this::commentThread);
        route("POST", "v1/comment/add", this::commentAdd);
        route("POST", "v1/comment/addreply", this::commentReply);
        route("POST", "v1/comment/like/(add|del)", this::commentLike);
        // rewards, tasks and medals
        route("GET", "v2/my/sign", this::signInfo);
        route("POST", "v2/my/sign", this::signIn);
        route("GET", "v2/my/task/([01])", this::taskList);
        route("POST", "v2/my/task", this::taskBonus);
        route("POST", "v2/my/task/share", this::shareDone);
        route("GET", "v1/invite/list", this::inviteList);
        // messages and push
        route("GET", "v1/my/message/system", this::systemMessages);
        route("GET", "v1/my/message/(comment|like)", this::noticesToMe);
        route("GET", "v1/social/universe/comments", this::universeComments);
        route("GET", "v1/social/msg/list", this::conversations);
        route("GET", "v1/social/msg/reply/list/(\\d+)/(prev|next)/(\\d+)", this::chatHistory);
        route("POST", "v1/social/msg/reply", this::chatSend);
        route("POST", "v1/social/msg/(top|noget)/(\\d+)", this::conversationSwitch);
        route("POST", "v1/social/msg/(del|dels)/list/(\\d+)", this::conversationClear);
        route("GET", "v1/social/msg/user/(\\d+)", this::conversationUser);
        route("GET", "v1/social/user/(\\d+)", this::socialUser);
        route("POST", "v1/social/remark/name/save/(\\d+)", this::saveRemark);
        route("GET", "v1/social/msg/tousu/(\\d+)", this::reportReasons);
        route("POST", "v1/social/msg/tousu", this::report);
        // A null method makes this one route answer both GET, which reads the switches, and POST,
        // which sets them; notificationPrefs tells them apart through r.method.
        route(null, "v1/my/notification", this::notificationPrefs);
        // settings, feedback, youth mode, updates and links
        route("POST", "v1/my/report", this::feedbackPost);
        route("GET", "v1/my/report", this::feedbackList);
        route("POST", "v1/my/qsn/setyoung", this::youthSet);
        route("GET", "v1/my/qsn/status", r -> ok(obj("status", youth(needUser(r)).on ? 1 : 0)));
        // The APK bytes built by apk() from the announced version, sent with the Android package
        // archive content type.
        route("GET", "download/[^/]+\\.apk", r -> new Resp(200, "application/vnd.android.package-archive", apk()));
        // the community
        route("GET", "config/yuzhou_tag\\.json", r -> state.config.getAsJsonObject("community").get("tabs"));
        route("GET", "social/bg/index\\.json", this::socialBackgrounds);
        route("GET", "v1/social/upload/(\\d+)/(\\d+)", this::socialUpload);
        route("GET", "v1/social/bg/(\\d+)", this::socialUploadedBackground);
        // Both feeds share socialFeed, which treats a path ending in /other as the feed of
        // followed users.
        route("GET", "v1/social", this::socialFeed);
        route("GET", "v1/social/other", this::socialFeed);
        route("GET", "v1/social/addcomment/detail/(\\d+)", this::socialPost);
        route("GET", "v1/social/note/comment", this::socialComments);
        route("GET", "v1/social/note/comment/item/(\\d+)", this::socialReplies);
        route("POST", "v1/social/addcomment", this::socialComment);
        route("POST", "v1/social/del/comment/(\\d+)", this::socialDelComment);
        route("POST", "v1/social/(add|del)/price", this::socialLike);
        route("POST", "v1/social/choose/universe/tp", this::socialVote);
        // The three create paths share socialCreate, which picks picture, poll or share from the
        // path.
        route("POST", "v1/social/create/universe", this::socialCreate);
        route("POST", "v1/social/create/universe/tp", this::socialCreate);
        route("POST", "v1/social/share/universe", this::socialCreate);
        route("POST", "v1/social/user/note/del", this::socialDelPost);
        route("GET", "v1/social/user/note/author/(\\d+)", this::socialAuthorPosts);
        route("GET", "v1/social/user/history/(\\d+)", this::socialUserHistory);
        route("POST", "v1/social/(add|del)/concern/(\\d+)", this::socialFollow);
        route("GET", "v1/social/universe/(fans|focus)/list/(\\d+)", this::socialFans);
        route("GET", "v1/social/universe/user/detail/(\\d+)", this::socialUserDetail);
        route("POST", "v1/social/universe/my/privacy", this::socialPrivacy);
        route("POST", "v1/social/universe/bg", this::socialBackground);
        route("GET", "v1/social/search/universe", this::socialSearch);
        route("GET", "v1/social/universe/xhw", this::socialBans);
        route("GET", "v1/social/universe/xhw/history/list", this::socialBans);
        route("GET", "v1/social/universe/xhw/details/(\\d+)", this::socialBanDetail);
    }

    private void route(String method, String regex, Handler h) {
        routes.add(new Route(method, regex, h));
    }

    // ---- envelope ----

    static Map<String, Object> ok(Object data) {
        // A success envelope whose msg is empty, so showMsg comes out false and the app shows
        // nothing.
        return okMsg(data, "");
    }

    /**
     * showMsg follows msg: any non-empty text asks the app to show it. For example okMsg(true,
     * "创建成功") gives code 0, showMsg true, data true. data is always present, even when it is null.
     */
    static Map<String, Object> okMsg(Object data, String msg) {
        Map<String, Object> m = obj("code", 0, "msg", msg, "showMsg", !msg.isEmpty());
        m.put("data", data);
        return m;
    }

    /**
     * Has no data key at all, and showMsg is always true so the app shows msg.
     */
    static Map<String, Object> fail(int code, String msg) {
        return obj("code", code, "msg", msg, "showMsg", true);
    }

    /**
     * Builds an insertion-ordered map from alternating keys and values, so the JSON keys keep the
     * order written. Every even argument must be a String or the cast throws; an odd count throws
     * on the last key; a key written twice keeps the later value at the first key's position.
     */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    // ---- users ----

    /** The user of the request's token; null without a token; 401 for a token nobody holds. */
    private User user(Req r) {
        // Missing and empty tokens are treated alike and give null. Handlers that must not fail on
        // a stale token (phoneLogin, record, taskPage) catch the 401 Failure themselves.
        String token = r.param("api_token");
        if (token == null || token.isEmpty()) {
            return null;
        }
        User u = state.userByToken(token);
        if (u == null) {
            throw new Failure(401, "登录已失效，请重新登录");
        }
        return u;
    }

    /**
     * With no token at all this fails with code 1; a token that matches nobody has already failed
     * inside user() with 401, so the app can tell "log in" from "login expired".
     */
    private User needUser(Req r) {
        User u = user(r);
        if (u == null) {
            throw new Failure(1, "请先登录");
        }
        return u;
    }

    /**
     * The envelope is written out by hand so that ver, ver_code, url, desc and force sit beside
     * code rather than under data. Every value comes from the seed's version object, and only url
     * is made absolute for the request.
     */
    private Object version(Req r) {
        JsonObject v = state.config.getAsJsonObject("version");
        // read at top level by MainActivity.parseVersionInfo
        Map<String, Object> m = obj("code", 0, "msg", "", "showMsg", false);
        m.put("ver", v.get("ver").getAsString());
        m.put("ver_code", v.get("ver_code").getAsInt());
        m.put("url", r.absolute(v.get("url").getAsString()));
        m.put("desc", v.get("desc").getAsString());
        m.put("force", v.get("force").getAsBoolean());
        return m;
    }

    /**
     * Every call makes a brand-new guest with a fresh token, and push ids default to empty strings
     * when the device sends none. loginUserJson reports is_first and then clears it on the new
     * user.
     */
    private Object guestLogin(Req r) {
        User u = state.newUser(true);
        u.token = state.newToken();
        u.pushToken = r.param("push_token", "");
        u.getuiCid = r.param("getui_cid", "");
        return ok(obj("api_token", u.token, "user", loginUserJson(r, u)));
    }

    /**
     * The phone must be 5 to 20 digits, checked before anything else. Bind paths also require a
     * signed-in user, checked after the format. Each call makes a new code through
     * state.newSmsCode, which phoneLogin and bindPhone later compare; it is also printed to
     * standard error so it shows in the server log.
     */
    private Object sendSms(Req r) {
        String phone = r.group(1);
        if (!phone.matches("\\d{5,20}")) {
            return fail(1, "手机号格式不正确");
        }
        if (r.path.startsWith("v1/my/bind/")) {
            needUser(r);
        }
        String code = state.newSmsCode(phone);
        System.err.println("StandInServer: SMS code for " + phone + ": " + code);
        // the code goes by SMS, not in the reply
        return okMsg(obj(), "验证码已发送");
    }

    /**
     * Compares the captcha with the code held in state.smsCodes for that phone; a missing code, an
     * empty phone or an empty captcha all fail. The account is found by phone or created as a
     * non-guest. When the request's token belongs to a different guest, that guest's subscriptions
     * are copied without overwriting dates the account already has, and each history row is
     * replayed through state.read. The guest user itself is kept.
     */
    private Object phoneLogin(Req r) {
        String phone = r.param("phone", "");
        String captcha = r.param("captcha", "");
        if (phone.isEmpty() || captcha.isEmpty() || !captcha.equals(state.smsCodes.get(phone))) {
            return fail(1, "验证码错误");
        }
        // The code is removed only after a match, so a wrong guess leaves it usable, while a
        // successful login uses it up.
        state.smsCodes.remove(phone);
        User guest = null;
        try {
            User current = user(r);
            guest = current != null && current.guest ? current : null;
        } catch (Failure ignored) {
            // a stale token does not stop a login
        }
        User u = state.userByPhone(phone);
        if (u == null) {
            u = state.newUser(false);
            u.phone = phone;
        }
        // guest != u skips copying when the phone already belongs to the very user making the
        // request.
        if (guest != null && guest != u) {
            // the guest's bookshelf and history move to the account
            for (Map.Entry<Integer, Long> e : guest.subscriptions.entrySet()) {
                u.subscriptions.putIfAbsent(e.getKey(), e.getValue());
            }
            for (History h : guest.history.values()) {
                state.read(u, h.comicId, h.chapterId, h.index, h.readAt);
            }
        }
        return loggedIn(r, u);
    }

    /** A fresh token for u, the device's push ids kept, as every login answers. */
    private Object loggedIn(Req r, User u) {
        // Replaces u.token with a new one, so the stored token is always the one from the latest
        // login. Push ids missing from the request keep their stored values instead of being
        // blanked.
        u.token = state.newToken();
        u.pushToken = r.param("push_token", u.pushToken);
        u.getuiCid = r.param("getui_cid", u.getuiCid);
        return ok(obj("api_token", u.token, "user", loginUserJson(r, u)));
    }

    /** Unbinds the device's push ids; the token stays valid for the app's quick re-login. */
    private Object logout(Req r) {
        // With no token this still answers ok(true) and changes nothing; a token nobody holds
        // fails with 401 from user().
        User u = user(r);
        if (u != null) {
            u.pushToken = "";
            u.getuiCid = "";
        }
        return ok(true);
    }

    /**
     * Applies only the parameters that are present, in this order. A failing check returns at
     * once, but fields already set stay changed: a valid nickname sent with a non-VIP widget saves
     * the nickname and then fails. The nickname is trimmed and must be 1 to 20 characters; gender
     * "1" or "2" is kept and anything else becomes 0; widget "0" is open to all users, any other
     * widget needs VIP now. Uploaded photo bytes replace the avatar that image() serves.
     */
    private Object updateMy(Req r) {
        User u = needUser(r);
        String v;
        if ((v = r.param("nickname")) != null) {
            if (v.trim().isEmpty() || v.length() > 20) {
                return fail(1, "昵称需为1到20个字");
            }
            u.nickname = v.trim();
        }
        if ((v = r.param("signature")) != null) {
            u.signature = v;
        }
        if ((v = r.param("gender")) != null) {
            u.gender = "1".equals(v) ? 1 : "2".equals(v) ? 2 : 0;
        }
        if ((v = r.param("birth")) != null) {
            u.birth = v;
        }
        if ((v = r.param("widget")) != null) {
            if (!"0".equals(v) && !u.isVip(State.now())) {
                return fail(1, "会员专属挂件，请先开通VIP");
            }
            u.widget = v;
        }
        byte[] photo = r.file("photo");
        if (photo != null && photo.length > 0) {
            u.avatar = photo;
        }
        return ok(userJson(r, u));
    }

    /**
     * system counts every seeded system message, read or not; feedback counts this user's feedback
     * that has a reply not yet listed by feedbackList, which sets replyRead. reply and like come
     * from unreadNotices.
     */
    private Object unreadCount(Req r) {
        User u = needUser(r);
        int system = state.config.getAsJsonArray("system_messages").size();
        int feedback = 0;
        for (State.Feedback f : state.feedback) {
            feedback += f.userId.equals(u.id) && f.reply != null && !f.replyRead ? 1 : 0;
        }
        return ok(obj("reply", unreadNotices(u, "reply"), "like", unreadNotices(u, "like"), "system", system, "feedback", feedback));
    }

    /** Daily reading task: one step per 10 minutes, 10 coins a step, 6 steps a day. */
    private Object readTime(Req r) {
        // The stored minutes for a day only grow: the new value is the larger of the stored and
        // the reported minutes, and only steps newly passed are paid. Example: stored 25 and
        // reported 47 moves steps from 2 to 4 and grants 20 coins; a later report of 30 keeps 47
        // and pays nothing. day defaults to today as yyyyMMdd, and steps stop at 6, which is 60
        // minutes.
        User u = needUser(r);
        int minutes = r.intParam("minutes", 0);
        String day = r.param("day", DateTimeFormatter.BASIC_ISO_DATE.format(LocalDate.now()));
        int before = u.readMinutes.getOrDefault(day, 0);
        int after = Math.max(before, minutes);
        u.readMinutes.put(day, after);
        int total = 6;
        int steps = Math.min(total, after / 10);
        int newSteps = steps - Math.min(total, before / 10);
        if (newSteps > 0) {
            state.grantCoins(u, 10 * newSteps, "每日阅读");
        }
        Map<String, Object> m = ok(true);
        m.put("task", obj("id", 1, "name", "每日阅读", "coin", 10, "total", total, "complete_count", steps,
                "is_double", false, "take_bonus", false));
        return m;
    }

    // ---- bookshelf and history ----

    private Object hasUpdated(Req r) {
        // Works without a token and answers false then; otherwise true as soon as state.isUpdated
        // says any subscribed comic is updated for this user.
        User u = user(r);
        boolean any = false;
        if (u != null) {
            for (int comicId : u.subscriptions.keySet()) {
                any |= state.isUpdated(u, comicId);
            }
        }
        return ok(any);
    }

    /**
     * type update sorts by the comic's latest update, type history by lastSeen, and anything else
     * by the time of subscribing, each newest first, then the offset/count window with 15 by
     * default. With no token the list is empty rather than a failure.
     */
    private Object subscriptions(Req r) {
        User u = user(r);
        List<Object> list = new ArrayList<>();
        if (u == null) {
            return ok(list);
        }
        List<Integer> ids = new ArrayList<>(u.subscriptions.keySet());
        String type = r.param("type", "");
        if ("update".equals(type)) {
            ids.sort(Comparator.comparingLong((Integer id) -> state.comics.get(id).updatedAt()).reversed());
        } else if ("history".equals(type)) {
            ids.sort(Comparator.comparingLong((Integer id) -> lastSeen(u, id)).reversed());
        } else {
            ids.sort(Comparator.comparingLong((Integer id) -> u.subscriptions.get(id)).reversed());
        }
        for (int id : page(ids, r, 15)) {
            Comic c = state.comics.get(id);
            list.add(obj("read_time", fmt(lastSeen(u, id)), "comic", comicSummary(r, c),
                    "isupdate", state.isUpdated(u, id)));
        }
        return ok(list);
    }

    /**
     * The later of when u subscribed and when u last read the comic, in seconds since the epoch; 0
     * when neither is known, which places such comics last in newest-first sorts.
     */
    private long lastSeen(User u, int comicId) {
        History h = u.history.get(comicId);
        return Math.max(u.subscriptions.getOrDefault(comicId, 0L), h == null ? 0 : h.readAt);
    }

    /**
     * ids is a JSON array of comic ids. add ignores unknown comics and keeps an existing
     * subscription's original time through putIfAbsent; del removes whatever is listed. Malformed
     * ids fail inside intList before anything changes.
     */
    private Object subscribe(Req r) {
        User u = needUser(r);
        for (int id : intList(r.param("ids"))) {
            if ("add".equals(r.group(1))) {
                if (state.comics.containsKey(id)) {
                    u.subscriptions.putIfAbsent(id, State.now());
                }
            } else {
                u.subscriptions.remove(id);
            }
        }
        return ok(true);
    }

    /**
     * u.history holds one row per comic, the last read; rows come newest read first, 10 a page. An
     * empty list answers a request without a token.
     */
    private Object history(Req r) {
        User u = user(r);
        List<Object> list = new ArrayList<>();
        if (u == null) {
            return ok(list);
        }
        List<History> all = new ArrayList<>(u.history.values());
        all.sort(Comparator.comparingLong((History h) -> h.readAt).reversed());
        for (History h : page(all, r, 10)) {
            list.add(historyJson(r, h, state.comics.get(h.comicId), state.chapters.get(h.chapterId)));
        }
        return ok(list);
    }

    /** History rows for comic ids read without an account: the comics, with the user's progress if known. */
    private Object historyBatch(Req r) {
        User u = user(r);
        List<Object> list = new ArrayList<>();
        for (int id : intList(r.param("comicids"))) {
            Comic c = state.comics.get(id);
            if (c == null || c.latest() == null) {
                continue;
            }
            // Without a token, or for a comic the user has not read, a row is made up: first
            // chapter, page 0, read now. Nothing is stored, so a later plain history call will not
            // show it.
            History h = u == null ? null : u.history.get(id);
            if (h == null) {
                h = new History();
                h.comicId = id;
                h.chapterId = c.chapters.get(0).id;
                h.readAt = State.now();
            }
            list.add(historyJson(r, h, c, state.chapters.get(h.chapterId)));
        }
        return ok(list);
    }

    /**
     * history_info is a JSON object keyed by chapter id, each value an object with optional index
     * and read_time; for example {"105":{"index":"3"}} records page 3 of chapter 105, read now.
     * Keys that are not known chapters, and values that are not objects, are skipped quietly. JSON
     * that does not parse fails the whole call before anything is stored.
     */
    private Object historyAdd(Req r) {
        User u = needUser(r);
        JsonObject info;
        try {
            info = JsonParser.parseString(r.param("history_info", "{}")).getAsJsonObject();
        } catch (RuntimeException e) {
            return fail(1, "参数错误");
        }
        for (Map.Entry<String, JsonElement> e : info.entrySet()) {
            Chapter ch = state.chapters.get(toInt(e.getKey(), -1));
            if (ch == null || !e.getValue().isJsonObject()) {
                continue;
            }
            JsonObject o = e.getValue().getAsJsonObject();
            int index = o.has("index") ? toInt(o.get("index").getAsString(), 0) : 0;
            long at = o.has("read_time") ? parseTime(o.get("read_time").getAsString()) : State.now();
            state.read(u, ch.comicId, ch.id, index, at);
        }
        return ok(true);
    }

    /**
     * The ids are comic ids, the key of u.history; ids the user never read are ignored.
     */
    private Object historyDel(Req r) {
        User u = needUser(r);
        for (int id : intList(r.param("ids"))) {
            u.history.remove(id);
        }
        return ok(true);
    }

    // ---- catalogue ----

    private Object updateList(Req r) {
        // The path's yyyyMMdd date becomes the half-open window from that midnight to the next, in
        // the server's default zone and in epoch seconds, the same unit as publishAt. Chapters
        // published in the window are listed newest first, 50 a page, each with its comic, its
        // author shown as a user and its comic's first chapter id.
        LocalDate date;
        try {
            // BASIC_ISO_DATE needs a real date, so an 8-digit path such as month 13 or day 32
            // fails with code 1 instead of throwing.
            date = LocalDate.parse(r.group(1), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return fail(1, "日期错误");
        }
        User u = user(r);
        long from = date.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        long to = date.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        List<Chapter> found = new ArrayList<>();
        for (Comic c : state.comics.values()) {
            for (Chapter ch : c.chapters) {
                if (ch.publishAt >= from && ch.publishAt < to) {
                    found.add(ch);
                }
            }
        }
        found.sort(Comparator.comparingLong((Chapter ch) -> ch.publishAt).reversed());
        List<Object> rows = new ArrayList<>();
        for (Chapter ch : page(found, r, 50)) {
            Comic c = state.comics.get(ch.comicId);
            rows.add(obj("comic", obj("id", c.id, "name", c.name, "title", c.name, "cover", cover(r, c),
                            "status_img", "", "tags", tagList(c)),
                    "chapter", chapterInfo(r, u, ch),
                    "author", authorAsUser(r, c),
                    "first_chapterid", c.chapters.get(0).id));
        }
        // day: today's midnight; the Update tab rebuilds its day tabs from it
        return ok(obj("day", State.midnight(0), "comics", rows));
    }

    /**
     * The tab bar comes from the seed's recommend.tabs: a tab takes its own title, or else the
     * name of the tag with its rtagid, and tabs with neither are left out. The requested tab must
     * be one of the tabs shown or the call fails. Tab 0 gives the seeded sections and head
     * banners; any other tab gets two generated sections, hot and updated, built by sectionDef
     * from tabSection ids.
     */
    private Object recommend(Req r) {
        int tab = Integer.parseInt(r.group(1));
        List<Object> tabs = new ArrayList<>();
        boolean known = false;
        for (JsonElement e : state.config.getAsJsonObject("recommend").getAsJsonArray("tabs")) {
            JsonObject t = e.getAsJsonObject();
            int id = t.get("rtagid").getAsInt();
            String title = t.has("title") ? t.get("title").getAsString()
                    : state.tags.containsKey(id) ? state.tags.get(id).name : null;
            if (title != null) {
                tabs.add(obj("rtagid", id, "title", title));
                known |= id == tab;
            }
        }
        if (!known) {
            return fail(1, "没有这个分类");
        }
        List<Object> sections = new ArrayList<>();
        List<Object> heads = new ArrayList<>();
        if (tab == 0) {
            for (JsonElement e : state.config.getAsJsonObject("recommend").getAsJsonArray("sections")) {
                sections.add(sectionJson(r, e.getAsJsonObject()));
            }
            for (JsonElement e : state.config.getAsJsonObject("recommend").getAsJsonArray("heads")) {
                Comic c = state.comics.get(e.getAsJsonObject().get("comic").getAsInt());
                if (c != null) {
                    heads.add(headJson(r, c));
                }
            }
        } else {
            sections.add(sectionJson(r, sectionDef(tabSection(tab, 1))));
            sections.add(sectionJson(r, sectionDef(tabSection(tab, 2))));
            // The hot section is cut to its size of 4, and the heads take at most its first two
            // comics.
            List<Comic> top = sectionComics(sectionDef(tabSection(tab, 1)), false);
            for (Comic c : top.subList(0, Math.min(2, top.size()))) {
                heads.add(headJson(r, c));
            }
        }
        return ok(obj("timestamp", State.now(), "recommends", sections, "heads", heads, "tags", tabs));
    }

    /**
     * The section's full list is shuffled with a Random seeded from state.randomInt, then the
     * first size comics are kept, or col_count when the section has no size. An unknown section id
     * fails with code 1.
     */
    private Object recommendRandom(Req r) {
        JsonObject def = sectionDef(Integer.parseInt(r.group(1)));
        if (def == null) {
            return fail(1, "没有这个栏目");
        }
        List<Comic> all = sectionComics(def, true);
        Collections.shuffle(all, new Random(state.randomInt(Integer.MAX_VALUE)));
        int size = def.has("size") ? def.get("size").getAsInt() : def.get("col_count").getAsInt();
        List<Object> items = new ArrayList<>();
        for (Comic c : all.subList(0, Math.min(size, all.size()))) {
            items.add(listItem(r, c));
        }
        return ok(items);
    }

    /**
     * The whole section, uncut and unpaged, in the order sectionComics gives it.
     */
    private Object recommendMore(Req r) {
        JsonObject def = sectionDef(Integer.parseInt(r.group(1)));
        if (def == null) {
            return fail(1, "没有这个栏目");
        }
        List<Object> items = new ArrayList<>();
        for (Comic c : sectionComics(def, true)) {
            Chapter last = c.latest();
            items.add(obj("id", c.id, "type", "comic", "name", c.name, "cover", cover(r, c), "author", author(r, c),
                    "chap_cnt", c.chapters.size(), "latest_chapter_name", last == null ? "" : last.name,
                    "tags", tagList(c)));
        }
        return ok(items);
    }

    /** Sections of a tag tab have ids 1000 + tag * 10 + kind (1 = hot, 2 = updated). */
    private static int tabSection(int tag, int kind) {
        // For example tag 7 gives 1071 for its hot section and 1072 for its updated one;
        // sectionDef reverses this arithmetic.
        return 1000 + tag * 10 + kind;
    }

    /**
     * Seeded sections are checked first. Otherwise an id of 1000 or more is split back into tag
     * and kind and a definition is built on the fly. Example: 1072 gives tag (1072 - 1000) / 10 =
     * 7 and kind 2, so it is titled with tag 7's name, has 3 columns, updated order and 6 comics.
     * Ids under 1000 that are not seeded, unknown tags and kinds other than 1 and 2 give null,
     * which recommendRandom and recommendMore turn into a failure.
     */
    private JsonObject sectionDef(int id) {
        for (JsonElement e : state.config.getAsJsonObject("recommend").getAsJsonArray("sections")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        int tag = (id - 1000) / 10;
        int kind = id % 10;
        if (id < 1000 || !state.tags.containsKey(tag) || kind < 1 || kind > 2) {
            return null;
        }
        JsonObject def = new JsonObject();
        def.addProperty("id", id);
        def.addProperty("title", state.tags.get(tag).name + (kind == 1 ? "·人气" : "·最近更新"));
        def.addProperty("col_count", kind == 1 ? 2 : 3);
        def.addProperty("order", kind == 1 ? "hot" : "updated");
        def.addProperty("size", kind == 1 ? 4 : 6);
        def.addProperty("tag", tag);
        return def;
    }

    /** The comics of a section, in its order; full = not cut to the section's size. */
    private List<Comic> sectionComics(JsonObject def, boolean full) {
        // A section that lists comics explicitly keeps that order and ignores size, order and
        // full; unknown ids are dropped. Otherwise comics are filtered by tag when the section has
        // one, then ordered by order: updated newest first, random shuffled, or hot as the
        // default. The result is a new list, cut to size unless full.
        List<Comic> list = new ArrayList<>();
        if (def.has("comics")) {
            for (JsonElement e : def.getAsJsonArray("comics")) {
                Comic c = state.comics.get(e.getAsInt());
                if (c != null) {
                    list.add(c);
                }
            }
            return list;
        }
        for (Comic c : state.comics.values()) {
            if (!def.has("tag") || c.tagIds.contains(def.get("tag").getAsInt())) {
                list.add(c);
            }
        }
        String order = def.has("order") ? def.get("order").getAsString() : "hot";
        if ("updated".equals(order)) {
            list.sort(Comparator.comparingLong(Comic::updatedAt).reversed());
        } else if ("random".equals(order)) {
            Collections.shuffle(list, new Random(state.randomInt(Integer.MAX_VALUE)));
        } else {
            list.sort(Comparator.comparingLong((Comic c) -> c.hot).reversed());
        }
        int size = def.has("size") ? def.get("size").getAsInt() : list.size();
        return full ? list : new ArrayList<>(list.subList(0, Math.min(size, list.size())));
    }

    /**
     * Items are the section's comics, cut to size, followed by any discover topics the section
     * names.
     */
    private Object sectionJson(Req r, JsonObject def) {
        List<Object> items = new ArrayList<>();
        for (Comic c : sectionComics(def, false)) {
            items.add(listItem(r, c));
        }
        // a section may also hold special topics (discover.topics); the app opens their topic page
        for (JsonElement e : discover().getAsJsonArray("topics")) {
            JsonObject t = e.getAsJsonObject();
            // contains compares JSON elements by value, so a section's topic ids must be written
            // with the same JSON type as the topic's id: the number 3 and the string "3" do not
            // match.
            if (def.has("topics") && def.getAsJsonArray("topics").contains(t.get("id"))) {
                items.add(obj("id", t.get("id").getAsInt(), "type", "s2019", "title", t.get("title").getAsString(),
                        "cover", r.absolute("/img/banner/topic_" + t.get("id").getAsInt() + ".png")));
            }
        }
        int id = def.get("id").getAsInt();
        return obj("id", id, "title", def.get("title").getAsString(), "icon", r.absolute("/img/icon/section_" + id + ".png"),
                "col_count", def.get("col_count").getAsInt(), "items", items);
    }

    /**
     * chapterid must name a known chapter. Likes are kept per chapter in likedBy and counted in
     * chapter and comic beans, so a repeated add or del follows that collection's own rules.
     */
    private Object like(Req r) {
        User u = needUser(r);
        Chapter ch = state.chapters.get(r.intParam("chapterid", -1));
        if (ch == null) {
            return fail(1, "章节不存在");
        }
        if ("add".equals(r.group(1))) {
            ch.likedBy.add(u.id);
        } else {
            ch.likedBy.remove(u.id);
        }
        return ok(true);
    }

    // ---- stats, ads, static config ----

    private Object hit(Req r) {
        // The request is recorded before anything else, so unknown typeid values are still kept in
        // the hits. A known comic's hot count goes up by one, and hot drives the hot orderings of
        // rank, search, tagFilter and the sections.
        record(r);
        Comic c = state.comics.get(r.intParam("typeid", -1));
        if (c != null) {
            c.hot++;
        }
        return ok(null);
    }

    /**
     * A stale token is recorded as no user instead of failing. The form is copied into a new map
     * before being stored; videoRemain later reads these hits back to count the reward videos
     * watched.
     */
    private void record(Req r) {
        User u = null;
        try {
            u = user(r);
        } catch (Failure ignored) {
            // stats are kept for unknown tokens too
        }
        Map<String, String> params = new LinkedHashMap<>(r.form);
        state.hits.add(new State.Hit(r.path, params, u == null ? null : u.id, State.now()));
    }

    /**
     * A plain map that both ad routes wrap in ok: config first, then each seeded slot under its
     * own key, then summaries of the seeded ad comics that still exist.
     */
    private Object adConfig(Req r) {
        JsonObject ads = state.config.getAsJsonObject("ads");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("config", ads.get("config"));
        for (Map.Entry<String, JsonElement> e : ads.getAsJsonObject("slots").entrySet()) {
            data.put(e.getKey(), e.getValue());
        }
        List<Object> comics = new ArrayList<>();
        for (JsonElement e : ads.getAsJsonArray("comics")) {
            Comic c = state.comics.get(e.getAsInt());
            if (c != null) {
                comics.add(comicSummary(r, c));
            }
        }
        data.put("comics", comics);
        return data;
    }

    /**
     * Only entries whose comic still exists are sent; each image URL is built from the comic id.
     */
    private Object splashAds(Req r) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : state.config.getAsJsonObject("ads").getAsJsonArray("splash")) {
            JsonObject o = e.getAsJsonObject();
            Comic c = state.comics.get(o.get("comic").getAsInt());
            if (c != null) {
                list.add(obj("type", o.get("type").getAsString(),
                        "info", obj("id", c.id, "url", r.absolute("/img/banner/splash_" + c.id + ".png"))));
            }
        }
        return ok(list);
    }

    /**
     * One item list serves as both main_list and fragment_list. Each tab's icon name gives the
     * plain and the _on image paths, and entry gives the fragment image.
     */
    private Object theme(Req r) {
        JsonObject theme = state.config.getAsJsonObject("theme");
        List<Object> items = new ArrayList<>();
        for (JsonElement e : theme.getAsJsonArray("tabs")) {
            JsonObject t = e.getAsJsonObject();
            String icon = t.get("icon").getAsString();
            items.add(obj("title", t.get("title").getAsString(),
                    "drawable", r.absolute("/img/icon/tab_" + icon + ".png"),
                    "checkedDrawable", r.absolute("/img/icon/tab_" + icon + "_on.png"),
                    "gifDrawable", "",
                    "fragmentDrawable", r.absolute("/img/icon/entry_" + t.get("entry").getAsString() + ".png")));
        }
        return ok(obj("bg_url", r.absolute(theme.get("bg_url").getAsString()), "main_list", items, "fragment_list", items));
    }

    /** my_suipian / recommend_banner / huodong: a bare object; a banner on a comic that is gone is hidden. */
    private Object banner(Req r) {
        // deepCopy keeps the seed unchanged when show is set to false here for a comic that no
        // longer exists.
        JsonObject b = state.config.getAsJsonObject("banners").getAsJsonObject(r.group(1)).deepCopy();
        if ("comic".equals(b.get("type").getAsString()) && !state.comics.containsKey(b.get("id").getAsInt())) {
            b.addProperty("show", false);
        }
        return absolute(r, b);
    }

    /** A copy of a seed value with every "/img/..." string made absolute. */
    private JsonElement absolute(Req r, JsonElement e) {
        // New arrays and objects are built at every level, while other primitives are returned as
        // the same instances.
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(absolute(r, x));
            }
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                o.add(x.getKey(), absolute(r, x.getValue()));
            }
            return o;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/img/")) {
            return new JsonPrimitive(r.absolute(e.getAsString()));
        }
        return e;
    }

    // ---- web pages ----

    private Object taskPage(Req r) {
        // A stale token shows the page as signed out rather than failing. Signed-in users see
        // their escaped nickname, coins, diamonds and today's reading minutes, with steps counted
        // and capped at 6 exactly as readTime pays them.
        User u = null;
        try {
            u = user(r);
        } catch (Failure ignored) {
            // shown as signed out
        }
        StringBuilder body = new StringBuilder("<h1>福利中心</h1>");
        if (u == null) {
            body.append("<p>登录后领取福利</p>");
        } else {
            String today = DateTimeFormatter.BASIC_ISO_DATE.format(LocalDate.now());
            int minutes = u.readMinutes.getOrDefault(today, 0);
            body.append("<p>").append(esc(u.nickname)).append("</p>")
                    .append("<p>金币：").append(u.coin).append("　钻石：").append(u.diamond).append("</p>")
                    .append("<ul><li>每日阅读：今日 ").append(minutes).append(" 分钟，已完成 ")
                    .append(Math.min(6, minutes / 10)).append("/6</li></ul>");
        }
        return Resp.html(page("福利中心", body.toString()));
    }

    /**
     * Looks up the seeded message by its id; an unknown id gives a not-found Resp, not an
     * envelope. Name and content are both escaped.
     */
    private Object systemMessagePage(Req r) {
        int id = Integer.parseInt(r.group(1));
        for (JsonElement e : state.config.getAsJsonArray("system_messages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("id").getAsInt() == id) {
                String name = m.get("name").getAsString();
                return Resp.html(page(name, "<h1>" + esc(name) + "</h1><p>" + esc(m.get("content").getAsString()) + "</p>"));
            }
        }
        return Resp.notFound(r.path);
    }

    /**
     * The whole path, for example yonghuxieyi.html or relu/2, is the key into the seed's pages
     * object, and the text is escaped into one paragraph.
     */
    private Object staticPage(Req r) {
        JsonElement text = state.config.getAsJsonObject("pages").get(r.path);
        if (text == null) {
            return Resp.notFound(r.path);
        }
        return Resp.html(page(r.path, "<p>" + esc(text.getAsString()) + "</p>"));
    }

    /**
     * Only the title is escaped here; body is inserted as already-built HTML, so callers escape
     * their own text before passing it.
     */
    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
                + body + "</body></html>";
    }

    /**
     * & is replaced first, so the entities added for < and > are not escaped a second time.
     */
    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- images ----

    /**
     * img/cover/{comic}.png, img/cover_h/{comic}.png, img/chapter/{id}.png,
     * img/page/{chapter}/{n}.jpeg[wp0|wp1] (n = 1..pages), img/avatar/{user}.png, other img/...
     */
    private Object image(Req r) {
        // seg[0] is img and seg[1] picks the kind. The id is the leading digits of seg[2]:
        // "12.png" gives 12, while "a12.png" strips to an empty string and gives -1.
        String[] seg = r.path.split("/");
        String kind = seg.length > 1 ? seg[1] : "";
        // The author avatars that author() builds as a<id>.png therefore get id -1 and fall to the
        // placeholder in the avatar case.
        int id = seg.length > 2 ? toInt(seg[2].replaceAll("\\D.*", ""), -1) : -1;
        Comic c = state.comics.get(id);
        switch (kind) {
            case "cover":
                return c == null ? Resp.notFound(r.path) : Resp.png(Png.solid(150, 200, c.colour));
            case "cover_h":
                return c == null ? Resp.notFound(r.path) : Resp.png(Png.solid(320, 180, c.colour));
            case "chapter":
            case "page": {
                Chapter ch = state.chapters.get(id);
                if (ch == null) {
                    return Resp.notFound(r.path);
                }
                int base = state.comics.get(ch.comicId).colour;
                if ("chapter".equals(kind)) {
                    return Resp.png(Png.solid(320, 180, shade(base, ch.sequence)));
                }
                // pages are numbered from 1; the reader asks for {n}.jpeg plus "wp0" or "wp1"
                int index = seg.length > 3 ? toInt(seg[3].replaceAll("\\D.*", ""), -1) : -1;
                // The leading digits of seg[3] give the page, so "3.jpegwp1" gives 3. Pages run
                // from 1 to ch.pages, and 0 or anything beyond is not found. The colour is
                // shade(base, sequence * 7 + index), the same formula chapterDownloadPage uses, so
                // both give the same picture for one page.
                if (index < 1 || index > ch.pages) {
                    return Resp.notFound(r.path);
                }
                // one solid colour per page
                return Resp.png(Png.solid(PAGE_W, PAGE_H, shade(base, ch.sequence * 7 + index)));
            }
            case "avatar": {
                // Users are keyed by the id string. An uploaded avatar is sent as stored, with an
                // image/png type whatever its bytes are.
                User u = state.users.get(String.valueOf(id));
                if (u != null && u.avatar != null) {
                    return new Resp(200, "image/png", u.avatar);
                }
                return Resp.png(Png.solid(60, 60, Png.colourFor(r.path)));
            }
            case "banner":
                return Resp.png(Png.solid(375, 150, Png.colourFor(r.path)));
            default:
                return Resp.png(Png.solid(48, 48, Png.colourFor(r.path)));
        }
    }

    /** base lightened or darkened by step, so neighbouring pages differ. */
    private static int shade(int rgb, int step) {
        // step % 5 picks an offset of -36, -18, 0, +18 or +36 that is added to each channel and
        // clamped to 0..255. For example step 7 gives 7 % 5 = 2, so 0 and the colour is unchanged;
        // step 8 gives +18. A negative step gives a negative remainder, down to -108.
        int d = (step % 5 - 2) * 18;
        int r = clamp(((rgb >> 16) & 0xff) + d);
        int g = clamp(((rgb >> 8) & 0xff) + d);
        int b = clamp((rgb & 0xff) + d);
        return (r << 16) | (g << 8) | b;
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }

    // ---- beans ----

    private static String cover(Req r, Comic c) {
        return r.absolute("/img/cover/" + c.id + ".png");
    }

    /**
     * Tag ids that no longer resolve are dropped; the order is the comic's own tag order.
     */
    private List<Object> tagList(Comic c) {
        List<Object> list = new ArrayList<>();
        for (int id : c.tagIds) {
            State.Tag t = state.tags.get(id);
            if (t != null) {
                list.add(obj("id", t.id, "name", t.name));
            }
        }
        return list;
    }

    /** Author: {nickname, avatar}. */
    private Object author(Req r, Comic c) {
        // Author avatars use img/avatar/a<id>.png, which image() always answers with a
        // placeholder.
        State.Author a = state.authors.get(c.authorId);
        return obj("id", c.authorId, "nickname", a == null ? "" : a.nickname,
                "avatar", r.absolute("/img/avatar/a" + c.authorId + ".png"));
    }

    /** UserInfo: the comic's author in the shape of a user. */
    private Object authorAsUser(Req r, Comic c) {
        State.Author a = state.authors.get(c.authorId);
        return obj("nickname", a == null ? "" : a.nickname, "avatar", r.absolute("/img/avatar/a" + c.authorId + ".png"),
                "gender", 0, "lvl", 1, "is_vip", false, "vip_widget", 0, "vip_widgeturl", "");
    }

    /** ComicSummary: {id, name, cover}. */
    private static Object comicSummary(Req r, Comic c) {
        return obj("id", c.id, "name", c.name, "cover", cover(r, c));
    }

    /** ComicInfo. */
    private Object comicInfo(Req r, Comic c) {
        // like_count is the comic's own likes plus every chapter's likers. vip_discount is 0 for a
        // VIP comic and 100 otherwise, and yzk_chapter_price is the latest chapter's price, or 0
        // with no chapters. Dates are formatted by fmt in the server's zone.
        Chapter last = c.latest();
        int likes = c.likes;
        for (Chapter ch : c.chapters) {
            likes += ch.likedBy.size();
        }
        return obj("id", c.id, "hot", c.hot, "like_count", likes, "subscribe_count", state.subscriberCount(c),
                "created_at", fmt(c.createdAt), "updated_at", fmt(c.updatedAt()), "name", c.name, "cover", cover(r, c),
                "cover_h", r.absolute("/img/cover_h/" + c.id + ".png"), "description", c.description,
                "is_serial", c.serial ? 1 : 0, "is_chapter_cover", 1, "belong_vip", c.vip, "vip_discount", c.vip ? 0 : 100,
                "yzk_chapter_price", last == null ? 0 : last.price, "force_free", false, "vip_force_free", c.vip,
                "tags", tagList(c), "stamp_img", "", "latest_chapter_name", last == null ? "" : last.name);
    }

    /** ChapterInfo as lists give it; locked is the download chooser's "selected" flag, so it comes unset. */
    private Object chapterInfo(Req r, User u, Chapter ch) {
        // size estimates download bytes as pages times PAGE_BYTES: 12 pages give 12 * PAGE_BYTES.
        // purchased shows only u's bought set, not free or VIP access; with no user every chapter
        // reads as not bought.
        boolean bought = u != null && u.purchased.contains(ch.id);
        return obj("id", ch.id, "comicid", ch.comicId, "name", ch.name, "title", ch.title,
                "cover", r.absolute("/img/chapter/" + ch.id + ".png"), "sequence", ch.sequence,
                "publish_at", fmt(ch.publishAt), "like_count", ch.likedBy.size(), "pic_count", ch.pages,
                "size", ch.pages * PAGE_BYTES, "price", ch.price, "purchased", bought ? 1 : 0,
                "force_diamond", false, "locked", false, "status", 0);
    }

    /** ListItemBean of a recommend section. */
    private Object listItem(Req r, Comic c) {
        return obj("id", c.id, "type", "comic", "title", c.name, "cover", cover(r, c), "author", author(r, c),
                "tags", tagList(c));
    }

    /** HeadItem: a banner of the recommend page. */
    private Object headJson(Req r, Comic c) {
        return obj("id", c.id, "type", "comic", "img", r.absolute("/img/banner/head_" + c.id + ".png"), "name", c.name,
                "author", author(r, c), "description", c.description, "hot", c.hot, "tag", tagList(c));
    }

    /** ReadHistoryEntry. */
    private Object historyJson(Req r, History h, Comic c, Chapter ch) {
        // ch must not be null; callers pass the chapter stored in the history row, or a comic's
        // first chapter.
        return obj("id", h.id, "comic", comicInfo(r, c),
                "chapter", obj("id", ch.id, "name", ch.name, "sequence", ch.sequence, "publish_at", fmt(ch.publishAt)),
                "author", author(r, c), "read_time", fmt(h.readAt), "index", h.index, "tag", tagList(c));
    }

    /** LoginUserBean plus next_exp, as v1/my gives it. */
    private Map<String, Object> userJson(Req r, User u) {
        // The level is exp / 100 + 1 and next_exp is that level times 100: exp 250 gives lvl 3 and
        // next_exp 300. is_guest and is_vip go out as strings; vip_expired_at is "0" when vipUntil
        // is 0, else those seconds shown as yyyy-MM-dd. A widget of "0" means none and gives an
        // empty URL. age comes from birth through age().
        long now = State.now();
        int lvl = u.exp / 100 + 1;
        Map<String, Object> m = obj("id", u.id, "nickname", u.nickname, "avatar", r.absolute("/img/avatar/" + u.id + ".png"),
                "gender", u.gender, "age", age(u.birth), "birth", u.birth, "phone", u.phone, "signature", u.signature,
                "coin", u.coin, "diamond", u.diamond, "exp", u.exp, "lvl", lvl, "next_exp", lvl * 100,
                "is_guest", u.guest ? "1" : "0", "is_vip", u.isVip(now) ? "true" : "false",
                "vip_expired_at", u.vipUntil == 0 ? "0" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(u.vipUntil * 1000)),
                "vip_widget", u.widget, "vip_widgeturl", "0".equals(u.widget) ? "" : r.absolute("/img/icon/widget_" + u.widget + ".png"),
                "wechat", u.social.getOrDefault("wechat", ""), "qq", u.social.getOrDefault("qq", ""),
                "weibo", u.social.getOrDefault("weibo", ""), "created_at", fmt(u.createdAt));
        return m;
    }

    /** The user of a login reply: also is_first (true once per account). */
    private Object loginUserJson(Req r, User u) {
        // Adds api_token and is_first to the profile shape that v1/my answers.
        Map<String, Object> m = userJson(r, u);
        m.put("api_token", u.token);
        m.put("is_first", u.firstLogin);
        // Cleared right after being read, so only the first login reply an account ever gets says
        // true.
        u.firstLogin = false;
        return m;
    }

    // ---- small helpers ----

    /** The offset/count window of list; count defaults to size. */
    private static <T> List<T> page(List<T> list, Req r, int size) {
        // A negative offset is treated as 0; count 0 or less, or an offset at or past the end,
        // gives an empty list. Example: 23 items, offset 20, count 10 gives items 20 to 22. The
        // result is a new list, so callers may change it freely.
        int offset = Math.max(0, r.intParam("offset", 0));
        int count = r.intParam("count", size);
        if (count <= 0 || offset >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(offset, Math.min(list.size(), offset + count)));
    }

    /** A JSON array of ids ("[1,2]" or "[\"1\",\"2\"]"); bad input gives an empty list. */
    private static List<Integer> intList(String json) {
        // A null parameter counts as an empty array. JSON that does not parse, a value that is not
        // an array, or an element with no string form throws a code-1 Failure; elements that are
        // not integers become -1, which later lookups simply find nothing for.
        List<Integer> ids = new ArrayList<>();
        try {
            for (JsonElement e : JsonParser.parseString(json == null ? "[]" : json).getAsJsonArray()) {
                ids.add(toInt(e.getAsString(), -1));
            }
        } catch (RuntimeException e) {
            throw new Failure(1, "参数错误");
        }
        return ids;
    }

    /**
     * Trims first; null, empty or non-numeric text and numbers outside int range all give def.
     */
    static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /**
     * Turns epoch seconds into local time in the JVM's default zone; a new formatter is made on
     * every call.
     */
    private static String fmt(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    /** Seconds or milliseconds since the epoch, or "yyyy-MM-dd HH:mm:ss"; now when unreadable. */
    private static long parseTime(String s) {
        try {
            long v = Long.parseLong(s.trim());
            // Numbers above 100_000_000_000 are taken as milliseconds and divided by 1000, so
            // 200_000_000_000 gives 200_000_000; smaller numbers are already seconds.
            return v > 100_000_000_000L ? v / 1000 : v;
        } catch (NumberFormatException e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime() / 1000;
            } catch (ParseException e2) {
                return State.now();
            }
        }
    }

    static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    // ---- account, login and profile ----

    /** Binds a phone number to the user with the code sent to it; a guest becomes an account. */
    private Object bindPhone(Req r) {
        // The code is checked before ownership, and it is only removed once the bind goes ahead,
        // so a code sent for a phone held by another account stays usable. Binding the number the
        // user already has succeeds again.
        User u = needUser(r);
        String phone = r.param("phone", "");
        String captcha = r.param("captcha", "");
        if (phone.isEmpty() || captcha.isEmpty() || !captcha.equals(state.smsCodes.get(phone))) {
            return fail(1, "验证码错误");
        }
        User holder = state.userByPhone(phone);
        if (holder != null && holder != u) {
            return fail(1, "该手机号已绑定其他账号");
        }
        state.smsCodes.remove(phone);
        u.phone = phone;
        u.guest = false;
        return ok(userJson(r, u));
    }

    /** One account per social identity: the first login with one makes its account. */
    private Object socialLogin(Req r) {
        // The platform comes from the path group. Because socialId keeps WeChat's code itself as
        // the identity, every distinct code value names a distinct account.
        String id = socialId(r);
        User u = userBySocial(r.group(1), id);
        if (u == null) {
            u = state.newUser(false);
            u.social.put(r.group(1), id);
        }
        return loggedIn(r, u);
    }

    /** Binds a social identity that no other account holds; a guest becomes an account. */
    private Object bindSocial(Req r) {
        // A user with an identity already on that platform has it overwritten by the new one.
        User u = needUser(r);
        String id = socialId(r);
        User holder = userBySocial(r.group(1), id);
        if (holder != null && holder != u) {
            return fail(1, "该账号已绑定其他用户");
        }
        u.social.put(r.group(1), id);
        u.guest = false;
        return ok(userJson(r, u));
    }

    /**
     * The identity a login or bind names: the openid with its access token, or WeChat's code (its
     * server, which would turn the code into an openid, can't be had: the code stands for the user).
     */
    private static String socialId(Req r) {
        boolean wechat = "wechat".equals(r.group(1));
        String id = r.param(wechat ? "code" : "openid", "");
        // QQ and Weibo need both openid and accesstoken, yet only the openid is kept; WeChat needs
        // only code. Anything missing throws code 1.
        if (id.isEmpty() || !wechat && r.param("accesstoken", "").isEmpty()) {
            throw new Failure(1, "授权失败");
        }
        return id;
    }

    /**
     * A linear scan over every user; the first user whose identity on that platform equals id
     * wins.
     */
    private User userBySocial(String platform, String id) {
        for (User u : state.users.values()) {
            if (id.equals(u.social.get(platform))) {
                return u;
            }
        }
        return null;
    }

    /** Whole years since a "yyyy-MM-dd" birthday; 0 when unset or unreadable. */
    private static int age(String birth) {
        // LocalDate.parse without a formatter expects yyyy-MM-dd; a null or malformed birth throws
        // inside it and is caught here too.
        try {
            return java.time.Period.between(LocalDate.parse(birth), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---- a comic and reading it ----

    private Comic comic(int id) {
        // Also refuses a comic with no chapters, because the detail, preview and resume endpoints
        // all read its first chapter.
        Comic c = state.comics.get(id);
        if (c == null || c.chapters.isEmpty()) {
            throw new Failure(1, "漫画不存在");
        }
        return c;
    }

    /** ComicDetailPage: the comic, its chapters, author, tags, similar comics, the user's subscription and progress. */
    private Object comicDetail(Req r) {
        // Works without a token: is_subscribe is then false and no history key appears. With a
        // user, history appears only when that user has read this comic.
        User u = user(r);
        Comic c = comic(Integer.parseInt(r.group(1)));
        List<Object> chapters = new ArrayList<>();
        for (Chapter ch : c.chapters) {
            chapters.add(chapterInfo(r, u, ch));
        }
        Map<String, Object> m = obj("comic", comicInfo(r, c), "chapters", chapters, "author", author(r, c),
                "tags", tagList(c), "user", authorAsUser(r, c), "speaker", "", "similars", similars(r, c),
                "is_subscribe", u != null && u.subscriptions.containsKey(c.id));
        // authorV2: the comic's authors as the details page lists them (AuthorBean)
        State.Author a = state.authors.get(c.authorId);
        m.put("authorV2", Collections.singletonList(obj("id", c.authorId, "name", a == null ? "" : a.nickname,
                "avatar", r.absolute("/img/avatar/a" + c.authorId + ".png"))));
        // The chapter of the history row is looked up by id and must still exist.
        History h = u == null ? null : u.history.get(c.id);
        if (h != null) {
            Chapter ch = state.chapters.get(h.chapterId);
            m.put("history", obj("chapterid", ch.id, "chapter_name", ch.name, "chaptername", ch.name,
                    "chapter_sequence", ch.sequence, "index", h.index, "read_time", fmt(h.readAt)));
        }
        return ok(m);
    }

    /** Comics sharing a tag with c. */
    private List<Object> similars(Req r, Comic c) {
        // Sharing any one tag is enough; the order is the iteration order of state.comics and the
        // list has no limit.
        List<Object> list = new ArrayList<>();
        for (Comic o : state.comics.values()) {
            if (o.id != c.id && !Collections.disjoint(o.tagIds, c.tagIds)) {
                list.add(comicSummary(r, o));
            }
        }
        return list;
    }

    /** ChapterDetailView: the comic with its first and latest chapter. */
    private Object comicPreview(Req r) {
        // Both chapters are built for the requesting user, so can_read and page lists follow that
        // user's purchases and VIP status.
        User u = user(r);
        Comic c = comic(Integer.parseInt(r.group(1)));
        return ok(obj("comic", comicInfo(r, c), "chapter", chapterDetailJson(r, u, c.chapters.get(0)),
                "latest_chapter", chapterDetailJson(r, u, c.latest()), "is_subscribe",
                u != null && u.subscriptions.containsKey(c.id), "user", authorAsUser(r, c), "speaker", "",
                "tags", tagList(c)));
    }

    /**
     * autoBuy may spend the user's diamonds before the detail is built, so can_read already
     * reflects a purchase made by this same request.
     */
    private Object chapterDetail(Req r) {
        Chapter ch = state.chapters.get(Integer.parseInt(r.group(1)));
        if (ch == null) {
            return fail(1, "章节不存在");
        }
        User u = user(r);
        return ok(chapterDetailJson(r, u, autoBuy(u, ch)));
    }

    /** The chapter to resume: the last read one, else the first. */
    private Object chapterToResume(Req r) {
        // autoBuy runs on the resumed chapter as well, so opening a comic can buy its locked
        // chapter when auto-buy is on.
        User u = user(r);
        Comic c = comic(Integer.parseInt(r.group(1)));
        History h = u == null ? null : u.history.get(c.id);
        return ok(chapterDetailJson(r, u, autoBuy(u, h == null ? c.chapters.get(0) : state.chapters.get(h.chapterId))));
    }

    /** ChapterDetail: pages only when the user may read it (free, bought, or VIP on a VIP comic). */
    private Map<String, Object> chapterDetailJson(Req r, User u, Chapter ch) {
        // Page URLs are listed only when the user may read; otherwise images is empty and
        // need_charge and force_diamond are true. The neighbours come from the chapter's position
        // in c.chapters, -1 at either end. comment_count scans every stored comment for this
        // chapter id.
        Comic c = state.comics.get(ch.comicId);
        int at = c.chapters.indexOf(ch);
        boolean bought = u != null && u.purchased.contains(ch.id);
        // Example: price 5, not bought, a VIP user on a comic that is not VIP gives false; the
        // same user on a VIP comic reads it.
        boolean canRead = ch.price == 0 || bought || (c.vip && u != null && u.isVip(State.now()));
        List<Object> images = new ArrayList<>();
        for (int i = 1; canRead && i <= ch.pages; i++) {
            images.add(obj("name", r.absolute("/img/page/" + ch.id + "/" + i + ".jpeg"), "index", i,
                    "width", PAGE_W, "height", PAGE_H, "bytes", PAGE_BYTES));
        }
        int comments = 0;
        for (State.Comment cm : state.comments()) {
            if (cm.chapterId == ch.id) {
                comments++;
            }
        }
        return obj("id", ch.id, "name", ch.name, "cover", r.absolute("/img/chapter/" + ch.id + ".png"),
                "comicid", c.id, "comic_cover", cover(r, c), "book_name", c.name,
                "prev_chapterid", at > 0 ? c.chapters.get(at - 1).id : -1, // -1: none (the reader's test)
                "next_chapterid", at + 1 < c.chapters.size() ? c.chapters.get(at + 1).id : -1,
                "publish_at", fmt(ch.publishAt), "like_count", ch.likedBy.size(),
                "liked", u != null && ch.likedBy.contains(u.id), "sequence", ch.sequence, "comment_count", comments,
                "similars", similars(r, c), "assets", obj("diamond", u == null ? 0 : u.diamond),
                "autobuy", autobuyOn(u, c), "can_read", canRead, "need_charge", !canRead, "price", ch.price, "is_long", false,
                "is_subscribe", u != null && u.subscriptions.containsKey(c.id), "images", images,
                "force_diamond", !canRead, "video_remain_cnt", videoRemain(u), "vip_pic", "", "vip_pic_tip", "", "user", authorAsUser(r, c), "speaker", "");
    }

    /** GroupedResult: the chapter's bullet comments keyed "p" + page index, as the reader looks them up. */
    private Object bulletList(Req r) {
        // Bullets keep the order they were added within each page, and pages appear in the order
        // their first bullet was added.
        Chapter ch = state.chapters.get(r.intParam("chapterid", -1));
        if (ch == null) {
            return fail(1, "章节不存在");
        }
        Map<String, List<Object>> byPage = new LinkedHashMap<>();
        for (State.Bullet b : ch.bullets) {
            byPage.computeIfAbsent("p" + b.page, k -> new ArrayList<>()).add(obj("content", b.content,
                    "color", b.colour, "pageidx", b.page, "uid", b.userId, "created_at", fmt(b.at)));
        }
        return ok(byPage);
    }

    /**
     * Content is trimmed and must not be empty. pageidx defaults to 0 and color to 0xffffff, and
     * neither is checked against the chapter's pages.
     */
    private Object bulletAdd(Req r) {
        User u = needUser(r);
        Chapter ch = state.chapters.get(r.intParam("chapterid", -1));
        String content = r.param("content", "").trim();
        if (ch == null || content.isEmpty()) {
            return fail(1, ch == null ? "章节不存在" : "内容不能为空");
        }
        State.Bullet b = new State.Bullet();
        b.userId = u.id;
        b.content = content;
        b.page = r.intParam("pageidx", 0);
        b.colour = r.intParam("color", 0xffffff);
        b.at = State.now();
        ch.bullets.add(b);
        return ok(true);
    }

    // ---- book lists ----

    /** BookBanner of a list. */
    private static Object albumBanner(Req r, State.Album a) {
        return obj("id", a.id, "name", a.name, "cover", r.absolute("/v1/album/cover/" + a.id), "count", a.comicIds.size(),
                "is_public", a.isPublic ? 1 : 0, "status_txt", a.isPublic ? "公开" : "私密");
    }

    /** AlbumBean of a list, as seen by u. */
    private static Object albumBean(Req r, State.Album a, User u) {
        // The owner's id is stored as a string and goes out parsed to an int, 0 if not numeric.
        return obj("id", a.id, "uid", toInt(a.uid, 0), "name", a.name, "cover", r.absolute("/v1/album/cover/" + a.id),
                "is_public", a.isPublic ? 1 : 0, "is_subscribe", u != null && a.subscribers.contains(u.id),
                "status_txt", a.isPublic ? "公开" : "私密");
    }

    /** The list of albumid, which u owns when own is set; a private list of another user is not found. */
    private State.Album album(Req r, User u, boolean own) {
        // The visibility check runs before the ownership check, so another user's private list
        // reads as missing rather than as not yours.
        State.Album a = state.albums.get(r.intParam("albumid", -1));
        if (a == null || (!a.isPublic && (u == null || !a.uid.equals(u.id)))) {
            throw new Failure(1, "书单不存在");
        }
        if (own && (u == null || !a.uid.equals(u.id))) {
            throw new Failure(1, "只能修改自己的书单");
        }
        return a;
    }

    /**
     * Each list falls into one bucket only: own, else subscribed, else public. subscribe_recommend
     * is always empty.
     */
    private Object albumMy(Req r) {
        User u = needUser(r);
        List<Object> created = new ArrayList<>();
        List<Object> subscribed = new ArrayList<>();
        List<Object> recommend = new ArrayList<>();
        for (State.Album a : state.albums.values()) {
            if (a.uid.equals(u.id)) {
                created.add(albumBanner(r, a));
            } else if (a.subscribers.contains(u.id)) {
                subscribed.add(albumBanner(r, a));
            } else if (a.isPublic) {
                recommend.add(albumBanner(r, a));
            }
        }
        return ok(obj("subscribe_recommend", new ArrayList<>(), "recommend", recommend, "created", created,
                "subscribed", subscribed));
    }

    private Object albumMine(Req r) {
        User u = needUser(r);
        boolean created = "created".equals(r.group(1));
        List<Object> list = new ArrayList<>();
        for (State.Album a : state.albums.values()) {
            if (created ? a.uid.equals(u.id) : a.subscribers.contains(u.id)) {
                list.add(albumBanner(r, a));
            }
        }
        return ok(list);
    }

    /**
     * Needs a non-empty cover file and a trimmed name of 1 to 20 characters. is_public defaults to
     * public and only "0" makes a list private. Ids come from state.nextAlbumId, which is
     * incremented here.
     */
    private Object albumCreate(Req r) {
        User u = needUser(r);
        String name = r.param("name", "").trim();
        byte[] cover = r.file("cover");
        if (name.isEmpty() || name.length() > 20) {
            return fail(1, "书单名需为1到20个字");
        }
        if (cover == null || cover.length == 0) {
            return fail(1, "请上传封面");
        }
        State.Album a = new State.Album();
        a.id = state.nextAlbumId++;
        a.uid = u.id;
        a.name = name;
        a.isPublic = !"0".equals(r.param("is_public", "1"));
        a.cover = cover;
        state.albums.put(a.id, a);
        return okMsg(albumBean(r, a, u), "创建成功");
    }

    /**
     * Only the owner may change a list. Each field changes only when sent, and a bad name fails
     * before is_public or the cover are touched.
     */
    private Object albumUpdate(Req r) {
        User u = needUser(r);
        State.Album a = album(r, u, true);
        String name = r.param("name");
        if (name != null) {
            if (name.trim().isEmpty() || name.trim().length() > 20) {
                return fail(1, "书单名需为1到20个字");
            }
            a.name = name.trim();
        }
        if (r.param("is_public") != null) {
            a.isPublic = !"0".equals(r.param("is_public"));
        }
        byte[] cover = r.file("cover");
        if (cover != null && cover.length > 0) {
            a.cover = cover;
        }
        return ok(albumBean(r, a, u));
    }

    private Object albumDelete(Req r) {
        User u = needUser(r);
        state.albums.remove(album(r, u, true).id);
        return ok(true);
    }

    /**
     * Uses the same visibility rule as album(), applied to the path id. Comics are paged 10 at a
     * time in the list's own order, each with its latest chapter or null.
     */
    private Object albumDetail(Req r) {
        User u = user(r);
        State.Album a = state.albums.get(Integer.parseInt(r.group(1)));
        if (a == null || (!a.isPublic && (u == null || !a.uid.equals(u.id)))) {
            return fail(1, "书单不存在");
        }
        User owner = state.users.get(a.uid);
        List<Object> comics = new ArrayList<>();
        for (int id : page(a.comicIds, r, 10)) {
            Comic c = state.comics.get(id);
            Chapter last = c.latest();
            comics.add(obj("id", c.id, "comic", comicInfo(r, c), "author", author(r, c), "tag", tagList(c),
                    "chapter", last == null ? null : obj("id", last.id, "name", last.name, "sequence", last.sequence,
                            "publish_at", fmt(last.publishAt))));
        }
        return ok(obj("album", albumBean(r, a, u), "author",
                obj("nickname", owner == null ? "" : owner.nickname, "avatar", r.absolute("/img/avatar/" + a.uid + ".png")),
                "comics", comics));
    }

    /**
     * Any list the user can see may be subscribed, their own included.
     */
    private Object albumSubscribe(Req r) {
        User u = needUser(r);
        State.Album a = album(r, u, false);
        if ("subscribe".equals(r.group(1))) {
            a.subscribers.add(u.id);
        } else {
            a.subscribers.remove(u.id);
        }
        return ok(true);
    }

    /**
     * Only the owner. addComic skips unknown and duplicate ids, so each comic appears once in the
     * list.
     */
    private Object albumComics(Req r) {
        User u = needUser(r);
        State.Album a = album(r, u, true);
        for (int id : intList(r.param("comicids"))) {
            if ("addComic".equals(r.group(1))) {
                if (state.comics.containsKey(id) && !a.comicIds.contains(id)) {
                    a.comicIds.add(id);
                }
            } else {
                // Integer.valueOf makes this remove by value; remove(int) would remove by position
                // in the list.
                a.comicIds.remove(Integer.valueOf(id));
            }
        }
        return ok(true);
    }

    /**
     * Serves the uploaded bytes as image/png whatever they are, with no visibility check.
     */
    private Object albumCover(Req r) {
        State.Album a = state.albums.get(Integer.parseInt(r.group(1)));
        return a == null ? Resp.notFound(r.path) : new Resp(200, "image/png", a.cover);
    }

    /** A chapter to keep offline: ChapterDetail with its pages, for VIP readers only (as the app gates it). */
    private Object chapterDownload(Req r) {
        // Reuses chapterDetailJson, including its can_read check, then replaces its image URLs
        // with the chapterdownload page route. A locked chapter therefore gets an empty image list
        // even for a VIP user.
        User u = needUser(r);
        Chapter ch = state.chapters.get(Integer.parseInt(r.group(1)));
        if (ch == null) {
            return fail(1, "章节不存在");
        }
        if (!u.isVip(State.now())) {
            return fail(1, "下载为VIP会员专享");
        }
        Map<String, Object> m = chapterDetailJson(r, u, ch);
        List<Object> images = new ArrayList<>();
        for (int i = 1; (Boolean) m.get("can_read") && i <= ch.pages; i++) {
            images.add(obj("name", r.absolute("/v1/chapterdownload/" + ch.id + "/page/" + i), "index", i,
                    "width", PAGE_W, "height", PAGE_H, "bytes", PAGE_BYTES));
        }
        m.put("images", images);
        return ok(m);
    }

    /** One page of a download; waits while a test holds downloads (a slow network). */
    private Object chapterDownloadPage(Req r) throws InterruptedException {
        while (state.downloadsHeld) {
            state.wait();
        }
        Chapter ch = state.chapters.get(Integer.parseInt(r.group(1)));
        int index = Integer.parseInt(r.group(2));
        // Page numbers run from 1 to ch.pages, and the picture matches the one image() gives for
        // the same chapter page.
        if (ch == null || index < 1 || index > ch.pages) {
            return Resp.notFound(r.path);
        }
        return Resp.png(Png.solid(PAGE_W, PAGE_H, shade(state.comics.get(ch.comicId).colour, ch.sequence * 7 + index)));
    }

    // ---- discovering comics ----

    private JsonObject discover() {
        return state.config.getAsJsonObject("discover");
    }

    /** BoughtCartoon: a comic of a ranking or a "more" list. */
    private Object rankItem(Req r, Comic c) {
        Chapter last = c.latest();
        return obj("id", c.id, "type", "comic", "name", c.name, "cover", cover(r, c), "author", author(r, c),
                "chap_cnt", c.chapters.size(), "latest_chapter_name", last == null ? "" : last.name,
                "tags", tagList(c));
    }

    /** SearchBean. */
    private Object searchItem(Req r, Comic c) {
        // id, hot and like_count go out as strings, and the tags appear twice, under tags and tag.
        return obj("id", String.valueOf(c.id), "name", c.name, "cover", cover(r, c), "author", author(r, c),
                "tags", tagList(c), "tag", tagList(c), "hot", String.valueOf(c.hot), "like_count", String.valueOf(c.likes));
    }

    /** hot, new, complete, sell; boy and girl = comics of the seed's tags for them. Renewed at midnight. */
    private Object rank(Req r) {
        // complete keeps comics that are not serial; hot, new and sell keep all. Any other type
        // needs a tag array under discover.ranks or the call fails, though with no comics at all
        // it answers an empty ranking. new sorts by creation, sell by subscriber count and the
        // rest by hot.
        String type = r.group(1);
        List<Comic> list = new ArrayList<>();
        JsonArray tags = discover().getAsJsonObject("ranks").getAsJsonArray(type);
        for (Comic c : state.comics.values()) {
            boolean in;
            switch (type) {
                case "hot":
                case "new":
                case "sell":
                    in = true;
                    break;
                case "complete":
                    in = !c.serial;
                    break;
                default:
                    if (tags == null) {
                        return fail(1, "没有这个榜单");
                    }
                    in = false;
                    for (JsonElement t : tags) {
                        in |= c.tagIds.contains(t.getAsInt());
                    }
            }
            if (in) {
                list.add(c);
            }
        }
        if ("new".equals(type)) {
            list.sort(Comparator.comparingLong((Comic c) -> c.createdAt).reversed());
        } else if ("sell".equals(type)) {
            list.sort(Comparator.comparingInt((Comic c) -> state.subscriberCount(c)).reversed());
        } else {
            list.sort(Comparator.comparingLong((Comic c) -> c.hot).reversed());
        }
        List<Object> comics = new ArrayList<>();
        for (Comic c : list) {
            comics.add(rankItem(r, c));
        }
        return ok(obj("next_time", State.midnight(-1), "comics", comics));
    }

    /** Filter groups: 1 theme (the tags), 2 progress (1 finished, as the "完结" entry asks), 3 price, 4 order; id 0 = all. */
    private Object tagGroups(Req r) {
        // Each group starts with id 0 as "all". Progress 1 is finished and 2 serial, price 1 free
        // and 2 VIP, order 0 hot and 1 updated, which tagFilter reads.
        List<Object> themes = new ArrayList<>();
        themes.add(obj("id", 0, "name", "全部"));
        for (State.Tag t : state.tags.values()) {
            themes.add(obj("id", t.id, "name", t.name));
        }
        return ok(List.of(obj("type", "1", "items", themes),
                obj("type", "2", "items", List.of(obj("id", 0, "name", "全部"), obj("id", 1, "name", "完结"), obj("id", 2, "name", "连载"))),
                obj("type", "3", "items", List.of(obj("id", 0, "name", "全部"), obj("id", 1, "name", "免费"), obj("id", 2, "name", "VIP"))),
                obj("type", "4", "items", List.of(obj("id", 0, "name", "人气"), obj("id", 1, "name", "更新")))));
    }

    /** The comics matching every selected group (typeid1..typeid4), 30 a page. */
    private Object tagFilter(Req r) {
        // progress and price match through (value == 2) == flag: typeid2 = 1 keeps finished comics
        // and 2 keeps serials, while typeid3 = 2 keeps VIP comics and 1 the others. Example:
        // typeid2 = 1 with typeid3 = 2 gives finished VIP comics. typeid4 = 1 orders by update,
        // anything else by hot.
        int theme = r.intParam("typeid1", 0);
        int progress = r.intParam("typeid2", 0);
        int price = r.intParam("typeid3", 0);
        List<Comic> list = new ArrayList<>();
        for (Comic c : state.comics.values()) {
            if ((theme == 0 || c.tagIds.contains(theme))
                    && (progress == 0 || (progress == 2) == c.serial)
                    && (price == 0 || (price == 2) == c.vip)) {
                list.add(c);
            }
        }
        if (r.intParam("typeid4", 0) == 1) {
            list.sort(Comparator.comparingLong(Comic::updatedAt).reversed());
        } else {
            list.sort(Comparator.comparingLong((Comic c) -> c.hot).reversed());
        }
        List<Object> items = new ArrayList<>();
        for (Comic c : page(list, r, 30)) {
            Chapter last = c.latest();
            items.add(obj("id", c.id, "name", c.name, "cover", cover(r, c),
                    "latest_chapter_name", last == null ? "" : last.name));
        }
        return ok(items);
    }

    /**
     * Comics in the seed's hotsearch order; ids that no longer exist are skipped.
     */
    private Object hotSearch(Req r) {
        List<Object> items = new ArrayList<>();
        for (JsonElement e : discover().getAsJsonArray("hotsearch")) {
            Comic c = state.comics.get(e.getAsInt());
            if (c != null) {
                items.add(searchItem(r, c));
            }
        }
        return ok(items);
    }

    /** Comics whose name, author or tag contains the word, hottest first, 10 a page. */
    private Object search(Req r) {
        // The word is trimmed and lowercased. Comic names are lowercased before matching, author
        // nicknames are compared as stored, and a tag must equal the word exactly.
        String word = r.param("word", "").trim().toLowerCase();
        if (word.isEmpty()) {
            return fail(1, "请输入搜索内容");
        }
        List<Comic> found = new ArrayList<>();
        for (Comic c : state.comics.values()) {
            State.Author a = state.authors.get(c.authorId);
            boolean hit = c.name.toLowerCase().contains(word) || (a != null && a.nickname.contains(word));
            for (int id : c.tagIds) {
                hit |= state.tags.containsKey(id) && state.tags.get(id).name.equals(word);
            }
            if (hit) {
                found.add(c);
            }
        }
        found.sort(Comparator.comparingLong((Comic c) -> c.hot).reversed());
        List<Object> items = new ArrayList<>();
        for (Comic c : page(found, r, 10)) {
            items.add(searchItem(r, c));
        }
        return ok(items);
    }

    /**
     * Every comic by this author in catalogue order, with the seed's author_pages text when there
     * is one.
     */
    private Object authorWorks(Req r) {
        int id = Integer.parseInt(r.group(1));
        State.Author a = state.authors.get(id);
        if (a == null) {
            return fail(1, "作者不存在");
        }
        List<Object> comics = new ArrayList<>();
        for (Comic c : state.comics.values()) {
            if (c.authorId == id) {
                comics.add(comicInfo(r, c));
            }
        }
        JsonElement about = discover().getAsJsonObject("author_pages").get(String.valueOf(id));
        return ok(obj("author", obj("name", a.nickname, "description", about == null ? "" : about.getAsString(),
                        "avatar", r.absolute("/img/avatar/a" + id + ".png"), "bgimage", r.absolute("/img/banner/author_" + id + ".png")),
                "comics", comics));
    }

    /** A special topic by id; without an id the first. */
    private Object specialTopic(Req r) {
        // Ids are compared as strings; a topic's comics that no longer exist are skipped, and an
        // id that matches no topic fails with code 1.
        String id = r.param("id", "");
        for (JsonElement e : discover().getAsJsonArray("topics")) {
            JsonObject t = e.getAsJsonObject();
            if (!id.isEmpty() && !id.equals(t.get("id").getAsString())) {
                continue;
            }
            List<Object> list = new ArrayList<>();
            for (JsonElement ce : t.getAsJsonArray("comics")) {
                Comic c = state.comics.get(ce.getAsInt());
                if (c != null) {
                    Chapter last = c.latest();
                    list.add(obj("id", c.id, "name", c.name, "cover", cover(r, c), "description", c.description,
                            "latest_chapter_name", last == null ? "" : last.name, "author", author(r, c), "tag", tagList(c)));
                }
            }
            int tid = t.get("id").getAsInt();
            return ok(obj("typeid", t.get("typeid").getAsInt(), "title", t.get("title").getAsString(),
                    "config", obj("topImg", r.absolute("/img/banner/topic_" + tid + ".png"),
                            "backImg", r.absolute("/img/icon/topic_back.png"), "bgColor", t.get("bgColor").getAsString()),
                    "list", list));
        }
        return fail(1, "专题不存在");
    }

    /**
     * publish_at is ten hours after State.midnight(days_ago).
     */
    private Object newsDetail(Req r) {
        int id = Integer.parseInt(r.group(1));
        for (JsonElement e : discover().getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("id").getAsInt() == id) {
                return ok(obj("id", id, "title", n.get("title").getAsString(), "content", n.get("content").getAsString(),
                        "publish_at", fmt(State.midnight(n.get("days_ago").getAsInt()) + 10 * 3600)));
            }
        }
        return fail(1, "资讯不存在");
    }

    // ---- paying for content ----

    private JsonObject pay() {
        return state.config.getAsJsonObject("pay");
    }

    /** Whether the user keeps auto-buy on for the comic. */
    private boolean autobuyOn(User u, Comic c) {
        return u != null && state.autobuy.getOrDefault(u.id, java.util.Collections.emptySet()).contains(c.id);
    }

    /** Reward videos left today: the daily cap less the reward videos the user watched today (their "baoguang" ad/report). */
    private int videoRemain(User u) {
        // Only hits by this user on ad/report with stage baoguang and one of the reward_video3 ad
        // ids count. Today is matched by the first ten characters of fmt, the yyyy-MM-dd part.
        // Example: a cap of 3 and two such reports today leave 1; never below 0.
        if (u == null) {
            return 0;
        }
        List<String> rewardAds = new ArrayList<>();
        for (JsonElement e : state.config.getAsJsonObject("ads").getAsJsonObject("slots").getAsJsonArray("reward_video3")) {
            rewardAds.add(e.getAsJsonObject().get("ad_id").getAsString());
        }
        // The first ten characters of fmt, the yyyy-MM-dd part, name today; hits are compared by
        // the same prefix.
        String today = fmt(State.now()).substring(0, 10);
        int seen = 0;
        for (State.Hit h : state.hits) {
            if (u.id.equals(h.userId) && "ad/report".equals(h.path) && "baoguang".equals(h.params.get("stage"))
                    && rewardAds.contains(h.params.get("ad_id")) && fmt(h.at).startsWith(today)) {
                seen++;
            }
        }
        return Math.max(0, pay().get("daily_videos").getAsInt() - seen);
    }

    /** Buys a chapter with diamonds: refused when the balance is short; autobuy 1/0 keeps or drops the comic's auto-buy. */
    private Object buyChapter(Req r) {
        // A chapter that is already readable costs nothing and still updates the auto-buy choice.
        // A short balance fails with code 2 before any change. Any autobuy value other than "1",
        // absence included, turns auto-buy off for the comic.
        User u = needUser(r);
        Chapter ch = state.chapters.get(toInt(r.param("chapterid", ""), -1));
        if (ch == null) {
            return fail(1, "章节不存在");
        }
        Comic c = state.comics.get(ch.comicId);
        boolean readable = ch.price == 0 || u.purchased.contains(ch.id) || (c.vip && u.isVip(State.now()));
        if (!readable) {
            if (u.diamond < ch.price) {
                return fail(2, "钻石不足，请先充值");
            }
            spend(u, ch);
        }
        java.util.Set<Integer> auto = state.autobuy.computeIfAbsent(u.id, k -> new java.util.LinkedHashSet<>());
        if ("1".equals(r.param("autobuy"))) {
            auto.add(c.id);
        } else {
            auto.remove(c.id);
        }
        return okMsg(true, "购买成功");
    }

    /**
     * Takes the diamonds, marks the chapter bought and puts a Spend record at the front of
     * state.spending, so that list stays newest first. Callers check the balance before calling.
     */
    private void spend(User u, Chapter ch) {
        u.diamond -= ch.price;
        u.purchased.add(ch.id);
        State.Spend s = new State.Spend();
        s.uid = u.id;
        s.chapterId = ch.id;
        s.diamonds = ch.price;
        s.at = State.now();
        state.spending.add(0, s);
    }

    /** Opening a locked chapter of a comic on the user's auto-buy list buys it when the diamonds suffice. */
    private Chapter autoBuy(User u, Chapter ch) {
        // Returns ch whether or not it bought anything, so callers can wrap the chapter they are
        // about to show.
        Comic c = state.comics.get(ch.comicId);
        if (u != null && ch.price > 0 && !u.purchased.contains(ch.id) && !(c.vip && u.isVip(State.now()))
                && autobuyOn(u, c) && u.diamond >= ch.price) {
            spend(u, ch);
        }
        return ch;
    }

    /** Buys the comma-separated chapterids with diamonds (the download chooser's unlock): all or, when short, none. */
    private Object buyChapters(Req r) {
        // Chapters already readable cost nothing and a chapter listed twice is counted once: "11,
        // 12,11" with 11 and 12 locked at 5 each costs 10. An unknown id fails the whole call
        // before any diamonds are spent.
        User u = needUser(r);
        List<Chapter> buy = new ArrayList<>();
        int cost = 0;
        for (String id : r.param("chapterids", "").split(",")) {
            Chapter ch = state.chapters.get(toInt(id.trim(), -1));
            if (ch == null) {
                return fail(1, "章节不存在");
            }
            Comic c = state.comics.get(ch.comicId);
            boolean readable = ch.price == 0 || u.purchased.contains(ch.id) || (c.vip && u.isVip(State.now()));
            if (!readable && !buy.contains(ch)) {
                buy.add(ch);
                cost += ch.price;
            }
        }
        if (u.diamond < cost) {
            return fail(2, "钻石不足，请先充值");
        }
        for (Chapter ch : buy) {
            spend(u, ch);
        }
        return okMsg(obj(), "购买成功");
    }

    /** Whether the user has a paid top-up (none here: nothing marks an order paid). */
    private boolean hasPaidCharge(User u) {
        for (State.Order o : state.orders) {
            if (o.uid.equals(u.id) && o.paid && "diamond".equals(o.kind)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Items are copies of the seed with an icon URL added. first_charge is true while the user has
     * no paid diamond order.
     */
    private Object chargeConfig(Req r) {
        User u = needUser(r);
        JsonArray items = new JsonArray();
        for (JsonElement e : pay().getAsJsonArray("charge_items")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("icon", r.absolute("/img/icon/diamond_" + o.get("id").getAsInt() + ".png"));
            items.add(o);
        }
        return ok(obj("diamond", u.diamond, "first_charge", !hasPaidCharge(u),
                "banner_img", r.absolute(pay().get("banner_img").getAsString()), "items", items));
    }

    /**
     * The first element whose int id equals id, else null; every element must be an object holding
     * an id.
     */
    private static JsonObject find(JsonArray list, int id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Records an unpaid order and answers what the chosen payment app needs to start (it never reports paid here). */
    private Object newOrder(Req r, User u, String kind, JsonObject item, int target) {
        // type 0 answers WeChat Pay fields and type 1 an Alipay order string. Guests, unknown
        // items and other types are refused before an order is stored. rmb is parsed from the
        // item's rmb text, 0 when not a number, and target keeps the chapter or comic id the
        // caller passes.
        if (u.guest) {
            return fail(1, "请先登录");
        }
        int type = toInt(r.param("type", ""), -1);
        if (item == null || (type != 0 && type != 1)) {
            return fail(1, "参数错误");
        }
        State.Order o = new State.Order();
        o.id = state.nextOrderId++;
        o.uid = u.id;
        o.kind = kind;
        o.chargeId = item.get("id").getAsInt();
        o.target = target;
        o.type = type;
        o.rmb = toInt(item.get("rmb").getAsString(), 0);
        o.at = State.now();
        state.orders.add(o);
        String tradeNo = "E" + o.at + "-" + o.id;
        if (type == 0) {
            return ok(obj("appid", "wx-stand-in", "partnerid", "stand-in", "prepayid", "prepay-" + tradeNo,
                    "noncestr", tradeNo, "timestamp", o.at, "package", "Sign=WXPay", "sign", "unsigned"));
        }
        return ok("app_id=stand-in&biz_content={\"out_trade_no\":\"" + tradeNo + "\",\"total_amount\":\"" + o.rmb
                + "\"}&method=alipay.trade.app.pay&sign=unsigned");
    }

    /**
     * A chargeid found among the batch items makes a batch order; otherwise it is looked up in
     * charge_items, and an unknown id reaches newOrder as null and fails there.
     */
    private Object charge(Req r) {
        User u = needUser(r);
        int id = toInt(r.param("chargeid", ""), -1);
        JsonObject batch = find(pay().getAsJsonObject("batch").getAsJsonArray("items"), id);
        if (batch != null) {
            // a batch package: its price is the yuan paid
            batch = batch.deepCopy();
            // newOrder reads rmb, so the package's price is copied into that key on the copy.
            batch.add("rmb", batch.get("price"));
            return newOrder(r, u, "batch", batch, toInt(r.param("chapterid", ""), 0));
        }
        return newOrder(r, u, "diamond", find(pay().getAsJsonArray("charge_items"), id),
                toInt(r.param("chapterid", ""), 0));
    }

    /**
     * tmpcharge uses vip_tmp_plans and order kind vip_tmp, charge uses vip_plans and kind vip;
     * comicid is kept as the target.
     */
    private Object vipCharge(Req r) {
        User u = needUser(r);
        boolean tmp = "tmpcharge".equals(r.group(1));
        JsonArray plans = pay().getAsJsonArray(tmp ? "vip_tmp_plans" : "vip_plans");
        return newOrder(r, u, tmp ? "vip_tmp" : "vip", find(plans, toInt(r.param("chargeid", ""), -1)),
                toInt(r.param("comicid", ""), 0));
    }

    /** PayMonthUserBean of the user. */
    private Object vipUser(Req r, User u) {
        // Reuses userJson for avatar, is_guest, vip_expired_at and widget URL so they match the
        // profile, while is_vip is a real boolean here and vip_widget an int.
        Map<String, Object> m = userJson(r, u);
        return obj("nickname", u.nickname, "avatar", m.get("avatar"), "is_guest", m.get("is_guest"),
                "is_vip", u.isVip(State.now()), "vip_expired_at", m.get("vip_expired_at"), "vip_save", "0",
                "vip_widget", toInt(u.widget, 0), "vip_widgeturl", m.get("vip_widgeturl"));
    }

    /**
     * Copies of the seed entries under key, each with its img made absolute; the seed itself is
     * not changed.
     */
    private JsonArray withImages(Req r, String key) {
        JsonArray list = new JsonArray();
        for (JsonElement e : pay().getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("img", r.absolute(o.get("img").getAsString()));
            list.add(o);
        }
        return list;
    }

    private Object vipList(Req r) {
        User u = needUser(r);
        return ok(obj("user", vipUser(r, u), "widget", withImages(r, "widgets"), "privilege", withImages(r, "privileges"),
                "config", pay().getAsJsonArray("vip_plans")));
    }

    /** The short VIP offer: for an account that is not VIP (orders stay unpaid, so it stays on offer); else none. */
    private Object vipTmpOffer(Req r) {
        // Works without a token: guests and requests with no token get null.
        User u = user(r);
        boolean offered = u != null && !u.guest && !u.isVip(State.now());
        return ok(offered ? pay().getAsJsonArray("vip_tmp_plans").get(0) : null);
    }

    /** The VIP bonus page: gift bags (claimable by a VIP), VIP comics, privileges and pendants. */
    private Object vipBonusList(Req r) {
        // The bag button text and gotobuy depend on whether the user is VIP now. The free section
        // lists every VIP comic, and bonus is its count followed by a suffix.
        User u = needUser(r);
        boolean vip = u.isVip(State.now());
        List<Object> bags = new ArrayList<>();
        for (JsonElement e : pay().getAsJsonArray("vip_bags")) {
            JsonObject b = e.getAsJsonObject();
            bags.add(obj("id", b.get("id").getAsInt(), "title", b.get("title").getAsString(),
                    "desc", "会员每月可领" + b.get("coin").getAsInt() + "金币", "icon", r.absolute("/img/icon/bag.png"),
                    "btn", vip ? "领取" : "开通会员", "btn_disable", false, "gotobuy", !vip));
        }
        List<Object> free = new ArrayList<>();
        for (Comic c : state.comics.values()) {
            if (c.vip) {
                free.add(obj("id", c.id, "name", c.name, "title", c.name, "cover", cover(r, c),
                        "latest_chapter_name", c.latest() == null ? "" : c.latest().name));
            }
        }
        Object section = obj("name", "会员免费看", "isShowFree", true, "isShowTmpFree", false, "desc", "",
                "header_img_url", "", "recommendid", 0, "data", free);
        return ok(obj("bonus", free.size() + "部", "user", vipUser(r, u),
                "list", obj("freeComic", section, "tmpFreeComic", null, "otherComic", new ArrayList<>(), "vipBag", bags,
                        "privilege", withImages(r, "privileges"), "widget", withImages(r, "widgets"))));
    }

    /** A gift bag is for VIPs only; coins are never granted here (only a test's own call sets a balance). */
    private Object takeCoin(Req r) {
        // The checks run in order: unknown bag, then not VIP, then the fixed refusal, so every
        // path answers a failure.
        User u = needUser(r);
        if (find(pay().getAsJsonArray("vip_bags"), toInt(r.param("bagid", ""), -1)) == null) {
            return fail(1, "礼包不存在");
        }
        if (!u.isVip(State.now())) {
            return fail(1, "开通会员后可领取");
        }
        return fail(1, "金币礼包暂不可领取");
    }

    /** BoughtCartoon of a comic: chap_cnt counts the chapters of it the user holds. */
    private Object boughtJson(Req r, User u, Comic c) {
        // Counts only chapters in u.purchased; chapters open through VIP or a zero price are not
        // counted.
        Chapter last = c.latest();
        int held = 0;
        for (Chapter ch : c.chapters) {
            held += u.purchased.contains(ch.id) ? 1 : 0;
        }
        return obj("id", c.id, "type", "comic", "name", c.name, "cover", cover(r, c), "author", author(r, c),
                "chap_cnt", held, "latest_chapter_name", last == null ? "" : last.name, "tags", tagList(c));
    }

    /**
     * Rows follow the order comics were added to the user's auto-buy set; all rows are built and
     * then paged, 15 by default.
     */
    private Object autobuyList(Req r) {
        User u = needUser(r);
        List<Object> list = new ArrayList<>();
        for (int id : state.autobuy.getOrDefault(u.id, java.util.Collections.emptySet())) {
            list.add(boughtJson(r, u, state.comics.get(id)));
        }
        return ok(page(list, r, 15));
    }

    /**
     * Fails when the comic was not on the list, so deleting it a second time reports that failure.
     */
    private Object autobuyDel(Req r) {
        User u = needUser(r);
        int id = toInt(r.param("comicid", ""), -1);
        java.util.Set<Integer> auto = state.autobuy.get(u.id);
        if (auto == null || !auto.remove(id)) {
            return fail(1, "该漫画未开启自动购买");
        }
        return okMsg(true, "已取消自动购买");
    }

    /** Comics with at least one chapter the user holds, in catalogue order. */
    private Object purchasedComics(Req r) {
        // A comic is listed once, at its first held chapter, and the loop then breaks.
        User u = needUser(r);
        List<Object> list = new ArrayList<>();
        for (Comic c : state.comics.values()) {
            for (Chapter ch : c.chapters) {
                if (u.purchased.contains(ch.id)) {
                    list.add(boughtJson(r, u, c));
                    break;
                }
            }
        }
        return ok(page(list, r, 15));
    }

    /** Balance of one kind (1 = coins, with the coins granted, newest first; else diamonds, with the paid top-ups and chapters bought, newest first). */
    private Object bill(Req r) {
        // Coin rows follow state.grants order. Diamond rows give rmb times 10 for each paid
        // diamond order and minus the diamonds for each purchase, sorted by the formatted
        // created_at text, which sorts by time because fmt is fixed width. value is the current
        // balance of that kind.
        User u = needUser(r);
        int way = Integer.parseInt(r.group(1));
        List<Map<String, Object>> list = new ArrayList<>();
        if (way == 1) {
            for (State.Grant g : state.grants) {
                if (g.uid.equals(u.id)) {
                    // the stand-in spends no coins and none expire, so each grant is whole
                    list.add(obj("left", g.coins, "total", g.coins, "note", g.note, "created_at", fmt(g.at), "expired", false));
                }
            }
        } else {
            for (State.Order o : state.orders) {
                if (o.uid.equals(u.id) && o.paid && "diamond".equals(o.kind)) {
                    list.add(obj("count", o.rmb * 10, "note", "充值", "created_at", fmt(o.at)));
                }
            }
            for (State.Spend s : state.spending) {
                if (s.uid.equals(u.id)) {
                    Chapter ch = state.chapters.get(s.chapterId);
                    list.add(obj("count", -s.diamonds, "note", "购买《" + state.comics.get(ch.comicId).name + "》" + ch.name,
                            "created_at", fmt(s.at)));
                }
            }
            // Reversed, so the latest rows come first before paging.
            list.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("created_at")).reversed());
        }
        return ok(obj("value", way == 1 ? u.coin : u.diamond, "list", page(list, r, 10)));
    }

    /**
     * Income (paid top-ups: none, as nothing marks an order paid) or expense (tab 0 all, 1 chapters
     * bought, 2 expired: none) of the user, newest first.
     */
    private Object treasure(Req r) {
        // Income takes paid orders of any kind unless tab is 2. Expense rows come in
        // state.spending order, newest first since spend inserts at the front; tab 2 gives an
        // empty list.
        User u = needUser(r);
        int tab = Integer.parseInt(r.group(2));
        List<Object> list = new ArrayList<>();
        if ("income".equals(r.group(1))) {
            for (State.Order o : state.orders) {
                if (o.uid.equals(u.id) && o.paid && tab != 2) {
                    list.add(obj("type", 1, "count", o.rmb * 10, "note", "充值", "created_at", fmt(o.at)));
                }
            }
        } else if (tab != 2) {
            for (State.Spend s : state.spending) {
                if (s.uid.equals(u.id)) {
                    Chapter ch = state.chapters.get(s.chapterId);
                    Comic c = state.comics.get(ch.comicId);
                    list.add(obj("type", 1, "count", s.diamonds, "note", "购买章节", "created_at", fmt(s.at),
                            "comic_name", c.name, "chapter_name", ch.name, "cost_type", 0, "cost_value", s.diamonds,
                            "is_vip", 0));
                }
            }
        }
        return ok(page(list, r, 15));
    }

    /** A code the stand-in holds unlocks its chapters, once; any other code is refused. */
    private Object redeem(Req r) {
        // The code matches the seed case-insensitively, but the seed's own spelling is the key in
        // state.redeemed, so different casings of one code count as the same use. If two seed
        // codes match, the last one wins.
        User u = needUser(r);
        String code = r.param("code", "").trim();
        JsonObject held = null;
        for (JsonElement e : pay().getAsJsonArray("redeem_codes")) {
            if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                held = e.getAsJsonObject();
            }
        }
        if (held == null) {
            return fail(1, "兑换码无效");
        }
        String key = held.get("code").getAsString();
        // One use per code across all users; the chapters are added to u.purchased without any
        // diamonds being spent.
        if (state.redeemed.containsKey(key)) {
            return fail(1, "兑换码已被使用");
        }
        state.redeemed.put(key, u.id);
        for (JsonElement ch : held.getAsJsonArray("chapters")) {
            u.purchased.add(ch.getAsInt());
        }
        return okMsg(true, held.get("msg").getAsString());
    }

    // ---- comments ----

    /** UserInfo of a commenter: an account held here, else a seeded commenter. */
    private Object commenterJson(Req r, String uid) {
        // An account's level is exp / 100 + 1 as in userJson. A seeded commenter uses its own
        // gender and lvl, or 0 and 1 when they are missing; an unknown id gives an empty nickname.
        User u = state.users.get(uid);
        JsonObject seeded = state.commenters.get(uid);
        String nickname = u != null ? u.nickname : seeded != null ? seeded.get("nickname").getAsString() : "";
        int gender = u != null ? u.gender : seeded != null && seeded.has("gender") ? seeded.get("gender").getAsInt() : 0;
        int lvl = u != null ? u.exp / 100 + 1 : seeded != null && seeded.has("lvl") ? seeded.get("lvl").getAsInt() : 1;
        String widget = u != null ? u.widget : "0";
        return obj("id", toInt(uid, 0), "nickname", nickname, "avatar", r.absolute("/img/avatar/" + uid + ".png"),
                "gender", gender, "lvl", lvl, "is_vip", u != null && u.isVip(State.now()), "vip_widget", toInt(widget, 0),
                "vip_widgeturl", "0".equals(widget) ? "" : r.absolute("/img/icon/widget_" + widget + ".png"));
    }

    /** RawComment, as seen by me. */
    private static Object rawComment(State.Comment c, User me) {
        // liked is false when nobody is signed in.
        return obj("id", c.id, "uid", toInt(c.uid, 0), "comicid", c.comicId, "chapterid", c.chapterId,
                "content", c.content, "created_at", fmt(c.at), "like_count", c.likes(), "reply_count", c.replies.size(),
                "liked", me != null && c.likedBy.contains(me.id));
    }

    /** A comic's comments (chapter 0: all of them, else that chapter's), newest or most liked first, 10 a page. */
    private Object commentList(Req r) {
        // chapter 0 takes every comment of the comic. total_count counts all matches before
        // paging, while users and chapters hold lookups only for the comments on this page.
        User me = user(r);
        Comic comic = state.comics.get(Integer.parseInt(r.group(2)));
        int chapterId = Integer.parseInt(r.group(3));
        if (comic == null) {
            return fail(1, "漫画不存在");
        }
        List<State.Comment> found = new ArrayList<>();
        for (State.Comment c : state.comments()) {
            if (c.comicId == comic.id && (chapterId == 0 || c.chapterId == chapterId)) {
                found.add(c);
            }
        }
        Comparator<State.Comment> newest = Comparator.comparingLong((State.Comment c) -> c.at).reversed();
        // hotlist sorts by likes, ties newest first; list sorts newest first.
        found.sort("hotlist".equals(r.group(1))
                ? Comparator.comparingInt(State.Comment::likes).reversed().thenComparing(newest) : newest);
        List<Object> list = new ArrayList<>();
        Map<String, Object> users = new LinkedHashMap<>();
        Map<String, Object> chapters = new LinkedHashMap<>();
        for (State.Comment c : page(found, r, 10)) {
            list.add(rawComment(c, me));
            users.put(c.uid, commenterJson(r, c.uid));
            Chapter ch = state.chapters.get(c.chapterId);
            if (ch != null) {
                chapters.put(String.valueOf(ch.id), chapterInfo(r, me, ch));
            }
        }
        return ok(obj("total_count", found.size(), "comments", list, "users", users, "chapters", chapters));
    }

    /** A comment and its replies, oldest first, 10 a page. */
    private Object commentThread(Req r) {
        // users holds the comment's author, each reply author on this page and, for replies to
        // replies, the author they answered. Replies keep the order they were added.
        User me = user(r);
        State.Comment c = state.comment(Integer.parseInt(r.group(1)));
        if (c == null) {
            return fail(1, "评论不存在");
        }
        Map<String, Object> users = new LinkedHashMap<>();
        users.put(c.uid, commenterJson(r, c.uid));
        List<Object> replies = new ArrayList<>();
        for (State.Reply x : page(c.replies, r, 10)) {
            replies.add(obj("id", x.id, "commentid", x.commentId, "parentid", x.parentId, "parentuid", toInt(x.parentUid, 0),
                    "uid", toInt(x.uid, 0), "content", x.content, "created_at", fmt(x.at), "like_count", x.likes(),
                    "reply_count", 0, "liked", me != null && x.likedBy.contains(me.id)));
            users.put(x.uid, commenterJson(r, x.uid));
            if (x.parentId != 0) {
                users.put(x.parentUid, commenterJson(r, x.parentUid));
            }
        }
        Map<String, Object> chapters = new LinkedHashMap<>();
        Chapter ch = state.chapters.get(c.chapterId);
        if (ch != null) {
            chapters.put(String.valueOf(ch.id), chapterInfo(r, me, ch));
        }
        return ok(obj("comment", rawComment(c, me), "replies", replies, "users", users, "chapters", chapters));
    }

    /**
     * Returns the trimmed text of 1 to 512 characters, else throws a code-1 Failure.
     */
    private static String commentText(Req r) {
        String content = r.param("content", "").trim();
        if (content.isEmpty()) {
            throw new Failure(1, "内容不能为空");
        }
        if (content.length() > 512) {
            throw new Failure(1, "内容不能超过512字");
        }
        return content;
    }

    /** A new comment on a comic, or on one of its chapters. */
    private Object commentAdd(Req r) {
        // chapterid 0 makes a comment on the whole comic.
        User u = needUser(r);
        Comic comic = state.comics.get(r.intParam("comicid", -1));
        int chapterId = r.intParam("chapterid", 0);
        // An unknown chapter id gets null from state.chapters, which is not in comic.chapters, so
        // it fails like a chapter of another comic.
        if (comic == null || (chapterId != 0 && !comic.chapters.contains(state.chapters.get(chapterId)))) {
            return fail(1, "漫画不存在");
        }
        String content = commentText(r);
        State.Comment c = new State.Comment();
        c.id = state.nextCommentId++;
        c.comicId = comic.id;
        c.chapterId = chapterId;
        c.uid = u.id;
        c.content = content;
        c.at = State.now();
        state.comments().add(c);
        return okMsg(rawComment(c, u), "评论成功");
    }

    /** A reply to a comment (parentid 0) or to one of its replies. */
    private Object commentReply(Req r) {
        // When several replies share the parentid the last one wins. The text is checked before an
        // id is taken, so a rejected reply uses no id.
        User u = needUser(r);
        State.Comment c = state.comment(r.intParam("commentid", -1));
        if (c == null) {
            return fail(1, "评论不存在");
        }
        int parentId = r.intParam("parentid", 0);
        State.Reply parent = null;
        for (State.Reply x : c.replies) {
            if (x.id == parentId) {
                parent = x;
            }
        }
        if (parentId != 0 && parent == null) {
            return fail(1, "回复不存在");
        }
        State.Reply x = new State.Reply();
        x.content = commentText(r);
        x.id = state.nextReplyId++;
        x.commentId = c.id;
        x.parentId = parentId;
        x.parentUid = parent == null ? "0" : parent.uid;
        x.uid = u.id;
        x.at = State.now();
        c.replies.add(x);
        // The notice goes to the author of the parent reply or, for a top-level reply, of the
        // comment, quoting the text answered; notice() drops it when it would go to the replier.
        notice("reply", parent == null ? c.uid : parent.uid, u.id, c.comicId, c.id, x.content, parent == null ? c.content : parent.content);
        return okMsg(obj("id", x.id), "回复成功");
    }

    /** Likes (add) or unlikes (del) a comment (type 0) or a reply (type 1). */
    private Object commentLike(Req r) {
        // type 1 searches every comment's replies for the id, keeping the last match; any other
        // type looks up a comment.
        User u = needUser(r);
        int id = r.intParam("objid", -1);
        java.util.Set<String> likedBy = null;
        State.Comment top = null;
        State.Reply reply = null;
        if (r.intParam("type", 0) == 1) {
            for (State.Comment c : state.comments()) {
                for (State.Reply x : c.replies) {
                    if (x.id == id) {
                        likedBy = x.likedBy;
                        top = c;
                        reply = x;
                    }
                }
            }
        } else {
            State.Comment c = state.comment(id);
            likedBy = c == null ? null : c.likedBy;
            top = c;
        }
        if (likedBy == null) {
            return fail(1, "评论不存在");
        }
        if ("add".equals(r.group(1))) {
            // add() is true only when the like is new, so liking twice sends one notice, and
            // unliking sends none.
            if (likedBy.add(u.id)) {
                notice("like", reply != null ? reply.uid : top.uid, u.id, top.comicId, top.id, "", reply != null ? reply.content : top.content);
            }
        } else {
            likedBy.remove(u.id);
        }
        return ok(true);
    }

    // ---- rewards, tasks and medals ----

    private JsonObject rewardSeed() {
        return state.config.getAsJsonObject("rewards");
    }

    /**
     * Days are keyed as yyyyMMdd text in the server's local date.
     */
    private static String rewardDay(LocalDate d) {
        return DateTimeFormatter.BASIC_ISO_DATE.format(d);
    }

    /** Days signed in a row up to and including day d. */
    private int signStreak(Map<String, Integer> signed, LocalDate d) {
        // Walks back one day at a time while a sign-in exists: signed days ending on d with a gap
        // before them give the streak length, and a day missing on d gives 0.
        int n = 0;
        while (signed.containsKey(rewardDay(d.minusDays(n)))) {
            n++;
        }
        return n;
    }

    /**
     * Created empty on first use and kept in state.signIns, so callers may add days to it.
     */
    private Map<String, Integer> signedDays(User u) {
        return state.signIns.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
    }

    /** A streak's days 1..7 give sign_coins[0..6], then it starts over; sign_count is today's slot. */
    private Object signInfo(Req r) {
        // before is the streak ending yesterday, and before % 7 is the slot today's sign-in fills
        // or filled. bonus_extra is true after signing on the seventh day of a cycle: before 6
        // gives (6 + 1) % 7 = 0.
        User u = needUser(r);
        Map<String, Integer> signed = signedDays(u);
        LocalDate today = LocalDate.now();
        boolean done = signed.containsKey(rewardDay(today));
        int before = signStreak(signed, today.minusDays(1));
        List<Integer> coins = new ArrayList<>();
        for (JsonElement e : rewardSeed().getAsJsonArray("sign_coins")) {
            coins.add(e.getAsInt());
        }
        return ok(obj("today_sign", done ? 1 : 0, "sign_count", before % 7, "coin_arr", coins,
                "bonus_extra", done && (before + 1) % 7 == 0, "bonus", new ArrayList<>(), "bonus_extra_config", new ArrayList<>()));
    }

    /**
     * Once a day. The coins are sign_coins at the streak ending yesterday modulo 7: a 9-day streak
     * gives index 2. The amount is stored under today and granted through state.grantCoins.
     */
    private Object signIn(Req r) {
        User u = needUser(r);
        Map<String, Integer> signed = signedDays(u);
        LocalDate today = LocalDate.now();
        if (signed.containsKey(rewardDay(today))) {
            return fail(1, "今天已经签到过了");
        }
        int coin = rewardSeed().getAsJsonArray("sign_coins").get(signStreak(signed, today.minusDays(1)) % 7).getAsInt();
        signed.put(rewardDay(today), coin);
        state.grantCoins(u, coin, "签到");
        // the reward can be doubled by watching a video (reward/gdt)
        return okMsg(obj("coin", coin, "is_double", true), "签到成功");
    }

    /** How far u is with a task today, from what the stand-in holds. */
    private int taskProgress(User u, JsonObject task, boolean daily) {
        // daily only matters for shares: daily tasks count today's shares, new-user tasks count
        // every share ever reported. Reading counts ten-minute steps up to total. Task kinds not
        // listed here always report 0.
        String today = rewardDay(LocalDate.now());
        List<String> shared = state.rewardShares.getOrDefault(u.id, new ArrayList<>());
        int total = task.get("total").getAsInt();
        switch (task.get("kind").getAsString()) {
            case "phone":
                return u.phone.isEmpty() ? 0 : 1;
            case "signature":
                return u.signature.isEmpty() ? 0 : 1;
            case "sign":
                return signedDays(u).containsKey(today) ? 1 : 0;
            case "read":
                return Math.min(total, u.readMinutes.getOrDefault(today, 0) / 10);
            case "share":
                int n = 0;
                for (String s : shared) {
                    n += !daily || s.startsWith(today + ":") ? 1 : 0;
                }
                return Math.min(total, n);
            default:
                return 0; // e.g. following the WeChat account, which nothing here can see
        }
    }

    /**
     * Daily tasks are keyed by id plus @ and today's yyyyMMdd, so they can be taken again
     * tomorrow; new-user tasks by the id alone.
     */
    private String taskBonusKey(JsonObject task, boolean daily) {
        return task.get("id").getAsInt() + (daily ? "@" + rewardDay(LocalDate.now()) : "");
    }

    /**
     * Path group 1 picks the daily tasks, 0 the new-user ones. take_bonus tells the app the reward
     * is already taken.
     */
    private Object taskList(Req r) {
        User u = needUser(r);
        boolean daily = "1".equals(r.group(1));
        java.util.Set<String> taken = state.taskBonuses.getOrDefault(u.id, new java.util.HashSet<>());
        List<Object> list = new ArrayList<>();
        for (JsonElement e : rewardSeed().getAsJsonObject("tasks").getAsJsonArray(daily ? "daily" : "new")) {
            JsonObject t = e.getAsJsonObject();
            int done = taskProgress(u, t, daily);
            // reading is paid step by step by v2/my/task/online, so nothing is left to take
            boolean take = "read".equals(t.get("kind").getAsString()) ? done >= t.get("total").getAsInt()
                    : taken.contains(taskBonusKey(t, daily));
            list.add(obj("task", obj("id", t.get("id").getAsInt(), "name", t.get("name").getAsString(),
                            "note", t.get("note").getAsString(), "coin", t.get("coin").getAsInt(), "exp", t.get("exp").getAsInt(),
                            "total", t.get("total").getAsInt()),
                    "complete_count", done, "take_bonus", take));
        }
        return ok(list);
    }

    /**
     * New-user tasks are searched before daily ones, so an id used in both lists resolves to the
     * new-user task. Reading rewards are refused here, since readTime already pays them.
     */
    private Object taskBonus(Req r) {
        User u = needUser(r);
        int id = r.intParam("taskid", -1);
        for (String kind : new String[] {"new", "daily"}) {
            for (JsonElement e : rewardSeed().getAsJsonObject("tasks").getAsJsonArray(kind)) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("id").getAsInt() != id) {
                    continue;
                }
                boolean daily = "daily".equals(kind);
                if ("read".equals(t.get("kind").getAsString())) {
                    return fail(1, "阅读奖励已自动发放");
                }
                if (taskProgress(u, t, daily) < t.get("total").getAsInt()) {
                    return fail(1, "任务还没有完成");
                }
                // The key is added before the coins are granted; add() returning false means the
                // reward was already taken.
                if (!state.taskBonuses.computeIfAbsent(u.id, k -> new java.util.HashSet<>()).add(taskBonusKey(t, daily))) {
                    return fail(1, "奖励已经领取过了");
                }
                state.grantCoins(u, t.get("coin").getAsInt(), t.get("name").getAsString());
                u.exp += t.get("exp").getAsInt();
                return ok(true);
            }
        }
        return fail(1, "任务不存在");
    }

    /** The app reports a share the share SDK said was done. */
    private Object shareDone(Req r) {
        // Stored as day:comicid text; taskProgress counts these entries, by their day prefix for
        // daily tasks.
        User u = needUser(r);
        state.rewardShares.computeIfAbsent(u.id, k -> new ArrayList<>()).add(rewardDay(LocalDate.now()) + ":" + r.param("comicid", ""));
        return okMsg(true, "分享成功");
    }

    /** Friends who accepted u's invitation (seeded), newest first. */
    private Object inviteList(Req r) {
        // Entries match on sender equal to u's id; each avatar path is built from Png.colourFor of
        // the nickname, and the time is noon on the day State.midnight(days_ago) gives.
        User u = needUser(r);
        List<Object> list = new ArrayList<>();
        for (JsonElement e : rewardSeed().getAsJsonArray("invites")) {
            JsonObject i = e.getAsJsonObject();
            if (i.get("sender").getAsString().equals(u.id)) {
                String name = i.get("nickname").getAsString();
                list.add(obj("user", obj("nickname", name, "avatar", r.absolute("/img/avatar/invite_" + Png.colourFor(name) + ".png")),
                        "bonus_coin", i.get("bonus_coin").getAsInt(),
                        "created_at", fmt(State.midnight(i.get("days_ago").getAsInt()) + 12 * 3600)));
            }
        }
        return ok(list);
    }

    // ---- messages and push ----
    /** Replies (kind "reply") or likes (kind "like") to u's comments that u has not listed yet. */
    private int unreadNotices(User u, String kind) {
        // Calls state.seedMessages first, as every message handler here does, then counts u's
        // unread notices of this kind.
        state.seedMessages();
        int n = 0;
        for (State.Notice x : state.notices) {
            n += x.to.equals(u.id) && x.kind.equals(kind) && !x.read ? 1 : 0;
        }
        return n;
    }

    /** A notice to the author of what from replied to or liked; kept only when it is someone else's. */
    private State.Notice notice(String kind, String to, String from, int comicId, int commentId, String content, String contentMain) {
        // The notice is returned even when it is not kept, so socialComment can set its extra
        // fields either way, and an id from nextMessageId is used in both cases.
        state.seedMessages();
        State.Notice n = new State.Notice();
        n.id = state.nextMessageId++;
        n.kind = kind;
        n.to = to;
        n.from = from;
        n.comicId = comicId;
        n.commentId = commentId;
        n.content = content;
        n.contentMain = contentMain;
        n.at = State.now();
        if (!to.equals(from)) {
            state.notices.add(n);
        }
        return n;
    }

    /** Another user as LoginUserBean, without the account's private fields. */
    private Map<String, Object> publicUserJson(Req r, User u) {
        // Removes phone, coin and diamond from the userJson shape.
        Map<String, Object> m = userJson(r, u);
        m.remove("phone");
        m.remove("coin");
        m.remove("diamond");
        return m;
    }

    /**
     * Ids are user id strings; an unknown user throws code 1.
     */
    private User needOther(String id) {
        state.seedMessages();
        User o = state.users.get(id);
        if (o == null) {
            throw new Failure(1, "用户不存在");
        }
        return o;
    }

    /** SystemMessageBean rows, newest first, ten a page. */
    private Object systemMessages(Req r) {
        // Inserting at 0 reverses the seed order, so the last seeded message comes first. Digests
        // are cut at 30 characters with an ellipsis, and times are ten hours after
        // State.midnight(days_ago).
        needUser(r);
        List<Object> all = new ArrayList<>();
        for (JsonElement e : state.config.getAsJsonArray("system_messages")) {
            JsonObject m = e.getAsJsonObject();
            String content = m.get("content").getAsString();
            all.add(0, obj("id", m.get("id").getAsInt(), "name", m.get("name").getAsString(),
                    "digest", content.length() > 30 ? content.substring(0, 30) + "…" : content,
                    "created_at", fmt(State.midnight(m.get("days_ago").getAsInt()) + 10 * 3600)));
        }
        return ok(page(all, r, 10));
    }

    /** MineToMeMessageBaseBean: the page of replies or likes to u, with their comics and users; listed ones count as read. */
    private Object noticesToMe(Req r) {
        // The path's comment maps to reply notices and like to like notices. Only the notices on
        // the page shown are marked read, so unreadNotices falls by exactly what was listed.
        User u = needUser(r);
        state.seedMessages();
        String kind = "comment".equals(r.group(1)) ? "reply" : "like";
        List<State.Notice> mine = new ArrayList<>();
        for (State.Notice n : state.notices) {
            if (n.to.equals(u.id) && n.kind.equals(kind)) {
                mine.add(0, n);
            }
        }
        List<Object> records = new ArrayList<>();
        Map<String, Object> comics = new LinkedHashMap<>();
        Map<String, Object> users = new LinkedHashMap<>();
        for (State.Notice n : page(mine, r, 10)) {
            n.read = true;
            records.add(obj("uid", toInt(n.from, 0), "comicid", n.comicId, "commentid", n.commentId, "content", n.content,
                    "content_main", n.contentMain, "created_at", fmt(n.at)));
            Comic c = state.comics.get(n.comicId);
            if (c != null) {
                comics.put(String.valueOf(c.id), obj("id", c.id, "name", c.name, "title", c.name,
                        "cover", r.absolute("/img/cover/" + c.id + ".png")));
            }
            User from = state.users.get(n.from);
            if (from != null) {
                users.put(from.id, publicUserJson(r, from));
            }
        }
        return ok(obj("records", records, "comments", comics, "users", users));
    }

    /** UniverseCommentPageBean: comments to u in the community (type 0 on a comic topic, 1 on a post). */
    private Object universeComments(Req r) {
        // type 0 notices carry a comic for the comics lookup; other types carry a post, recorded
        // under notes with the post's text and u as its author.
        User u = needUser(r);
        state.seedMessages();
        state.community(); // its users comment on posts
        List<State.Notice> mine = new ArrayList<>();
        for (State.Notice n : state.notices) {
            if (n.to.equals(u.id) && n.kind.equals("universe")) {
                mine.add(0, n);
            }
        }
        List<Object> list = new ArrayList<>();
        Map<String, Object> users = new LinkedHashMap<>();
        Map<String, Object> comics = new LinkedHashMap<>();
        Map<String, Object> notes = new LinkedHashMap<>();
        for (State.Notice n : page(mine, r, 10)) {
            n.read = true;
            list.add(obj("id", n.commentId, "type", n.type, "noteid", n.noteId, "commentid", n.commentId, "comicid", n.comicId,
                    "uid", toInt(n.from, 0), "content", n.content, "created_at", fmt(n.at)));
            User from = state.users.get(n.from);
            if (from != null) {
                users.put(from.id, publicUserJson(r, from));
            }
            Comic c = state.comics.get(n.comicId);
            if (n.type == 0 && c != null) {
                comics.put(String.valueOf(c.id), obj("id", c.id, "name", c.name, "cover", r.absolute("/img/cover/" + c.id + ".png")));
            }
            if (n.type != 0) {
                notes.put(String.valueOf(n.noteId), obj("id", n.noteId, "uid", toInt(u.id, 0), "content", n.note));
            }
        }
        return ok(obj("list", list, "users", users, "comics", comics, "notes", notes));
    }

    /** ConversationItem rows: u's conversations, pinned first, then by latest message. */
    private Object conversations(Req r) {
        // For each other user the last message in state.chat order whose id is above clearedUpTo
        // is kept, and hidden conversations drop out.
        User u = needUser(r);
        state.seedMessages();
        Map<String, State.ChatMessage> latest = new LinkedHashMap<>();
        for (State.ChatMessage c : state.chat) {
            String other = c.from.equals(u.id) ? c.to : c.to.equals(u.id) ? c.from : null;
            if (other != null && !state.conversation(u.id, other).hidden && c.id > state.conversation(u.id, other).clearedUpTo) {
                latest.put(other, c);
            }
        }
        List<String> others = new ArrayList<>(latest.keySet());
        // !top is false for pinned conversations and false sorts first, so they lead; then higher
        // message ids, the later ones, come first.
        others.sort(Comparator.comparing((String o) -> !state.conversation(u.id, o).top)
                .thenComparing(o -> -latest.get(o).id));
        List<Object> list = new ArrayList<>();
        Map<String, Object> users = new LinkedHashMap<>();
        for (String o : page(others, r, 10)) {
            list.add(obj("touid", toInt(o, 0), "message", messageJson(latest.get(o)), "unread_cnt", state.unreadFrom(u.id, o)));
            User ou = state.users.get(o);
            if (ou != null) {
                users.put(ou.id, publicUserJson(r, ou));
            }
        }
        return ok(obj("list", list, "users", users));
    }

    /**
     * show_time is always 0.
     */
    private Object messageJson(State.ChatMessage c) {
        return obj("id", c.id, "fromuid", toInt(c.from, 0), "content", c.content, "created_at", fmt(c.at), "show_time", 0);
    }

    /** ReplyMessageBean rows: prev/{id} the 30 before id (0 = the latest), next/{id} those after id; opening reads them. */
    private Object chatHistory(Req r) {
        // prev with anchor 0 takes the whole conversation, cut to its last 30 in list order; next
        // takes everything after the anchor with no cap. is_block comes only with prev.
        User u = needUser(r);
        User other = needOther(r.group(1));
        int anchor = toInt(r.group(3), 0);
        List<State.ChatMessage> all = state.messagesBetween(u.id, other.id);
        List<State.ChatMessage> found = new ArrayList<>();
        boolean prev = "prev".equals(r.group(2));
        for (State.ChatMessage c : all) {
            if (prev ? anchor == 0 || c.id < anchor : c.id > anchor) {
                found.add(c);
            }
        }
        // Keeps the last 30 entries of the list, the ones nearest the anchor.
        if (prev && found.size() > 30) {
            found = found.subList(found.size() - 30, found.size());
        }
        List<Object> list = new ArrayList<>();
        for (State.ChatMessage c : found) {
            list.add(messageJson(c));
        }
        // Opening moves readUpTo to the last message between the two, whichever direction was
        // asked, and it never moves back.
        if (!all.isEmpty()) {
            State.Conversation mine = state.conversation(u.id, other.id);
            mine.readUpTo = Math.max(mine.readUpTo, all.get(all.size() - 1).id);
        }
        Map<String, Object> users = new LinkedHashMap<>();
        users.put(u.id, publicUserJson(r, u));
        users.put(other.id, publicUserJson(r, other));
        Map<String, Object> data = obj("list", list, "users", users, "current_time", State.now());
        if (prev) {
            data.put("is_block", state.conversation(u.id, other.id).block);
        }
        return ok(data);
    }

    /** Sends a private message; refused when either side has muted the other. */
    private Object chatSend(Req r) {
        // Checks run in order: guest, recipient exists, non-empty content, not oneself, then u's
        // block and the other's block. needOther fails before the content check, so an unknown
        // recipient wins over empty text.
        User u = needUser(r);
        if (u.guest) {
            return fail(1, "请先登录");
        }
        String content = r.param("content", "").trim();
        User other = needOther(r.param("touid", ""));
        if (content.isEmpty()) {
            return fail(1, "请输入内容");
        }
        if (other.id.equals(u.id)) {
            return fail(1, "不能给自己发私信");
        }
        if (state.conversation(u.id, other.id).block) {
            return fail(1, "你已屏蔽对方的消息");
        }
        if (state.conversation(other.id, u.id).block) {
            return fail(1, "对方已屏蔽你的消息");
        }
        return ok(obj("msgid", state.sendMessage(u.id, other.id, content).id));
    }

    /** top/{uid} (type) pins the conversation, noget/{uid} (status) mutes the other user's messages. */
    private Object conversationSwitch(Req r) {
        // Any value other than "1" turns the switch off, and the switch belongs only to u's side
        // of the conversation.
        User u = needUser(r);
        User other = needOther(r.group(2));
        State.Conversation c = state.conversation(u.id, other.id);
        if ("top".equals(r.group(1))) {
            c.top = "1".equals(r.param("type"));
        } else {
            c.block = "1".equals(r.param("status"));
        }
        return ok(true);
    }

    /** del/list/{uid} clears the history, dels/list/{uid} also drops the conversation from the list (for u only). */
    private Object conversationClear(Req r) {
        // clearedUpTo becomes the highest message id between the two.
        User u = needUser(r);
        User other = needOther(r.group(2));
        State.Conversation c = state.conversation(u.id, other.id);
        for (State.ChatMessage m : state.messagesBetween(u.id, other.id)) {
            c.clearedUpTo = Math.max(c.clearedUpTo, m.id);
        }
        // readUpTo is raised to clearedUpTo so it never lags behind what was cleared.
        c.readUpTo = Math.max(c.readUpTo, c.clearedUpTo);
        if ("dels".equals(r.group(1))) {
            c.hidden = true;
        }
        return ok(true);
    }

    /** MessageUserBean of the other user with u's switches for the conversation. */
    private Object conversationUser(Req r) {
        User u = needUser(r);
        User other = needOther(r.group(1));
        State.Conversation c = state.conversation(u.id, other.id);
        return ok(obj("touser", obj("id", toInt(other.id, 0), "nickname", other.nickname,
                "avatar", r.absolute("/img/avatar/" + other.id + ".png"), "is_vip", other.isVip(State.now()),
                "is_top", c.top ? 1 : 0, "is_block", c.block ? 1 : 0)));
    }

    /** SocialUserBean: the user, with the remark name u gave them. */
    private Object socialUser(Req r) {
        // The remark is the one u saved for this user, empty by default as far as saveRemark
        // shows; images is always empty.
        User u = needUser(r);
        User other = needOther(r.group(1));
        Map<String, Object> touser = publicUserJson(r, other);
        touser.put("remark_name", state.conversation(u.id, other.id).remark);
        return ok(obj("touser", touser, "images", new ArrayList<>()));
    }

    /**
     * Trimmed; an empty name clears the remark, and more than 20 characters fails.
     */
    private Object saveRemark(Req r) {
        User u = needUser(r);
        User other = needOther(r.group(1));
        String name = r.param("remark_name", "").trim();
        if (name.length() > 20) {
            return fail(1, "备注名最多20个字");
        }
        state.conversation(u.id, other.id).remark = name;
        return ok(true);
    }

    /** The reasons to report a user, and the user (data.list, data.touser). */
    private Object reportReasons(Req r) {
        needUser(r);
        User other = needOther(r.group(1));
        return ok(obj("list", state.config.getAsJsonObject("messages").get("report_reasons"), "touser", publicUserJson(r, other)));
    }

    /**
     * id must be one of the seeded report reason ids; the report is only stored.
     */
    private Object report(Req r) {
        User u = needUser(r);
        User other = needOther(r.param("touid", ""));
        int reason = toInt(r.param("id", ""), -1);
        boolean known = false;
        for (JsonElement e : state.config.getAsJsonObject("messages").getAsJsonArray("report_reasons")) {
            known |= e.getAsJsonObject().get("id").getAsInt() == reason;
        }
        if (!known) {
            return fail(1, "请选择投诉原因");
        }
        State.Report rep = new State.Report();
        rep.from = u.id;
        rep.to = other.id;
        rep.reason = reason;
        rep.at = State.now();
        state.reports.add(rep);
        return okMsg(true, "投诉成功");
    }

    /** NotificationSettings of u: GET reads, POST sets the switches named (0/1). */
    private Object notificationPrefs(Req r) {
        // The first access copies the seed's notification_defaults for this user, so only those
        // keys exist.
        User u = needUser(r);
        Map<String, Integer> prefs = state.notificationPrefs.computeIfAbsent(u.id, k -> {
            Map<String, Integer> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : state.config.getAsJsonObject("messages")
                    .getAsJsonObject("notification_defaults").entrySet()) {
                m.put(e.getKey(), e.getValue().getAsInt());
            }
            return m;
        });
        // A POST is checked in full before any switch changes, so one bad value leaves every
        // switch as it was; keys not in the defaults are ignored. The reply is a copy of the map.
        if ("POST".equals(r.method)) {
            for (String key : prefs.keySet()) {
                String v = r.param(key);
                if (v != null && !v.equals("0") && !v.equals("1")) {
                    return fail(1, "参数错误");
                }
            }
            for (String key : prefs.keySet()) {
                String v = r.param(key);
                if (v != null) {
                    prefs.put(key, Integer.parseInt(v));
                }
            }
        }
        return ok(new LinkedHashMap<>(prefs));
    }

    // ---- settings, feedback, youth mode, updates and links ----

    /** Stores a user's feedback (AllCommentManager.doPostFeed); empty text is refused. */
    private Object feedbackPost(Req r) {
        // Device and app version default to empty strings; ids come from state.nextFeedbackId.
        User u = needUser(r);
        String content = r.param("content", "").trim();
        if (content.isEmpty()) {
            return fail(1, "请输入反馈内容");
        }
        State.Feedback f = new State.Feedback();
        f.id = state.nextFeedbackId++;
        f.userId = u.id;
        f.content = content;
        f.device = r.param("device", "");
        f.appVer = r.param("app_ver", "");
        f.at = State.now();
        state.feedback.add(f);
        return okMsg(null, "反馈成功");
    }

    /** The user's feedback, newest first, 10 a page, with the replies keyed by feedback id (CommentPage). */
    private Object feedbackList(Req r) {
        // Inserting at 0 gives newest first.
        User u = needUser(r);
        List<State.Feedback> mine = new ArrayList<>();
        for (State.Feedback f : state.feedback) {
            if (f.userId.equals(u.id)) {
                mine.add(0, f);
            }
        }
        int offset = Math.max(0, r.intParam("offset", 0));
        List<Object> list = new ArrayList<>();
        Map<String, Object> replies = new LinkedHashMap<>();
        // Paged by hand with a fixed 10 and no count parameter. Listing a reply marks it read,
        // which lowers unreadCount's feedback number.
        for (State.Feedback f : mine.subList(Math.min(offset, mine.size()), Math.min(offset + 10, mine.size()))) {
            list.add(obj("id", f.id, "content", f.content, "created_at", fmt(f.at)));
            if (f.reply != null) {
                f.replyRead = true;
                replies.put(String.valueOf(f.id), obj("content", f.reply, "created_at", fmt(f.replyAt)));
            }
        }
        return ok(obj("list", list, "replies", replies));
    }

    /**
     * Created on first use with its default values and kept in state.youth.
     */
    private State.Youth youth(User u) {
        return state.youth.computeIfAbsent(u.id, k -> new State.Youth());
    }

    /** Youth mode: status 1 sets the password and turns it on; status 0 turns it off with the right password. */
    private Object youthSet(Req r) {
        // The password is trimmed and must not be empty for either switch.
        State.Youth y = youth(needUser(r));
        String password = r.param("password", "").trim();
        if (password.isEmpty()) {
            return fail(1, "请输入密码");
        }
        // Turning on again replaces the password without asking for the old one.
        if ("1".equals(r.param("status"))) {
            y.password = password;
            y.on = true;
            return okMsg(null, "青少年模式已开启");
        }
        if (!y.on) {
            return fail(1, "青少年模式未开启");
        }
        if (!password.equals(y.password)) {
            return fail(1, "密码错误");
        }
        y.on = false;
        return okMsg(null, "青少年模式已关闭");
    }

    /** The update package ver/android points at: bytes made from the announced version. */
    private byte[] apk() {
        // Fills 4096 bytes from a Random seeded by ver_code, then writes the text header over the
        // start, so one version always gives the same bytes.
        JsonObject v = state.config.getAsJsonObject("version");
        byte[] head = utf8("PK ellara " + v.get("ver").getAsString() + " " + v.get("ver_code").getAsInt() + "\n");
        byte[] apk = new byte[4096];
        new Random(v.get("ver_code").getAsInt()).nextBytes(apk);
        System.arraycopy(head, 0, apk, 0, head.length);
        return apk;
    }

    // ---- the community ----
    private static String yesNo(boolean b) {
        return b ? "true" : "false";
    }

    /** A user as the community shows one (LoginUserBean), seen by viewer (null = nobody). */
    private Map<String, Object> socialUser(Req r, User viewer, User u) {
        // Every count is made by scanning: note_cnt counts u's posts, focus_cnt whom u follows,
        // fans_cnt how many follow sets contain u, and all go out as strings. is_both_focus needs
        // the viewer to follow u and u to follow the viewer; with a null viewer both are false.
        State.Community cm = state.community();
        int notes = 0;
        for (State.Post p : cm.posts.values()) {
            if (p.uid.equals(u.id)) {
                notes++;
            }
        }
        int fans = 0;
        for (Map.Entry<String, java.util.Set<String>> e : cm.follows.entrySet()) {
            if (e.getValue().contains(u.id)) {
                fans++;
            }
        }
        boolean focus = viewer != null && cm.following(viewer.id).contains(u.id);
        boolean back = viewer != null && cm.following(u.id).contains(viewer.id);
        String bg = cm.backgrounds.get(u.id);
        return obj("id", u.id, "nickname", u.nickname, "avatar", r.absolute("/img/avatar/" + u.id + ".png"),
                "gender", u.gender, "signature", u.signature, "exp", u.exp, "lvl", u.exp / 100 + 1,
                "is_guest", u.guest ? "1" : "0", "is_vip", yesNo(u.isVip(State.now())), "vip_widget", u.widget,
                "vip_widgeturl", "", "created_at", fmt(u.createdAt),
                "bg_image", bg == null ? "" : r.absolute(bg), "hide_recent", cm.hideRecent.contains(u.id) ? "1" : "0",
                "note_cnt", String.valueOf(notes), "focus_cnt", String.valueOf(cm.following(u.id).size()),
                "fans_cnt", String.valueOf(fans), "is_focus", yesNo(focus), "is_both_focus", yesNo(focus && back),
                "is_guanfang", yesNo(cm.official.contains(u.id)));
    }

    /**
     * Encodes post and option in one id: post 42 with option index 0 gives 4201; socialVote
     * subtracts p.id * 100 to get back the 1-based option.
     */
    private static int optionId(State.Post p, int index) {
        return p.id * 100 + index + 1;
    }

    /**
     * True while any ban of uid ends after now.
     */
    private boolean bannedNow(String uid) {
        for (State.Ban b : state.community().bans) {
            if (b.uid.equals(uid) && b.until > State.now()) {
                return true;
            }
        }
        return false;
    }

    /**
     * parentId 0 gives the top comments of the note; otherwise the replies under that top comment.
     */
    private List<State.PostComment> commentsOf(int noteId, int parentId) {
        List<State.PostComment> list = new ArrayList<>();
        for (State.PostComment c : state.community().comments.values()) {
            if (c.noteId == noteId && c.parentId == parentId) {
                list.add(c);
            }
        }
        return list;
    }

    /** UniverseListBean of p as viewer sees it; the users, comics, chapters and albums it names go into lookups. */
    private Map<String, Object> postJson(Req r, User viewer, State.Post p, Map<String, Map<String, Object>> lookups) {
        // Images list the seed images first, then the uploads served by socialUpload. Only the
        // first three comments of the post in map order are shown, while comment_cnt counts all of
        // them. Every user, comic, chapter and album the post names is added to lookups, keyed by
        // id.
        State.Community cm = state.community();
        List<String> images = new ArrayList<>();
        for (String img : p.images) {
            images.add(r.absolute(img));
        }
        for (int i = 0; i < p.uploads.size(); i++) {
            images.add(r.absolute("/v1/social/upload/" + p.id + "/" + i));
        }
        int count = 0;
        for (State.PostComment c : cm.comments.values()) {
            if (c.noteId == p.id) {
                count++;
            }
        }
        List<Object> shown = new ArrayList<>();
        for (State.PostComment c : cm.comments.values()) {
            if (c.noteId == p.id && shown.size() < 3) {
                shown.add(obj("uid", toInt(c.uid, 0), "touid", toInt(c.toUid, 0), "content", c.content));
                lookupUser(r, viewer, c.uid, lookups);
                lookupUser(r, viewer, c.toUid, lookups);
            }
        }
        Map<String, Object> m = obj("id", p.id, "uid", toInt(p.uid, 0), "content", p.content, "created_at", fmt(p.createdAt),
                "from", "", "status", 0, "istop", p.top, "like_cnt", p.likedBy.size(), "comment_cnt", count,
                "is_price", viewer != null && p.likedBy.contains(viewer.id),
                "is_focus", viewer != null && cm.following(viewer.id).contains(p.uid),
                "comicid", p.comicId, "chapterid", p.chapterId, "albumid", p.albumId, "images", images, "comment", shown);
        // voteType -1 or lower marks a post without a poll. Each option's count tallies the votes
        // equal to its index + 1, and voteid is the viewer's chosen option id, or 0.
        if (p.voteType >= 0) {
            List<Object> options = new ArrayList<>();
            for (int i = 0; i < p.options.size(); i++) {
                int votes = 0;
                for (int v : p.votes.values()) {
                    if (v == i + 1) {
                        votes++;
                    }
                }
                options.add(obj("id", optionId(p, i), "content", p.options.get(i), "count", votes,
                        "img", p.optionImages.get(i) == null ? "" : r.absolute("/v1/social/upload/" + p.id + "/" + (100 + i))));
            }
            Integer mine = viewer == null ? null : p.votes.get(viewer.id);
            m.put("vote", obj("type", p.voteType, "title", p.voteTitle, "options", options,
                    "voteid", mine == null ? 0 : optionId(p, mine - 1), "is_end", p.voteUntil <= State.now(),
                    "expired_at", fmt(p.voteUntil)));
        }
        lookupUser(r, viewer, p.uid, lookups);
        Comic c = state.comics.get(p.comicId);
        if (c != null) {
            lookups.computeIfAbsent("comics", k -> new LinkedHashMap<>()).put(String.valueOf(c.id),
                    obj("id", c.id, "name", c.name, "title", c.description, "cover", cover(r, c), "status_img", "", "tags", tagList(c)));
        }
        Chapter ch = state.chapters.get(p.chapterId);
        if (ch != null) {
            lookups.computeIfAbsent("chapters", k -> new LinkedHashMap<>()).put(String.valueOf(ch.id), chapterInfo(r, viewer, ch));
        }
        State.Album a = state.albums.get(p.albumId);
        if (a != null) {
            lookups.computeIfAbsent("albums", k -> new LinkedHashMap<>()).put(String.valueOf(a.id),
                    obj("id", a.id, "uid", toInt(a.uid, 0), "name", a.name, "cover", r.absolute("/v1/album/cover/" + a.id),
                            "is_public", a.isPublic ? 1 : 0, "is_subscribe", viewer != null && a.subscribers.contains(viewer.id)));
        }
        return m;
    }

    /**
     * Unknown ids, such as "0" for no target user, add nothing.
     */
    private void lookupUser(Req r, User viewer, String uid, Map<String, Map<String, Object>> lookups) {
        User u = state.users.get(uid);
        if (u != null) {
            lookups.computeIfAbsent("users", k -> new LinkedHashMap<>()).put(u.id, socialUser(r, viewer, u));
        }
    }

    /** {list, users, comics, chapters, albums} of posts. */
    private Map<String, Object> postPage(Req r, User viewer, List<State.Post> posts) {
        // Lookups are shared by every post on the page, so each user or comic appears once even
        // when several posts name it.
        Map<String, Map<String, Object>> lookups = new LinkedHashMap<>();
        List<Object> list = new ArrayList<>();
        for (State.Post p : posts) {
            list.add(postJson(r, viewer, p, lookups));
        }
        Map<String, Object> m = obj("list", list);
        m.putAll(lookups);
        return m;
    }

    /**
     * Throws code 1 when the post is gone, so callers need no null check.
     */
    private State.Post needPost(int id) {
        State.Post p = state.community().posts.get(id);
        if (p == null) {
            throw new Failure(1, "帖子不存在或已删除");
        }
        return p;
    }

    /** A signed-in (not guest) user who is not in the black house. */
    private User needPoster(Req r) {
        // Refuses guests and users whose ban is still running.
        User u = needUser(r);
        if (u.guest) {
            throw new Failure(1, "请先登录");
        }
        if (bannedNow(u.id)) {
            throw new Failure(1, "你在小黑屋中，暂时不能发言");
        }
        return u;
    }

    /**
     * Sorts the given list in place and returns it.
     */
    private static List<State.Post> newestFirst(List<State.Post> list) {
        list.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
        return list;
    }

    /**
     * /other shows posts by users the viewer follows and needs a real account; the main feed shows
     * all posts for type 0, else the posts of that tag. Posts by users banned right now are hidden
     * from both.
     */
    private Object socialFeed(Req r) {
        State.Community cm = state.community();
        User viewer = user(r);
        boolean following = r.path.endsWith("/other");
        if (following && (viewer == null || viewer.guest)) {
            return fail(1, "请先登录");
        }
        int tab = r.intParam("type", 0);
        List<State.Post> list = new ArrayList<>();
        for (State.Post p : cm.posts.values()) {
            if (bannedNow(p.uid)) {
                continue;
            }
            if (following ? cm.following(viewer.id).contains(p.uid) : tab == 0 || p.tag == tab) {
                list.add(p);
            }
        }
        newestFirst(list);
        if (!following) {
            // List.sort is stable, so after the newest-first sort pinned posts move to the front
            // and each group keeps its newest-first order.
            list.sort((a, b) -> Boolean.compare(b.top, a.top));
        }
        return ok(postPage(r, viewer, page(list, r, 10)));
    }

    /**
     * The post and its lookups are merged into one object.
     */
    private Object socialPost(Req r) {
        User viewer = user(r);
        State.Post p = needPost(toInt(r.group(1), 0));
        Map<String, Map<String, Object>> lookups = new LinkedHashMap<>();
        Map<String, Object> m = postJson(r, viewer, p, lookups);
        m.putAll(lookups);
        return ok(m);
    }

    /**
     * touid and tocommentid are 0 for a top-level comment.
     */
    private Map<String, Object> commentJson(State.PostComment c) {
        return obj("id", c.id, "uid", toInt(c.uid, 0), "noteid", c.noteId, "tocommentid", c.toCommentId,
                "touid", toInt(c.toUid, 0), "content", c.content, "created_at", fmt(c.createdAt));
    }

    /** UniverseParentComment: a top comment with its reply count and first two replies. */
    private Map<String, Object> parentJson(Req r, User viewer, State.PostComment c, Map<String, Map<String, Object>> lookups) {
        // A top comment with reply_count and its first two replies, adding their users to lookups.
        List<State.PostComment> replies = commentsOf(c.noteId, c.id);
        List<Object> first = new ArrayList<>();
        for (State.PostComment reply : replies.subList(0, Math.min(2, replies.size()))) {
            first.add(commentJson(reply));
            lookupUser(r, viewer, reply.uid, lookups);
            lookupUser(r, viewer, reply.toUid, lookups);
        }
        lookupUser(r, viewer, c.uid, lookups);
        Map<String, Object> m = commentJson(c);
        m.put("reply_count", replies.size());
        m.put("replies", first);
        return m;
    }

    /**
     * Top comments of the note, 20 a page.
     */
    private Object socialComments(Req r) {
        User viewer = user(r);
        State.Post p = needPost(r.intParam("noteid", 0));
        Map<String, Map<String, Object>> lookups = new LinkedHashMap<>();
        List<Object> list = new ArrayList<>();
        for (State.PostComment c : page(commentsOf(p.id, 0), r, 20)) {
            list.add(parentJson(r, viewer, c, lookups));
        }
        return ok(obj("list", list, "users", lookups.getOrDefault("users", obj())));
    }

    private Object socialReplies(Req r) {
        User viewer = user(r);
        State.PostComment c = state.community().comments.get(toInt(r.group(1), 0));
        // Only a top comment has a thread; a reply's id fails here.
        if (c == null || c.parentId != 0) {
            return fail(1, "评论不存在或已删除");
        }
        Map<String, Map<String, Object>> lookups = new LinkedHashMap<>();
        Map<String, Object> parent = parentJson(r, viewer, c, lookups);
        List<Object> list = new ArrayList<>();
        for (State.PostComment reply : page(commentsOf(c.noteId, c.id), r, 20)) {
            list.add(commentJson(reply));
            lookupUser(r, viewer, reply.uid, lookups);
            lookupUser(r, viewer, reply.toUid, lookups);
        }
        return ok(obj("comment", parent, "list", list, "users", lookups.getOrDefault("users", obj())));
    }

    /**
     * Needs a real account not in the black house and non-empty text.
     */
    private Object socialComment(Req r) {
        User u = needPoster(r);
        State.Community cm = state.community();
        String content = r.param("content", "").trim();
        if (content.isEmpty()) {
            return fail(1, "评论内容不能为空");
        }
        State.PostComment c = new State.PostComment();
        String to = r.param("tocommentid", "");
        if (!to.isEmpty()) {
            State.PostComment target = cm.comments.get(toInt(to, 0));
            if (target == null) {
                return fail(1, "评论不存在或已删除");
            }
            c.noteId = target.noteId;
            c.toCommentId = target.id;
            c.toUid = target.uid;
            // parentId becomes the thread's top comment, so replies to replies stay one level deep
            // under it.
            c.parentId = target.parentId == 0 ? target.id : target.parentId;
        } else {
            c.noteId = needPost(r.intParam("noteid", 0)).id;
        }
        State.Post p = needPost(c.noteId);
        c.id = cm.nextCommentId++;
        c.uid = u.id;
        c.content = content;
        c.createdAt = State.now();
        cm.comments.put(c.id, c);
        // the notice opens the thread: its top comment
        State.Notice n = notice("universe", to.isEmpty() ? p.uid : c.toUid, u.id, 0, c.parentId == 0 ? c.id : c.parentId, content, "");
        // The notice goes to the post author for a top-level comment, else to the user answered,
        // and points at the thread's top comment.
        n.type = 1;
        n.noteId = p.id;
        n.note = p.content;
        return ok(obj("commentid", c.id));
    }

    private Object socialDelComment(Req r) {
        User u = needUser(r);
        State.Community cm = state.community();
        State.PostComment c = cm.comments.get(toInt(r.group(1), 0));
        if (c == null) {
            return fail(1, "评论不存在或已删除");
        }
        if (!c.uid.equals(u.id)) {
            return fail(1, "只能删除自己的评论");
        }
        // Also removes the replies under it when the comment is a top comment.
        cm.comments.values().removeIf(x -> x == c || x.parentId == c.id);
        return ok(null);
    }

    /**
     * Answers the new like count.
     */
    private Object socialLike(Req r) {
        User u = needPoster(r);
        State.Post p = needPost(r.intParam("noteid", 0));
        if ("add".equals(r.group(1))) {
            p.likedBy.add(u.id);
        } else {
            p.likedBy.remove(u.id);
        }
        return ok(obj("like_cnt", p.likedBy.size()));
    }

    private Object socialVote(Req r) {
        User u = needPoster(r);
        State.Post p = needPost(r.intParam("noteid", 0));
        // voteid is an option id from optionId: 4203 on post 42 gives 3. A user votes once, and
        // only before voteUntil.
        int option = r.intParam("voteid", 0) - p.id * 100;
        if (p.voteType < 0 || option < 1 || option > p.options.size()) {
            return fail(1, "投票选项不存在");
        }
        if (p.voteUntil <= State.now()) {
            return fail(1, "投票已截止");
        }
        if (p.votes.containsKey(u.id)) {
            return fail(1, "你已经投过票了");
        }
        p.votes.put(u.id, option);
        return ok(null);
    }

    /** create/universe (pictures), create/universe/tp (poll or PK) and share/universe (a comic, chapter or book list). */
    private Object socialCreate(Req r) {
        // Files are read as cover, cover#1, cover#2 and so on until one is missing. The id is
        // taken only after every check has passed.
        User u = needPoster(r);
        State.Community cm = state.community();
        State.Post p = new State.Post();
        p.uid = u.id;
        p.content = r.param("content", "").trim();
        p.createdAt = State.now();
        List<byte[]> files = new ArrayList<>();
        for (int i = 0; r.file(i == 0 ? "cover" : "cover#" + i) != null; i++) {
            files.add(r.file(i == 0 ? "cover" : "cover#" + i));
        }
        if (r.path.endsWith("/tp")) {
            p.voteType = r.intParam("type", 0) == 1 ? 1 : 0;
            p.voteTitle = r.param("title", "").trim();
            for (String o : r.param("option_str", "").split(",")) {
                if (!o.trim().isEmpty()) {
                    p.options.add(o.trim());
                }
            }
            if (p.voteTitle.isEmpty() || p.options.size() < 2) {
                return fail(1, "投票需要标题和至少两个选项");
            }
            if (p.voteType == 1 && files.size() != p.options.size()) {
                return fail(1, "PK投票每个选项都要有图片");
            }
            for (int i = 0; i < p.options.size(); i++) {
                p.optionImages.add(p.voteType == 1 ? files.get(i) : null);
            }
            // Open for the given number of days, at least one: 86400 seconds per day after
            // creation.
            p.voteUntil = p.createdAt + 86400L * Math.max(1, r.intParam("days", 1));
        } else if (r.path.startsWith("v1/social/share")) {
            p.comicId = r.intParam("comicid", 0);
            p.chapterId = r.intParam("chapterid", 0);
            p.albumId = r.intParam("albumid", 0);
            if (!state.comics.containsKey(p.comicId) && !state.albums.containsKey(p.albumId)) {
                return fail(1, "分享的内容不存在");
            }
        } else {
            p.original = "1".equals(r.param("yuanchuang"));
            p.uploads.addAll(files);
            if (p.content.isEmpty() && files.isEmpty()) {
                return fail(1, "内容不能为空");
            }
        }
        p.id = cm.nextPostId++;
        cm.posts.put(p.id, p);
        List<State.Post> one = new ArrayList<>();
        one.add(p);
        return ok(postPage(r, u, one));
    }

    /**
     * Index 100 and above picks an option image (100 is option 0), lower indexes an upload; bytes
     * go out as image/jpeg.
     */
    private Object socialUpload(Req r) {
        State.Post p = needPost(toInt(r.group(1), 0));
        int i = toInt(r.group(2), -1);
        byte[] img = i >= 100 && i - 100 < p.optionImages.size() ? p.optionImages.get(i - 100)
                : i >= 0 && i < p.uploads.size() ? p.uploads.get(i) : null;
        return img == null ? Resp.notFound(r.path) : new Resp(200, "image/jpeg", img);
    }

    /**
     * Only the author may delete a post, and all its comments go with it.
     */
    private Object socialDelPost(Req r) {
        User u = needUser(r);
        State.Post p = needPost(r.intParam("noteid", 0));
        if (!p.uid.equals(u.id)) {
            return fail(1, "只能删除自己的帖子");
        }
        State.Community cm = state.community();
        cm.posts.remove(p.id);
        cm.comments.values().removeIf(c -> c.noteId == p.id);
        return ok(null);
    }

    /**
     * Posts by the path's user id, newest first, 10 a page.
     */
    private Object socialAuthorPosts(Req r) {
        User viewer = user(r);
        String uid = r.group(1);
        List<State.Post> list = new ArrayList<>();
        for (State.Post p : state.community().posts.values()) {
            if (p.uid.equals(uid)) {
                list.add(p);
            }
        }
        return ok(postPage(r, viewer, page(newestFirst(list), r, 10)));
    }

    /** What a user reads (BookRackBean[]), newest first; nothing when they hide it from others. */
    private Object socialUserHistory(Req r) {
        // The owner always sees their own history: viewer == u compares the same User taken from
        // state.users.
        state.community(); // seeds the community users
        User viewer = user(r);
        User u = state.users.get(r.group(1));
        if (u == null) {
            return fail(1, "用户不存在");
        }
        List<Object> list = new ArrayList<>();
        if (viewer == u || !state.community().hideRecent.contains(u.id)) {
            List<History> read = new ArrayList<>(u.history.values());
            read.sort((a, b) -> Long.compare(b.readAt, a.readAt));
            for (History h : page(read, r, 10)) {
                Comic c = state.comics.get(h.comicId);
                list.add(obj("comicid", c.id, "name", c.name, "cover", cover(r, c)));
            }
        }
        return ok(list);
    }

    /**
     * Follows live in community following sets. Answers whether both now follow each other.
     */
    private Object socialFollow(Req r) {
        state.community(); // seeds the community users
        User u = needPoster(r);
        User target = state.users.get(r.group(2));
        if (target == null) {
            return fail(1, "用户不存在");
        }
        if (target == u) {
            return fail(1, "不能关注自己");
        }
        State.Community cm = state.community();
        if ("add".equals(r.group(1))) {
            cm.following(u.id).add(target.id);
        } else {
            cm.following(u.id).remove(target.id);
        }
        boolean both = cm.following(u.id).contains(target.id) && cm.following(target.id).contains(u.id);
        return ok(obj("is_both_focus", both));
    }

    /**
     * focus lists whom uid follows and fans who follows uid.
     */
    private Object socialFans(Req r) {
        state.community(); // seeds the community users
        User viewer = user(r);
        String uid = r.group(2);
        State.Community cm = state.community();
        List<String> ids = new ArrayList<>();
        if ("focus".equals(r.group(1))) {
            ids.addAll(cm.following(uid));
        } else {
            for (Map.Entry<String, java.util.Set<String>> e : cm.follows.entrySet()) {
                if (e.getValue().contains(uid)) {
                    ids.add(e.getKey());
                }
            }
        }
        // Ids sort as strings, so "10" comes before "9".
        Collections.sort(ids);
        List<Object> list = new ArrayList<>();
        Map<String, Map<String, Object>> lookups = new LinkedHashMap<>();
        for (String id : page(ids, r, 30)) {
            list.add(obj("id", toInt(id, 0), "is_focus", viewer != null && cm.following(viewer.id).contains(id)));
            lookupUser(r, viewer, id, lookups);
        }
        return ok(obj("list", list, "users", lookups.getOrDefault("users", obj())));
    }

    private Object socialUserDetail(Req r) {
        state.community(); // seeds the community users
        User viewer = user(r);
        User u = state.users.get(r.group(1));
        if (u == null) {
            return fail(1, "用户不存在");
        }
        return ok(socialUser(r, viewer, u));
    }

    /**
     * "1" hides the reading history from others and any other value shows it; a missing value
     * fails.
     */
    private Object socialPrivacy(Req r) {
        User u = needUser(r);
        String hide = r.param("hide_recent");
        if (hide == null) {
            return fail(1, "参数错误");
        }
        if ("1".equals(hide)) {
            state.community().hideRecent.add(u.id);
        } else {
            state.community().hideRecent.remove(u.id);
        }
        return ok(null);
    }

    /**
     * Returned bare, not wrapped in an envelope.
     */
    private Object socialBackgrounds(Req r) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : state.config.getAsJsonObject("community").getAsJsonArray("backgrounds")) {
            JsonObject o = e.getAsJsonObject();
            list.add(obj("id", o.get("id").getAsInt(), "url", r.absolute(o.get("url").getAsString())));
        }
        return list;
    }

    /** A photo of one's own (multipart "avatar") or one of the gallery's (imgid). */
    private Object socialBackground(Req r) {
        // An uploaded photo wins over a gallery choice. A gallery id that matches nothing fails
        // with code 1.
        User u = needUser(r);
        State.Community cm = state.community();
        byte[] photo = r.file("avatar");
        if (photo != null && photo.length > 0) {
            cm.uploadedBackgrounds.put(u.id, photo);
            // The ?v=now suffix makes each upload a new address.
            cm.backgrounds.put(u.id, "/v1/social/bg/" + u.id + "?v=" + State.now());
            return okMsg(null, "背景已更新");
        }
        for (JsonElement e : state.config.getAsJsonObject("community").getAsJsonArray("backgrounds")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsString().equals(r.param("imgid"))) {
                cm.backgrounds.put(u.id, o.get("url").getAsString());
                return okMsg(null, "背景已更新");
            }
        }
        return fail(1, "请选择背景图片");
    }

    /**
     * Answers the user's uploaded background as image/jpeg, or not found.
     */
    private Object socialUploadedBackground(Req r) {
        byte[] img = state.community().uploadedBackgrounds.get(r.group(1));
        return img == null ? Resp.notFound(r.path) : new Resp(200, "image/jpeg", img);
    }

    /**
     * Posts match on content or poll title, skipping banned authors; users match on nickname,
     * guests left out. Both use the same offset and count.
     */
    private Object socialSearch(Req r) {
        state.community(); // seeds the community users
        User viewer = user(r);
        String kw = r.param("content", "").trim();
        if (kw.isEmpty()) {
            return fail(1, "请输入搜索内容");
        }
        List<State.Post> posts = new ArrayList<>();
        for (State.Post p : state.community().posts.values()) {
            if (!bannedNow(p.uid) && (p.content.contains(kw) || p.voteTitle.contains(kw))) {
                posts.add(p);
            }
        }
        List<User> found = new ArrayList<>();
        for (User u : state.users.values()) {
            if (!u.guest && u.nickname.contains(kw)) {
                found.add(u);
            }
        }
        List<Object> users = new ArrayList<>();
        for (User u : page(found, r, 10)) {
            users.add(socialUser(r, viewer, u));
        }
        return ok(obj("note_result", postPage(r, viewer, page(newestFirst(posts), r, 10)), "users_result", users));
    }

    /**
     * beizhu carries the ban's note.
     */
    private Map<String, Object> banJson(State.Ban b) {
        return obj("id", b.id, "uid", toInt(b.uid, 0), "noteid", b.noteId, "reason", b.reason, "beizhu", b.note,
                "block_until", fmt(b.until), "created_at", fmt(b.createdAt));
    }

    /** xhw: who is in the black house now, with their posts; xhw/history/list: my bans so far. */
    private Object socialBans(Req r) {
        // The history path needs a user and lists all their bans; the board lists the bans still
        // in force, newest first, with the posts they concern.
        boolean history = r.path.endsWith("/list");
        User viewer = history ? needUser(r) : user(r);
        List<State.Ban> bans = new ArrayList<>();
        for (State.Ban b : state.community().bans) {
            if (history ? b.uid.equals(viewer.id) : b.until > State.now()) {
                bans.add(b);
            }
        }
        bans.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
        List<Object> list = new ArrayList<>();
        Map<String, Object> notes = new LinkedHashMap<>();
        Map<String, Map<String, Object>> lookups = new LinkedHashMap<>();
        for (State.Ban b : page(bans, r, 10)) {
            list.add(banJson(b));
            lookupUser(r, viewer, b.uid, lookups);
            State.Post p = state.community().posts.get(b.noteId);
            if (p != null) {
                notes.put(String.valueOf(p.id), postJson(r, viewer, p, lookups));
            }
        }
        if (history) {
            return ok(obj("list", list, "users", lookups.getOrDefault("users", obj())));
        }
        Map<String, Object> n = obj("notes", notes);
        n.putAll(lookups);
        Object mine = null;
        // Keeps the last match in the newest-first list, which is the viewer's oldest ban still in
        // force.
        for (State.Ban b : bans) {
            if (viewer != null && b.uid.equals(viewer.id)) {
                mine = banJson(b);
            }
        }
        return ok(obj("list", list, "notes", n, "my_record", mine));
    }

    /** One ban, by the record's id (what the board and my history pass), with its post. */
    private Object socialBanDetail(Req r) {
        // note is wrapped as {note: ...} and holds null when the post is gone.
        User viewer = user(r);
        int id = toInt(r.group(1), 0);
        for (State.Ban b : state.community().bans) {
            if (b.id == id) {
                int noteId = b.noteId;
                Map<String, Map<String, Object>> lookups = new LinkedHashMap<>();
                lookupUser(r, viewer, b.uid, lookups);
                Map<String, Object> note = null;
                State.Post p = state.community().posts.get(noteId);
                if (p != null) {
                    note = postJson(r, viewer, p, lookups);
                    note.putAll(lookups);
                }
                return ok(obj("note", obj("note", note), "users", lookups.getOrDefault("users", obj()), "record", banJson(b)));
            }
        }
        return fail(1, "记录不存在");
    }
}
