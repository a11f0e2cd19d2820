/*
 * Loads one level's tile grid and item tables from a packed stream, keeps the shared mapMLGs
 * entries in step with what the level needs, and paints the map each frame. loadLevelMap reads the
 * ground, build and physics layers and two item tables. It then compares the per-MLG bit set
 * mlgFlag with the level's needs, so it destroys and reads only the difference. In buffered mode,
 * updateMap draws newly exposed tile strips into a wrap-around offscreen image, and paintMap
 * copies that image to the screen in up to four pieces; the other modes draw tiles straight to the
 * screen. drawBuildLevel walks the visible build and bullet cells to paint objects and bullets in
 * row order, then paints the deferred groups on top.
 */
package game;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lt.resource.GRAS;

public class Map {
	public static final byte MAP_LAYER_GROUND = 0;
	public static final byte MAP_LAYER_BUILD = 1;
	public static final byte MAP_LAYER_DATA = 2;
	public static final byte MAP_LAYER_BULLET = 3;

	/** 无意义的obj， 表示建筑阻挡,不在屏幕上绘制*/
	public static final byte OBJ_IN_BUILD_DATA_BASE = -2;
	
	/** 地图存放容噐 */	
	public static ContractionMLG[] mapMLGs;
	/** 每个地图块的数据， 一共有几层 */
	private byte[] groundData;
	private byte[] buildData;
	private byte[] phyData;
	private byte[] bulletData;
	
	/**
	 * One bit per index of mapMLGs, set while that entry is loaded: index i lives in word i/64 at
	 * bit i%64, so index 70 is bit 6 of word 1.
	 */
	public static long mlgFlag[];
	
	/**
	 * Uses the same bit layout as mlgFlag. releaseAllMLG fills it with the indexes it destroyed so
	 * that loadMLG can read those same entries back; it stays null until releaseAllMLG runs.
	 */
	private static long[] currentLoadFlag;

	/** map item 模块数据 以及物品信息*/
	private short[] mi_mlg;
	/**
	 * One short array per entry of mi_mlg, read right after the MLG indexes.
	 */
	private short[][] mi_moduleID;
	/**
	 * Two bytes per module: the mapMLGs index and the module number passed to drawModule, so
	 * module m sits at 2m and 2m+1.
	 */
	private byte[] mi_moduleData;
	/**
	 * Two bytes per ground item: the module index into mi_moduleData and the flip value, so a
	 * ground cell value c reads entries 2c and 2c+1.
	 */
	private byte[] mi_itemData;
	private byte mi_mlgCount;

	/** build item 模块数据 以及物品信息*/
	private short[] bi_mlg;
	private short[][] bi_moduleID;
	/**
	 * Same two-byte layouts as mi_moduleData and mi_itemData, used for cells of the build layer.
	 */
	private byte[] bi_moduleData;
	private byte[] bi_itemData;
	private byte bi_mlgCount;

	final short BUILDSPEED = 10;
	final short GROUNDSPEED = 2;

	short groundW = 240;

	/**
	 * Scroll offsets for the moving-ground scene: row 0 holds three build strips and row 1 three
	 * ground strips, spaced groundW apart at 0, -240 and -480.
	 */
	short[][] ground_build_offsetX = {
			{ 0, (short) -groundW, (short) (-2 * groundW) },
			{ 0, (short) -groundW, (short) (-2 * groundW) } };

	/**
	 * Size of the offscreen tile buffer; initBuffer recreates the image only when these change,
	 * and destoryBuffer zeroes them to force that.
	 */
	private static int bufferWidth, bufferHeight;
	public static Image buffer; 
	/**
	 * Graphics of buffer that mappedDraw paints into; only clearBuffer sets it, so initBuffer must
	 * run before any mappedDraw.
	 */
	private static Graphics bg;
	private byte buildItemIndex;
	private byte mapItemIndex;

	/** 地图宽和高 **/
	private short height;
	private short width; /* 以像素为单位 */
	public int m_mapTotalHeightByPixel; // 以像素为单位
	public int m_mapTotalWidthByPixel; // 以像素为单位
	private byte cellWidth; /* 以像素为单位 */
	private byte cellHeight; /* 以像素为单位 */
	private int heightByTile;
	private int widthByTile;
	/**
	 * Columns and rows of tiles that drawBuildLevel walks per frame, set by initMap.
	 */
	private static byte screenWidthByTile;
	private static byte screenHeightByTile;
	/**
	 * Pixel size of the scroll range in multilayer mode; updateMap and paintMap scale the camera
	 * from the map's pixel span into this size minus the 400x240 view.
	 */
	public static int multilayer_w;
	public static int multilayer_h;

	private String name;

	private static final int CAMERA_TOP = 0;
	private static final int CAMERA_LEFT = 0;

	static public Image midLayerImg = null;
	private static Image backImg = null;
	public static boolean ismultilayer = true;
	public static boolean bShowMap = true;

	public static byte LAYER_GROUND = 0;
	public static byte LAYER_BULID = 1;
	public static byte LAYER_PHY = 2;

	/**
	 * Tile range last drawn into the buffer by updateMap; comparing it with the new range shows
	 * which strip still needs drawing.
	 */
	private static int m_prevX0;
	private static int m_prevX1;
	private static int m_prevY0;
	private static int m_prevY1;

	/**
	 * Set by setBuffer for the listed levels; drawMap then draws straight to the screen with the
	 * background image.
	 */
	private boolean drawCenter = false;

	/**
	 * Reads map.bin: a byte count of sections and count+1 int offsets, then skips fileOffset[3]
	 * bytes to the MLG offset table of CGame.mapMLGCount+1 ints. Each MLG whose bit is set in
	 * currentLoadFlag is read; every other one is skipped by the gap between its offset and the
	 * next, as the stream only moves forward. Exceptions are printed and swallowed.
	 */
	public static final void loadMLG() {
		try {
			final String fileName = "map.bin";

			DataInputStream dis = CGame.getFileStream(fileName);

			int fileCount = dis.readByte();
			int[] fileOffset = new int[fileCount + 1];
			for (int i = 0; i < fileOffset.length; i++)
				fileOffset[i] = dis.readInt();

			dis.skip(fileOffset[3]);
			int[] mlgOs = new int[CGame.mapMLGCount + 1];
			for (int i = 0; i < mlgOs.length; i++)
				mlgOs[i] = dis.readInt();
			for (int i = 0; i < CGame.mapMLGCount; i++) {
				if ((currentLoadFlag[i / 64] & (1L << i % 64)) != 0) {
					mapMLGs[i] = ContractionMLG.read(dis);
				} else {
					dis.skip(mlgOs[i + 1] - mlgOs[i]);
				}
			}
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads level mapID from /bin/fileName and swaps the cached MLGs to match it. The stream is
	 * read strictly forward: header, this level's grid, the chosen map-item and build-item tables,
	 * then the MLG offset table and blobs, with each section reached by skipping offset gaps.
	 * initMap runs only if every read succeeds; on an exception the trace is printed and any
	 * fields already read keep their new values.
	 */
	public void loadLevelMap(int mapID, String fileName) {
		// Runs first because it decides whether buffer is kept; initBuffer later recreates the
		// buffer if it is null.
		setBuffer();

		backImg = null;
		try {
			long[] mapMlgFlag, releasef, loadf;
			// mlgFlag is created once and kept across levels, so its bits describe MLGs still
			// loaded from earlier levels.
			if (mlgFlag == null)
				mlgFlag = new long[CGame.mapMLGCount / 64 + 1];
			mapMlgFlag = new long[mlgFlag.length];
			releasef = new long[mlgFlag.length];
			loadf = new long[mlgFlag.length];
			
			InputStream is = GRAS.getResourceAsStream("/bin/" + fileName);
			DataInputStream dis = new DataInputStream(is);
			int fileCount = dis.readByte();
			int[] fileOffset = new int[fileCount + 1];
			for (int i = 0; i < fileOffset.length; i++)
				fileOffset[i] = dis.readInt();
			int levelCount = dis.readByte();
			int[] levelOffset = new int[levelCount + 1];
			for (int i = 0; i < levelOffset.length; i++)
				levelOffset[i] = dis.readInt();
			// Offsets count from the end of the level table, so skipping levelOffset[mapID] lands
			// at this level's block.
			dis.skip(levelOffset[mapID]);

			// Sizes are stored as shorts but masked to 0..255 tiles.
			widthByTile = (dis.readShort() & 0xff);
			heightByTile = (dis.readShort() & 0xff);
			cellWidth = dis.readByte();
			cellHeight = dis.readByte();

			width = (short) (widthByTile * cellWidth);
			height = (short) (heightByTile * cellHeight);
			m_mapTotalWidthByPixel = (short) (widthByTile * cellWidth);
			m_mapTotalHeightByPixel = (short) (heightByTile * cellHeight);

			// These locals pick which map-item table and build-item table this level uses.
			int mapItemIndex = dis.readByte() ;
			int buildItemIndex = dis.readByte() ;

			groundData = new byte[widthByTile * heightByTile];
			GRAS.read(dis, groundData);
			buildData = new byte[widthByTile * heightByTile];
			GRAS.read(dis, buildData);
			phyData = new byte[widthByTile * heightByTile];
			GRAS.read(dis, phyData);
			// The bullet layer is not stored; it starts all zero and is filled at run time through
			// setLayerData.
			bulletData = new byte[phyData.length];

			// Skips the remaining level blocks, which requires this level's data to end exactly at
			// levelOffset[mapID+1]. Example: with offsets 0, 500, 900 and mapID 0, 400 bytes are
			// skipped after the block.
			dis.skip(levelOffset[levelCount] - levelOffset[mapID + 1]);
			int mapItemCount = dis.readByte() & 0xff;
			int[] mapItemOffset = new int[mapItemCount + 1];
			for (int i = 0; i < mapItemOffset.length; i++)
				mapItemOffset[i] = dis.readInt();
			dis.skip(mapItemOffset[mapItemIndex]);
			
			mi_mlgCount = dis.readByte();
			mi_mlg = new short[mi_mlgCount];
			mi_moduleID = new short[mi_mlgCount][];
			for (int i = 0; i < mi_mlgCount; i++){
				mi_mlg[i] = dis.readShort();
				// Marks each MLG that this level's ground items need; index 70 sets bit 6 of word
				// 1.
				mapMlgFlag[mi_mlg[i] / 64] |= (1L << mi_mlg[i] % 64);
			}
			for (int i = 0; i < mi_mlgCount; i++) {
				int mc = dis.readShort();
				mi_moduleID[i] = new short[mc];
				for (int k = 0; k < mc; k++)
					mi_moduleID[i][k] = dis.readShort();
			}
			int mapItemModuleCount = dis.readByte() & 0xff;
			mi_moduleData = new byte[mapItemModuleCount << 1];
			GRAS.read(dis, mi_moduleData);
			int mapItemItemCount = dis.readByte() & 0xff;
			mi_itemData = new byte[mapItemItemCount << 1];
			GRAS.read(dis, mi_itemData);
			dis.skip(mapItemOffset[mapItemCount] - mapItemOffset[mapItemIndex + 1]);

			int buildItemCount = dis.readByte() & 0xff;
			int[] buildItemOffset = new int[buildItemCount + 1];
			for (int i = 0; i < buildItemOffset.length; i++)
				buildItemOffset[i] = dis.readInt();
			dis.skip(buildItemOffset[buildItemIndex]);
			
			bi_mlgCount = dis.readByte();
			bi_mlg = new short[bi_mlgCount];
			bi_moduleID = new short[bi_mlgCount][];
			for (int i = 0; i < bi_mlgCount; i++){
				bi_mlg[i] = dis.readShort();
				mapMlgFlag[bi_mlg[i] / 64] |= (1L << bi_mlg[i] % 64);
			}
			for (int i = 0; i < bi_mlgCount; i++) {
				int mc = dis.readShort();
				bi_moduleID[i] = new short[mc];
				for (int k = 0; k < mc; k++)
					bi_moduleID[i][k] = dis.readShort();
			}
			int buildItemModuleCount = dis.readByte() & 0xff;
			bi_moduleData = new byte[buildItemModuleCount << 1];
			GRAS.read(dis, bi_moduleData);
			int buildItemItemCount = dis.readByte() & 0xff;
			bi_itemData = new byte[buildItemItemCount << 1];
			GRAS.read(dis, bi_itemData);
			dis.skip(buildItemOffset[buildItemCount] - buildItemOffset[buildItemIndex + 1]);

			int[] mlgOs = new int[CGame.mapMLGCount + 1];
			for (int i = 0; i < mlgOs.length; i++)
				mlgOs[i] = dis.readInt();
			// Compares the loaded set with the needed set word by word: (a^b)&a keeps bits loaded
			// but not needed, and (a^b)&b keeps bits needed but not loaded. Example: mlgFlag 0110
			// and needed 0011 give release 0100 and load 0001, and mlgFlag becomes 0011.
			for (int i = 0; i < mlgFlag.length; i++) {
				releasef[i] = (mlgFlag[i] ^ mapMlgFlag[i]) & mlgFlag[i];
				loadf[i] = (mlgFlag[i] ^ mapMlgFlag[i]) & mapMlgFlag[i];
				mlgFlag[i] |= loadf[i];
				mlgFlag[i] &= ~releasef[i];
			}
			// Releases run before loads, so unused MLGs are destroyed before new ones are read;
			// MLGs needed by both levels are left untouched.
			for(int i = 0; i < CGame.mapMLGCount; ++i){
				if((releasef[i / 64] & (1L << i % 64)) != 0) {
					mapMLGs[i].destroy();
					mapMLGs[i] = null;
				}
			}
			// The blobs are walked in index order, so each entry that is not loaded must be
			// skipped by its exact size to keep the later reads aligned.
			for (int i = 0; i < CGame.mapMLGCount; i++) {
				if ((loadf[i / 64] & (1L << i % 64)) != 0) {
					mapMLGs[i] = ContractionMLG.read(dis);
					if (CGame.s_isCreatAllModuleImage) mapMLGs[i].getAllModuleImage(true);
				} else {
					dis.skip(mlgOs[i + 1] - mlgOs[i]);
				}
			}
			
			dis.close();
			
			// The screen tile counts and the buffer depend on the cell size just read.
			initMap();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * 释放所有的map存储的MLGS
	 */
	public static final void releaseAllMLG() {
		// currentLoadFlag is rebuilt from scratch, so it records only the entries this call
		// destroys, which loadMLG later reads back.
		currentLoadFlag = new long[CGame.mapMLGCount / 64 + 1];
		
		for (int i = 0; i < CGame.mapMLGCount; i++) {
			if (CGame.curMap.mapMLGs[i] != null) {
				CGame.curMap.mapMLGs[i].destroy();
				CGame.curMap.mapMLGs[i] = null;
				currentLoadFlag[i/64] |= (1L<<i%64);
			}
		}
	}

	private void initMap() {
		// Example: 16-pixel cells give 25+1 = 26 columns and 15+1 = 16 rows; 24-pixel columns give
		// 16, plus 1 for the remainder, plus 1, which is 18.
		screenWidthByTile = (byte) (400 / cellWidth);
		screenHeightByTile = (byte) (240 / cellHeight);

		if (400 % cellWidth != 0)
			screenWidthByTile++;
		if (240 % cellHeight != 0)
			screenHeightByTile++;

		// 这里忽略了要画初始点的一层CELL
		screenWidthByTile++;
		screenHeightByTile++;

		initBuffer();
	}

	public int getLayerData(byte layerID, int x, int y) {
		// Converts pixel coordinates to a row-major cell index and reads that layer; callers must
		// keep x and y inside the map, as the index is not bounds-checked.
		int pos = y / cellWidth * widthByTile + x / cellHeight;
		return getLayerData(layerID, pos);
	}

	public int gerLayerDataByGrid(byte layerID, int gx, int gy) {
		int pos = widthByTile * gy + gx;
		return getLayerData(layerID, pos);
	}

	/**
	 * Ground values are read unsigned (0..255), while the other layers stay signed because their
	 * cells use negative values to encode objects and bullets; an unknown layer gives -1.
	 */
	public int getLayerData(byte layerID, int pos) {
		switch (layerID) {
		case MAP_LAYER_GROUND:
			return groundData[pos] & 0xff;
		case MAP_LAYER_BUILD:
			return buildData[pos];
		case MAP_LAYER_DATA:
			return phyData[pos];
		case MAP_LAYER_BULLET:
			return bulletData[pos];
		default:
			return -1;
		}
	}

	/**
	 * Returns the cell index cast to short, so the caller can later clear that cell by index.
	 */
	public short setLayerData(byte layerID, int x, int y, byte value) {
		int pos = y / cellWidth * widthByTile + x / cellHeight;
		setLayer(layerID, value, pos);
		return (short) pos;
	}

	public short setLayerDataByGrid(byte layerID, int gx, int gy, byte value) {
		int pos = widthByTile * gy + gx;
		setLayer(layerID, value, pos);
		return (short) pos;
	}

	public short setLayerData(byte layerID, short pos, byte value) {
		setLayer(layerID, value, pos);
		return pos;
	}

	/**
	 * Unknown layer IDs are ignored.
	 */
	private void setLayer(byte layerID, byte value, int pos) {
		switch (layerID) {
		case MAP_LAYER_GROUND:
			groundData[pos] = value;
			break;
		case MAP_LAYER_BUILD:
			buildData[pos] = value;
			break;
		case MAP_LAYER_DATA:
			phyData[pos] = value;
			break;
		case MAP_LAYER_BULLET:
			bulletData[pos] = value;
			break;
		default:
			break;
		}
	}

	/**
	 * 判断指定坐标所在的地图块是否是实体块(超出地图范围也算实体块)
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean isCollision(int x, int y) {
		// Physics values 1 and 15 block here, while isCollInAir treats only 15 as blocking.
		int index = y / cellWidth * widthByTile + x / cellHeight;
		if (index < 0 || index >= groundData.length)
			return true;

		int phy = phyData[index];
		return (phy == 1 || phy == 15);
	}
	
	public boolean isCollInAir(int x, int y) {
	    int index = y / cellWidth * widthByTile + x / cellHeight;
	    if (index < 0 || index >= groundData.length) return true;

	    return phyData[index] == 15;
	}

	/**
	 * Drops only the per-level arrays; the shared mapMLGs, mlgFlag and the screen buffer stay, so
	 * the next loadLevelMap can reuse loaded MLGs.
	 */
	public void destroy() {
		groundData = null;
		buildData = null;
		phyData = null;
		bulletData = null;
		
		mi_mlg = null;
		mi_moduleID = null;
		mi_moduleData = null;
		mi_itemData = null;
		
		bi_mlg = null;
		bi_moduleID = null;
		bi_moduleData = null;
		bi_itemData = null;

	}

	// //////////////////////////////////////////////////////////////////////////

	public static final byte SCENE_FLAG_1 = 0x01;
	public static final byte SCENE_FLAG_2 = 0x02;
	public static final byte SCENE_FLAG_3 = 0x04;
	public static final byte SCENE_FLAG_4 = 0x08;

	/**
	 * True when any bit of Mode is set in CGame.sceneFlag.
	 */
	public static boolean testSceneFlag(byte Mode) {
		return (CGame.sceneFlag & Mode) != 0;
	}

	/**
	 * 设置关卡对应的地图的绘制模式.
	 * 
	 * @param levelId
	 */

	public static void setMapDrawMode(int levelId) {

		// Either flag turns on multilayer mode: the buffer then holds only ground tiles scrolled
		// over a 464x320 range, and buildings are drawn directly each frame.
		if (testSceneFlag(SCENE_FLAG_2) || testSceneFlag(SCENE_FLAG_3)) {
			ismultilayer = true;
			Map.multilayer_w = 464;
			Map.multilayer_h = 320;
		} else {
			ismultilayer = false;
			midLayerImg = null;
		}
	}

	/**
	 * Draws ground and/or build tiles straight to g, starting at cell (startGX, startGY) and
	 * shifted up and left by the pixel offsets. In multilayer mode the ground pass is skipped
	 * because the buffer already holds ground. A cell byte of -1 is empty; every other byte is
	 * masked to 0..255 and looked up through item, then module, then MLG.
	 */
	private void drawGround(Graphics g, int startGX, int startGY, int offsetX,
			int offsetY, boolean drawBuild, boolean drawGround,
			boolean drawOutPic) {
		int for1Start = startGY;
		// The view height rounded up to whole cells, shifted right by 4 (divided by 16). With
		// 16-pixel cells this is 15, and the inclusive loop bound gives 16 rows, which covers a
		// partly scrolled row.
		int for1End = for1Start
				+ (((240 % cellHeight == 0) ? 240 : (240 / cellHeight + 1)
						* cellHeight) >> 4);

		int for2Start = startGX;
		int for2End = for2Start
				+ (((400 % cellWidth == 0) ? 400 : (400 / cellWidth + 1)
						* cellWidth) >> 4);
		if (drawOutPic) {
			// 画一张背景图
			backImg = CGame.drawMoveImg(g, backImg, "metro",
					(short) 0, 18, 0, 0x14);
		}
		// Rows and columns outside the grid are skipped, so start cells above or left of the map
		// are allowed.
		for (int i = for1Start; i <= for1End; i++) {
			if (i < 0)
				continue;
			if (i >= heightByTile)
				break;
			for (int j = for2Start; j <= for2End; j++) {
				if (j < 0)
					continue;
				if (j >= widthByTile)
					break;
				int dX = (j - startGX) * cellWidth - offsetX;
				int dY = (i - startGY) * cellHeight - offsetY;

				{
					if (drawGround) {    
						int cell = groundData[widthByTile * i + j];
						if (cell != -1)
							cell = (cell & 0xff);

						if(!ismultilayer){
							if (cell > -1) {
								int moduleID = mi_itemData[(cell << 1)] & 0xff;
								int flip = mi_itemData[(cell << 1) + 1];
								mapMLGs[mi_moduleData[moduleID << 1]].drawModule(g,
										mi_moduleData[(moduleID << 1) + 1] & 0xff, dX, dY, 0x14, flip);
							}
						}
					}
					if (drawBuild) {
						int cell = buildData[widthByTile * i + j];
						if (cell != -1)
							cell = (cell & 0xff);
						if (cell > -1) {
							int moduleID = bi_itemData[(cell << 1)] & 0xff;
							int flip = bi_itemData[(cell << 1) + 1];
							
							mapMLGs[bi_moduleData[moduleID << 1]].drawModule(g,
									bi_moduleData[(moduleID << 1) + 1] & 0xff, dX, dY, 0x14, flip);
						} 

					}
				}
			}
		}
	}

	/**
	 * When the view divides evenly into cells, the width gets one extra cell and the height two;
	 * otherwise both take the rounded-down count plus two cells. Example: 16-pixel cells give 416
	 * by 272, and 24-pixel columns give (16+2)*24 = 432.
	 */
	private void initBuffer() {
		int bw, bh;
		if (400 % cellWidth == 0)
			bw = 400 + cellWidth;
		else
			bw = (400 / cellWidth + 2) * cellWidth;

		if (240 % cellHeight == 0)
			bh = 240 + cellHeight * 2;
		else
			bh = (240 / cellHeight + 2) * cellHeight;

		// A new image is made when either size changes or there is no buffer.
		if (bw != bufferWidth || bh != bufferHeight || buffer == null) {
			bufferWidth = bw;
			bufferHeight = bh;
			buffer = Image.createImage(bufferWidth, bufferHeight);
			clearBuffer();
		}
	}

	/**
	 * 清空缓存
	 */
	public void clearBuffer() {
		// Also assigns bg, so after a resize mappedDraw paints into the new image.
		bg = buffer.getGraphics();
		bg.setColor(0);
		bg.fillRect(0, 0, bufferWidth, bufferHeight);
	}

	/**
	 * Zeroing the sizes makes the next initBuffer create a fresh image.
	 */
	public void destoryBuffer() {
		bufferHeight = 0;
		bufferWidth = 0;
		bg = null;
		buffer = null;
	}

	/**
	 * Copies the w-by-h rectangle at (modX, modY) in buffer to (screenX, screenY) on g by clipping
	 * to the target and offsetting the whole image, then restores the full 400x240 clip.
	 */
	private void copyFromBackImage(Graphics g, int modX, int modY, int w,
			int h, int screenX, int screenY) {
		if (CGame.isMoveGroundLV) {
			drawMoveScene(g);
			buffer = null; // 地表滚动不能缓存
		} else {
			g.setClip(screenX, screenY, w, h);
			g.drawImage(buffer, screenX - modX, screenY - modY, 0x14);
			g.setClip(0, 0, 400, 240);
		}
	}

	public int getMapWidth() {
		return width;
	}

	public int getMapHeight() {
		return height;
	}

	public int getCellWidth() {
		return cellWidth;
	}

	public int getCellHeight() {
		return cellHeight;
	}

	/**
	 * For each build-layer object group, how many shell IDs it lists; group k keeps up to five IDs
	 * in objDrawShellIDList at 5k..5k+4, which gives 126 groups and 630 slots.
	 */
	public static byte[] objDrawShellIDListOffsets = new byte[126];
	public static short[] objDrawShellIDList = new short[630];

	/**
	 * Cell indexes that clearBuildDrawPosInfo resets; only the first objPositionIndex entries are
	 * used.
	 */
	public static short[] objPositionList = new short[126];

	public static byte objPositionIndex;

	/**
	 * Deferred bullets stored as (bullet index, screen x, screen y) triples and painted after all
	 * objects; the 45 slots hold 15 bullets.
	 */
	private static int bulletInSky[] = new int[45];
	private static short bulletInSkyPointer;

	/**
	 * Deferred draws stored as (id, x, y) triples: midLayer holds objects whose baseInfo[4] is
	 * neither 0 nor 100, and topLayer holds those with 100; topLayer is painted after midLayer.
	 */
	private static short[] midLayer = new short[125];
	private static short pMidLayer;
	private static short[] topLayer = new short[125];
	private static short pTopLayer;

	/**
	 * World pixel position subtracted from object and bullet coordinates to get screen positions
	 * in drawBuildLevel.
	 */
	private static int topLeftX;
	private static int topLeftY;

	public void clearBuildDrawPosInfo() {
		// Walks the recorded positions from last to first and sets the physics cell to 0 at each.
		for (int i = CGame.curMap.objPositionIndex; --i >= 0;) {
			setLayerData(Map.MAP_LAYER_DATA,
					CGame.curMap.objPositionList[i], (byte) 0);
		}
	}

	/**
	 * Paints objects and bullets registered in the build and bullet layers over the visible tile
	 * window in row-major order, so later rows overlap earlier ones. Objects with baseInfo[4]
	 * equal to 0 are painted at once and the rest are queued. Afterwards it paints
	 * CGame.vObjDrawPos, then midLayer, topLayer and the deferred bullets, each group above the
	 * one before. The three queue pointers are reset at the start, so queues never carry over
	 * between frames.
	 */
	private void drawBuildLevel(Graphics g, int startRow, int startCol,
			int offsetX, int offsetY) {
		int shellID, sx, sy;
		int screenStartRow = startRow, screenStartCol = startCol;
		bulletInSkyPointer = 0;
		pMidLayer = 0;
		pTopLayer = 0;
		endRow = screenHeightByTile + startRow;
		endCol = screenWidthByTile + startCol;

		for (int i = startRow; i < endRow; ++i) {
			if (i < 0)
				continue;
			if (i >= heightByTile)
				break;

			int rowPosIndex = i * widthByTile;

			for (int j = startCol; j < endCol; ++j) {
				if (j < 0)
					continue;
				if (j >= widthByTile)
					break;

				int posIndex = rowPosIndex + j;

				// //////////////////画建筑物/////////////////////////////
				int cell = buildData[posIndex];

				// Build cell encoding: -1 is empty, 0 and up is a building item, and -2 down to
				// -127 is an object group stored as -cell-2, so -5 is group 3.
				if (cell != -1) { // 有建筑物

					if (cell > -1) {
						int tileTopX = (j - screenStartCol) * cellWidth + offsetX;
						int tileTopY = (i - screenStartRow) * cellHeight + offsetY;
						if (!XObject.BLACK_OPEN)
							drawBuild(g, tileTopX, tileTopY, cell);
					} else {
						if (cell > -128) {
							cell = -cell - 2;
							for (int index = 0; index < objDrawShellIDListOffsets[cell]; ++index) {
								shellID = objDrawShellIDList[(cell * 5 + index)];

								// 编号125及以上对应主角
								XObject obj;
								if (shellID < 125) {
									obj = CGame.objList[CGame.actorShells[shellID]];
								} else {
									obj = CGame.heros[shellID - 125];
								}

								sx = obj.baseInfo[8] - topLeftX;
								sy = obj.baseInfo[9] - topLeftY;

								if (obj.baseInfo[4] == 0) {
									obj.paint(g, sx, sy);
								} else if (obj.baseInfo[4] == 100) {
									topLayer[pTopLayer++] = obj.baseInfo[1];
									topLayer[pTopLayer++] = (short) sx;
									topLayer[pTopLayer++] = (short) sy;
								} else {
									midLayer[pMidLayer++] = obj.baseInfo[1];
									midLayer[pMidLayer++] = (short) sx;
									midLayer[pMidLayer++] = (short) sy;
								}
							}
						}
					}
				}

				// /////////////////画子弹//////////////////////

				cell = bulletData[posIndex];
				// Bullet cells below -87 hold a bullet index as cell+127, so -100 is bullet 27.
				if (cell < -87) {

					shellID = (cell + 127);
					Bullet b = Bullet.bullets[shellID];

					// Bullets with bit 2 of P_FLAG are painted in tile order; the rest are saved as
					// (id, x, y) and painted last, above every object.
					if (((b.property[Bullet.P_FLAG]) & 2) == 2) {

						Bullet.bullets[shellID].paint(
								g,
								Bullet.bullets[shellID].property[Bullet.P_X] - topLeftX,
								Bullet.bullets[shellID].property[Bullet.P_Y] - topLeftY);
					}// 其它子弹延后绘制
					else {

						bulletInSky[bulletInSkyPointer++] = shellID;
						bulletInSky[bulletInSkyPointer++] = (Bullet.bullets[shellID].property[Bullet.P_X] - topLeftX);
						bulletInSky[bulletInSkyPointer++] = (Bullet.bullets[shellID].property[Bullet.P_Y] - topLeftY);
					}
				}
			}
		}

		for (int i = 0; i < CGame.vObjDrawPos.size(); i++) {

			XObject objMono = (XObject) CGame.vObjDrawPos.elementAt(i);
			sx = objMono.baseInfo[8] - topLeftX;
			sy = objMono.baseInfo[9] - topLeftY;
			objMono.paint(g, sx, sy);
		}

		for (int i = 0; i < pMidLayer; i += 3) {
			// A negative id stands for a building, drawn as item -(id+1), so -4 draws item 3.
			if (midLayer[i] < 0) {
				drawBuild(g, midLayer[i + 1], midLayer[i + 2],
						-(midLayer[i] + 1));
			} else {
				XObject obj = CGame.getObject(midLayer[i]);
				if (obj != null) {
					obj.paint(g, midLayer[i + 1], midLayer[i + 2]);
				}
			}
		}

		for (int i = 0; i < pTopLayer; i += 3) {
			XObject obj = CGame.getObject(topLayer[i]);
			if (obj != null) {
				obj.paint(g, topLayer[i + 1], topLayer[i + 2]);
			}
		}

		// Each pass uses one triple; the increments inside the argument list run left to right, as
		// Java evaluates arguments in order.
		for (int count = 0; count < bulletInSkyPointer;) {
			Bullet.bullets[bulletInSky[count++]].paint(g,
					bulletInSky[count++], bulletInSky[count++]);
		}
	}

	/**
	 * Exclusive end of the tile window, set at the start of each drawBuildLevel.
	 */
	private static int endRow, endCol;

	private void drawBuild(Graphics g, int x, int y, int bID) {
	}

	/**
	 * Direct-draw path with three modes: the moving-ground scene, the drawCenter levels with the
	 * background image, or plain ground and build tiles. The first two modes also clear buffer.
	 */
	private void drawMap(Graphics g, int startGX, int startGY, int offsetX,
			int offsetY) {
		if (CGame.isMoveGroundLV) {
			// 地表移动场景
			drawMoveScene(g);
			buffer = null; // 地表滚动不能缓存
		} else if (drawCenter) {
			drawGround(g, startGX, startGY, offsetX, offsetY, true, true, true);
			buffer = null; // 地表滚动不能缓存
		} else {
			drawGround(g, startGX, startGY, offsetX, offsetY, true, true, false);
		}
		
	}

	/**
	 * Keeps the wrap-around buffer in step with the camera by drawing only tiles that came into
	 * view. In multilayer mode the camera is first scaled from the map's pixel span to the
	 * multilayer range: multilayer_w 464, map width 1400 and cameraX 500 give 64*500/1000 = 32.
	 * bRedraw draws the whole window and records it, which leaves nothing for the strip checks
	 * below.
	 */
	public void updateMap(int cameraX, int cameraY, boolean bRedraw) {
		if (ismultilayer && m_mapTotalWidthByPixel - 400 != 0) {
			cameraX = (multilayer_w - 400) * cameraX
					/ (m_mapTotalWidthByPixel - 400);
			cameraY = (multilayer_h - 240) * cameraY
					/ (m_mapTotalHeightByPixel + 1 - 240);
		}
		int alignedX0 = cameraX / cellWidth;
		// (cellWidth+399)/cellWidth is the view width in cells rounded up; with 16-pixel cells X1
		// = X0+25, an inclusive range of 26 columns.
		final int alignedX1 = alignedX0
				+ ((cellWidth + 400 - 1) / cellWidth);

		int alignedY0 = cameraY / cellHeight;
		final int alignedY1 = alignedY0 + (240 / cellHeight + 1);

		if (bRedraw) {

			mappedDraw(alignedX0, alignedY0, alignedX1, alignedY1);

			m_prevX0 = alignedX0;
			m_prevY0 = alignedY0;
			m_prevX1 = alignedX1;
			m_prevY1 = alignedY1;

		}

		if (m_prevX0 != alignedX0 || m_prevX1 != alignedX1) {
			// values changed, so we better determine which delta we changed in

			int res_x;
			int res_x2;
			// Only the newly exposed columns are drawn, over the new row range. Example: moving
			// from columns 10..35 to 12..37 draws 36..37, and moving back draws 10..11.
			if (m_prevX0 < alignedX0) {
				// we've moved right
				res_x = m_prevX1 + 1;
				res_x2 = alignedX1;
			} else {
				// then we've moved left
				res_x = alignedX0;
				res_x2 = m_prevX0 - 1;
			}

			mappedDraw(res_x, alignedY0, res_x2, alignedY1);
			m_prevX0 = alignedX0;
			m_prevX1 = alignedX1;
		}

		if (m_prevY0 != alignedY0 || m_prevY1 != alignedY1) {
			// values changed, so we better determine which delta we changed in

			int res_y;
			int res_y2;
			// Rows get the same treatment, drawn over the new column range, so together the two
			// strips cover a diagonal move.
			if (m_prevY0 < alignedY0) {
				// we've moved down
				res_y = m_prevY1 + 1;
				res_y2 = alignedY1;
			} else {
				// then we've moved up
				res_y = alignedY0;
				res_y2 = m_prevY0 - 1;
			}

			mappedDraw(alignedX0, res_y, alignedX1, res_y2);
			m_prevY0 = alignedY0;
			m_prevY1 = alignedY1;
		}
	}

	/**
	 * Paints the tiles of the clamped range into buffer at positions taken modulo the buffer size,
	 * so the buffer acts as a wrap-around window over the map. Only the ground layer is drawn,
	 * plus the build layer outside multilayer mode. Example: with 16-pixel cells, bufferWidth 416
	 * and tileX0 30, drawing starts at x 480%416 = 64, then x steps by 16 and wraps back once it
	 * reaches 416.
	 */
	public void mappedDraw(int tileX0, int tileY0, int tileX1, int tileY1) {
  int id=0;
		if (tileX0 < 0)
			tileX0 = 0;
		if (tileY0 < 0)
			tileY0 = 0;
		if (tileX1 >= widthByTile)
			tileX1 = widthByTile - 1;
		if (tileY1 >= heightByTile)
			tileY1 = heightByTile - 1;

		int posY = cellHeight * tileY0 % bufferHeight;
		for (int j = tileY0; j <= tileY1; ++j) {

			int posX = cellWidth * tileX0 % bufferWidth;
			for (int i = tileX0; i <= tileX1; ++i) {

				for (int layer_id = 0; layer_id < 3; ++layer_id) {

					int tile_index =  j * widthByTile +i;
					if (layer_id == LAYER_GROUND) {
						// -1 means no tile; other negative bytes are masked into 128..255.
						if ((id = groundData[tile_index]) < -1)
							id = (id & 0xff);
					} else if (layer_id == LAYER_BULID) {
						if ((id = buildData[tile_index]) < -1)
							id = (id & 0xff);
					}
					if (id < 0)
						continue;
 
					if (layer_id == 0) {
						// A failed ground lookup is printed and that tile skipped, so the rest of
						// the strip still draws.
						try {
							int moduleID = mi_itemData[(id << 1)] & 0xff;
							int flip = mi_itemData[(id << 1) + 1];

							mapMLGs[mi_moduleData[moduleID << 1]].drawModule(bg,
									mi_moduleData[(moduleID << 1) + 1] & 0xff, posX,
									posY, 0x14, flip);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					} else if (layer_id == 1 && !ismultilayer) {
						int moduleID = bi_itemData[(id << 1)] & 0xff; 
						int flip = bi_itemData[(id << 1) + 1];

						mapMLGs[bi_moduleData[moduleID << 1]].drawModule(bg,
								bi_moduleData[(moduleID << 1) + 1] & 0xff, posX, posY,
								0x14, flip);
					}
				}
				posX += cellWidth;
				if (posX >= bufferWidth) {
					posX -= bufferWidth;
				}
			}
			posY += cellHeight;
			if (posY >= bufferHeight) {
				posY -= bufferHeight;
			}
		}
	}

	/**
	 * Scrolls three ground strips by GROUNDSPEED and three build strips by BUILDSPEED on each
	 * call; a larger offset shifts a strip left, because drawGround subtracts it. A strip that
	 * reaches 400 moves to trail its neighbour by groundW, and strip 0 adds the speed because the
	 * last strip has not moved yet this call. Example: 398, 158, -82 step so the first reaches 400
	 * and resets to -82-240+2 = -320, then the last moves to -80, keeping the 240 gap.
	 */
	public void drawMoveScene(Graphics g) {
		for (int i = 0; i < ground_build_offsetX[1].length; i++) {
			ground_build_offsetX[1][i] += GROUNDSPEED;
			if (ground_build_offsetX[1][i] >= 400) {
				if (i == 0) {
					ground_build_offsetX[1][i] = (short) (ground_build_offsetX[1][ground_build_offsetX[1].length - 1]
							- groundW + GROUNDSPEED);
				} else {
					ground_build_offsetX[1][i] = (short) (ground_build_offsetX[1][i - 1] - groundW);
				}
			}
			drawGround(g, 0, 0, ground_build_offsetX[1][i], 0, false, true,false);
		}

		for (int i = 0; i < ground_build_offsetX[0].length; i++) {
			ground_build_offsetX[0][i] += BUILDSPEED;
			if (ground_build_offsetX[0][i] >= 400) {
				if (i == 0) {
					ground_build_offsetX[0][i] = (short) (ground_build_offsetX[0][ground_build_offsetX[0].length - 1]
							- groundW + BUILDSPEED);
				} else {
					ground_build_offsetX[0][i] = (short) (ground_build_offsetX[0][i - 1] - groundW);
				}
			}
			drawGround(g, 0, 0, ground_build_offsetX[0][i], 0, true, false,false);
		}
	}

	/**
	 * Copies the visible part of buffer, draws directly when no buffer is used or in multilayer
	 * mode, then draws the train and any full-screen colour flash. modX0 and modY0 are where the
	 * view starts in the buffer, and modX1 and modY1 where it ends. When an end is not past its
	 * start, the view wraps across the buffer edge and is copied in two or four pieces.
	 */
	public void paintMap(Graphics g, int cameraX, int cameraY) {
		
		int realCamerX = cameraX;
		int realCamerY = cameraY;
		// 配图的卷动
		
		int modX0, modX1, modY0 = 0, modY1 = 0; 
		if (ismultilayer) {
			// Only the buffer scroll is scaled; realCamerX and realCamerY keep the unscaled camera
			// for the direct draw below.
			int w = (multilayer_w - 400) * cameraX
					/ (m_mapTotalWidthByPixel + 1 - 400);
			cameraY = (multilayer_h - 240) * cameraY
					/ (m_mapTotalHeightByPixel + 1 - 240);
			modX0 = w % bufferWidth;
			modX1 = (w + 400) % bufferWidth; 
		} else {
			modX0 = cameraX % bufferWidth;
			modX1 = (cameraX + 400) % bufferWidth;
		}
		// 地图的卷动
		if (ismultilayer) {
			if (cameraY >= multilayer_h - 240) {
				modY0 = multilayer_h - 240;
			} else {
				modY0 = cameraY;
				modY1 = (cameraY + 240) % bufferHeight;
			}
		} else {
			modY0 = cameraY % bufferHeight;
			modY1 = (cameraY + 240) % bufferHeight;
		}
		
		// 画缓冲区
		if (bShowMap) {

			if (!useBuffer)
			{
				int startGY = (short) (realCamerY / cellHeight);
				int startGX = (short) (realCamerX / cellWidth);
				int offsetY = (byte) (realCamerY % cellHeight);
				int offsetX = (byte) (realCamerX % cellWidth);
				drawMap(g, startGX, startGY, offsetX, offsetY);
			} else {
				// Example: bufferWidth 416 and cameraX 100 give modX0 100 and modX1 84. The left
				// 316 columns then come from buffer x 100, and the right 84 come from buffer x 0
				// and are placed at screen x 316.
				if (modX1 > modX0) {
					if (modY1 > modY0) {
						copyFromBackImage(g, modX0, modY0, 400, 240,
								0, 0);
					} else {
						copyFromBackImage(g, modX0, modY0, 400, 240
								- modY1, 0, 0);
						copyFromBackImage(g, modX0, 0, 400, modY1,
								0, 240 - modY1);
					}
				} else {
					if (modY1 > modY0) {
						copyFromBackImage(g, modX0, modY0, 400 - modX1,
								240, 0, 0);
						copyFromBackImage(g, 0, modY0, modX1, 240,
								400 - modX1, 0);
					} else {
						copyFromBackImage(g, modX0, modY0, 400 - modX1,
								240 - modY1, 0, 0);
						copyFromBackImage(g, modX0, 0, 400 - modX1,
								modY1, 0, 240 - modY1);
						copyFromBackImage(g, 0, modY0, modX1, 240
								- modY1, 400 - modX1, 0);
						copyFromBackImage(g, 0, 0, modX1, modY1,
								400 - modX1, 240 - modY1);
					}
				}
			}
		}
		// ////////////////////////////////////////////////////////////////////////////
		if (ismultilayer && bShowMap) {
			int startGY = (short) (realCamerY / cellHeight);
			int startGX = (short) (realCamerX / cellWidth);
			int offsetY = (byte) (realCamerY % cellHeight);
			int offsetX = (byte) (realCamerX % cellWidth);
			drawMap(g, startGX, startGY, offsetX, offsetY);
		}

		if (CGame.drawTrain) {
			if (CGame.isMoveGroundLV) {
				CGame.train = CGame.drawMoveImg(g, CGame.train, "train",
						CGame.isMoveGroundLV ? CGame.train_groundLV_Y
								: (short) 190, 0, -1, 36);
			} else {
				if (CGame.train == null) {
					CGame.train = Tools.loadImage("train", false);
				}
				// Tiles the train image across the map width with one extra copy, so width 1600
				// and a 400-pixel image draw 5 copies; anchor 36 is BOTTOM|LEFT.
				int num = width / CGame.train.getWidth();
				for (int i = 0; i < num + 1; i++) {
					g.drawImage(CGame.train, CGame.train.getWidth()* i
							- CGame.cameraTX, 175 - CGame.cameraTY, 36);
				}
			}
		}

		if (XObject.BLACK_OPEN) {
			g.setColor(0x000000);
			g.setClip(0, 0, 400, 240);
			g.fillRect(0, 0, 400, 240);
		}
		// The red and white flashes fill only on even gameStateTimer frames, which makes them
		// blink; RED_WHITE alternates the two colours instead.
		if (XObject.RED_OPEN && CGame.gameStateTimer % 2 == 0) {
			g.setColor(0xFF0000);
			g.setClip(0, 0, 400, 240);
			g.fillRect(0, 0, 400, 240);
		}

		if (XObject.WHITE_OPEN && CGame.gameStateTimer % 2 == 0) {
			g.setColor(0xFFFFFF);
			g.setClip(0, 0, 400, 240);
			g.fillRect(0, 0, 400, 240);
		}

		if (XObject.RED_WHITE) {
			if (CGame.gameStateTimer % 2 == 0) {
				g.setColor(0xFF0000);
				g.setClip(0, 0, 400, 240);
				g.fillRect(0, 0, 400, 240);
			} else {
				g.setColor(0xFFFFFF);
				g.setClip(0, 0, 400, 240);
				g.fillRect(0, 0, 400, 240);
			}
		}
	}

	/**
	 * Picks the draw mode before a level loads: moving-ground levels and the listed level IDs draw
	 * directly and drop buffer, and all other levels use the buffer.
	 */
	private void setBuffer() {

		if (CGame.isMoveGroundLV) {
			useBuffer = false;
			buffer = null;
		} else if((CGame.curLevelID == 9) || (CGame.curLevelID == 10) || (CGame.curLevelID == 11) || (CGame.curLevelID == 33)) {
			drawCenter = true;
			useBuffer = false;
			buffer = null;
		} else {
			drawCenter = false;
			useBuffer = true;
		}
	}

	
	boolean useBuffer = false; // 是否使用缓冲区
}
