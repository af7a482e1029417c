/*
 * Fetches the Me page data through MineService and reports each result to the attached MineInter
 * view. Each request runs asynchronously through an ApiCallback. When it ends, the callback first
 * checks that a view is still attached and drops the result if not. A missing body, or one whose
 * isSuccess is false, goes to the view's failure method with the server's message. Transport
 * failures go there with ApiCallback's message, and their code is not used.
 */
package unnamed;

import com.cyvonex.vipenglish.mine.inter.MineInter;
import com.cyvonex.vipenglish.mine.model.MineHomeModel;
import com.cyvonex.vipenglish.mine.model.MineItemDataList;
import com.cyvonex.vipenglish.mine.model.StudentInfo;
import com.cyvonex.vipenglish.mine.services.MineService;
import com.melderio.cyvonex.engine.network.response.CommonResponse;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the "Me" page through MineService: the user's home data, the menu groups and the parent's
 * list of children. A business code other than success is a failure with the server's message.
 */
public class MinePresenter extends BasePresenter<MineInter> {

    /**
     * Asks RetrofitFactory for a service on every request, using the app-wide context from
     * AppContextHolder.
     */
    private MineService service() {
        return RetrofitFactory.getInstance(AppContextHolder.getContext()).create(MineService.class);
    }

    public void getMineHomeData(String studentId) {
        service().getMineInfoData(studentId).enqueue(new ApiCallback<CommonResponse<MineHomeModel>>() {
            @Override
            public void onSuccess(Call<CommonResponse<MineHomeModel>> call, Response<CommonResponse<MineHomeModel>> response) {
                MineInter view = getView();
                // The view can detach while the request is in flight. The result is then thrown
                // away and nothing is called.
                if (view == null) return;
                CommonResponse<MineHomeModel> body = response.body();
                if (body != null && body.isSuccess()) {
                    view.onGetMineDataSuccess(body.getData());
                } else {
                    // A missing body passes null as the message, so the view has to accept null
                    // text.
                    view.onGetMineDataFailed(body == null ? null : body.getMsg());
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                MineInter view = getView();
                if (view != null) view.onGetMineDataFailed(msg);
            }
        });
    }

    public void getMineMenuData(String studentId) {
        service().getMineMenuData(studentId).enqueue(new ApiCallback<CommonResponse<MineItemDataList>>() {
            @Override
            public void onSuccess(Call<CommonResponse<MineItemDataList>> call, Response<CommonResponse<MineItemDataList>> response) {
                MineInter view = getView();
                if (view == null) return;
                CommonResponse<MineItemDataList> body = response.body();
                if (body != null && body.isSuccess()) {
                    // Only the menu list is passed on. A null data object gives the view null, not
                    // an empty list.
                    view.onGetMineMenuDataSuccess(body.getData() == null ? null : body.getData().getMenuList());
                } else {
                    view.onGetMineMenuDataFailed(body == null ? null : body.getMsg());
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                MineInter view = getView();
                if (view != null) view.onGetMineMenuDataFailed(msg);
            }
        });
    }

    public void getStudentInfo(String parentId) {
        service().getParentStudentList(parentId).enqueue(new ApiCallback<CommonResponse<StudentInfo>>() {
            @Override
            public void onSuccess(Call<CommonResponse<StudentInfo>> call, Response<CommonResponse<StudentInfo>> response) {
                MineInter view = getView();
                if (view == null) return;
                CommonResponse<StudentInfo> body = response.body();
                if (body != null && body.isSuccess()) {
                    view.onGetStudentInfoSuccess(body.getData());
                } else {
                    // Unlike the other two requests, this error text is never null: a missing body
                    // or missing message becomes an empty string.
                    view.onGetStudentInfoError(body == null || body.getMsg() == null ? "" : body.getMsg());
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                MineInter view = getView();
                // A null transport message also becomes an empty string here.
                if (view != null) view.onGetStudentInfoError(msg == null ? "" : msg);
            }
        });
    }
}
