/*
 * Holds a mirror base and a file path, joined by a slash into a download URL.
 */
package com.evlelix.sanguo.model.entity;

import lombok.Data;

/**
 * 文件地址组合
 */
@Data
public class MarketApkFile {
    private String filePath;
    private String mirror;

    public String getFullUrl() {
        return mirror + "/" + filePath;
    }
}
