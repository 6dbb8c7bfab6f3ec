/*
 * Holds version-check data: the APK and static data version codes, a force-upgrade flag, a
 * download address and version notes.
 */
package com.evlelix.sanguo.model.result;

import lombok.Data;

@Data
public class UpgradeResult {
    /**
     * APK版本号
     */
    int apkVerCode;
    /**
     * 是否要强制升级
     */
    boolean forceUpgrade;
    /**
     * 下载地址
     */
    String downloadUrl;
    /**
     * 版本说明
     */
    String versionInfo;
    /**
     * 静态数据文件版本号
     */
    int staticDataVerCode;
}
