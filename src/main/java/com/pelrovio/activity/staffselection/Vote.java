/*
 * Shows a paged list of staff rows from the search endpoint, filtered by a keyword, a unit and a
 * classification. Each search runs on a background thread that parses the JSON reply into beans
 * and posts them to handler_listview, which fills list_Data on the main thread and creates or
 * refreshes Vote_Adapter. A popup with two lists picks the unit and the classification. Units are
 * loaded by getAreaData and attached through handler_unit, and classifications are built in init,
 * and the popup's confirm button starts a new search. count_left and count_right hold the chosen
 * positions, which the search button, footer paging and the popup all read.
 */
package com.pelrovio.activity.staffselection;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrovio.activity.R;
import com.pelrovio.domain.Category_item_bean;
import com.pelrovio.domain.List_of_employees_bean;
import com.pelrovio.pubview.ListView_UserDefined;
import com.pelrovio.pubview.ListView_UserDefined.onFooterRefreshLinstener;
import com.pelrovio.util.Basic_Util;
import com.pelrovio.util.globe.Globle;
import com.pelrovio.util.http.Http_Url;
import com.pelrovio.util.http.Http_util;
import com.pelrovio.util.view.ProgressBar_util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Vote extends Activity {

	LinearLayout layout;
	LinearLayout layout_home;
	TextView title;
	Button pagination;
	Button seartch;
	EditText editer;
	Button home;
	Vote_Adapter vote_Adapter;
	Boolean falt_classifcation = false;

	Button agress;
	View view_dialog;

	ListView_UserDefined listview;
	ListView listview_dialog_left;
	ListView listview_dialog_right;

	/**
	 * Rebuilt on every getDialogView call, so the confirm button always dismisses the most
	 * recently shown popup.
	 */
	PopupWindow menuDialog = null;

	List<List_of_employees_bean> list_Data = new ArrayList<List_of_employees_bean>();
	/**
	 * Static, so the chosen positions are shared by every Vote instance in the process and outlive
	 * a single activity.
	 */
	public static int count_left = 0;// --设置默认点击
	public static int count_right = 0;
	/**
	 * Stays empty until the popup is first opened and getAreaData succeeds, so searches keep
	 * unit_id "0" until then.
	 */
	List<Category_item_bean> list_Unit = new ArrayList<Category_item_bean>();// --左边的list
	List<Category_item_bean> list_classification = new ArrayList<Category_item_bean>();// --右边的list

	public Unit_Adapter unitadapter_left;
	public CopyofUnit_Adapter unitadapter_right;

	/**
	 * Set before each request thread starts, so the footer listener ignores new page requests
	 * while one is in flight.
	 */
	private boolean is_loading = false;// --判断listview是否加载完毕

	/**
	 * Start at "0" and are refreshed from the chosen positions by the footer listener and the
	 * search button before each request.
	 */
	String unit_id = "0";
	String class_id = "0";
	/**
	 * Keyword of the current result set, kept so that footer paging asks for more rows with the
	 * same filter.
	 */
	String serchCondition = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vote);
		init();
		// The first load uses an empty keyword, unit and class "0", offset "0" and refresh 0,
		// which appends to the still empty list.
		ProgressBar_util.startProgressDialog(this);
		getSeartch("", unit_id, class_id, "0", 0);
	}

	public void init() {
		home = (Button) findViewById(R.id.home_btn);
		pagination = (Button) findViewById(R.id.pagination_btn);
		seartch = (Button) findViewById(R.id.seartch_btn);
		editer = (EditText) findViewById(R.id.edit);
		listview = (ListView_UserDefined) findViewById(R.id.listview);

		listview.setIsFooterLoadling(true);
		// Footer paging uses the number of rows already loaded as the offset. For example, 40 rows
		// gives offset "40". refresh 0 appends to the list.
		listview.setFooterRefreshListener(new onFooterRefreshLinstener() {

			@Override
			public void doaction() {
				if (!is_loading) {
					// Guards the lookup: get(count_left) on an empty list would throw, so unit_id
					// keeps its last value until units exist.
					if (!list_Unit.isEmpty()) {
						unit_id = list_Unit.get(count_left).getId();
					}
					if (!list_classification.isEmpty()) {
						class_id = list_classification.get(count_right)
								.getId();
					}
					getSeartch(serchCondition, unit_id, class_id,
							list_Data.size() + "", 0);

				}
			}
		});

		layout = (LinearLayout) findViewById(R.id.layout_classifcation);
		layout_home = (LinearLayout) findViewById(R.id.layout_home);
		title = (TextView) findViewById(R.id.vote_text_title);
		title.setText("全部");

		home.setOnClickListener(new onclicklistener());
		pagination.setOnClickListener(new onclicklistener());
		seartch.setOnClickListener(new onclicklistener());
		listview.setOnItemClickListener(new onitemclicklistener());
		layout.setOnClickListener(new onclicklistener());

		// Position 0 is the "全部" entry with id "0", which is the class_id the first load uses.
		Category_item_bean bean_ = new Category_item_bean();
		bean_.setId("0");
		bean_.setName("全部");
		list_classification.add(bean_);
		// Position p gets id p. For example, three names give ids "1", "2", "3" at positions 1 to
		// 3, holding names 0 to 2 of Globle.Classification_str.
		for (int i = 1; i <= Globle.Classification_str.length; i++) {
			Category_item_bean bean = new Category_item_bean();
			bean.setId(i + "");
			bean.setName(Globle.Classification_str[i - 1]);
			list_classification.add(bean);
		}

	}

	/**
	 * refresh 1 starts a new result set and clears list_Data. refresh 0 appends. Results reach
	 * handler_listview as what: 1 loaded, 2 no connection, 3 no response, 4 empty page, 5 server
	 * error.
	 */
	public void getSeartch(final String keyword, final String unit_id,
			final String classid, final String offset, final int refresh) {
		// Set on the calling thread before the thread starts, so a second footer trigger in the
		// meantime is skipped at once.
		is_loading = true;
		new Thread() {
			@Override
			public void run() {
				Http_util http = Http_util.getInstance();
				// A null connection name is treated as no network and reported as what 2, with no
				// request sent.
				if (http.getInternet_ConnectionName(Vote.this) == null) {
					Message msg = new Message();
					msg.what = 2;
					handler_listview.sendMessage(msg);
					is_loading = false;
				} else {
					Map<String, String> parms = new HashMap<String, String>();
					parms.put("keyword", keyword);
					parms.put("unit_id", unit_id);
					parms.put("classid", classid);
					parms.put("offset", offset);
					// The page size is fixed at 20. The offset is the row count already loaded, so
					// the second page asks for offset "20".
					parms.put("per_page", "20");
					String result = http.execute(Http_Url.SEARTCH, parms, 1);
					if (result == null) {
						Message msg_listData = new Message();
						msg_listData.what = 3;
						handler_listview.sendMessage(msg_listData);
						is_loading = false;
					} else {
						Log.v("获取结果", result + "");
						// Rows are gathered here and put into list_Data by handler_listview on the
						// main thread, where the adapter reads it. arg1 1 asks it to clear first.
						List<List_of_employees_bean> page = new ArrayList<List_of_employees_bean>();
						int clear = 0;
						try {
							JSONObject json = new JSONObject(result);
							int code = json.getInt("code");
							// The server message is stored under key 1000 in Globle.FAIL_MESSAGE,
							// where case 5 of handler_listview reads it for the toast.
							if (code != 0) {
								Globle.FAIL_MESSAGE.put(1000,
										json.getString("message"));
								Message msg_listData = new Message();
								msg_listData.what = 5;
								handler_listview.sendMessage(msg_listData);
								is_loading = false;
								return;
							} else {
								// clear takes the refresh value only after code 0 is confirmed. If
								// parsing fails earlier, it stays 0 and the rows are appended.
								clear = refresh;
								JSONArray json_data = json
										.getJSONArray("data");

								if (json_data.length() > 0) {
									for (int i = 0; i < json_data.length(); i++) {
										JSONObject json_ = json_data
												.getJSONObject(i);
										List_of_employees_bean employees = new List_of_employees_bean();
										employees.setContent(json_
												.getString("content"));
										employees.setCreatetime(json_
												.getString("createtime"));
										employees.setId(json_.getString("id"));

										// An empty image string or the text "null" is stored as a
										// null image, so the adapter shows the placeholder and
										// starts no download.
										if (json_.getString("image") != null
												&& !""
														.equals(json_
																.getString("image"))
												&& !"null"
														.equals(json_
																.getString("image"))) {
											employees.setImage(json_
													.getString("image"));
										} else {
											employees.setImage(null);
										}

										employees.setMobile(json_
												.getString("mobile"));
										employees.setNumber(json_
												.getString("number"));
										employees.setUnit_id(json_
												.getString("unit_id"));
										employees.setUsername(json_
												.getString("username"));
										employees.setClassid(json_
												.getString("classid"));
										employees.setCompany(json_
												.getString("company"));

										page.add(employees);
										is_loading = false;
									}

								} else {
									// The arg1 carries refresh, so a new search with no hits
									// empties the shown list, while an empty further page keeps
									// the existing rows.
									Message msg_listData = new Message();
									msg_listData.what = 4;
									msg_listData.arg1 = clear;
									handler_listview.sendMessage(msg_listData);
									is_loading = false;
									return;
								}
							}
						} catch (Exception e) {
							// After an exception, control falls through to the what 1 message
							// below, posting whatever rows were parsed before the failure.
							is_loading = false;
							Log.getStackTraceString(e);
							e.printStackTrace();
						}

						Message msg_listData = new Message();
						msg_listData.what = 1;
						msg_listData.arg1 = clear;
						msg_listData.obj = page;
						handler_listview.sendMessage(msg_listData);

					}
				}
			}
		}.start();
	}

	/**
	 * The dialog view and its two list views are inflated once and kept, so their adapters and
	 * listeners persist across openings.
	 */
	public void getDialogView(final View view) {
		if (view_dialog == null) {
			view_dialog = getLayoutInflater().inflate(R.layout.dialog_layout,
					null);
		}
		if (agress == null) {
			agress = (Button) view_dialog.findViewById(R.id.agress_btn);
		}
		if (listview_dialog_left == null) {
			listview_dialog_left = (ListView) view_dialog
					.findViewById(R.id.dialog_listview_left);
		}

		if (listview_dialog_right == null) {
			listview_dialog_right = (ListView) view_dialog
					.findViewById(R.id.dialog_listview_right);
		}

		// Scrolls each list to its saved position when the popup is shown again.
		listview_dialog_left.setSelection(count_left);
		listview_dialog_right.setSelection(count_right);

		listview_dialog_left
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						// Only the chosen position is stored. The new unit takes effect on the
						// next search, and the adapter is told to rebind its rows.
						count_left = position;
						unitadapter_left.notifyDataSetChanged();

					}
				});
		listview_dialog_right
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						count_right = position;
						unitadapter_right.notifyDataSetChanged();

					}
				});

		agress.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				menuDialog.dismiss();
				// The title follows the classification only. The unit choice is not shown.
				title.setText(list_classification.get(count_right).getName());

				// A search starts only when both lists have entries. It clears the keyword and
				// replaces the rows (refresh 1).
				if (list_Unit.size() == 0 || list_classification.size() == 0) {

				} else {
					ProgressBar_util.startProgressDialog(Vote.this);
					editer.setText("");
					serchCondition = "";
					getSeartch(serchCondition, list_Unit.get(count_left)
							.getId(), list_classification.get(count_right)
							.getId(), "0", 1);
				}
			}
		});

		menuDialog = new PopupWindow(view_dialog, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		menuDialog.setFocusable(true);
		menuDialog.setBackgroundDrawable(new BitmapDrawable());
		menuDialog.setOutsideTouchable(true);
		// Placed at the left edge, offset down by the anchor's measured height.
		menuDialog.showAtLocation(view, Gravity.NO_GRAVITY, 0,
				view.getMeasuredHeight());
		// Units are fetched only while list_Unit is empty. After a success, the reused list views
		// keep the adapters that handler_unit attached.
		if (list_Unit.isEmpty()) {
			getAreaData();
		}

	}

	/**
	 * Loads the unit list into list_Unit and stores the raw reply under "categore". Sends what 1
	 * on success, 2 with no connection and 4 with no response, a non-zero code or bad JSON.
	 */
	private void getAreaData() {

		new Thread() {
			public void run() {
				SharedPreferences user_Preferences = Vote.this
						.getSharedPreferences("user_Preferences_unit",
								MODE_PRIVATE);

				user_Preferences.getString("categore", "");
				Http_util http = Http_util.getInstance();
				if (http.getInternet_ConnectionName(Vote.this) == null) {
					Message msg_listData = new Message();
					msg_listData.what = 2;
					handler_unit.sendMessage(msg_listData);
				} else {
					String result = Http_util.getInstance().execute(
							Http_Url.GETUNIT, null, 1);
					if (result == null) {
						Message msg_listData = new Message();
						msg_listData.what = 4;
						handler_unit.sendMessage(msg_listData);
					} else {
						Log.v("getUnit获取结果", result);
						try {
							JSONObject json = new JSONObject(result);
							int statues = json.getInt("code");
							if (statues == 0) {
								JSONArray datas = json.getJSONArray("data");
								// Each unit is appended in reply order, reading element i - 1 for
								// i from 1 to the array length.
								for (int i = 1; i <= datas.length(); i++) {
									JSONObject obj = datas.getJSONObject(i - 1);
									Category_item_bean bean = new Category_item_bean();
									bean.setId(obj.getString("id"));
									bean.setName(obj.getString("name"));
									list_Unit.add(bean);
								}
								// The raw reply is saved under "categore" in the private
								// "user_Preferences_unit" file only after every unit has parsed.
								Editor editor = user_Preferences.edit();
								editor.putString("categore", result);
								editor.commit();
								Message msg = new Message();
								msg.what = 1;
								handler_unit.sendMessage(msg);

							} else {
								// A non-zero code reports as what 4, the same case as no response.
								handler_unit.sendEmptyMessage(4);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler_unit.sendEmptyMessage(4);
						}
					}
				}

			}
		}.start();
	}

	/**
	 * Runs on the main thread, so list_Data and the adapter change only there. The progress dialog
	 * is stopped for every message type.
	 */
	Handler handler_listview = new Handler() {
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			ProgressBar_util.stopProgressDialog();
			switch (msg.what) {
			case 1:
				if (msg.arg1 == 1) {
					list_Data.clear();
				}
				list_Data.addAll((List<List_of_employees_bean>) msg.obj);
				System.out.println("changdu:" + list_Data.size());
				// An empty result leaves the adapter unset, so no adapter exists until the first
				// non-empty page arrives.
				if (list_Data.size() == 0) {
				} else {
					// The adapter is created once with list_Data itself. Later pages only change
					// that list and notify.
					if (vote_Adapter == null) {
						vote_Adapter = new Vote_Adapter(Vote.this, list_Data,
								listview);
						listview.setAdapter(vote_Adapter);
					} else {
						vote_Adapter.notifyDataSetChanged();
					}
				}
				break;
			case 2:

				Toast.makeText(Vote.this, "网络连接出问题了,请检查...", Toast.LENGTH_SHORT)
						.show();
				break;
			case 3:
				Toast.makeText(Vote.this, "服务器没有响应,请稍后重试...",
						Toast.LENGTH_SHORT).show();
				break;
			case 4:
				if (msg.arg1 == 1) {
					list_Data.clear();
				}
				// vote_Adapter is null if no rows have loaded yet. The catch covers that case.
				try {
					vote_Adapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				Toast.makeText(Vote.this, "没有更多数据了...", Toast.LENGTH_SHORT)
						.show();
				break;

			case 5:
				Toast.makeText(Vote.this, Globle.FAIL_MESSAGE.get(1000),
						Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	/**
	 * A success attaches both popup adapters, so the classification list also stays blank until
	 * units load.
	 */
	Handler handler_unit = new Handler() {

		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case 1:

				unitadapter_left = new Unit_Adapter(Vote.this, list_Unit);
				listview_dialog_left.setAdapter(unitadapter_left);

				unitadapter_right = new CopyofUnit_Adapter(Vote.this,
						list_classification);
				listview_dialog_right.setAdapter(unitadapter_right);
				break;

			case 2:
				// The toast text is the Globle.FAIL_MESSAGE entry for key 101 followed by a fixed
				// suffix, and key 201 is used below for what 4.
				Toast.makeText(
						Vote.this,
						Globle.FAIL_MESSAGE.get(101) + "获取区域信息失败！",
						Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(
						Vote.this,
						Globle.FAIL_MESSAGE.get(201) + "获取区域信息失败！",
						Toast.LENGTH_LONG).show();
				break;
			}
		};
	};

	/**
	 * Row taps on the main list lead to no action.
	 */
	class onitemclicklistener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (parent == listview) {

			}
		}
	}

	class onclicklistener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Basic_Util.getInstance().makeButtonLoseEfficacy(v);
			if (v == home) {
				// Closes the hosting parent activity, not this one.
				Vote.this.getParent().finish();
			} else if (v == pagination) {
				// The pagination button anchors the popup under layout_home, while a tap on layout
				// anchors it under layout itself.
				getDialogView(layout_home);
			} else if (v == seartch) {

				ProgressBar_util.startProgressDialog(Vote.this);
				// The keyword is trimmed and saved in serchCondition for footer paging, and
				// refresh 1 replaces the current rows.
				String text = editer.getText().toString().trim();
				if (!list_Unit.isEmpty()) {
					unit_id = list_Unit.get(count_left).getId();
				}
				if (!list_classification.isEmpty()) {
					class_id = list_classification.get(count_right).getId();
				}
				serchCondition = text;
				getSeartch(text, unit_id, class_id, "0", 1);
			} else if (v == layout) {
				getDialogView(v);
			}

		}
	}

}
