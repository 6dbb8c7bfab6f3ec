package com.evlelix.sanguo;

import java.text.MessageFormat;

/**
 * Feature gate of the temple expedition, in the same style as UnlockRules.
 */
public class GameFeatures {
    /**
     * The temple expedition opens at the same team level as the dark palace.
     */
    private static final int LEVEL_TEMPLE_EXPEDITION = 65;

    public static final String NOT_OPEN_MESSAGE = MessageFormat.format(
            "神殿远征需要战队等级达到{0}级后开启!\n请加油升级", LEVEL_TEMPLE_EXPEDITION);

    public static boolean isTempleExpeditionOpen() {
        return App.resourceManager.getLevel() >= LEVEL_TEMPLE_EXPEDITION;
    }
}
