/*
 * Activity that shows a title-less layout with a background drawable, then opens the AppConnect
 * offers page; on destroy it finalizes the AppConnect instance and calls GameShutdown.release.
 */
package com.dradalio.main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.RelativeLayout;

import com.garsario.game103.en.R;

public class Main extends Activity{
	private RelativeLayout rootLayout;
	public Main(){
		new Handler();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws when the window
		// feature is requested.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(com.garsario.plugin.R.layout.main);

		rootLayout=(RelativeLayout)findViewById(2131034116);
		rootLayout.setBackgroundResource(R.drawable.arrow_right);
		
		AppConnect.getInstance(this); //初始化积分平台
		AppConnect.getInstance(this).showOffers(this); //弹出推荐应用的广告页面
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppConnect.getInstance(this).finalize(); //在onDestroy方法中调用
		GameShutdown.release();
	}
}
