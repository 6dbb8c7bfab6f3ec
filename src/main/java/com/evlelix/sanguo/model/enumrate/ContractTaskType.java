/*
 * Contract temple tasks, each with a name and a reward list built from the constructor's varargs.
 * All three give a single TongQian reward of 500000.
 */
package com.evlelix.sanguo.model.enumrate;

import com.evlelix.sanguo.model.entity.Things;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * 契约神殿任务类型
 */
public enum ContractTaskType {

    ContractTask1("巅峰挑战", new Things(ThingType.TongQian, 500000L)),
    ContractTask2("精通流派", new Things(ThingType.TongQian, 500000L)),
    ContractTask3("武将试炼", new Things(ThingType.TongQian, 500000L));

    ContractTaskType(String name, Things... things) {
        this.name = name;
        // Copies the varargs into a new ArrayList owned by the constant; if no things are passed,
        // the list is left empty.
        this.rewards = new ArrayList<>();

        for (Things t : things) {
            this.rewards.add(t);
        }
    }

    @Getter
    private String name;
    @Getter
    private List<Things> rewards;

}
