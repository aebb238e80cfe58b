/*
 * Runs the home screen for the selected device. onCreate builds the fixed tool row and the notice
 * and starts the Alert service. onResume starts a thread that wakes every 10 seconds; while a
 * device is selected it posts to refreshHandler on the main thread. That handler sends a
 * GetDeviceStatus request, and onResponse writes the device name and status into the top bar. The
 * paged menu grid is rebuilt only when the selected device id differs from lastDeviceId, and the
 * page dots track the ViewPager through onPageSelected.
 */
package com.yw.acsh.ats.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import core.MenuItem2;

import com.yw.acsh.ats.R;
import com.yw.acsh.ats.service.Alert;
import com.yw.util.Application;

import app.common.AppPrefs;
import app.common.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.O)
public class Home extends BActivity implements HttpRequest.ResponseListener, ViewPager.OnPageChangeListener {
	/**
	 * Polling thread created in each onResume; onPause interrupts it, and the InterruptedException
	 * from its sleep ends the loop.
	 */
	Thread refreshThread = null;
	TextView statusText;
	
	LinearLayout alertBar;
	/** 存放menuItem的容器 */
	private List<MenuItem2> menuItems;
	/** 装ImageView数组 */
	private ImageView[] dots;

	/**
	 * pages is the same list handed to HomePagerAdapter, so the adapter sees any page added to it
	 * here.
	 */
	private ViewPager viewPager;
	private List<View> pages;
	LinearLayout firstPage;
	LinearLayout secondPage;
	private TableRow toolRow;
	/**
	 * Starts at -1 so the first onResume rebuilds the menu, unless the stored selected device is
	 * also -1.
	 */
	int lastDeviceId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window features requested after content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home);
		statusText = (TextView) findViewById(R.id.topBarTextView);
		alertBar = (LinearLayout) findViewById(R.id.alertBar);
		alertBar.setVisibility(View.GONE);
		menuItems = new LinkedList<MenuItem2>();
		findViewById(R.id.alertBar).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Home.this, DeviceMessage.class);
				startActivity(intent);
			}
		});

		findViewById(R.id.topBarBackButton).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		pages = new ArrayList<View>();
		// Both pages are inflated once with no parent, but only the first is added here; buildMenu
		// adds the second page when there are more than 12 items.
		firstPage = (LinearLayout) getLayoutInflater().inflate(R.layout.home_page1, null);
		secondPage = (LinearLayout) getLayoutInflater().inflate(R.layout.home_page2, null);
		pages.add(firstPage);

		buildToolRow();
		TextView noticeView = (TextView) findViewById(R.id.noticeTextView);
		String language = Locale.getDefault().toString();
		// The notice is shown only when the default locale string contains "zh", such as "zh_CN";
		// for any other locale it is hidden.
		if (language.toLowerCase().contains("zh")) {
			noticeView.setMovementMethod(LinkMovementMethod.getInstance());
			Spanned notice = Html.fromHtml(getResources().getString(R.string.notice));
			// The link colour is taken from the first colour span in the HTML notice, so links
			// match the text colour the string itself sets.
			ForegroundColorSpan[] spans = notice.getSpans(0, notice.length(), ForegroundColorSpan.class);
			if (spans.length > 0) {
				noticeView.setLinkTextColor(spans[0].getForegroundColor());
			}
			noticeView.setText(notice);
		} else {
			noticeView.setVisibility(View.GONE);
		}
		Intent intent = new Intent();
		intent.setClass(this, Alert.class);
		// From Android O the Alert service must be started as a foreground service; older versions
		// use a plain startService.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			startForegroundService(intent);
		} else {
			startService(intent);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (refreshThread != null) {
			refreshThread.interrupt();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		statusText.setText(AppPrefs.getInstance(this).getSelectedDeviceName());
		refreshThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Every 10 seconds it posts a message only if the selected device id is above
					// 0, so with no device selected no status request is sent.
					while (true) {
						if (AppPrefs.getInstance(Home.this).getSelectedDevice() > 0) {
							refreshHandler.sendEmptyMessage(0);
						}
						Thread.sleep(10000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		refreshThread.start();

		// The empty branch leaves the menu as it is when the same device is still selected, so
		// returning from a child screen doesn't rebuild it.
		if (lastDeviceId == AppPrefs.getInstance(this).getSelectedDevice()) {

		} else {
			lastDeviceId = AppPrefs.getInstance(this).getSelectedDevice();
			int model = 0;
			// For login type 0 the model is looked up by id in the cached device array; a
			// JSONException on one entry is printed and the search moves on. Other login types
			// read the model straight from prefs.
			if (AppPrefs.getInstance(this).getLoginType() == 0) {
				for (int i = 0; i < Application.getCachedArray().length(); i++) {
					try {
						JSONObject deviceInfo = Application.getCachedArray().getJSONObject(i);
						if (AppPrefs.getInstance(this).getSelectedDevice() == deviceInfo.getInt("id")) {
							model = deviceInfo.getInt("model");
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				model = AppPrefs.getInstance(this).getSelectedDeviceModel();
			}
			buildMenu();

		}

	}

	/**
	 * Queues one grid cell; buildMenu lays out the queued items in the order they were added.
	 */
	private void addMenuItem(int imageId, int titleId, OnClickListener listener) {
		MenuItem2 item = new MenuItem2();
		item.imageId = imageId;
		item.titleId = titleId;
		item.listener = listener;
		menuItems.add(item);
	}

	/**
	 * Resets the shared fragment list and cache, clears the stored key, closes every activity,
	 * stops the Alert service and then opens Login.
	 */
	private void logout() {

		Application.fragmentList = new ArrayList<>();
		Application.cachedFragments = new HashMap<>();
		AppPrefs.getInstance(this).setKey2018("");
		Application.getInstance().finishAllActivities();
		Intent service = new Intent();
		service.setClass(Home.this, Alert.class);
		stopService(service);
		Intent intent = new Intent();
		intent.setClass(Home.this, Login.class);
		startActivity(intent);
	}

	/**
	 * Adds one cell each for favourites, zones and SIM query, plus monitoring when userId is not
	 * 0. When userId is 0 a blank cell is added instead, so each case ends with four equal-weight
	 * cells.
	 */
	void buildToolRow() {
		toolRow = (TableRow) findViewById(R.id.tableRow1);
		LinearLayout toolButton = null;

		// One layout-params object with weight 1 is reused for every button, so all cells share
		// the row width equally.
		TableRow.LayoutParams lp = new TableRow.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.weight = 1;

		toolButton = (LinearLayout) getLayoutInflater().inflate(R.layout.home_function_item, null);
		toolButton.setLayoutParams(lp);
		((ImageView) toolButton.findViewById(R.id.menuImageView1)).setImageResource(R.drawable.icon_fave);

		toolButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Home.this, DeviceHistory.class);
				startActivity(intent);

			}
		});
		((TextView) toolButton.findViewById(R.id.menuTextView1)).setText(R.string.main_tool_favor);
		toolRow.addView(toolButton);

		toolButton = (LinearLayout) getLayoutInflater().inflate(R.layout.home_function_item, null);
		toolButton.setLayoutParams(lp);
		((ImageView) toolButton.findViewById(R.id.menuImageView1)).setImageResource(R.drawable.icon_division);

		toolButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Home.this, DeviceZone.class);
				startActivity(intent);
			}
		});
		((TextView) toolButton.findViewById(R.id.menuTextView1)).setText(R.string.main_tool_zone);
		toolRow.addView(toolButton);

		if (AppPrefs.getInstance(this).getUserId() != 0) {
			toolButton = (LinearLayout) getLayoutInflater().inflate(R.layout.home_function_item, null);
			toolButton.setLayoutParams(lp);
			((ImageView) toolButton.findViewById(R.id.menuImageView1)).setImageResource(R.drawable.icon_monitoring);
			toolButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(Home.this, Monitoring.class);
					startActivity(intent);
				}
			});
			((TextView) toolButton.findViewById(R.id.menuTextView1)).setText(R.string.main_tool_watch);
			toolRow.addView(toolButton);
		}

		toolButton = (LinearLayout) getLayoutInflater().inflate(R.layout.home_function_item, null);
		toolButton.setLayoutParams(lp);
		((ImageView) toolButton.findViewById(R.id.menuImageView1)).setImageResource(R.drawable.icon_device);
		toolButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Home.this, SIMQuery.class);
				startActivity(intent);
			}
		});
		((TextView) toolButton.findViewById(R.id.menuTextView1)).setText(R.string.main_tool_device);
		toolRow.addView(toolButton);

		if (AppPrefs.getInstance(this).getUserId() == 0) {
			toolButton = (LinearLayout) getLayoutInflater().inflate(R.layout.home_function_item, null);
			toolButton.setLayoutParams(lp);

			toolRow.addView(toolButton);
		}

	}

	/**
	 * Clears and refills menuItems, pads them to a multiple of 4 and lays them out four to a row.
	 * Items 0–11 go on the first page and any from 12 on go on the second; then the dots and the
	 * pager adapter are reset.
	 */
	void buildMenu() {
		menuItems.clear();

		addMenuItem(R.drawable.icon_msg_off, R.string.main_text_main, new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Home.this, DeviceMessage.class);
				startActivity(intent);
			}
		});
		// Report, user-info, navigation and offline-map items appear only when their prefs
		// conditions hold, so the item count changes with the account and settings.
		if (AppPrefs.getInstance(this).getNew201803() == 1) {
			addMenuItem(R.drawable.icon_speed, R.string.main_text_speed, new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(Home.this, Report.class);
					startActivity(intent);
				}
			});
		}
		if (AppPrefs.getInstance(this).getUserId() != 0) {
			addMenuItem(R.drawable.icon_user, R.string.main_text_edit, new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("from", "home");
					intent.setClass(Home.this, UserInfo.class);
					startActivity(intent);
				}
			});
		}
		if (AppPrefs.getInstance(this).getMapType() == 2) {
			addMenuItem(R.drawable.icon_nav, R.string.main_text_nav, new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(Home.this, Navigation.class);
					startActivity(intent);

				}
			});
			addMenuItem(R.drawable.icon_off_line, R.string.main_text_offline, new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();

					intent.setClass(Home.this, OfflineMap.class);
					startActivity(intent);
				}
			});
		}
		addMenuItem(R.drawable.icon_alarm, R.string.main_text_alarm, new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Home.this, AlarmSet.class);
				startActivity(intent);
			}
		});
		// Logout first asks for confirmation; only the positive button calls logout().
		addMenuItem(R.drawable.icon_exit, R.string.main_text_logout, new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
				builder.setMessage(R.string.main_dialog_logout_message);
				builder.setTitle(R.string.main_dialog_logout_title);
				builder.setPositiveButton(R.string.base_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						logout();
					}
				});
				builder.setNegativeButton(R.string.base_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});

		// 补齐空项，使菜单项数为4的倍数（每行4个）
		while (menuItems.size() % 4 != 0) {
			menuItems.add(new MenuItem2());
		}

		// Old rows are removed first, because buildMenu runs again whenever the selected device
		// changes.
		TableLayout menuTable = (TableLayout) firstPage.findViewById(R.id.home_menu_fragment_page_menu1);
		menuTable.removeAllViews();
		TableRow row = null;
		for (int i = 0; i < menuItems.size(); i++) {
			// The switch to the second table is checked before the row test; since 12 % 4 is 0,
			// item 12 then starts a new row in the second table.
			if (i == 12) {
				menuTable = (TableLayout) secondPage.findViewById(R.id.home_menu_fragment_page_menu2);
				menuTable.removeAllViews();
			}
			if (i % 4 == 0) {
				row = new TableRow(this);
				TableLayout.LayoutParams lp = new TableLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.weight = 1;
				row.setLayoutParams(lp);
				menuTable.addView(row);
			}
			LinearLayout menuButton = (LinearLayout) getLayoutInflater().inflate(
					R.layout.home_function_item, null);
			TableRow.LayoutParams lp = new TableRow.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.weight = 1;
			menuButton.setLayoutParams(lp);
			// Padding items keep titleId 0, so they stay as empty cells with no image, text or
			// click handler.
			if (menuItems.get(i).titleId != 0) {
				((ImageView) menuButton.findViewById(R.id.menuImageView1))
						.setImageResource(menuItems.get(i).imageId);
				if (menuItems.get(i).listener != null) {
					menuButton.setOnClickListener(menuItems.get(i).listener);
				}
				TextView text = (TextView) menuButton.findViewById(R.id.menuTextView1);
				text.setText(menuItems.get(i).titleId);
				if (menuItems.get(i).listener != null) {
					text.setOnClickListener(menuItems.get(i).listener);
				}
			}
			row.addView(menuButton);
		}
		// With the padding, this holds only when there are 13 or more real items, i.e. at least 16
		// cells.
		if (menuItems.size() > 12) {
			pages.add(secondPage);
		}
		// One dot per page, and the first is white as the current page; the dot bar is shown only
		// when a second page exists.
		dots = new ImageView[pages.size()];
		ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
		group.removeAllViews();
		// 循环加入点点图片组
		for (int i = 0; i < dots.length; i++) {
			ImageView imageView = new ImageView(Home.this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			dots[i] = imageView;

			// 默认都设为灰色
			if (i == 0) {
				// 给第一页码,加一个白色点点，代表当前页面
				dots[i].setBackgroundResource(R.drawable.dots_white_icon);
			} else {
				dots[i].setBackgroundResource(R.drawable.dots_gray_icon);
			}
			// 添加到布局里面显示
			LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			dotParams.leftMargin = 5;
			dotParams.rightMargin = 5;
			group.addView(imageView, dotParams);
		}

		// A new adapter is set each time so the pager shows the current pages list, and it returns
		// to page 0.
		viewPager.setAdapter(new HomePagerAdapter(pages));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(this);
		if (menuItems.size() > 12) {
			group.setVisibility(View.VISIBLE);
		} else {
			group.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * 滑动图片
	 */
	@Override
	public void onPageSelected(int position) {
		// Folds the position into the page range, e.g. position 1 with 2 pages gives index 1,
		// which updateDots then marks white.
		int index = position % pages.size();
		// 改变所有的dot更换对应床位
		updateDots(index);
	}

	/**
	 * Marks only the dot at index white and every other dot gray.
	 */
	private void updateDots(int index) {
		for (int i = 0; i < dots.length; i++) {
			if (i == index) {
				dots[i].setBackgroundResource(R.drawable.dots_white_icon);
			} else {
				dots[i].setBackgroundResource(R.drawable.dots_gray_icon);
			}
		}
	}

	/**
	 * Made as a field on the main thread, so its messages run there and the request and its
	 * listener are set up on the UI thread.
	 */
	private Handler refreshHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				HttpRequest request = new HttpRequest(Home.this, 0, null, "GetDeviceStatus");
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("DeviceID", AppPrefs.getInstance(Home.this).getSelectedDevice());
				params.put("TimeZones", AppPrefs.getInstance(Home.this).getTimeZone());
				params.put("FilterWarn", "0000");
				params.put("Language", Locale.getDefault().toString());
				request.setResponseListener(Home.this);
				request.execute(params);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

	/**
	 * Handles only request code 0, the status request. State 0 updates the top bar, state 3001
	 * logs out, and any other state is ignored.
	 */
	@Override
	public void onResponse(String method, int requestCode, String respondText) {
		if (requestCode == 0) {
			try {
				JSONObject respond = new JSONObject(respondText);
				int state = respond.getInt("state");
				if (state == 0) {
					String recordStatus;
					int status = 0;
					String logTm = "";
					// A status with a dash is split on "-": the first part is the code and the
					// second, if present, becomes logTm. For example "2-ab" gives code 2 and logTm
					// "ab"; with no dash the field is read as an int and logTm stays empty.
					if (respond.getString("status").indexOf("-") >= 0) {
						String[] statusArray = respond.getString("status").split("-");
						status = Integer.parseInt(statusArray[0]);
						if (statusArray.length > 1) {

							logTm = statusArray[1];

						}
					} else {
						status = respond.getInt("status");
					}

					// Codes 0 to 4 map to their status strings with logTm appended; any other code
					// gives an empty status, so only the device name is shown.
					switch (status) {
						case 0:
							recordStatus = getResources().getString(R.string.main_state_0) + " " + logTm;
							break;
						case 1:
							recordStatus = getResources().getString(R.string.main_state_1) + " " + logTm;

							break;
						case 2:
							recordStatus = getResources().getString(R.string.main_state_2) + " " + logTm;

							break;
						case 3:
							recordStatus = getResources().getString(R.string.main_state_3) + " " + logTm;

							break;
						case 4:
							recordStatus = getResources().getString(R.string.main_state_4) + " " + logTm;

							break;
						default:
							recordStatus = "";
					}

					recordStatus = AppPrefs.getInstance(Home.this).getSelectedDeviceName() + " "
							+ recordStatus;
					statusText.setText(recordStatus);
					// Shorter texts of under 15 characters get 21 dip, and longer ones drop to 16
					// sp to fit the top bar.
					if (recordStatus.length() < 15) {
						statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21f);
					} else {
						statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
					}
				} else if (state == 3001) {
					logout();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Serves the prepared page views directly. instantiateItem adds the view and returns that same
	 * view as its key, which is why isViewFromObject can compare by identity.
	 */
	public class HomePagerAdapter extends PagerAdapter {
		private List<View> pages;

		public HomePagerAdapter(List<View> pages) {
			this.pages = pages;
		}

		/**
		 * 现在要显示的页面的数量
		 */
		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pages.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inserted at index 0 of the container; destroyItem removes the same view for that
			// position.
			container.addView(pages.get(position), 0);
			return pages.get(position);
		}

	}
}
