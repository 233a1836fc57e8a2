/*
 * Download progress panel for an app update. The constructor inflates the layout at once, and
 * getView hands it to the caller. updateProgress moves a 0 to 100 bar and its percentage text, and
 * the install button becomes usable only when progress reaches exactly 100. Close and install
 * clicks go to IxbetroUpdate's static hideProgressDlg and installApk.
 */
package com.talnolor.shell.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixbetro.shell.R;
import com.talnolor.shell.IxbetroHelper;
import com.talnolor.shell.IxbetroUpdate;

public class UpdateDownloadView  {

	private View layout = null;

	private TextView text_progress = null;// 进度描述文本
	private ProgressBar progress_bar = null;// 进度条
	private Button btn_install = null;// 安装按钮

	public UpdateDownloadView() {
		this.init();
	}

	public View getView() {
		return layout;
	}

	private void init() {
		layout = IxbetroHelper.getActivity().getLayoutInflater().inflate(
				R.layout.ixbetro_update_download, null);
		ImageView ivLogo = (ImageView) layout.findViewById(R.id.ivLogo);
		// The logo drawable is looked up by name at run time in the host activity's package.
		int ivLogoId = IxbetroHelper.getActivity().getResources().getIdentifier("ixbetro_icon", "drawable",
				IxbetroHelper.getActivity().getPackageName());
		ivLogo.setImageResource(ivLogoId);

		text_progress = (TextView) layout.findViewById(R.id.tvProcess);
		progress_bar = (ProgressBar) layout.findViewById(R.id.pbDownload);
		btn_install = (Button) layout.findViewById(R.id.btn_install);
		// Stays disabled until updateProgress(100) is called.
		btn_install.setEnabled(false);
		btn_install.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click_btn_install();
			}
		});

		Button btn_close = (Button) layout.findViewById(R.id.buttonClose);
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IxbetroUpdate.hideProgressDlg();
			}
		});

		progress_bar.setMax(100);
		progress_bar.setProgress(0);
	}

	/**
	 * percent should be 0 to 100 to match setMax(100). For example, 45 shows "45%" and a bar 45
	 * percent full.
	 */
	public void updateProgress(int percent) {
		if (progress_bar != null)
			progress_bar.setProgress(percent);

		if (text_progress != null)
			text_progress.setText(percent + "%");
		
		// Only exactly 100 enables install, and nothing here disables the button again.
		if (100 == percent) {
			// 下载完毕后，点击按钮安装
			btn_install.setEnabled(true);
		} 
	}

	public void click_btn_install() {
		IxbetroUpdate.installApk();
	}

}
