/*
 * Builds a dialog-like view for one ad slot: a border sized 758 by 400 times heightRatio holds the
 * ad image at 750 by 392, with a close button in its top right corner. The constructor picks the
 * first active ad whose slotid equals adString and throws when that ad has no bitmap, so the
 * caller must handle the exception. Tapping the ad removes the view from bigAdHolder and opens the
 * ad's store entry, while tapping close only removes it.
 */
package com.sytera.webaccess;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.sytera.R;
import com.sytera.games.MoreGames;

import java.util.ArrayList;

public class BigAd extends LinearLayout {

	public BigAd(final Context context, final LinearLayout bigAdHolder, final float heightRatio, final ArrayList<DynamicAdData> ads, final String adString) throws Exception {
		super(context);

		setGravity(Gravity.CENTER);

		final LinearLayout border = new LinearLayout(context);
		border.setBackgroundResource(R.drawable.blackwindow);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (758f * heightRatio), (int) (400f * heightRatio));
		border.setLayoutParams(params);
		border.setGravity(Gravity.CENTER);
		addView(border);

		final LinearLayout adLayout = new LinearLayout(context);

		params = new LinearLayout.LayoutParams((int) (750f * heightRatio), (int) (392f * heightRatio));
		adLayout.setLayoutParams(params);

		boolean foundAd = false;

		for (int i = 0; i < ads.size(); i++) {
			final DynamicAdData ad = ads.get(i);
			if (ad.slotid.equals(adString) && ad.getActive()) {
				// loadImage only starts a background task, so the next check sees a bitmap only if
				// it was already in memory or the task has finished by then; otherwise the
				// constructor throws.
				if (ad.bm == null) {
					ad.loadImage();
				}
				if (ad.bm != null) {
					adLayout.setBackgroundDrawable(new BitmapDrawable(ad.bm));
					setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(final View view) {
							bigAdHolder.removeView(BigAd.this);
							MoreGames.openStore(context, ad.adurl);
						}
					});
					foundAd = true;
				}

				// Only the first matching active ad is tried, even if its image is missing.
				i = ads.size();
			}
		}
		if (!foundAd) {
			throw new Exception("could not find advert " + adString);
		}

		border.addView(adLayout);

		final LinearLayout close = new LinearLayout(context);
		close.setBackgroundResource(R.drawable.closebutton);
		params = new LinearLayout.LayoutParams((int) (68 * heightRatio), (int) (68 * heightRatio));
		params.rightMargin = (int) (20f * heightRatio);
		params.topMargin = (int) (20f * heightRatio);
		close.setLayoutParams(params);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View view) {
				bigAdHolder.removeView(BigAd.this);
			}
		});
		adLayout.setGravity(Gravity.RIGHT);
		adLayout.addView(close);

	}
}
