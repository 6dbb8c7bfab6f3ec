/*
 * A single shared holder for pet screen state: the loaded pet list, one selected pet and a skill
 * position, with accessors from Lombok's @Data. removePetsByIds edits that same list in place,
 * dropping every pet whose id equals any of the given strings.
 */
package com.evlelix.sanguo.view.pet;

import com.annimon.stream.Stream;
import com.evlelix.sanguo.model.entity.Pet;

import java.util.Iterator;
import java.util.List;

import lombok.Data;

@Data
public class PetContext {
    private List<Pet> pets;
    private Pet pet;
    private int petSkillPos;

    private static final PetContext INSTANCE = new PetContext();

    public static PetContext getInstance() {
        return INSTANCE;
    }

    public void removePetsByIds(List<String> petIds) {
        Iterator<Pet> it = pets.iterator();
        while (it.hasNext()) {
            Pet p = it.next();
            // Removing through the iterator rather than the list keeps the loop valid while it
            // deletes; a pet is removed once even if its id appears several times in petIds.
            Stream.of(petIds).filter(s -> s.equals(p.getId())).findFirst()
                    .ifPresent(s -> it.remove());
        }
    }
}
