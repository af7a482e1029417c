/*
 * Reads a popup JSON object in two passes. A plain Gson first reads business and the untyped data
 * into PopupBean. The data element is then read again as a list whose element type depends on
 * business, and that list replaces data. Every path that returns a bean sets data, so the untyped
 * first-pass value is never returned. The message and coffee-bean paths also stamp each item after
 * parsing.
 */
package com.cyvonex.vipenglish.home.net.model;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.rennoria.sdk.agent.engine.external.GsonInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.cyvonex.app.upgrade.net.beans.UpgradeInfoModel;
import com.cyvonex.vipenglish.home.net.bean.PopupBean;
import com.cyvonex.vipenglish.home.net.bean.PromotionBean;
import com.cyvonex.vipenglish.home.net.bean.VoucherBean;
import com.cyvonex.vipenglish.home.net.bean.WorkOrderForSitBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import com.google.gson.reflect.TypeToken;

/**
 * 自定义的反序列化 PopupBean
 */
@Instrumented
public class PopupBeanDeserializer implements JsonDeserializer<PopupBean> {

    /**
     * Reads data as a list of CommonPopupBeanModel and stamps each item with class type 1 and the
     * business string, so each item records which of the two businesses sharing this path it came
     * from. A null list is returned unchanged.
     */
    @Nullable
    private List<CommonPopupBeanModel> getCoffeeBeanModels(Gson gson, JsonElement json, String business) {
        Type type = TypeToken.getParameterized(ArrayList.class, CommonPopupBeanModel.class).getType();
        List<CommonPopupBeanModel> list = GsonInstrumentation.fromJson(gson, json, type);
        if (list != null) {
            for (CommonPopupBeanModel item : list) {
                item.setClassType(1);
                item.business = business;
            }
        }
        return list;
    }

    @Override
    public PopupBean deserialize(JsonElement json, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {

        // A missing element yields a null bean rather than an exception.
        if (json == null) return null;

        // A fresh Gson without this deserializer registered, so reading PopupBean.class below does
        // not call deserialize again and recurse.
        Gson gson = new Gson();
        // First pass: only business is needed from this result. The data it holds is replaced on
        // every path below.
        PopupBean popupBean = GsonInstrumentation.fromJson(gson, json, PopupBean.class);
        if (popupBean == null) return null;

        JsonObject object = json.getAsJsonObject();
        JsonElement dataElement = object.get("data");

        String business = popupBean.getBusiness();
        // Clears data instead of keeping the untyped first-pass value.
        if (business == null) {
            popupBean.setData(null);
            return popupBean;
        }
        // String switch with exact, case-sensitive matching. For example, "Voucher" with a capital
        // V falls to default and ends with null data.
        switch (business) {
            // Same list type as SUBCLASS_MESSAGE. The class type of 1, against 0 there, is the
            // only difference between the two results.
            case PopupBean.FAMILY_DIALOG_MESSAGE:  // 家庭对话
            {
                Type messageListType = TypeToken.getParameterized(ArrayList.class, SubClassMessageModel.class).getType();
                List<SubClassMessageModel> subClassMessageModels = GsonInstrumentation.fromJson(gson, dataElement, messageListType);
                if (subClassMessageModels != null) {
                    for (SubClassMessageModel item : subClassMessageModels) {
                        item.setClassType(1);
                    }
                }
                popupBean.setData(subClassMessageModels);
            }
            break;
            case PopupBean.SUBCLASS_MESSAGE:
            {
                Type messageListType = TypeToken.getParameterized(ArrayList.class, SubClassMessageModel.class).getType();
                List<SubClassMessageModel> subClassMessageModels = GsonInstrumentation.fromJson(gson, dataElement, messageListType);
                if (subClassMessageModels != null) {
                    for (SubClassMessageModel item : subClassMessageModels) {
                        item.setClassType(0);
                    }
                }
                popupBean.setData(subClassMessageModels);
            }
            break;
            // Voucher, work order, promotion and upgrade lists are stored as parsed, with no
            // per-item changes.
            case PopupBean.VOUCHER:
                Type voucherType = TypeToken.getParameterized(ArrayList.class, VoucherBean.class).getType();
                List<VoucherBean> voucherBeans = GsonInstrumentation.fromJson(gson, dataElement, voucherType);
                popupBean.setData(voucherBeans);
                break;
            case PopupBean.WORK_ORDER_FOR_SIT:
                Type workOrderType = TypeToken.getParameterized(ArrayList.class, WorkOrderForSitBean.class).getType();
                List<WorkOrderForSitBean> workOrderForSitBeans = GsonInstrumentation.fromJson(gson, dataElement, workOrderType);
                popupBean.setData(workOrderForSitBeans);
                break;
            case PopupBean.PROMOTION:
                Type promotionType = TypeToken.getParameterized(ArrayList.class, PromotionBean.class).getType();
                List<PromotionBean> promotionBeans = GsonInstrumentation.fromJson(gson, dataElement, promotionType);
                popupBean.setData(promotionBeans);
                break;
            case PopupBean.UPGRADE: // 升级
                Type upgradeType = TypeToken.getParameterized(ArrayList.class, UpgradeInfoModel.class).getType();
                List<UpgradeInfoModel> upgradeInfoList = GsonInstrumentation.fromJson(gson, dataElement, upgradeType);
                popupBean.setData(upgradeInfoList);
                break;
            // Both businesses share one parser. Passing business keeps each item's exact value,
            // for example "operation" or the coffee-bean value.
            case PopupBean.BUSINESS_OPERATION:  // 运营活动
            case PopupBean.BUSINESS_COFFEE_BEAN:// 咖啡豆
                popupBean.setData(getCoffeeBeanModels(gson, dataElement, business));
                break;
            // An unknown business keeps the bean and its business string, but with no payload.
            default:
                popupBean.setData(null);
                break;
        }

        return popupBean;
    }
}
