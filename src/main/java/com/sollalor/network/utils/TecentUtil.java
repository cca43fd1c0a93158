package com.sollalor.network.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The Date and Authorization headers of the API gateway: an HMAC-SHA1 signature of the date line.
 */
public class TecentUtil {

    /** The gateway's secret id and key are not in the source tree: placeholders. */
    private static final String GATEWAY_SECRET_ID_PLACEHOLDER = "GATEWAY_SECRET_ID_PLACEHOLDER";
    private static final String GATEWAY_SECRET_KEY_PLACEHOLDER = "GATEWAY_SECRET_KEY_PLACEHOLDER";

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /** Now, in the HTTP date format (RFC 1123, GMT), e.g. "Tue, 02 Mar 2021 08:05:09 GMT". */
    public static String getTimeStr() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    /** The Authorization header for a request sent with the Date header dateStr. */
    public static String getAuthorization(String dateStr) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(GATEWAY_SECRET_KEY_PLACEHOLDER.getBytes(UTF_8), "HmacSHA1"));
            String signature = Base64.encodeToString(mac.doFinal(("date: " + dateStr).getBytes(UTF_8)), Base64.NO_WRAP);
            return "hmac id=\"" + GATEWAY_SECRET_ID_PLACEHOLDER + "\", algorithm=\"hmac-sha1\", headers=\"date\", signature=\""
                    + signature + "\"";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
