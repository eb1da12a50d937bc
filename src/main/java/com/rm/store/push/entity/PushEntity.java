package com.rm.store.push.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * A push message's target: its redirect type and resource, and the extra (plain text, or JSON
 * holding defaultSkuId, eventCode, eventType, pageId, liveBaseId).
 */
public class PushEntity {
    public String redirectType;
    public String resource;
    public String extra;

    public String getExtra() {
        return extra;
    }

    private JSONObject extraJson() {
        if (TextUtils.isEmpty(extra) || !extra.contains("{")) {
            return new JSONObject();
        }
        JSONObject json = JSON.parseObject(extra);
        return json == null ? new JSONObject() : json;
    }

    /**
     * The default SKU: the extra itself when it is no JSON.
     */
    public String getDefaultSkuId() {
        if (!TextUtils.isEmpty(extra) && !extra.contains("{")) {
            return extra;
        }
        return extraJson().getString("defaultSkuId");
    }

    public String getEventCode() {
        return extraJson().getString("eventCode");
    }

    public int getEventType() {
        return extraJson().getIntValue("eventType");
    }

    public String getPageId() {
        return extraJson().getString("pageId");
    }

    public String getLiveBaseId() {
        return extraJson().getString("liveBaseId");
    }
}
