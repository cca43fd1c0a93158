// Stand-in for the shop's backend server, which can't be had: the base of each group of its endpoints.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One group of endpoints. The server asks each group in turn for a reply; a group answers null for a name that is
 * not its own. Replies are {"code", "msg", "message", "data"} with code 1 for ok.
 */
abstract class Endpoints {
    protected final ShopServer server;
    protected final ShopData data;

    Endpoints(ShopServer server) {
        this.server = server;
        this.data = server.data();
    }

    /** The reply of the endpoint named name (path without its leading "mobile/" parts), or null; data is locked. */
    abstract Map<String, Object> handle(String name, Form f);

    /** Serves a request that is no form POST (files, pages) and answers true, or answers false; data is not locked. */
    boolean serveRaw(HttpExchange ex, String path, byte[] body) throws IOException {
        return false;
    }

    /** The user of the request's token, or null. */
    protected ShopData.User user(Form f) {
        return data.userByToken(f.get("token"));
    }

    /** A picture path on this server as a full URL. */
    protected String abs(String path) {
        return path != null && path.startsWith("/") ? server.url() + path : path;
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = map("code", 1, "msg", "ok", "message", "ok");
        reply.put("data", data);
        return reply;
    }

    static Map<String, Object> fail(int code, String msg) {
        return map("code", code, "msg", msg, "message", msg);
    }

    /** The reply to a request whose token is missing or lost. */
    static Map<String, Object> tokenLost() {
        return fail(ShopServer.TOKEN_LOST, ShopServer.TOKEN_LOST_MSG);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The part of list from start, num long (num 0: to the end). */
    static <T> List<T> page(List<T> list, int start, int num) {
        int from = Math.min(Math.max(start, 0), list.size());
        int to = num > 0 ? Math.min(from + num, list.size()) : list.size();
        return list.subList(from, to);
    }
}
