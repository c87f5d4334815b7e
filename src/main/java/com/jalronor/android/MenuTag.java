/*
 * Plain set of menu tag constants with no fields or behaviour.
 */
package com.jalronor.android;

public enum MenuTag {
   NONE,
   TAG_PLAYLISTSTYLE,
   TAG_DECODE,
   TAG_FRAME,
   TAG_CLEARPASSWORD,
   TAG_CLEARHISTORY,
   TAG_CHECKVERSION,
   TAG_CLEARCACHE;

}
