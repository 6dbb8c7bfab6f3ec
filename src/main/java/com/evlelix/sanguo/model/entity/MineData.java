/*
 * A stored record of a player's mines that keeps mine status, search result and robbed heroes as
 * JSON strings. The getters parse these strings again on each call. update() fills the parsed
 * searchResult and mineList fields and, if set, pushes robTeamForm into the app's shared rob
 * formation, so it must run after the strings are loaded and before those fields are read.
 */
package com.evlelix.sanguo.model.entity;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.model.enumrate.HeroType;
import com.evlelix.support.Fusion;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import lombok.Data;

@Data
public class MineData {
    @Id
    @Column
    @GeneratedValue
    private int id;

    @Column
    private int gameDataId;

    @Column
    private int level;

    @Column
    private String name;

    @Column
    private String mineStatusStr;

    @Column
    private int energyBread;

    @Column
    private long breadGrowTime;

    @Column
    private String searchResultStr;

    @Column
    private String robHeroListStr;

    private String robTeamForm;

    /**
     * Returns a freshly parsed list on each call and does not use the cached mineList.
     */
    public List<TreasureMineStatus> getTreasureMineStatus(){
        return Fusion.getList(mineStatusStr, TreasureMineStatus.class);
    }

    public List<Hero> getRobHeroList(){
        return Fusion.getList(robHeroListStr,Hero.class);
    }

    TreasureSearchResult searchResult;

    List<TreasureMineStatus> mineList;

    public void update(){
        LogUtils.d(robTeamForm);
        try {
            searchResult = JSON.parseObject(searchResultStr, TreasureSearchResult.class);
            mineList = Fusion.getList(mineStatusStr,TreasureMineStatus.class);
            // An empty robTeamForm leaves the shared rob formation unchanged.
            if(!Fusion.isEmpty(robTeamForm)){
                List<HeroType> heroTypeList = Fusion.getList(robTeamForm, HeroType.class);
                App.resourceManager.getRobFormation().setHeroTypeList(heroTypeList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
