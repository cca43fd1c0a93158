// Stand-in for the shop's backend server, which can't be had: the web flow's endpoints (mobile/user and mobile/basic of Api.kt) and its page.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The Kotlin screens' user and basic endpoints, and the web shell's page. A WeChat code stands for one of
 * data.wx_accounts; an account is registered when a user has its union_id.
 */
class WebEndpoints extends Endpoints {

    /** The web shell's page (GET /): its script calls the app's bridge handlers. */
    private static final String PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>XHH</title></head>"
            + "<body><h1>XHH</h1><p>bridge: getFaceInfo faceSuccess getAreaList bindArea bindWx bindTb"
            + " saveImages openPhoto goBack</p></body></html>";

    WebEndpoints(ShopServer server) {
        super(server);
    }

    @Override
    boolean serveRaw(HttpExchange ex, String path, byte[] body) throws IOException {
        if (!path.equals("/") || !ex.getRequestMethod().equals("GET")) {
            return false;
        }
        ShopServer.send(ex, 200, "text/html; charset=utf-8", PAGE.getBytes(StandardCharsets.UTF_8));
        return true;
    }

    @Override
    Map<String, Object> handle(String name, Form f) {
        switch (name) {
            case "user/wx_is_reg":
                return wxIsReg(data.wxAccount(f.get("code")));
            case "user/wx_login": {
                // A code of data.wx_accounts, or else the WeChat account (union_id) of the same name (AccountEndpoints).
                ShopData.WxAccount a = data.wxAccount(f.get("code"));
                ShopData.User u = a == null ? data.userByAccount(f.get("code"), true) : data.userByUnionId(a.union_id);
                return a == null && u == null ? fail(0, "该微信未绑定手机号") : login(u);
            }
            case "user/wx_new_login":
                return login(data.userByUnionId(f.get("union_id")));
            case "user/wx_reg":
                return wxReg(f);
            case "user/user_bind_wx":
                return bindWx(user(f), data.wxAccount(f.get("code")));
            case "user/user_bind_taobao": {
                ShopData.User u = user(f);
                if (u == null) {
                    return tokenLost();
                }
                u.taobao_user_id = f.get("taobao_id");
                return ok(server.user(u));
            }
            case "user/tx_city_list":
                return user(f) == null ? tokenLost() : areas(f.get("pid"));
            case "user/user_bind_area":
                return bindArea(user(f), f.get("area_code"));
            case "basic/get_face_recognition_info":
                return faceInfo(user(f));
            case "basic/face_recognition_verify":
                return user(f) == null ? tokenLost() : fail(0, "人脸核验未通过");
            default:
                return null;
        }
    }

    /** 1: the account has a user; 2: not yet; 0: the code is no sign-in. The WeChat ids come with every answer. */
    private Map<String, Object> wxIsReg(ShopData.WxAccount a) {
        Map<String, Object> reply;
        if (a == null) {
            return fail(0, "微信授权失败");
        } else if (data.userByUnionId(a.union_id) != null) {
            reply = ok(null);
        } else {
            reply = fail(2, "该微信未注册");
        }
        reply.put("data", map("access_token", a.access_token, "open_id", a.open_id, "union_id", a.union_id));
        return reply;
    }

    private Map<String, Object> login(ShopData.User u) {
        if (u == null) {
            return fail(0, "该微信未注册");
        }
        data.newToken(u);
        return ok(server.user(u));
    }

    /** Registers the WeChat account on the mobile number (a new user, or the number's user). */
    private Map<String, Object> wxReg(Form f) {
        String mobile = f.get("mobile");
        String verify = f.get("verify");
        if (verify.isEmpty() || !verify.equals(data.codes.get(mobile))) {
            return fail(0, "验证码错误");
        }
        if (f.get("union_id").isEmpty()) {
            return fail(0, "微信授权失败");
        }
        if (data.userByUnionId(f.get("union_id")) != null) {
            return fail(0, "该微信已注册");
        }
        ShopData.User u = data.userByMobile(mobile);
        if (u == null) {
            u = data.addUser(mobile);
        }
        u.union_id = f.get("union_id");
        u.is_wechat = 1;
        return login(u);
    }

    private Map<String, Object> bindWx(ShopData.User u, ShopData.WxAccount a) {
        if (u == null) {
            return tokenLost();
        }
        if (a == null) {
            return fail(0, "微信授权失败");
        }
        ShopData.User other = data.userByUnionId(a.union_id);
        if (other != null && other != u) {
            return fail(0, "该微信已绑定其他账号");
        }
        u.union_id = a.union_id;
        u.is_wechat = 1;
        return ok(server.user(u));
    }

    private Map<String, Object> areas(String pid) {
        List<Object> list = new ArrayList<>();
        for (ShopData.Area a : data.areas) {
            if (a.pid.equals(pid.isEmpty() ? "0" : pid)) {
                list.add(area(a));
            }
        }
        return ok(list);
    }

    private Map<String, Object> bindArea(ShopData.User u, String code) {
        if (u == null) {
            return tokenLost();
        }
        for (ShopData.Area a : data.areas) {
            if (a.id.equals(code)) {
                u.area_code = code;
                return ok(area(a));
            }
        }
        return fail(0, "地区不存在");
    }

    private static Map<String, Object> area(ShopData.Area a) {
        return map("level", a.level, "name", a.name, "id", a.id);
    }

    /** The parameters of one face check for the face SDK, signed for the user. */
    private Map<String, Object> faceInfo(ShopData.User u) {
        if (u == null) {
            return tokenLost();
        }
        String order = "face" + data.newId();
        return ok(map("face_id", "fid-" + order, "order_no", order, "app_id", "stand-in", "version", "1.0.0",
                "nonce_str", Integer.toHexString(order.hashCode()), "user_id", String.valueOf(u.id),
                "sign", Integer.toHexString((order + u.id).hashCode()), "license", ""));
    }
}
