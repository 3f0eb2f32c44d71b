/*
 * Nothing beyond PlainActivity: a titled screen with a back control.
 */
package com.ralnerio.www.tlh.activity;

public class MoreToolActivity extends PlainActivity {
}
