/*
 * Keeps three team formations in shared preferences as a JSON list of hero-type lists: load
 * rebuilds them, save writes them back, and encode turns them into one nested hero parameter
 * array.
 */
package com.evlelix.sanguo.view.templeexpedition;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evlelix.sanguo.data.Formations;
import com.evlelix.sanguo.model.Formation;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.sanguo.view.common.SharedPrefs;
import com.evlelix.support.Fusion;

import java.util.ArrayList;
import java.util.List;

/**
 * 神殿远征的三队阵型，按武将类型保存在本地
 */
public class FormationStorage {
    private static final String KEY = "temple_expedition_formations";
    private static final int TEAMS = 3;

    /**
     * 未保存过时返回三个空阵型
     */
    public static List<Formation> load() {
        List<List<HeroType>> saved = null;
        String json = SharedPrefs.getString(KEY);
        if (!Fusion.isEmpty(json)) {
            // When isEmpty reports the stored text empty, saved stays null and all three teams
            // come back empty.
            saved = JSON.parseObject(json, new TypeReference<List<List<HeroType>>>() {});
        }
        List<Formation> formations = new ArrayList<>();
        for (int i = 0; i < TEAMS; i++) {
            // A short or partly null saved list fills only what exists: with two saved teams, the
            // third is empty with index 2.
            if (saved != null && i < saved.size() && saved.get(i) != null) {
                formations.add(Formations.createTypeFormation(i, saved.get(i)));
            } else {
                Formation f = Formations.createEmptyFormation();
                f.setIndex(i);
                formations.add(f);
            }
        }
        return formations;
    }

    public static void save(List<Formation> formations) {
        List<List<HeroType>> types = new ArrayList<>();
        for (Formation f : formations) {
            // Hero types are stored in list order, so load assigns indexes by position.
            types.add(f.getFormation());
        }
        SharedPrefs.putString(KEY, JSON.toJSONString(types));
    }

    /**
     * 三队武将的 JSON 数组，每队为一个武将数组，空位为 null
     */
    public static String encode(List<Formation> formations) {
        List<Object> teams = new ArrayList<>();
        for (Formation f : formations) {
            // Each team's hero parameter string is parsed back into an array, so the result nests
            // arrays instead of quoted strings.
            teams.add(JSON.parseArray(f.geHeroParameter()));
        }
        return JSON.toJSONString(teams);
    }
}
