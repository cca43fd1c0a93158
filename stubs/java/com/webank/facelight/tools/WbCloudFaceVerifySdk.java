// Stand-in for the WeBank face verification SDK (com.webank.facelight, not served by any registry): only the members this app calls.
// The face check service can't be had here: initSdk reports a login failure and a started check
// finishes unsuccessfully, both with the error "face check not available".
package com.webank.facelight.tools;

import android.content.Context;
import android.os.Bundle;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {
    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    private static WbFaceError unavailable() {
        return new WbFaceError("WBFaceErrorDomainNativeProcess", "-1", "face check not available",
                "the face verification service can't be reached from this build");
    }

    /** options holds the InputData under "inputData"; the login always fails. */
    public void initSdk(Context context, Bundle options, WbCloudFaceVeirfyLoginListner listener) {
        listener.onLoginFailed(unavailable());
    }

    public void startWbFaceVeirifySdk(Context context, WbCloudFaceVeirfyResultListener listener) {
        listener.onFinish(new WbFaceVerifyResult(false, unavailable(), null, null));
    }

    /** The order and signature the face check runs with (the app passes them in this order). */
    public static class InputData implements Serializable {
        public final String faceId;
        public final String orderNo;
        public final String appId;
        public final String version;
        public final String nonce;
        public final String userId;
        public final String sign;
        public final FaceVerifyStatus.Mode mode;
        public final String license;

        public InputData(String faceId, String orderNo, String appId, String version, String nonce,
                         String userId, String sign, FaceVerifyStatus.Mode mode, String license) {
            this.faceId = faceId;
            this.orderNo = orderNo;
            this.appId = appId;
            this.version = version;
            this.nonce = nonce;
            this.userId = userId;
            this.sign = sign;
            this.mode = mode;
            this.license = license;
        }
    }
}
