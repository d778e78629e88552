/*
 * Builds the launcher news list under Robolectric with native graphics, after making sure the test
 * server is running. It waits until the first page of rows has arrived, then prints the action bar
 * title and every visible non-empty text in the window. Finally it draws the same decor view into
 * a bitmap and writes it out as a PNG, so the printed text and the picture show one settled
 * screen.
 */
package jp.co.garlalio.tradecarview.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the launcher screen against the API stand-in (run with -Dtest=Launch): prints the texts on
 * the screen and writes target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		TestServer.ensureStarted();
		CampaignNotificationListActivity activity = Robolectric.buildActivity(CampaignNotificationListActivity.class).setup().get();
		android.widget.ListView list = (android.widget.ListView) activity.findViewById(R.id.listView);
		// Header and footer views count toward getCount, so only a count above them shows that
		// real rows arrived. For example, with one header and one footer the list must hold at
		// least 3 entries.
		TestServer.idleUntil(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		View root = activity.getWindow().getDecorView();
		System.out.println("Title: " + activity.getActionBar().getTitle());
		print(root);
		// Takes the decor view's laid-out size, so it must run after setup and layout. Native
		// graphics mode is what makes draw paint real pixels into the bitmap.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to target/launch.png");
	}

	private static void print(View view) {
		// An invisible or gone view returns before its children are visited, so nothing inside a
		// hidden subtree is ever printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only TextView subclasses with at least one character are printed; buttons and edit
		// fields are included because they extend TextView.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
