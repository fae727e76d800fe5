/*
 * Shows the game score stored under key "jf" in the "fohj" preferences and resets it to 0 on
 * request. Its buttons also open the About screen and show a toast for the ranking button.
 */
package com.cyvavio.tg_fohj;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class User extends Activity {
	
	private Button aboutButton;
	private Button resetButton;
	private Button rankingButton;
	private TextView scoreText;
	private int score=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {//初始化
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);
		
		aboutButton=(Button) findViewById(R.id.user_about);
		rankingButton=(Button) findViewById(R.id.user_ranking);
		resetButton=(Button) findViewById(R.id.user_reset);
		scoreText=(TextView) findViewById(R.id.user_text);
		
		// Final so the reset listener can use it; it is the same file and key that Game writes.
		final SharedPreferences prefs=getSharedPreferences("fohj", MODE_PRIVATE);
		score=prefs.getInt("jf",0);
		scoreText.setText("我的积分："+score);//显示积分
		
		aboutButton.setOnClickListener(new OnClickListener() {//"关于"按钮监听器，切换到About界面
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(User.this, About.class);
				startActivity(intent);
			}
		});
		
		rankingButton.setOnClickListener(new OnClickListener() {//"排行"按钮监听器，目前没实现
			
			@Override
			public void onClick(View v) {
				Toast.makeText(User.this, "该功能正在制作中，暂时不能使用", Toast.LENGTH_LONG).show();
			}
		});
		
		resetButton.setOnClickListener(new OnClickListener() {//重置按钮监听器，重置积分
			
			@Override
			public void onClick(View v) {
				// Writes 0 and commits before rereading, so the shown score matches what Game will
				// load next.
				Editor editor=prefs.edit();
				editor.putInt("jf", 0);
				editor.commit();//保存
				
				// Rereads the stored value rather than setting the field directly, so the label
				// shows what was committed.
				score=prefs.getInt("jf", 0);//重新获取
				scoreText.setText("我的积分："+score);
				Toast.makeText(User.this, "重制成功", Toast.LENGTH_SHORT).show();
			}
		});
	}

}
