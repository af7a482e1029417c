/*
 * Loads the home-screen data for the study feed and submits exchange requests, reporting results
 * through view callbacks. requestData picks which service calls to make from loadType, merges them
 * on an IO thread, and collects each typed response on the main thread. Once all responses have
 * arrived it hands them to fillRecords. fillRecords rebuilds or patches the shared records list: a
 * header row (type 0) holding study and qin data, vlog rows (type 2) for each page, and an empty
 * row (type 3) when a later page returns nothing. exchange posts a JSON body from
 * buildExchangeRequest and reports either success or a message to the given ExchangeInter.
 */
package unnamed;

import com.melderio.cyvonex.engine.network.response.BaseRequestParams;
import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.google.gson.Gson;
import com.rennoria.sdk.agent.engine.external.GsonInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.Retrofit2Instrumentation;
import com.cyvonex.vipenglish.account.AccountAccessor;
import com.cyvonex.vipenglish.commonbus.bean.StudyDataBean;
import com.cyvonex.vipenglish.commonbus.bean.TopicChildBean;
import com.cyvonex.vipenglish.commonbus.bean.VLogItemBean;
import com.cyvonex.vipenglish.commonbus.bean.VLogItemBean.RecordsBean;
import com.cyvonex.vipenglish.qin.bean.ExchangePostBean;
import com.cyvonex.vipenglish.qin.bean.QinInfo;
import com.cyvonex.vipenglish.qin.bean.TaskBean;
import com.cyvonex.vipenglish.qin.inter.ExchangeInter;
import com.cyvonex.vipenglish.qin.inter.QinInter;
import com.cyvonex.vipenglish.qin.services.QinService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Instrumented
public class ExchangeController extends BasePresenter<QinInter> {
    /**
     * studyDataObservable, qinInfoObservable and vlogObservable are reset to null at the start of
     * every requestData call; topicListObservable is only assigned when loadType is 1.
     */
    public Observable<CommonResponse<StudyDataBean>> studyDataObservable;
    public Observable<CommonResponse<QinInfo>> qinInfoObservable;
    public Observable<CommonResponse<List<TopicChildBean>>> topicListObservable;
    public Observable<CommonResponse<VLogItemBean>> vlogObservable;
    //首页列表
    public List<RecordsBean> records = new ArrayList<>();

    /**
     * 兑换
     */
    public void exchange(long exchangeId, ExchangeInter exchangeInter) {
        // The request body carries the current user id and the exchange id; the callback below
        // runs when the call finishes.
        Call<CommonResponse> call = getRetrofit().create(QinService.class).exchangeClass(buildExchangeRequest(exchangeId));
        ResponseCallback<CommonResponse> responseCallback = new ResponseCallback<CommonResponse>() {
            @Override
            public void onRequestFailed(String msg, int code) {
                // Failures go to the passed ExchangeInter, not to the view reference.
                exchangeInter.exchangeSuccessFailed(msg);
            }

            @Override
            public void handleResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                // Without a view reference the response is dropped, so neither success nor failure
                // is reported.
                if (null == viewRef) {
                    return;
                }
                // Success needs a body, an HTTP 2xx status and the body's own success flag. A body
                // that reports failure forwards its message with code 0, and anything else becomes
                // "server error" with code -1.
                if (null != response.body() && response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        exchangeInter.exchangeSuccess();
                    } else {
                        onRequestFailed(response.body().getMessage(), 0);
                    }
                } else {
                    onRequestFailed("server error", -1);
                }
            }
        };
        if (call instanceof Call) {
            Retrofit2Instrumentation.enqueue(call,responseCallback);
        } else {
            call.enqueue(responseCallback);
        }

    }

    /**
     * 构建请求体
     */
    public RequestBody buildExchangeRequest(long exchangeId) {
        // getUserId falls back to 0 when the stored student id cannot be read, so the body then
        // carries user id 0.
        ExchangePostBean postBean = new ExchangePostBean(getUserId(), exchangeId);
        BaseRequestParams<ExchangePostBean> params = new BaseRequestParams<>();
        params.body = postBean;
        // Wraps the post bean in the shared params envelope under body and serializes it with a
        // fresh Gson as UTF-8 JSON.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonInstrumentation.toJson(new Gson(), params));
    }

    /**
     * 获取数据
     */
    public void requestData(final int current, int loadType) {
        QinService depService = getRetrofit().create(QinService.class);
        // Resetting these keeps a previous call's requests out of the merge; for example, loadType
        // 3 leaves only the vlog request set among these three.
        studyDataObservable = null;
        qinInfoObservable = null;
        vlogObservable = null;
        // loadType 1 loads the header data, the topics and one 20-item vlog page; 2 refreshes only
        // the header data; 3 loads only the vlog page. Study data is requested only when the
        // account has a token.
        if (loadType == 1) {
            if(AccountAccessor.getInstance().hasToken()) {
                studyDataObservable = depService.getStudyData(getUserId());
            }
            qinInfoObservable = depService.getQinData(getUserId());
            topicListObservable = depService.getSimpleTopicList();
            vlogObservable = depService.getVlogList(getUserId(), current, 20);
        } else if (loadType == 2) {
            if(AccountAccessor.getInstance().hasToken()) {
                studyDataObservable = depService.getStudyData(getUserId());
            }
            qinInfoObservable = depService.getQinData(getUserId());
        } else if (loadType == 3) {
            vlogObservable = depService.getVlogList(getUserId(), current, 20);
        }
        // Requests run on the IO scheduler and results arrive on the main thread, so the
        // subscriber and fillRecords touch records and the view only from the main thread.
        Observable.merge(studyDataObservable, qinInfoObservable, topicListObservable, vlogObservable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommonResponse<?>>() {
                    // These hold the latest payload of each type as responses arrive in any order,
                    // and they are combined in a single fillRecords call once the merged stream
                    // completes.
                    public VLogItemBean vlogItem = null;
                    public QinInfo qinInfo = null;
                    public StudyDataBean studyData = null;
                    public List<TopicChildBean> topicChildren = null;

                    @Override
                    public void onCompleted() {
                        if (null == viewRef) {
                            return;
                        } else if (null == viewRef.get()) {
                            return;
                        }
                        fillRecords(viewRef, studyData, qinInfo, topicChildren, vlogItem, current, loadType);
                    }

                    // An error ends the merged stream, so onCompleted and fillRecords do not run
                    // and any partial results are discarded.
                    @Override
                    public void onError(Throwable e) {
                        if (null == viewRef) {
                            return;
                        } else if (null == viewRef.get()) {
                            return;
                        }
                        viewRef.get().getDataField(e.getMessage());
                    }

                    @Override
                    public void onNext(CommonResponse<?> dataResponse) {
                        if (null == viewRef) {
                            return;
                        } else if (null == viewRef.get()) {
                            return;
                        }
                        // Payloads are routed by runtime type, and any payload that is not study,
                        // qin or vlog data is stored as the topic list.
                        if (dataResponse != null && dataResponse.getCode() == 200 && dataResponse.isSuccess()) {
                            if (dataResponse.getData() instanceof StudyDataBean) {
                                studyData = (StudyDataBean) dataResponse.getData();
                            } else if (dataResponse.getData() instanceof QinInfo) {
                                qinInfo = (QinInfo) dataResponse.getData();
                            } else if (dataResponse.getData() instanceof VLogItemBean) {
                                vlogItem = (VLogItemBean) dataResponse.getData();
                            } else {//主题列表
                                topicChildren = (List<TopicChildBean>) dataResponse.getData();
                            }
                        } else {
                            // A response without code 200 and the success flag reports its message
                            // to the view but does not end the stream, so the other results are
                            // still combined.
                            viewRef.get().getDataField(dataResponse.getMsg());
                        }
                    }
                });
    }

    public final long getUserId() {
        long userId = 0;
        try {
            // If the student id cannot be converted to an Integer, the exception is swallowed and
            // 0 is returned.
            userId = Integer.valueOf(AccountAccessor.getInstance().getCurrentStudentId());
        } catch (Exception e) {
        }
        return userId;
    }

    /**
     * 添加空白item到录屏首页的列表中
     */
    public void addEmptyRecord() {
        // Type 3 marks a placeholder row, appended when a later page returns no vlog items.
        RecordsBean noneBean = new RecordsBean(3);
        records.add(noneBean);
    }

    /**
     * 添加首页跟随动态背景等item到录屏首页的列表中
     */
    public void addRecord(StudyDataBean studyData, QinInfo qinInfo, List<TopicChildBean> topicChildBeans) {
        // Type 0 is the header row. It always takes studyData, even when that is null, while the
        // qin fields and topics are set only when present.
        RecordsBean recordsBean = new RecordsBean(0);
        recordsBean.studyDataBean = studyData;
        if (null != qinInfo) {
            recordsBean.difficultyBean = qinInfo.getDifficultyLearn();
            recordsBean.freeLearnBean = qinInfo.getFreeLearn();
        }
        if (null != topicChildBeans && topicChildBeans.size() != 0) {//如果主题列表不为空，加入到记录里
            recordsBean.topicChildBeanList = topicChildBeans;
        }
        records.add(recordsBean);
    }

    /**
     * 填充数据完成后添加到首页
     */
    public void fillRecords(WeakReference<QinInter> viewRef, StudyDataBean studyData, QinInfo qinInfo, List<TopicChildBean> topicChildBeans, VLogItemBean vLogItemBean, int current, int loadType) {
        // records is public, so it is recreated here if it was set to null.
        if (null == records) {
            records = new ArrayList<>();
        }
        // Only the first page of a full load clears the list, so later pages of loadType 1 append
        // below the existing rows. For example, loadType 1 with current 1 leaves one header row
        // followed by that page's vlog rows.
        if (loadType == 1 && current == 1) {
            records.clear();
            addRecord(studyData, qinInfo, topicChildBeans);
        }
        // A header-only refresh updates the first row in place and keeps the old qin fields and
        // topics when the new values are missing. Only an empty list gets a new header row.
        if (loadType == 2) {
            if (records.size() > 0) {
                RecordsBean recordsBean = records.get(0);
                recordsBean.studyDataBean = studyData;
                if (null != qinInfo) {
                    recordsBean.difficultyBean = qinInfo.getDifficultyLearn();
                    recordsBean.freeLearnBean = qinInfo.getFreeLearn();
                }
                if (null != topicChildBeans && topicChildBeans.size() != 0) {
                    recordsBean.topicChildBeanList = topicChildBeans;
                }
            } else {
                addRecord(studyData, qinInfo, topicChildBeans);
            }
        }
        // Vlog rows are handled for loadTypes 1 and 3, and each item is tagged type 2 and stamped
        // with the page number from the response. For example, loadType 3 with current 2 and no
        // items appends one type 3 row, while current 1 with no items appends nothing.
        if (loadType != 2) {
            if (vLogItemBean != null && vLogItemBean.records != null && vLogItemBean.records.size() != 0) {
                for (int i = 0; i < vLogItemBean.records.size(); i++) {
                    vLogItemBean.records.get(i).current = vLogItemBean.current;
                    vLogItemBean.records.get(i).type = 2;//确定类型
                }
                records.addAll(vLogItemBean.records);
            } else {
                if (current > 1) {
                    addEmptyRecord();
                }
            }
        }
        //callback
        TaskBean todayTask = qinInfo == null ? null : qinInfo.getTodayTask();
        // The whole list is passed back each time, not just the new rows. viewRef.get() was
        // checked non-null in onCompleted just before this call.
        viewRef.get().getDataSuccess(records, todayTask);
    }
}
