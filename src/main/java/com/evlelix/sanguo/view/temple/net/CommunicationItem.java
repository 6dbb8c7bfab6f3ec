/*
 * Holds one framed message: a command id plus an optional payload and its length. Helpers build a
 * payload from an object serialized to UTF-8 JSON and read a payload back into a typed object;
 * Lombok's @Data supplies the accessors the codec uses.
 */
package com.evlelix.sanguo.view.temple.net;

import com.evlelix.support.Fusion;

import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;

import lombok.Data;

@Data
public class CommunicationItem {
    private int cmdId;
    private int cmdDataLength;                        // 附带的数据长度
    private byte[] cmdData;                            // 附带的数据内容

    public static CommunicationItem create(int cmdId, int cmdDataLength, byte[] cmdData) {
        CommunicationItem item = new CommunicationItem();
        item.setCmdId(cmdId);
        item.setCmdDataLength(cmdDataLength);
        item.setCmdData(cmdData);
        return item;
    }

    public <T> T toObject(Class<T> tClass) {
        // A missing or empty payload yields null, and so does an IOException while decoding or
        // reading it through Fusion.
        if (this.cmdData == null || this.cmdData.length == 0) {
            return null;
        }
        try {
            return Fusion.getObject(new String(this.cmdData, 0, this.cmdData.length, "utf-8"), tClass);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T extends Serializable> CommunicationItem createFromObject(int cmdId, T t) {
        CommunicationItem item = new CommunicationItem();
        item.setCmdId(cmdId);
        try {
            // If serialization throws, cmdData stays null and cmdDataLength keeps its default 0,
            // so the encoder sends only the command id.
            item.setCmdData(com.alibaba.fastjson.JSON.toJSONString(t).getBytes("utf-8"));
            item.setCmdDataLength(item.getCmdData().length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }
}
