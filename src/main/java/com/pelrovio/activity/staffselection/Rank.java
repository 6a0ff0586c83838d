/*
 * Shows a ranking list for one category picked from a pop-up menu. init builds the category list
 * from Globle.Classification_str, and onCreate then requests the ranking for the current category.
 * getRank does the HTTP request and JSON parsing on a new thread and posts a Message to
 * rank_handler, which fills map_Data and updates the list adapter on the main thread.
 * count_classification is static, so the chosen category index is shared by every instance in the
 * process and decides both the title and the class id that is sent.
 */
package com.pelrovio.activity.staffselection;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrovio.activity.R;
import com.pelrovio.domain.Category_item_bean;
import com.pelrovio.domain.Rank_Other_bean;
import com.pelrovio.util.globe.Globle;
import com.pelrovio.util.http.Http_Url;
import com.pelrovio.util.http.Http_util;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 排行
 * @ClassName: Rank 
 */
public class Rank extends Activity{
	private Button home_btn, pagination_btn;
	/**
	 * 活动名称
	 */
	TextView title;
	TextView rank_tv,name_tv,unit_tv,vote_tv;
	ListView listview;
	/**
	 * Zero-based index into list_classification, 0 by default. It must stay below
	 * Classification_str.length, or the get calls in init and onCreate throw.
	 */
	public  static int count_classification=0;
	/**
	 * 进度条
	 */
	ProgressBar progressbar;
	/**
	 * 右上角的弹出框
	 */
	PopupWindow menuDialog = null;
	/**
	 * 活动适配器
	 */
	CopyofCopyofUnit_Adapter unitadapter;
	
	/**
	 * 排行适配器
	 */
	Rank_Adpter  rank_Adapter;
	/**
	 * 活动右上角弹出框的视图
	 */
	View view_dialog;
	/**
	 * 活动右上角弹出框的listview
	 */
	ListView listview_dialog = null;
	/**
	 * 活动分类
	 */
	List<Category_item_bean> list_classification = new ArrayList<Category_item_bean>();
	/**
	 * Keyed by zero-based list position. Filled by rank_handler on the main thread from what getRank
	 * parsed, and passed to Rank_Adpter on first success.
	 */
	Map<Integer, Rank_Other_bean> map_Data = new HashMap<Integer, Rank_Other_bean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rank);
		init();
		// init must run first because it fills list_classification. A refresh of 0 means first
		// load, so map_Data is not cleared.
		getRank(list_classification.get(count_classification).getId(),0);
	}
	public void init(){
		home_btn = (Button) findViewById(R.id.home_btn); 
		pagination_btn = (Button) findViewById(R.id.pagination_btn); 
		listview = (ListView) findViewById(R.id.listview);
		progressbar=(ProgressBar) findViewById(R.id.progressbar);
		title=(TextView)findViewById(R.id.title);
		rank_tv=(TextView) findViewById(R.id.rank_tv);
		rank_tv.getPaint().setFakeBoldText(true);
		name_tv=(TextView) findViewById(R.id.name_tv);
		name_tv.getPaint().setFakeBoldText(true);
		unit_tv=(TextView) findViewById(R.id.unit_tv);
		unit_tv.getPaint().setFakeBoldText(true);
		vote_tv=(TextView) findViewById(R.id.vote_tv);
		vote_tv.getPaint().setFakeBoldText(true);
		home_btn.setOnClickListener(new onclicklistener());
		pagination_btn.setOnClickListener(new onclicklistener());
		// Ids are one-based strings. With three names, positions 0, 1 and 2 get ids "1", "2" and
		// "3", so position p is sent to the server as id p+1.
		for (int i=1; i <= Globle.Classification_str.length; i++) {
			Category_item_bean bean = new Category_item_bean();
			bean.setId("" + i);
			bean.setName(Globle.Classification_str[i-1]);
			list_classification.add(bean);
		}
		// If Classification_str is empty, get(0) throws here.
		title.setText(list_classification.get(count_classification).getName());
	}
	class onclicklistener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v == home_btn) {
				// Finishes the parent activity, which is the group hosting this tab, so the whole
				// tab screen closes and not only this page.
				getParent().finish();
			} 
			else if(v == pagination_btn){
				getDialogView(v);
				
			}
		}

	}
	/**
	 * 右上角的弹出框
	 * @param view
	 */
	public void getDialogView(View view) 
	{
		// The pop-up view, its list, the adapter and the window are each built on the first open
		// and reused later. Only the item click listener is set again on every open.
		if (view_dialog == null) {
			view_dialog = getLayoutInflater().inflate(R.layout.dialog_layout_right, null);
		}
		
		if (null == listview_dialog) {
			listview_dialog = (ListView) view_dialog.findViewById(R.id.dialog_listview);
		}
		
		// Scrolls the menu so the current category is visible when it opens.
		listview_dialog.setSelection(count_classification);
		listview_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// menuDialog is never null here, because it is created before it is shown.
				menuDialog.dismiss();
				// count_classification changes before the title and request, so both use the newly
				// picked category.
				count_classification=position;
				title.setText(list_classification.get(count_classification).getName());
				// refresh 1 makes rank_handler clear the old rows before it adds the new ones.
				getRank(list_classification.get(count_classification).getId(),1);
				// rank_handler runs on the main thread after this click callback returns, so the
				// bar cannot be hidden before it is shown here.
				progressbar.setVisibility(View.VISIBLE);
			}
		});
		// Built once over list_classification, which init fills and never changes afterwards.
		if (null == unitadapter) {
			unitadapter= new CopyofCopyofUnit_Adapter(this,list_classification);
			listview_dialog.setAdapter(unitadapter);
		} else {
			unitadapter.notifyDataSetChanged();
		}
		if (menuDialog == null) {
			menuDialog = new PopupWindow(Rank.this);
			menuDialog.setFocusable(true);
			// Width and height are in pixels.
			menuDialog.setWidth(350);
			menuDialog.setHeight(370);
			menuDialog.setOutsideTouchable(true);
			menuDialog.setContentView(view_dialog);
		}
		menuDialog.showAsDropDown(view);
		Log.e("dddddddddd",menuDialog.isShowing()+"  "+menuDialog.getWidth()+"  "+ menuDialog.getHeight());
	}

	/**
	 * Handler 
	 */
	Handler rank_handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message hides the bar, whatever its what value, so failure codes also stop the
			// spinner.
			progressbar.setVisibility(View.GONE);
			switch (msg.what) {
			case 1:
				// The adapter holds map_Data itself, so later loads only need
				// notifyDataSetChanged.
				if (msg.arg1==1) {
					map_Data.clear();
				}
				// Keys are positions 0..n-1, so putAll overwrites rows at the same positions.
				// Without the clear above, a shorter new list would keep trailing rows from the
				// old one.
				map_Data.putAll((Map<Integer, Rank_Other_bean>) msg.obj);
				if (rank_Adapter==null) {
					rank_Adapter=new Rank_Adpter(Rank.this, map_Data);
					listview.setAdapter(rank_Adapter);
				}else {
					rank_Adapter.notifyDataSetChanged();
				}
				break;
			case 5:
				// The text is the server's "message", which getRank stores under key 1000 before
				// it sends what 5.
				Toast.makeText(Rank.this,Globle.FAIL_MESSAGE.get(1000), Toast.LENGTH_LONG).show();
			default:
				break;
			}
		}
	};
	/**
	 * 获取排行列表
	 * @param classid
	 * @param refresh  0 第一次加载   1点击右上角弹出框
	 */
	public void getRank(final String classid,final int refresh) {
		// A new thread is started on each call. Its outcomes are posted as what values: 2 means no
		// connection, 4 means a null HTTP result, 5 means a non-zero server code, and 1 means
		// parsed rows.
		Thread rank_thread=new Thread(){
			@Override
			public void run() {
				Http_util util=Http_util.getInstance();
				// A null connection name counts as offline.
				if (util.getInternet_ConnectionName(Rank.this)==null) {
					Message msg_listData = new Message();
					msg_listData.what = 2;
					rank_handler.sendMessage(msg_listData);
				}else {
					Map<String, String> map=new HashMap<String, String>();
					map.put("calssid", classid);
					// Asks for up to 1000 rows in a single page.
					map.put("per_page", "1000");
					String result=Http_util.getInstance().execute(Http_Url.RANK, map, 1);
					if (result==null) {
						Message msg_listData = new Message();
						msg_listData.what = 4;
						rank_handler.sendMessage(msg_listData);
					}else {
						// A category switch drops the old entries (arg1 1) when the handler puts
						// these in. On first load the map is still empty.
						Map<Integer, Rank_Other_bean> rows=new HashMap<Integer, Rank_Other_bean>();
						Log.v("排行获取结果", result);
						try {
							JSONObject json=new JSONObject(result);
							int code=json.getInt("code");
							// Rows are read only when code is 0.
							if(code==0)
							{
								JSONArray json_data=json.getJSONArray("data");
								for (int i = 0; i <json_data.length(); i++) {
									JSONObject json_=json_data.getJSONObject(i);
									Rank_Other_bean rank_bean=new Rank_Other_bean();
									// The id is the one-based rank while the map key is
									// zero-based. The third element gets key 2 and id "3".
									rank_bean.setId(""+(i+1));
									rank_bean.setCompany(json_.getString("company"));
									rank_bean.setNumber(json_.getString("number"));
									rank_bean.setUnit_id(json_.getString("unit_id"));
									rank_bean.setUsername(json_.getString("username"));
									// A missing field makes getString throw, which the catch below
									// handles.
									rows.put(i, rank_bean);
								}
							}else {
								// The message is stored in the shared map before what 5 is posted,
								// so the handler can read it. The return then skips the success
								// message.
								Globle.FAIL_MESSAGE.put(1000, json.getString("message"));
								Message msg_listData = new Message();
								msg_listData.what = 5;
								rank_handler.sendMessage(msg_listData);
								return ;
							}
						} catch (Exception e) {
							// After a parse error only the stack trace is printed. The code still
							// posts what 1 with the rows read before the error, possibly none, so
							// a refresh of 1 can leave the list empty.
							e.printStackTrace();
						}
						Message msg_listData = new Message();
						msg_listData.what = 1;
						// arg1 carries refresh, so the handler knows whether to clear the old
						// rows.
						msg_listData.arg1 = refresh;
						msg_listData.obj = rows;
						rank_handler.sendMessage(msg_listData);
					}
				}
			}
		};
		rank_thread.start();
		
	}
	
	
}
