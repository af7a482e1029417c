package cn.com.cyvonex.nymph;

import com.google.gson.Gson;

public enum GsonHolder {
    INSTANCE;

    public final Gson gson = new Gson();
}
