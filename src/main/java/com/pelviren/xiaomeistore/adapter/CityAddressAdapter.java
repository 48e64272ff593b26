/*
 * Shows shipping addresses as rows with name, phone, full address, postcode, address id and a
 * checkbox marking the default address. The address type decides each row's initial state: "1"
 * checks the box, shows the default label and uses a grey background, while "0" clears all three.
 * The adapter itself is the click listener for every row's checkbox. A tap records the row in the
 * static clickedPosition, switches nuber to 2 and opens ModifyShippingAddressActivity with that
 * row's address id. Once nuber is 2, every later bind takes the checkbox and label from
 * clickedPosition instead of the address type.
 */
package com.pelviren.xiaomeistore.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelviren.xiaomeistore.CityAddressMainActivity;
import com.pelviren.xiaomeistore.ModifyShippingAddressActivity;
import com.pelviren.xiaomeistore.R;
import com.pelviren.xiaomeistore.mode.CityAddressModle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/////城市收货地址
public class CityAddressAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Static, so it is shared by every instance and outlives any one adapter; -1 means no row has
	 * been clicked.
	 */
	public static int clickedPosition = -1;
	WeakReference<CityAddressMainActivity> cityAddressMainActivity = null;
	private List<CityAddressModle> cityAddressModleList = new ArrayList<CityAddressModle>();
	private LayoutInflater cityAddressInflate;
	private TextView tv_userName, tv_phoneNum, tv_specific_address;	
	private CheckBox rbtn_imgSelect;
	private Context context;
	private ImageView img_select;
	/**
	 * Starts at 1 and becomes 2 on the first checkbox click; from then on getView lets clickedPosition decide
	 * the checkbox and "default" label.
	 */
	private int nuber = 1;
	/**
	 * Overwritten by every getView call, so it only ever holds the holder of the row bound last.
	 */
	private ViewHolder viewHolder;

	public CityAddressAdapter(CityAddressMainActivity cityAddressMainActivity,
			List<CityAddressModle> cityAddressModleList) {
		this.cityAddressMainActivity = new WeakReference<CityAddressMainActivity>(
				cityAddressMainActivity);
		this.context = cityAddressMainActivity;
		this.cityAddressModleList = cityAddressModleList;
		cityAddressInflate = LayoutInflater.from(this.context);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must not be null; unlike getItem's bound check, there is no guard here.
		return cityAddressModleList.size();
	}

	@Override
	public CityAddressModle getItem(int position) {
		// onClick depends on this returning a model for the clicked position, which holds while
		// the position is below the list size.
		return position >= getCount() ? null : cityAddressModleList
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only clickedPosition is reset; nuber stays 2, so on the next bind no position equals -1 and
	 * every row's checkbox is cleared and its label hidden.
	 */
	public void initDateclear() {
		    clickedPosition=-1;
		}
	class ViewHolder {
		public LinearLayout ll_cityaddress_color;
		public TextView tv_userName;
		public TextView tv_phoneNum;
		public TextView tv_specific_address;
		public CheckBox rbtn_imgSelect;
       public TextView textView3;
         public TextView default_txt;
		public TextView addressid;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityAddressModle modle = cityAddressModleList.get(position);
		if (convertView == null) {
			
			
			convertView =  cityAddressInflate.inflate(
					R.layout.item_city_address, null);
			  viewHolder = new ViewHolder();
			viewHolder.ll_cityaddress_color= (LinearLayout) convertView
					.findViewById(R.id.ll_cityaddress_color);
			viewHolder.tv_userName = (TextView) convertView
					.findViewById(R.id.tv_userName);
			viewHolder.tv_phoneNum = (TextView) convertView
					.findViewById(R.id.tv_phoneNum);
			viewHolder.tv_specific_address = (TextView) convertView
					.findViewById(R.id.tv_specific_address);
			viewHolder.rbtn_imgSelect = (CheckBox) convertView
					.findViewById(R.id.rbtn_imgSelect);
			viewHolder.textView3 = (TextView) convertView
					.findViewById(R.id.textView3);
			viewHolder.addressid = (TextView) convertView
					.findViewById(R.id.addressid);
			viewHolder.default_txt = (TextView) convertView
					.findViewById(R.id.default_txt);
			// One listener serves all rows; it finds the row from the tag set at the end of each
			// bind rather than from the view.
			viewHolder.rbtn_imgSelect.setOnClickListener(this);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		convertView.setId(position);

		viewHolder.tv_userName
				.setText(cityAddressModleList.get(position).getUserName());
		viewHolder.tv_phoneNum.setText(cityAddressModleList.get(position).getPhoneNumber());
		
		// Province, city, district and street are joined with no separator between them.
		viewHolder.tv_specific_address
				.setText(cityAddressModleList.get(position).getProvince()
						+ cityAddressModleList.get(position).getCity()
						+ cityAddressModleList.get(position).getDistrict() + cityAddressModleList
						.get(position).getAddress());
		viewHolder.textView3.setText("邮编"
				+cityAddressModleList.get(position).getZipcode());
		viewHolder.addressid.setText(cityAddressModleList.get(position).getAddress_id());
      // The address type must not be null. Any value other than "1" or "0" leaves the recycled
      // row's previous check, label and background in place.
      if(cityAddressModleList.get(position).getAddress_type().equals("1")){
       viewHolder.rbtn_imgSelect.setChecked(true);
      viewHolder.default_txt.setVisibility(View.VISIBLE);
       viewHolder.ll_cityaddress_color.setBackgroundColor(Color.parseColor("#738792"));
      }else 
      if(cityAddressModleList.get(position).getAddress_type().equals("0")){
    	  viewHolder.rbtn_imgSelect.setChecked(false);
    	  viewHolder.default_txt.setVisibility(View.GONE);
    	  viewHolder.ll_cityaddress_color.setBackgroundColor(Color.WHITE);
      }
		// After the first click this overrides only the checkbox and label, not the background.
		// For example, if row 0 has type "1" and row 2 was clicked, row 0 ends up unchecked with
		// no label but keeps its grey background.
		if (nuber == 2) {
			if (position == clickedPosition) {
				viewHolder.rbtn_imgSelect.setChecked(true);
				viewHolder.default_txt.setVisibility(View.VISIBLE);
			} else {
				viewHolder.rbtn_imgSelect.setChecked(false);
				viewHolder.default_txt.setVisibility(View.GONE);
			}
		}

		// Set on every bind so that a recycled checkbox reports its current row, not the row it
		// was first created for.
		viewHolder.rbtn_imgSelect.setTag(position);

		return convertView;

	}

	@Override
	public void onClick(View arg0) {
		// Only the checkbox is registered with this listener, and its id comes from the layout;
		// the row's own id is overwritten with the position in getView.
		switch (arg0.getId()) {
		
		case R.id.rbtn_imgSelect:
			// The tag holds the position from the last bind, and clickedPosition is then used to look up the
			// clicked address id.
			clickedPosition = (Integer) arg0.getTag();
			// The list is not refreshed here, so the new default marking reaches other rows only
			// when they are next bound.
			nuber = 2;
				Bundle bundle=new Bundle();
				// The activity is started from the stored context, which is the
				// CityAddressMainActivity passed to the constructor.
				Intent intent = new Intent(context, ModifyShippingAddressActivity.class);
				bundle.putString("addressid", getItem(clickedPosition).getAddress_id());
				intent.putExtras(bundle);
				context.startActivity(intent);
			break;
		default:
			break;
		}
	}

}
