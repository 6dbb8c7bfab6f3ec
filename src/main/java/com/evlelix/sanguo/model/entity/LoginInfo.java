/*
 * Login state for one user. userId, lastSectionId and dmqAccount are mapped columns, with userId a
 * generated id. The @Transient fields are left out of persistence mapping. Lombok @Data generates
 * the accessors, equals and hashCode.
 */
package com.evlelix.sanguo.model.entity;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Transient;

import lombok.Data;

@Data
public class LoginInfo {
    @Id
    @GeneratedValue
    @Column
    private int userId;

    /**
     * 最后的章节Id
     */
    @Column
    private int lastSectionId;

    private String lastSectionName;

    private int latestSectionId;
    private String latestSectionName;

    @Column
    private String dmqAccount;

    @Transient
    private String token;

    /**
     * 总的章节数
     */
    @Transient
    private int gameSectionCount;

    @Transient
    private int gameDataId;

    @Transient
    private String versionInfo;

    @Transient
    private String apkDownloadUrl;
}
