/*
 * Builds a screen from the single_fragment layout and adds one button to its fragment_container.
 * The button's colour, background and link all come from ImageManager's custom button data, and a
 * tap opens the link in whatever app handles viewing it.
 */
package com.prisalor.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.prisalor.layout.R;
import com.prisalor.layout.views.CommonView;
import com.prisalor.utils.ImageManager;

/**
 * The new design's first screen: the title, the tab bar and the custom button.
 */
public class HomeScreenActivity extends CommonView {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ImageManager.CustomButtonData data = ImageManager.getCustomButtonData();
		Button button = new Button(this);
		button.setText("Open");
		button.setTextColor(data.getTextColorId());
		// A ready drawable wins over the resource id, so the resource id is only a fallback.
		if (data.getCustomButtonDrawable() != null) {
			button.setBackgroundDrawable(data.getCustomButtonDrawable());
		} else {
			button.setBackgroundResource(data.getDrawableResourceId());
		}
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Without a URL the tap does nothing; the URL is read at tap time, not when the
				// button is made.
				if (data.getCustomButtonUrl() != null) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getCustomButtonUrl())));
				}
			}
		});
		((ViewGroup) findViewById(R.id.fragment_container)).addView(button);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.single_fragment;
	}
}
