package com.evlelix.support.commonutils;

import com.alibaba.fastjson.JSON;

public class JsonUtils {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    /**
     * The key's value in a JSON object as an int (0 when absent); 18.0 gives 18.
     */
    public static int getIntValue(String json, String key) {
        return JSON.parseObject(json).getIntValue(key);
    }
}
