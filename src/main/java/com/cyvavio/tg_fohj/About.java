/*
 * Shows a static about screen by inflating the activity_about layout when the activity is created.
 */
package com.cyvavio.tg_fohj;

import android.app.Activity;
import android.os.Bundle;

public class About extends Activity {//关于界面，显示游戏名和玩法
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {//初始化
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}

}
