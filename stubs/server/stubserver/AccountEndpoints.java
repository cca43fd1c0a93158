// Stand-in for the shop's backend server, which can't be had: the account endpoints (passwords, phone, third-party binding).
package stubserver;

import java.util.Map;

/** Passwords, phone number and third-party bindings. */
class AccountEndpoints extends Endpoints {

    AccountEndpoints(ShopServer server) {
        super(server);
    }

    @Override
    Map<String, Object> handle(String name, Form f) {
        switch (name) {
            default:
                return null;
        }
    }
}
