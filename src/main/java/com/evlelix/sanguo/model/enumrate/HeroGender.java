package com.evlelix.sanguo.model.enumrate;

// 将领性别
public enum HeroGender {
    /**
     * No label field; ordinal() follows the order Male, Female, Others.
     */
    Male,  // 男
    Female,  // 女
    Others   // 其它
}
