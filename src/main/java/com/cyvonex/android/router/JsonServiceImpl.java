/*
 * Serialization service registered with ARouter that converts between JSON and objects using Gson
 * through GsonInstrumentation. Each call builds a fresh Gson with default settings, and init does
 * nothing.
 */
package com.cyvonex.android.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.google.gson.Gson;
import com.rennoria.sdk.agent.engine.external.GsonInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;

import java.lang.reflect.Type;

/**
 * 阿里路由之通过依赖注入服务来序列化和解析json
 */
@Instrumented
@Route(path = "/__router__/service/jsonserialize")
public class JsonServiceImpl implements SerializationService {

    @Override
    public void init(Context context) {

    }

    @Override
    public <T> T json2Object(String input, Class<T> clazz) {
        return GsonInstrumentation.fromJson(new Gson() , input , clazz);
    }

    @Override
    public String object2Json(Object instance) {
        return GsonInstrumentation.toJson(new Gson() , instance);
    }

    /**
     * Takes a Type rather than a Class, so parameterized types can be parsed, which json2Object
     * cannot do.
     */
    @Override
    public <T> T parseObject(String input, Type clazz) {
        return GsonInstrumentation.fromJson(new Gson() , input , clazz);
    }


}
