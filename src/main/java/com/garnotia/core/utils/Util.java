package com.garnotia.core.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers shared by the forms: the words of a search phrase, and images scaled to a width
 * or shown inverted. Widths are in dp, so they are multiplied by the screen density.
 */
public class Util {

	private Util() {
	}

	/**
	 * Splits a phrase (typed or spoken) into its search words: lower case, split at spaces and
	 * punctuation, each word once, in the order they first appear. Never empty: a phrase without
	 * words gives {""}, which matches everything.
	 */
	public static String[] buildSearchDictionary(final String phrase) {
		List<String> words = new ArrayList<String>();
		if (phrase != null) {
			for (String word : phrase.toLowerCase(Locale.getDefault()).split("[^\\p{L}\\p{N}]+")) {
				if (word.length() > 0 && !words.contains(word)) {
					words.add(word);
				}
			}
		}
		if (words.isEmpty()) {
			words.add("");
		}
		return words.toArray(new String[words.size()]);
	}

	/**
	 * Decodes image bytes and scales them to the width (dp), keeping the aspect ratio. Null or
	 * undecodable bytes give null, which leaves an ImageView empty.
	 */
	public static Bitmap scaleImageWidth(final Resources res, final byte[] image, final int width) {
		if (image == null) {
			return null;
		}
		return scaleImageWidth(res, BitmapFactory.decodeByteArray(image, 0, image.length), width);
	}

	/** Scales a drawable resource (bitmap or not) to the width (dp), keeping the aspect ratio. */
	public static Bitmap scaleImageWidth(final Resources res, final int drawableId, final int width) {
		final Drawable drawable = res.getDrawable(drawableId, null);
		if (drawable instanceof BitmapDrawable) {
			return scaleImageWidth(res, ((BitmapDrawable) drawable).getBitmap(), width);
		}
		// Shapes and other non-bitmap drawables are drawn at their own size, or square.
		final int side = Math.max(1, Math.round(width * res.getDisplayMetrics().density));
		final int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : side;
		final int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : side;
		final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return scaleImageWidth(res, bitmap, width);
	}

	/** Scales a bitmap to the width (dp), keeping the aspect ratio. Null gives null. */
	public static Bitmap scaleImageWidth(final Resources res, final Bitmap image, final int width) {
		if (image == null || image.getWidth() <= 0 || image.getHeight() <= 0) {
			return image;
		}
		final int newWidth = Math.max(1, Math.round(width * res.getDisplayMetrics().density));
		final int newHeight = Math.max(1, Math.round((float) image.getHeight() * newWidth / image.getWidth()));
		if (newWidth == image.getWidth() && newHeight == image.getHeight()) {
			return image;
		}
		return Bitmap.createScaledBitmap(image, newWidth, newHeight, true);
	}

	/**
	 * Decodes image bytes into a bitmap with inverted colours (a negative; transparency kept), so
	 * a dark logo shows light on a coloured background. Null or undecodable bytes give null.
	 */
	public static Bitmap invertedBitmap(final Resources res, final byte[] image) {
		if (image == null) {
			return null;
		}
		final Bitmap source = BitmapFactory.decodeByteArray(image, 0, image.length);
		if (source == null) {
			return null;
		}
		final int w = source.getWidth();
		final int h = source.getHeight();
		final int[] pixels = new int[w * h];
		source.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int i = 0; i < pixels.length; i++) {
			// Keep alpha, invert red, green and blue.
			pixels[i] = (pixels[i] & 0xFF000000) | (~pixels[i] & 0x00FFFFFF);
		}
		final Bitmap inverted = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		inverted.setPixels(pixels, 0, w, 0, 0, w, h);
		return inverted;
	}
}
