/*
 * Shows a month calendar where the user checks in once per day, marks the days already checked in,
 * and displays a point balance. On creation it turns the shown month's first and last day into
 * Unix seconds, then sends a profile request and a check-in log request. Each network callback
 * parses the reply and wraps it in a Message whose what code (2 for the log, 3 for a check-in, 4
 * for the profile) routes it to mHandler. The list of date strings is shared state: the log reply
 * fills it, and a check-in from the button or from a tap on today appends to it before the request
 * is sent. Every request is signed with Md5, which appends KEY before hashing.
 */
package com.pelviren.xiaomeistore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelviren.xiaomeistore.mode.PersonalModel;
import com.pelviren.xiaomeistore.utils.FastJSONTool;
import com.pelviren.xiaomeistore.utils.MyCommonUtil;
import com.pelviren.xiaomeistore.view.KCalendar;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户签到
 */
@SuppressLint("ShowToast")
public class CalendarActivity extends Activity {
	//秘钥
	private static final String KEY = "YOUR_CHECKSUM_KEY";
	
	private LinearLayout head_back_ll;
	private TextView headtitile;
	private KCalendar calendar;		// 日历数据
	private TextView tv_mmb;		// 美美币
	private String date_today = null;	// 当前时间
	private Button btn_sign;		// 签到按钮
	private TextView tv_signdata;	// 连续签到天数
	private TextView popupwindow_calendar_month;	// 当前日期显示
	private String user_id;			// 用户id
	private String continuous_num;	// 连续签到天数
	private String start_time;		// 开始时间
	private String end_time;		// 结束时间
	/**
	 * Dates marked as checked in, built the same way as date_today; both check-in paths look only
	 * at the last entry, so today's date must be the most recent one added.
	 */
	private List<String> list = new ArrayList<String>();
	@SuppressWarnings("deprecation")
	@Override
	@SuppressLint("SimpleDateFormat")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_calendar);
		
		
		head_back_ll = (LinearLayout) findViewById(R.id.head_back_ll);
		head_back_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_mmb = (TextView) findViewById(R.id.tv_mmb);
		headtitile = (TextView) findViewById(R.id.headtitile);
		headtitile.setText("签到");
		
		popupwindow_calendar_month = (TextView) findViewById(R.id.tv_date);
		calendar = (KCalendar) findViewById(R.id.popupwindow_calendar);
		//获取当前日期
		date_today = calendar.getCalendarYear()+"-"+calendar.getCalendarMonth()+"-"+calendar.getThisday().getDate();
		popupwindow_calendar_month.setText(calendar.getCalendarYear()+"年"+calendar.getCalendarMonth()+"月");
		
		btn_sign = (Button) findViewById(R.id.btn_sign);
		btn_sign.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 判断今天是否签到
				if(list.size()==0||!date_today.equals(list.get(list.size()-1))){
					list.add(date_today);
					calendar.setCalendarDayBgColor(date_today, R.drawable.signin);
					toSign();
					Toast.makeText(CalendarActivity.this, "签到成功", Toast.LENGTH_SHORT).show();
					btn_sign.setText("已签");
					// continuous_num still holds the value from the last log reply; this check-in
					// does not change it.
					tv_signdata.setText("连续签到 "+continuous_num+" 天");
					personal();
					
				}else{
					Toast.makeText(CalendarActivity.this, "已经签到！明天继续哦", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		tv_signdata = (TextView) findViewById(R.id.tv_signdata);
		// Read once here and sent, together with its checksum, in every request below.
		user_id = PreferenceOperator.getContent(CalendarActivity.this, "userid");
	
		//开始时间
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	    try {
	    	
			Date date = simpleDateFormat.parse(calendar.getCalendarYear()+"-"+calendar.getCalendarMonth()+"-01");
			long long_start = date.getTime();
			//long型转string
			start_time = String.valueOf(long_start/1000);
			
			//结束时间
			int dateNum = calendar.getDateNum(calendar.getCalendarYear(), calendar.getCalendarMonth());
			
			// No time is given, so end_time is midnight at the start of the last day, not its end.
			Date date_last = simpleDateFormat.parse(calendar.getCalendarYear()+"-"+calendar.getCalendarMonth()+"-"+dateNum+"");
			long long_last = date_last.getTime();
			//long型转string
			end_time = String.valueOf(long_last/1000);
			
			// getHistorySignLog needs start_time and end_time, so it must come after both are set;
			// a ParseException skips both requests.
			personal();
			getHistorySignLog();
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		
		
		 
		//日历点击事件
		calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
			
			public void onCalendarClick(int row, int col, String dateFormat) {	
				// dateFormat must have three numeric parts separated by "-", or the split or
				// parseInt throws.
				String yearText= dateFormat.split("-")[0]; 
			    int year = Integer.parseInt(yearText);
			     
			    String monthText = dateFormat.split("-")[1]; 
			    int month = Integer.parseInt(monthText);
			     
			    String dayText= dateFormat.split("-")[2]; 
			    int day = Integer.parseInt(dayText);
			     
			    //点击上个月的日期则跳转到上月
			    if(calendar.getCalendarMonth()-month==1||calendar.getCalendarMonth()-month==-11){
			    	 calendar.lastMonth();
			    }else if(month-calendar.getCalendarMonth()==1||month-calendar.getCalendarMonth()==-11){
			          //点击下个月的日期则跳转到下月
			          calendar.nextMonth();
			    }else{
			    	
			    	
			    	
			    	 // Only today's cell can check in; it uses the same last-entry test and the
			    	 // same mark-before-reply order as the button.
			    	 if(date_today.equals(dateFormat)){     
			    		    boolean isCF=false; 
			    		    	if (list.size()>0&&list.get(list.size()-1).equals(dateFormat)) {
			    				isCF=true;
			    		    	}
			    		    if(isCF){
			    		        Toast.makeText(CalendarActivity.this, "已经签到！明天继续哦", Toast.LENGTH_SHORT).show();
			    		     }else{
			    		        Toast.makeText(CalendarActivity.this, "签到成功!", Toast.LENGTH_SHORT).show();
			    		        list.add(dateFormat);
								calendar.setCalendarDayBgColor(dateFormat, R.drawable.signin);
								toSign();
								btn_sign.setText("已签");
			    		        
			    		        personal();
			    		      }
			    		    
			    	 }else{
			    		 Toast.makeText(CalendarActivity.this, "只有当天才能签到哦!", Toast.LENGTH_SHORT).show();
			    	 }
			    }
			}
		});
		
		calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
			
			@Override
			public void onCalendarDateChanged(int year, int month) {
				// Only the header text follows month changes; start_time, end_time and list stay
				// tied to the month shown at creation.
				popupwindow_calendar_month.setText(year+"年"+month+"月");
				

			}
		});
		
	}
	/**
	 * Each byte is masked with 0xFF to get 0 to 255 and written as two lowercase hex digits,
	 * padded with a leading zero below 16: byte -1 gives "ff", byte 10 gives "0a".
	 */
	private static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			String hex = Integer.toHexString(bytes[i] & 0xFF);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}
	
	/**
	 * Appends KEY to the text and returns 32 hex characters of its MD5 digest, using the platform
	 * default charset; if MD5 is unavailable it returns the decimal String.hashCode of the same
	 * text instead.
	 */
	public static String Md5(String plainText) {
		String str = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update((plainText+KEY).getBytes());
			str = bytesToHexString(md.digest());
		} catch (NoSuchAlgorithmException e) {
			str = String.valueOf((plainText+KEY).hashCode());
		}
		return str;
	}
	
	// 处理网络请求结果
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		// Created during field initialisation on the main thread, so the cases below can touch
		// views; each case is chosen by the what code set in one of the three request callbacks.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
		 	JSONObject mJsonObject = null;
		 	switch (msg.what) {
		 		case 2://签到记录
		 			mJsonObject = (JSONObject)msg.obj;
				 	try {
						// status is compared as the string "true", not as a boolean.
						if(mJsonObject.getString("status").toString().equals("true")){
							continuous_num = mJsonObject.getString("continuous_num").toString();
							Toast.makeText(CalendarActivity.this, mJsonObject.getString("message"), Toast.LENGTH_LONG).show();	
							boolean isCF=false; 
							
							if(list.size()>0){
								for(int i=0;i<list.size();i++){
									// 当前时间和历史签到时间比较
									if(list.get(i).equals(calendar.getCalendarYear()+"-"+calendar.getCalendarMonth()+"-"+mJsonObject.getJSONArray("data").get(0))){
					    				isCF=true;
					    				break;
					    		    	}
								}
							}
							
							if(!isCF){
							for (int i = 0; i < mJsonObject.getJSONArray("data").length(); i++) {
								list.add(calendar.getCalendarYear()+"-"+calendar.getCalendarMonth()+"-"+mJsonObject.getJSONArray("data").getString(i));
								// 当前时间和历史签到时间比较
								if(mJsonObject.getJSONArray("data").getString(i).equals(calendar.getThisday().getDate()+"")){
									calendar.setCalendarDayBgColor(calendar.getCalendarYear()+"-"+calendar.getCalendarMonth()+"-"+mJsonObject.getJSONArray("data").getString(i), R.drawable.signin);
									btn_sign.setText("已签");
								}else{
									calendar.setCalendarDayBgColor(calendar.getCalendarYear()+"-"+calendar.getCalendarMonth()+"-"+mJsonObject.getJSONArray("data").getString(i), R.drawable.signin_d);
								}
							}
							}
						}else{
							Toast.makeText(CalendarActivity.this, mJsonObject.getString("message"), Toast.LENGTH_LONG).show();	
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				 	break;
		 		case 3://签到
		 			mJsonObject = (JSONObject)msg.obj;
				 	try {
						if(mJsonObject.getString("status").toString().equals("true")){
							Toast.makeText(CalendarActivity.this, mJsonObject.getString("message"), Toast.LENGTH_LONG).show();	
						}else{
							Toast.makeText(CalendarActivity.this, mJsonObject.getString("message"), Toast.LENGTH_LONG).show();	
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				 	break;
		 		case 4://个人信息
		 			mJsonObject = (JSONObject)msg.obj;
				 	try {
						if(mJsonObject.getString("status").toString().equals("true")){
							// The "message" field carries the profile as a JSON string,
							// deserialized into PersonalModel; its pay_points becomes the balance
							// text.
							PersonalModel mPersonalModel = FastJSONTool.getInstance().deserialize(mJsonObject.getString("message"), PersonalModel.class);
							tv_mmb.setText(mPersonalModel.getPay_points());
						}else{
							Toast.makeText(CalendarActivity.this, "查询美美币失败", Toast.LENGTH_LONG).show();	
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
	     		 	break;
			}
		};
	};
	
	// 签到
	private void toSign(){
		RequestParams params_sign = new RequestParams();
		params_sign.addBodyParameter("user_id",user_id);
		// The checksum covers only user_id plus KEY.
		params_sign.addBodyParameter("checksum", Md5(user_id));
		MyCommonUtil.loadData("https://api.shop.example/user/Sign",params_sign, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String jsonString = responseInfo.result;
					// If the reply is not valid JSON, no Message is sent and nothing is shown.
					Message msg= new Message();
					msg.what = 3;
					JSONObject mJsonObject = null;
					try {
						mJsonObject = new JSONObject(jsonString);
						msg.obj = mJsonObject;
						mHandler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
					}// 将字符串转换成json对象
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// 签到未记录：撤销已显示的签到
					calendar.setCalendarDayBgColor(list.remove(list.size()-1), 0);
					btn_sign.setText("签到");
					Toast.makeText(CalendarActivity.this, "签到失败，请重试", Toast.LENGTH_LONG).show();
				}
			});
	}
	
	// 个人信息
	private void personal(){
		RequestParams params_person = new RequestParams();
		 params_person.addBodyParameter("user_id", user_id);
		 params_person.addBodyParameter("checksum", Md5(user_id));
		 MyCommonUtil.loadData("http://api.shop.example/user/GetUserInfo", params_person, new RequestCallBack<String>() {
			 @Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				 String jsonString = responseInfo.result;
					Message msg= new Message();
					msg.what = 4;
					JSONObject mJsonObject = null;
					try {
						mJsonObject = new JSONObject(jsonString);
						msg.obj = mJsonObject;
						mHandler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
					}// 将字符串转换成json对象
					
			}@Override
			public void onFailure(HttpException error, String msg) {
				
			}
		 });
	}
	
	// 连续签到查询
	private void getHistorySignLog() {
		RequestParams params_log = new RequestParams();
		 params_log.addBodyParameter("user_id", user_id);
		 params_log.addBodyParameter("start_time", start_time);
		 params_log.addBodyParameter("end_time", end_time);
		 // The checksum string joins end_time, start_time and user_id with "|" in that order, and
		 // the server must build the same string.
		 params_log.addBodyParameter("checksum", Md5(end_time+"|"+start_time+"|"+user_id));
		 MyCommonUtil.loadData("http://api.shop.example/user/SignLog", params_log, new RequestCallBack<String>() {
			 @Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				 String jsonString = responseInfo.result;
					Message msg= new Message();
					msg.what = 2;
					JSONObject mJsonObject = null;
					try {
						mJsonObject = new JSONObject(jsonString);
						msg.obj = mJsonObject;
						mHandler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
					}// 将字符串转换成json对象
					
			}@Override
			public void onFailure(HttpException error, String msg) {
				
			}
		 });
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.calendar, menu);
		// The menu comes from R.menu.calendar.
		return true;
	}

}
