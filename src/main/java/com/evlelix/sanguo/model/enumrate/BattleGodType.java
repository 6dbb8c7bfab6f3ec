/*
 * Tower star types. Each constant bundles a display name, a buff description and a fixed team of
 * four heroes, all built once when the enum class is first initialized. getContent loads the
 * tower_star_info string resource through the application context and fills it with MessageFormat,
 * passing the name as argument {0} and the buff as argument {1}. Every hero in every team is
 * created with the same 5, 80 and OrangeLevel arguments, and only the hero type differs between
 * entries.
 */
package com.evlelix.sanguo.model.enumrate;

import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.model.entity.Hero;

import java.text.MessageFormat;

/**
 * <summary>
 * 武神塔星宿
 * </summary>
 */
public enum BattleGodType {

    /**
     * A hero type may sit in several teams; GuoJia appears under five stars, but each entry is a
     * separate Hero object.
     */
    TianQin("天禽星", "免疫所有控制技能", new Hero[]{
            new Hero(HeroType.LiuBei, 5, 80, HeroJieLevel.OrangeLevel),
            new Hero(HeroType.ZhangFei, 5, 80, HeroJieLevel.OrangeLevel),
            new Hero(HeroType.GuanYu, 5, 80, HeroJieLevel.OrangeLevel),
            new Hero(HeroType.ZhaoYun, 5, 80, HeroJieLevel.OrangeLevel)}),

    TianRen("天任星", "大幅提高魔法强度", new Hero[]{
            new Hero(HeroType.SunQuan, 5, 80, HeroJieLevel.OrangeLevel),
            new Hero(HeroType.ZhouYu, 5, 80, HeroJieLevel.OrangeLevel),
            new Hero(HeroType.SunCe, 5, 80, HeroJieLevel.OrangeLevel),
            new Hero(HeroType.SunShangXiang, 5, 80, HeroJieLevel.OrangeLevel)}),

    TianRui("天芮星", "大幅提高物理攻击力", new Hero[]{
            new Hero(HeroType.CaoRen, 5, 80, HeroJieLevel.OrangeLevel),
            new Hero(HeroType.DianWei, 5, 80, HeroJieLevel.OrangeLevel),
            new Hero(HeroType.XiaHouYuan, 5, 80, HeroJieLevel.OrangeLevel),
            new Hero(HeroType.CaoCao, 5, 80, HeroJieLevel.OrangeLevel)}),

    TianYing("天英星", "大幅提高生命值", new Hero[]{
            new Hero(HeroType.DianWei, 5, 80, HeroJieLevel.OrangeLevel),
            new Hero(HeroType.CaoCao, 5, 80, HeroJieLevel.OrangeLevel),
            new Hero(HeroType.FaZheng, 5, 80, HeroJieLevel.OrangeLevel),
            new Hero(HeroType.GuoJia, 5, 80, HeroJieLevel.OrangeLevel)}),

    TianChong("天冲星", "大幅提高命中值", new Hero[]{
            new Hero(HeroType.XuHuang, 5, 80, HeroJieLevel.OrangeLevel),
            new Hero(HeroType.ZhangLiao, 5, 80, HeroJieLevel.OrangeLevel),
            new Hero(HeroType.GuoJia, 5, 80, HeroJieLevel.OrangeLevel),
            new Hero(HeroType.ZhangHe, 5, 80, HeroJieLevel.OrangeLevel)}),

    TianZhu("天柱星", "大幅提高物理暴击", new Hero[]{
            new Hero(HeroType.XiaoQiao, 5, 80, HeroJieLevel.OrangeLevel),
            new Hero(HeroType.ZhouYu, 5, 80, HeroJieLevel.OrangeLevel),
            new Hero(HeroType.DaQiao, 5, 80, HeroJieLevel.OrangeLevel),
            new Hero(HeroType.DiaoChan, 5, 80, HeroJieLevel.OrangeLevel)}),

    TianPeng("天蓬星", "大幅提高魔法暴击", new Hero[]{
            new Hero(HeroType.XuHuang, 5, 80, HeroJieLevel.OrangeLevel),
            new Hero(HeroType.XunYu, 5, 80, HeroJieLevel.OrangeLevel),
            new Hero(HeroType.GuoJia, 5, 80, HeroJieLevel.OrangeLevel),
            new Hero(HeroType.SiMaYi, 5, 80, HeroJieLevel.OrangeLevel)}),

    TianFu("天辅星", "大幅提高能量回复", new Hero[]{
            new Hero(HeroType.GuanYu, 5, 80, HeroJieLevel.OrangeLevel),
            new Hero(HeroType.YanLiang, 5, 80, HeroJieLevel.OrangeLevel),
            new Hero(HeroType.GuoJia, 5, 80, HeroJieLevel.OrangeLevel),
            new Hero(HeroType.FaZheng, 5, 80, HeroJieLevel.OrangeLevel)}),

    TianXin("天心星", "大幅提高闪避值", new Hero[]{
            new Hero(HeroType.LiuBei, 5, 80, HeroJieLevel.OrangeLevel),
            new Hero(HeroType.CaoCao, 5, 80, HeroJieLevel.OrangeLevel),
            new Hero(HeroType.LvBu, 5, 80, HeroJieLevel.OrangeLevel),
            new Hero(HeroType.GuoJia, 5, 80, HeroJieLevel.OrangeLevel)}),;


    private String name;

    /**
     * 天赋
     */
    private String buff;

    /**
     * 三国武将战队，默认等级
     */
    private Hero[] team;


    /**
     * The starBuff argument is stored as buff and returned by getBuff().
     */
    BattleGodType(String name, String starBuff, Hero[] team) {
        this.name = name;
        this.buff = starBuff;
        this.team = team;
    }

    public String getName() {
        return name;
    }

    public String getBuff() {
        return buff;
    }

    /**
     * Returns the array held by the constant itself, so any change a caller makes to its slots or
     * heroes is seen by every later caller of this star.
     */
    public Hero[] getTeam() {
        return team;
    }

    public String getContent() {
        // Needs App.getAppContext() to be available; the pattern's {0} receives the name and {1}
        // the buff.
        return MessageFormat.format(App.getAppContext().getString(R.string.tower_star_info), this.getName(), this.getBuff());
    }
}
