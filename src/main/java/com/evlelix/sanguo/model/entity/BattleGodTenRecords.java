/*
 * Carries a batch of records packed in battleInfo as Base64 of gzip-compressed text. update()
 * decodes, decompresses and parses that into records; until it runs, records keeps whatever was
 * set.
 */
package com.evlelix.sanguo.model.entity;

import android.util.Base64;

import com.apkfuns.logutils.LogUtils;
import com.evlelix.support.Fusion;

import java.io.IOException;
import java.util.List;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class BattleGodTenRecords {
    private int id;
    private int gameDataId;
    private String battleInfo;
    List<BattleGodRecord> records;
    public void update(){
        // Null or empty input leaves records unchanged.
        if(battleInfo==null||battleInfo.length()<=0) return;
        byte[] result= Base64.decode(battleInfo, Base64.DEFAULT);
        try {
            String records=Fusion.decompressForGzip(result);
            LogUtils.d(battleInfo);
            LogUtils.d(records);
            this.records= Fusion.getList(records,BattleGodRecord.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
