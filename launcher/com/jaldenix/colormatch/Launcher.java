/*
 * Runs the app's launcher activity in Robolectric against a game server on this machine, then
 * reports what the screen shows. start() starts the server and points Server.HOST at it before any
 * activity exists. It then resolves the activity class from the manifest's launch intent, takes it
 * through setup and drains the main looper. Only after that does it walk and draw the decor view,
 * with print recursing through the tree to collect visible text.
 */
package com.jaldenix.colormatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.jaldenix.server.GameServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric: the stand-in server on this machine, the server setting
 * pointed at it, then the manifest's launcher activity; prints the texts of its screen and saves
 * a picture of it as target/screen.png. Run: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		GameServer.start();
		// Set before the activity is built, so the app sends even its first requests to the local
		// server.
		Server.HOST = "127.0.0.1";
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launch intent gives the activity only as a class name, so the class is loaded by
		// name and cast to fit buildActivity.
		@SuppressWarnings("unchecked")
		Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(main, intent).setup().get();
		// Runs the tasks the activity posted during setup, so views they add are part of the tree
		// read below.
		shadowOf(Looper.getMainLooper()).idle();

		View root = activity.getWindow().getDecorView();
		System.out.println("Screen: " + main.getSimpleName());
		print(root);
		// The bitmap takes the decor view's laid-out size, so the picture matches the screen.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screen.png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Picture: " + file.getAbsolutePath());
	}

	private static void print(View v) {
		// A hidden or gone view cuts off its whole subtree, so text inside it is not printed.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons are TextViews too, so their labels print as well; empty texts are skipped.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
