/*
 * PlainActivity's bare screen; title from extra, else activity label.
 */
package com.ralnerio.www.tlh.activity;

public class MessageCenterActivity extends PlainActivity {
}
