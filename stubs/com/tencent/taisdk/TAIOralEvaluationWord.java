package com.tencent.taisdk;

import com.google.gson.annotations.SerializedName;

/**
 * Stand-in for the Tencent TAI SDK's evaluated word (not served): one word of the evaluation
 * service's "Words" list, as the service heard it.
 */
public class TAIOralEvaluationWord {
    @SerializedName("Word")
    public String word;
}
