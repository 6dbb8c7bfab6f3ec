/*
 * Three hero categories, each with a Chinese description exposed through getDescription.
 */
package com.evlelix.sanguo.model.enumrate;

public enum HeroCategory {

    POWER("力量型武将"), SWIFTNESS("敏捷型武将"), INTELLIGENCE("智力型武将");

    private final String description;

    HeroCategory(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
