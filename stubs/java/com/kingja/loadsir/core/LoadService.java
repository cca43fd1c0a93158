// Stand-in for LoadSir 1.3.x (com.kingja.loadsir, not served by any registry): only the members this app calls.
package com.kingja.loadsir.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps the target (an Activity's content view or a View) in a frame that takes the target's
 * place and layout params. A state's layout is shown over the hidden target; showSuccess shows the
 * target again. A click on a state's view calls the OnReloadListener.
 */
public class LoadService<T> {
    private final FrameLayout frame;
    private final View content;
    private final List<Callback> callbacks;
    private final Callback.OnReloadListener onReloadListener;
    private final Map<Class<?>, View> stateViews = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    LoadService(Object target, List<Callback> callbacks, Class<? extends Callback> defaultCallback,
                Callback.OnReloadListener onReloadListener) {
        this.callbacks = callbacks;
        this.onReloadListener = onReloadListener;
        ViewGroup parent;
        if (target instanceof Activity) {
            parent = ((Activity) target).findViewById(android.R.id.content);
            content = parent.getChildAt(0);
        } else {
            content = (View) target;
            parent = (ViewGroup) content.getParent();
        }
        Context context = content.getContext();
        frame = new FrameLayout(context);
        int index = parent.indexOfChild(content);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        parent.removeViewAt(index);
        frame.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(frame, index, params);
        if (defaultCallback != null) {
            showCallback(defaultCallback);
        }
    }

    public void showSuccess() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (View view : stateViews.values()) {
                    view.setVisibility(View.GONE);
                }
                content.setVisibility(View.VISIBLE);
            }
        });
    }

    public void showCallback(final Class<? extends Callback> callbackClass) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                View shown = stateView(callbackClass);
                for (View view : stateViews.values()) {
                    view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
                }
                shown.bringToFront();
                content.setVisibility(View.INVISIBLE);
            }
        });
    }

    private View stateView(Class<? extends Callback> callbackClass) {
        View view = stateViews.get(callbackClass);
        if (view != null) {
            return view;
        }
        Callback callback = null;
        for (Callback c : callbacks) {
            if (c.getClass() == callbackClass) {
                callback = c;
            }
        }
        if (callback == null) {
            throw new IllegalArgumentException(callbackClass.getName() + " was not added to the LoadSir builder");
        }
        view = callback.inflateView(frame.getContext(), frame);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReloadListener != null) {
                    onReloadListener.onReload(v);
                }
            }
        });
        frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        stateViews.put(callbackClass, view);
        return view;
    }

    private void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }
}
