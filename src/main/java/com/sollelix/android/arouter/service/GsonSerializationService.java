package com.sollelix.android.arouter.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.sollelix.android.protocols.base.GsonHolder;

import java.lang.reflect.Type;

/**
 * How ARouter carries an object in a route's extras (withObject, and the injectors' object fields): as JSON, by Gson.
 */
@Route(path = "/sollelix/serialization")
public class GsonSerializationService implements SerializationService {
    @Override
    public void init(Context context) {
    }

    @Override
    public <T> T json2Object(String input, Class<T> clazz) {
        return GsonHolder.getGson().fromJson(input, clazz);
    }

    @Override
    public String object2Json(Object instance) {
        return GsonHolder.getGson().toJson(instance);
    }

    @Override
    public <T> T parseObject(String input, Type clazz) {
        return GsonHolder.getGson().fromJson(input, clazz);
    }
}
