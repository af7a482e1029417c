/*
 * Fetches one review round by id with Retrofit and reports either the list or an error message to
 * a VlogInter callback. The loader keeps at most one request at a time: load() cancels the
 * previous one first, and both callback paths check for cancellation. Answers from a canceled or
 * replaced request therefore never reach the callback.
 */
package unnamed;

import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.cyvonex.vipenglish.h5media.bean.VLogReviewResponse;
import com.cyvonex.vipenglish.h5media.service.VlogInter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Loads the rounds of one vlog review from the app's server (RetrofitFactory, so the local server
 * setting applies) and answers through VlogInter on the main thread; release() drops the request.
 */
public class VlogDataLoader {

    /** The review's endpoint is not in the tree; named for what it fetches. */
    public interface VlogReviewService {
        /**
         * The path is relative to the base URL that RetrofitFactory configures; the round id goes
         * in the query string.
         */
        @GET("vlog/review/round")
        Call<CommonResponse<ArrayList<VLogReviewResponse>>> getReviewRound(@Query("roundId") String roundId);
    }

    /**
     * The request in flight, or null once it has been released.
     */
    private Call<CommonResponse<ArrayList<VLogReviewResponse>>> call;

    public void load(String roundId, VlogInter callback) {
        // Cancels any earlier request before starting this one, so two rounds never answer the
        // same loader.
        release();
        call = RetrofitFactory.getInstance(AppContextHolder.getContext())
                .create(VlogReviewService.class)
                .getReviewRound(roundId);
        // onFailure gets no Call, and the field may be replaced by a later load() or cleared by
        // release(), so this request is captured for its cancel check.
        final Call<CommonResponse<ArrayList<VLogReviewResponse>>> thisCall = call;
        call.enqueue(new ApiCallback<CommonResponse<ArrayList<VLogReviewResponse>>>() {
            @Override
            public void onSuccess(Call<CommonResponse<ArrayList<VLogReviewResponse>>> c,
                                  Response<CommonResponse<ArrayList<VLogReviewResponse>>> response) {
                if (c.isCanceled()) {
                    return;
                }
                CommonResponse<ArrayList<VLogReviewResponse>> body = response.body();
                if (body == null || !body.isSuccess()) {
                    // A null body reports the fixed text "empty body"; an unsuccessful body
                    // reports the server's message.
                    callback.onDataFailed(body == null ? "empty body" : body.getMsg());
                    return;
                }
                callback.onDataSuccess(body.getData());
            }

            @Override
            public void onFailure(String msg, int code) {
                if (!thisCall.isCanceled()) {
                    callback.onDataFailed(msg);
                }
            }
        });
    }

    public void release() {
        if (call != null) {
            // Cleared after cancelling, so repeated calls do nothing.
            call.cancel();
            call = null;
        }
    }
}
