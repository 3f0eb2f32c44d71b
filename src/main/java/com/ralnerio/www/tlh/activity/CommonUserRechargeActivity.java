/*
 * Empty subclass: PlainActivity's back control and title are all it shows.
 */
package com.ralnerio.www.tlh.activity;

public class CommonUserRechargeActivity extends PlainActivity {
}
