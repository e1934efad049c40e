/*
 * Shows the start screen with a banner ad and three tappable images. The two player images set
 * GameManager's android flag (true for the first image, false for the second), call init, and open
 * PlayersActivity. The third image opens a store search. initialize needs the player_select layout
 * already set, since it looks up every view from it.
 */
package com.jalronex.chessfree;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.samsung.android.sdk.multiwindow.SMultiWindow;

public class MainActivity extends Activity implements View.OnClickListener{
	
	private ImageView player1_img, player2_img, more_games;
	private AdView adView;
	private AdRequest adRequest;
	private RelativeLayout adBannerRelative;
	private SMultiWindow mMultiWindow;


	/*
	 * function that initializes views
	 */
	private void initialize() {
		// The ad is loaded first. loadAd finds its container in the current layout, so it also
		// depends on setContentView having run.
		showAdmobAdvertisement();
		player1_img 	= (ImageView)findViewById(R.id.player1_img);
		player2_img 	= (ImageView)findViewById(R.id.player2_img);
		more_games		= (ImageView)findViewById(R.id.moreapps_img);
		more_games.setOnClickListener(this);
		player1_img.setOnClickListener(this);
		player2_img.setOnClickListener(this);
		
	}
	
	
	/*
	 * function to show Admob banner advertisement.
	 */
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
		// Clearing the container first means it holds only the new banner, even if loadAd runs
		// again.
		adBannerRelative.removeAllViews();
		adBannerRelative.addView(adView);
		// The request is sent only after the AdView is attached to the container.
		adView.loadAd(adRequest);
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.player_select);
		// initialize must follow setContentView, or findViewById would return null and the
		// setOnClickListener calls would fail.
		initialize();
	}
	
	@Override
	public void onClick(View v) {
		// Views are compared by identity with the stored fields, so clicks from any other view
		// fall through all three branches and do nothing.
		if (v == player1_img){
			// The flag is set before init(), so init runs with the chosen mode.
			GameManager.getInstance().setAndroid(true);
			GameManager.getInstance().init();
			startActivity(new Intent(this, PlayersActivity.class));
		}
		else if (v == player2_img){
			GameManager.getInstance().setAndroid(false);
			GameManager.getInstance().init();
			startActivity(new Intent(this, PlayersActivity.class));
		}
		else if (v == more_games) {
			showMoreApps();
		}
	}
	
	/*
	 * function to show more apps of the publisher.
	 */
	private void showMoreApps(){
		try{
			// startActivity throws when no app handles the market scheme. The exception is
			// swallowed, so the tap then does nothing.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"Example Studio\"")));
		}
		catch(Exception e){
			
		}
	}


}
