package com.talmevan.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

/**
 * 页面跳转、拍照、相册选图与裁剪
 * <p>
 * Request codes seen by the caller's onActivityResult: 0 the album pick, 1 the camera, 2 the
 * finished crop.
 */
public class IntentUtil {

	private static final int REQUEST_PICK_PHOTO = 0;
	private static final int REQUEST_TAKE_PHOTO = 1;
	private static final int REQUEST_CROP_PHOTO = 2;

	/**
	 * Starts cls with the extras in bundle (may be null). With finish true and an activity as
	 * context, that activity is finished after the start.
	 */
	public static void redirect(Context context, Class<?> cls, boolean finish, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		if (finish && context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	/**
	 * Starts cls for a result; context must be an activity, which receives requestCode back.
	 */
	public static void redirectForResult(Context context, Class<?> cls, int requestCode, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/**
	 * Opens the camera; the photo is written to path and the result comes back with request
	 * code 1.
	 */
	public static void takePhotoByCamera(Activity activity, String path) {
		File file = new File(path);
		FileUtil.parentFolder(path);
		takePhotoByCamera(activity, Uri.fromFile(file));
	}

	public static void takePhotoByCamera(Activity activity, Uri output) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}

	/**
	 * Opens the album to pick one image; the result comes back with request code 0 and the
	 * image's uri as the intent data.
	 */
	public static void pickPhotoFromStorage(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
	}

	/**
	 * Crops the image picked in data, or the file at srcPath when data is null, to a square
	 * written to destPath; the result comes back with request code 2.
	 */
	public static void cropPhoto(Activity activity, Intent data, String srcPath, String destPath) {
		Uri source;
		if (data != null && data.getData() != null) {
			source = data.getData();
		} else {
			source = Uri.fromFile(new File(srcPath));
		}
		startCrop(activity, source, destPath);
	}

	/**
	 * Crops the image picked in data (a content uri of the album), granting the crop screen
	 * read access to it.
	 */
	public static void cropPhotoNew(Activity activity, Intent data, String destPath) {
		if (data == null || data.getData() == null) {
			return;
		}
		startCrop(activity, data.getData(), destPath);
	}

	private static void startCrop(Activity activity, Uri source, String destPath) {
		FileUtil.parentFolder(destPath);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(destPath)));
		intent.putExtra("outputFormat", "JPEG");
		activity.startActivityForResult(intent, REQUEST_CROP_PHOTO);
	}
}
