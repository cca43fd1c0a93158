// Stand-in for the WeBank face verification SDK (com.webank.facelight, not served by any registry): only the members this app calls.
package com.webank.facelight.listerners;

import com.webank.facelight.contants.WbFaceError;

/** Result of WbCloudFaceVerifySdk.initSdk. */
public interface WbCloudFaceVeirfyLoginListner {
    void onLoginSuccess();

    void onLoginFailed(WbFaceError error);
}
