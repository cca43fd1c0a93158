// Stand-in for LoadSir 1.3.x (com.kingja.loadsir, not served by any registry): only the members this app calls.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;

/**
 * One state a LoadService can show over its target: the layout that onCreateView names.
 */
public abstract class Callback implements Serializable {

    protected abstract int onCreateView();

    /**
     * Inflates this state's layout for a LoadService (used by com.kingja.loadsir.core).
     */
    public View inflateView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(onCreateView(), parent, false);
    }

    public interface OnReloadListener extends Serializable {
        void onReload(View v);
    }
}
