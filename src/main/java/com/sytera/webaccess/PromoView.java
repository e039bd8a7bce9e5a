/*
 * Shows a promo window for one ad over a dimming gradient inside a RelativeLayout parent, with the
 * ad's ImageView on top and download and close buttons below. The full constructor adds only the
 * gradient to parent and sets GdxActivity.showingPromo. The buttons later remove this view, the
 * gradient and the image, and clear the flag. The two short constructors do nothing beyond
 * LinearLayout's own setup.
 */
package com.sytera.webaccess;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sytera.R;
import com.sytera.activities.GdxActivity;

public class PromoView extends LinearLayout {

	/**
	 * Kept as a field so the click handlers can remove it from parent.
	 */
	private LinearLayout gradient;

	public PromoView(final Context context, final AttributeSet attrs) {
		super(context, attrs);

	}

	public PromoView(final Context context) {
		super(context);

	}

	public PromoView(final int wt, final int ht, final float x, final float y,
			final Context context, final DynamicAdData adData, final float heightRatio, final Context activity, final RelativeLayout parent) {
		super(context);

		GdxActivity.showingPromo=true;
		
		// Captured because inside the listeners this refers to the listener, not the view.
		final View view = this;

		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int) (353f * heightRatio),
				(int) (308f * heightRatio));
		// x and y place the window within the space left around it: with wt 1280, ht 720,
		// heightRatio 1 and both at 0.5, the margins are (1280 - 353) * 0.5 = 463 and (720 - 308)
		// * 0.5 = 206.
		params2.leftMargin = (int) ((wt - (353f * heightRatio)) * x);
		params2.topMargin = (int) ((ht - (308f * heightRatio)) * y);
		setLayoutParams(params2);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundResource(R.drawable.promowindow);

		gradient = new LinearLayout(context);
		gradient.setBackgroundResource(R.drawable.gradient);
		LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		gradient.setLayoutParams(params);
		parent.addView(gradient);
		
		final LinearLayout top = new LinearLayout(context);
		params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin = (int) (30f * heightRatio);
		top.setLayoutParams(params);
		top.setGravity(Gravity.CENTER_HORIZONTAL);
		// A view can have only one parent, so both handlers remove adData.img from top before
		// dismissal, leaving it free to be shown again.
		top.addView(adData.img);
		addView(top);
		
		
		final LinearLayout base = new LinearLayout(context);
		base.setGravity(Gravity.CENTER);

		final LinearLayout download = new LinearLayout(context);
		download.setBackgroundResource(R.drawable.download);
		final LinearLayout close = new LinearLayout(context);
		close.setBackgroundResource(R.drawable.close);

		params = new LinearLayout.LayoutParams((int) (216f * heightRatio),
				(int) (51f * heightRatio));
		download.setLayoutParams(params);
		params = new LinearLayout.LayoutParams((int) (84f * heightRatio),
				(int) (35f * heightRatio));
		close.setLayoutParams(params);
		params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin = (int) (25f * heightRatio);
		base.setLayoutParams(params);
		base.addView(download);
		base.addView(close);

		download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View view2) {
				top.removeView(adData.img);
				// adurl is used as the store package id in a market details link.
				final Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
					+ adData.adurl));
				// Needed because activity is typed as a Context, and starting an activity from a
				// non-Activity context requires a new task.
				myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(myIntent);
				parent.removeView(view);
				parent.removeView(gradient);
				GdxActivity.showingPromo=false;	
			}
		});

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View view2) {
				top.removeView(adData.img);
				parent.removeView(view);
				parent.removeView(gradient);
				GdxActivity.showingPromo=false;
			}
		});
		
		// swallow clicks so they don't reach views underneath
		setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				
			}});

		addView(base);
	}

}
