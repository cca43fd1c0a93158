// Stand-in for the shop's backend server, which can't be had: the fields of one request.
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Form-encoded fields; a repeated name ("bid[]") keeps every value. */
class Form {
    private final Map<String, List<String>> fields = new HashMap<>();

    Form(String body) {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            fields.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    /** The first value, or "" when the field is missing. */
    String get(String key) {
        List<String> values = fields.get(key);
        return values == null ? "" : values.get(0);
    }

    /** The first value as a number, 0 when missing or empty. */
    int integer(String key) {
        String value = get(key);
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    /** Every value of a repeated field ("id[]"), empty when missing. */
    List<String> all(String key) {
        return fields.getOrDefault(key, new ArrayList<>());
    }
}
