/*
 * Shows a ranking of regions by pass count. onCreate shows the hosting group's progress bar and
 * starts a thread that calls Http_util synchronously for up to 40 rows from offset
 * listData.size(). The thread parses the rows into RankBean items in listData and then messages
 * the handler. The handler always hides the bar; on message 1 it attaches the Addapter or
 * refreshes it. The adapter draws row 0 as a header and shifts data rows by one. isLoading records
 * whether the fetch is still pending so onResume can restore the bar.
 */
package com.pelrovio.activity.knowadge;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrovio.activity.R;
import com.pelrovio.domain.RankBean;
import com.pelrovio.util.http.Http_Url;
import com.pelrovio.util.http.Http_util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 排行榜
 */
public class Rank extends Activity {
	//声明控件
	ListView listView;
	/**
	 * Created on the first message 1; later messages 1 only refresh it.
	 */
	Addapter addapter;
	//定义装载数据的集合
	List<RankBean> listData = new ArrayList<RankBean>();
	//是否正在加载数据
	boolean isLoading = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.knowadge_rank);
		//显示进度条
		MainActivity.progressbar.setVisibility(View.VISIBLE);
		initWidget();
	}

	private void initWidget() {
		//初始化控件
		listView = (ListView) findViewById(R.id.knowadge_rank_list);
		//让控件可见
		listView.setVisibility(View.VISIBLE);
		//创建新线程来获取集合
		new Thread() {
			@Override
			public void run() {//执行获取数据的方法体
				// Offset is the current list size, 0 on the first load.
				getrankData(listData.size());
			}
		}.start();
	}

	/**
	 * 通过开子线程来从网络中下载数据
	 */
	private void getrankData(int index) {
		Http_util http_util = Http_util.getInstance();//http_util单例模式
		// No connection sends what 2, which the handler only uses to hide the bar.
		if (http_util.getInternet_ConnectionName(this) == null) {
			Message msg_listData = new Message();//创建消息对象
			msg_listData.what = 2;//给消息对象的标示符进行赋值
			handler.sendMessage(msg_listData);//向Handler发消息
			isLoading = false;
		} else {
			Map<String, String> textparameter = new HashMap<String, String>();//创建Map容器
			textparameter.put("offset", "" + index);//插入到Map集合中
			textparameter.put("per_page", "40");
			// Blocking network call, which is why this runs off the UI thread.
			String result = http_util.execute(Http_Url.winnersrank, textparameter);//请求网络，并接收返回的String
			Message msg_listData = new Message();
			if (result == null) {
				// A null result sends what 5; like 2 and 4 it only hides the bar.
				msg_listData.what = 5;
				handler.sendMessage(msg_listData);
				isLoading = false;
			} else {
				isLoading = false;
				Log.v("======winnersrank=======", result);
				msg_listData.what = 1;
				try {
					JSONObject jobj = new JSONObject(result);//把String结果封装到JSON对象中
					if (jobj.getInt("code") == 0) {//判断code值是否为0，如果为0表示成功
						JSONArray array = jobj.getJSONArray("data");//获取里面的数组
						for (int i = 0; i < array.length(); i++) {
							JSONObject jb = array.getJSONObject(i);
							RankBean bean = new RankBean();//创建bean对象
							// The phone field holds the pass count and the name field holds the
							// province, which the adapter shows under those labels.
							bean.setPhone(jb.getString("PassCount"));
							bean.setName(jb.getString("Province"));
							listData.add(bean);//把bean对象添加到集合中
						}
						// getCount returns listData.size(), and row 0 is the header, so only items
						// 0 to size-2 are drawn. This empty bean fills the last slot: 3 regions
						// plus it give 4 rows, the header then regions 1, 2 and 3.
						RankBean bean_01 = new RankBean();//最后加一个空的RankBean
						listData.add(bean_01);
					} else {
						// A non-zero code sends what 4, so no list is attached.
						msg_listData.what = 4;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// On a parse error what stays 1, so the rows parsed before the error are
					// shown, with this empty bean as the hidden last slot.
					listData.add(new RankBean());
				}
				handler.sendMessage(msg_listData);
			}
		}
	}

	class Addapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Includes the header row, which the trailing empty bean balances.
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not a RankBean; getView reads listData directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View converView, ViewGroup parent) {
			if (converView == null) {
				converView = getLayoutInflater().inflate(R.layout.knowadge_listaddapter_stytle1, null);//填充布局文件
			}
			TextView rank = (TextView) converView.findViewById(R.id.knowadge_addapter_num);//初始化控件
			TextView name = (TextView) converView.findViewById(R.id.knowadge_addapter_name);
			TextView phone = (TextView) converView.findViewById(R.id.knowadge_addapter_phone);
			// Row 0 is a fixed header; data row n shows item n-1 with rank number n.
			if (position == 0) {//判断postion是不等于0
				//为控件赋值
				rank.setText("排名");
				name.setText("地区");
				phone.setText("及格人数");
				phone.setTextColor(Color.BLACK);
				// Header row is transparent, unlike the tinted data rows.
				converView.setBackgroundColor(Color.parseColor("#00000000"));
			} else {
				rank.setText("" + (position));
				phone.setTextColor(Color.parseColor("#6b9e25"));
				name.setText(listData.get(position - 1).getName());
				phone.setText(listData.get(position - 1).getPhone());
				//字体加粗
				name.getPaint().setFakeBoldText(true);
				converView.setBackgroundColor(Color.parseColor("#50fff3ba"));
			}
			return converView;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			//隐藏进度条
			MainActivity.progressbar.setVisibility(View.GONE);
			// Only what 1 touches the list; 2, 4 and 5 end after hiding the bar.
			switch (msg.what) {
			case 1:
				if (addapter == null) {
					addapter = new Addapter();
					listView.setAdapter(addapter);
				} else {
					addapter.notifyDataSetChanged();
				}
				break;
			}
		}
		
	};
	/**
	 * 当Activity重新执行时，按加载状态显示或隐藏progressBar
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// Restores the bar when returning to this tab while the fetch is still running.
		if (isLoading) {
			MainActivity.progressbar.setVisibility(View.VISIBLE);
		}else {
			MainActivity.progressbar.setVisibility(View.GONE);
		}
		
	}
	
}
