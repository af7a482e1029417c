/*
 * Loads the energy centre list one page at a time through AiChatService with RxJava. Work runs on
 * the io scheduler, and the outcome is delivered to the view on the main thread. Page 1 zips the
 * summary request with the record request, so the view gets both or neither. records() and
 * studentId() are package-level helpers that EnergyExchangePresenter reuses, which keeps the
 * footer rule the same for both lists.
 */
package unnamed;

import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.cyvonex.aichat.vipenglish.energy.bean.EnergyCenterBean;
import com.cyvonex.aichat.vipenglish.energy.inter.EnergyCenterInter;
import com.cyvonex.aichat.vipenglish.home.bean.AiInfoBean;
import com.cyvonex.aichat.vipenglish.home.services.AiChatService;
import com.cyvonex.vipenglish.account.AccountAccessor;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Energy centre: page 1 is the student's energy summary (first row) followed by the first page of
 * records; later pages are records only. A page shorter than PAGE_SIZE ends with a footer row.
 */
public class EnergyCenterPresenter extends BasePresenter<EnergyCenterInter> {

    public static final int PAGE_SIZE = 10;

    public void loadPage(int page) {
        AiChatService service = getRetrofit().create(AiChatService.class);
        Long studentId = studentId();
        Observable<List<EnergyCenterBean>> records = service.getRecordList(studentId, page, PAGE_SIZE)
                .map(EnergyCenterPresenter::records);
        // On page 1 a failure of either request fails the zip, and the view gets getDataField
        // rather than a partial list.
        Observable<List<EnergyCenterBean>> result = page != 1 ? records
                : Observable.zip(service.getAiInfo(studentId), records, (info, list) -> {
                    AiInfoBean data = info == null || !info.isSuccess() ? null : info.getData();
                    if (data == null) {
                        throw new IllegalStateException("energy info failed");
                    }
                    EnergyCenterBean header = new EnergyCenterBean();
                    header.aiInfoBean = data;
                    // records() returns a new ArrayList, so the summary row can be put in front of
                    // it.
                    list.add(0, header);
                    return list;
                });
        result.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // A view that is gone gets no result; the same check guards the error path.
                    if (view != null) view.getDataSuccess(list);
                }, error -> {
                    if (view != null) view.getDataField();
                });
    }

    /** The records of one page, with a footer row when it is the last page. */
    static List<EnergyCenterBean> records(CommonResponse<List<EnergyCenterBean>> response) {
        // An unsuccessful response is thrown as an error so that it ends in the subscriber's error
        // branch.
        if (response == null || !response.isSuccess()) {
            throw new IllegalStateException("record list failed");
        }
        List<EnergyCenterBean> list = new ArrayList<>();
        int count = 0;
        if (response.getData() != null) {
            for (EnergyCenterBean group : response.getData()) {
                // A null record list becomes an empty one, so the count below and later binding
                // never see null.
                if (group.energyRecordList == null) {
                    group.energyRecordList = new ArrayList<>();
                }
                // The count is of records inside the groups, not of groups: groups holding 4 and 3
                // records give 7, which is below 10, so a footer is added.
                count += group.energyRecordList.size();
                list.add(group);
            }
        }
        // A page holding exactly 10 records gets no footer, so the next page is loaded; if that
        // page has no records it returns only the footer.
        if (count < PAGE_SIZE) {
            EnergyCenterBean footer = new EnergyCenterBean();
            footer.isFooter = true;
            list.add(footer);
        }
        return list;
    }

    static Long studentId() {
        try {
            // An id that is not a number, or any failure in the accessor, gives null, and that
            // null is what the requests send.
            return Long.valueOf(AccountAccessor.getInstance().getCurrentStudentId());
        } catch (Exception e) {
            return null;
        }
    }
}
