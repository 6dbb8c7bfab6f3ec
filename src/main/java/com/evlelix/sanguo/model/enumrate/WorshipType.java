/*
 * Three worship options (free, copper and yuanbao), each with a title, a confirmation prompt and
 * the grain amount it grants. That amount matches the number quoted in its prompt.
 */
package com.evlelix.sanguo.model.enumrate;

/**
 * 膜拜类型枚举
 */
public enum WorshipType {
    /**
     * 免费膜拜
     */
    WorshipForFree("免费膜拜", "您确定要免费膜拜一次吗？能够获得15担粮草", 15),

    /**
     * 铜钱膜拜
     */
    WorshipForTongqian("铜钱膜拜", "您确定要花费3万铜钱膜拜一次吗？能够获得30担粮草", 30),

    /**
      * 元宝膜拜
      */
    WorshipForYuanbao("豪华膜拜", "您确定要花费50元宝膜拜一次吗？能够获得100担粮草", 100);

    private String name;
    private String description;
    private int power;

    WorshipType(String name, String description, int power) {
        this.name = name;
        this.description = description;
        this.power = power;
    }

    public String getName() {
        return name;
    }

    /**
     * The setters change the enum constant itself, so an update is seen by every user of that
     * constant for the rest of the process.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }
}
