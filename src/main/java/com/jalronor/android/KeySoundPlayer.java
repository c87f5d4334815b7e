/*
 * Plays a system sound effect for D-pad and confirm key presses through AudioManager while
 * enabled; key codes without a mapping play nothing.
 */
package com.jalronor.android;

import android.content.Context;
import android.media.AudioManager;

public final class KeySoundPlayer {
   private AudioManager audioManager;
   private boolean enabled;


   public KeySoundPlayer(Context context) {
      // "audio" is the value of Context.AUDIO_SERVICE.
      this.audioManager = (AudioManager)context.getSystemService("audio");
      this.setEnabled(true);
   }

   public final void playKeySound(int keyCode) {
      if(this.enabled) {
         // These are Android KeyEvent codes: 23 and 66 are DPAD_CENTER and ENTER, which share
         // effect 0, while 19 to 22 are the four D-pad directions, each mapped to its own effect.
         if(keyCode != 23 && keyCode != 66) {
            if(keyCode == 21) {
               this.audioManager.playSoundEffect(1);
            } else if(keyCode == 22) {
               this.audioManager.playSoundEffect(3);
            } else if(keyCode == 19) {
               this.audioManager.playSoundEffect(2);
            } else if(keyCode == 20) {
               this.audioManager.playSoundEffect(4);
            }
         } else {
            this.audioManager.playSoundEffect(0);
         }
      }

   }

   public final synchronized void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }
}
