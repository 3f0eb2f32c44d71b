/*
 * No members of its own; PlainActivity supplies title and back.
 */
package com.ralnerio.www.tlh.activity;

public class PersonalInfoActivity extends PlainActivity {
}
