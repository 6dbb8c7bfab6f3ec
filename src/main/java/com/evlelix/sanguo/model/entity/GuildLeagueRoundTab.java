/*
 * Serializable pairing of a league round number with its display name.
 */
package com.evlelix.sanguo.model.entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class GuildLeagueRoundTab implements Serializable {
    private int    round;
    private String roundName;
}
