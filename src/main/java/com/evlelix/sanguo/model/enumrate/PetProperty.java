/*
 * Rarity grades for mounts; PetType puts a grade's label in front of a mount name to build its
 * title.
 */
package com.evlelix.sanguo.model.enumrate;

public enum PetProperty {
    Ordinary("普通的"), Rare("稀有的"), Perfect("完美无瑕的"), Unique("举世无双的");

    String petPropertyName;

    PetProperty(String petPropertyName) {
        this.petPropertyName = petPropertyName;
    }

    public String getPetPropertyName() {
        return petPropertyName;
    }
}
