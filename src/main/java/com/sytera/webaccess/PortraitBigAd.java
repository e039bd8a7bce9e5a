/*
 * Builds a full-screen portrait overlay for one ad slot: a close-button row above a square ad
 * image, both inside a bordered vertical layout. It sets GdxActivity.showingPromo when built, and
 * every dismissal path clears it again. The first active ad whose slotid equals adString supplies
 * the image and store target. If that ad has no bitmap, or none matches, a built-in default image
 * linking to a fixed store entry is shown instead, so unlike BigAd it does not throw for a missing
 * ad.
 */
package com.sytera.webaccess;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sytera.R;
import com.sytera.activities.GdxActivity;
import com.sytera.games.MoreGames;

import java.util.ArrayList;

/**
 * The view takes extra constructor arguments and lacks the standard view constructors, so lint's
 * warning about that is suppressed.
 */
@SuppressLint("ViewConstructor")
public class PortraitBigAd extends LinearLayout {
	
	public PortraitBigAd(final Context context,final LinearLayout bigAdHolder, final float heightRatio, final ArrayList<DynamicAdData> ads, final String adString) throws Exception {
		super(context);
		
		GdxActivity.showingPromo=true;
		
		setGravity(Gravity.CENTER);
		
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setLayoutParams(param);
		
		final LinearLayout border = new LinearLayout(context);
		border.setBackgroundResource(R.drawable.blackwindow);
		border.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		border.setLayoutParams(params);
		border.setGravity(Gravity.CENTER);
		addView(border);
		
		
		
		final LinearLayout adLayout = new LinearLayout(context);

		// The ad is a square of 400 times heightRatio with a 50 bottom margin; at heightRatio 1.5
		// that is 600 by 600 pixels with 75 below.
		params = new LinearLayout.LayoutParams((int) (400f * heightRatio), (int) (400f * heightRatio));
		params.bottomMargin=(int)(50f*heightRatio);
		adLayout.setLayoutParams(params);


		boolean foundAd = false;
		
		for (int i = 0; i < ads.size(); i++) {
			final DynamicAdData ad = ads.get(i);
			if (ad.slotid.equals(adString) && ad.getActive()) {
				
				if (ad.bm == null) {
					ad.loadImage();
				}
				if (ad.bm != null) {
					adLayout.setBackgroundDrawable(new BitmapDrawable(ad.bm));
					// Only the ad square takes taps, not the surrounding overlay.
					adLayout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							bigAdHolder.removeView(PortraitBigAd.this);
							GdxActivity.showingPromo=false;
							MoreGames.openStore(context, ad.adurl);
						}
					});
					foundAd = true;
				}
				
				

				i = ads.size();
			}
		}

		if (!foundAd) {
			adLayout.setBackgroundResource(R.drawable.defaultad);
			adLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					bigAdHolder.removeView(PortraitBigAd.this);
					GdxActivity.showingPromo=false;
					MoreGames.openStore(context,"com.sytera.angrygranrun");
				}
			});
			
		} 
		
		
		final LinearLayout close = new LinearLayout(context);
		close.setBackgroundResource(R.drawable.closebutton);
		params = new LinearLayout.LayoutParams((int) (68 * heightRatio), (int) (68 * heightRatio));
		params.rightMargin = (int) (10f * heightRatio);
		params.topMargin = (int) (10f * heightRatio);
		close.setLayoutParams(params);
		
		// closeHold spans the full width with right gravity so the button sits at the right edge
		// above the ad, because border is vertical and adds closeHold first.
		LinearLayout closeHold=new LinearLayout(context);
		 params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		 params.rightMargin=(int)(10f*heightRatio);
		closeHold.setLayoutParams(params);
		
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View view) {
				bigAdHolder.removeView(PortraitBigAd.this);
				GdxActivity.showingPromo=false;
			}
		});
		closeHold.setGravity(Gravity.RIGHT);
		closeHold.addView(close);
		adLayout.setGravity(Gravity.RIGHT);

		border.addView(closeHold);
		border.addView(adLayout);
	}

}
