package com.Google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;

import com.Google.db.TripDatabase;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import tripserver.TripServer;

@RunWith(AppTestRunner.class)
public class AccountsTest {
	private TripServer server;

	@Before
	public void startServer() throws Exception {
		server = Jobs.startServer();
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	private static String storedUser() {
		TripDatabase db = new TripDatabase(RuntimeEnvironment.getApplication(), "trip");
		return db.getUserName(db.getReadableDatabase());
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static Login login(String user, String password) throws Exception {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.editText1, user);
		type(login, R.id.editText2, password);
		login.findViewById(R.id.loginbutton).performClick();
		Jobs.waitFor(() -> ShadowToast.getLatestToast() != null);
		return login;
	}

	@Test
	public void logInStoresTheUserAndLogOutClearsIt() throws Exception {
		server.addUser("ann", "se&c#ret", "ann@example.com", "2", "whale_female.png");
		Login login = login("ann", "se&c#ret");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("ann", storedUser());

		login.findViewById(R.id.exitbutton).performClick();
		assertNull(storedUser());
	}

	@Test
	public void aWrongPasswordStoresNothing() throws Exception {
		server.addUser("ann", "secret", "ann@example.com", "2", "whale_female.png");
		login("ann", "guess");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录失败"));
		assertNull(storedUser());
	}

	@Test
	public void theEyeLogsInWithoutStoringAndFieldsRefuseSpaces() throws Exception {
		server.addUser("ann", "secret", "ann@example.com", "2", "whale_female.png");
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.zizhumima(null);
		type(login, R.id.editText1, "ann");
		type(login, R.id.editText2, "secret");
		login.findViewById(R.id.loginbutton).performClick();
		Jobs.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertNull(storedUser());

		type(login, R.id.editText1, "an n");
		login.findViewById(R.id.loginbutton).performClick();
		assertEquals("用户名不能有空格和百分号", ShadowToast.getTextOfLatestToast());
		type(login, R.id.editText1, "ann");
		type(login, R.id.editText2, "se%cret");
		login.findViewById(R.id.loginbutton).performClick();
		assertEquals("密码不能有空格和百分号", ShadowToast.getTextOfLatestToast());
	}

	private static void fill(Register register, String user, String email) {
		type(register, R.id.editText0, user);
		type(register, R.id.editText1, email);
		type(register, R.id.editText2, "secret");
		type(register, R.id.editText3, "secret");
	}

	@Test
	public void registerWithAChosenAvatarUploadsItAndLogsIn() throws Exception {
		File picture = File.createTempFile("avatar", ".png");
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3366CC);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		MediaProvider.picked = picture.getPath();
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		ActivityController<Register> controller = Robolectric.buildActivity(Register.class).setup();
		Register register = controller.get();
		clickText(register, "选择头像");
		Intent next = shadowOf(register).getNextStartedActivity();
		ImageGalleryDemoActivity gallery = Robolectric.buildActivity(ImageGalleryDemoActivity.class, next).setup().get();
		Intent pick = shadowOf(gallery).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		gallery.findViewById(R.id.buttonLoadPicture2).performClick();
		assertTrue(gallery.isFinishing());
		controller.pause().resume();
		assertTrue(((BitmapDrawable) ((ImageView) register.findViewById(R.id.balloon_item_image)).getDrawable()).getBitmap().getWidth() < 10);

		fill(register, "bob", "bob@example.com");
		clickText(register, "女");
		clickText(register, "注册");
		Jobs.waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals("bob", storedUser());
		assertEquals("2", server.state.users.get(0).gender);
		assertTrue(new File(server.dir, "files/" + server.state.users.get(0).avatar).length() > 0);
	}

	@Test
	public void registerWithoutAvatarUsesTheDefaultAndATakenNameIsRefused() throws Exception {
		server.addUser("ann", "secret", "ann@example.com", "2", "whale_female.png");
		Register register = Robolectric.buildActivity(Register.class).setup().get();
		fill(register, "ann", "other@example.com");
		clickText(register, "男");
		clickText(register, "注册");
		Jobs.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("注册失败"));
		assertEquals("注册失败,用户名存在或者邮箱存在，请重新输入", ShadowToast.getTextOfLatestToast());

		fill(register, "carl", "carl@example.com");
		clickText(register, "注册");
		Jobs.waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals("carl", storedUser());
		assertEquals("whale.png", server.user("carl").avatar);
		assertNotNull(server.user("carl"));
	}

	@Test
	public void registerChecksItsFieldsFirst() throws Exception {
		Register register = Robolectric.buildActivity(Register.class).setup().get();
		clickText(register, "注册");
		assertEquals("用户名或者密码不能为空", ShadowToast.getTextOfLatestToast());
		fill(register, "dan", "not-an-email");
		clickText(register, "注册");
		assertEquals("请你输入正确的邮箱", ShadowToast.getTextOfLatestToast());
		fill(register, "dan", "dan@example.com");
		clickText(register, "注册");
		assertEquals("请选择男或女", ShadowToast.getTextOfLatestToast());
		assertFalse(server.state.users.iterator().hasNext());
	}

	@Test
	public void theUserGuideOpensFromTheStart() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		start.findViewById(R.id.setperson).performClick();
		Activity guide = Robolectric.buildActivity(PersonActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
		assertTrue(((android.widget.TextView) guide.findViewById(R.id.guide)).getText().toString().startsWith("新旅程"));
		guide.findViewById(R.id.dismiss).performClick();
		assertTrue(guide.isFinishing());
	}

	static void clickText(Activity activity, String text) {
		android.view.View view = AppStart.findByText(activity.getWindow().getDecorView(), text);
		assertNotNull("no button " + text, view);
		view.performClick();
	}
}
