/*
 * Robolectric tests that drive the app through its manifest and real views. Helpers start an
 * activity from an intent's component, click views, and read TextView text. Shared state lives in
 * the "fohj" preferences, where "jf" holds the point total: tests seed it first and check it after
 * taps. A round has to follow a fixed order: set the difficulty, press start, wait for the shuffle
 * prompt, then tap a packet chosen from Game's private answerPosition.
 */
package com.cyvavio.tg_fohj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private static final String PKG="com.cyvavio.tg_fohj";

	private Context context() {
		return RuntimeEnvironment.getApplication();
	}

	private SharedPreferences prefs() {
		return context().getSharedPreferences("fohj", Context.MODE_PRIVATE);
	}

	//按清单里的组件启动界面
	private Activity start(Intent intent) throws Exception {
		// Only explicit intents work here, because the class is taken from the intent's component.
		Class<? extends Activity> c=Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs the create, start and resume lifecycle, so views and any animation started
		// in onCreate exist before the activity is returned.
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	private Activity startGame() throws Exception {
		return start(context().getPackageManager().getLaunchIntentForPackage(PKG));
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling the main looper runs the work the click posted, such as toasts and handler
		// callbacks, before anything is asserted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	//等打乱结束
	private void waitShuffle(Activity game) throws Exception {
		// Polls up to 400 times with 50 ms sleeps (about 20 seconds), idling the looper each pass
		// so delayed shuffle steps can run.
		for(int i=0;i<400&&!text(game, R.id.game_text).equals("请找出滑稽在哪只 青蛙 里");i++){
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("请找出滑稽在哪只 青蛙 里", text(game, R.id.game_text));
	}

	private int packet(Activity game, boolean right) throws Exception {
		// Reflection gives the test Game's private answer slot.
		Field f=Game.class.getDeclaredField("answerPosition");
		f.setAccessible(true);
		int[] ids={R.id.game_left, R.id.game_middle, R.id.game_right};
		int p=f.getInt(game);
		// answerPosition is treated as 1-based. p-1 gives the correct packet, and p%3 gives the
		// next one, wrapping 3 back to 0, so it is always wrong. For p=2: right is ids[1] (middle)
		// and wrong is ids[2] (right).
		return ids[right ? p-1 : p%3];
	}

	private void setDifficulty(Activity game, String value) {
		click(game, R.id.game_change_dif_button);
		// The confirm button must be showing before text is typed into the editor.
		assertEquals(View.VISIBLE, game.findViewById(R.id.game_change_dif_qd).getVisibility());
		((EditText) game.findViewById(R.id.game_change_dif_text)).setText(value);
		click(game, R.id.game_change_dif_qd);
	}

	@Test
	public void launcherOpensGameAndHuajiShrinks() throws Exception {
		Activity game=startGame();
		assertTrue(game instanceof Game);
		assertTrue(game.findViewById(R.id.game_huaji).getAnimation() instanceof ScaleAnimation);
	}

	@Test
	public void roundScoresRightAndWrongTaps() throws Exception {
		// Seeding a known total of 1000 makes every later score exact.
		prefs().edit().putInt("jf", 1000).commit();
		Activity game=startGame();
		setDifficulty(game, "14");
		click(game, R.id.game_button);
		assertEquals("请淡定地等一会……", text(game, R.id.game_text));
		assertEquals(View.INVISIBLE, game.findViewById(R.id.game_button).getVisibility());
		assertEquals(View.GONE, game.findViewById(R.id.game_change_dif_button).getVisibility());
		// Taps made during the shuffle must leave the stored score unchanged.
		click(game, R.id.game_left);//打乱未结束，点了没用
		click(game, R.id.game_middle);
		click(game, R.id.game_right);
		assertEquals(1000, prefs().getInt("jf", 0));

		waitShuffle(game);
		click(game, packet(game, true));
		// A win at difficulty 14 adds 14*14 = 196, so the total is 1196.
		assertEquals(1000+14*14, prefs().getInt("jf", 0));
		assertEquals("你获得了 196 积分，当前共有 1196 积分", ShadowToast.getTextOfLatestToast());
		assertTrue(text(game, R.id.game_text).startsWith("你成功地找到了滑稽"));

		click(game, R.id.game_button);//对了难度加一
		assertEquals("15", text(game, R.id.game_dif_sign));
		waitShuffle(game);
		click(game, packet(game, true));
		// A win at 15 adds 15*15 = 225: 1196+225 = 1421.
		assertEquals(1196+225, prefs().getInt("jf", 0));

		click(game, R.id.game_button);//难度到15为止
		assertEquals("15", text(game, R.id.game_dif_sign));
		waitShuffle(game);
		click(game, packet(game, false));
		// A loss at 15 costs 225-15 = 210: 1421-210 = 1211.
		assertEquals(1421-(225-15), prefs().getInt("jf", 0));
		assertEquals("你失去了 210 积分，当前共有 1211 积分", ShadowToast.getTextOfLatestToast());
		assertTrue(text(game, R.id.game_text).startsWith("抱歉，你找错了"));
		assertEquals(View.VISIBLE, game.findViewById(R.id.game_button).getVisibility());
	}

	@Test
	public void difficultyIsCappedAndNeverZero() throws Exception {
		Activity game=startGame();
		setDifficulty(game, "99");
		assertEquals("15", text(game, R.id.game_dif_sign));
		assertEquals("难度已被设置为 15", ShadowToast.getTextOfLatestToast());
		// Input too large for an int still clamps to 15.
		setDifficulty(game, "99999999999");//超出int也按15
		assertEquals("15", text(game, R.id.game_dif_sign));
		// Empty input is rejected with the zero toast, and the difficulty falls back to 1.
		setDifficulty(game, "");
		assertEquals("1", text(game, R.id.game_dif_sign));
		assertTrue(ShadowToast.showedToast("难度不可为0"));
		assertEquals(View.GONE, game.findViewById(R.id.game_change_dif_text).getVisibility());
	}

	@Test
	public void userShowsResetsRanksAndOpensAbout() throws Exception {
		prefs().edit().putInt("jf", 42).commit();
		Intent launcher=new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PKG);
		Intent userIntent=null;
		// Lists every launcher activity in the package and keeps the one named User.
		for(ResolveInfo r:context().getPackageManager().queryIntentActivities(launcher, 0)){//桌面上的积分入口
			if(r.activityInfo.name.equals(User.class.getName())){
				userIntent=new Intent(launcher).setClassName(PKG, r.activityInfo.name);
			}
		}
		Activity user=start(userIntent);
		assertEquals("我的积分：42", text(user, R.id.user_text));

		click(user, R.id.user_ranking);
		assertEquals("该功能正在制作中，暂时不能使用", ShadowToast.getTextOfLatestToast());

		click(user, R.id.user_reset);
		assertEquals(0, prefs().getInt("jf", -1));
		assertEquals("我的积分：0", text(user, R.id.user_text));
		assertEquals("重制成功", ShadowToast.getTextOfLatestToast());

		click(user, R.id.user_about);
		// The intent that the About button fired is replayed through start, so it must name its
		// component.
		Activity about=start(shadowOf(user).getNextStartedActivity());
		ArrayList<View> found=new ArrayList<View>();
		about.getWindow().getDecorView().findViewsWithText(found, "找滑稽", View.FIND_VIEWS_WITH_TEXT);
		assertFalse(found.isEmpty());
	}
}
