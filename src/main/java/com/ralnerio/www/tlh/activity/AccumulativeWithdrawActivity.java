/*
 * Adds nothing to PlainActivity: just its back control and title.
 */
package com.ralnerio.www.tlh.activity;

public class AccumulativeWithdrawActivity extends PlainActivity {
}
