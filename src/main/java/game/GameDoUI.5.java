package game;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameDoUI {

	public static int		curPage							= 0;
	public static int		pageCount						= 0;
	static short[]			asc								= new short[2];

	public static byte		MeridaIndex						= 0;

	/// 左侧主界面的按钮中
	static byte				main_goodsIndex					= 0;
	public static boolean	needChangeFontColor				= false;

	/* ------------- GOODS form 物品栏界面的逻辑 ------------- */
	public static byte		goodsFirstState					= 0;
	public static byte		goodsSecondState				= 0;
	public static byte		goodsThirdState					= 0;

	public static CGoods	curGoods;
	/// 在goods界面物品栏图标的index
	public static int		goods_shop_index				= -1;
	/// 在goods界面（包括道具、装备、技能等逻辑中）中逻辑对应的物品在位置在哪一个上
	public static int		goods_weapon_index				= -1;
	/// 在goods界面（包括道具、装备、技能）某一项物品（道具或者装备或者技能）选中之后，有三个选项实现不同操作
	public static int		good_function_index				= -1;
	/// goods界面的数据，每一栏保存对应物品的keyID
	private static int[][]	showGoods_goodsUI				= new int[5][];

	static boolean			sureUPScore						= false;

	public static void drawForm_property ( Graphics g ) {
		UIdata.vcounterIndex = 0;
		GameDoUI.drawFrame( g, 1 );
		short[] block = UIdata.getBlock( 1, 2 );
		CGame.curHero.adjustHPMP( );
		// Bar width in pixels is experience scaled to 128, e.g. 30/120 gives 32.
		UIUtil.drawProcessBar( g, 1, 22, 128, CGame.curHero.curExp * 128
						/ CGame.curHero.curNeedExp, 0x17ff00, 0x0e4e08, 5, true );
		UIUtil.drawStringNumInBlock( g, "      " + CGame.curHero.curExp + "/"
						+ CGame.curHero.curNeedExp, 1, 22 );

		// HP and MP bars are 62 pixels wide, e.g. 50/200 HP gives 15.
		UIUtil.drawProcessBar( g, 1, 23, 62, CGame.heros[ 0 ].property[ 2 ]
						* 62 / CGame.heros[ 0 ].property[ 3 ], 0xff1937, 0x700714,
						5, true );
		UIUtil.drawStringNumInBlock( g, CGame.heros[ 0 ].property[ 2 ] + "/"
						+ CGame.heros[ 0 ].property[ 3 ], 1, 23 );

		UIUtil.drawProcessBar( g, 1, 24, 62, CGame.heros[ 0 ].property[ 4 ]
						* 62 / CGame.heros[ 0 ].property[ 5 ], 0xfec14b, 0x7d5404, 5, true );

		UIUtil.drawStringNumInBlock( g, CGame.heros[ 0 ].property[ 4 ] + "/"
						+ CGame.heros[ 0 ].property[ 5 ], 1, 24 );

		UIUtil.drawImageNumInBlockWithDeviation( g,
						CGame.heros[ 0 ].property[ 6 ], 1, 25, true );
		UIUtil.drawImageNumInBlockWithDeviation( g,
						CGame.heros[ 0 ].property[ 7 ], 1, 26, true );
		UIUtil.drawImageNumInBlockWithDeviation( g,
						CGame.heros[ 0 ].PROS[ 7 ], 1, 27, true );
		short doubleHappen = CGame.curHero.property[ 8 ];
		// 生命值不高于一半时，加上携带宠物的加成
		if ( CGame.curHero.property[ 2 ] * 100 / CGame.curHero.property[ 3 ] <= 50
						&& CGame.curHero.carryPet != null ) {
			doubleHappen += CGame.curHero.carryPet.property[ 27 ];
		}
		UIUtil.drawImageNumInBlockWithDeviation( g, doubleHappen, 1, 28, true );
		UIUtil.drawImageNumInBlockWithDeviation( g,
						CGame.heros[ 0 ].property[ 0 ], 1, 29, true );

		UIUtil.drawImageNumInBlockWithDeviation( g, CGame.heros[ 0 ].money, 1, 30, true );

		UIUtil.drawImageNumInBlockWithDeviation( g, CGame.gold, 1, 35, true );

		block = UIdata.getBlock( 1, 18 );
		CGame.heros[ 0 ].getAnimation( ).drawAction(
						g,
						0,
						asc,
						block[ 0 ] + block[ 2 ] - 20 - UIdata.UI_offset_X,
						block[ 1 ] + block[ 3 ] - UIdata.UI_offset_Y, true );
		// The upload prompt is drawn last so it lies over the property form.
		if ( sureUPScore ) {
			GameDoUI.drawFrame( g, 29 );
			UIdata.drawTxt( g, "Are you sure to upload score?", 29, 4, 17, 0xf2fb,
							-1, 0 );
		}
	}

	public static void updateForm_property ( ) {
	}

	/// ----------- GOODS物品界面逻辑 -----------
	public static boolean[]	passiveUseForNoGood	= null;

	private static short[]	passiveSkillInfo;
	private static boolean[]UI_passiveSkills	= null;

	/// goods界面中的图片，在initForm_GOODS时加载，在exitForm_GOODS时设为null
	private static Image	coverImage, coverImage2;

	/// 和逻辑相关的timer
	private static int		boxLogicTimer		= 0;

	/// goods界面，逻辑中获得的物品
	private static CGoods	getGoods;

	public static void initForm_GOODS ( ) {
		MeridaIndex = 0;
		coverImage = Tools.loadImage( "coverImage", false );
		coverImage2 = Tools.loadImage( "coverImage2", false );
		if ( !CGame.curHero.openAllMeridian ) {
			UI_passiveSkills = CGame.curHero
							.getPassiveSkills( CGame.curHero.meridians );
		} else {
			// With every meridian open, all eight levels are taken as 5 instead of the hero's own
			// meridians.
			UI_passiveSkills = CGame.curHero
							.getPassiveSkills( new short[] { 5, 5, 5, 5, 5, 5,
											5, 5 } );
		}

		// Both fields hold the same array; exitForm_GOODS clears only UI_passiveSkills, so
		// passiveUseForNoGood keeps it.
		passiveUseForNoGood = UI_passiveSkills;
		needInitInfo = true;
		goodsFirstState = 0;
		passiveSkillIndex = 0;
		// Rows 3 and 4 are left null; row 0 holds item keys of detail type 0, row 1 all equipment
		// keys sorted, row 2 item keys of detail type 1.
		showGoods_goodsUI = new int[ 5 ][ ];
		{
			int allPro = 0;
			Enumeration goodsEnum = CGame.heros[ 0 ].hsItemList.keys( );
			// Sized for the whole list and trimmed by arraycopy to the filtered count; every key
			// must parse as an int.
			int[] tmpGoods = new int[ CGame.heros[ 0 ].hsItemList.size( ) ];
			while ( goodsEnum.hasMoreElements( ) ) {
				String key = ( String ) goodsEnum.nextElement( );
				CGoods goods = ( CGoods ) CGame.heros[ 0 ].hsItemList.get( key );
				if ( goods.getDetailType( ) == 0 ) {
					// Rows 0 and 2 keep the enumeration order of the list; only row 1 is sorted.
					tmpGoods[ allPro++ ] = Integer.parseInt( key );
				}
			}
			showGoods_goodsUI[ 0 ] = new int[ allPro ];
			System.arraycopy( tmpGoods, 0, showGoods_goodsUI[ 0 ], 0, allPro );
		}
		{
			int allPro = 0;
			Enumeration goodsEnum = CGame.heros[ 0 ].hsEquipList.keys( );
			int[] tmpGoods = new int[ CGame.heros[ 0 ].hsEquipList.size( ) ];
			while ( goodsEnum.hasMoreElements( ) ) {
				String key = ( String ) goodsEnum.nextElement( );
				tmpGoods[ allPro++ ] = Integer.parseInt( key );
			}
			showGoods_goodsUI[ 1 ] = new int[ allPro ];
			System.arraycopy( tmpGoods, 0, showGoods_goodsUI[ 1 ], 0, allPro );
			sort( showGoods_goodsUI[ 1 ] );
		}
		{
			int allPro = 0;
			Enumeration goodsEnum = CGame.heros[ 0 ].hsItemList.keys( );
			int[] tmpGoods = new int[ CGame.heros[ 0 ].hsItemList.size( ) ];
			while ( goodsEnum.hasMoreElements( ) ) {
				String key = ( String ) goodsEnum.nextElement( );
				CGoods goods = ( CGoods ) CGame.heros[ 0 ].hsItemList.get( key );
				if ( goods.getDetailType( ) == 1 ) {
					tmpGoods[ allPro++ ] = Integer.parseInt( key );
				}
			}
			showGoods_goodsUI[ 2 ] = new int[ allPro ];
			System.arraycopy( tmpGoods, 0, showGoods_goodsUI[ 2 ], 0, allPro );
		}
	}

	public static void exitForm_GOODS ( ) {
		main_goodsIndex = 0;
		goods_shop_index = -1;
		goods_weapon_index = -1;
		good_function_index = -1;
		curGoods = null;
		getGoods = null;
		boxLogicTimer = 0;

		pageCount = 0;
		curPage = 0;

		needChangeFontColor = false;

		// The goods images are dropped on exit and loaded again by initForm_GOODS.
		coverImage = null;
		coverImage2 = null;
		passiveSkillInfo = null;
		UI_passiveSkills = null;

		UIdata.resetCounter( );
	}

	static boolean						needInitInfo				= true;

	private static byte					passiveSkillIndex			= 0;

	public static void doForm_GOODS ( ) {
		switch ( goodsFirstState ) {
			case 0 :
				if ( Key.IsKeyPressed( 327680 ) ) {
					goodsFirstState = 1;
					goods_shop_index = main_goodsIndex;
					goodsSecondState = 1;
					curPage = 0;
					goods_weapon_index = 0;
				} else if ( Key.IsKeyPressed( 131072 ) ) {
					exitForm_mainMenu( );
					CGame.setState( ( byte ) 4 );
				} else if ( Key.IsKeyPressed( 4 ) || Key.IsKeyPressed( 32 ) ) {
					main_goodsIndex--;
					// The left menu index stays within 0 to 2, with no wrap.
					if ( main_goodsIndex < 0 ) {
						main_goodsIndex = 0;
					}

				} else if ( Key.IsKeyPressed( 8 ) || Key.IsKeyPressed( 128 ) ) {
					main_goodsIndex++;
					if ( main_goodsIndex > 2 ) {
						main_goodsIndex = 2;
					}
				} else if ( Key.IsKeyPressed( 1 ) ) {
					goodsFirstState = 1;
					goods_shop_index = main_goodsIndex;
					goodsSecondState = 3;
				}
				break;
			case 1 :
				switch ( goodsSecondState ) {
					case 0 :
						{
							if ( Key.IsKeyPressed( 4 )
											|| Key.IsKeyPressed( 2048 ) ) {
								if ( goods_shop_index > 0 ) {
									goods_shop_index--;
								}
							} else if ( Key.IsKeyPressed( 8 )
											|| Key.IsKeyPressed( 8192 ) ) {
								// The row index stays within 0 to 3.
								if ( goods_shop_index < 3 ) {
									goods_shop_index++;
								}
							} else if ( Key.IsKeyPressed( 327680 )
											|| Key.IsKeyPressed( 2 ) ) {
								goodsSecondState = 1;
								curPage = 0;
								goods_weapon_index = 0;
							} else if ( Key.IsKeyPressed( 1 )
											|| Key.IsKeyPressed( 131072 ) ) {
								goodsFirstState = 0;
								goods_shop_index = -1;
							}
						}
						break;
					case 1 :
						{
							goodsThirdState = 0;
							if ( Key.IsKeyPressed( 4 ) ) {
								if ( goods_weapon_index > 0 ) {
									goods_weapon_index--;
								}
								// The grid shows 8 slots per page, so index 8 is the first slot of
								// page 1; stepping back from 8 to 7 turns to page 0.
								if ( goods_weapon_index < curPage * 8
												&& curPage > 0 ) {
									curPage--;
								}
								needInitInfo = true;
							} else if ( Key.IsKeyPressed( 8 ) ) {
								int allPro;
								if ( goods_shop_index == 1 ) {
									allPro = showGoods_goodsUI[ 1 ].length;
								} else
									allPro = showGoods_goodsUI[ goods_shop_index ].length;
								// The index may step past the last item unless it sits in the
								// page's last column (index % 8 == 7), so empty slots inside a
								// page can be selected.
								if ( goods_weapon_index < allPro
												|| goods_weapon_index % 8 != 7 ) {
									goods_weapon_index++;
								}
								if ( goods_weapon_index >= ( curPage + 1 ) * 8 ) {
									curPage++;
								}
								needInitInfo = true;
							} else if ( Key.IsKeyPressed( 1 ) ) {
								// Indices 0 to 3 are the top row, where this key leaves for the
								// passive skill view; below that the index moves back by 3, e.g. 9
								// becomes 6 and the page falls from 1 to 0.
								if ( goods_weapon_index < 4 ) {
									goodsSecondState = 3;
									goods_weapon_index = -1;
								} else {
									goods_weapon_index = goods_weapon_index
													- 4 + 1;
									if ( goods_weapon_index < curPage * 8
													&& curPage > 0 ) curPage--;
								}
								needInitInfo = true;
							} else if ( Key.IsKeyPressed( 2 ) ) {
								int allPro;
								if ( goods_shop_index == 1 ) {
									allPro = showGoods_goodsUI[ 1 ].length;
								} else
									allPro = showGoods_goodsUI[ goods_shop_index ].length;
								// The index jumps by 5 only when a later page exists, e.g. with 10
								// items on page 0, index 3 becomes 8 and the page turns to 1.
								if ( ( curPage + 1 ) * 8 < allPro ) {
									goods_weapon_index += 5;
								}

								if ( goods_weapon_index >= ( curPage + 1 ) * 8 )
									curPage++;
								needInitInfo = true;
							} else if ( Key.IsKeyPressed( 327680 ) ) {
								int max = goods_shop_index == 1 ? showGoods_goodsUI[ 1 ].length
												: showGoods_goodsUI[ goods_shop_index ].length;
								// The action menu opens only for rows 0 and 1 and only on a slot
								// that holds an item.
								if ( goods_shop_index != 2
												&& goods_shop_index != 3
												&& goods_weapon_index < max ) {
									goodsSecondState = 2;
									goodsThirdState = 0;
									good_function_index = 0;
								}
							} else if ( Key.IsKeyPressed( 131072 ) ) {
								goodsFirstState = 0;
								goodsSecondState = 0;
								goods_weapon_index = -1;
								curGoods = null;
								curPage = 0;
							}
						}
						break;
					case 2 :
						{
							int max = 3;
							switch ( goodsThirdState ) {
								case 0 :
									{
										if ( Key.IsKeyPressed( 1 ) ) {
											good_function_index--;
											// The three options wrap both ways: 0 minus one is 2,
											// 2 plus one is 0.
											if ( good_function_index == -1 ) good_function_index = max - 1;
										} else if ( Key.IsKeyPressed( 2 ) ) {
											good_function_index++;
											if ( good_function_index == max ) good_function_index = 0;
										} else if ( Key.IsKeyPressed( 131072 ) ) {
											goodsSecondState = 1;
											good_function_index = -1;
										} else if ( Key.IsKeyPressed( 327680 ) ) {
											if ( goods_shop_index == 0 ) {
												switch ( good_function_index ) {
													case 0 :
														goodsThirdState = 2;
														break;
													case 1 :
														{
															byte res = CGame.heros[ 0 ]
																			.useItem( curGoods );
															CGame.tipToShow = XHero.USE_RESULT[ res ];
															CGame.isShowTip = true;
															if ( res == 0 ) {
																CGame.curHero
																				.dropItem( curGoods,
																								1 );
															}
															// initForm_GOODS resets goodsFirstState to 0 and
															// rebuilds every list, so the states are set again
															// afterwards to stay on the item grid, now with the
															// changed counts.
															initForm_GOODS( );
															goodsFirstState = 1;
															goodsSecondState = 1;
														}
														break;
													case 2 :
														goodsThirdState = 4;
														break;
													default :
														break;
												}
											}
											// 放在装备栏中的逻辑
											else if ( goods_shop_index == 1 ) {
												switch ( good_function_index ) {
													case 0 :
														goodsThirdState = 2;
														break;
													case 1 :
														{
															byte Res = CGame.heros[ 0 ]
																			.putOnEquip( curGoods );
															CGame.tipToShow = XHero.PUT_ON_RESULT[ Res ];
															CGame.isShowTip = true;
															goodsSecondState = 1;
															break;
														}
													case 2 :
														goodsThirdState = 4;
														break;
													default :
														break;
												}
											}
										}
									}
									break;
								case 2 :
									{
										needChangeFontColor = true;
										if ( goods_shop_index == 0 ) {
											// This range uses the full size of the hero's list,
											// not the length of the filtered row shown in the
											// grid.
											max = CGame.heros[ 0 ].hsItemList
															.size( );
										} else {
											max = CGame.heros[ 0 ].hsEquipList
															.size( );
										}
										if ( Key.IsKeyPressed( 4 ) ) {
											goods_weapon_index--;
											if ( goods_weapon_index == -1 ) goods_weapon_index = max - 1;
										} else if ( Key.IsKeyPressed( 8 ) ) {
											goods_weapon_index++;
											if ( goods_weapon_index == max ) goods_weapon_index = 0;
										} else if ( Key.IsKeyPressed( 131072 ) ) {
											goodsSecondState = 1;
										}
									}
									break;
								case 3 :
									{
										// The confirm key is read only once boxLogicTimer equals
										// the width of CGame.processImage; before that, presses in
										// this state are ignored.
										if ( boxLogicTimer == CGame.processImage
														.getWidth( ) ) {
											if ( Key.IsKeyPressed( 327680 ) ) {
												boxLogicTimer = 0;
												// getDescPredigest of curGoods must be a decimal
												// string, or parseInt throws before any item changes
												// hands.
												getGoods.plusProperty( Integer.parseInt( curGoods
																.getDescPredigest( ) ) );
												CGame.heros[ 0 ].addAEquip( getGoods,
																false );
												CGame.heros[ 0 ].dropItem( curGoods, 1 );
												// The list is rebuilt and the grid states restored,
												// because initForm_GOODS resets goodsFirstState to
												// 0.
												initForm_GOODS( );
												goodsFirstState = 1;
												goodsSecondState = 1;
											}
										}
										break;
									}
								case 4 :
									// 丢弃物品
									if ( Key.IsKeyPressed( 327680 ) ) {
										// Goods of type 1 are dropped as items, everything else as
										// equipment; a false result shows the equipped-goods tip
										// and returns to the grid.
										if ( curGoods.getType( ) == 1 ) {
											if ( CGame.heros[ 0 ].dropItem( curGoods,
															1 ) ) {
												curGoods = null;
												goodsSecondState = 1;
											} else {
												CGame.tipToShow = "Can't give up equiped goods!";
												CGame.isShowTip = true;

												goodsSecondState = 1;
											}
										} else {
											if ( CGame.heros[ 0 ].dropAEquip( curGoods,
															1 ) ) {
												curGoods = null;
												goodsSecondState = 1;
											} else {
												CGame.tipToShow = "Can't give up equiped goods!";
												CGame.isShowTip = true;
												goodsSecondState = 1;
											}
										}
										// The list is rebuilt after every confirmed discard,
										// whether or not it succeeded, then goodsFirstState is set
										// back to 1 because initForm_GOODS cleared it.
										initForm_GOODS( );
										goodsFirstState = 1;
									} else if ( Key.IsKeyPressed( 131072 ) ) {
										goodsSecondState = 1;
									}
									break;
								default :
									break;
							}
						}
						break;
					case 3 :
						{
							// Passive skills are laid out in rows of 7, so keys 1 and 2 move
							// between slot n and slot n + 7.
							final byte MAX = 7;
							needChangeFontColor = true;
							if ( Key.IsKeyPressed( 4 ) ) {
								passiveSkillIndex--;
								if ( passiveSkillIndex < 0 ) passiveSkillIndex = 0;
							} else if ( Key.IsKeyPressed( 8 ) ) {
								passiveSkillIndex++;

								// Clamped to the last passive skill, e.g. with 10 skills the index
								// stops at 9.
								if ( passiveSkillIndex > UI_passiveSkills.length - 1 ) passiveSkillIndex = ( byte ) ( UI_passiveSkills.length - 1 );
							} else if ( Key.IsKeyPressed( 1 ) ) {
								if ( passiveSkillIndex > MAX - 1 ) passiveSkillIndex -= MAX;

							} else if ( Key.IsKeyPressed( 2 ) ) {
								if ( passiveSkillIndex <= MAX - 1 ) passiveSkillIndex += MAX;
							} else if ( Key.IsKeyPressed( 131072 ) ) {
								goodsFirstState = 0;
								goodsSecondState = 0;
								goods_weapon_index = -1;
								curGoods = null;
								curPage = 0;
							}
						}
						break;
					default :
						break;
				}
				break;
			default :
				break;
		}
	}// end doForm_goods

}
