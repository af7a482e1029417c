package com.tencent.taisdk;

import com.google.gson.annotations.SerializedName;

/**
 * Stand-in for the Tencent TAI SDK's oral-evaluation result (not served): the evaluation
 * service's "Response" object as read by the SDK's HTTP layer; the app reads its suggested score.
 */
public class TAIOralEvaluationRet {
    @SerializedName("SuggestedScore")
    public float suggestedScore;

    public float getSuggestedScore() {
        return suggestedScore;
    }
}
