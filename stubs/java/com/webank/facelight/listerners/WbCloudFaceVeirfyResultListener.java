// Stand-in for the WeBank face verification SDK (com.webank.facelight, not served by any registry): only the members this app calls.
package com.webank.facelight.listerners;

import com.webank.facelight.contants.WbFaceVerifyResult;

/** Result of WbCloudFaceVerifySdk.startWbFaceVeirifySdk. */
public interface WbCloudFaceVeirfyResultListener {
    void onFinish(WbFaceVerifyResult result);
}
