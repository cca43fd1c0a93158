// Stand-in for LitePal 3.x (org.litepal, not served by any registry): only the members this app calls.
package org.litepal.crud.callback;

public interface SaveCallback {
    void onFinish(boolean success);
}
