/*
 * Wraps one report record into a request body. The constructor builds a fresh list holding a
 * single ValueBean around the given info, so the body carries a records list with one value entry.
 * setRecords can replace that list later.
 */
package cn.com.cyvonex.openplayback.net.bean.req;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class OpenQualityReqBody {

    private List<ValueBean> records;

    public List<ValueBean> getRecords() {
        return records;
    }

    public void setRecords(List<ValueBean> records) {
        this.records = records;
    }

    public OpenQualityReqBody(OpenQualityReqBaseInfo info) {
        records = new ArrayList<>();
        records.add(new ValueBean(info));

    }

    /**
     * ValueBean is an inner, non-static class, so each instance keeps a reference to its enclosing
     * body. getValue hands the record back typed as Object, so callers must cast it.
     */
    @Keep
    public class ValueBean {

        private OpenQualityReqBaseInfo value;

        public ValueBean(OpenQualityReqBaseInfo value) {
            this.value = value;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(OpenQualityReqBaseInfo value) {
            this.value = value;
        }
    }

}
