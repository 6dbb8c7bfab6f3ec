/*
 * Holds encoded battle data and fills records from it in update. battleInfo is used when
 * non-empty; peakBattleInfo is used only when battleInfo is null or empty. The chosen string is
 * Base64-decoded, gunzipped through Fusion and parsed into a list of ArenaBattleRecord.
 */
package com.evlelix.sanguo.model.entity;

import android.util.Base64;

import com.apkfuns.logutils.LogUtils;
import com.evlelix.support.Fusion;

import java.io.IOException;
import java.util.List;

import lombok.Data;

@Data
public class ArenaBattleFiveRecords {
    private int id;
    private int gameDataId;
    private String battleInfo;
    private String peakBattleInfo;

    List<ArenaBattleRecord> records;

    /**
     * Call after the encoded strings are set and before reading records. records keeps its
     * previous value when both strings are empty or decompression throws IOException.
     */
    public void update() {
        if (battleInfo != null && battleInfo.length() > 0) {
            byte[] buffer = Base64.decode(battleInfo,
                    Base64.DEFAULT);
            try {
                String text = Fusion.decompressForGzip(buffer);
                // Logs both the encoded input and the decoded text at debug level.
                LogUtils.d(battleInfo);
                LogUtils.d(text);
                this.records = Fusion.getList(text, ArenaBattleRecord.class);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (peakBattleInfo != null && peakBattleInfo.length() > 0) {
            byte[] buffer = Base64.decode(peakBattleInfo,
                    Base64.DEFAULT);
            try {
                String text = Fusion.decompressForGzip(buffer);
                LogUtils.d(peakBattleInfo);
                LogUtils.d(text);
                this.records = Fusion.getList(text, ArenaBattleRecord.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
