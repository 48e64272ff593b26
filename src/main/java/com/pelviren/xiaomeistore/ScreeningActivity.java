/*
 * Filter screen: brand, price, classification and attribute-group lists arrive as serializable
 * extras. The screening layout is shown as the content of a MenuDrawer that slides in from the end
 * side. Tapping a fixed row or a list row builds a FilterMenuFragment with the matching list and a
 * tag (1 brand, 3 price, 2 classification, 4 other attribute), then toggles the drawer.
 * setSelectedResult stores each choice in resultMap under its tag and republishes the whole map as
 * the activity result. Tag-4 choices are also saved by row position, and the adapter reads them
 * back as row labels.
 */
package com.pelviren.xiaomeistore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelviren.xiaomeistore.Fragment.FilterMenuFragment;
import com.pelviren.xiaomeistore.mode.AllAttrModel;
import com.pelviren.xiaomeistore.mode.QiPaModel;
import com.pelviren.xiaomeistore.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

public class ScreeningActivity extends FragmentActivity implements View.OnClickListener {
	private ImageButton back_btn;
	private MenuDrawer mDrawer;
	private LinearLayout back,screening_brand_ll,screening_brand_ll2,screening_brand_ll3;
	private TextView headtitile;
	private ArrayList<AllAttrModel> screenListModel;
	private FilterMenuFragment filterMenuFragment;
	private int menuSize,selectedPosition,biaoji;
	private FilterMenuFragment menuFragment;
	private ImageView head_img1;
	private ArrayList<QiPaModel> listViewQiPaListModel;
	
	private ArrayList<QiPaModel> qipamodel;
	
	
	private  ListView screening_listview;
	private ScreeningAdapter screeningAdapter;
	private HashMap<Integer, String>  resultMap=new HashMap<Integer, String>();
	private ArrayList<QiPaModel> qiPaListModel;
	private ArrayList<QiPaModel> qiPaPriceListModel;
	private ArrayList<QiPaModel> qiPaFengLeiListModel;
	private ArrayList<AllAttrModel.AttrListModel> qiPaQiTaListModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// initMenu must run first: it reads the extras the adapter needs and makes the drawer
		// inflate the screening layout whose views initview looks up.
		initMenu();
		initview();
	}
	/**初始化菜单*/
	private void initMenu() {
		qiPaListModel=(ArrayList<QiPaModel>) getIntent().getSerializableExtra("searchBrand");
		qiPaPriceListModel=(ArrayList<QiPaModel>) getIntent().getSerializableExtra("searchPrice");
		qiPaFengLeiListModel=(ArrayList<QiPaModel>) getIntent().getSerializableExtra("searchClassification");
		screenListModel=(ArrayList<AllAttrModel>) getIntent().getSerializableExtra("searchCategories");
		// Overlay drawer on the END side; the menu layout holds R.id.menu_container, where the
		// filter fragments are placed.
		mDrawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY,Position.END);
		mDrawer.setMenuView(R.layout.menudrawer);
		mDrawer.setContentView(R.layout.screening);
		mDrawer.setDropShadowEnabled(false);
	}
	/**
	 * 添加到栈
	 */
	private void addToStack(ArrayList<QiPaModel> qipamodel,int biaoji) {
		// Pops the whole back stack, inclusive, before adding, so the menu container holds at most
		// one filter fragment at a time. The new fragment is put on the back stack so Back can
		// remove it.
		filterMenuFragment = new FilterMenuFragment();
		FragmentManager fm = getSupportFragmentManager();
		fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		FragmentTransaction ft = fm.beginTransaction();
		filterMenuFragment.setQiPaItem(qipamodel,biaoji);
		ft.add(R.id.menu_container, filterMenuFragment);
		ft.addToBackStack(null);
		ft.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The size is set only once, because menuSize stays non-zero afterwards. Integer division
		// runs first: width 1080 gives 1080 / 7 = 154, then 154 * 5 = 770 px.
		if (menuSize == 0) {
			int screenWidth = ScreenUtils.getScreenWidth(this);
			menuSize = screenWidth / 7 * 5;
			mDrawer.setMenuSize(menuSize);
		}
	}
	/**
	 * 主布局初始化
	 */
	private void initview() {
		back = (LinearLayout) this.findViewById(R.id.head_back_ll);
		back.setOnClickListener(this);
		headtitile = (TextView) this.findViewById(R.id.headtitile);
		headtitile.setText("筛选");
		head_img1 = (ImageView) this.findViewById(R.id.head_img1);
		//品牌
		screening_brand_ll = (LinearLayout) this.findViewById(R.id.screening_brand_ll);
		screening_brand_ll.setOnClickListener(this);
		//价格
		screening_brand_ll2 = (LinearLayout) this.findViewById(R.id.screening_brand_ll2);
		screening_brand_ll2.setOnClickListener(this);
		//分类
		screening_brand_ll3 = (LinearLayout) this.findViewById(R.id.screening_brand_ll3);
		screening_brand_ll3.setOnClickListener(this);
		back_btn = (ImageButton) findViewById(R.id.back);
		screening_listview =(ListView)findViewById(R.id.screening_listview);
		screeningAdapter =new ScreeningAdapter(screenListModel,this);
		screening_listview.setAdapter(screeningAdapter);
        screening_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each attribute's attr_value becomes both the id and the name of a QiPaModel, so
				// the same fragment type can show it.
				qiPaQiTaListModel = screenListModel.get(position).getAttr_list();
				// Remembered so a tag-4 result from setSelectedResult is saved under this row's
				// position.
				selectedPosition = position;
				listViewQiPaListModel = new ArrayList<QiPaModel>();
				for (int i = 0; i < qiPaQiTaListModel.size(); i++) {
					QiPaModel qppomd = new QiPaModel();
					qppomd.setId(qiPaQiTaListModel.get(i).getAttr_value());
					qppomd.setName(qiPaQiTaListModel.get(i).getAttr_value());
					listViewQiPaListModel.add(qppomd);
				}
				//其他
        		addToStack(listViewQiPaListModel,4);
        		toggleFilterMenu();
			}
		});
	}
	/**
	 * 展示菜单
	 */
	public void toggleFilterMenu() {
		mDrawer.toggleMenu();
	}
	/**
	 * 回撤
	 */
	@Override
	@SuppressLint("NewApi")
	public void onBackPressed() {
		final FragmentManager fm = getSupportFragmentManager();
		// With no fragment on the back stack and the drawer open or opening, Back only closes the
		// drawer. Otherwise the default handling pops a fragment or leaves the screen.
		int count = fm.getBackStackEntryCount();
		if (count == 0) {
			int drawerState = mDrawer.getDrawerState();
			if (drawerState == MenuDrawer.STATE_OPEN
					|| drawerState == MenuDrawer.STATE_OPENING) {
				mDrawer.closeMenu();
				return;
			}
		}
		super.onBackPressed();
	}
	/**
	 *菜单栏  点击事件判断
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.head_back_ll:
			finish();
			break;
		case R.id.screening_brand_ll:
			//品牌
			addToStack(qiPaListModel,1);
			toggleFilterMenu();
			break;
		case R.id.screening_brand_ll2:
			//价格
			addToStack(qiPaPriceListModel,3);
    		toggleFilterMenu();
			break;
		case R.id.screening_brand_ll3:
			//分类
			addToStack(qiPaFengLeiListModel,2);
    		toggleFilterMenu();
			break;

		default:
			break;
		}
	}
	/**
	 *  listView 的 adapter
	 */
	class ScreeningAdapter extends BaseAdapter{
		private	ArrayList<AllAttrModel> screenListModel;
		private Context context;
		public ScreeningAdapter(ArrayList<AllAttrModel> screenListModel,Context context) {
			super();
			this.screenListModel = screenListModel;
			this.context=context;
			
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A missing list yields zero rows instead of a crash.
			return (screenListModel==null)?0:screenListModel.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns null for positions at or past the end of the list.
			return (arg0>=this.getCount())?null:screenListModel.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder=new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_filter_menu_list, null);
				holder.screening_item_ll=(LinearLayout)convertView.findViewById(R.id.screening_item_ll);
				holder.screening_item_tx=(TextView)convertView.findViewById(R.id.screening_item_tx);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A non-empty saved choice for this position (stored under key "2" for row 2) replaces
			// the attribute-group name as the row label.
			String result=PreferenceOperator.getContent(ScreeningActivity.this, position+"");
			if (!result.equals("")) {
				holder.screening_item_tx.setText(result);
			}else {
				holder.screening_item_tx.setText(screenListModel.get(position).getFilter_attr_name());
			}
			System.out.println("haharesult"+result);
			return convertView;
		}
	}
	class ViewHolder{
		public LinearLayout screening_item_ll;
		public TextView screening_item_tx;
	}
	/**
	 * A later call with the same tag overwrites the earlier value. All tag-4 rows share the single
	 * map key 4, although their preferences are saved per row. Every call resets the activity
	 * result to the full map, so the caller receives the latest combined selections.
	 */
	public void setSelectedResult(int comefrom,String result){
		resultMap.put(comefrom, result);
		if (comefrom == 4) {
			PreferenceOperator.putContent(this, selectedPosition + "", result);
			screeningAdapter.notifyDataSetChanged();
		}
		setResult(RESULT_OK, new Intent().putExtra("result", resultMap));
	}
}
