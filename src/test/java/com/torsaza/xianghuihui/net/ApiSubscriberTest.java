package com.torsaza.xianghuihui.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ApiSubscriberTest {

    private static ResponseEntity<String> answer(int code, String message) {
        return new Gson().fromJson("{\"code\":" + code + ",\"message\":\"" + message + "\"}",
                new TypeToken<ResponseEntity<String>>() { }.getType());
    }

    @Test
    public void codesTheCallersHandleReachOnNextAndOthersTheHandler() {
        List<Integer> delivered = new ArrayList<>();
        List<String> handled = new ArrayList<>();
        ApiSubscriber<ResponseEntity<String>> subscriber = new ApiSubscriber<>(data -> delivered.add(data.getCode()), handled::add);
        subscriber.setmCtx(RuntimeEnvironment.getApplication());
        for (int code : new int[]{1, 6, 100, 0}) {
            subscriber.onNext(answer(code, "验证码错误"));
        }
        assertEquals(List.of(1, 6, 100), delivered);
        assertEquals(List.of("验证码错误"), handled);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }
}
