/*
 * Stand-in for the appC SDK's images (the SDK is not served here). Its own art is given by number
 * from the placeholder files in images/ beside this class; other images are loaded from their URL,
 * null when they can't be had. The boolean flags of its callers are not used here.
 */
package jp.co.galvetia.appc.sdk.android.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.animation.AlphaAnimation;

import java.io.InputStream;
import java.net.URL;

public class AppImages {

	public static Bitmap getBitmap(int number, boolean flag, Context context) {
		return decode(AppImages.class.getResourceAsStream("images/" + number + ".png"));
	}

	public static Bitmap getBitmap(String url, boolean flag, Context context) {
		return getBitmap(url, context);
	}

	public static Bitmap getBitmap(String url, Context context) {
		try {
			return decode(new URL(url).openStream());
		} catch (Exception e) {
			return null;
		}
	}

	public static Bitmap getBitmapIcon(String url, Context context) {
		return getBitmap(url, context);
	}

	private static Bitmap decode(InputStream in) {
		try (InputStream stream = in) {
			return BitmapFactory.decodeStream(stream);
		} catch (Exception e) {
			return null;
		}
	}

	public static Bitmap resizeBitmapToSpecifiedSize(Bitmap bmp, int width, int height) {
		return bmp == null ? null : Bitmap.createScaledBitmap(bmp, width, height, true);
	}

	/**
	 * Scales the bitmap and rounds its corners by the given radius.
	 */
	public static Bitmap resizeBitmapToSpecifiedSizeDrawable(Bitmap bmp, int width, int height, int radius) {
		if (bmp == null) {
			return null;
		}
		Bitmap rounded = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(resizeBitmapToSpecifiedSize(bmp, width, height),
				Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(rounded).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
		return rounded;
	}

	public static AlphaAnimation getAnimation(float from, float to, long duration) {
		AlphaAnimation animation = new AlphaAnimation(from, to);
		animation.setDuration(duration);
		return animation;
	}
}
