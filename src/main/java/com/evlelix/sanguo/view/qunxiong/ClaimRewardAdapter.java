/*
 * Binds pass-reward rows (each a Map of level, step and per-track status and reward JSON) to grid
 * items. For each row, fillHolder reads the normal or premium keys depending on rewardType. It
 * turns the reward JSON into readable "name×count" lines, takes a name and count from the first
 * line, and builds the title, status text, icon and spoken description. Taps go through
 * onItemClaim to the ClaimListener. rewardType and premiumUnlocked are shared by every bind, and
 * their setters redraw all items. Status codes follow claimStateName: 1 claimable, 2 claimed,
 * anything else not reached.
 */
package com.evlelix.sanguo.view.qunxiong;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlelix.sanguo.App;
import com.evlelix.sanguo.R;
import com.evlelix.sanguo.model.entity.Things;
import com.evlelix.support.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClaimRewardAdapter extends BaseQuickAdapter {
    private ClaimListener claimListener;
    /**
     * Only the value 1 selects the premium keys; every other value reads the normal keys.
     */
    private int rewardType = 0; // 0=通行证, 1=高级通行证
    /**
     * Only has an effect when rewardType is 1: while false, the step requirement and
     * claimable/claimed text are hidden and the item is described as locked.
     */
    private boolean premiumUnlocked = false; // 高级通行证是否已解锁

    public interface ClaimListener {
        /**
         * claimStatus arrives raw even when the premium track is locked, and premiumUnlocked is
         * not passed, so the listener must decide on its own whether a claim is allowed.
         */
        void onClaim(int level, int rewardType, int claimStatus, String rewardText);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // Items must be Map<String, Object>; any other item type fails this unchecked cast with a
        // ClassCastException.
        fillHolder(baseViewHolder, (Map<String, Object>) o);
    }

    public ClaimRewardAdapter(@Nullable List data) {
        super(R.layout.grid_dragon_permit_item, data);
    }

    public void setRewardType(int type) {
        this.rewardType = type;
        // A full redraw is needed because the keys read, the title and the values captured by the
        // click handler all depend on rewardType.
        notifyDataSetChanged();
    }
    
    public void setPremiumUnlocked(boolean unlocked) {
        this.premiumUnlocked = unlocked;
        notifyDataSetChanged();
    }

    public void setClaimListener(ClaimListener listener) {
        this.claimListener = listener;
    }

    protected void fillHolder(BaseViewHolder holder, Map<String, Object> item) {
        int level = toInt(item.get("level"));
        int requiredSteps = toInt(item.get("requiredSteps"));
        // Example: with rewardType 1 the row's premiumClaimStatus and premiumRewardJson are used;
        // missing keys become status 0 and an empty string, which describeRewards shows as "无".
        int claimStatus = rewardType == 1 ? toInt(item.get("premiumClaimStatus")) : toInt(item.get("normalClaimStatus"));
        String rewardJson = rewardType == 1 ? toText(item.get("premiumRewardJson")) : toText(item.get("normalRewardJson"));
        // 解析奖励内容
        String rewardText = describeRewards(rewardJson);

        // Parses the readable text, not the JSON. For example, "回策骰×3\n群雄令×5" gives the name 回策骰
        // and the count 3.
        RewardInfo rewardInfo = parseRewardInfo(rewardText);

        // 构建显示标题
        String title = buildItemTitle(level, requiredSteps, claimStatus, rewardInfo.name);

        holder.setText(R.id.title, title);
        // The gadget shows 可领取/已领取 when allowed, otherwise the reward count from rewardInfo.
        holder.setText(R.id.gadget, claimStatusText(claimStatus, rewardInfo.count));
        holder.setVisible(R.id.gadget, View.VISIBLE);
        holder.setVisible(R.id.avator, View.VISIBLE);
        
        // The icon is taken from the raw JSON rather than the described text; when loadBitmap
        // returns null, the view keeps whatever image it had.
        Bitmap avatar = Resource.loadBitmap(App.getAppContext(), resolveAvatar(rewardJson));
        if (avatar != null) {
            holder.setImageBitmap(R.id.avator, avatar);
        }

        // 设置点击事件
        View holderView = holder.getView(R.id.holder);
        if (holderView != null) {
            holderView.setContentDescription(title + "，" + (rewardType == 1 ? "高级通行证" : "通行证")
                    + "，状态" + (rewardType == 1 && !premiumUnlocked ? "未解锁" : claimStateName(claimStatus))
                    + "，奖励" + rewardText);
            // The lambda captures level, claimStatus and rewardText at bind time; a later setter
            // call rebinds and refreshes them.
            holderView.setOnClickListener(v -> onItemClaim(level, claimStatus, rewardText, v));
        }
    }

    /**
     * 提交claim
     *
     * @param rewardText 奖励内容
     */
    private void onItemClaim(int level, int claimStatus, String rewardText, View view) {
        if (claimListener != null) {
            claimListener.onClaim(level, rewardType, claimStatus, rewardText);
        }
    }

    private String buildItemTitle(int level, int requiredSteps, int claimStatus, String rewardName) {
        String premiumLockText = (rewardType == 1 && !premiumUnlocked) ? "未解锁，" : "";
        // Example: level 5, 100 steps, status 0 on the normal track gives "5级:需要100步,回策骰". The
        // same row on a locked premium track gives "未解锁，5级:回策骰".
        String stepText = (claimStatus == 0 && (rewardType != 1 || premiumUnlocked) // 只有在未达成且（非高级通行证或已解锁）时才显示步数需求
                && requiredSteps > 0)
                ? "需要" + requiredSteps + "步," : "";
        return premiumLockText + level + "级:" + stepText + rewardName;
    }

    /**
     * defaultText is the reward count, shown for status 0, for unknown statuses and for any status
     * on a locked premium track.
     */
    private String claimStatusText(int status, String defaultText) {
        if (status == 1 && (rewardType != 1 || premiumUnlocked)) return "可领取"; // 可领取，高级通行证需要已解锁
        else if (status == 2 && (rewardType != 1 || premiumUnlocked)) return "已领取"; // 已领取，高级通行证需要已解锁
        return defaultText;
    }

    /**
     * Any value other than 1 or 2, including negative or unknown codes, reads as not reached.
     */
    private String claimStateName(int claimStatus) {
        int status = claimStatus;
        if (status == 1) { // 可领取
            return "可领取";
        } else if (status == 2) { // 已领取
            return "已领取";
        } else { // 未达成
            return "未达成";
        }
    }

    /**
     * 解析奖励信息字符串
     *
     * @param rewardText 奖励文本
     * @return 包含名称和数量的奖励信息对象
     */
    private RewardInfo parseRewardInfo(String rewardText) {
        RewardInfo info = new RewardInfo();
        // "无" is what describeRewards returns for blank input, "{}" or no positive entries.
        if (rewardText == null || rewardText.trim().length() == 0 || "无".equals(rewardText)) {
            info.name = "无奖励";
            info.count = "0";
        } else {
            String firstLine = rewardText.split("\\n")[0].trim();
            int index = firstLine.indexOf("×");
            // index > 0 needs a non-empty name before "×". A line with no "×", or one that starts
            // with it, becomes the whole name with count "1". The raw JSON that describeRewards
            // returns on a parse failure ends up here as the name.
            if (index > 0) {
                info.name = firstLine.substring(0, index);
                info.count = firstLine.substring(index+1).trim();
            } else {
                info.name = firstLine;
                info.count = "1";
            }
        }
        return info;
    }

    private String resolveAvatar(String rewardText) {
        // Any exception while reading the JSON falls through to the default board image.
        try {
            JSONObject reward = JSON.parseObject(rewardText);
            // Things take priority, and only the first entry's avatar is used, whatever its count.
            String thingsText = reward.getString("things");
            if (thingsText != null && thingsText.length() > 0) {
                List<Things> things = JSON.parseArray(thingsText, Things.class);
                if (things != null && !things.isEmpty() && things.get(0) != null) {
                    return things.get(0).getAvatar();
                }
            }
            // The check order differs from the text order in describeRewards. A reward with both
            // reroll and controlDice lists 回策骰 first but shows the 天命骰 icon. yuanBao, tongQian and
            // liangCao have no icon here.
            if (reward.getIntValue("controlDice") > 0) {
                return Resource.getImage("天命骰");
            }
            if (reward.getIntValue("normalDice") > 0) {
                return Resource.getImage("行军骰");
            }
            if (reward.getIntValue("reroll") > 0) {
                return Resource.getImage("回策骰");
            }
            if (reward.getIntValue("soulJade") > 0) {
                return Resource.getImage("战魂玉");
            }
            if (reward.getIntValue("qunXiongCoin") > 0) {
                return Resource.getImage("群雄令");
            }
        } catch (Exception ignored) {
            // 解析失败时使用默认图片
        }
        return Resource.getImage("群雄棋局");
    }

    private String describeRewards(String rewardText) {
        if (rewardText == null || rewardText.trim().length() == 0 || "{}".equals(rewardText.trim())) {
            return "无";
        }
        try {
            JSONObject reward = JSON.parseObject(rewardText);
            List<String> lines = new ArrayList<>();
            // Call order fixes line order, and the first line drives the name and count in
            // parseRewardInfo.
            addRewardIfPositive(lines, reward, "reroll", "回策骰");
            addRewardIfPositive(lines, reward, "qunXiongCoin", "群雄令");
            addRewardIfPositive(lines, reward, "soulJade", "战魂玉");
            addRewardIfPositive(lines, reward, "normalDice", "行军骰");
            addRewardIfPositive(lines, reward, "controlDice", "天命骰");
            addRewardIfPositive(lines, reward, "yuanBao", "元宝");
            addRewardIfPositive(lines, reward, "tongQian", "铜钱");
            addRewardIfPositive(lines, reward, "liangCao", "粮草");

            String thingsText = reward.getString("things");
            if (thingsText != null && thingsText.length() > 0) {
                List<Things> things = JSON.parseArray(thingsText, Things.class);
                if (things != null) {
                    for (Things t : things) {
                        // Entries with no type or a non-positive count are dropped silently.
                        if (t != null && t.getType() != null && t.getCount() > 0) {
                            lines.add(t.getType().getName() + "×" + t.getCount());
                        }
                    }
                }
            }
            return lines.isEmpty() ? "无" : joinLines(lines);
        } catch (Exception ignored) {
            // On a parse failure the raw text is returned unchanged and is shown as the reward.
            return rewardText;
        }
    }

    private void addRewardIfPositive(List<String> lines, JSONObject reward, String key, String name) {
        int count = reward.getIntValue(key);
        // Zero and negative amounts add no line.
        if (count > 0) {
            lines.add(name + "×" + count);
        }
    }

    private String joinLines(List<String> lines) {
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            if (sb.length() > 0) sb.append("\n");
            sb.append(line);
        }
        return sb.toString();
    }

    private String toText(Object value) {
        // null becomes "", which describeRewards treats as no reward.
        return value == null ? "" : String.valueOf(value);
    }

    private int toInt(Object value) {
        if (value instanceof Number) return ((Number) value).intValue();
        if (value == null) return 0;
        // Non-numeric or decimal text such as "3.5" gives 0; Number values are truncated, so 2.9
        // becomes 2.
        try { return Integer.parseInt(String.valueOf(value)); } catch (Exception e) { return 0; }
    }

    /**
     * count stays text because it is shown exactly as parsed.
     */
    private static class RewardInfo {
        String name;
        String count;
    }
}
