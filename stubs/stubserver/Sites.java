// Part of the stand-in server (StubServer): what each stood-in site (own backend, pixabay.com,
// www.xiaohongshu.com, their media hosts) answers.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

/**
 * What each stood-in site answers, computed from the request and the data files: videos.tsv (the
 * video engine's notes), images.tsv (Pixabay photos, illustrations, vectors), viptypes.tsv,
 * config.tsv, pages/ and media/.
 */
final class Sites {
    private static final int PER_PAGE = 20;
    private static final String HTML = "text/html; charset=utf-8";
    private static final String JSON = "application/json; charset=utf-8";
    private static final String BACKEND = "https://203.0.113.10:8080/scgcserver/";
    private static final Pattern ITEM = Pattern.compile("/zh/(photos|illustrations|vectors)/(\\d+)/?");
    private static final Pattern PHOTO = Pattern.compile("/photo/(\\d+)_(150|640|1280)\\.png");
    private static final Pattern NOTE = Pattern.compile("/explore/([0-9a-f]{24})/?");
    private static final Pattern STREAM = Pattern.compile("/stream/([0-9a-f]{24})(?:\\.(mp4|m3u8)|_([0-2])\\.ts)");
    private static final Pattern AVATAR = Pattern.compile("/scgcserver/avatar/(\\d+)\\.png");
    private static final String[] VIDEO_HOSTS = {"sns-video-bd", "sns-video-al", "sns-video-hw"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final List<Map<String, String>> videos = table("videos.tsv");
    private final List<Map<String, String>> images = table("images.tsv");
    private final List<Map<String, String>> vipTypes = table("viptypes.tsv");
    private final Map<String, String> config = new LinkedHashMap<>();
    private final AtomicInteger orders = new AtomicInteger();

    Sites() {
        for (Map<String, String> row : table("config.tsv")) {
            config.put(row.get("key"), row.get("value"));
        }
    }

    Reply answer(Request r) {
        String host = r.host;
        if (host.startsWith("203.0.113.") || host.equals("pages.example")) {
            return backend(r);
        }
        if (host.equals("pixabay.com") || host.equals("www.pixabay.com")) {
            return pixabay(r);
        }
        if (host.equals("cdn.pixabay.com")) {
            return pixabayMedia(r);
        }
        if (host.equals("www.xiaohongshu.com")) {
            return xiaohongshu(r);
        }
        if (host.endsWith(".xhscdn.com")) {
            return xhsMedia(r);
        }
        return Reply.text(502, "text/plain; charset=utf-8", "not stood in for here: " + host);
    }

    // ---------------------------------------------------------------- own backend

    private Reply backend(Request r) {
        Matcher avatar = AVATAR.matcher(r.path);
        if (avatar.matches()) {
            return new Reply(200, "image/png", Media.png(132, 132, String.format("%06X", Integer.parseInt(avatar.group(1)) * 2654435 & 0xFFFFFF)));
        }
        switch (r.path) {
            case "/scgcserver/config/query": {
                if (r.param("key").equals(System.getProperty("stub.failing"))) {
                    return Reply.text(500, "text/plain; charset=utf-8", "failing on purpose");
                }
                String value = config.get(r.param("key"));
                return value == null ? envelope(404, "没有这个配置", "") : envelope(200, "ok", value);
            }
            case "/scgcserver/vip/getvipinfo": {
                String since = StubServer.paidSince(r.param("user_id"));
                return since == null ? envelope(200, "未开通会员", "") : envelope(200, "ok", topVipName() + "%%%" + since);
            }
            case "/scgcserver/viptype/query":
                return envelope(200, "ok", gson.toJson(vipTypes));
            case "/scgcserver/alipay/placeOreder":
                return alipayOrder(vipType(r.param("goods_name")), r.param("user_id"));
            case "/scgcserver/wechat/apppay":
                return wechatOrder(vipType(r.param("viptype")), r.param("user_id"));
            case "/scgcserver/feedback/commit":
            case "/videoserver/feedback/report": {
                // HelpAct and ReportBackAct send "problem"; PayActivity reports a bought item's "url"
                String text = r.param("problem").isEmpty() ? r.param("url") : r.param("problem");
                if (text.trim().isEmpty()) {
                    return envelope(400, "内容不能为空", "");
                }
                StubServer.keep(text);
                return envelope(200, "提交成功", "");
            }
            case "/scgcserver/user/wechatlogin":
                return weChatUser(r.param("code"));
            case "/videoserver/redbook/getNewList":
                if (r.param("keyword").equals(System.getProperty("stub.failing"))) {
                    return Reply.text(500, "text/plain; charset=utf-8", "failing on purpose");
                }
                return videoList(r.param("keyword"), r.intParam("page", 1), r.param("order"));
            case "/pri_html/gr.html":
            case "/pri_html/scgc.html":
                return new Reply(200, HTML, bytes("pages" + r.path.substring("/pri_html".length())));
            default:
                return envelope(404, "not found", "");
        }
    }

    private Reply envelope(int code, String msg, String data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("msg", msg);
        result.put("data", data);
        return Reply.text(200, JSON, gson.toJson(result));
    }

    private Map<String, String> vipType(String name) {
        for (Map<String, String> type : vipTypes) {
            if (type.get("name").equals(name)) {
                return type;
            }
        }
        return null;
    }

    /**
     * The dearest type that is not a 次卡: what a paid account shows.
     */
    private String topVipName() {
        Map<String, String> top = null;
        for (Map<String, String> type : vipTypes) {
            if (!type.get("name").contains("次卡") && (top == null || Double.parseDouble(type.get("money")) > Double.parseDouble(top.get("money")))) {
                top = type;
            }
        }
        return top.get("name");
    }

    private String orderNo(String userId) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + userId + orders.incrementAndGet();
    }

    /**
     * An Alipay app-pay order string for the type (signed with a digest: a stand-in that no
     * payment service would accept).
     */
    private Reply alipayOrder(Map<String, String> type, String userId) {
        if (type == null) {
            return envelope(400, "没有这个会员类型", "");
        }
        String biz = "{\"out_trade_no\":\"" + orderNo(userId) + "\",\"total_amount\":\"" + type.get("money")
                + "\",\"subject\":\"" + type.get("name") + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        String order = "app_id=2021000000000000&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&sign_type=RSA2&timestamp=" + enc(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())) + "&version=1.0";
        return envelope(200, "ok", order + "&sign=" + enc(Base64.getEncoder().encodeToString(digest("SHA-256", order))));
    }

    /**
     * A WeChat app-pay request for the type; every value a string, as PayHelper reads them.
     */
    private Reply wechatOrder(Map<String, String> type, String userId) {
        if (type == null) {
            return envelope(400, "没有这个会员类型", "");
        }
        String no = orderNo(userId);
        Map<String, String> pay = new TreeMap<>();
        pay.put("appid", "YOUR_WECHAT_APP_ID");
        pay.put("partnerid", "1600000000");
        pay.put("prepayid", "wx" + no);
        pay.put("package", "Sign=WXPay");
        pay.put("noncestr", hex(digest("MD5", no)));
        pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        pay.put("extdata", type.get("name") + " " + type.get("money"));
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : pay.entrySet()) {
            signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        // The sign follows WeChat Pay's MD5 form (key=value pairs in sorted order joined by &,
        // then key=, hex in upper case) but with a made-up key and app id, so WeChat would refuse
        // the payment.
        pay.put("sign", hex(digest("MD5", signed + "key=stand-in")).toUpperCase(Locale.ROOT));
        return envelope(200, "ok", gson.toJson(pay));
    }

    /**
     * The WeChat sign-in: the same code gives the same user.
     */
    private Reply weChatUser(String code) {
        if (code.isEmpty()) {
            return envelope(400, "缺少code", "");
        }
        int id = 10000 + Math.floorMod(code.hashCode(), 90000);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", id);
        user.put("name", "微信用户" + id);
        user.put("handImg", BACKEND + "avatar/" + id + ".png");
        return envelope(200, "ok", gson.toJson(user));
    }

    /**
     * The video engine's list: notes whose title or tags hold every word of keyword, 20 a page;
     * order "trending" = most liked first, "latest" = newest first, anything else ("all", "") =
     * the catalogue's order.
     */
    private Reply videoList(String keyword, int page, String order) {
        List<Map<String, String>> found = match(videos, keyword, "title", "tags");
        if (order.equals("trending")) {
            found.sort(Comparator.comparingInt((Map<String, String> v) -> Integer.parseInt(v.get("likes"))).reversed());
        } else if (order.equals("latest")) {
            found.sort(Comparator.comparing((Map<String, String> v) -> v.get("date")).reversed());
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, String> v : page(found, page, PER_PAGE)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", Integer.parseInt(v.get("id")));
            item.put("title", v.get("title"));
            item.put("cover", cover(v));
            item.put("url", "https://www.xiaohongshu.com/explore/" + v.get("note"));
            item.put("clarity", v.get("clarity"));
            items.add(item);
        }
        return envelope(200, "ok", gson.toJson(items));
    }

    // ---------------------------------------------------------------- pixabay.com

    private Reply pixabay(Request r) {
        if (r.path.equals("/api/")) {
            return pixabayApi(r);
        }
        if (r.path.equals("/")) {
            // the start page's header picture: the most downloaded photo
            Map<String, String> top = null;
            for (Map<String, String> image : images) {
                if (image.get("type").equals("photo") && (top == null || downloads(image) > downloads(top))) {
                    top = image;
                }
            }
            return html("Pixabay", "<picture><img src=\"" + imageUrl(top, 1280) + "\" alt=\"" + esc(top.get("tags")) + "\"></picture>");
        }
        Matcher item = ITEM.matcher(r.path);
        if (item.matches()) {
            return itemPage(item.group(1), item.group(2));
        }
        return html("404", "<h1>找不到页面</h1>").withStatus(404);
    }

    /**
     * The image API: q (every word in the tags), image_type (photo, illustration, vector) and page;
     * most downloaded first.
     */
    private Reply pixabayApi(Request r) {
        // The real Pixabay API refuses a request without a key, defaults image_type to all, and
        // honours per_page and order; here key, per_page and order are ignored, there is no all
        // value, and hits always come 20 a page, most downloaded first.
        String type = r.param("image_type");
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> image : match(images, r.param("q"), "tags")) {
            if (type.equals(image.get("type"))) {
                found.add(image);
            }
        }
        found.sort(Comparator.comparingInt(this::downloads).reversed());
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, String> image : page(found, r.intParam("page", 1), PER_PAGE)) {
            Map<String, Object> hit = new LinkedHashMap<>();
            hit.put("pageURL", "https://pixabay.com/zh/" + image.get("type") + "s/" + image.get("id") + "/");
            hit.put("tags", image.get("tags"));
            hit.put("largeImageURL", imageUrl(image, 1280));
            hits.add(hit);
        }
        // Each hit has only pageURL, tags and largeImageURL, and the result has no total or
        // totalHits, whereas real API responses carry these and more fields per hit.
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("hits", hits);
        return Reply.text(200, JSON, gson.toJson(result));
    }

    private Reply itemPage(String kind, String id) {
        for (Map<String, String> image : images) {
            if (image.get("id").equals(id) && kind.equals(image.get("type") + "s")) {
                return html(image.get("tags") + " - Pixabay", "<h1>" + esc(image.get("tags")) + "</h1><div id=\"media_container\"><img src=\""
                        + imageUrl(image, 1280) + "\" alt=\"" + esc(image.get("tags")) + "\"></div>");
            }
        }
        return html("404", "<h1>找不到页面</h1>").withStatus(404);
    }

    private Reply pixabayMedia(Request r) {
        Matcher photo = PHOTO.matcher(r.path);
        if (photo.matches()) {
            Map<String, String> image = row(images, "id", photo.group(1));
            int width = Integer.parseInt(photo.group(2));
            // Every picture comes out 3:2 whatever the item, e.g. width 640 gives 640 by 426,
            // while real Pixabay pictures keep each photo's own proportions.
            return image == null ? notFound() : new Reply(200, "image/png", Media.png(width, width * 2 / 3, image.get("color")));
        }
        return notFound();
    }

    private String imageUrl(Map<String, String> image, int width) {
        return "https://cdn.pixabay.com/photo/" + image.get("id") + "_" + width + ".png";
    }

    private int downloads(Map<String, String> image) {
        return Integer.parseInt(image.get("downloads"));
    }

    // ---------------------------------------------------------------- xiaohongshu.com

    private Reply xiaohongshu(Request r) {
        Matcher note = NOTE.matcher(r.path);
        Map<String, String> v = note.matches() ? row(videos, "note", note.group(1)) : null;
        if (v == null) {
            return html("小红书", "<p>你访问的页面不见了</p>").withStatus(404);
        }
        // the video element lists the main address first, then the backups
        StringBuilder sources = new StringBuilder();
        for (String host : VIDEO_HOSTS) {
            sources.append("<source src=\"https://").append(host).append(".xhscdn.com/stream/").append(v.get("note")).append(".mp4\" type=\"video/mp4\">");
        }
        return html(v.get("title") + " - 小红书", "<video controls>" + sources + "</video>");
    }

    private Reply xhsMedia(Request r) {
        String host = r.host.substring(0, r.host.indexOf('.'));
        if (host.startsWith("sns-img-")) {
            Map<String, String> v = row(videos, "note", r.path.substring(1));
            return v == null ? notFound() : new Reply(200, "image/png", Media.png(270, 360, v.get("color")));
        }
        Matcher stream = STREAM.matcher(r.path);
        if (!host.startsWith("sns-video-") || !stream.matches() || row(videos, "note", stream.group(1)) == null) {
            return notFound();
        }
        String note = stream.group(1);
        if ("mp4".equals(stream.group(2))) {
            // Every note streams the same clip, and its playlist the same three one-second pieces,
            // whereas the real hosts serve each note's own video.
            return new Reply(200, "video/mp4", bytes("media/clip.mp4"));
        }
        if ("m3u8".equals(stream.group(2))) {
            StringBuilder list = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n#EXT-X-MEDIA-SEQUENCE:0\n");
            for (int i = 0; i < 3; i++) {
                list.append("#EXTINF:1.0,\nhttps://").append(r.host).append("/stream/").append(note).append('_').append(i).append(".ts\n");
            }
            return Reply.text(200, "application/vnd.apple.mpegurl", list.append("#EXT-X-ENDLIST\n").toString());
        }
        return new Reply(200, "video/mp2t", bytes("media/piece" + stream.group(3) + ".ts"));
    }

    private String cover(Map<String, String> video) {
        return "https://sns-img-bd.xhscdn.com/" + video.get("note");
    }

    // ---------------------------------------------------------------- helpers

    /**
     * The rows where every word of words (split on blanks) is found in one of the fields; all rows
     * for no words.
     */
    private static List<Map<String, String>> match(List<Map<String, String>> rows, String words, String... fields) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : rows) {
            boolean all = true;
            for (String word : words.trim().split("\\s+")) {
                boolean in = false;
                for (String field : fields) {
                    in |= row.get(field).toLowerCase(Locale.ROOT).contains(word.toLowerCase(Locale.ROOT));
                }
                all &= in;
            }
            if (all) {
                found.add(row);
            }
        }
        return found;
    }

    /**
     * Page number page (from 1) of size rows; empty past the end.
     */
    private static <T> List<T> page(List<T> rows, int page, int size) {
        int from = Math.max(page - 1, 0) * size;
        return from >= rows.size() ? new ArrayList<T>() : rows.subList(from, Math.min(from + size, rows.size()));
    }

    private static Map<String, String> row(List<Map<String, String>> rows, String field, String value) {
        for (Map<String, String> row : rows) {
            if (row.get(field).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private static Reply html(String title, String body) {
        return Reply.text(200, HTML, "<!DOCTYPE html>\n<html lang=\"zh-CN\"><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body>\n" + body + "\n</body></html>\n");
    }

    private static Reply notFound() {
        return Reply.text(404, "text/plain; charset=utf-8", "not found");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            s.append(String.format("%02x", b));
        }
        return s.toString();
    }

    /**
     * A data file (tab-separated, a header line naming the columns) as rows.
     */
    private static List<Map<String, String>> table(String name) {
        String[] lines = new String(bytes(name), StandardCharsets.UTF_8).split("\n");
        String[] header = lines[0].split("\t", -1);
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = 1; i < lines.length; i++) {
            if (!lines[i].isEmpty()) {
                String[] cells = lines[i].split("\t", -1);
                Map<String, String> row = new LinkedHashMap<>();
                for (int c = 0; c < header.length; c++) {
                    row.put(header[c], c < cells.length ? cells[c] : "");
                }
                rows.add(row);
            }
        }
        return rows;
    }

    private static byte[] bytes(String name) {
        try (InputStream in = Sites.class.getResourceAsStream("/stubserver/data/" + name)) {
            if (in == null) {
                throw new IllegalStateException("missing data file " + name);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
