/*
 * Drives a three-level province, city and district picker whose lists come from the server.
 * onCreate wires the wheels and requests provinces. Each reply is parsed into a JSONObject and
 * posted to mHandler with what 3, 4 or 5. The handler fills the parallel name/id arrays, resets
 * that wheel to item 0 and requests the next level, so choosing a province cascades down to the
 * districts. Every request carries a checksum: the request values sorted by key, joined with "|",
 * with KEY appended, then MD5-hashed to hex. Confirm returns the chosen names and ids through
 * setResult, and Back returns empty strings.
 */
package com.pelviren.xiaomeistore;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.pelviren.xiaomeistore.base.BaseCityActivity;
import com.pelviren.xiaomeistore.mode.Address;
import com.pelviren.xiaomeistore.utils.FastJSONTool;
import com.pelviren.xiaomeistore.utils.MyCommonUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.common.custom.control.wheel.OnWheelChangedListener;
import com.common.custom.control.wheel.WheelView;
import com.common.custom.control.wheel.ArrayWheelAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址选择
 */
public class CityAddressActivity extends BaseCityActivity implements
		View.OnClickListener, OnWheelChangedListener {
	/**
	 * Id of the city whose districts were last requested; district replies for any other city are
	 * dropped by comparing against it.
	 */
	private String currentCityId;
	private String currentCityName;
	/**
	 * Id of the province whose cities were last requested; city replies for any other province are
	 * dropped by comparing against it.
	 */
	private String currentProviceId;
	private String currentProviceName;
	/**
	 * Updated only when the district wheel itself scrolls; stays empty until then.
	 */
	private String currentAreaId="";
	private String currentAreaName="";
	/**
	 * Replaced wholesale by each handler reply; index i matches item i of the wheel and of the
	 * name/id arrays.
	 */
	private List<Address> lsProvinceAddr = new ArrayList<Address>();
	private List<Address> lsCityAddr = new ArrayList<Address>();
	private List<Address> lsDistrictAddr = new ArrayList<Address>();
	/**
	 * Appended after the last value in code1, code2 and code3 before hashing.
	 */
	private static final String KEY = "CHECKSUM_KEY_PLACEHOLDER";
	/**
	 * Set just before the matching Md5AddCade method runs, because those static methods read these
	 * fields rather than taking a parameter.
	 */
	private static String code1;
	private static String code2;
	private static String code3;
	/**
	 * 三级城市ID定义
	 * */
	private String mCurrentCityId;
	private String mCurrentProviceId;
	private String mCurrentDistrictId; 
	
	/**
	 * Shared result slot overwritten by every Md5AddCade call; the value is consumed immediately
	 * as the request's checksum.
	 */
	private static String checksumAddCode;// 校验文本
	private WheelView mProvince,mCity,mArea;
	private Button mBtnConfirm;
	//全国省、市、区数组
	private String[] mProvinceDatas;
	/**
	 * These stay null until the first reply for their level arrives, which is why onClick tests
	 * for null.
	 */
	private String[] mCityDatas;
	private String[] mDistrictDatas;
	//城市Id数组
	private String[] mProvinceDatasId;	
	/**
	 * Parallel to mCityDatas: the same index gives the name and its id.
	 */
	private String[] mCityDatasId;
	private String[] mDistrictDatasId;  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, otherwise Android rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cityaddress_main);
		// Views first, since setUpListener and setUpData use the wheel fields.
		setUpViews();
		setUpListener();
		setUpData();
	}

	/**
	 * 初始化UI
	 * */
	private void setUpViews(){
		mProvince = (WheelView) findViewById(R.id.id_province);
		mCity = (WheelView) findViewById(R.id.id_city);
		mArea = (WheelView) findViewById(R.id.id_district);
		mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
	}

	/**
	 * 添加监听
	 * */
	private void setUpListener() {
		// 添加change事件
		mProvince.addChangingListener(this);
		// 添加change事件
		mCity.addChangingListener(this);
		// 添加change事件
		mArea.addChangingListener(this);
		// 添加onclick事件
		mBtnConfirm.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 * */
	private void setUpData() {
		// Starts the province request asynchronously; the one-item "loading" adapters below fill
		// the wheels until mHandler installs real data.
		initDatas();
		mProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, new String[]{"正在加载..."}));
		mCity.setViewAdapter(new ArrayWheelAdapter<String>(this, new String[]{"正在加载..."}));
		mArea.setViewAdapter(new ArrayWheelAdapter<String>(this, new String[]{"正在加载..."}));
		// 设置可见条目数量
		mProvince.setVisibleItems(7);
		mCity.setVisibleItems(7);
		mArea.setVisibleItems(7);

	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// A province change reloads the cities, and the city reply in turn reloads the districts;
		// a district change only records its id.
		if (wheel == mProvince) {
			updateCities();
		} else if (wheel == mCity) {
			updateAreas();
		} else if (wheel == mArea) {

			// Index into the district ids from the latest district reply, so it stays aligned with
			// the adapter currently on mArea.
			int pCurrent = mArea.getCurrentItem();
			currentAreaId = mDistrictDatasId[pCurrent];
		}
	}
	/**
	 * 县区
	 * */
	private void updateAreas() {

		// The current city index selects from lsCityAddr, the list behind the city wheel's
		// adapter.
		int pCurrent = mCity.getCurrentItem();
		currentCityId = lsCityAddr.get(pCurrent).getRegion_id();
		currentCityName = lsCityAddr.get(pCurrent).getRegion_name();
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "district");
		params.addBodyParameter("city_id", currentCityId);
		// code3 has to be assigned before Md5AddCade3, which hashes the static code3.
		code3 = code3();
		params.addBodyParameter("checksum", Md5AddCade3());
		// Captured so the callback can tell whether the user has moved on to another city before
		// the reply arrived.
		final String cityId = currentCityId;
		MyCommonUtil.loadData("http://app.shop.example/order/GetAddress_pcd", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 只用仍选中的市的回复
						if (!cityId.equals(currentCityId)) {
							return;
						}
						String jsonString = responseInfo.result;
						// what = 5 routes to the district branch of mHandler.
						Message msg = new Message();
						msg.what = 5;
						try {
							JSONObject mJsonObject = new JSONObject(
									jsonString);						
							msg.obj = mJsonObject;
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							// An unparsable reply is only logged; the district wheel keeps its
							// previous contents.
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * 市
	 * */
	private void updateCities() {
		// Same flow as updateAreas, one level up: read the province, sign the request, and post
		// the reply as what = 4.
		int pCurrent = mProvince.getCurrentItem();
		currentProviceId = lsProvinceAddr.get(pCurrent).getRegion_id();
		currentProviceName = lsProvinceAddr.get(pCurrent).getRegion_name();
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "city");
		params.addBodyParameter("province_id", currentProviceId);
		// Must precede Md5AddCade2, which reads the static code2.
		code2 = code2();
		params.addBodyParameter("checksum", Md5AddCade2());
		final String provinceId = currentProviceId;
		MyCommonUtil.loadData("http://app.shop.example/order/GetAddress_pcd", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 只用仍选中的省份的回复
						if (!provinceId.equals(currentProviceId)) {
							return;
						}
						String jsonString = responseInfo.result;
						Message msg = new Message();
						msg.what = 4;
						try {
							JSONObject mJsonObject = new JSONObject(
									jsonString);
							msg.obj = mJsonObject;
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}
	/**
	 * 监听结果
	 * */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:

			// Confirm proceeds only once the province and district arrays exist and the selected
			// province name is non-empty; otherwise a toast asks the user to choose again.
			if (mProvinceDatas == null || mDistrictDatas == null
					|| mProvinceDatas[mProvince.getCurrentItem()] == null
					|| mProvinceDatas[mProvince.getCurrentItem()].equals("")) {

				Toast.makeText(this, "选择有误，重新选择", Toast.LENGTH_SHORT).show();

			} else {
				showSelectedResult();
			}
			break;

		default:
			break;
		}

	}
	/**
	 *显示结果 
	 * */
	private void showSelectedResult() {
		// Each wheel's current index is read into its own parallel name and id arrays, so an index
		// of 0 in the province wheel yields both mProvinceDatas[0] and mProvinceDatasId[0].
		mCurrentProviceName = mProvinceDatas[mProvince.getCurrentItem()];
		mCurrentCityName = mCityDatas[mCity.getCurrentItem()];
		mCurrentDistrictName = mDistrictDatas[mArea.getCurrentItem()];
		mCurrentProviceId = mProvinceDatasId[mProvince.getCurrentItem()];
		mCurrentCityId = mCityDatasId[mCity.getCurrentItem()];
		mCurrentDistrictId = mDistrictDatasId[mArea.getCurrentItem()];
		
		Intent intent = new Intent();
		if(mCurrentProviceName == null){
			intent.putExtra("mCurrentProviceName", "");
			intent.putExtra("mCurrentCityName", "");
			intent.putExtra("mCurrentDistrictName", "");
			intent.putExtra("mCurrentProviceId", "");
			intent.putExtra("mCurrentCityId", "");
			intent.putExtra("mCurrentDistrictId", "");
			
		}else{
			// Result code 0 is also used by the Back key, so a caller tells confirmation from
			// cancellation by the empty name strings.
			intent.putExtra("mCurrentProviceName", mCurrentProviceName);
			intent.putExtra("mCurrentCityName", mCurrentCityName);
			intent.putExtra("mCurrentDistrictName", mCurrentDistrictName);
			intent.putExtra("mCurrentProviceId", mCurrentProviceId);
			intent.putExtra("mCurrentCityId", mCurrentCityId);
			intent.putExtra("mCurrentDistrictId", mCurrentDistrictId);
			setResult(0, intent);
			finish();
		}
	}
	/**
	 * 重写回退键，setResult()回传数据
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns the same six extras, all empty, and finishes; returning true stops the
		// default Back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("mCurrentProviceName", "");
			intent.putExtra("mCurrentCityName", "");
			intent.putExtra("mCurrentDistrictName", "");
			intent.putExtra("mCurrentProviceId", "");
			intent.putExtra("mCurrentCityId", "");
			intent.putExtra("mCurrentDistrictId", "");
			setResult(0, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 网络请求获取省份数据
	 * */
	private void initDatas() {
		// The province request sends only act=province plus its checksum.
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "province");

		code1 = code1();
		params.addBodyParameter("checksum", Md5AddCade());
		MyCommonUtil.loadData("http://app.shop.example/order/GetAddress_pcd", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result;
						Message msg = new Message();
						msg.what = 3;
						try {
							JSONObject mJsonObject = new JSONObject(
									jsonString);
							msg.obj = mJsonObject;
							mHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}
				});

	}
	/**
	 * MD5加密
	 * @return 
	 * */
	public static String Md5AddCade() {
		// MD5 gives 16 bytes, so the checksum is 32 hex characters; if MD5 is unavailable, the
		// decimal String.hashCode of the same text is sent instead. getBytes uses the platform
		// default charset.
		try {
			MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(code1.getBytes());
			checksumAddCode = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			checksumAddCode = String.valueOf(code1.hashCode());
		}
		return checksumAddCode;
	}
	public static String Md5AddCade2() {
		try {
			MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(code2.getBytes());
			checksumAddCode = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			checksumAddCode = String.valueOf(code2.hashCode());
		}
		return checksumAddCode;
	}
	public static String Md5AddCade3() {
		try {
			MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(code3.getBytes());
			checksumAddCode = bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			checksumAddCode = String.valueOf(code3.hashCode());
		}
		return checksumAddCode;
	}
	
	/**
	 * Only the act entry exists here, so the loop yields "province" followed directly by KEY.
	 */
	public String code1()
	{
		/*** 请求参数定义 */
		Map<String, String> map = new HashMap<String, String>();		
		map.put("act", "province");
		List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(map.entrySet());
		//排序
		Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {   
            //升序排序
            @Override
            public int compare(Map.Entry<String, String> o1,
                    Map.Entry<String, String> o2) {
                // Keys compare lexicographically, which fixes the value order regardless of
                // HashMap iteration order.
                return o1.getKey().toString().compareTo(o2.getKey());
            }
            
        });	
		String c = "";
		for (int i = 0; i < infoIds.size(); i++) {
			String id = infoIds.get(i).getValue();
			// Every value but the last is followed by "|", and the last by KEY; with two values
			// "a" and "b" this gives "a|b" + KEY.
			String b = i < (infoIds.size() - 1) ? id + "|" : id + KEY;
			c += b;
		}
		return c;
	}
	
	/**
	 * "act" sorts before "province_id", so for a province id of 12 the text is "city|12" + KEY.
	 */
	public String code2()
	{
		/*** 请求参数定义 */
		Map<String, String> map = new HashMap<String, String>();		
		
		map.put("act", "city");
		map.put("province_id", currentProviceId);
		List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(map.entrySet());
		//排序
		Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {   
            //升序排序
            @Override
            public int compare(Map.Entry<String, String> o1,
                    Map.Entry<String, String> o2) {
                return o1.getKey().toString().compareTo(o2.getKey());
            }
            
        });	
		String c = "";
		for (int i = 0; i < infoIds.size(); i++) {
			String id = infoIds.get(i).getValue();
			String b = i < (infoIds.size() - 1) ? id + "|" : id + KEY;
			c += b;
		}
		return c;
	}
	
	/**
	 * "act" sorts before "city_id" ('a' < 'c'), so for a city id of 7 the text is "district|7" +
	 * KEY.
	 */
	public String code3()
	{
		/*** 请求参数定义 */
		Map<String, String> map = new HashMap<String, String>();		
		
		map.put("act", "district");
		map.put("city_id", currentCityId);
		List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(map.entrySet());
		//排序
		Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {   
            //升序排序
            @Override
            public int compare(Map.Entry<String, String> o1,
                    Map.Entry<String, String> o2) {
                return o1.getKey().toString().compareTo(o2.getKey());
            }
            
        });	
		String c = "";
		for (int i = 0; i < infoIds.size(); i++) {
			String id = infoIds.get(i).getValue();
			String b = i < (infoIds.size() - 1) ? id + "|" : id + KEY;
			c += b;
		}
		return c;
	}
	/**
	 * Masking with 0xFF turns a negative byte such as -1 into 255 ("ff"), and single digits get a
	 * leading zero, so 0x0A becomes "0a" and every byte gives exactly two characters.
	 */
	private static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			String hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}
	
	/**
	 * Runs reply processing on the thread that created the activity, where the wheels can be
	 * updated; what selects the level, and obj holds the parsed reply.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			JSONObject mJsonObject = (JSONObject) msg.obj;
			switch (msg.what) {
			case 3:
				// The list is cleared and then replaced with the deserialized "data" array of
				// Address records.
				lsProvinceAddr.clear();
				try {
					lsProvinceAddr = FastJSONTool.getInstance()
							.deserializeList(
									mJsonObject.getString("data"),
									Address.class);

					// An empty province list leaves the loading placeholder in place and requests
					// no cities.
					if (lsProvinceAddr.size() > 0) {

						mProvinceDatas = new String[lsProvinceAddr.size()];
						mProvinceDatasId = new String[lsProvinceAddr.size()];
						for (int i = 0; i < lsProvinceAddr.size(); i++) {
							mProvinceDatas[i] = lsProvinceAddr.get(i)
									.getRegion_name();
							mProvinceDatasId[i] = lsProvinceAddr.get(i)
									.getRegion_id();
						}
						mProvince.setViewAdapter(new ArrayWheelAdapter<String>(
								CityAddressActivity.this, mProvinceDatas));
						// The wheel is reset to item 0 before updateCities, which reads the
						// current item to choose the province.
						mProvince.setCurrentItem(0);
						// 更新城市
						updateCities();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 4:
				lsCityAddr.clear();
				try {
					lsCityAddr = FastJSONTool.getInstance().deserializeList(
							mJsonObject.getString("data"), Address.class);

					// An empty city list leaves the previous cities and districts on screen and
					// requests no districts.
					if (lsCityAddr.size() > 0) {
						mCityDatas = new String[lsCityAddr.size()];
						mCityDatasId = new String[lsCityAddr.size()];
						for (int i = 0; i < lsCityAddr.size(); i++) {
							mCityDatas[i] = lsCityAddr.get(i)
									.getRegion_name();
							mCityDatasId[i] = lsCityAddr.get(i)
									.getRegion_id();
						}

						mCity.setViewAdapter(new ArrayWheelAdapter<String>(
								CityAddressActivity.this, mCityDatas));
						// The wheel is reset to 0 before updateAreas reads the current item into
						// lsCityAddr.
						mCity.setCurrentItem(0);

						// 更新区县
						updateAreas();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 5:
				lsDistrictAddr.clear();

				try {
					lsDistrictAddr = FastJSONTool.getInstance()
							.deserializeList(
									mJsonObject.getString("data"),
									Address.class);

					// For a non-empty list, the first district is preselected; its id is not
					// copied into currentAreaId here.
					if (lsDistrictAddr.size() > 0) {
						mDistrictDatas = new String[lsDistrictAddr.size()];
						mDistrictDatasId = new String[lsDistrictAddr.size()];
						for (int i = 0; i < lsDistrictAddr.size(); i++) {
							mDistrictDatas[i] = lsDistrictAddr.get(i)
									.getRegion_name();
							mDistrictDatasId[i] = lsDistrictAddr.get(i)
									.getRegion_id();
						}

						mArea.setViewAdapter(new ArrayWheelAdapter<String>(
								CityAddressActivity.this, mDistrictDatas));
						mArea.setCurrentItem(0);
						
					} else {
						// 该市没有区县：不留上一个市的区县
						mDistrictDatas = new String[]{""};
						// A single empty entry keeps index 0 valid for onChanged and
						// showSelectedResult, and the blank name shows on the wheel.
						mDistrictDatasId = new String[]{""};
						mArea.setViewAdapter(new ArrayWheelAdapter<String>(
								CityAddressActivity.this, mDistrictDatas));
						mArea.setCurrentItem(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}

		}
	};
	

}
