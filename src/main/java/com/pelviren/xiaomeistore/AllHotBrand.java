package com.pelviren.xiaomeistore;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.pelviren.xiaomeistore.Fragment.BrandFragment;

/**
 * 全部品牌：与品牌tab同一个BrandFragment
 */
public class AllHotBrand extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BrandFragment()).commit();
		}
	}
}
