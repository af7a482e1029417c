/*
 * Requests the settings menu through the MineService of the common host and reports the result to
 * the attached SettingInter view. Nothing is reported when the view is gone by the time the answer
 * arrives.
 */
package unnamed;

import com.cyvonex.vipenglish.mine.inter.SettingInter;
import com.cyvonex.vipenglish.mine.model.MineItemData;
import com.cyvonex.vipenglish.mine.services.MineService;
import com.melderio.cyvonex.engine.network.response.CommonListResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the server's settings menu groups through MineService.
 */
public class SettingPresenter extends BasePresenter<SettingInter> {

    public void loadSettingMenuData() {
        // Each call sends a new request. The answer arrives later through ApiCallback, so the view
        // is checked again inside it.
        RetrofitFactory.getInstance(AppContextHolder.getContext()).create(MineService.class).getSettingMenuData()
                .enqueue(new ApiCallback<CommonListResponse<List<MineItemData>>>() {
                    @Override
                    public void onSuccess(Call<CommonListResponse<List<MineItemData>>> call, Response<CommonListResponse<List<MineItemData>>> response) {
                        SettingInter view = getView();
                        if (view == null) return;
                        CommonListResponse<List<MineItemData>> body = response.body();
                        // A missing body and a server-side failure both report failure; the
                        // message is null when there is no body.
                        if (body != null && body.isSuccess()) {
                            view.onGetSettingMenuDataSuccess(body.getData());
                        } else {
                            view.onGetSettingMenuDataFailed(body == null ? null : body.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        SettingInter view = getView();
                        // A failure that ApiCallback reports goes to the same view callback with
                        // its message.
                        if (view != null) view.onGetSettingMenuDataFailed(msg);
                    }
                });
    }
}
