package response;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanmenix.base.network.JsonUtils;
import com.rm.store.app.entity.StoreResponseEntity;

import app.constants.ResultCallback;

/**
 * Reads the store server's reply envelope (see {@link StoreResponseEntity}) and hands it to a
 * callback: onStart first, then onSuccess, or onErrorWithDetail(msg, code, the whole reply) when
 * the code is not 0 or the reply is no envelope. The typed forms parse data into the given class
 * and end in onEmpty when there is no data.
 */
public final class ResponseParser {

    private static StoreResponseEntity toEntity(String body) {
        try {
            JSONObject object = JSON.parseObject(body);
            if (object == null || !object.containsKey("code")) {
                return null;
            }
            StoreResponseEntity entity = new StoreResponseEntity();
            entity.code = object.getIntValue("code");
            entity.msg = object.getString("msg");
            entity.data = object.getString("data");
            return entity;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static StoreResponseEntity checked(String body, ResultCallback<?> callback) {
        callback.onStart();
        StoreResponseEntity entity = toEntity(body);
        if (entity == null) {
            callback.onErrorWithDetail("unknown error ", -1, body);
            return null;
        }
        if (entity.isFail()) {
            callback.onErrorWithDetail(entity.getMessage(), entity.code, body);
            return null;
        }
        return entity;
    }

    public static void handleResult(String body, ResultCallback<StoreResponseEntity> callback) {
        StoreResponseEntity entity = checked(body, callback);
        if (entity != null) {
            callback.onSuccess(entity);
        }
    }

    public static <T> void handleTypedResult(String body, ResultCallback<T> callback, Class<T> type) {
        StoreResponseEntity entity = checked(body, callback);
        if (entity == null) {
            return;
        }
        if (TextUtils.isEmpty(entity.data)) {
            callback.onEmpty();
            return;
        }
        T data = JsonUtils.fromJson(entity.data, type);
        if (data == null) {
            callback.onErrorWithDetail("unknown error ", -1, body);
        } else {
            callback.onSuccess(data);
        }
    }

    public static void parse(String body, ResultCallback<StoreResponseEntity> callback) {
        handleResult(body, callback);
    }

    public static <T> void parseData(String body, ResultCallback<T> callback, Class<T> type) {
        handleTypedResult(body, callback, type);
    }
}
