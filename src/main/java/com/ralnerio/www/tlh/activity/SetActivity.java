/*
 * Pure PlainActivity: a back control and title, nothing else.
 */
package com.ralnerio.www.tlh.activity;

public class SetActivity extends PlainActivity {
}
