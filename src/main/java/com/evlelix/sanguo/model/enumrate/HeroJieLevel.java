/*
 * Defines the ordered ladder of hero tiers, from white through green, blue, purple and orange up
 * to red, with plus steps in between. Each tier carries a Chinese display label, and next() moves
 * up one step at a time.
 */
package com.evlelix.sanguo.model.enumrate;

public enum HeroJieLevel {
    WhiteLevel("白色"),
    GreenLevel("绿色"),
    Green1Level("绿色+1"),
    BlueLevel("蓝色"),
    Blue1Level("蓝色+1"),
    Blue2Level("蓝色+2"),
    PupleLevel("紫色"),
    Puple1Level("紫色+1"),
    Puple2Level("紫色+2"),
    Puple3Level("紫色+3"),
    Puple4Level("紫色+4"),
    OrangeLevel("橙色"),
    Orange1Level("橙色+1"),
    Orange2Level("橙色+2"),
    RedLevel("红色"),
    Red1Level("红色+1"),
    Red2Level("红色+2"),
    /**
     * Terminal marker with an empty label; next() never returns it, and it has no successor of its
     * own.
     */
    MaxJieLevel(""),
    ;

    final String name;

    HeroJieLevel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }


    /**
     * Each successor is mapped case by case, not by ordinal, so reordering the constants would not
     * change it; for example Blue2Level gives PupleLevel and Puple4Level gives OrangeLevel.
     * Red2Level and MaxJieLevel reach the default and return null, so callers must check for null.
     */
    public HeroJieLevel next() {
        switch (this) {
            case WhiteLevel:
                return HeroJieLevel.GreenLevel;
            case GreenLevel:
                return HeroJieLevel.Green1Level;
            case Green1Level:
                return HeroJieLevel.BlueLevel;
            case BlueLevel:
                return HeroJieLevel.Blue1Level;
            case Blue1Level:
                return HeroJieLevel.Blue2Level;
            case Blue2Level:
                return HeroJieLevel.PupleLevel;
            case PupleLevel:
                return HeroJieLevel.Puple1Level;
            case Puple1Level:
                return HeroJieLevel.Puple2Level;
            case Puple2Level:
                return HeroJieLevel.Puple3Level;
            case Puple3Level:
                return HeroJieLevel.Puple4Level;
            case Puple4Level:
                return HeroJieLevel.OrangeLevel;
            case OrangeLevel:
                return HeroJieLevel.Orange1Level;
            case Orange1Level:
                return HeroJieLevel.Orange2Level;
            case Orange2Level:
                return HeroJieLevel.RedLevel;
            case RedLevel:
                return HeroJieLevel.Red1Level;
            case Red1Level:
                return HeroJieLevel.Red2Level;
            default:
                return null;
        }
    }
}
