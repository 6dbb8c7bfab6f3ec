/*
 * Turns a guild battle JSON object into GuildBattleData in two passes: Fusion first maps the whole
 * element from its text, then the chapterForm member is parsed separately into GuildBattleInfo
 * items and set on that result.
 */
package com.evlelix.sanguo.model.json;

import com.apkfuns.logutils.LogUtils;
import com.evlelix.sanguo.model.entity.GuildBattleData;
import com.evlelix.sanguo.model.entity.GuildBattleInfo;
import com.evlelix.support.Fusion;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.List;

public class GuildBattleDataWrapper implements JsonDeserializer<GuildBattleData> {

    @Override
    public GuildBattleData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        LogUtils.d(json.toString());
        GuildBattleData data = Fusion.getObject(json.toString(), GuildBattleData.class);
        // A null from Fusion stops here, before getAsJsonObject, and Gson receives null.
        if (data == null) return null;
        LogUtils.d(data);

        JsonObject jsonObject = json.getAsJsonObject();

        //战役相关
        JsonElement infoJson = jsonObject.get("chapterForm");
        if (infoJson != null) {
            // getAsString means chapterForm must hold the list's JSON as a string, not as a nested
            // array.
            List<GuildBattleInfo> list = Fusion.getList(infoJson.getAsString(), GuildBattleInfo.class);
            data.setBattleInfoList(list);
        }
        LogUtils.d(data);

        return data;
    }
}
