/*
 * Loads the energy exchange list and confirms exchanges. loadPage follows the same pattern as
 * EnergyCenterPresenter: records of type TYPE_ADD, reusing its studentId, PAGE_SIZE and records()
 * with its footer rule, and on page 1 zipped with the exchange info as the first row. exchange()
 * sends a JSON body through a Retrofit call and reports success or failure to the view.
 */
package unnamed;

import com.melderio.cyvonex.engine.network.response.BaseRequestParams;
import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.google.gson.Gson;
import com.cyvonex.aichat.vipenglish.energy.bean.ConfirmExchangeSuccessBean;
import com.cyvonex.aichat.vipenglish.energy.bean.EnergyCenterBean;
import com.cyvonex.aichat.vipenglish.energy.bean.ExchangeInfoBean;
import com.cyvonex.aichat.vipenglish.energy.inter.EnergyExchangeInter;
import com.cyvonex.aichat.vipenglish.home.services.AiChatService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Energy exchange: page 1 is what the student can exchange (first row) followed by the records of
 * energy gained (type 1); later pages are records only. exchange() confirms one exchange.
 */
public class EnergyExchangePresenter extends BasePresenter<EnergyExchangeInter> {

    /** Record type of the energy the student gained (the list on this page). */
    public static final int TYPE_ADD = 1;

    public void loadPage(int page) {
        AiChatService service = getRetrofit().create(AiChatService.class);
        Observable<List<EnergyCenterBean>> records = service
                .getAddRecordList(EnergyCenterPresenter.studentId(), page, EnergyCenterPresenter.PAGE_SIZE, TYPE_ADD)
                .map(EnergyCenterPresenter::records);
        // On page 1 both requests must succeed; a failed or missing exchange info is thrown so
        // that it reaches getDataField.
        Observable<List<EnergyCenterBean>> result = page != 1 ? records
                : Observable.zip(service.getExchangeInfo(), records, (info, list) -> {
                    ExchangeInfoBean data = info == null || !info.isSuccess() ? null : info.getData();
                    if (data == null) {
                        throw new IllegalStateException("exchange info failed");
                    }
                    EnergyCenterBean header = new EnergyCenterBean();
                    header.exchangeInfoBean = data;
                    // The exchange info row is put in front of the records, so adapters find it at
                    // position 0.
                    list.add(0, header);
                    return list;
                });
        // Requests run on the io scheduler and results arrive on the main thread; a view that is
        // gone gets nothing.
        result.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (view != null) view.getDataSuccess(list);
                }, error -> {
                    if (view != null) view.getDataField();
                });
    }

    /**
     * Sends studentId and aiEnergyNum, wrapped as the body field of BaseRequestParams and
     * serialized by Gson, as a UTF-8 JSON request body.
     */
    public void exchange(long aiEnergyNum) {
        Map<String, Object> post = new HashMap<>();
        post.put("studentId", EnergyCenterPresenter.studentId());
        post.put("aiEnergyNum", aiEnergyNum);
        BaseRequestParams<Map<String, Object>> params = new BaseRequestParams<>();
        params.body = post;
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        getRetrofit().create(AiChatService.class).confirmExchange(requestBody)
                .enqueue(new ResponseCallback<CommonResponse<ConfirmExchangeSuccessBean>>() {
                    @Override
                    public void handleResponse(Call<CommonResponse<ConfirmExchangeSuccessBean>> call, Response<CommonResponse<ConfirmExchangeSuccessBean>> response) {
                        // Without a view there is nothing to report the result to.
                        if (view == null) return;
                        CommonResponse<ConfirmExchangeSuccessBean> body = response.body();
                        // Success needs both a body and its data; the server message goes along
                        // with the data, and anything else counts as failure.
                        if (body != null && body.getData() != null) {
                            view.confirmExchangeSuccess(body.getData(), body.getMessage());
                        } else {
                            view.confirmExchangeField();
                        }
                    }

                    @Override
                    public void onRequestFailed(String msg, int code) {
                        // A failed request ends the same way as a response without data.
                        if (view != null) view.confirmExchangeField();
                    }
                });
    }
}
