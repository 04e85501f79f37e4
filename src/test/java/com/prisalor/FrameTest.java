/*
 * Checks the frame around the tab screens: tab bar icons and navigation, the More list, the title
 * bar colours, the one-time mailing-list prompt and the custom button. Each test starts from
 * Screens.launch with an app code and reads the screens that follow through Screens.next.
 */
package com.prisalor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.prisalor.layout.R;
import com.prisalor.utils.ImageManager;

@RunWith(RobolectricTestRunner.class)
public class FrameTest {

	private static ViewGroup tabBar(Activity screen) {
		// Expects the tab buttons to sit in the first child of the container.
		return (ViewGroup) ((ViewGroup) screen.findViewById(R.id.bottom_navig_conrol_container)).getChildAt(0);
	}

	@Test
	public void tabBarShowsIconsAndOpensTabs() throws Exception {
		Screens.launch("demo");
		ViewGroup bar = tabBar(Screens.next().get());
		assertNotNull(bar.getBackground());
		// Index 1 of getCompoundDrawables is the top drawable, that is, the icon above the label.
		assertNotNull(((Button) bar.getChildAt(0)).getCompoundDrawables()[1]);
		assertNotNull(((Button) bar.getChildAt(1)).getCompoundDrawables()[1]);
		bar.getChildAt(1).performClick();
		Activity news = Screens.next().get();
		Intent intent = news.getIntent();
		// Joining the four extras into one string makes a single failure show all of them; 0
		// stands for a missing id.
		assertEquals("messagesviewcontroller 2 2 News", intent.getStringExtra("TAB_FRAGMENT") + " " + intent.getLongExtra("TAB_UNIQUE_ID", 0)
				+ " " + intent.getStringExtra("TAB_SPECIAL_ID") + " " + intent.getStringExtra("TAB_LABEL"));
		// The star marks the selected view, so the News screen must show its own tab selected, not
		// Shop.
		assertEquals("'Shop' 'News'* 'Store' 'Gifts' 'More' ", Screens.describe(tabBar(news)));
		assertEquals("[Welcome to the app | Sale on Friday] ", Screens.rows(news));
	}

	@Test
	public void moreListsTheTabsThatDidNotFit() throws Exception {
		Screens.launch("demo");
		// Child 4 is the More tab at the end of the bar.
		tabBar(Screens.next().get()).getChildAt(4).performClick();
		Activity more = Screens.next().get();
		assertEquals("[Toys | Books] ", Screens.rows(more));
		// Row 1 of the More list, Books, must open a tab whose TAB_SPECIAL_ID is 13.
		more.<android.widget.ListView>findViewById(android.R.id.list).performItemClick(null, 1, 0);
		assertEquals("13", Screens.next().get().getIntent().getStringExtra("TAB_SPECIAL_ID"));
	}

	@Test
	public void titleBarTakesSettingsColoursAndKeepsDefaultsForBadOnes() throws Exception {
		Screens.launch("demo");
		TextView title = (TextView) Screens.next().get().findViewById(R.id.tab_title_text);
		assertEquals("Shop", title.getText().toString());
		assertEquals(Color.WHITE, title.getCurrentTextColor());
		// The title background is a gradient from the colour in the settings to white.
		assertArrayEquals(new int[] { 0xFF336699, Color.WHITE }, ((GradientDrawable) ((View) title.getParent()).getBackground()).getColors());
		// The single app's settings give a colour the app cannot use, so the title keeps its
		// default black.
		Screens.launch("single");
		assertEquals(Color.BLACK, ((TextView) Screens.next().get().findViewById(R.id.tab_title_text)).getCurrentTextColor());
	}

	@Test
	public void mailingListPromptOnceAndYesOpensMessagesTab() throws Exception {
		Screens.launch("demo");
		// Called so that the UI runs and the prompt appears over the first screen; the screen
		// itself is not used.
		Screens.next();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("[Welcome to the app | Sale on Friday] ", Screens.rows(Screens.next().get()));
		// The latest dialog is still the same prompt after Yes opened the tab, so no second prompt
		// was shown.
		assertEquals(prompt, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void customButtonFromQrReaderOrHomeData() throws Exception {
		Screens.launch("demo");
		// The demo app's custom button comes with a downloaded drawable.
		assertNotNull(ImageManager.getCustomButtonData().getCustomButtonDrawable());
		Screens.launch("single");
		// The single app names the button by drawable name, so only the resource id is set.
		assertEquals(R.drawable.header, ImageManager.getCustomButtonData().getDrawableResourceId());
		Screens.launch("newdesign");
		ViewGroup home = (ViewGroup) Screens.next().get().findViewById(R.id.fragment_container);
		// getCreatedFromResId tells which resource the home button's background was loaded from.
		assertEquals(R.drawable.button_gray_src, shadowOf(home.getChildAt(0).getBackground()).getCreatedFromResId());
		home.getChildAt(0).performClick();
		// Clicking the button starts a view intent carrying the button's configured link.
		assertEquals("http://appbuilder.example/offers", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
	}
}
