/*
 * Pairs a license text with its version number, with Lombok-generated accessors, equals, hashCode
 * and toString.
 */
package com.evlelix.sanguo.model.entity;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class UserLincense {
    @Getter
    @Setter
    private String content;
    @Getter
    @Setter
    private int licenseVersion;
}
