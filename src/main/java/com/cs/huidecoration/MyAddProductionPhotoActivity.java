/*
 * Lets the user attach photos to an existing work: each photo is uploaded on its own, and the
 * returned ids are later sent together. Adding starts with a dialog of pick methods. The result
 * comes back in onActivityResult, where request code 1 uploads the stored photoPath and code 0
 * turns the returned Uri into a file path. uploadPhoto shows a progress dialog and runs an
 * UploadTask. uploadFile posts one file through ApiManager.upload. submitWork joins
 * uploadedFileIds with commas and sends them with the work id taken from the intent.
 */
package com.cs.huidecoration;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.huidecoration.net.ApiManager;
import com.cs.huidecoration.data.PhotoUploadRequest;
import com.cs.huidecoration.widget.OptionDialog;
import com.talmevan.common.TitleActivity;
import com.talmevan.common.util.CommonUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

public class MyAddProductionPhotoActivity extends TitleActivity
{
	// Views
	private ListView									photoListView;
	private TextView									addPhotoView;
	TextView submitView;
	/**
	 * Reassigned by each upload and by submitWork, so only the latest dialog is referenced.
	 */
	ProgressDialog	progressDialog;

	// Photo path
	String						photoPath;

	// Data
	private int					userId;
	PhotoAdapter	photoAdapter;
	/**
	 * Raw list, handed to the PhotoAdapter in initData.
	 */
	ArrayList photoUrls = new ArrayList();
	/**
	 * Raw list of id strings that submitWork trims and joins.
	 */
	ArrayList uploadedFileIds = new ArrayList();

	@Override
	protected void onCreateContent(Bundle savedInstanceState)
	{
		super.onCreateContent(savedInstanceState);

		setContentLayout(2130903042);
		setTitleText("添加作品图片");

		findViews();
		initData();
		bindClickListeners();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, and no upload starts.
		if (resultCode == RESULT_OK)
		{
			// Code 1 reads no intent data. photoPath must already hold the file path before that
			// request was launched.
			if (requestCode == 1)
			{
				uploadPhoto(photoPath);

			} else if (requestCode == 0)
			{
				Uri uri = data.getData();
				String realPath = uri.toString();
				if (realPath.indexOf("file://") != -1)
				{
					realPath = realPath.substring("file://".length(), realPath.length());
					try
					{
						// If decoding throws, the undecoded path from the line above is uploaded.
						realPath = URLDecoder.decode(realPath, "UTF-8");
					} catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}
				} else
				{
					realPath = CommonUtil.getPath(uri, this);
				}
				uploadPhoto(realPath);
			}
		}
	}

	private void findViews()
	{
		addPhotoView = (TextView) findViewById(2131296297);
		submitView = (TextView) findViewById(2131296300);
		photoListView = (ListView) findViewById(2131296299);
	}

	private void initData()
	{
		userId = getIntent().getIntExtra("userId", 0);
		
		photoAdapter = new PhotoAdapter(this, this, photoUrls);
		photoListView.setAdapter(photoAdapter);
	}

	private void bindClickListeners()
	{
		PhotoClickListener listener = new PhotoClickListener(this);

		addPhotoView.setOnClickListener(listener);
		submitView.setOnClickListener(listener);
	}

	final void onAddPhotoClick()
	{
		showPickDialog();
	}

	private void showPickDialog()
	{
		OptionDialog dialog = new OptionDialog(this, "选择方式", 1);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		ListView contentList = dialog.getOptionList();
		String[] methods = getResources().getStringArray(2131492865);
		ArrayAdapter methodAdapter = new ArrayAdapter(this, 2130903163, methods);
		contentList.setAdapter(methodAdapter);
		contentList.setOnItemClickListener(new PickMethodListener(this, dialog));
	}

	private void uploadPhoto(String photoPath)
	{
		// No title, indeterminate and cancelable. Cancelling only hides the dialog; nothing here
		// stops the UploadTask.
		progressDialog = ProgressDialog.show(this, null, "正在上传图片，请等待", true, true);

		UploadTask uploadTask = new UploadTask(this, photoPath);
		uploadTask.execute(new Void[0]);
	}

	final void uploadFile(String photoUrl)
	{
		HashMap paramsHashMap = new HashMap();
		paramsHashMap.put("uid", userId + "");
		// Each call uploads exactly one file, wrapped in a one-item list, with a fixed file-type
		// value.
		paramsHashMap.put("fileType", "作品");

		PhotoUploadRequest request = new PhotoUploadRequest();
		ArrayList urls = new ArrayList();
		urls.add(photoUrl);
		ApiManager.getInstance().upload(paramsHashMap, request, new AddPhotoCallback(this), urls);
	}

	@SuppressLint("NewApi")
	final void submitWork()
	{
		StringBuffer fileBuffer = new StringBuffer();
		// A comma goes only between items. For example, ["12", " 15 "] gives "12,15".
		for (int i = 0, length = uploadedFileIds.size(); i < length; i++)
		{
			fileBuffer.append(((String) uploadedFileIds.get(i)).trim());
			if ((i < length - 1))
			{
				fileBuffer.append(",");
			}
		}
		// With no ids the buffer is empty, so nothing is sent.
		if (fileBuffer.length() == 0)
		{
			showToast("请先上传图片");
			return;
		}

		// The work id is read as a long, defaulting to 0, and sent as a string.
		long workId = getIntent().getLongExtra("workId", 0);
		
		HashMap hashMap = new HashMap();
		hashMap.put("uid", userId + "");
		hashMap.put("workid", workId + "");
		hashMap.put("fileids", fileBuffer.toString());

		progressDialog = ProgressDialog.show(this, null, "正在添加图片，请等待", true, true);
		ApiManager.getInstance().addWorkPhotos(hashMap, new WorkPhotoCallback(this));
	}

	private void showToast(CharSequence msg)
	{
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
