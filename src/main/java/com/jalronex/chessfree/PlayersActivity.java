/*
 * Sets up a game before it starts. It reads two player names and a difficulty slider, stores them
 * with zeroed scores in the GameManager singleton, and then launches Game2Activity. The screen
 * adapts to the flag chosen on the start screen. When isAndroid is false, the level section is
 * hidden, the labels are changed for two players, and the second name field is filled from
 * GameManager and made editable.
 */
package com.jalronex.chessfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class PlayersActivity extends Activity implements View.OnClickListener{
	
	private ImageView main_menu_relative, start_game_img;
	private TextView computer_text;
	private LinearLayout level_layout;
	private TextView player_text;
	private EditText player_one_text, player_two_text;
	private TextView player_title_img;
	private SeekBar level_bar;
	private AdView adView;
	private AdRequest adRequest;
	private RelativeLayout adBannerRelative;
	
	private void initialize() {
		showAdmobAdvertisement();
		main_menu_relative	= (ImageView 	)findViewById(R.id.main_menu_relative);
		level_layout 		= (LinearLayout )findViewById(R.id.level_layout);
		
		player_text 		= (TextView		)findViewById(R.id.player_text);
		computer_text	 	= (TextView		)findViewById(R.id.computer_text);
		player_one_text		= (EditText	)findViewById(R.id.player_one_text);
		player_two_text	 	= (EditText		)findViewById(R.id.player_two_text);
		player_title_img	= (TextView	)findViewById(R.id.player_title_img);
		start_game_img 		= (ImageView 	)findViewById(R.id.start_game_img);
		level_bar			= (SeekBar)findViewById(R.id.level_bar);
		

		main_menu_relative	.setOnClickListener(this);
		start_game_img		.setOnClickListener(this);

		// In computer mode the layout is left as it is, slider visible.
		if (!GameManager.getInstance().isAndroid()){
			level_layout.setVisibility(View.GONE);
			player_text.setText("Player 1");
			computer_text.setText("Player 2");
			// The second name shown is whatever GameManager currently holds, so a name stored from
			// an earlier start is offered again.
			player_two_text.setText(GameManager.getInstance().getPlayerTwoName());
			player_two_text.setEnabled(true);
			player_title_img.setText("Two Players");
		}

	}
	
	/**
	 * Maps slider progress into six levels by range: 0–5 gives 0, 6–28 gives 1, 29–51 gives 2,
	 * 52–74 gives 3, 75–95 gives 4, and above 95 gives 5. For example, progress 60 fails the first
	 * three checks, passes 51 < 60 ≤ 74, and returns 3. A negative value matches no branch and
	 * keeps the initial 0.
	 */
	private int getLevel(){
		int level = 0; 
		int progress = level_bar.getProgress();
		if (progress >= 0 && progress <= 5){
			level = 0;
		}
		else if (progress > 5 && progress <= 28){
			level = 1;
		}
		else if (progress > 28 && progress <= 51){
			level = 2;
		}
		else if (progress > 51 && progress <= 74){
			level = 3;
		}
		else if (progress > 74 && progress <= 95){
			level = 4;
		}
		else if (progress > 95){
			level = 5;
		}
		Log.i("INFO", ">>>>>>>>>>>>>>>>>>>> LEVEL: "+ level);
		return level;
	}

	private void showAdmobAdvertisement(){
		adRequest = new AdRequest.Builder().build();
		loadAd();
	}

	/**
	 * Function to load admob banner.
	 */
	private void loadAd(){
		adView = new AdView(this);
		adBannerRelative = (RelativeLayout)findViewById(R.id.ad_banner_relative);
		adView.setAdSize(AdSize.SMART_BANNER); 
		adView.setAdUnitId(getString(R.string.admobpublisherID));
		// As on the start screen, clearing first keeps a single banner in the container.
		adBannerRelative.removeAllViews();
		adBannerRelative.addView(adView);
		adView.loadAd(adRequest);

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		setContentView(R.layout.game_settings);
		initialize();
	}
	
	@Override
	public void onClick(View v) {
		if (v == start_game_img){
			// Both names are read from their fields at click time, in either mode.
			GameManager.getInstance().setPlayerOneName(player_one_text.getText().toString());
			GameManager.getInstance().setPlayerTwoName(player_two_text.getText().toString());
			// Scores are reset to 0 on every start, so a new match never carries points from a
			// previous one.
			GameManager.getInstance().setPlayerOneScore(0);
			GameManager.getInstance().setPlayerTwoScore(0);
			// The level is stored in two-player mode too, taken from the hidden slider's progress.
			GameManager.getInstance().setLevel(getLevel());
			startActivity(new Intent(this, Game2Activity.class));			
		}
		else if (v == main_menu_relative){
			// finish closes this screen and returns to the start screen that opened it.
			finish();
		}
	}
	
	
}
