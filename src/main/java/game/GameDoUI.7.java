package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameDoUI {
	public static byte curSkillFirstState, curSkillSecondState,
			curSkillThirdState;
	public static byte curSystemFirstState, curSystemSecondState;
	static Image helpImg;
	static boolean showHelp = false;

	public static boolean showNotenough = false;

	private static byte skill_index = -1, skill_function_index = -1,
			skill_hot_index = -1;

	private static short[] skillAsc = new short[2];

	public static void doForm_SKILL() {
		// While the prompt is shown, it takes all input for the form.
		if (showNotenough) {
			if (Key.IsKeyPressed(65536)) {
				MessageQQ.into_Message((byte) 3, MessageQQ.isBuyOnce[3]);
			} else if (Key.IsKeyPressed(131072)) {
				showNotenough = false;
			}
		} else {
			switch (curSkillFirstState) {
			case 0:
				if (Key.IsKeyPressed(327680) || Key.IsKeyPressed(2)) {
					curSkillFirstState = 1;
					skill_index = 0;
				} else if (Key.IsKeyPressed(131072)) {
					setCurrent(0);
				}
				break;
			case 1:
				switch (curSkillSecondState) {
				case 0:
					if (Key.IsKeyPressed(327680)) {
						curSkillSecondState = 1;
						curSkillThirdState = 0;
						skill_function_index = 1;
					} else if (Key.IsKeyPressed(1)) {
						skill_index = (byte) (skill_index - 1);
						if (skill_index == -1) {
							skill_index = 0;
						}
					} else if (Key.IsKeyPressed(2)) {
						if (skill_index < 9) {
							skill_index = (byte) (skill_index + 1);
						}
					} else if (Key.IsKeyPressed(4)) {
						// The ten skills form two rows of five. Keys 4 and 8 jump a row (index
						// plus or minus 5), and keys 1 and 2 step one cell, so the index stays
						// within 0..9.
						if (skill_index >= 5) {
							skill_index = (byte) (skill_index - 5);
						}
					} else if (Key.IsKeyPressed(8)) {
						if (skill_index < 5) {
							skill_index = (byte) (skill_index + 5);
						}
					} else if (Key.IsKeyPressed(131072)) {
						exitForm_mainMenu();
						CGame.setState((byte) 4);
					}
					break;
				case 1:
					switch (curSkillThirdState) {
					case 0:
						if (Key.IsKeyPressed(1)) {
							if (skill_function_index > 0) {
								skill_function_index = (byte) (skill_function_index - 1);
							}
							// A fresh zeroed array is handed to drawAction in drawForm_SKILL, so
							// the preview animation state starts over whenever the highlighted
							// entry changes.
							skillAsc = new short[2];
						} else if (Key.IsKeyPressed(2)) {
							if (skill_function_index < 2) {
								skill_function_index = (byte) (skill_function_index + 1);
							}
							skillAsc = new short[2];
						} else if (Key.IsKeyPressed(327680)) {
							// Entry 0 opens the detail view, 1 learns the skill, and 2 opens
							// hot-key assignment, which needs the skill already learned.
							switch (skill_function_index) {
							case 1:
								if (CGame.heros[0].skills[skill_index]
										.hasLearn()) {
									CGame.tipToShow = "Enable skills now!";
									CGame.isShowTip = true;
								} else {
									if (CGame.heros[0].skills[skill_index]
											.learn()) {
										int i = 0;
										// The new skill is bound to the first empty (-1) slot.
										// With every slot full, the skill is learned but left
										// unbound.
										for (; i < CGame.curHero.curSkillID.length; i++) {
											if (CGame.curHero.curSkillID[i] == -1) {
												CGame.curHero.curSkillID[i] = XHero.SKILLANI_ID[skill_index];
												break;
											}
										}
										String temp = "";
										CGame.tipToShow = "Enable skills now!"
												+ temp;
										CGame.isShowTip = true;
										curSkillSecondState = 0;
									} else {
										CGame.isShowTip = true;
										curSkillSecondState = 0;
										CGame.tipToShow = "Lack of skill points!";
										CGame.isShowTip = true;
									}
								}
								break;
							case 0:
								curSkillThirdState = 1;
								UIdata.resetCounter();
								break;
							case 2:
								if (CGame.heros[0].skills[skill_index]
										.hasLearn()) {
									curSkillThirdState = 4;
								} else {
									CGame.tipToShow = "Skill haven't opened.";
									CGame.isShowTip = true;
								}
								break;
							}
						} else if (Key.IsKeyPressed(131072)) {
							curSkillSecondState = 0;
						}
						break;
					// In the detail view, keys 4 and 8 step only onto neighbouring skills that are
					// already learned. The bounds checks keep index-1 and index+1 within 0..9.
					case 1:
						if (Key.IsKeyPressed(4)) {
							if (skill_index > 0) {
								if (CGame.heros[0].skills[skill_index - 1]
										.hasLearn()) {
									skill_index = (byte) (skill_index - 1);
								}
							}
						} else if (Key.IsKeyPressed(8)) {
							if (skill_index < 9) {
								if (CGame.heros[0].skills[skill_index + 1]
										.hasLearn()) {
									skill_index = (byte) (skill_index + 1);
								}
							}
						} else if (Key.IsKeyPressed(131072)) {
							curSkillThirdState = 0;
						}
						break;
					case 3:
						if (Key.IsKeyPressed(327680)) {
							CGame.heros[0].skills[skill_index].clean();
							curSkillSecondState = 0;
						} else if (Key.IsKeyPressed(131072)) {
							curSkillSecondState = 0;
						}
						break;
					case 4:
						// Hot-key slots are 0..3. skill_hot_index starts at -1, so the first press
						// of key 1 or key 2 lands on slot 0.
						if (Key.IsKeyPressed(1)) {
							skill_hot_index = (byte) (skill_hot_index - 1);
							if (skill_hot_index < 0) {
								skill_hot_index = 0;
							}
						} else if (Key.IsKeyPressed(2)) {
							skill_hot_index = (byte) (skill_hot_index + 1);
							if (skill_hot_index > 3) {
								skill_hot_index = 3;
							}
						}
						// This is not chained to the movement keys above, so a move and a confirm
						// in the same frame both apply, and the move comes first.
						if (Key.IsKeyPressed(327680)) {
							// The skill is first removed from whatever slot already holds it and
							// then written to the chosen slot, so each skill sits in at most one
							// of the four slots. Any other skill already in the chosen slot is
							// overwritten.
							int find = -1;
							for (int i = 0; i < CGame.curHero.curSkillID.length; i++) {
								if (CGame.curHero.curSkillID[i] == XHero.SKILLANI_ID[skill_index]) {
									find = i;
									break;
								}
							}
							if (find != -1) {
								CGame.curHero.curSkillID[find] = -1;
							}
							curSkillFirstState = 1;
							curSkillSecondState = 0;
							CGame.curHero.curSkillID[skill_hot_index] = XHero.SKILLANI_ID[skill_index];
							CGame.curHero.skills[skill_index].setHotKeyIndex(skill_hot_index);
							CGame.tipToShow = "Successful Setting";
							CGame.isShowTip = true;
						}
						if (Key.IsKeyPressed(131072)) {
							curSkillFirstState = 1;
							curSkillSecondState = 0;
						}
						break;
					}
					break;
				}
				break;
			case 2:
				if (Key.IsKeyPressed(327680)) {
					if (CGame.heros[0].skills[skill_index].learn()) {
						CGame.tipToShow = "Study Finished,this skill can be used now!";
					} else {
						CGame.tipToShow = "Lack of skill points!";
					}
					curSkillFirstState = 1;
					CGame.isShowTip = true;
				} else if (Key.IsKeyPressed(131072)) {
					curSkillFirstState = 1;
				}
				break;
			}
		}
	}

	private static void pointerForm_SKILL(CGame ctrl, int x, int y) {
		switch (curSkillSecondState) {
		case 0:
			if (curSkillFirstState == 2)
				break;
			if (curSkillSecondState != 1) {
				for (byte i = 0; i < 10; i = (byte) (i + 1)) {
					if (UIUtil.isPointerInBlock(4, 7 + i, x, y)) {
						// Tapping the cell already selected forwards key 6; tapping another cell
						// only moves the selection.
						if (skill_index - i == 0) {
							ctrl.keyPressed(6);
						} else {
							skill_index = i;
							curSkillFirstState = 1;
							curSkillSecondState = 0;
						}
					}
				}
			}
			break;
		case 1:
			switch (curSkillThirdState) {
			case 0:
				short[] block = UIdata.getBlock(4, 7+skill_index);
				// The block is shifted to screen coordinates by subtracting the UI offset, the
				// same way the draw code places it.
				block[0] -= UIdata.UI_offset_X;
				block[1] -= UIdata.UI_offset_Y;
				for(byte i = 0; i < 2; i++) {
					// These are two hit rows beside the selected cell. Each is 23 px tall,
					// starting 10 px above the cell's top, and spans from 5 px left of its right
					// edge to 40 px past it. With a top of 100, row 0 covers y 90 to 113 and row 1
					// covers 113 to 136.
					if (Tools.isPointInRect(x, y, new short[] {
							(short)(block[0] + block[2] - 5),
							(short)(block[1] - 10 + 23 * i),
							(short)(block[0] + block[2] + 40),
							(short)(block[1] - 10 + 23 * (i+1)) }) ) {
						// Row i maps to entry i+1, so only entries 1 and 2 can be chosen by touch.
						// Tapping the row already highlighted forwards key 6 instead of
						// reselecting it.
						if (skill_function_index - 1 != i) {
							skill_function_index = (byte)(i+1);
						} else {
							ctrl.keyPressed(6);
						}
					}
				}
				break;
			case 1:
				if (UIUtil.isPointerInBlock(21, 2, x, y)) {
					ctrl.keyPressed(7);
				}
				break;
			case 4:
				for (byte i = 0; i < 4; i++) {
					if (UIUtil.isPointerInBlock(11, 2 + i, x, y)) {
						skill_hot_index = i;
						ctrl.keyPressed(53);
					}
				}
				break;
			}
		}
	}

	public static void drawForm_SKILL(Graphics g) {
		// This is reset before any drawing in the frame.
		UIdata.vcounterIndex = 0;
		drawFrame(g, 4);
		
		// Draw SKILL Info
		if (skill_index != -1) {
			if (curSkillThirdState != 1) {
				UIdata.drawSLAni(g, 4, 7 + skill_index);
				UIdata.drawTxt(g,
						CGame.heros[0].skills[skill_index].getInfo(), 4, 17,
						20, 62203, -1, 0);
				short[] coord = UIdata.getBlock(4, 19);
				Animation anim = CGame.curHero.getAnimation();
				anim.drawAction(g,
						XHero.SKILLANI_ID[skill_index], 
						skillAsc,
						coord[0] + coord[2] / 2  - UIdata.UI_offset_X,
						coord[1] + coord[3] - UIdata.UI_offset_Y,
						false);
			}
		}
		
		// Draw SKilllBar
		for (int i = 0; i < 10; i++) {
			UIUtil.drawIconInBlock(g, 4, 7 + i,
					CGame.heros[0].skills[i].getIconID());
			// Unlearned skills have CoverImage laid over the icon, 6 px in from the cell corner.
			if (!CGame.curHero.skills[i].hasLearn()) {
				short[] coord = UIdata.getBlock(4, 7 + i);
				g.drawImage(CGame.CoverImage, coord[0] - UIdata.UI_offset_X
						+ 6,
						coord[1] - UIdata.UI_offset_Y + 6, 0);
			}
		}
		// Draw Skill Points
		UIUtil.drawImageNumInBlockWithDeviation(g,
				CGame.curHero.property[11],
				4, 18, true);

		switch (curSkillFirstState) {
		case 0:
			UIdata.drawSLAni(g, 4, 7 + skill_index);
			break;
		case 1:
			switch (curSkillSecondState) {
			case 0:
				if (skill_index != -1) {
					UIdata.drawSLAni(g, 4, 7 + skill_index);
					// The bar is drawn again after the selection highlight so the icons stay on
					// top of it.
					for (int i = 0; i < 10; i++) {
						UIUtil.drawIconInBlock(g, 4, 7 + i,
								CGame.heros[0].skills[i].getIconID());
						if (!CGame.curHero.skills[i].hasLearn()) {
							short[] coord = UIdata.getBlock(4, 7 + i);
							g.drawImage(CGame.CoverImage, coord[0]
									- UIdata.UI_offset_X + 6,
									coord[1] - UIdata.UI_offset_Y + 6, 0);
						}
					}
				}
				break;
			case 1:
				switch (curSkillThirdState) {
				case 0:
					// Draw sub Menu
					short[] block = UIdata.getBlock(4, 7 + skill_index);
					drawFrameInPos(g, 10, block[0]+16, block[1]);
					// Sub-menu entries 0..2 map to rows 2..4 of frame 10.
					UIdata.drawSLAniInPos(g, 10, skill_function_index+2,
							block[0]+16, block[1]);
					break;
				case 1:
					drawFrame(g, 21);
					UIUtil.drawIconInBlock(g, 21, 3,
							CGame.heros[0].skills[skill_index].getIconID());
					UIdata.drawTxt(g,
							CGame.heros[0].skills[skill_index].getName(),
							21, 4, 17, 62203, -1, 0);
					UIdata.drawTxt(g,
							CGame.heros[0].skills[skill_index].getInfo(),
							21, 5, 20, 62203, -1, 0);
					break;
				case 3:
					drawFrame(g, 29);
					UIdata
							.drawTxt(
									g,
									"Whether reset the skill level&It will back to level 1 after resetting.",
									29, 4, 17, 62203, -1, 0);
					break;
				case 4:
					drawFrame(g, 11);
					UIdata.drawSLAni(g, 11, 2 + skill_hot_index);
					break;
				}
				break;
			}
			break;
		case 2:
			drawFrame(g, 29);
			UIdata.drawTxt(g,
					"Whether study this skill?&The study process will cost"
							+ CGame.heros[0].skills[skill_index].getPrice()
							+ "skill points.", 29, 4, 17,
					62203, -1, 0);
			break;
		}
		// This prompt is drawn last so it covers every other layer of the form.
		if (showNotenough) {
			drawFrame(g, 29);
			UIdata.drawTxt(g, "Lack of skill points,whether purchase it?",
					29,
					4, 17, 62203, -1, 0);
		}
	}

	public static void updateForm_SKILL() {
	}

	public static byte system_function_index = -1;

	private static byte[] system_function = { 11, 12, 18, 19, 15, 16, 25, 8, 9,
			26 };

	public static void initForm_system() {
		curSystemFirstState = 1;
		curSystemSecondState = 0;
		curSystemSecondState = 0;
		system_function_index = 0;
		// With music off, the volume level starts at 0.
		if (!CGame.bMusicOn) {
			SoundManager.volumeLevel = 0;
		}
	}

	public static void exitForm_system() {
		UIdata.resetCounter();
	}

	public static void doForm_system() {
		// At entry 4 the volume control gets the input first. When it reports handling it, the
		// menu ignores this frame.
		if(system_function_index == 4 && UI_1.ControlVolume())return;
		switch (curSystemFirstState) {
		case 1:
			switch (curSystemSecondState) {
			case 0:
				if (Key.IsKeyPressed(1)) {
					system_function_index = (system_function_index - 1) < 0 ? 0
							: (byte) (system_function_index - 1);
					// Entries of -1 are skipped. The index is clamped at 0 here and at the last
					// entry below, so the first and last entries of system_function must never be
					// -1, or this loop never ends.
					while (system_function[system_function_index] == -1) {
						system_function_index = (system_function_index - 1) < 0 ? 0
								: (byte) (system_function_index - 1);
					}
				} else if (Key.IsKeyPressed(2)) {
					system_function_index = system_function_index < system_function.length - 1 ? (byte) (system_function_index + 1)
							: system_function_index;
					while (system_function[system_function_index] == -1) {
						system_function_index = system_function_index < system_function.length - 1 ? (byte) (system_function_index + 1)
								: system_function_index;
					}
				} else if (Key.IsKeyPressed(8)) {
					// Keys 8 and 4 move sideways only inside the pairs 2-3 and 4-5.
					if (system_function_index == 2
							|| system_function_index == 4) {
						system_function_index++;
					}
				} else if (Key.IsKeyPressed(4)) {
					if (system_function_index == 3
							|| system_function_index == 5) {
						system_function_index--;
					}
				} else if (Key.IsKeyPressed(131072)) {
					exitForm_mainMenu();
					CGame.setState((byte) 4);
				} else if (Key.IsKeyPressed(327680)) {
					// Entries come as on/off pairs: 2-3 one-key attack, 4-5 effMusic, and 6-7
					// background music. Each pair is confirmed in its own second state.
					switch (system_function_index) {
					case 0:
						curSystemSecondState = 6;
						initForm_PersonalRecord();
						break;
					case 1:
						curSystemSecondState = 5;
						initForm_Achievement();
						break;
					case 2:
					case 3:
						curSystemSecondState = 3;
						break;
					case 4:
					case 5:
						curSystemSecondState = 7;
						break;
					case 6:
					case 7:
						curSystemSecondState = 8;
						break;
					case 8:
						curSystemSecondState = 4;
						break;
					case 9:
						// The help image is loaded only while the help page is open, and it is
						// dropped again on leaving state 9.
						helpImg = Tools.loadImage("help", helpImg);
						showHelp = true;
						curSystemSecondState = 9;
						break;
					}
				} else if (Key.IsKeyPressed(131072)) {
					curSystemFirstState = 0;
					system_function_index = -1;
				}
				break;
			case 2:
				if (Key.IsKeyPressed(327680)) {
					if (system_function_index == 4) {
						CPet.petAidOpen = true;
						curSystemSecondState = 0;
					} else if (system_function_index == 5) {
						CPet.petAidOpen = false;
						if (CGame.curHero.carryPet != null) {
							CGame.curHero.carryPet.setState((short) 1);
						}
						curSystemSecondState = 0;
					}
				} else if (Key.IsKeyPressed(131072)) {
					curSystemSecondState = 0;
				}
				break;
			case 3:
				if (Key.IsKeyPressed(327680)) {
					if (system_function_index == 2) {
						CGame.bOneKeyAttackOn = true;
						curSystemSecondState = 0;
					} else if (system_function_index == 3) {
						CGame.bOneKeyAttackOn = false;
						curSystemSecondState = 0;
					}
				} else if (Key.IsKeyPressed(131072)) {
					curSystemSecondState = 0;
				}
				break;
			case 4:
				if (Key.IsKeyPressed(327680)) {
					CGame.setState((byte) 2);
					new GameDoUI$1().start();
				} else if (Key.IsKeyPressed(131072)) {
					curSystemSecondState = 0;
				}
				break;
			case 5:
				doForm_Achievement();
				break;
			case 6:
				doForm_PersonalRecord();
				break;
			case 7:
				if (Key.IsKeyPressed(327680)) {
					// Entry 4 turns effMusic on; entry 5 turns it off and stops every playing
					// sound.
					if(system_function_index == 4)
						CGame.effMusic = true;
					else {
						CGame.effMusic = false;
						SoundManager.stopAllSound();
					}
					curSystemSecondState = 0;
				} else if (Key.IsKeyPressed(131072)) {
					curSystemSecondState = 0;
				}
				break;
			case 8:
				if (Key.IsKeyPressed(327680)) {
					// Entry 6 turns music on and starts the background sound; entry 7 turns it off
					// and stops player 0.
					if(system_function_index == 6) {
						CGame.bMusicOn = true;
						CGame.playBackSound();
					} else {
						CGame.bMusicOn = false;
						SoundManager.stopBackPlayer(0);
					}
					curSystemSecondState = 0;
				} else if (Key.IsKeyPressed(131072)) {
					curSystemSecondState = 0;
				}
				break;
			case 9:
				if (Key.IsKeyPressed(131072)) {
					curSystemSecondState = 0;
					helpImg = null;
					showHelp = false;
				}
				break;
			}
		}
	}

}
