/*
 * Reuses PlainActivity as is: title bar and back control only.
 */
package com.ralnerio.www.tlh.activity;

public class OrderQueryActivity extends PlainActivity {
}
