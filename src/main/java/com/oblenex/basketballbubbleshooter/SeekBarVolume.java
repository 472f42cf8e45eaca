/*
 * Settings screen that maps a 0–100 seek bar onto the shared volume level (0.0–1.0) kept in
 * GameConfig. Each change of the bar and the close button play clip 5 through a SoundManager,
 * which this screen creates in onCreate and releases in onDestroy. It also stores a default
 * animation speed of 4 when none has been saved yet.
 */
package com.oblenex.basketballbubbleshooter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

public class SeekBarVolume extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener{
    private SeekBar sb;
    public static final String ANIM_SPEED = "animSpeed";
    private SoundManager soundManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.seekbarvolume);
        sb = findViewById(R.id.sbVolume);
        sb.setMax(100);
        // The stored level is scaled to the bar's range and truncated, e.g. 0.5 becomes 50.
        sb.setProgress((int) (GameConfig.getInstance().getVolumeLevel() * 100));
        // The listener is attached after the initial setProgress, so opening the screen neither
        // rewrites the volume nor plays the feedback sound.
        sb.setOnSeekBarChangeListener(this);
        
        // -1 marks a speed that has never been stored.
        int animSpeed = GameConfig.getInstance().get(ANIM_SPEED, -1);
        if (-1 == animSpeed) {
            animSpeed = 4;
            GameConfig.getInstance().put(ANIM_SPEED, animSpeed);

        }
        
        findViewById(R.id.btnClose).setOnClickListener(this);
        soundManager = new  SoundManager(this);

    }

    protected void onPause(){
        super.onPause();
    }

    public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
        switch(seekBar.getId()){
            case R.id.sbVolume:
            {
                // Progress is scaled back into 0.0–1.0, e.g. 35 becomes 0.35f. The click then
                // plays at that new level, which gives audible feedback while dragging.
                GameConfig.getInstance().setVolumeLevel(progress / 100f);
                soundManager.playSound(5);
            }
                break;
        }

    }

    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    public void onStopTrackingTouch(SeekBar seekBar) {

    }
 

	@Override
	public void onClick(View v) {
		soundManager.playSound(5);
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
				
		// Releases the sound pool; the field is cleared so no later callback can reuse the
		// released manager.
		soundManager.cleanUp();
		soundManager = null;

	}

}
