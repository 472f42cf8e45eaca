/*
 * Loads ten sound clips into a SoundPool and plays them by index 0–9, which is the number callers
 * pass to playSound. Playback happens only while the global sound switch in BubbleShooterActivity
 * is on, and both channels use the GameConfig volume level. After cleanUp the pool is released and
 * the instance must not be used again.
 */
package com.oblenex.basketballbubbleshooter;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundManager {
	
	Context context;
	private SoundPool soundPool;
	private int[] soundIds;

	public SoundManager(Context context){
		this.context = context;
		// At most 4 clips play at once, on the music stream; the third argument is the sample-rate
		// conversion quality.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundIds = new int[10];
		soundIds[0] = soundPool.load(context, R.raw.applause, 1);
		soundIds[1] = soundPool.load(context, R.raw.lose, 1);
		soundIds[2] = soundPool.load(context, R.raw.launch, 1);
		soundIds[3] = soundPool.load(context, R.raw.destroy_group, 1);
		soundIds[4] = soundPool.load(context, R.raw.rebound, 1);
		soundIds[5] = soundPool.load(context, R.raw.stick, 1);
		soundIds[6] = soundPool.load(context, R.raw.hurry, 1);
		soundIds[7] = soundPool.load(context, R.raw.newroot_solo, 1);
		soundIds[8] = soundPool.load(context, R.raw.noh, 1);
		soundIds[9] = soundPool.load(context, R.raw.swap, 1);			

	}
	
	public final void playSound(int sound){
		if(BubbleShooterActivity.getSoundOn()){
			// Arguments after the volumes are priority 1, no looping and normal playback rate. An
			// index outside 0–9 throws ArrayIndexOutOfBoundsException.
			soundPool.play(soundIds[sound], GameConfig.getInstance().getVolumeLevel() , GameConfig.getInstance().getVolumeLevel(), 1, 0, 1f);
		}
	}

	public final void cleanUp(){
		soundIds = null;
		this.context = null;
		soundPool.release();
		soundPool = null;
    }

    
}
