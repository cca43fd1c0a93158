/*
 * Checks how ApiSubscriber sorts server answers and how an RtHttp chain drives the loading dialog,
 * under Robolectric. Answers are parsed from JSON and fed to onNext either directly or through a
 * chain. Each case is judged by which callback got the answer, the latest toast and the latest
 * dialog.
 */
package com.torsaza.xianghuihui.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import android.os.Looper;

import com.torsaza.xianghuihui.aty.XhhLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApiSubscriberTest {

    /**
     * The message is spliced into the JSON unescaped, so it must hold no quote or backslash.
     */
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
        // Expected: 1, 6 and 100 reach delivered in that order, while 0 reaches handled with its
        // message and shows that message as a toast.
        for (int code : new int[]{1, 6, 100, 0}) {
            subscriber.onNext(answer(code, "验证码错误"));
        }
        assertEquals(List.of(1, 6, 100), delivered);
        assertEquals(List.of("验证码错误"), handled);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedRequestClosesTheLoadingDialogAndReachesTheHandler() {
        XhhLoginActivity screen = Robolectric.buildActivity(XhhLoginActivity.class).setup().get();
        List<String> handled = new ArrayList<>();
        RtHttp.with(screen).setShowWaitingDialog(true)
                .setObservable(Observable.error(new IOException("unreachable")))
                .subscriber(new ApiSubscriber<ResponseEntity<String>>(data -> { }, handled::add));
        // The dialog opens when the chain subscribes, before the failure arrives.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The failure is delivered through the main looper, so the looper is idled until the
        // handler has a message or 5 s pass.
        for (long end = System.currentTimeMillis() + 5000; handled.isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The handler gets a fixed network-failure text, not the IOException's own message.
        assertEquals(List.of("网络连接失败，请稍后重试"), handled);
    }

    @Test
    public void aChainThatSetsNothingShowsTheLoadingDialogWhateverAnEarlierOneSet() {
        XhhLoginActivity screen = Robolectric.buildActivity(XhhLoginActivity.class).setup().get();
        // never() keeps the request open, so any dialog shown here would still be up.
        RtHttp.with(screen).setShowWaitingDialog(false).setObservable(Observable.never())
                .subscriber(new ApiSubscriber<ResponseEntity<String>>(data -> { }));
        assertNull(ShadowDialog.getLatestDialog());
        // A chain that sets nothing shows the dialog, so the earlier false did not carry over to
        // this chain.
        RtHttp.with(screen).setObservable(Observable.never()).subscriber(new ApiSubscriber<ResponseEntity<String>>(data -> { }));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
