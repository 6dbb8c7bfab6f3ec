/*
 * Wraps one guild-war assassination record set for list display and unpacks its payload. update()
 * Base64-decodes battleInfo, gunzips it and parses the result into GuildWarAssassinRecord items.
 * It then copies this object's recordType onto each item, so call it after battleInfo is set and
 * before reading records.
 */
package com.evlelix.sanguo.model.entity;

import android.util.Base64;

import com.apkfuns.logutils.LogUtils;
import com.evlelix.support.Fusion;
import com.evlelix.support.model.IDisplayItem;

import java.io.IOException;
import java.util.List;

import lombok.Data;

@Data
public class GuildsWarAssassinRecords implements IDisplayItem {
    private int id;
    private String name;
    private int gameDataId;
    private int guildId;
    private String battleInfo;
    private int recordType;
    private List<GuildWarAssassinRecord> records;

    @Override
    public String getTitle() {
        // A positive recordType titles the set as the player's assassination records; zero or a
        // negative value titles it as records of being assassinated.
        return this.name + (this.recordType > 0 ? "的刺杀记录" : "的被刺杀记录");
    }

    @Override
    public String getAvatar() {
        return null;
    }

    @Override
    public String getContent() {
        return null;
    }

    public void update() {
        // Null or empty battleInfo leaves records as it was.
        if (this.battleInfo == null || this.battleInfo.length() <= 0) {
            return;
        }
        byte[] data = Base64.decode(this.battleInfo, Base64.DEFAULT);
        try {
            this.records = Fusion.getList(Fusion.decompressForGzip(data), GuildWarAssassinRecord.class);
            LogUtils.d(this.records);
            if (!Fusion.isEmpty(this.records)) {
                for (GuildWarAssassinRecord record : this.records) {
                    record.setRecordType(this.recordType);
                }
            }
        } catch (IOException e) {
            // On a decompression or parsing failure the assignment never completes, so records
            // also keeps its previous value.
            e.printStackTrace();
        }
    }

    @Override
    public String getGadget() {
        return null;
    }
}
