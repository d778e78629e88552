/*
 * Chooses where camera photos are saved and turns a file Uri back into a path.
 */
package jp.co.garlalio.tradecarview.view.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import jp.co.garlalio.tradecarview.view.constant.SystemConst;

public class FileUtils {

	/**
	 * カメラ撮影画像の保存先Uri(アプリの一時フォルダに新しいファイル名)を返す
	 */
	public static Uri getPhotoSaveUri(Context context) {
		// Creates the temporary folder under external storage before naming the file, and names
		// the file by the current time in milliseconds plus .jpg. The returned file: Uri points at
		// a file that does not exist yet.
		File dir = new File(new File(Environment.getExternalStorageDirectory(), SystemConst.DIR_NAME_APP), SystemConst.DIR_NAME_TEMPORARY);
		dir.mkdirs();
		return Uri.fromFile(new File(dir, System.currentTimeMillis() + ".jpg"));
	}

	/**
	 * file:のUriが指すファイルのパスを返す
	 */
	public static String getFilePathFromUri(Context context, Uri uri) {
		// Returns only the path part of the Uri, which is a filesystem path for file: Uris.
		return uri.getPath();
	}
}
