package com.tencent.taisdk;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Stand-in for the Tencent TAI SDK's oral-evaluation result (not served): the evaluation
 * service's "Response" object as read by the SDK's HTTP layer; the app reads its suggested score,
 * the words the service heard and the address where it keeps the recording.
 */
public class TAIOralEvaluationRet {
    @SerializedName("SuggestedScore")
    public float suggestedScore;

    @SerializedName("Words")
    public List<TAIOralEvaluationWord> words;

    @SerializedName("AudioUrl")
    public String audioUrl;

    public float getSuggestedScore() {
        return suggestedScore;
    }
}
