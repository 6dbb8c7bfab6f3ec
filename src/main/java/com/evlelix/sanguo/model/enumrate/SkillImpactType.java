/*
 * Lists the effects a skill can have on a unit in battle, each carrying a display phrase and a
 * unit word for any number shown with it: 点 for points, 回合 for rounds, or an empty unit for state
 * changes that carry no count. Both fields are set once in the constructor and only read through
 * getName and getUnit.
 */
package com.evlelix.sanguo.model.enumrate;

public enum SkillImpactType {
    AddFury("增加能量", "点"),
    /**
     * 反弹伤害
     */
    ReboundHurtLoseBlood("反弹导致的伤血", "点"),
    KillInSecond("被秒杀", ""),
    MinusBlood("伤血", "点"),
    AbsorbBlood("被吸血", "点"),
    Dizzy("眩晕", "回合"),
    Blind("致盲", "回合"),
    Confused("迷惑", "回合"),
    SputHurt("溅射伤害伤血", "点"),
    ContinueslyPoisonHurt("受到中毒伤害", "点"),
    MarkedByQS("被侵蚀所标记", "点"),
    AddBlood("恢复血量", "点"),
    AddPhysic("增加物攻", "点"),
    AddMagic("增加魔法强度", "点"),
    Silence("沉默", "回合"),
    /**
     * MinusPhysicResist and MinusMagicResist count in rounds, whereas the divine-weapon variants
     * further down count in points.
     */
    MinusPhysicResist("削弱物理护甲", "回合"),
    BloodLeaking("生命流失", "回合"),
    MarkedByGQ("被鬼泣所标记", "回合"),
    /**
     * The phrase ends by naming the resulting health, so the amount that follows is the health
     * after the swap, not the amount moved; BeSwitchedHealthPoint reads the same way for the other
     * side.
     */
    SwitchHealthPoint("交换生命值，交换后生命值", "点"),
    BeAnAnimal("变成一只可爱的小动物", "回合"),
    StealAttackValue("被偷取攻击力", "点"),
    StealIntelligence("被偷取智力", "点"),
    SkillLock("技能锁定", "回合"),
    ContinueslyBurnHurt("受到燃烧伤害", "点"),
    StealPhysicResistValue("被偷取物理护甲", "点"),
    StealSkipValue("被偷取闪避", "点"),
    StealMagicResistValue("被偷取魔法抗性", "点"),
    GenerateBody("产生一个分身", ""),
    LocationSwap("移形换位", ""),
    SealOfDevil("增加一级魔王封印", ""),
    MirrorHero("镜像出一个新武将", ""),
    GhostResistHurt("幻象抵挡伤害", ""),
    BleedingState("进入流血状态", "回合"),
    InvincibleState("进入无敌状态", "回合"),
    BeInfected("染上尸毒", ""),
    UnInfected("消除尸毒", ""),
    InvisibleState("进入隐身状态", ""),
    UnInvisibleState("退出隐身状态", ""),
    UnSkillLockState("解除技能锁定状态", ""),
    UnDizzyState("解除眩晕状态", ""),
    UnConfusedState("解除迷惑状态", ""),
    UnBlindState("解除致盲状态", ""),
    UnAnimalState("解除动物状态", ""),
    UnBleedingState("解除流血状态", ""),
    UnSilenceState("解除沉默状态", ""),
    EnergyLockedState("进入能量禁锢状态", ""),
    RunOffFury("流失能量", "点"),
    EnergyUnLocked("解除能量禁锢状态", ""),
    InternalHurt("受到自身内劲紊乱伤害", "点"),
    BleedingHurt("因自身流血受内伤", "点"),
    TauntState("获得嘲讽状态", "回合"),
    DeathTrigger("临死发动玉石俱焚", ""),
    BeSwitchedHealthPoint("被交换生命值，交换后生命值", "点"),
    ReLaunch("再次发动", ""),

    ShieldAbsorb("护盾吸收伤害", "点"),
    ShieldProtect("当前护盾保护", "点"),
    StealSwiftness("被偷取敏捷", "点"),
    SpeedDownStateNextRound("下回合被降速", ""),
    MinusMagicResist("削弱魔法抗性", "回合"),
    Revive("复活", ""),
    Bountied("被悬赏", ""),
    UnableToRestoreLife("无法恢复生命", "回合"),
    CancelUnableToRestoreLife("解除无法恢复生命状态", ""),
    AddPhysicAttack("提升攻击力", "点"),
    TriggerLeiTingFanJi("触发雷霆反击", ""),
    UbvincibleState("失去无敌状态", ""),
    GetDarkShield("获得暗之盾", ""),
    /**
     * The phrase begins with a possessive particle, so it only forms a sentence when placed after
     * the owner's name.
     */
    DarkShieldExplode("的暗之盾发生爆炸", ""),
    WeakenedSkillLock("进入弱势封技状态", ""),
    FallIntoSleepState("进入沉睡状态", ""),
    WakeFromSleep("从沉睡中苏醒", ""),
    MagicSealed("被封印魔法技能", "回合"),
    PhysicalSealed("被封印物理技能", "回合"),
    AddBloodByDivineWeapon("由神兵恢复血量", "点"),
    AddFuryByDivineWeapon("由神兵增加能量", "点"),
    CleanseDebuffByDivineWeapon("由神兵净化负面状态", ""),
    MinusPhysicResistByDivineWeapon("被神兵削弱物理护甲", "点"),
    MinusMagicResistByDivineWeapon("被神兵削弱魔法抗性", "点");

    private String name;
    private String unit;

    SkillImpactType(String name, String unit) {
        this.name = name;
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    public String getName() {
        return name;
    }
}
