/*
 * Reads a photo's Exif orientation and rotates a bitmap to match. The value from getOrientation is
 * meant to be passed into rotateBitmapByExif.
 */
package jp.co.garlalio.tradecarview.view.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class ImageUtils {

	/**
	 * 画像ファイルのExif向き(ExifInterface.ORIENTATION_*)を返す
	 */
	public static int getOrientation(String path) {
		try {
			return new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		} catch (IOException e) {
			// An unreadable file counts as normal orientation, so the bitmap is later returned
			// unrotated.
			return ExifInterface.ORIENTATION_NORMAL;
		}
	}

	/**
	 * Exif向きに合わせて画像を回転する
	 */
	public static Bitmap rotateBitmapByExif(Bitmap bitmap, int orientation) {
		int degrees;
		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			degrees = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			degrees = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			degrees = 270;
			break;
		// Mirrored and transposed orientations also land here, and the same bitmap object comes
		// back, not a copy.
		default:
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// Builds a new filtered bitmap; for 90 and 270 degrees its width and height are swapped
		// relative to the input.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
