/*
 * Shows only PlainActivity's title bar, titled by extra or label.
 */
package com.ralnerio.www.tlh.activity;

public class BalanceDetailsActivity extends PlainActivity {
}
