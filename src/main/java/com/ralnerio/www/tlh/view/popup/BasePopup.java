package com.ralnerio.www.tlh.view.popup;

/** Shared popup setting: when true the back key closes a popup shown afterwards. */
public class BasePopup {
    public static boolean isBackClose;
}
