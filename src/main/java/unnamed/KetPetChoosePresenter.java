/*
 * Loads the data for the KetPet choose screen from AiChatService and hands each result to the
 * attached view. Each request is built with the current student id and enqueued asynchronously.
 * Its ApiCallback first checks the view reference, then treats a missing body, missing data or
 * unsuccessful HTTP status as a failure with "server error" and -1. A body whose isSuccess is
 * false is treated as a failure with its own message and 0. Each request maps success and failure
 * to its own pair of view methods, except getPartStatus, which reports only success.
 */
package unnamed;

import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.rennoria.sdk.agent.engine.external.Retrofit2Instrumentation;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.KetPetChooseBean;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.KetPetChoosePartBean;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.PartStatusBean;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.StudentEnergyBean;
import com.cyvonex.aichat.vipenglish.ketpetchoose.inter.KetPetChooseInter;
import com.cyvonex.aichat.vipenglish.home.services.AiChatService;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * KetPet 选择页 Presenter
 */
public class KetPetChoosePresenter extends BasePresenter<KetPetChooseInter> {

    /**
     * The id is read from NavigationService each time a request is built, so a change of student
     * takes effect on the next call.
     */
    public final long getStudentId(){
        return NavigationService.getInstance().getStudentId();
    }

    /**
     * Loads the choose list for one unit; success goes to getDataSuccess and any failure goes to
     * getDataField.
     */
    public void getKetChooseData(long unitId) {
        Call<CommonResponse<List<KetPetChooseBean>>> call = getApiClient()
                .create(AiChatService.class).getKetChooseData(getStudentId(),unitId);
        ApiCallback<CommonResponse<List<KetPetChooseBean>>> callback = new ApiCallback<CommonResponse<List<KetPetChooseBean>>>() {
            @Override
            public void onFail(String message, int error) {
                // When no view reference is held, the result is dropped.
                if (viewRef == null) {
                    return;
                }
                viewRef.get().getDataField();
            }

            @Override
            public void onResponse(Call<CommonResponse<List<KetPetChooseBean>>> call, Response<CommonResponse<List<KetPetChooseBean>>> response) {
                if (viewRef == null) {
                    return;
                }
                // A missing body or data goes to onFail before isSuccess is read, so the view's
                // success method is only called with non-null data.
                if (response.body() == null || response.body().getData() == null || !response.isSuccessful()) {
                    this.onFail("server error", -1);
                    return;
                }
                CommonResponse<List<KetPetChooseBean>> itemResponseData = response.body();
                if (itemResponseData.isSuccess()) {
                    viewRef.get().getDataSuccess(itemResponseData.getData());
                } else {
                    this.onFail(itemResponseData.getMessage(), 0);
                }
            }
        };
        // A non-null call is handed to Retrofit2Instrumentation.enqueue together with the same
        // callback.
        if(!(call instanceof Call)){
            call.enqueue(callback);
        }else{
            Retrofit2Instrumentation.enqueue(call,callback);
        }
    }

    /**
     * Loads the student's energy; success goes to getStudentEnergySuccess and failure goes to
     * getStudentEnergyField.
     */
    public void getStudentEnergy() {
        Call<CommonResponse<StudentEnergyBean>> call = getApiClient()
                .create(AiChatService.class).getStudentEnergy(getStudentId());
        ApiCallback<CommonResponse<StudentEnergyBean>> callback = new ApiCallback<CommonResponse<StudentEnergyBean>>() {
            @Override
            public void onFail(String message, int error) {
                if (viewRef == null) {
                    return;
                }
                viewRef.get().getStudentEnergyField();
            }

            @Override
            public void onResponse(Call<CommonResponse<StudentEnergyBean>> call, Response<CommonResponse<StudentEnergyBean>> response) {
                if (viewRef == null) {
                    return;
                }
                if (response.body() == null || response.body().getData() == null || !response.isSuccessful()) {
                    this.onFail("server error", -1);
                    return;
                }
                CommonResponse<StudentEnergyBean> itemResponseData = response.body();
                if (itemResponseData.isSuccess()) {
                    viewRef.get().getStudentEnergySuccess(itemResponseData.getData());
                } else {
                    this.onFail(itemResponseData.getMessage(), 0);
                }
            }
        };
        if (!(call instanceof Call)) {
            call.enqueue(callback);
        } else {
            Retrofit2Instrumentation.enqueue(call, callback);
        }
    }

    /**
     * Loads one exam part, identified by unit, plan and part (and the topic, -1 for none). Failure
     * calls getExamPartDataField.
     */
    public void getExamPartData(long unitId, long planId, int partId, long topicId) {
        Call<CommonResponse<KetPetChoosePartBean>> call = getApiClient()
                .create(AiChatService.class).getExamPartData(getStudentId(),unitId,planId,partId,topicId);
        ApiCallback<CommonResponse<KetPetChoosePartBean>> callback = new ApiCallback<CommonResponse<KetPetChoosePartBean>>() {
            @Override
            public void onFail(String message, int error) {
                if (viewRef == null) {
                    return;
                }
                // Every failure ends here, whether from the network, missing data or isSuccess
                // false, and the message and code are not passed on.
                viewRef.get().getExamPartDataField();
            }

            @Override
            public void onResponse(Call<CommonResponse<KetPetChoosePartBean>> call, Response<CommonResponse<KetPetChoosePartBean>> response) {
                if (viewRef == null) {
                    return;
                }
                if (response.body() == null || response.body().getData() == null || !response.isSuccessful()) {
                    this.onFail("server error", -1);
                    return;
                }
                CommonResponse<KetPetChoosePartBean> itemResponseData = response.body();
                if (itemResponseData.isSuccess()) {
                    viewRef.get().getExamPartDataSuccess(itemResponseData.getData());
                } else {
                    this.onFail(itemResponseData.getMessage(), 0);
                }
            }
        };
        if (!(call instanceof Call)) {
            call.enqueue(callback);
        } else {
            Retrofit2Instrumentation.enqueue(call, callback);
        }
    }

    /**
     * onFail is empty here, so any failure leaves the view untouched; only success reaches
     * getPartStatusSuccess.
     */
    public void getPartStatus(long unitId) {
        Call<CommonResponse<PartStatusBean>> call = getApiClient()
                .create(AiChatService.class).getPartStatus(getStudentId(),unitId);
        ApiCallback<CommonResponse<PartStatusBean>> callback = new ApiCallback<CommonResponse<PartStatusBean>>() {
            @Override
            public void onFail(String message, int error) {
            }

            @Override
            public void onResponse(Call<CommonResponse<PartStatusBean>> call, Response<CommonResponse<PartStatusBean>> response) {
                if (viewRef == null) {
                    return;
                }
                if (response.body() == null || response.body().getData() == null || !response.isSuccessful()) {
                    // This goes to the empty onFail above, so a bad response produces no view
                    // call.
                    this.onFail("server error", -1);
                    return;
                }
                CommonResponse<PartStatusBean> itemResponseData = response.body();
                if (itemResponseData.isSuccess()) {
                    viewRef.get().getPartStatusSuccess(itemResponseData.getData());
                } else {
                    this.onFail(itemResponseData.getMessage(), 0);
                }
            }
        };
        if (!(call instanceof Call)) {
            call.enqueue(callback);
        } else {
            Retrofit2Instrumentation.enqueue(call, callback);
        }
    }

}
