package host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.gartenor.StartActivity;

/**
 * The start: runs the app as its host would. The backend stand-in comes up, the launcher activity starts in the
 * app's Application on Robolectric, the splash runs into the main screen, and the screen shown is printed with its
 * visible texts and written as a PNG (target/start.png).
 */
public class Start {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Launcher.class);
		result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w480dp-h800dp-mdpi")
	public static class Launcher {
		@Test
		public void start() throws Exception {
			backend.Backend.start();
			Device.launch(StartActivity.class);
			if (!Device.idleUntilStarted(10000)) {
				throw new IllegalStateException("the splash did not go on");
			}
			Activity shown = Device.follow();
			Device.idleUntil(() -> false, 3000);
			System.out.println("Activity shown: " + shown.getClass().getName());
			for (String text : Device.visibleTexts(shown)) {
				System.out.println("  " + text);
			}
			View decor = shown.getWindow().getDecorView();
			decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, 480, 800);
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			File png = new File("target/start.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screen written to " + png.getAbsolutePath());
		}
	}
}
