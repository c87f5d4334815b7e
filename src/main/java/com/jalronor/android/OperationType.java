package com.jalronor.android;

/**
 * Plain set of operation kind constants with no fields or behaviour.
 */
public enum OperationType {
   NONE,
   PLAYER_OPERATION,
   FUNCTIONS_OPERATION,
   SETTING_MODIFY;

}
