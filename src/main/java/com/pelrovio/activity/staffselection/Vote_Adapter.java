/*
 * Binds each staff row to the list_item_vote layout: name, company, vote count, an about text that
 * can expand, and an avatar. Avatars load on background threads through NetPicCahe_util and arrive
 * through handler, which finds the ImageView by tag inside the owning ListView. The vote button
 * sends a user without a stored mobile, or with getDefind 0, to Login. Otherwise it runs vote,
 * which fetches a token, encrypts a JSON payload and posts it. The list is the activity's
 * list_Data held by reference, so getCount follows its changes once notifyDataSetChanged is
 * called.
 */
package com.pelrovio.activity.staffselection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils.TruncateAt;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.pelrovio.activity.R;
import com.pelrovio.activity.login.Login;
import com.pelrovio.domain.List_of_employees_bean;
import com.pelrovio.pubview.asyncbitmaploader.AsyncBitmapLoader;
import com.pelrovio.util.AESCrypt;
import com.pelrovio.util.UserPreferenceUtil;
import com.pelrovio.util.http.Http_Url;
import com.pelrovio.util.http.NetPicCahe_util;
import com.pelrovio.util.view.ProgressBar_util;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Vote_Adapter extends BaseAdapter {
	Context context;
	List<List_of_employees_bean> list;
	/**
	 * The list is kept by reference, not copied. The ListView is kept for the tag lookups in
	 * handler.
	 */
	Vote_Adapter(Context context, List<List_of_employees_bean> list,
			ListView listview) {
		this.context = context;
		this.list = list;
		this.listView = listview;
		asyncLoader = new AsyncBitmapLoader();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled views are rebound in full below, and the "more" label is reset on every bind.
		if (convertView == null) {
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.list_item_vote, null);
		}

		final List_of_employees_bean employees = list.get(position);

		ImageView user_icon = (ImageView) convertView
				.findViewById(R.id.user_icon);

		// Drops the bitmap of the row this view showed before, so an old avatar does not stay
		// visible.
		user_icon.setImageBitmap(null);
		final TextView number_of_votes = (TextView) convertView
				.findViewById(R.id.no_text);
		Button vote_btn = (Button) convertView.findViewById(R.id.vote_btn);
		TextView company = (TextView) convertView
				.findViewById(R.id.user_company);
		TextView user_name = (TextView) convertView.findViewById(R.id.user_name);
		final TextView user_aboutme = (TextView) convertView
				.findViewById(R.id.about_user);
		TextView more = (TextView) convertView.findViewById(R.id.more);
		more.setText("显示更多...");
		more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each row keeps its own state: text longer than two lines collapses to two with an
				// ellipsis, and a collapsed one opens again.
				if (user_aboutme.getMaxLines() > 2) {
					user_aboutme.setMaxLines(2);
					((TextView) v).setText("显示更多...");
					user_aboutme.setEllipsize(TruncateAt.END);
					user_aboutme.postInvalidate();
				} else {
					// Expanded text shows up to 20 lines without an ellipsis.
					user_aboutme.setMaxLines(20);
					user_aboutme.postInvalidate();
					user_aboutme.setEllipsize(null);
					((TextView) v).setText("收起");
				}

			}
		});

		// The tag "icon"+position lets the handler find this ImageView when the download finishes.
		// The placeholder shows meanwhile. If the view is reused for another position, its tag
		// changes or is cleared, so the lookup misses and the bitmap is not set.
		if (employees.getImage() != null
				&& !"".equals(employees.getImage())) {
			getbitmap(employees.getImage(), position);
			user_icon.setTag("icon" + position);
			user_icon.setImageResource(R.drawable.person_image);
		} else {
			user_icon.setTag(null);
			user_icon.setImageResource(R.drawable.person_image);
		}

		number_of_votes.setText(employees.getNumber());

		company.setText(employees.getCompany());

		user_name.setText(employees.getUsername());
		user_aboutme.setText(context.getString(R.string.about) + "："
				+ employees.getContent());

		vote_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Login is required when the stored mobile is null or empty, or when getDefind
				// returns 0.
				if (UserPreferenceUtil.getInstance().getMobile(context) == null
						|| "".equals(UserPreferenceUtil.getInstance()
								.getMobile(context))
						|| UserPreferenceUtil.getInstance().getDefind(context) == 0) {
					Intent intent = new Intent(context, Login.class);
					context.startActivity(intent);

				} else {
					vote(UserPreferenceUtil.getInstance().getMobile(context),
							employees.getMobile(),
							employees.getClassid(), employees,
							number_of_votes);
				}

			}
		});
		return convertView;
	}

	public void vote(final String mobile, final String to_mobile,
			final String classid, final List_of_employees_bean employees_bean,
			final TextView number_of_votes) {

		// The dialog stays up until one of the callback paths below stops it.
		ProgressBar_util.startProgressDialog(context, "正在提交");
		AQuery aq = new AQuery(context);
		// Two requests run in sequence, and the vote post is issued only from inside the token
		// callback.
		aq.ajax(Http_Url.GET_TOKEN, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						JSONObject job = new JSONObject();
						Map<String, String> map = new HashMap<String, String>();

						try {
							job.put("token",
									json.getJSONObject("data").getString(
											"token"));
							job.put("mobile", mobile);
							job.put("province",
									UserPreferenceUtil.getInstance()
											.getProvince(context));
							job.put("to_mobile", to_mobile);
							job.put("classid", classid);
							job.put("source", "2");
							// The whole payload is sent encrypted in a single encode_info
							// parameter, so a failure to build or encrypt it leaves the map empty.
							map.put("encode_info", AESCrypt.getInstance()
									.encrypt(job.toString()));
						} catch (JSONException e1) {
							e1.printStackTrace();
						} catch (Exception e2) {
							e2.printStackTrace();
						}
						// No token (a failed request or a reply without one): nothing is posted.
						if (map.isEmpty()) {
							ProgressBar_util.stopProgressDialog();
							Toast.makeText(context, "服务器没有响应,请稍后重试...",
									Toast.LENGTH_SHORT).show();
							return;
						}
						AQuery aq = new AQuery(context);
						aq.ajax(Http_Url.VOTE, map, JSONObject.class,
								new AjaxCallback<JSONObject>() {
									@Override
									public void callback(String url,
											JSONObject json, AjaxStatus status) {
										Log.e("========", String.valueOf(json));
										ProgressBar_util.stopProgressDialog();
										if (json == null) {
											Toast.makeText(context, "服务器没有响应,请稍后重试...",
													Toast.LENGTH_SHORT).show();
											return;
										}
										int number = 0;
										try {
											// Code 2 marks an accepted vote, and the bean's count
											// is raised by one, e.g. "15" becomes "16"; the rows are
											// then bound again. The server message is shown for
											// every code.
											if (json.getInt("code") == 2) {
												number = Integer
														.valueOf(employees_bean.getNumber());
												number += 1;
												employees_bean.setNumber(number + "");
												// Rebinding every row shows the new count read from
												// the bean.
												notifyDataSetChanged();
											}
											Toast.makeText(context,
													json.getString("message"),
													Toast.LENGTH_SHORT).show();
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
						super.callback(url, json, status);
					}
				});
	}

	/**
	 * An empty path starts no thread. Each call starts its own thread, and only a non-null bitmap
	 * is posted, with the row position as its what.
	 */
	public void getbitmap(final String path, final int index) {
		if (!path.equals("")) {
			Log.e("================", path);
			new Thread() {
				public void run() {
					Bitmap bt = NetPicCahe_util.getInstance()
							.getPicPriorityByCache(path);
					if (bt != null) {
						// obtainMessage puts the position in what and the bitmap in obj.
						Message ms = handler.obtainMessage(index, bt);
						handler.sendMessage(ms);
					}

				};
			}.start();
		}

	}

	/**
	 * Created with the adapter on the main thread, so the ImageView is updated there. A miss on
	 * the "icon"+position tag means the row is off screen or reused, and the bitmap is dropped.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message message) {
			ImageView iv = (ImageView) listView.findViewWithTag("icon"
					+ message.what);
			if (iv != null) {
				Bitmap bitmap = (Bitmap) message.obj;
				if (bitmap == null) {
					iv.setImageResource(R.drawable.person_image);
				} else {
					iv.setImageBitmap(bitmap);
				}
			}

		};
	};
	/**
	 * Field initializers run before the constructor body, so this null default does not undo the
	 * assignment made in the constructor.
	 */
	private ListView listView = null;
	private AsyncBitmapLoader asyncLoader = null;

}
