/*
 * Shows a settings list with one fixed text row, plus a dialog listing eight fixed category names.
 * onCreate binds the list built by loadItems to a SimpleAdapter through the "text" key. showDialog
 * inflates the dialog layout and calls setupListView before showing it, because that is where the
 * list view gets its adapter and click listener.
 */
package com.Google;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Yijian extends Activity {
	
	CornerListView settingList = null;
	private List items = null;
	private SimpleAdapter adapter = null;

	/**
	 * Each map supplies the value for the "text" key, which the adapter binds to the row's text
	 * view.
	 */
	private void loadItems() {
		items = new ArrayList();

		Map map = new HashMap();
		map.put("text", "请选择业务类型");
		items.add(map);
		
	}

	/**
	 * 显示对话框
	 */
	Dialog dialog;
	private ListView listView;

	public void showDialog() {	
		dialog = new Dialog(Yijian.this, R.style.dialog2);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.yewuleixing,null); 
		listView = (ListView) view.findViewById(R.id.list);
        // Needs the listView found on the line above.
        setupListView();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.addContentView(view,params);
		dialog.show();
	}
	
	/**
	 * 对话框列表
	 */
	public void setupListView() {
		// Items use the platform spinner item layout and appear in the order added.
		ArrayAdapter<String> aa = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		aa.add("景区");
		aa.add("加油站");
		aa.add("餐饮");
		aa.add("旅店");
		aa.add("机场");
		aa.add("火车站");
		aa.add("码头");
		aa.add("购物");
		listView.setAdapter(aa);
		listView.setOnItemClickListener(new DismissItemClickListener(this));
	}


	public void dismiss(View view) {
		this.finish();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yijian_tab_setting);
		settingList = (CornerListView) findViewById(R.id.setting_list);
		loadItems();
		adapter = new SimpleAdapter(getApplicationContext(), items,
				R.layout.yijian_tab_setting_list_item,new String[] { "text" },
				new int[] { R.id.setting_list_item_text });
		settingList.setAdapter(adapter);
		settingList.setOnItemClickListener(new RefreshItemClickListener(this));
	}
	
	/**
	 * 提交按钮
	 */
	public void submit(View v){
		
		
	}
}
