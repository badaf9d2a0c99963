/*
 * A dialog that offers an app update, showing the new version's name and description and either
 * installing an APK already on external storage or downloading it first. The confirm button
 * installs the stored file when the saved version code, the file and its signature all check out;
 * otherwise it starts a DownloadTask on a new thread. That task feeds progress through a
 * FileDownloader listener into UIHandler messages, so the progress bar and percentage are updated
 * on the handler's thread. When progress reaches the maximum, the handler records the offered
 * version code, dismisses the dialog and opens the installer.
 */
package com.cs.decoration.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.decoration.R;
import com.cs.decoration.AppApplication;
import com.cs.decoration.data.VersionData;
import com.cs.decoration.updateapp.DownloadProgressListener;
import com.cs.decoration.updateapp.FileDownloader;
import com.cs.decoration.util.SearchPF;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 版本更新对话框
 * 
 */
public class AppUpdateDialog extends Dialog {

	/**
	 * Message codes the download thread posts to UIHandler.
	 */
	private static final int PROCESSING = 1;
	private static final int FAILURE = -1;

	private Context context;
	private Button mBtnConfirm;
	private Button mBtnCancel;
	private VersionData versionData;
	private TextView updataInfoTextView;
	private LinearLayout downloadLinearLayout;// 下载布局
	private ProgressBar progressBar;// 进度条
	private TextView resultView;// 进度情况
	private String filename;
	/**
	 * Time of the last back press; starting at 0 makes the first press always fall into the toast
	 * branch.
	 */
	private long mFirstTime = 0;

	public AppUpdateDialog(Context context, VersionData versionData) {
		super(context);
		this.context = context;
		this.versionData = versionData;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置透明背景
		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		this.setContentView(R.layout.app_update_dialog);
		// setUpViews must run first, because setUpListener and setUpData use the fields it
		// assigns.
		setUpViews();
		setUpListener();
		setUpData();
	}

	private void setUpViews() {
		downloadLinearLayout = (LinearLayout) this
				.findViewById(R.id.ll_progress);
		updataInfoTextView = (TextView) this
				.findViewById(R.id.umeng_update_content);
		resultView = (TextView) findViewById(R.id.resultView);
		progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
		mBtnConfirm = (Button) this.findViewById(R.id.umeng_update_id_ok);
		mBtnCancel = (Button) this.findViewById(R.id.umeng_update_id_cancel);
		// When skipping is not allowed, the cancel button gets the exit-app label, so pressing it
		// exits the app instead of dismissing the dialog.
		if (!versionData.skipFlag) {
			mBtnCancel.setText("退出APP");
		}
	}

	private void setUpListener() {
		mBtnConfirm.setOnClickListener(clickListener);
		mBtnCancel.setOnClickListener(clickListener);
	}

	private void setUpData() {
		updataInfoTextView.setText("版本名：" + versionData.versionName + "\n"
				+ "更新内容：" + versionData.versionDesc);
	}

	/**
	 * The cancel button's current label acts as its state: the pause label stops the task, the
	 * start label restarts it, the exit-app label closes the app, and any other label dismisses
	 * the dialog.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@SuppressLint("NewApi")
		public void onClick(View v) {

			switch (v.getId()) { // 下载
			case R.id.umeng_update_id_ok:
				HashMap<String, String> map = new HashMap<String, String>();
				PackageManager manager = context.getPackageManager();
				PackageInfo info = null;
				try {
					info = manager.getPackageInfo(context.getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				File sd = Environment.getExternalStorageDirectory();
				File file = null;
				String url = versionData.upgradeUrl;
				// The last URL segment is the file name, e.g. ".../files/app.apk" gives "app.apk",
				// looked up directly under the external storage root.
				filename = url.substring(url.lastIndexOf('/') + 1);
				String filepath = sd.getPath() + "/" + filename;
				file = new File(filepath);
				// The saved code is set to the offered one only after a download reaches 100%, so
				// this install branch needs a completed earlier download of the same version.
				if(SearchPF.getInstance().getVersionCode() == versionData.versionCode && file.exists() && isSignedBySelf(filepath)){
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(
							Uri.parse("file://"
									+ Environment
											.getExternalStorageDirectory() + "/"
									+ filename),
							"application/vnd.android.package-archive");
					context.startActivity(intent);
				}else{
					// Records the installed app's own version code until a new download completes.
					SearchPF.getInstance().putVersionCode(info.versionCode);
					downloadLinearLayout.setVisibility(View.VISIBLE);
					downloadApp();
				}
				break;
			// 取消
			case R.id.umeng_update_id_cancel:
				if (mBtnCancel.getText().equals("暂停下载")) {
					mBtnCancel.setText("开始下载");
					// Pausing only stops the loader; the start label then makes the next press
					// call downloadApp, which creates a new task.
					exit();
				} else if (mBtnCancel.getText().equals("开始下载")) {
					downloadApp();
				} else if(mBtnCancel.getText().equals("退出APP")){
					AppApplication app = (AppApplication)context.getApplicationContext();
					app.exit();
				} else {
					dismiss();
				}
				break;
			}
		}
	};

	/**
	 * Returns true only if the archive parses, has at least one signature, has this app's package
	 * name and has a signature array equal element by element to the installed package's; any
	 * exception gives false.
	 */
	private boolean isSignedBySelf(String apkPath) {
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath,
					PackageManager.GET_SIGNATURES);
			PackageInfo self = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			return archive != null && archive.signatures != null
					&& archive.signatures.length > 0
					&& context.getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, self.signatures);
		} catch (Exception e) {
			return false;
		}
	}

	/***
	 * 停止下载
	 */
	private void exit() {
		// task stays null until the first download starts.
		if (task != null)
			task.exit();
	}

	private DownloadTask task;

	/**
	 * 多线程下载
	 * 
	 * @param path
	 * @param savDir
	 */
	private void download(String path, File savDir) {
		// Each call replaces task, so exit reaches only the latest download.
		task = new DownloadTask(path, savDir);
		new Thread(task).start();
	}

	/**
	 * 异步任务下载apk。
	 * 
	 */
	private final class DownloadTask implements Runnable {
		private String path;
		private File saveDir;
		private FileDownloader loader;

		public DownloadTask(String path, File saveDir) {
			this.path = path;
			this.saveDir = saveDir;
		}

		/**
		 * 退出下载
		 */
		public void exit() {
			if (loader != null)
				loader.exit();
		}

		/**
		 * Called from the download thread; it passes the size through a message so the views
		 * change on the handler's thread.
		 */
		DownloadProgressListener downloadProgressListener = new DownloadProgressListener() {
			@Override
			public void onDownloadSize(int size) {
				Message msg = new Message();
				msg.what = PROCESSING;
				msg.getData().putInt("size", size);
				handler.sendMessage(msg);
			}
		};

		@Override
		public void run() {
			try {
				loader = new FileDownloader(context, path, saveDir, 3);
				// The maximum is the file length, so the byte counts reported later map straight
				// onto the bar.
				progressBar.setMax(loader.getFileSize());// 设置进度条的最大刻度为文件的长度
				loader.download(downloadProgressListener);
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception during setup or download ends in a FAILURE message.
				handler.sendMessage(handler.obtainMessage(FAILURE));// 发送一条空消息对象
			}
		}
	}

	/**
	 * 更新界面ui
	 */
	private Handler handler = new UIHandler();

	/**
	 * A Handler built with no looper argument binds to the thread that creates the dialog.
	 */
	private final class UIHandler extends Handler {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROCESSING: // 更新进度
				progressBar.setProgress(msg.getData().getInt("size"));
				// For example, 512 of 2048 bytes gives 0.25, shown as 25%; the int cast truncates,
				// so 2047 of 2048 shows 99%.
				float num = (float) progressBar.getProgress()
						/ (float) progressBar.getMax();
				int result = (int) (num * 100); // 计算进度
				resultView.setText(result + "%");
				// Storing the offered code here lets a later confirm press install this file
				// without downloading it again.
				if (progressBar.getProgress() == progressBar.getMax()) { // 下载完成
					mBtnCancel.setText("开始下载");
					SearchPF.getInstance().putVersionCode(
							versionData.versionCode);
					dismiss();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(
							Uri.parse("file://"
									+ Environment
											.getExternalStorageDirectory() + "/"
									+ filename),
							"application/vnd.android.package-archive");
					context.startActivity(intent);
					SearchPF.getInstance().setIsFirstOpenApp(true);
				}
				break;
			case FAILURE: // 下载失败
				showToast("下载失败，请检查网络连接");
				// Re-enables confirm, and the not-now label makes the next cancel press dismiss
				// the dialog.
				mBtnConfirm.setEnabled(true);
				mBtnCancel.setText("暂不更新");
				break;
			}
		}
	}

	// 下载
	private void downloadApp() {
		String path = versionData.upgradeUrl;
		filename = path.substring(path.lastIndexOf('/') + 1);
		try {
			// Only the file name is encoded, e.g. "my app.apk" becomes "my+app.apk", while the
			// directory part of the URL is kept as it is.
			filename = URLEncoder.encode(filename, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String subPath = path.substring(0, path.lastIndexOf("/") + 1);
		path = subPath + filename;
		// Downloading needs mounted external storage, which is where the file is saved.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
			File savDir = Environment.getExternalStorageDirectory();
			// The confirm button stays disabled while a download runs.
			mBtnCancel.setText("暂停下载");
			mBtnConfirm.setEnabled(false);
			download(path, savDir);
		} else {
			showToast("下载失败,没有sd卡");
		}
	}

	/**
	 * 显示消息
	 * 
	 * @param text
	 */
	public void showToast(CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	// 连按两次返回键退出应用
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long secondTime = System.currentTimeMillis();
			// A second press within 2000 ms of the last one stops the download and exits the app;
			// otherwise the press only records the time and shows a hint. Back is always consumed,
			// so it never closes the dialog.
			if ((secondTime - mFirstTime) > 2000) {
				showToast("再按一次退出程序");
				mFirstTime = secondTime;
				flag = true;
			} else {
				exit();
				AppApplication app = (AppApplication) context
						.getApplicationContext();
				app.exit();
			}
		} else {
			// Other keys get the default Dialog handling.
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
