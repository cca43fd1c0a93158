package com.torsaza.xianghuihui.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SpTest {

    @Test
    public void spIsReadAsAPlainMapAndChains() {
        Sp.getSp(RuntimeEnvironment.getApplication(), "user").put("token", "t1").putInt("uid", 7);
        Map<String, String> user = Sp.getSp(RuntimeEnvironment.getApplication(), "user");
        assertEquals("t1", user.get("token"));
        assertEquals("", user.get("nick"));
        assertEquals(7, Sp.getSp(RuntimeEnvironment.getApplication(), "user").getInt("uid"));
    }
}
