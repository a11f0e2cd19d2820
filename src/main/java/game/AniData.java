package game;

/**
 * An animation of the cut-scene and menu system (res.bin: 0 the menu and story CG, 1 the UI
 * animation). Its sheets live in a table the caller owns; setMlgs names the table that the
 * following draws use. The file layout is Animation's.
 */
public class AniData extends Animation {
	static ContractionMLG[] curMlgs;

	/**
	 * Loads the animations ids of file into out (out[k] = animation ids[k]) and the file's sheets
	 * into mlgs, which must hold them all.
	 */
	public static void loadAnimation(String file, int[] ids, AniData[] out, ContractionMLG[] mlgs) {
		Animation[] all = readFile(file, true);
		for (int k = 0; k < ids.length; k++)
			out[k] = (AniData) all[ids[k]];
		System.arraycopy(all[0].mlgs, 0, mlgs, 0, all[0].mlgs.length);
	}

	/** Drops the animations out[k] of ids and frees the sheets in mlgs. */
	public static void releaseAni(int[] ids, AniData[] anis, ContractionMLG[] mlgs) {
		for (int k = 0; k < ids.length; k++)
			anis[k] = null;
		for (int i = 0; i < mlgs.length; i++) {
			if (mlgs[i] != null)
				mlgs[i].destroy();
			mlgs[i] = null;
		}
	}

	public static void setMlgs(ContractionMLG[] mlgs) {
		curMlgs = mlgs;
	}

	ContractionMLG[] getMlgs() {
		return curMlgs;
	}
}
