/*
 * Overlay that shows a web page with a close button. show stores a close callback, then on the UI
 * thread inflates a new layout, adds it to the host activity and loads the URL. Pressing close
 * removes the layout and runs the callback if one was given.
 */
package com.talnolor.shell.view;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.ixbetro.shell.R;
import com.talnolor.shell.IxbetroHelper;

public class NoticeView{
	private ViewGroup layout;
	private ImageButton btnClose;
	private WebView webView;
	private Runnable closeCallBack;
	
	public NoticeView() {
		layout = null;
		btnClose = null;
		webView = null;
	}

	private void init() {
		layout = (ViewGroup) IxbetroHelper.getActivity()
				.getLayoutInflater()
				.inflate(R.layout.ixbetro_notice_view, null);

		btnClose = (ImageButton)layout.findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				close();
			}
		});
		
		webView = (WebView)layout.findViewById(R.id.webView);
		//设置Web视图  
		webView.setWebViewClient(new WebViewClient(){  
		    @Override  
		    public boolean shouldOverrideUrlLoading(WebView view, String url){  
		        //设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中  
		        view.loadUrl(url);  
		        // Returning true after loading the URL in this same view keeps link navigation
		        // inside the overlay instead of handing it to another app.
		        return true;  
		    }  
		}); 
	}

	public void show(final String url,final Runnable closeCallBack) {
		this.closeCallBack = closeCallBack;
		IxbetroHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				init();
				IxbetroHelper.getActivity().showView(layout);
				
				webView.loadUrl(url);
			}
		});
	}

	private void close() {
		IxbetroHelper.getActivity().hideView(layout);
		// The callback runs after the view is hidden, so it can show another view in its place.
		if(closeCallBack != null){
			closeCallBack.run();
		}
	}
}
