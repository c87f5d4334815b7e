/*
 * Lookup table from each PlayerState constant's ordinal to a fixed case number from 1 to 19, so
 * switches over player states branch on fixed numbers. The static initialiser fills one slot per
 * listed constant, each slot inside its own try block.
 */
package com.jalronor.android.view.player;

// Maps PlayerState ordinals to the case numbers used by switch statements.
final class PlayerStateMapper {
    /**
     * The array has one slot per PlayerState constant; a slot not assigned below stays 0, which
     * matches none of the case numbers.
     */
    static final int[] $SwitchMap$com$jalronor$android$view$player$PlayerState = new int[PlayerState.values().length];

    static {
        // Each assignment has its own try, so a NoSuchFieldError for one constant leaves the other
        // slots filled instead of failing the whole class initialisation.
        try {
            // For example, if Starting is declared first its ordinal is 0, so slot 0 holds 1 and a
            // switch sends Starting to case 1.
            $SwitchMap$com$jalronor$android$view$player$PlayerState[PlayerState.Starting.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$jalronor$android$view$player$PlayerState[PlayerState.Parsing.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$jalronor$android$view$player$PlayerState[PlayerState.PlayItemReady.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$jalronor$android$view$player$PlayerState[PlayerState.PlayItemInvalid.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$jalronor$android$view$player$PlayerState[PlayerState.PlayerCreated.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$jalronor$android$view$player$PlayerState[PlayerState.Opening.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$jalronor$android$view$player$PlayerState[PlayerState.SwitchingSW.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$jalronor$android$view$player$PlayerState[PlayerState.SwitchingDecode.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$jalronor$android$view$player$PlayerState[PlayerState.SwitchingSource.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }

        // The numbers follow the order of these assignments, not the enum's declaration order.
        // Reordering the PlayerState constants changes their ordinals, and therefore which slots
        // are filled, but each constant keeps its case number.
        try {
            $SwitchMap$com$jalronor$android$view$player$PlayerState[PlayerState.HWNotSupport.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$jalronor$android$view$player$PlayerState[PlayerState.ParseFailed.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$jalronor$android$view$player$PlayerState[PlayerState.OpenHWFailed.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$jalronor$android$view$player$PlayerState[PlayerState.OpenFailed.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$jalronor$android$view$player$PlayerState[PlayerState.OpenRetry.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$jalronor$android$view$player$PlayerState[PlayerState.PlayError.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$jalronor$android$view$player$PlayerState[PlayerState.Ready.ordinal()] = 16;
        } catch (NoSuchFieldError e) {
        }

        // Playing, for instance, always maps to 17, whatever its ordinal is.
        try {
            $SwitchMap$com$jalronor$android$view$player$PlayerState[PlayerState.Playing.ordinal()] = 17;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$jalronor$android$view$player$PlayerState[PlayerState.Paused.ordinal()] = 18;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$jalronor$android$view$player$PlayerState[PlayerState.Closed.ordinal()] = 19;
        } catch (NoSuchFieldError e) {
        }
    }
}
