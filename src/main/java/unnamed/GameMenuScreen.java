/*
 * Runs the main menu, level map and their prompts as one state machine keyed on the public state
 * field. paint draws the current state, update advances the blink counter and the story scene, and
 * keyPressed moves between states. The constructor loads the images and reads the saved star
 * values (record 1) and the resume record (record 3); the star array is shared with
 * SaveData.savedLevels. Launching a game writes SaveData.difficulty and SaveData.selectedLevel
 * before asking the engine to change screen. unload and the close helpers release the story scene
 * and the help screen.
 */
package unnamed;

import game.Main.GameMidlet;
import game.Main.MainCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameMenuScreen extends SoftKeyScreen {
   private GameEngine engine = null;
   private HelpScreen helpScreen = null;
   /**
    * Story scene for state -2. It is created from main-menu item 0, and it is released through
    * closeDialog before being replaced, after a launch, and on unload.
    */
   private StoryScene dialog = null;
   /**
    * Frame counter that update advances in every state; paint reads it modulo 2, 10 and 20 for the
    * arrow jitter and the blinking.
    */
   private int tick = 0;
   /**
    * Pending choice on the settings screen; SettingScreen.soundEnabled changes only when -6
    * confirms it.
    */
   private boolean soundOn = false;
   /**
    * Slots 0 to 6 hold menu/b_0 to b_6. Slots 7 and 8 are the popup button and its highlight, 10
    * is the closing logo, 11 is the arrow strip, 12 is the main-menu label strip and 13 is the
    * locked-level marker.
    */
   private Image[] images = null;
   private Image backImage = null;
   private Image aboutImage = null;
   /**
    * -3 is the level map, -2 the story scene, 1 the main menu, 2 the resume prompt, 3 help, 4
    * settings, 5 the exit prompt, 6 the closing logo and 7 about. States -1, 0, 10 and 11 show
    * only the black fill and ignore keys.
    */
   public int state = 0;
   /**
    * Main-menu item from 0 to 6, wrapping at both ends; it picks both the label row drawn and the
    * action taken on -6 or -5.
    */
   private int menuIndex = 0;
   /**
    * Level-map layer: -1 means choosing a level, 0 means the difficulty popup is open, and 1 means
    * a locked-difficulty notice is shown.
    */
   private int subState = -1;
   /**
    * Zero-based index into levelPositions and savedLevels; it is handed on as
    * SaveData.selectedLevel plus one.
    */
   private int selectedLevel = 0;
   /**
    * Popup row from 0 to 2; in notice state it also picks which text is shown.
    */
   private int subIndex = 0;
   private SaveStore recordStore = null;
   /**
    * A value of 0 means the level is not cleared. Values 1 to 9 fall into three tiers of up to
    * three stars and also gate the harder difficulties.
    */
   private byte[] savedLevels = null;
   /**
    * Resume record, or null if none was stored; byte 0 becomes the level and byte 1 the
    * difficulty.
    */
   private byte[] archiveData = null;
   /**
    * Number of selectable levels; it starts at 1 and is recomputed, within 1 to 10, each time
    * main-menu item 0 is chosen.
    */
   private int unlockedCount = 1;
   /**
    * Top-left position of each of the ten level markers. The locked-marker loop in paint runs to
    * SaveData.levelCount, so that count has to stay at or below ten.
    */
   private int[][] levelPositions = new int[][]{{43, 230}, {135, 206}, {49, 175}, {136, 155}, {59, 125}, {137, 108}, {67, 83}, {139, 67}, {79, 37}, {119, 5}};

   public GameMenuScreen(GameEngine engine) {
      this.engine = engine;
      this.images = new Image[14];

      for(int i = 0; i < 7; ++i) {
         this.images[i] = DrawUtil.loadImageResource("/menu/b_" + i + ".png");
      }

      this.images[7] = DrawUtil.loadImageResource("/huoshan/ui_4.png");
      this.images[8] = DrawUtil.loadImageResource("/huoshan/ui_5.png");
      this.images[9] = DrawUtil.loadImageResource("/ui/arrow.png");
      this.images[11] = DrawUtil.loadImageResource("/ui/arrow.png");
      this.images[10] = DrawUtil.loadImageResource("/logo/last.png");
      this.images[12] = DrawUtil.loadImageResource("/ui/menuTextMore.png");
      this.images[13] = DrawUtil.loadImageResource("/menu/b_7.png");
      this.backImage = DrawUtil.loadImageResource("/menu/back1.png");
      this.menuIndex = 0;
      this.selectedLevel = 0;
      this.subState = -1;
      this.aboutImage = DrawUtil.loadImageResource("/ui/about.png");
      this.recordStore = new SaveStore("bbzt");
      // If record 1 is present it replaces the SaveData default; otherwise this field takes the
      // SaveData array. Either way both refer to the same array.
      this.savedLevels = this.recordStore.readRecord(1);
      if (this.savedLevels != null) {
         SaveData.savedLevels = this.savedLevels;
      } else {
         this.savedLevels = SaveData.savedLevels;
      }

      this.archiveData = this.recordStore.readRecord(3);
      // Track 4 of the music player's list; playTrack leaves it untouched if it is already loaded.
      if (SettingScreen.soundEnabled) {
         MainCanvas.music.playTrack(4, SettingScreen.soundEnabled);
      }

      this.tick = 0;
      // Both branches open on the main menu; the branch only consumes SaveData.newGame, which
      // reads false afterwards.
      if (SaveData.newGame) {
         this.state = 1;
         SaveData.newGame = false;
      } else {
         this.state = 1;
      }

   }

   public final void paint(Graphics graphics) {
      graphics.setColor(0);
      graphics.fillRect(0, 0, 240, 320);
      switch(this.state) {
      case -3:
         byte[][] starOffsets = new byte[][]{{11, 17}, {23, 17}, {17, 8}};
         graphics.drawImage(this.images[0], 0, 0, 0);

         int star;
         int level;
         for(level = 0; level < this.unlockedCount; ++level) {
            // The selected marker is skipped when tick % 10 is 8 or 9, so it blinks eight frames
            // on and two off.
            if (level != this.selectedLevel || this.tick % 10 < 8) {
               graphics.drawImage(this.images[1], this.levelPositions[level][0], this.levelPositions[level][1], 0);
            }

            // 1-3, 4-6 and 7-9 stars use three different star images
            if (SaveData.savedLevels[level] > 0 && SaveData.savedLevels[level] <= 3) {
               for(star = 0; star < SaveData.savedLevels[level]; ++star) {
                  graphics.drawImage(this.images[2], this.levelPositions[level][0] + starOffsets[star][0], this.levelPositions[level][1] + starOffsets[star][1], 0);
               }
            } else if (SaveData.savedLevels[level] >= 4 && SaveData.savedLevels[level] <= 6) {
               for(star = 0; star < SaveData.savedLevels[level] - 3; ++star) {
                  graphics.drawImage(this.images[3], this.levelPositions[level][0] + starOffsets[star][0], this.levelPositions[level][1] + starOffsets[star][1], 0);
               }
            } else if (SaveData.savedLevels[level] >= 7 && SaveData.savedLevels[level] <= 9) {
               for(star = 0; star < SaveData.savedLevels[level] - 6; ++star) {
                  graphics.drawImage(this.images[4], this.levelPositions[level][0] + starOffsets[star][0], this.levelPositions[level][1] + starOffsets[star][1], 0);
               }
            }
         }

         for(level = this.unlockedCount; level < SaveData.levelCount; ++level) {
            graphics.drawImage(this.images[13], this.levelPositions[level][0], this.levelPositions[level][1], 0);
         }

         // The popup is anchored 28 pixels left of and 34 pixels above the screen centre.
         int x = Screen.centerX - 28;
         int y = Screen.centerY - 34;
         switch(this.subState) {
         case -1:
            DrawUtil.drawCornerIcons(graphics, true, true, 4, 1);
            break;
         case 0:
            // Rows are spaced 18 pixels apart, and the highlight covers the subIndex row. Each row
            // adds two 28x14 pieces of images[6], one chosen by the row number and one fixed at 3.
            for(level = 0; level < 3; ++level) {
               graphics.drawImage(this.images[7], x, y + level * 18, 0);
               if (level == this.subIndex) {
                  graphics.drawImage(this.images[8], x, y + level * 18, 0);
               }

               DrawUtil.drawImageTile(graphics, this.images[6], 0, level, 28, 14, x + 4, y + 2 + level * 18);
               DrawUtil.drawImageTile(graphics, this.images[6], 0, 3, 28, 14, x + 4 + 28, y + 2 + level * 18);
            }

            DrawUtil.drawCornerIcons(graphics, true, true, 4, 1);
            break;
         case 1:
            if (this.subIndex == 1) {
               // The notice shows while tick % 20 is below 15, giving 15 frames on and 5 off. It
               // is drawn white, then black one pixel right and down.
               if (this.tick % 20 < 15) {
                  graphics.setColor(16777215);
                  graphics.drawString("先通过普通模式！", Screen.centerX, Screen.centerY, 17);
                  graphics.setColor(0);
                  graphics.drawString("先通过普通模式！", Screen.centerX + 1, Screen.centerY + 1, 17);
               }
            } else if (this.subIndex == 2 && this.tick % 20 < 15) {
               graphics.setColor(16777215);
               graphics.drawString("先通过困难模式！", Screen.centerX, Screen.centerY, 17);
               graphics.setColor(0);
               graphics.drawString("先通过困难模式！", Screen.centerX + 1, Screen.centerY + 1, 17);
            }

            DrawUtil.drawCornerIcons(graphics, true, true, 4, 1);
         }

         return;
      case -2:
         if (this.dialog != null) {
            this.dialog.paint(graphics);
            graphics.setClip(0, 0, 240, 320);
            DrawUtil.drawCornerIcons(graphics, true, true, 5, 1);
         }

         return;
      case -1:
      default:
         return;
      case 0:
      case 10:
      case 11:
         return;
      case 1:
         graphics.drawImage(this.backImage, 0, 0, 0);
         // Row menuIndex of the 81x23 strip is drawn 42 pixels left of centre. The arrows shift
         // one pixel in opposite directions as tick alternates between odd and even.
         DrawUtil.drawImageTile(graphics, this.images[12], 0, this.menuIndex, 81, 23, Screen.centerX - 42, 270);
         DrawUtil.drawImageStrip(graphics, this.images[11], 0, 15, 15, Screen.centerX - 60 + this.tick % 2, 274);
         DrawUtil.drawImageStrip(graphics, this.images[11], 1, 15, 15, Screen.centerX + 45 - this.tick % 2, 274);
         return;
      case 2:
         // The text depends on whether record 3 was found. Anchor 33 puts the first line's bottom
         // on the centre, and anchor 17 puts the second line's top 4 pixels below it.
         if (this.archiveData != null) {
            graphics.setColor(16777215);
            graphics.drawString("读取存档", Screen.centerX, Screen.centerY, 33);
            graphics.drawString("是否继续游戏", Screen.centerX, Screen.centerY + 4, 17);
         } else {
            graphics.setColor(16777215);
            graphics.drawString("现无存档", Screen.centerX, Screen.centerY, 33);
            graphics.drawString("是否开启新游戏", Screen.centerX, Screen.centerY + 4, 17);
         }

         DrawUtil.drawCornerIcons(graphics, true, true, 8, 9);
         return;
      case 3:
         this.helpScreen.paint(graphics);
         return;
      case 4:
         // Shows the pending choice rather than the stored setting, so a toggle is visible before
         // it is confirmed.
         String soundText = this.soundOn ? "开启" : "关闭";
         DrawUtil.drawOutlinedText(graphics, "设    置", Screen.centerX, 5, 17, 0, -1);
         DrawUtil.drawOutlinedText(graphics, "声音：" + soundText, Screen.centerX, Screen.centerY, 17, 0, -1);
         DrawUtil.drawCornerIcons(graphics, true, true, 4, 1);
         return;
      case 5:
         DrawUtil.drawOutlinedText(graphics, "是否退出?", Screen.centerX, Screen.centerY, 17, 0, -1);
         DrawUtil.drawCornerIcons(graphics, true, true, 8, 9);
         return;
      case 6:
         graphics.drawImage(this.images[10], Screen.centerX, Screen.centerY, 3);
         DrawUtil.drawCornerIcons(graphics, true, true, 4, 3);
         return;
      case 7:
         graphics.drawImage(this.aboutImage, Screen.centerX, Screen.centerY - 2, 3);
         DrawUtil.drawCornerIcons(graphics, true, true, 4, 1);
         return;
      }
   }

   public final void update() {
      switch(this.state) {
      // Case -2 falls through to default, so the story scene updates and tick still advances.
      case -2:
         if (this.dialog != null) {
            this.dialog.update();
         }
      default:
         // For example, 100000 becomes 100001 and is reset to 0, which keeps the counter far from
         // int overflow.
         if (++this.tick > 100000) {
            this.tick = 0;
         }

      }
   }

   public final void keyPressed(int keyCode) {
      // Keys are normalized before any comparison. -6 and -7 are the left and right soft-key codes
      // that SoftKeyScreen draws.
      keyCode = DrawUtil.normalizeKey(keyCode);
      switch(this.state) {
      case -3:
         switch(keyCode) {
         // -7 steps back one layer. A notice returns to the popup, the popup closes and resets
         // subIndex to 0, and the plain map returns to the main menu.
         case -7:
            switch(this.subState) {
            case -1:
               this.state = 1;
               return;
            case 0:
               this.subIndex = 0;
               this.subState = -1;
               return;
            case 1:
               this.subState = 0;
               return;
            default:
               return;
            }
         case -6:
         case -5:
            switch(this.subState) {
            case -1:
               this.subState = 0;
               return;
            case 0:
               // Difficulty 0 always starts, 1 needs a value above 0, and 2 needs at least 4; a
               // refused choice shows the notice. For example, a value of 3 allows 0 and 1 but
               // refuses 2.
               if (SaveData.savedLevels[this.selectedLevel] >= 0) {
                  switch(this.subIndex) {
                  // A launch stores the difficulty and the one-based level, asks the engine for
                  // screen 1, and then releases the story scene.
                  case 0:
                     SaveData.difficulty = 0;
                     SaveData.selectedLevel = this.selectedLevel + 1;
                     this.engine.changeScreen((byte)1, true);
                     this.closeDialog();
                     return;
                  case 1:
                     if (SaveData.savedLevels[this.selectedLevel] <= 0) {
                        this.subState = 1;
                        return;
                     }

                     SaveData.difficulty = 1;
                     SaveData.selectedLevel = this.selectedLevel + 1;
                     this.engine.changeScreen((byte)1, true);
                     this.closeDialog();
                     return;
                  case 2:
                     if (SaveData.savedLevels[this.selectedLevel] < 4) {
                        this.subState = 1;
                        return;
                     }

                     SaveData.difficulty = 2;
                     SaveData.selectedLevel = this.selectedLevel + 1;
                     this.engine.changeScreen((byte)1, true);
                     this.closeDialog();
                     return;
                  default:
                     return;
                  }
               }

               return;
            case 1:
               this.subState = 0;
               return;
            default:
               return;
            }
         // On the map, these keys move to the next level, clamped to unlockedCount - 1; with 3
         // unlocked, index 2 stays at 2. In the popup they move up a row, stopping at 0.
         case -4:
         case -1:
            switch(this.subState) {
            case -1:
               ++this.selectedLevel;
               if (this.selectedLevel >= this.unlockedCount - 1) {
                  this.selectedLevel = this.unlockedCount - 1;
                  return;
               }

               return;
            case 0:
               --this.subIndex;
               if (this.subIndex <= 0) {
                  this.subIndex = 0;
               }

               return;
            default:
               return;
            }
         // These move to the previous level, stopping at 0; in the popup they move down a row,
         // stopping at 2.
         case -3:
         case -2:
            switch(this.subState) {
            case -1:
               --this.selectedLevel;
               if (this.selectedLevel <= 0) {
                  this.selectedLevel = 0;
                  return;
               }

               return;
            case 0:
               ++this.subIndex;
               if (this.subIndex > 2) {
                  this.subIndex = 2;
               }

               return;
            default:
               return;
            }
         default:
         }
      // Any other key on the level map falls through to here and is ignored.
      case -1:
      case 0:
      case 10:
      case 11:
         return;
      case -2:
         // The story scene receives every key while it exists.
         if (this.dialog != null) {
            this.dialog.onKey(keyCode);
            return;
         }
         break;
      case 1:
         switch(keyCode) {
         case -6:
         case -5:
            switch(this.menuIndex) {
            case 0:
               // levels are unlocked up to and including the first one without stars
               int level = 0;

               // The loop continues only past non-zero values. For example, {3, 5, 0, ...} stops
               // at index 2 and gives 3, and a table with no zero gives 10.
               while(true) {
                  if (level < SaveData.savedLevels.length) {
                     if (SaveData.savedLevels[level] != 0) {
                        ++level;
                        continue;
                     }

                     this.unlockedCount = level + 1;
                  } else {
                     this.unlockedCount = 10;
                  }

                  if (this.unlockedCount >= 10) {
                     this.unlockedCount = 10;
                  }

                  // Any previous scene is released before a new one starts at 0; state -2 then
                  // routes paint, update and keys to it.
                  this.closeDialog();
                  this.dialog = new StoryScene(this);
                  this.dialog.start(0);
                  this.state = -2;
                  return;
               }
            case 1:
               this.state = 2;
               break;
            case 2:
               GameMidlet.midlet.showWap();
               break;
            case 3:
               this.soundOn = SettingScreen.soundEnabled;
               this.state = 4;
               break;
            case 4:
               this.closeHelp();
               this.helpScreen = new HelpScreen();
               this.helpScreen.open(0, true);
               this.state = 3;
               break;
            case 5:
               this.state = 7;
               break;
            case 6:
               this.state = 5;
               return;
            default:
               return;
            }
            return;
         case -4:
         case -2:
            // The index is incremented, then wrapped: 6 becomes 7 and is replaced by 0. The
            // reverse case below turns -1 into 6.
            this.menuIndex = ++this.menuIndex > 6 ? 0 : this.menuIndex;
            return;
         case -3:
         case -1:
            this.menuIndex = --this.menuIndex < 0 ? 6 : this.menuIndex;
            return;
         default:
            return;
         }
      case 2:
         // With a save, -6 resumes from record bytes 0 and 1; without one, -6 opens the level map.
         // -7 returns to the main menu in both cases.
         if (this.archiveData != null) {
            if (keyCode == -6) {
               SaveData.selectedLevel = this.archiveData[0];
               SaveData.difficulty = this.archiveData[1];
               this.engine.changeScreen((byte)1, true);
               this.closeDialog();
               return;
            }

            if (keyCode == -7) {
               this.state = 1;
               return;
            }
         } else {
            if (keyCode == -6) {
               this.state = -3;
               return;
            }

            if (keyCode == -7) {
               this.state = 1;
               return;
            }
         }
         break;
      case 3:
         // The help screen sees every key, including the -7 that then closes it.
         this.helpScreen.handleKey(keyCode);
         switch(keyCode) {
         case -7:
            this.state = 1;
            this.closeHelp();
         default:
            return;
         }
      case 4:
         // -6 commits the choice through playTrack, -7 leaves without saving, and -5 only flips
         // the pending value.
         if (keyCode == -6) {
            SettingScreen.soundEnabled = this.soundOn;
            MainCanvas.music.playTrack(4, SettingScreen.soundEnabled);
            this.state = 1;
            return;
         }

         if (keyCode == -7) {
            this.state = 1;
            return;
         }

         if (keyCode == -5) {
            this.soundOn = !this.soundOn;
            return;
         }
         break;
      case 5:
         // Confirming exit closes the music before the closing logo appears.
         if (keyCode == -6) {
            if (MainCanvas.music != null) {
               MainCanvas.music.stop();
               MainCanvas.music.close();
            }

            this.state = 6;
            return;
         }

         if (keyCode == -7) {
            this.state = 1;
            return;
         }
         break;
      case 6:
         // Both soft keys request the MAIN_MENU scene; -6 calls showWap first.
         if (keyCode == -6) {
            GameMidlet.midlet.showWap();
            MainCanvas.instance.requestScene(MainCanvas.MAIN_MENU);
            return;
         }

         if (keyCode == -7) {
            MainCanvas.instance.requestScene(MainCanvas.MAIN_MENU);
            return;
         }
         break;
      case 7:
         if (keyCode == -6 || keyCode == -5 || keyCode == -7) {
            this.state = 1;
            return;
         }
      }

   }

   public final void show() {
   }

   public final void hide() {
   }

   private void closeDialog() {
      if (this.dialog != null) {
         this.dialog.release();
         this.dialog = null;
      }

   }

   /**
    * Drops the scene, the help screen and every image reference, then hints garbage collection.
    * Paint must not run afterwards, since the image fields are null.
    */
   public final void unload() {
      this.closeDialog();
      if (this.images != null) {
         for(int i = 0; i < this.images.length; ++i) {
            if (this.images[i] != null) {
               this.images[i] = null;
            }
         }

         this.images = null;
      }

      this.backImage = null;
      this.aboutImage = null;
      this.closeHelp();
      System.gc();
   }

   private void closeHelp() {
      if (this.helpScreen != null) {
         this.helpScreen.release();
         this.helpScreen = null;
      }

   }

   /**
    * Touch is not used: both handlers return false, and pointerPressed only prints the
    * coordinates.
    */
   public final boolean pointerPressed(int x, int y) {
      System.out.println("pointerPressed   x = " + x + "   y = " + y);
      return false;
   }

   public final boolean pointerReleased(int x, int y) {
      return false;
   }
}
