/*
 * Defines the numeric result codes that the server returns and the client checks, plus ready-made
 * ApiResponse objects that pair a code with a Chinese message. 200 means success, the 7xxx codes
 * reject a request that breaks a game rule, the 8001-8006 codes report a missing resource or use
 * count, and the 9xxx codes cover login and client version. RxSubscriber.onNext treats any code
 * other than RC_OK as a failure and passes it to onError(int, String). GameSubscriber then
 * switches on several of these codes to choose a dialog.
 */
package com.evlelix.sanguo.base;

import com.evlelix.support.response.ApiResponse;

/**
 * Interface fields are implicitly static final, and these int values are compile-time constants,
 * which is what lets GameSubscriber use them as switch case labels. For the same reason, two codes
 * that share a value and are both used in one switch will fail to compile. Callers inline the
 * values at compile time, so changing a number means recompiling every user. The codes are not
 * declared in numeric order: 7015 appears before 7009. Each RP_ object is built once when the
 * interface is initialized and is shared by every reference to it.
 */
public interface IResponseCode {
    /**
     * 请求成功
     */
    int RC_OK = 200;

    /**
     * 无效的参数
     */
    int RC_INVALID_PARAMETER = 8010;

    /**
     * token expired
     */
    int RC_TOKEN_EXPIRED = 9000;

    /**
     * 用户名或密码错误
     */
    int RC_INVALID_MOBILE_OR_PASSWORD = 9001;

    /**
     * 需要客户端升级
     */
    int RC_NEED_TO_UPGRADE_CLIENT_APP = 9003;

    /**
     * 没有足够的铜钱
     */
    int RC_NO_ENOUGH_TONGQIAN = 8001;

    /**
     * 没有足够的元宝
     */
    int RC_NO_ENOUGH_YUANBAO = 8002;

    /**
     * 没有足够的粮草
     */
    int RC_NO_ENOUGH_LIANGCAO = 8003;

    /**
     * 没有足够的技能点
     */
    int RC_NO_ENOUGH_SKILLPOINT = 8004;

    /**
     * 没有足够的次数
     */
    int RC_NO_ENOUGH_TIMES = 8005;

    /**
     * 没有足够的扫荡券
     */
    int RC_NO_ENOUGH_SWEEP_TICKET = 8006;

    /**
     * 必须通过前面的关卡后才能打此关
     */
    int RC_NO_SKIP_BATTLE = 7001;

    /**
     * 今天已经签到过
     */
    int RC_ALREAY_SIGNED_TODAY = 7002;

    /**
     * 之前没有３星通关，不能使用扫荡券进行扫荡
     */
    int RC_CANNOT_USE_SWEEP_TICKET = 7003;

    /**
     * 之前没有３星通关，不能使用元宝进行扫荡
     */
    int RC_CANNOT_USE_YUANBAO_TO_SWEEP = 7004;

    /**
     * 修改或设置昵称时存在重名
     */
    int RC_DUPLICATE_NAME = 7005;

    /**
     * 队伍级别不够，还不能打此关
     */
    int RC_NO_REQUIRED_TEAM_LEVEL = 7006;

    /**
     * 已经领取过此项任务的奖项
     */
    int RC_ALREADY_GOT_REWARDS = 7007;

    /**
     * 还没完成此项任务
     */
    int RC_NOT_COMPLETE_TASK = 7008;

    /**
     * 精英关卡编号不能大于当前的普通关卡编号
     */
    int RC_ESSENCE_BATTLE_INDEX_NO_EXCEED_NORMAL_BATTLE_INDEX = 7015;

    /**
     * 已经领取过此阶段的粮草
     */
    int RC_ALREADY_GOT_LIANGCAO_FOR_THIS_TIME = 7009;

    /**
     * 技能等级不能超过武将等级
     */
    int RC_SKILL_POINT_NO_EXCEED_HERO_LEVEL = 7014;

    /**
     * 处于挑战冷却时间之内, 不能参加打斗
     */
    int RC_IN_ARENA_BATTLE_MARIN_TIME = 7013;

    /**
     * 已经过时了
     */
    int RC_OUT_OF_TIME = 7010;

    /**
     * 账号额度不够
     */
    int RC_NO_ENOUGH_MONEY = 7011;

    /**
     * 代理金额数据不正确
     */
    int RC_VALUE_NOT_CORRECT = 7012;

    /**
     * 据点信息已经发生变化
     */
    int RC_GUILD_LEAGUE_STRONGHOLD_INFO_CHANGED = 8636;

    /**
     * 成功代码
     */
    ApiResponse RP_OK = new ApiResponse(RC_OK);

    /**
     * token过期
     */
    ApiResponse RP_TOKEN_EXPIRED = new ApiResponse(RC_TOKEN_EXPIRED, "您还没有登录或者登录已经过期");

    /**
     * 用户名或密码不正确
     */
    ApiResponse RP_INVALID_MOBILE_OR_PASSWORD = new ApiResponse(RC_INVALID_MOBILE_OR_PASSWORD, "用户名或密码不正确");

    /**
     * 需要客户端升级
     */
    ApiResponse RP_NEED_TO_UPGRADE_CLIENT_APP = new ApiResponse(RC_NEED_TO_UPGRADE_CLIENT_APP, "需要客户端升级");

    /**
     * 没有足够的铜钱
     */
    ApiResponse RP_NO_ENOUGH_TONGQIAN = new ApiResponse(RC_NO_ENOUGH_TONGQIAN, "没有足够的铜钱");

    /**
     * 没有足够的元宝
     */
    ApiResponse RP_NO_ENOUGH_YUANBAO = new ApiResponse(RC_NO_ENOUGH_YUANBAO, "没有足够的元宝");

    /**
     * 没有足够的粮草
     */
    ApiResponse RP_NO_ENOUGH_LIANGCAO = new ApiResponse(RC_NO_ENOUGH_LIANGCAO, "没有足够的粮草");

    /**
     * 没有足够的技能点
     */
    ApiResponse RP_NO_ENOUGH_SKILLPOINT = new ApiResponse(RC_NO_ENOUGH_SKILLPOINT, "没有足够的技能点");

    /**
     * 没有足够的扫荡券
     */
    ApiResponse RP_NO_ENOUGH_SWEEP_TICKET = new ApiResponse(RC_NO_ENOUGH_SWEEP_TICKET, "没有足够的扫荡券");

    /**
     * 没有足够的次数
     */
    ApiResponse RP_NO_ENOUGH_TIMES = new ApiResponse(RC_NO_ENOUGH_TIMES, "超过所允许的次数");

    /**
     * 无效的参数
     */
    ApiResponse RP_INVALID_PARAMETER = new ApiResponse(RC_INVALID_PARAMETER, "无效的参数");

    /**
     * 据点信息变化了
     */
    ApiResponse RP_GUILD_LEAGUE_STRONGHOLD_INFO_CHANGED = new ApiResponse(RC_GUILD_LEAGUE_STRONGHOLD_INFO_CHANGED, "据点信息发生变化，请刷新重试");

    /**
     * 必须通过前面的关卡后才能打此关
     */
    ApiResponse RP_NO_SKIP_BATTLE = new ApiResponse(RC_NO_SKIP_BATTLE, "必须通过前面的关卡后才能打此关");

    /**
     * 今天已经签到过
     */
    ApiResponse RP_ALREAY_SIGNED_TODAY = new ApiResponse(RC_ALREAY_SIGNED_TODAY, "今天已经签到过");

    /**
     * 之前没有３星通关，不能使用扫荡券进行扫荡
     */
    ApiResponse RP_CANNOT_USE_SWEEP_TICKET = new ApiResponse(RC_CANNOT_USE_SWEEP_TICKET, "之前没有３星通关，不能使用扫荡券进行扫荡");

    /**
     * 之前没有３星通关，不能使用元宝进行扫荡
     */
    ApiResponse RP_CANNOT_USE_YUANBAO_TO_SWEEP = new ApiResponse(RC_CANNOT_USE_YUANBAO_TO_SWEEP, "之前没有３星通关，不能使用元宝进行扫荡");

    /**
     * 修改或设置昵称时存在重名
     */
    ApiResponse RP_DUPLICATE_NAME = new ApiResponse(RC_DUPLICATE_NAME, "修改或设置昵称时存在重名");

    /**
     * not match team required level
     */
    ApiResponse RP_NOT_MATCH_REQUIRED_TEAM_LEVEL = new ApiResponse(RC_NO_REQUIRED_TEAM_LEVEL, "等战队达到一定等级后才能玩此功能");

    /**
     * already got rewards
     */
    ApiResponse RP_ALREADY_GOT_REWARDS = new ApiResponse(RC_ALREADY_GOT_REWARDS, "已经领过此项任务的奖项了");

    /**
     * not complete task
     */
    ApiResponse RP_NOT_COMPLETE_TASK = new ApiResponse(RC_NOT_COMPLETE_TASK, "还没有完成此项任务");

    /**
     * already got liangcao for this time
     */
    ApiResponse RP_ALREADY_GOT_LIANGCAO_FOR_THIS_TIME = new ApiResponse(RC_ALREADY_GOT_LIANGCAO_FOR_THIS_TIME, "已经领过此阶段的粮草了");

    /**
     * out of time
     */
    ApiResponse RP_OUT_OF_TIME = new ApiResponse(RC_OUT_OF_TIME, "已经过时了");

    /**
     * no enough money
     */
    ApiResponse RP_NO_ENOUGH_MONEY = new ApiResponse(RC_NO_ENOUGH_MONEY, "账号额度不够");

    /**
     * no correct value
     */
    ApiResponse RP_VALUE_NOT_CORRECT = new ApiResponse(RC_VALUE_NOT_CORRECT, "代理金额数据不正确");

    /**
     * In arena battle cool-down time
     */
    ApiResponse RP_IN_ARENA_BATTLE_MARIN_TIME = new ApiResponse(RC_IN_ARENA_BATTLE_MARIN_TIME, "还处于挑战冷却时间之内, 不能参加打斗");

    /**
     * Skill Point No Exceed Hero Level
     */
    ApiResponse RP_SKILL_POINT_NO_EXCEED_HERO_LEVEL = new ApiResponse(RC_SKILL_POINT_NO_EXCEED_HERO_LEVEL, "技能等级不能超过武将等级");

    /**
     * Essence Battle Index No Exceed Normal Battle Index
     */
    ApiResponse RP_ESSENCE_BATTLE_INDEX_NO_EXCEED_NORMAL_BATTLE_INDEX = new ApiResponse(RC_ESSENCE_BATTLE_INDEX_NO_EXCEED_NORMAL_BATTLE_INDEX, "精英关卡必须不大于普通关卡数");
}
