/*
 * Turns popup payloads from the server into display models. parsePopups deserializes each JSON
 * object into a PopupBean with PopupBeanDeserializer and hands the list to convertPopups.
 * convertPopups switches on each bean's business string and casts its data list to the matching
 * bean type, so the casts assume the deserializer filled data with elements of that type.
 * Promotions, vouchers, work orders and upgrades are mapped to their info classes, and message,
 * oral, nineThousandBean and operation items pass through as they are. The result is one flat list
 * of mixed types, so each element's class must be checked before use.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.rennoria.sdk.agent.engine.external.GsonInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.cyvonex.app.upgrade.model.UpgradeInfo;
import com.cyvonex.app.upgrade.net.beans.UpgradeInfoModel;
import com.cyvonex.vipenglish.home.net.bean.PopupBean;
import com.cyvonex.vipenglish.home.net.bean.PromotionBean;
import com.cyvonex.vipenglish.home.net.bean.VoucherBean;
import com.cyvonex.vipenglish.home.net.bean.WorkOrderForSitBean;
import com.cyvonex.vipenglish.home.net.model.CouponPopupInfo;
import com.cyvonex.vipenglish.home.net.model.PopupBeanDeserializer;
import com.cyvonex.vipenglish.home.net.model.PromotionInfo;
import com.cyvonex.vipenglish.home.popup.WorkOrderForSitInfo;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class PopupMapper {
    /**
     * A null or empty input returns null instead of an empty list, and null JSON entries are
     * skipped.
     */
    public static List<Object> parsePopups(List<JsonObject> jsonObjects) {
        List<PopupBean> popupBeanList = null;
        if (CollectionUtils.isEmpty(jsonObjects)) {
            return null;
        }
        popupBeanList = new ArrayList<>();
        for (JsonObject jsonObject : jsonObjects) {
            if (jsonObject == null) continue;
            // Registering PopupBeanDeserializer means PopupBean, including its data list, is built
            // by that deserializer rather than by Gson's default reflection.
            Gson gson = new GsonBuilder().registerTypeAdapter(PopupBean.class, new PopupBeanDeserializer()).create();
            final String json = jsonObject.toString();
            // The JsonObject is turned back into text and parsed again; because gson is declared
            // as Gson, the GsonInstrumentation branch is the one taken.
            PopupBean popupBean = (!(gson instanceof Gson) ? gson.fromJson(json, PopupBean.class) : GsonInstrumentation.fromJson(gson, json, PopupBean.class));
            popupBeanList.add(popupBean);

        }
        return convertPopupsOrNull(popupBeanList);
    }

    /**
     * Copies each PromotionBean into a new PromotionInfo in the same order, and the bean's data
     * field becomes the url. A null list gives null and an empty list gives an empty list.
     */
    public static List<PromotionInfo> toPromotionInfos(List<PromotionBean> promotionInfoList) {
        if (promotionInfoList == null) return null;
        List<PromotionInfo> promotions = new ArrayList<>();
        PromotionInfo promotionInfo;
        for (PromotionBean info : promotionInfoList) {
            promotionInfo = new PromotionInfo();
            promotionInfo.setAction(info.getAction());
            promotionInfo.setUrl(info.getData());
            promotionInfo.setVersion(info.getVersion());
            // A null or empty id becomes "0", so every PromotionInfo produced here has a non-empty
            // id.
            if (TextUtils.isEmpty(info.getId())) {
                promotionInfo.setId("0");
            } else {
                promotionInfo.setId(info.getId());
            }
            promotionInfo.setCode(info.getCode());
            promotionInfo.setMatchUgId(info.getMatchUgId());
            promotionInfo.settTraceId(info.gettTraceId());
            promotionInfo.setCurrentTime(info.getCurrentTime());
            promotionInfo.setShowInterval(info.getShowInterval());
            promotionInfo.setShowType(info.getShowType());
            promotions.add(promotionInfo);
        }
        return promotions;
    }

    /**
     * Builds one popup from a voucher's header texts and its coupon entries, with renamed fields
     * such as mainTitle to mainDesc, viceTitle to subDesc and drawUrl to buttonUrl. Returns null
     * when the voucher is null or its dataList is null or empty.
     */
    public static CouponPopupInfo toCouponPopupInfo(VoucherBean vouchers) {
        if (vouchers == null || vouchers.dataList == null || vouchers.dataList.size() == 0) {
            return null;
        }
        CouponPopupInfo couponPopupInfo = new CouponPopupInfo();
        couponPopupInfo.bigTitle = vouchers.bigTitle;
        couponPopupInfo.mainDesc = vouchers.mainTitle;
        couponPopupInfo.subDesc = vouchers.viceTitle;
        couponPopupInfo.buttonContent = vouchers.buttonTitle;
        couponPopupInfo.buttonUrl = vouchers.drawUrl;
        couponPopupInfo.actionType = vouchers.actionType;
        couponPopupInfo.expiredTime = vouchers.expiredTime;
        List<CouponPopupInfo.CouponInfo> list = new ArrayList<>();
        for (VoucherBean.DataList coupon : vouchers.dataList) {
            // Null coupon entries are skipped rather than turned into empty CouponInfo objects.
            if (coupon == null) continue;
            CouponPopupInfo.CouponInfo couponInfo = new CouponPopupInfo.CouponInfo();
            couponInfo.name = coupon.outerName;
            couponInfo.studentName = coupon.userName;
            couponInfo.discountPrice = coupon.discountPrice;
            couponInfo.time = coupon.time;
            couponInfo.typeName = coupon.couponTypeName;
            couponInfo.typeNameBackgroundColor = coupon.backgroundColor;
            couponInfo.typeNameTextColor = coupon.fontColor;
            couponInfo.couponNo = coupon.couponNo;
            list.add(couponInfo);
        }
        couponPopupInfo.couponInfoList = list;
        // This covers the case where every entry was skipped: a dataList of [null, null] leaves
        // the list empty, so no popup is returned even though the header texts are set.
        return list.size() == 0 ? null : couponPopupInfo;
    }

    /**
     * popupBeans must not be null, because the loop iterates it directly; convertPopupsOrNull
     * checks for that. Null beans and unknown business values add nothing. For voucher,
     * workOrderForSit and upgrade, only the first data item is converted, and a null result is
     * still added.
     */
    public static List<Object> convertPopups(List<PopupBean> popupBeans) {
        String business;
        List<Object> objectList = new ArrayList<>();
        for (PopupBean popupBean : popupBeans) {
            if (popupBean == null) continue;
            business = popupBean.getBusiness();
            if ("promotion".equals(business)) {
                // The whole List<PromotionInfo> is added as a single element, not flattened, and
                // it is null when the bean's data is null.
                objectList.add(toPromotionInfos((List<PromotionBean>) popupBean.getData()));
            } else if ("voucher".equals(business)) {
                List<VoucherBean> vouchers = (List<VoucherBean>) popupBean.getData();
                if (vouchers != null && vouchers.size() != 0) {
                    objectList.add(toCouponPopupInfo(vouchers.get(0)));
                }
            } else if ("workOrderForSit".equals(business)) {
                List<WorkOrderForSitBean> workOrderForSitInfoList = (List<WorkOrderForSitBean>) popupBean.getData();
                if (workOrderForSitInfoList != null && workOrderForSitInfoList.size() != 0) {
                    objectList.add(toWorkOrderForSitInfo(workOrderForSitInfoList.get(0)));
                }
            } else if ("upgrade".equals(business)) {
                List<UpgradeInfoModel> models = (List<UpgradeInfoModel>) popupBean.getData();
                if (models != null && models.size() != 0) {
                    objectList.add(toUpgradeInfo(models.get(0)));
                }
            } else if ("message".equals(business) || "oral".equals(business)) {
                List<Object> data = (List<Object>) popupBean.getData();
                if (!CollectionUtils.isEmpty(data, true)) {
                    // Pass-through types are flattened, so each item of data becomes its own
                    // element in the result.
                    objectList.addAll(data);
                }
            } else if ("nineThousandBean".equals(business) || "operation".equals(business)) {
                List<Object> data = (List<Object>) popupBean.getData();
                if (!CollectionUtils.isEmpty(data, true)) {
                    objectList.addAll(data);
                }
            }
        }
        return objectList;
    }

    /**
     * Returns null for a null or empty input, while convertPopups would return an empty list.
     */
    public static List<Object> convertPopupsOrNull(List<PopupBean> popupBeans) {
        if (CollectionUtils.isEmpty(popupBeans)) return null;
        return convertPopups(popupBeans);
    }

    /**
     * Copies the fields one for one; null in gives null out.
     */
    public static WorkOrderForSitInfo toWorkOrderForSitInfo(WorkOrderForSitBean bean) {
        if (bean == null) return null;
        WorkOrderForSitInfo workOrderForSitInfo = new WorkOrderForSitInfo();
        workOrderForSitInfo.title = bean.getTitle();
        workOrderForSitInfo.subTitle = bean.getSubTitle();
        workOrderForSitInfo.url = bean.getUrl();
        workOrderForSitInfo.version = bean.getVersion();
        return workOrderForSitInfo;
    }

    /**
     * Booleans are copied as they are, and each string that is null or empty becomes "". For
     * example, a null os is stored as "", so these UpgradeInfo strings are never null.
     */
    public static UpgradeInfo toUpgradeInfo(UpgradeInfoModel bean) {
        if (bean == null) return null;
        UpgradeInfo info = new UpgradeInfo();
        info.setTestVersion(bean.isTestVersion());
        info.setForceUpgrade(bean.isForceUpgrade());
        info.setSlientDownload(bean.isSlientDownload());
        info.setOs(TextUtils.isEmpty(bean.getOs()) ? "" : bean.getOs());
        info.setData(TextUtils.isEmpty(bean.getData()) ? "" : bean.getData());
        info.setApkMD5(TextUtils.isEmpty(bean.getApkMD5()) ? "" : bean.getApkMD5());
        info.setApkSize(TextUtils.isEmpty(bean.getApkSize()) ? "" : bean.getApkSize());
        info.setVersion(TextUtils.isEmpty(bean.getVersion()) ? "" : bean.getVersion());
        info.setMessage(TextUtils.isEmpty(bean.getMessage()) ? "" : bean.getMessage());
        info.setVersionName(TextUtils.isEmpty(bean.getVersionName()) ? "" : bean.getVersionName());
        info.setTitleApkExist(TextUtils.isEmpty(bean.getTitleApkExist()) ? "" : bean.getTitleApkExist());
        info.setRemindExpireSecs(TextUtils.isEmpty(bean.getRemindExpireSecs()) ? "" : bean.getRemindExpireSecs());
        info.setNegativeBtnTitle(TextUtils.isEmpty(bean.getNegativeBtnTitle()) ? "" : bean.getNegativeBtnTitle());
        info.setPositiveBtnTitle(TextUtils.isEmpty(bean.getPositiveBtnTitle()) ? "" : bean.getPositiveBtnTitle());
        info.setNegativeBtnTitleApkExist(TextUtils.isEmpty(bean.getNegativeBtnTitleApkExist()) ? "" : bean.getNegativeBtnTitleApkExist());
        info.setPositiveBtnTitleApkExist(TextUtils.isEmpty(bean.getPositiveBtnTitleApkExist()) ? "" : bean.getPositiveBtnTitleApkExist());
        return info;
    }
}
