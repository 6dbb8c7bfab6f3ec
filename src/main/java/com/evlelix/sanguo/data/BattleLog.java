/*
 * Writes battle action text to a log file opened through SDCardUtils, but only when battle logging
 * is enabled in the game config at construction. While no stream is open, write and close do
 * nothing. Close sets the stream to null, so calls after it are ignored.
 */
package com.evlelix.sanguo.data;

import com.evlelix.sanguo.App;
import com.evlelix.support.commonutils.SDCardUtils;
import com.evlelix.support.commonutils.TimeUtil;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * 战斗操作记录
 * 用于战斗后分析和调试
 */
public class BattleLog {

    /**
     * Null when logging was off at construction or after close; every method checks it first.
     */
    private BufferedOutputStream writer;

    public BattleLog(String action) {
        if (App.gameConfig.isBattleLog()) {
            // The name joins a prefix, the action, the current date in the YMD format and .log, so
            // one action logged twice on the same day uses the same file name.
            String timeString = "[战斗]" + action + TimeUtil.getStringByFormat(new Date(), TimeUtil.dateFormatYMD) + ".log";
            writer = SDCardUtils.getFileOutputStream(
                    App.getAppContext(), timeString);
        }
    }

    public void write(String content) {
        if (writer != null) {
            try {
                // Uses the platform default charset; IO errors are printed, not rethrown.
                writer.write(content.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void close() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {

                e.printStackTrace();

            }
            writer = null;
        }
    }

    public boolean isOpen() {
        return writer != null;
    }
}
