/*
 * Binds a list of BeautyWikiModel records to rows of item_beautywiki_spec and fills five text
 * fields per row: weight, colour classification, specs, origin and shelf life. A row is inflated
 * only when the list offers no recycled view. Its text views are looked up once and kept in a
 * ViewHolder stored as the view's tag. The inflater is created lazily from the parent's context
 * the first time a fresh row is needed.
 */
package com.pelviren.xiaomeistore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelviren.xiaomeistore.BeautyWikiActivity;
import com.pelviren.xiaomeistore.R;
import com.pelviren.xiaomeistore.mode.BeautyWikiModel;

import java.lang.ref.WeakReference;
import java.util.List;

//////美容百科图文详情规格适配器
public class BeautyWikiSpecsAdapter extends BaseAdapter {
	private List<BeautyWikiModel> beautyWikiModels;
	private LayoutInflater orderInflater;
	WeakReference<BeautyWikiActivity> mBeautiWiki = null;
	private Context context;
	public BeautyWikiSpecsAdapter(Context context,
			List<BeautyWikiModel> beautyWikiModels,
			WeakReference<BeautyWikiActivity> mBeautiWiki) {
		this.context = context;
		this.beautyWikiModels = beautyWikiModels;
		this.mBeautiWiki = mBeautiWiki;
	}

	public BeautyWikiSpecsAdapter(List<BeautyWikiModel> fdata,
			BeautyWikiActivity beautyWikiActivity) {
	}

	@Override
	public int getCount() {
		// A null list gives zero rows rather than a NullPointerException.
		return beautyWikiModels == null ? 0 : beautyWikiModels.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end return null instead of throwing.
		return position >= getCount() ? null : beautyWikiModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it does not follow an item if the list is reordered.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		// Only a fresh row pays for inflation and the findViewById lookups; a recycled row takes
		// its holder back from the tag.
		if (convertView == null) {
			// 未在构造时创建，首次使用时从父视图获取
			if (orderInflater == null) {
				orderInflater = LayoutInflater.from(parent.getContext());
			}
			mViewHolder = new ViewHolder();
			 // Inflating with a null root means the layout_ attributes on the XML root are not
			 // applied from the parent.
			 convertView = orderInflater.inflate(
			   R.layout.item_beautywiki_spec,null);
			 mViewHolder.beauty_goodsweight=(TextView)convertView
			   .findViewById(R.id.beauty_goodsweight);
			 mViewHolder.beauty_colorclassify=(TextView)convertView
			   .findViewById(R.id.beauty_colorsclassify);
			 mViewHolder.beauty_goodsspecs=(TextView)convertView
			   .findViewById(R.id.beauty_goodsspecs);
			 mViewHolder.beauty_goodsorgin=(TextView)convertView
			   .findViewById(R.id.beauty_goodsorgin);	
			 mViewHolder.beauty_shelflife=(TextView)convertView
			   .findViewById(R.id.beauty_shelflife);	
		 // Storing the holder in the tag is what lets the else branch skip every findViewById
		 // call.
		 convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// The view id is reset to the current position on every bind, since a recycled row may
		// have carried another position's id.
		convertView.setId(position);
		BeautyWikiModel model = beautyWikiModels.get(position);
		mViewHolder.beauty_goodsweight.setText(model.getBeauty_goodsweight());
		mViewHolder.beauty_colorclassify.setText(model.getBeauty_colorsclassify());
		mViewHolder.beauty_goodsspecs.setText(model.getBeauty_goodsspecs());
		mViewHolder.beauty_goodsorgin.setText(model.getBeauty_goodsorgin());
		mViewHolder.beauty_shelflife.setText(model.getBeauty_shelflife());
	  return convertView;
 }
        /**
         * Holds the text views looked up once per inflated row, so binding only sets text.
         */
        class ViewHolder {
		private TextView beauty_goodseffect,beauty_goodsweight,beauty_goodsspecs,beauty_goodsorgin,beauty_shelflife,
		beauty_colorclassify;
		private ImageView beauty_img;
	}
}
