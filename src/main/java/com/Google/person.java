/*
 * Shows one user's items, named by the "personusername" extra, in a pull-to-refresh list. onCreate
 * reads the extras and starts PersonLoadTask. set() takes two lists, builds the PersonGridAdapter,
 * wires both refresh directions and registers an image listener on a static MessageClient. The
 * comment flow starts in liuyan, which opens either the comment dialog or a login prompt.
 * saveplacepinglun validates the input and starts UserMessageTask. The dialog field holds
 * whichever of the comment and loading dialogs was shown last, and dismissDialog and cancelbutton
 * act on that one.
 */
package com.Google;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dortatia.ui.PersonGridAdapter;
import com.Google.db.TripDatabase;
import com.lantemex.lib.core.ClientConfig;
import com.lantemex.lib.core.ClientConfigBuilder;
import com.lantemex.lib.core.MessageClient;
import com.lantemex.lib.core.MessageListener;
import com.Google.util.AppManager;

import java.util.List;

public class person extends ListActivity implements OnHeaderRefreshListener,
		OnFooterRefreshListener {
	/**
	 * Static, so one client is shared by every instance of this screen. It stays null until the
	 * first initClient call.
	 */
	private static MessageClient client = null;
	public ProgressBar progressBar;
	private String userId;
	private MessageListener listener;
	String extraInfo;
	String extraDetail;
	int page = 1;
	Handler handler = new PersonMessageHandler(this);

	public static final MessageClient getClient() {
		return client;
	}

	private static void initClient(Context context) {
		// Built only once. Later calls keep the existing client, and onCreate passes the
		// application context, so the static field holds no activity.
		if (client == null) {
			ClientConfig config = new ClientConfigBuilder()
					.setEnabled(true).build(context);
			client = new MessageClient(context, config);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Loads off the UI thread; the handler applies the result.
		new Thread(new PersonDataLoader(this)).start();
	}

	/**
	 * The extra keys differ from the parameter names: pinglun goes out as "pinglunNumber" and
	 * photonumber as "photoNumber".
	 */
	public void openTripDetail(String id, String photonumber,
			String pinglun, String haopingshu) {
		Intent intent = new Intent();
		intent.setClass(person.this, faxian.class);
		intent.putExtra("tripId", id);
		intent.putExtra("photoNumber", photonumber);
		intent.putExtra("haopingshu", haopingshu);
		intent.putExtra("pinglunNumber", pinglun);
		startActivity(intent);
	}

	Dialog dialog;

	/**
	 * Overwrites the shared dialog field. The two EditTexts it captures are read later by
	 * saveplacepinglun. Because it cannot be cancelled, only a button handler can close it.
	 */
	public void showCommentDialog() {

		dialog = new Dialog(person.this, R.style.dialog2);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.liuyan, null);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleinput = (EditText) layout.findViewById(R.id.editText3);
		contentinput = (EditText) layout.findViewById(R.id.editText2);
		dialog.addContentView(layout, params2);
		dialog.setCancelable(false);
		dialog.show();

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		new Thread(new PersonTitleLoader(this)).start();
	}

	PullToRefreshView refreshView;
	PersonGridAdapter adapter;
	private PersonLoadTask loadTask;
	String username;

	/**
	 * Also replaces the dialog field, so the comment dialog must be dismissed first, as
	 * saveplacepinglun does; otherwise it can no longer be reached through the field.
	 */
	public void showLoadingDialog() {
		dialog = new Dialog(person.this, R.style.dialog);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.activityxml, null);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.addContentView(layout, params2);
		dialog.show();
	}

	public void cancelbutton(View v) {
		dialog.dismiss();
		dialog.cancel();
	}

	public void chankan(View v) {
		Intent intent = new Intent();
		intent.setClass(person.this, faxian.class);
		startActivity(intent);
	}

	public void dismissDialog() {
		dialog.dismiss();
	}

	public void haoyou(View v) {

	}

	public void liuyan(View v) {
		TripDatabase ta = new TripDatabase(
				getApplicationContext(), "trip");
		SQLiteDatabase db = ta.getReadableDatabase();
		// A nonzero value is taken to mean a local user exists; zero sends the user to the login
		// prompt instead.
		int shuliang = ta.getMaxUserTrackId(db);
		if (shuliang != 0) {
			showCommentDialog();
		} else {
			login();
		}

	}
	
	Dialog dialog2;

	/**
	 * Kept in its own field, dialog2, so showing it does not replace dialog. loginactivity and
	 * nodelete close it.
	 */
	public void login() {
		dialog2 = new Dialog(this, R.style.dialog);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.login1, null);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog2.addContentView(layout, params2);
		dialog2.setCancelable(false);
		dialog2.show();
	}

	public void loginactivity(View v) {
		dialog2.dismiss();
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), Login.class);
		startActivity(intent);
	}

	public void nodelete(View v) {
		dialog2.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.persontest_listview);
		// Must run before set() registers a listener, and before onDestroy, which calls
		// getClient() without a null check.
		initClient(getApplicationContext());
		progressBar = (ProgressBar) this.findViewById(R.id.progress_bar);
		AppManager.getInstance().addActivity(this);
		Intent intent = getIntent();
		username = intent.getStringExtra("personusername");
		userId = intent.getStringExtra("userid");
		TextView tv = (TextView) findViewById(R.id.whowid);
		tv.setText(username);
		loadTask = new PersonLoadTask(this, username);
		loadTask.execute(1000000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the shared client's worker and dispatcher. The listener is removed only if set()
		// ran and created one.
		getClient().getWorker().stop();
		getClient().getDispatcher().stop();
		if (listener != null) {
			getClient().removeListener(listener);
		}
		// Empties the adapter's trips and visitors lists so the loaded items are no longer held
		// through it.
		if (adapter != null) {
			if(adapter.trips !=null){
				adapter.trips.clear();
			}
			if(adapter.visitors!=null){
				adapter.visitors.clear();
			}			
		}
		System.gc();
		// Not when a configuration change such as a rotation recreates the screen.
		if (!isChangingConfigurations())
			System.exit(0);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
	}

	EditText titleinput;
	EditText contentinput;

	public void saveplacepinglun(View v) {
		String title = titleinput.getText().toString();
		String content = contentinput.getText().toString();
		TripDatabase ta = new TripDatabase(
				getApplicationContext(), "trip");
		SQLiteDatabase db = ta.getReadableDatabase();
		String commname = ta.getUserName(db);
		// Checks run in order and stop at the first failure: empty title, then a space or '%' in
		// the title, then empty content, then a space or '%' in the content. For example, title "a
		// b" is rejected before the content is read. Only input that passes all four checks closes
		// the dialog and starts the upload.
		if (title.equals("")) {
			Toast.makeText(getApplicationContext(), "请你输入标题", Toast.LENGTH_SHORT)
					.show();
		} else {
			if (title.indexOf(" ") == -1 && title.indexOf("%") == -1) {

			} else {
				Toast.makeText(getApplicationContext(), "不能含有空格和百分号",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (content.equals("")) {
				Toast.makeText(getApplicationContext(), "请你输入内容",
						Toast.LENGTH_SHORT).show();
			} else {
				if (content.indexOf(" ") == -1 && content.indexOf("%") == -1) {
					dialog.dismiss();
					showLoadingDialog();
					// Sends the locally stored user name as the author and the viewed username as
					// the target.
					UserMessageTask ss = new UserMessageTask(this, title, content,
							commname, username);
					ss.execute(100000);
				} else {
					Toast.makeText(getApplicationContext(), "不能含有空格和百分号",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}
	}

	public void set(List items, List otherItems) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Only width and height are handed to the adapter.
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		float density = dm.density;
		int densityDPI = dm.densityDpi;
		refreshView = (PullToRefreshView) this
				.findViewById(R.id.main_pull_refresh_view);
		adapter = new PersonGridAdapter(person.this, screenWidth,
				screenHeight, otherItems, items);
		adapter.notifyDataSetChanged();
		setListAdapter(adapter);
		refreshView.setOnHeaderRefreshListener(person.this);
		refreshView.setOnFooterRefreshListener(person.this);
		// Kept in a field so onDestroy can unregister it from the shared client.
		listener = new PersonImageCallback(person.this);
		getClient().addListener(listener);
	}
}
