/*
 * Keeps one process-wide status value in an eagerly created instance, starting at
 * AppConfig.AppStatus.STATUS_RECYCLE until a caller sets another.
 */
package com.ralnerio.www.tlh.manager;

import com.ralnerio.www.tlh.AppConfig;

/** Whether the app started normally (AppConfig.AppStatus). */
public class AppStatusManager {
    private static final AppStatusManager INSTANCE = new AppStatusManager();
    /**
     * A fresh process starts at this value, so any other value means setAppStatus ran in this
     * process.
     */
    private int appStatus = AppConfig.AppStatus.STATUS_RECYCLE;

    public static AppStatusManager getInstance() {
        return INSTANCE;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public int getAppStatus() {
        return appStatus;
    }
}
