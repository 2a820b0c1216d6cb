/*
 * Builds the consumption-record screen on top of TitledScrollLayout. The constructor sets the
 * title, then initViews appends a four-column header row, a divider line and a ListView to the
 * inherited contentLayout, in that order. The list starts empty. A caller fills it through
 * setRecords, which installs a RecordAdapter and then runs fixListHeight so the ListView is
 * exactly as tall as all its measured rows plus dividers.
 */
package com.fentadex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.adapter.RecordAdapter;
import com.fentadex.util.DensityUtil;

import java.util.List;

/**
 * 消费记录界面
 */
public class ConsumeRecordView extends TitledScrollLayout {

	public ConsumeRecordView (Activity activity){
		super(activity);
		titleBar.setTitle("  消费记录");
		initViews();
	}

	ListView recordList;//消费记录列表




	private int dp(int value) {
		return DensityUtil.dip2px(context, value);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {

		// The header goes in before the list because both are appended to contentLayout, and the
		// order they are added is their vertical order.
		initHeader();
		//初始化列表
		initList();
		
	}

	/**
	 * 初始化消费列表头部
	 */
	private void initHeader() {
		LinearLayout parent = new LinearLayout(context);
		parent.setOrientation(LinearLayout.HORIZONTAL);
		
		// Margins are applied to each header cell; the weight is changed before every addView,
		// which gives each cell its own copy.
		LinearLayout.LayoutParams parentlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		parentlp.leftMargin = dp(15);
		parentlp.topMargin = dp(10);
		parentlp.rightMargin = dp(10);
		
		//日期
		TextView dateLabel = new TextView(context);
		dateLabel.setText("    日期");
		dateLabel.setTextColor(0xff999999);
		dateLabel.setGravity(Gravity.CENTER);
		dateLabel.setTextSize(12f);
		parentlp.weight = 2f;
		parent.addView(dateLabel, new LinearLayout.LayoutParams(parentlp));
		//游戏类型
		TextView gameTypeLabel = new TextView(context);
		gameTypeLabel.setText("游戏类型");
		gameTypeLabel.setTextColor(0xff999999);
		gameTypeLabel.setGravity(Gravity.CENTER);
		gameTypeLabel.setTextSize(12f);
		parentlp.weight = 1f;
		parent.addView(gameTypeLabel, new LinearLayout.LayoutParams(parentlp));
		
		//充值类型
		TextView payTypeLabel = new TextView(context);
		payTypeLabel.setText("充值类型");
		payTypeLabel.setTextColor(0xff999999);
		payTypeLabel.setGravity(Gravity.CENTER);
		payTypeLabel.setTextSize(12f);
		parentlp.weight = 1f;
		parent.addView(payTypeLabel, new LinearLayout.LayoutParams(parentlp));
		
		TextView amountLabel = new TextView(context);
		amountLabel.setText("金额");
		amountLabel.setTextColor(0xff999999);
		amountLabel.setGravity(Gravity.CENTER);
		amountLabel.setTextSize(12f);
		parentlp.weight = 1f;
		parent.addView(amountLabel, new LinearLayout.LayoutParams(parentlp));
		
		//默认标签最前面
		contentLayout.addView(parent);
		//横线
		contentLayout.addView(buildDivider());
	}


	/**
	 * 设置消费记录列表
	 */
	private void initList() {
		recordList = new ListView(context);
		recordList.setDivider(new ColorDrawable(0x22B6B6B6));
		// The divider height is in raw pixels, not dp, and fixListHeight reads it back to add the
		// gaps between rows.
		recordList.setDividerHeight(2);
		recordList.setCacheColorHint(0);
		recordList.setSelector(android.R.color.transparent);
		contentLayout.addView(recordList);
	}
	/**
	 * 横线
	 * @return
	 */
	public View buildDivider() {
		View mView = new View(context);
		LinearLayout.LayoutParams mLayoutlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, dp(1));
		mLayoutlp.leftMargin = dp(10);
		mLayoutlp.rightMargin = dp(10);
		mLayoutlp.topMargin = dp(3);
		mLayoutlp.bottomMargin = dp(3);
		mView.setBackgroundColor(0xffeaeaea);
		mView.setLayoutParams(mLayoutlp);
		
		return mView;
	}
	/**
	 * 设置消费列表内容
	 */
	public void setRecords(Context context,List records) {
		// The adapter must be set before fixListHeight runs, because fixListHeight returns without
		// resizing when getAdapter() is null.
		recordList.setAdapter(new RecordAdapter(context,records));
		fixListHeight(recordList);
	}


	// 按所有子项的高度调整列表高度
	public void fixListHeight( ListView listView ) { 
        // Each row is built fresh with a null convertView, measured with zero specs, and the
        // heights are summed. With three 40px rows and the 2px divider, the list becomes 120 + 2×2
        // + 15 = 139px.
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) { 
            return; 
        } 
        int height = 0; 
        
        for(int i=0;i<adapter.getCount();i++){
        	 View item = adapter.getView( i, null, listView );
             item.measure( 0, 0 ); 

             height = height  + item.getMeasuredHeight(); 
        }
       
        // For recordList these params exist because initList has already added the list to
        // contentLayout.
        ViewGroup.LayoutParams params = listView.getLayoutParams();      
        // The number of dividers is the row count minus one, plus a fixed 15px. An empty adapter
        // gives 0 + 2×(-1) + 15 = 13px with the 2px divider set in initList.
        params.height = height + (listView.getDividerHeight() * (adapter.getCount() -1))+15; 
        listView.setLayoutParams(params); 
       
    }
}
