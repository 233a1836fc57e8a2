/*
 * Builds the new-version view from its layout once, in the constructor, and wires its two
 * controls. The update button hides the view and starts the update with the stored URL; the close
 * icon hands dismissal to IxbetroUpdate. Callers fill in the versions, URL and force flag through
 * the setters. setForceUpdate hides the close icon, which leaves the update as the only choice.
 */
package com.talnolor.shell.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbetro.shell.R;
import com.talnolor.shell.IxbetroHelper;
import com.talnolor.shell.IxbetroUpdate;

public class UpdateVersionView {

	private View layout = null;

	private TextView text_old_version = null;// 当前版本
	private TextView text_new_version = null;// 新版本
	private ImageView btn_cancel = null;// 取消更新
	/**
	 * Read when update is pressed, not when it is set, so the latest setUpdateUrl call wins; it
	 * stays "" until that call.
	 */
	private String updateUrl = "";

	public UpdateVersionView() {
		this.init();
	}

	public View getView() {
		return layout;
	}

	/**
	 * Needs IxbetroHelper.init to have run, because the stored activity supplies the inflater.
	 */
	private void init() {
		layout = IxbetroHelper.getActivity().getLayoutInflater().inflate(
				R.layout.ixbetro_update_version, null);
		text_old_version = (TextView) layout.findViewById(R.id.update_tvOldVersion);
		text_new_version = (TextView) layout.findViewById(R.id.update_tvNewVersion);

		Button btn_update = (Button) layout.findViewById(R.id.update_btnUpdate);
		btn_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IxbetroHelper.getActivity().hideView(layout);
				IxbetroUpdate.beginUpdate(updateUrl);
			}
		});

		btn_cancel = (ImageView) layout.findViewById(R.id.update_ivlink);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IxbetroUpdate.hideNewVersionDlg();
			}
		});
	}

	public void setVersion(String curVersion, String newVersion) {
		text_old_version.setText(curVersion);
		text_new_version.setText(newVersion);
	}

	public void setUpdateUrl(String url) {
		updateUrl = url;
	}

	/**
	 * A forced update cannot be cancelled.
	 */
	public void setForceUpdate(boolean force) {
		btn_cancel.setVisibility(force ? View.GONE : View.VISIBLE);
	}
}
