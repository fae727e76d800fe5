/*
 * Runs a three-button shuffle game: the start button hides the controls and launches a
 * ShuffleThread, which posts random swap codes 1 to 3 and then code 4 to shuffleHandler. The
 * handler plays the matching swap animation and moves answerPosition, the slot that holds the
 * hidden item. Code 4 sets canAnswer, and a tap on any button then compares its slot with
 * answerPosition. The tap updates the score stored under key "jf" in the "fohj" preferences, then
 * calls showResult. Difficulty sets the swap count, the swap speed and the points won or lost.
 */
package com.cyvavio.tg_fohj;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class Game extends Activity {
	
	/**
	 * Written only by ShuffleThread, which stores each random swap code here before posting it.
	 */
	private int randomChoice;
	
	/**
	 * Set to 1 by handler code 4 and back to 0 by showResult or a new start, so taps are ignored
	 * while a shuffle runs and after an answer.
	 */
	private int canAnswer=0;
	/**
	 * Slot of the hidden item: 1 left, 2 middle, 3 right, following the slot names of the three
	 * swap methods.
	 */
	private int answerPosition=2;
	private int score=0;
	/**
	 * Raised by one on each win in showResult, and capped at 15 when a round starts or a value is
	 * confirmed.
	 */
	private int difficulty=1;
	
	private Button leftButton;
	private Button rightButton;
	private Button middleButton;
	private Button startButton;
	private Button changeDifButton;
	private Button confirmDifButton;
	private ImageView huajiImage;
	private TextView gameText;
	private TextView difSignText;
	private EditText difEditText;
	private SharedPreferences prefs;
	
	/**
	 * Far swaps move 600 px across and near swaps 300 px, and each pair moves in opposite
	 * directions so two buttons appear to trade places.
	 */
	private Animation leftFarSlide=new TranslateAnimation(0, 600, 0, 0);//定义左滑块动画
	private Animation rightFarSlide=new TranslateAnimation(0, -600, 0, 0);//定义右滑块动画
	
	private Animation rightNearSlide=new TranslateAnimation(0, -300, 0, 0);//定义中右块移动动画
	private Animation middleSlideRight=new TranslateAnimation(0, 300, 0, 0);//定义中右块移动动画
	private Animation leftNearSlide=new TranslateAnimation(0, 300, 0, 0);//定义左中块移动动画
	private Animation middleSlideLeft=new TranslateAnimation(0, -300, 0, 0);//定义左中块移动动画

	
	/**
	 * Created while the Activity is built on the main thread, so messages from ShuffleThread run
	 * here where the views may be changed.
	 */
	private Handler shuffleHandler=new Handler(){//各个按钮进行切换动画
		@Override
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case 1:
				// Animation time shrinks with difficulty, e.g. difficulty 3 gives 1030-165 = 865
				// ms.
				swapLeftRight(1030-55*difficulty);//左右对调
				// A swap moves the item only when it sits in one of the two swapped slots;
				// otherwise answerPosition stays.
				if(answerPosition==1){
					answerPosition=3;
				}else if(answerPosition==3){
					answerPosition=1;
				}
				break;
			case 2:
				swapMiddleRight(1030-55*difficulty);//中右对调
				if(answerPosition==2){
					answerPosition=3;
				}else if(answerPosition==3){
					answerPosition=2;
				}
				break;
			case 3:
				swapLeftMiddle(1030-55*difficulty);//左中对调
				if(answerPosition==1){
					answerPosition=2;
				}else if(answerPosition==2){
					answerPosition=1;
				}
				break;
			case 4:
				gameText.setText("请找出滑稽在哪只 青蛙 里");
				canAnswer=1;
				break;
			}
		};
	};
	
	/**
	 * With fillAfter off, each button springs back to its layout place when its animation ends, so
	 * only answerPosition records where the item went.
	 */
	protected void resetAnimations(){//重置所有动画参数
		leftFarSlide.setFillAfter(false);
		rightFarSlide.setFillAfter(false);
		
		middleSlideRight.setFillAfter(false);
		rightNearSlide.setFillAfter(false);
		middleSlideLeft.setFillAfter(false);
		leftNearSlide.setFillAfter(false);
	}
	
	protected void swapMiddleRight(int duration){//中右对调
		rightNearSlide.setDuration(duration);
		middleSlideRight.setDuration(duration);
		middleButton.startAnimation(middleSlideRight);
		rightButton.startAnimation(rightNearSlide);
	}
	/**
	 * Clearing canAnswer first blocks later taps, and in each button listener it stops the second
	 * check from also running after the first one fired.
	 */
	protected void showResult(int result,Button chosenButton,TextView resultText,Button playButton,Button difButton){//显示开始按钮，及对错提示
		canAnswer=0;
		playButton.setVisibility(View.VISIBLE);//显示开始按钮
		difButton.setVisibility(View.VISIBLE);//显示难度更改按钮
		switch(result){
		case 0://不对
			chosenButton.setBackgroundResource(R.drawable.pen);//错误图片
			resultText.setText("抱歉，你找错了\n点击按钮以再次游戏");
			break;
		case 1://对了
			chosenButton.setBackgroundResource(R.drawable.huaji);//滑稽图片
			resultText.setText("你成功地找到了滑稽\n点击按钮以再次游戏");
			// Not capped here; the start button caps it at 15 before the next shuffle.
			difficulty++;//对了难度就增加一点
			break;
		}
	}
	
	protected void swapLeftRight(int duration){//左右对调
		leftFarSlide.setDuration(duration);
		rightFarSlide.setDuration(duration);
		leftButton.startAnimation(leftFarSlide);
		rightButton.startAnimation(rightFarSlide);
	}
	protected void swapLeftMiddle(int duration){//左中对调
		leftNearSlide.setDuration(duration);
		middleSlideLeft.setDuration(duration);
		leftButton.startAnimation(leftNearSlide);
		middleButton.startAnimation(middleSlideLeft);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {//初始化
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		
		leftButton=(Button) findViewById(R.id.game_left);
		middleButton=(Button) findViewById(R.id.game_middle);
		rightButton=(Button) findViewById(R.id.game_right);
		huajiImage=(ImageView) findViewById(R.id.game_huaji);
		startButton=(Button) findViewById(R.id.game_button);
		gameText=(TextView) findViewById(R.id.game_text);
		difSignText=(TextView) findViewById(R.id.game_dif_sign);
		changeDifButton=(Button) findViewById(R.id.game_change_dif_button);
		difEditText=(EditText) findViewById(R.id.game_change_dif_text);
		confirmDifButton=(Button) findViewById(R.id.game_change_dif_qd);
		
		prefs=getSharedPreferences("fohj", MODE_PRIVATE);
		// Cached so each answer can write the new total as score plus or minus its points.
		score=prefs.getInt("jf",0);//初始化积分
		
		resetAnimations();//重置所有动画参数
		
		// Shrinks the image to nothing about its center; fillAfter keeps it hidden afterwards.
		Animation scale=new ScaleAnimation(1, 0, 1, 0, 0.5f, 0.5f);//定义图片缩小动画
		scale.setFillAfter(true);
		scale.setDuration(1400);
		huajiImage.startAnimation(scale);//图片缩小
		
		startButton.setOnClickListener(new OnClickListener() {//开始按钮的监听器
			
			@Override
			public void onClick(View v) {//重置按钮
				leftButton.setBackgroundResource(R.drawable.packet);
				middleButton.setBackgroundResource(R.drawable.packet);
				rightButton.setBackgroundResource(R.drawable.packet);
				// Each round starts with the item under the middle button.
				answerPosition=2;
				canAnswer=0;
				startButton.setVisibility(View.INVISIBLE);//隐藏开始按钮和难度更改按钮
				changeDifButton.setVisibility(View.GONE);
				if(difficulty>15){
					difficulty=15;
				}
				difSignText.setText(""+difficulty);
				gameText.setText("请淡定地等一会……");
				// Runs on its own thread so its sleeps do not block the UI.
				new ShuffleThread().start();//开始线程，打乱各按钮
			}
		});
		
		middleButton.setOnClickListener(new OnClickListener() {//中间按钮的监听器
			
			@Override
			public void onClick(View v) {
				if(canAnswer==1&&answerPosition==2){//中按钮对了就加积分,难度越高积分越多
					Editor editor=prefs.edit();
					// A win adds difficulty squared, e.g. difficulty 4 gives +16.
					editor.putInt("jf", score+difficulty*difficulty);
					editor.commit();//保存
					
					// Reread after commit so the field and the toast show the stored total.
					score=prefs.getInt("jf", 0);
					int difscore=difficulty*difficulty;
					Toast.makeText(Game.this, "你获得了 "+difscore+" 积分，当前共有 "+score+" 积分", Toast.LENGTH_LONG).show();
					showResult(1,middleButton,gameText,startButton,changeDifButton);//调用过程，显示按钮等
				}
				if(canAnswer==1&&answerPosition!=2){//中按钮错了就减积分
					Editor editor=prefs.edit();
					// A loss takes away difficulty squared minus difficulty, e.g. difficulty 4
					// loses 12, and difficulty 1 loses nothing.
					editor.putInt("jf", score-difficulty*difficulty+difficulty);
					editor.commit();//保存
					
					score=prefs.getInt("jf", 0);
					int difscore=difficulty*difficulty-difficulty;
					Toast.makeText(Game.this, "你失去了 "+difscore+" 积分，当前共有 "+score+" 积分", Toast.LENGTH_LONG).show();
					showResult(0, middleButton, gameText, startButton, changeDifButton);//调用过程，显示按钮等
				}
			}
		});
		
		leftButton.setOnClickListener(new OnClickListener() {//左边按钮的监听器

			@Override
			public void onClick(View v) {
				// Same scoring as the middle button, checked against slot 1.
				if(canAnswer==1&&answerPosition==1){//左按钮对了就加积分,难度越高积分越多
					Editor editor=prefs.edit();
					editor.putInt("jf", score+difficulty*difficulty);
					editor.commit();//保存
					
					score=prefs.getInt("jf", 0);
					int difscore=difficulty*difficulty;
					Toast.makeText(Game.this, "你获得了 "+difscore+" 积分，当前共有 "+score+" 积分", Toast.LENGTH_LONG).show();
					showResult(1, leftButton, gameText, startButton, changeDifButton);//调用过程，显示按钮等
				}
				if(canAnswer==1&&answerPosition!=1){//左按钮错了就减积分
					Editor editor=prefs.edit();
					editor.putInt("jf", score-difficulty*difficulty+difficulty);
					editor.commit();//保存
					
					score=prefs.getInt("jf", 0);
					int difscore=difficulty*difficulty-difficulty;
					Toast.makeText(Game.this, "你失去了 "+difscore+" 积分，当前共有 "+score+" 积分", Toast.LENGTH_LONG).show();
					showResult(0, leftButton, gameText, startButton, changeDifButton);//调用过程，显示按钮等
				}
			}
		});
		
		rightButton.setOnClickListener(new OnClickListener() {//右按钮的监听器

			@Override
			public void onClick(View v) {
				// Same scoring as the middle button, checked against slot 3.
				if(canAnswer==1&&answerPosition==3){//右按钮对了就加积分,难度越高积分越多
					Editor editor=prefs.edit();
					editor.putInt("jf", score+difficulty*difficulty);
					editor.commit();//保存
					
					score=prefs.getInt("jf", 0);
					int difscore=difficulty*difficulty;
					Toast.makeText(Game.this, "你获得了 "+difscore+" 积分，当前共有 "+score+" 积分", Toast.LENGTH_LONG).show();
					showResult(1, rightButton, gameText, startButton, changeDifButton);//调用过程，显示按钮等
				}
				if(canAnswer==1&&answerPosition!=3){//右按钮错了就减积分
					Editor editor=prefs.edit();
					editor.putInt("jf", score-difficulty*difficulty+difficulty);
					editor.commit();//保存
					
					score=prefs.getInt("jf", 0);
					int difscore=difficulty*difficulty-difficulty;
					Toast.makeText(Game.this, "你失去了 "+difscore+" 积分，当前共有 "+score+" 积分", Toast.LENGTH_LONG).show();
					showResult(0, rightButton, gameText, startButton, changeDifButton);//调用过程，显示按钮等
				}
			}
		});
		
		changeDifButton.setOnClickListener(new OnClickListener() {//难度更改按钮监听器

			@Override
			public void onClick(View v) {
				// Swaps the start and change buttons for the input field and its confirm button
				// until a value is confirmed.
				confirmDifButton.setVisibility(View.VISIBLE);//隐藏,或显示相应的按钮
				startButton.setVisibility(View.INVISIBLE);
				difEditText.setVisibility(View.VISIBLE);
				changeDifButton.setVisibility(View.GONE);
			}
		});
		
		confirmDifButton.setOnClickListener(new OnClickListener() {//难度确认按钮监听器

			@Override
			public void onClick(View v) {
				InputMethodManager inputMethodManager=(InputMethodManager) Game.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard opened for the input field before the field is hidden.
				inputMethodManager.hideSoftInputFromWindow(difEditText.getWindowToken(), 0);//隐藏软键盘
				
				confirmDifButton.setVisibility(View.GONE);//隐藏,或显示相应的按钮
				startButton.setVisibility(View.VISIBLE);
				changeDifButton.setVisibility(View.VISIBLE);
				difEditText.setVisibility(View.GONE);
				
				
				// Empty input becomes "0", which the zero check below turns into 1 with a toast.
				if(difEditText.getText().toString().equals("")){//输入为空时按0处理
					difEditText.setText("0");
				}
				String str=difEditText.getText().toString();//获取输入难度的内容，并转换成整型
				try {
					difficulty=Integer.valueOf(str);
				} catch (NumberFormatException e) {//数字太大，超出整型范围，按最高难度处理
					difficulty=15;
				}
				if(difficulty>15){//难度太高没意义
					difficulty=15;
				}
				if(difficulty==0){//难度为0没办法玩
					difficulty=1;
					Toast.makeText(Game.this, "难度不可为0", Toast.LENGTH_SHORT).show();
				}
				Toast.makeText(Game.this, "难度已被设置为 "+difficulty, Toast.LENGTH_SHORT).show();
				
				difSignText.setText(""+difficulty);//显示难度
			}
		});
		
	}
	
	
	/**
	 * Off the main thread, so it only posts messages and leaves every view change to
	 * shuffleHandler.
	 */
	class ShuffleThread extends Thread{//打乱各按钮线程

		@Override
		public void run() {
			// Runs difficulty+4 swaps, e.g. 7 at difficulty 3, reading difficulty again on each
			// pass.
			for(int i=0;i<=difficulty+3;i++){//打乱难度+4次
				randomChoice=(int) (Math.random()*3);//随机选择一种对调方式
				randomChoice++;//取值1到3
				Message message=new Message();
				message.what=randomChoice;
				shuffleHandler.sendMessage(message);
				try {
					// Sleeps 5 ms longer than each swap animation (870 vs 865 ms at difficulty 3),
					// so each animation has about ended before the next one starts.
					Thread.sleep(1035-55*difficulty);//每次打乱休眠一定时间，难度越高间隔越短
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			//打乱结束，允许作答
			Message message=new Message();
			// Posted after the last sleep, so answers open only once the final swap has had its
			// time.
			message.what=4;
			shuffleHandler.sendMessage(message);
		}
		
	}

}
