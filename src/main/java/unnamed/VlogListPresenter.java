/*
 * Drives the vlog feed for its view. loadVlogList requests pages on an io thread and hands them to
 * the view on the main thread. unlockCourse updates the shared records list and re-enables
 * swiping, and postViewRecord sends a watch record. The loading flag lets only one page request
 * run at a time, and setLockState turns the view's ViewPager2 input on or off. Each callback
 * re-reads getView() and leaves the UI alone once the view is gone.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;

import com.cyvonex.vipenglish.account.AccountAccessor;
import com.cyvonex.vipenglish.commonbus.bean.VLogItemBean;
import com.cyvonex.vipenglish.qin.services.QinService;
import com.cyvonex.vipenglish.vlogmedia.bean.UnlockCourseRequest;
import com.cyvonex.vipenglish.vlogmedia.bean.VlogViewRequest;
import com.cyvonex.vipenglish.vlogmedia.inter.IVlogMediaViewInter;
import com.cyvonex.vipenglish.vlogmedia.service.VlogListService;
import com.melderio.cyvonex.engine.network.response.BaseRequestParams;
import com.melderio.cyvonex.engine.network.response.CommonResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The vlog feed's presenter: loads pages of vlogs, unlocks a locked vlog's course, records a
 * watched vlog, and holds whether the pager may be swiped (not while a lock prompt shows).
 */
public class VlogListPresenter extends BasePresenter<IVlogMediaViewInter> {
    /**
     * The feed's list, kept by reference from the constructor; unlockCourse indexes it by pager
     * position and changes the item in place.
     */
    public final List<VLogItemBean.RecordsBean> records;
    /**
     * True from the start of a page request until its onNext or onError; calls made in the
     * meantime are ignored, not queued.
     */
    public boolean loading;

    public VlogListPresenter(IVlogMediaViewInter view, List<VLogItemBean.RecordsBean> records) {
        super(view);
        this.records = records;
    }

    public long getStudentId() {
        // A missing or non-numeric student id gives 0 instead of an exception, so the request
        // still goes out.
        try {
            return Long.parseLong(AccountAccessor.getInstance().getCurrentStudentId());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Loads page `page`; its vlogs carry their page number. last: the user is waiting on the last
     * item for the next one.
     */
    public void loadVlogList(int page, long size, boolean last) {
        if (loading) {
            return;
        }
        loading = true;
        // The service takes an int page size, so size is cast. The request runs on Schedulers.io()
        // and the subscriber on the main thread, which keeps the loading flag and the view calls
        // on one thread.
        getRetrofit().create(QinService.class).getVlogList(getStudentId(), page, (int) size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommonResponse<VLogItemBean>>() {
                    // Nothing to do here, because onNext and onError already clear loading.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Cleared before the view check, so a detached view cannot block later
                        // loads; false tells the view that the load failed.
                        loading = false;
                        if (getView() != null) {
                            getView().finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onNext(CommonResponse<VLogItemBean> response) {
                        // Cleared first, for the same reason as in onError.
                        loading = false;
                        IVlogMediaViewInter view = getView();
                        if (view == null) {
                            return;
                        }
                        VLogItemBean bean = response == null ? null : response.getData();
                        // A null response, null data or an empty page ends loading with true,
                        // unlike the false of a failed request.
                        if (bean == null || CollectionUtils.isEmpty(bean.records)) {
                            view.finishLoadMore(true);
                            return;
                        }
                        // Each record is stamped with the page number from the response, so page
                        // 3's items carry current 3, and with type 2.
                        for (VLogItemBean.RecordsBean record : bean.records) {
                            record.current = bean.current;
                            record.type = 2;
                        }
                        // last is passed through unchanged from the call.
                        view.addMessage(bean.records, last);
                    }
                });
    }

    /**
     * Unlocks the course of the vlog at pos; on success the vlog plays on unlocked.
     */
    public void unlockCourse(UnlockCourseRequest request, int pos) {
        // The service takes the request wrapped as the body of BaseRequestParams.
        BaseRequestParams<UnlockCourseRequest> params = new BaseRequestParams<>();
        params.body = request;
        Call<CommonResponse> call = getRetrofit().create(VlogListService.class).unlockCourse(params);
        call.enqueue(new ResponseCallback<CommonResponse>() {
            @Override
            public void handleResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                IVlogMediaViewInter view = getView();
                CommonResponse body = response.body();
                // A missing view or body ends here with no toast.
                if (view == null || body == null) {
                    return;
                }
                // Both code 200 and isSuccess() must hold; anything else shows the server's
                // message.
                if (body.getCode() == 200 && body.isSuccess()) {
                    // An out-of-range pos, such as -1 or a position removed since, skips the
                    // record update, but swiping is still turned back on.
                    if (pos >= 0 && pos < records.size()) {
                        records.get(pos).isUnlock = true;
                        view.updateMessage(records.get(pos));
                    }
                    setLockState(true);
                } else {
                    ToastUtils.show(view.getPager().getContext(), body.getMsg());
                }
            }

            @Override
            public void onRequestFailed(String msg, int code) {
                // A failed request shows the callback's message if a view is still attached.
                IVlogMediaViewInter view = getView();
                if (view != null) {
                    ToastUtils.show(view.getPager().getContext(), msg);
                }
            }
        });
    }

    public void postViewRecord(VlogViewRequest request) {
        BaseRequestParams<VlogViewRequest> params = new BaseRequestParams<>();
        params.body = request;
        // The result is ignored; the empty ResponseCallback subclass only sends the record.
        getRetrofit().create(VlogListService.class).postViewRecord(params).enqueue(new ResponseCallback<CommonResponse>() {
        });
    }

    /**
     * false while a lock prompt shows: the feed cannot be swiped away from it.
     */
    public void setLockState(boolean state) {
        // Without a view there is no pager and the call does nothing. true lets the user swipe
        // again, and false holds the current page.
        ViewPager2 pager = getViewPager();
        if (pager != null) {
            pager.setUserInputEnabled(state);
        }
    }

    public ViewPager2 getViewPager() {
        IVlogMediaViewInter view = getView();
        // The pager is read from the view on each call rather than cached, so it follows the
        // view's attachment.
        return view == null ? null : view.getPager();
    }
}
