// Stand-in for the WeBank face verification SDK (com.webank.facelight, not served by any registry): only the members this app calls.
package com.webank.facelight.ui;

public class FaceVerifyStatus {
    /** Kind of liveness check. */
    public enum Mode {
        ACT
    }
}
