/*
 * Plays game audio through MIDP media Players. Sound effects are cut out of the single resource
 * /bin/music.bin by the offset table. They are loaded once into soundPlayers and played only while
 * CGame.effMusic is set. Background music is loaded per file from SOUND_NAME into backPlayer while
 * CGame.bMusicOn is set, and lastIndex keeps the same track from being reloaded. The pick-money
 * sound is cached in its own Player. Volume levels 0 to MAXVOLUME are scaled to the 0 to 100 range
 * of VolumeControl and applied to every Player held here.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import lt.resource.GRAS;

public class SoundManager
{
	/**
	 * Calls the enclosing instance's playSound with loop count -1, so it needs a SoundManager
	 * instance.
	 */
	public class SoundPlayThread implements Runnable
	{
		int id;

		SoundPlayThread(int id)
		{
			this.id = id;
		}

		public void run()
		{
			playSound(id, -1);
		}
	}

	public static final String[] SOUND_NAME =
	{
		"back.mid", "story.mid", "scene.mid", "background.mid", "boss.mid", "pickMoney.wav"
	};
	public static Player backPlayer = null;
	
	// value range [0,5]
	public static final int MAXVOLUME = 5;
	/**
	 * checkPlayer sets this to 2.
	 */
	static int volumeTimer = 0;
	/**
	 * Holds the SOUND_NAME index of the loaded background track, or -1 for none. playBackSound
	 * uses it to skip a repeat request.
	 */
	static int lastIndex = -1;
	public static int volumeLevel = MAXVOLUME;
	public static int backVolumeLevel = MAXVOLUME;

	public static final int ID_brave = 1;
	public static final int ID_aggression = 2;
	public static final int ID_GermanyAggression = 0;
	public static final int ID_alert = 3;
	public static final byte MUSIC_INDEX_ATTACK1 = 0;
	public static final byte MUSIC_INDEX_ATTACK2 = 1;
	public static final byte MUSIC_INDEX_ATTACK3 = 2;
	public static final byte MUSIC_INDEX_HASATTACK1 = 3;
	public static final byte MUSIC_INDEX_HASATTACK2 = 4;
	public static final byte MUSIC_INDEX_HASATTACK3 = 5;
	public static final byte MUSIC_INDEX_PAO = 6;
	public static final byte MUSIC_INDEX_QUEDING = 7;
	public static final byte MUSIC_INDEX_SKILL = 8;
	public static final byte MUSIC_INDEX_XUANZE = 9;
	public static final byte MUSIC_INDEX_STORY = 10;
	/**
	 * loadAllMusics builds this many players. offset has one more entry, so offset[i + 1] is
	 * always the end of sound i.
	 */
	public static final byte MUSIC_COUNT = 10;

	public static int currentID;
	public static int currentLoop;
	public static int backID;
	public static int backLoop;

	// start offsets of each sound inside music.bin
	public static final int[] offset =
	{
		0, 14120, 20290, 29432, 31144, 32856, 35683, 41483, 71063,
		84869, 93551
	};
	public static final String[] ext =
	{
		"wav", "wav", "wav", "wav", "wav", "wav", "wav", "wav", "wav", "wav"
	};

	public static Player pickMoney = null;

	public SoundManager()
	{
		initAllSoundPlayer();
	}

	private static String getType(String strExt)
	{
		// Picks the MIME type from the name's suffix, and returns an empty string for any other
		// suffix.
		return (strExt.endsWith("amr")) ? "audio/amr"
				: ((strExt.endsWith("mid")) ? "audio/midi"
						: ((strExt.endsWith("wav")) ? "audio/x-wav"
								: (strExt.endsWith("aac")) ? "audio/3gp" : ""));
	}

	public static Player loadMusic(int index)
	{
		Player player = null;
		InputStream is = GRAS.getResourceAsStream("/bin/music.bin");
		if (is == null)
			System.out.println("未导入音乐文件,请检查!");
		else
		{
			try
			{
				// Each call opens a fresh stream, so the offset is skipped from the start of the
				// file.
				new DataInputStream(is).skipBytes(offset[index]);
				// The length is the gap to the next start. For example, index 1 gives 20290 -
				// 14120 = 6170 bytes.
				int length = offset[index + 1] - offset[index];
				byte[] b = new byte[length];
				GRAS.read(new DataInputStream(is), b);
				ByteArrayInputStream bais = new ByteArrayInputStream(b);

				try
				{
					player = Manager.createPlayer(new DataInputStream(
							bais), getType(ext[index]));
					player.realize();
					player.prefetch();
					is.close();
				}
				catch (MediaException mediaEx)
				{
					mediaEx.printStackTrace();
					System.out.println("创建音乐播放器异常,请检查!");
				}
				catch (IOException ioEx)
				{
					ioEx.printStackTrace();
					System.out.println("创建音乐播放器异常,请检查!");
				}
			}
			catch (IOException e)
			{
				System.out.println("读取音乐文件异常,请检查!");
			}
		}
		return player;
	}
	
	static public Player[] loadAllMusics()
	{
		Player[] players;
        InputStream is = GRAS.getResourceAsStream("/bin/music.bin");
        if(is == null)
        {
        	System.out.println("未导入音乐文件,请检查!");
    		players = null;
        }
		else
		{
			try
			{
				players = new Player[MUSIC_COUNT];
				// No skip is needed here. The offsets start at 0 and are contiguous, so each read
				// leaves the stream at the next sound's start.
				for(int i = 0 ; i < MUSIC_COUNT ; i++)
				{
					int length = offset[i+1] - offset[i];
					byte[] b = new byte[length];
			        GRAS.read(new DataInputStream(is), b);
					ByteArrayInputStream bais = new ByteArrayInputStream(b);
					
					try
					{
						// If creating a player fails, its slot stays null, and playSound later
						// fills it through loadMusic.
						players[i] = Manager.createPlayer(new DataInputStream(bais), getType(ext[i]));
						players[i].realize();
						players[i].prefetch();
					}
					catch (MediaException mediaEx)
					{
						mediaEx.printStackTrace();
						System.out.println("创建音乐播放器异常,请检查!");
					}
					catch (IOException ioEx)
					{
						ioEx.printStackTrace();
						System.out.println("创建音乐播放器异常,请检查!");
					}
				}
				is.close();
			}
	        catch (IOException e)
	        {
	        	System.out.println("读取音乐文件异常,请检查!");
	        	players = null;
	        }
		}
        return players;       
    }

	static public Player[] soundPlayers;

	public static void initAllSoundPlayer()
	{
		// Loads only once. Later calls keep the existing array.
		if (soundPlayers == null)
		{
			soundPlayers = loadAllMusics();
		}
	}

	public void playSound()
	{
		playSound(currentID, -1);
	}

	public void playSound(int id, int loopCount)
	{
		// The id is recorded even when effects are off, so stopSound targets the last requested
		// id.
		currentID = id;
		if (CGame.effMusic)
		{
			initAllSoundPlayer();
			if (soundPlayers == null)
				return;
			if (soundPlayers[id] == null)
				soundPlayers[id] = loadMusic(id);
			try
			{
				// A player that is already started is left alone, so a repeated call does not
				// restart it. A loop count of -1 loops without end.
				if (soundPlayers[id].getState() != Player.STARTED)
				{
					soundPlayers[id].setLoopCount(loopCount);
					soundPlayers[id].start();
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	private static Player loadSound(String name) throws Exception
	{
		InputStream is = GRAS.getResourceAsStream("/bin/" + name);
		// Creates the player straight from the resource stream, with the MIME type taken from the
		// file name.
		Player p = Manager.createPlayer(is, getType(name));
		p.realize();
		p.prefetch();
		return p;
	}

	public void playBackSound(int loop, int index)
	{
		// Repeating the last index is ignored; a new index stops and closes the old player and loads
		// a fresh one.
		if (!CGame.bMusicOn || lastIndex == index)
		{
			return;
		}
		try
		{
			// The old track is stopped and closed before it is replaced. State errors are ignored
			// so the new load still runs.
			if (backPlayer != null)
			{
				backPlayer.stop();
				backPlayer.close();
			}
		}
		catch (MediaException e)
		{
		}
		catch (IllegalStateException e)
		{
		}
		try
		{
			backPlayer = loadSound(SOUND_NAME[index]);
			backPlayer.setLoopCount(loop);
		}
		catch (Exception e)
		{
			backPlayer = null;
			lastIndex = -1;
			return;
		}
		try
		{
			backPlayer.prefetch();
			backPlayer.start();
		}
		catch (MediaException e)
		{
		}
		catch (IllegalStateException e)
		{
		}
		// A failed load returned above with lastIndex cleared, so the next call tries again.
		lastIndex = index;
		return;
	}

	/** Sets level (0 to MAXVOLUME) on the players held here that have a VolumeControl. */
	public static void setVolumeLevel(int level)
	{
		// Scales to the 0 to 100 range. For example, level 3 gives 3 * 100 / 5 = 60.
		int mmapiLevel = level * 100 / MAXVOLUME;
		setVolume(backPlayer, mmapiLevel);
		setVolume(pickMoney, mmapiLevel);
		for (int i = 0; soundPlayers != null && i < soundPlayers.length; i++)
			setVolume(soundPlayers[i], mmapiLevel);
	}

	private static void setVolume(Player player, int mmapiLevel)
	{
		if (player == null)
			return;
		// A player without a VolumeControl keeps its volume.
		VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
		if (control != null)
			control.setLevel(mmapiLevel);
	}

	public static void setBackVolumeLevel(int level)
	{
	}

	public void playPickMoney()
	{
		if (!CGame.bMusicOn)
			return;
		try
		{
			if (pickMoney != null)
				pickMoney.stop();
		}
		catch (MediaException e)
		{
		}
		catch (IllegalStateException e)
		{
		}
		try
		{
			// Loaded on the first call and then reused. If loading fails, the method returns
			// quietly without playing.
			if (pickMoney == null)
				pickMoney = loadSound(SOUND_NAME[5]);
		}
		catch (Exception e)
		{
			return;
		}
		// Plays once.
		pickMoney.setLoopCount(1);
		try
		{
			pickMoney.prefetch();
			pickMoney.start();
		}
		catch (MediaException e)
		{
		}
		catch (IllegalStateException e)
		{
		}
	}

	public static void stopBackPlayer(int index)
	{
		if (backPlayer != null)
		{
			try
			{
				backPlayer.stop();
			}
			catch (MediaException e)
			{
			}
			catch (IllegalStateException e)
			{
			}
		}
		// Clearing lastIndex lets a later playBackSound with the same index load the track again.
		// backPlayer is stopped but not closed here.
		lastIndex = -1;
		return;
	}

	private static boolean isBackMusic(int id)
	{
		// Ids 0 to 3 count as background music.
		return id == 0 || id == 1 || id == 2 || id == 3;
	}

	public static void stopSound()
	{
		try
		{
			if (soundPlayers[MUSIC_INDEX_QUEDING] != null
					&& soundPlayers[MUSIC_INDEX_QUEDING].getState() == Player.STARTED)
			{
				soundPlayers[MUSIC_INDEX_QUEDING].stop();
			}
			if (soundPlayers[MUSIC_INDEX_SKILL] != null
					&& soundPlayers[MUSIC_INDEX_SKILL].getState() == Player.STARTED)
			{
				soundPlayers[MUSIC_INDEX_SKILL].stop();
			}
			if (soundPlayers[MUSIC_INDEX_XUANZE] != null
					&& soundPlayers[MUSIC_INDEX_XUANZE].getState() == Player.STARTED)
			{
				soundPlayers[MUSIC_INDEX_XUANZE].stop();
			}
			// Index 10 equals MUSIC_COUNT, so the bounds check keeps this access inside the array.
			if (MUSIC_INDEX_STORY < soundPlayers.length
					&& soundPlayers[MUSIC_INDEX_STORY] != null
					&& soundPlayers[MUSIC_INDEX_STORY].getState() == Player.STARTED)
			{
				soundPlayers[MUSIC_INDEX_STORY].stop();
			}
			// Stops the current sound. If it is background music, its id and loop are kept in
			// backID and backLoop; otherwise both are set to -1.
			if (soundPlayers[currentID] != null
					&& soundPlayers[currentID].getState() == Player.STARTED)
			{
				int id = currentID;
				int loop = currentLoop;
				soundPlayers[id].stop();
				if (isBackMusic(id))
				{
					backID = id;
					backLoop = loop;
				}
				else
				{
					backID = -1;
					backLoop = -1;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void stopAllSound(){
		// Does nothing when the players have not been loaded.
		for(int i=0; soundPlayers != null && i<soundPlayers.length; i++){
			stopSound(i);
		}
	}
	
	public static void stopSound(int id){
		try {
			// An exception here, including a null slot, is printed and not thrown.
			soundPlayers[id].stop();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void checkPlayer(){
		if(!CGame.bMusicOn){
			return;
		}else{
				// When the background player is at media time 0 and the timer has run out, the
				// timer is set to 2.
				if (backPlayer != null && backPlayer.getMediaTime() == 0  && volumeTimer <= 0)
				{
					volumeTimer = 2;
				}
		}
	}
	
}
