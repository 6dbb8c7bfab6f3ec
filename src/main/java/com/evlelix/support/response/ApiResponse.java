package com.evlelix.support.response;

import com.google.gson.JsonObject;

/**
 * The envelope of every server reply, read by Gson. code 200 is success, result is the message
 * text, object the payload, data an optional JSON side channel and token the group login's token.
 * The counters are boxed: a key the server leaves out stays null and changes nothing.
 */
public class ApiResponse<T> {
    private int code;
    private String result;
    private T object;
    private JsonObject data;
    private String token;
    private Integer okTaskCount;
    private Integer okActivityCount;
    private Integer unreadMailCount;
    private Integer unreadMessageCount;
    private Integer activityStatus;
    private Integer wishActivityStatus;
    private Integer qunXiongActivityStatus;

    public ApiResponse(int code) {
        this.code = code;
    }

    public ApiResponse(int code, String result) {
        this.code = code;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }

    public T getObject() {
        return object;
    }

    public JsonObject getData() {
        return data;
    }

    public String getToken() {
        return token;
    }

    public Integer getOkTaskCount() {
        return okTaskCount;
    }

    public Integer getOkActivityCount() {
        return okActivityCount;
    }

    public Integer getUnreadMailCount() {
        return unreadMailCount;
    }

    public Integer getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public Integer getActivityStatus() {
        return activityStatus;
    }

    public Integer getWishActivityStatus() {
        return wishActivityStatus;
    }

    public Integer getQunXiongActivityStatus() {
        return qunXiongActivityStatus;
    }
}
