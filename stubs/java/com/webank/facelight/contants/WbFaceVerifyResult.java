// Stand-in for the WeBank face verification SDK (com.webank.facelight, not served by any registry): only the members this app calls.
package com.webank.facelight.contants;

import java.io.Serializable;

/** Outcome of a face check. */
public class WbFaceVerifyResult implements Serializable {
    private final boolean success;
    private final WbFaceError error;
    private final String liveRate;
    private final String similarity;

    public WbFaceVerifyResult(boolean success, WbFaceError error, String liveRate, String similarity) {
        this.success = success;
        this.error = error;
        this.liveRate = liveRate;
        this.similarity = similarity;
    }

    public boolean isSuccess() {
        return success;
    }

    public WbFaceError getError() {
        return error;
    }

    public String getLiveRate() {
        return liveRate;
    }

    public String getSimilarity() {
        return similarity;
    }
}
