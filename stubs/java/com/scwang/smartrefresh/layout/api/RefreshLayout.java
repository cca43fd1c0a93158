// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout, not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

/**
 * What the refresh listeners get back: the layout whose refresh or load-more they handle.
 */
public interface RefreshLayout {
    /**
     * Ends the current load-more after delayed milliseconds.
     */
    RefreshLayout finishLoadmore(int delayed);
}
