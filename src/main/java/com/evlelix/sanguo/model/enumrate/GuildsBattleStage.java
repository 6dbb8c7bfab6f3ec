/*
 * Six guild battle phases with labels; name is package-private and has no getter.
 */
package com.evlelix.sanguo.model.enumrate;

public enum GuildsBattleStage {
    Enroll("报名阶段"), Match("匹配阶段"), Prepare("准备阶段"), Assassinate("刺杀阶段"), March("行军阶段"), Battle("战斗阶段");
    final String name;
    GuildsBattleStage(String name){
        this.name=name;
    }
}
