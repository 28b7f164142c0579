/*
 * Plays one looping track from a fixed list of resource paths, keeping a single Player and the
 * index of the loaded track. playTrack with the flag off tears the player down and forgets the
 * track. With a different track, it closes the old player, creates and realizes a new one, sets
 * its volume, and calls applyPlayback, which starts it looping only if the global sound setting is
 * on. Requesting the track already loaded does nothing.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MusicPlayer {
   private Player player = null;
   private int volume = 100;
   private static String[] trackPaths = new String[]{"/sound/menu.mid", "/sound/brother.mid", "/sound/chicken.mid", "/sound/maze.mid", "/sound/volcano.mid"};
   private int currentTrack = -1;

   public final void stop() {
      try {
         if (this.player != null) {
            this.player.stop();
         }
      } catch (Exception e) {
      }

   }

   public final void close() {
      try {
         if (this.player != null) {
            this.player.close();
         }
      } catch (Exception e) {
      }

   }

   private void applyPlayback() {
      try {
         // This checks the global SettingScreen.soundEnabled, not the flag passed to playTrack.
         if (!SettingScreen.soundEnabled) {
            if (this.player != null) {
               this.stop();
               this.close();
            }

            return;
         }

         if (this.player != null) {
            this.player.setLoopCount(-1);
         }

         this.player.prefetch();
         this.player.start();
      } catch (Exception e) {
      }

   }

   public final void playTrack(int track, boolean enabled) {
      if (!enabled) {
         this.stop();
         this.close();
         this.player = null;
         this.currentTrack = -1;
      } else if (this.currentTrack != track) {
         this.stop();
         this.close();
         this.player = null;
         this.currentTrack = track;
         int playerState = this.player == null ? Player.CLOSED : this.player.getState();
         switch(playerState) {
         case Player.CLOSED:
            String path = trackPaths[this.currentTrack];
            this.stop();
            this.close();
            // lastIndexOf(46) finds the last '.', so "/sound/menu.mid" yields ".mid" and
            // "audio/midi". Any extension other than .mid or .mp3 stays "audio/x-wav".
            String extension = path.substring(path.lastIndexOf(46), path.length()).toLowerCase();
            String contentType = "audio/x-wav";
            if (extension.equals(".mid")) {
               contentType = "audio/midi";
            } else if (extension.equals(".mp3")) {
               contentType = "audio/mpeg";
            }

            // A failed create or realize is swallowed. player may then stay null, and the
            // exception this causes in applyPlayback is caught there, so playback is simply
            // silent.
            try {
               this.player = Manager.createPlayer(this.getClass().getResourceAsStream(path), contentType);
               this.player.realize();
               VolumeControl control = (VolumeControl)this.player.getControl("VolumeControl");
               if (control != null) {
                  control.setLevel(this.volume);
               }
            } catch (Exception e) {
            }

            this.applyPlayback();
            return;
         case Player.REALIZED:
         case Player.PREFETCHED:
            this.applyPlayback();
            break;
         case Player.STARTED:
         }

      }
   }
}
