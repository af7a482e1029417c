/*
 * Callback of the vlog review data load; exactly one of the two methods answers each request.
 */
package com.cyvonex.vipenglish.h5media.service;

import com.cyvonex.vipenglish.h5media.bean.VLogReviewResponse;

import java.util.ArrayList;

/** Answer of VlogDataLoader: the rounds loaded, or why they could not be. */
public interface VlogInter {
    void onDataSuccess(ArrayList<VLogReviewResponse> data);

    void onDataFailed(String message);
}
