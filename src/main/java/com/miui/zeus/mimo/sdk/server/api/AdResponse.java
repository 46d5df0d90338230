/*
 * Adds an ad list and an optional extra-config object, read from the same JSON, to BaseResponse. A
 * response counts as valid only when BaseResponse reports success and at least one ad was parsed.
 */
package com.miui.zeus.mimo.sdk.server.api;

import com.miui.zeus.mimo.sdk.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import mimo_1011.text.codec.StringDecoder;

/**
 * 广告请求的响应：广告列表与附加配置
 */
public class AdResponse extends BaseResponse {
    private static final String KEY_ADS = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_EXTRA_CONFIG = StringDecoder.decode(new byte[]{}, "");

    // filled by parseExtra, which the super constructor calls: no initializers here
    private List<BaseAdInfo> adInfos;
    private JSONObject extraConfig;

    public AdResponse(String json) throws JSONException {
        super(json);
    }

    @Override
    public void parseExtra(JSONObject json) {
        // A new list on every parse, so a missing or non-array ads key leaves it empty rather than
        // null.
        adInfos = new ArrayList<>();
        JSONArray ads = json.optJSONArray(KEY_ADS);
        if (ads != null) {
            for (int i = 0; i < ads.length(); i++) {
                // Entries that are not objects are dropped, so the list can be shorter than the
                // array.
                JSONObject ad = ads.optJSONObject(i);
                if (ad != null) {
                    adInfos.add(BaseAdInfo.parse(ad));
                }
            }
        }
        // null when the key is missing or does not hold an object.
        extraConfig = json.optJSONObject(KEY_EXTRA_CONFIG);
    }

    @Override
    public boolean isValid() {
        return isSuccess() && !adInfos.isEmpty();
    }

    public List<BaseAdInfo> getAdInfos() {
        return adInfos;
    }

    public JSONObject getExtraConfig() {
        return extraConfig;
    }
}
