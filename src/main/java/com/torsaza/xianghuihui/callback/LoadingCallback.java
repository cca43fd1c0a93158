package com.torsaza.xianghuihui.callback;

import com.kingja.loadsir.callback.Callback;
import com.torsaza.xianghuihui.R;

/**
 * LoadSir state that shows layout_loading when the callback is switched to.
 */
public class LoadingCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_loading;
    }
}
