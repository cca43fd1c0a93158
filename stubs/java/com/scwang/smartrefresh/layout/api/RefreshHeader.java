// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout, not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

/**
 * A View shown above the content while it is pulled down; SmartRefreshLayout tells it the state.
 */
public interface RefreshHeader {
    int STATE_PULL = 0;
    int STATE_RELEASE = 1;
    int STATE_REFRESHING = 2;
    int STATE_SUCCESS = 3;
    int STATE_FAILED = 4;

    void onStateChanged(int state);
}
