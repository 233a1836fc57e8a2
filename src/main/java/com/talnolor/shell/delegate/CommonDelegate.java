package com.talnolor.shell.delegate;

import android.widget.Toast;

import com.selritra.api.ICommonDelegate;
import com.talnolor.shell.BaseActivity;
import com.talnolor.shell.IxbetroHelper;
import com.talnolor.shell.IxbetroLogin;

public class CommonDelegate implements ICommonDelegate {

	@Override
	public void exit() {
		
	}

	@Override
	public void showWaitView(int times) {
		IxbetroLogin.showWaitView(times);
	}

	@Override
	public void hideWaitView() {
		IxbetroLogin.hideWaitView();
	}

	@Override
	public void showToast(final String text, final int duration) {
		final BaseActivity activity = IxbetroHelper.getActivity();
		activity.getHandler().post(new Runnable(){
			@Override
			public void run(){
				Toast.makeText(activity, text, duration).show();
			}
		});
	}

}
