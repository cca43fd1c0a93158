// Stand-in for the shop's backend server, which can't be had: the account endpoints (passwords, phone, third-party binding).
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Passwords, phone number and third-party bindings. There is no WeChat or QQ to ask here: a WeChat code stands for
 * the WeChat account (union_id) of its data.wx_accounts entry or else of the same name, a QQ openid is the QQ account. An unbind call that carries an
 * account binds it to the token's user (the app binds that way), one without unbinds. The agreement pages are plain.
 */
class AccountEndpoints extends Endpoints {

    AccountEndpoints(ShopServer server) {
        super(server);
    }

    @Override
    Map<String, Object> handle(String name, Form f) {
        switch (name) {
            case "user/password_edit": {
                ShopData.User u = data.userByMobile(f.get("mobile"));
                if (!codeOk(f)) {
                    return fail(0, "验证码错误");
                }
                if (u == null) {
                    return fail(0, "该手机号未注册");
                }
                return setPassword(u, f.get("password"));
            }
            case "person/password_edit": {
                ShopData.User u = user(f);
                return u == null ? tokenLost() : setPassword(u, f.get("password"));
            }
            case "person/mobile_edit": {
                ShopData.User u = user(f);
                if (u == null) {
                    return tokenLost();
                }
                if (!codeOk(f)) {
                    return fail(0, "验证码错误");
                }
                if (data.userByMobile(f.get("mobile")) != null) {
                    return fail(0, "该手机号已被使用");
                }
                u.mobile = f.get("mobile");
                return ok(null);
            }
            case "user/wechat_login":
                return thirdLogin(wechatAccount(f.get("code")), true);
            case "user/qq_login":
                return thirdLogin(f.get("qq_id"), false);
            case "user/mobile_bind_wechat":
                return bindMobile(f, wechatAccount(f.get("wechat_id")), true);
            case "user/mobile_bind_qq":
                return bindMobile(f, f.get("qq_id"), false);
            case "user/wechat_unbind":
                return bind(user(f), wechatAccount(f.get("code")), true);
            case "user/qq_unbind":
                return bind(user(f), f.get("qq_id"), false);
            default:
                return null;
        }
    }

    @Override
    boolean serveRaw(HttpExchange ex, String path, byte[] body) throws IOException {
        if (!path.equals("/product.html") && !path.equals("/agreement.html")) {
            return false;
        }
        String page = "<html><head><meta charset=\"utf-8\"><title>用户协议</title></head>"
                + "<body><h1>用户协议</h1><p>使用本应用即表示您同意本协议。</p></body></html>";
        ShopServer.send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        return true;
    }

    private String wechatAccount(String code) {
        ShopData.WxAccount a = data.wxAccount(code);
        return a == null ? code : a.union_id;
    }

    /** The verify code last sent to the form's mobile. */
    private boolean codeOk(Form f) {
        return !f.get("verify").isEmpty() && f.get("verify").equals(data.codes.get(f.get("mobile")));
    }

    private Map<String, Object> setPassword(ShopData.User u, String password) {
        if (password.isEmpty()) {
            return fail(0, "请输入密码");
        }
        u.password = password;
        return ok(null);
    }

    /** Code 6: the account is bound to no phone number yet. */
    private Map<String, Object> thirdLogin(String account, boolean wechat) {
        if (account.isEmpty()) {
            return fail(0, "授权失败");
        }
        ShopData.User u = data.userByAccount(account, wechat);
        if (u == null) {
            return fail(6, "请绑定手机号");
        }
        data.newToken(u);
        return ok(server.user(u));
    }

    /** Binds the account to the form's mobile (a new user when the number is new) and logs that user in. */
    private Map<String, Object> bindMobile(Form f, String account, boolean wechat) {
        if (!codeOk(f)) {
            return fail(0, "验证码错误");
        }
        ShopData.User u = data.userByMobile(f.get("mobile"));
        if (u == null) {
            u = data.addUser(f.get("mobile"));
        }
        Map<String, Object> refused = bind(u, account, wechat);
        if (refused.get("code").equals(1)) {
            data.newToken(u);
            return ok(server.user(u));
        }
        return refused;
    }

    private Map<String, Object> bind(ShopData.User u, String account, boolean wechat) {
        if (u == null) {
            return tokenLost();
        }
        ShopData.User other = data.userByAccount(account, wechat);
        if (other != null && other != u) {
            return fail(0, wechat ? "该微信已绑定其他账号" : "该QQ已绑定其他账号");
        }
        if (wechat) {
            u.union_id = account;
            u.is_wechat = account.isEmpty() ? 0 : 1;
        } else {
            u.qq_id = account;
            u.is_qq = account.isEmpty() ? 0 : 1;
        }
        return ok(null);
    }
}
