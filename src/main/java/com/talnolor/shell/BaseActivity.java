/*
 * Hosts the Cocos2d-x game activity. It loads the native game library and registers the login,
 * pay, common and server-partition delegates with SelritraAPI. It then initialises the Ixbetro
 * modules and a screen listener that drops the game server connection on lock. showView and
 * hideView track one overlay in framelayout as the current view. At creation a logo splash fades
 * out, optionally followed by a second logo, and an update check is posted to run when those fades
 * are scheduled to end.
 */
package com.talnolor.shell;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixbetro.shell.R;
import com.selritra.api.EventArgs;
import com.selritra.api.ISrvPartitionHandler;
import com.selritra.api.SelritraAPI;
import com.talnolor.shell.delegate.CommonDelegate;
import com.talnolor.shell.delegate.LoginDelegate;
import com.talnolor.shell.delegate.PayDelegate;
import com.talnolor.shell.delegate.SrvPartitionDelegate;
import com.talnolor.shell.services.ScreenObserverService;
import com.talnolor.shell.utils.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BaseActivity extends Cocos2dxActivity {



    private View mCurrentView = null;
    private LinearLayout mLogoView = null;
    /**
     * Created with the activity, so posted Runnables run on the thread that built it;
     * IxbetroAnalyzer also posts handler callbacks through getHandler.
     */
    private Handler mHandler = new Handler();

    /**
     * Built with this activity at construction; its listener is only registered later in
     * onCreating.
     */
    private ScreenObserverService observer = new ScreenObserverService(this);

    static {
        // Runs once when the class is loaded, before any activity instance exists.
        System.loadLibrary("game");
    }


    public Handler getHandler() {
        return mHandler;
    }

    public ScreenObserverService getScreenObserverService() {
        return observer;
    }



    /**
     * Replaces the tracked overlay by removing the previously shown view first. A view that still
     * has a parent is removed from framelayout before addView, since addView rejects a child that
     * already has a parent.
     */
    public void showView(View view) {
        if (this.mCurrentView != null) {
            framelayout.removeView(this.mCurrentView);
        }
        view.setVisibility(View.VISIBLE);
        if (view.getParent() != null) {
            framelayout.removeView(view);
        }
        framelayout.addView(view);
        this.mCurrentView = view;
    }

    /**
     * Null is ignored. mCurrentView is cleared only when it is the view being hidden, so hiding
     * another view leaves the tracked overlay for the next showView to remove.
     */
    public void hideView(View view) {
        if (view != null) {
            if (mCurrentView == view) {
                mCurrentView = null;
            }
            view.setVisibility(View.GONE);
            framelayout.removeView(view);
            framelayout.requestLayout();
        }
    }

    public View getLogoView() {
        return mLogoView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLogoView();
    }

    @Override
    protected void onCreating(Bundle savedInstanceState){
        this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Delegates and the partition handler are set before the Ixbetro modules initialise, so
        // those modules can reach them.
        SelritraAPI.setCommonDelegate(new CommonDelegate());
        SelritraAPI.setLoginDelegate(new LoginDelegate());
        SelritraAPI.setPayDelegate(new PayDelegate());
        SelritraAPI.setSrvPartitionDelegate(new SrvPartitionDelegate());
        // A failed fetch only shows a long toast; nothing here asks for the list again.
        SelritraAPI.setSrvPartitionHandler(new ISrvPartitionHandler() {
            @Override
            public void onObtainFailed() {
                Toast.makeText(BaseActivity.this, "获取服务器列表失败!", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onObtainSucceeded(String svrList) {
                // A new server list is kept for the login delegate and starts the login flow with
                // empty event arguments.
                ((LoginDelegate) SelritraAPI.getLoginDelegate()).setSrvListJson(svrList);
                SelritraAPI.getLoginHandler().onLogin(new EventArgs());
            }
        });

        IxbetroLogin.init(this);//初始化登陆
        IxbetroHelper.init(this);//初始化助手
        // Takes its activity from IxbetroHelper.getActivity, so it comes after IxbetroHelper.init
        // here.
        IxbetroAnalyzer.init();//初始化数据分析
        IxbetroPay.init();	//初始化充值
        IxbetroDeviceInfo.init(this);	//初始化设备信息
        IxbetroGameConfig.init();	//初始化游戏配置信息

        //锁屏时断开游戏服务器连接
        observer.registerScreenListener(new ScreenObserverService.ScreenStatusListener() {

            @Override
            public void on() {
                Log.d("ScreenStatusListener", "俺解屏了！！！！");
            }

            @Override
            public void off() {
                Log.d("ScreenStatusListener", "俺锁屏了！！！！");
                // Screen off drops the game server connection, while on() only logs and does not
                // reconnect.
                IxbetroLogin.disConnectGameServer();
            }
        });



    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on key-down and opens the exit dialog instead of the default handling;
        // key-up and all other keys go to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            IxbetroHelper.showExitDialog();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    //loading屏
    private void showLogoView() {
        // Inflated without a parent; showView attaches it to framelayout.
        this.mLogoView = (LinearLayout)BaseActivity.this.getLayoutInflater().inflate(R.layout.ixbetro_logo_view, null);
        final ImageView imgLogo = (ImageView)mLogoView.findViewById(R.id.imgLogo);
        // Drawables are looked up by name at run time, and getIdentifier returns 0 when one is
        // absent, which is why the second logo is used only when logoId2 is above 0.
        final int imgLogoId = this.getContext().getResources()
                .getIdentifier("ixbetro_logo", "drawable", this.getPackageName());

        final int logoId2 = this.getContext().getResources()
                .getIdentifier("ixbetro_logo2", "drawable", this.getPackageName());

        imgLogo.setImageResource(imgLogoId);
        showView(mLogoView);
        // Timeline: the first fade starts after 200 ms and lasts 1300 ms. A second logo then fades
        // for 4200 ms when QD_Name is 91, else 1600 ms, and the logo view is hidden when the last
        // fade ends.
        long delayTime = 200 ;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fades from fully opaque to transparent.
                final AlphaAnimation alphaAnimation = new AlphaAnimation(1,0);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (logoId2 > 0) {
                            imgLogo.setImageResource(logoId2);
                            AlphaAnimation alphaAni = new AlphaAnimation(1,0);
                            alphaAni.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {

                                    hideView(mLogoView);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            if (Config.instance().getString("QD_Name", "").equals("91")) {
                                alphaAni.setDuration(4200);
                            }
                            else alphaAni.setDuration(1600);
                            imgLogo.startAnimation(alphaAni);
                        }
                        else
                            hideView(mLogoView);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                alphaAnimation.setDuration(1300);
                imgLogo.startAnimation(alphaAnimation);
            }
        }, delayTime);


        //更新检查在logo动画全部结束后开始
        if (logoId2 > 0) {
            if (Config.instance().getString("QD_Name", "").equals("91")) {
                delayTime = delayTime + 1300 + 4200;
            }
            else delayTime = delayTime + 1300 + 1600;
        }
        else {
            delayTime = delayTime + 1300;
        }
        // The update check is timed by these sums, not triggered by onAnimationEnd, so a changed
        // duration above must be changed here too; e.g. a second logo with QD_Name not 91 gives
        // 200 + 1300 + 1600 = 3100 ms, no second logo gives 1500 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                IxbetroUpdate.checkUpdateServices();
            }
        }, delayTime);

    }
}
