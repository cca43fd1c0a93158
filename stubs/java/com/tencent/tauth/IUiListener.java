// Stand-in for the QQ open SDK 3.x (com.tencent.tauth / com.tencent.connect, not served by any registry): only the members this app calls.
package com.tencent.tauth;

/** Result of a QQ login, share or user-info call. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
