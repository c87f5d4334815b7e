/*
 * Shows settings as a SettingListView of FunctionItemData rows: choice rows carry display names,
 * parallel values and a selected index read from AppSettings, while action rows carry only a title
 * and a tag. onCreate inflates the layout and posts SettingsInitTask 10 ms later through the
 * inherited handler; showLoading builds and installs the rows, and onDestroy clears the list's
 * adapter. Selections come back through onItemAction.
 */
package com.jalronor.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.jalronor.android.ActionDispatcher;
import com.jalronor.android.AppHelper;
import com.jalronor.android.R;
import com.jalronor.android.model.FunctionItemData;
import com.jalronor.android.model.PlayList.PlayListStyle;
import com.jalronor.android.settings.AppSettings;
import com.jalronor.android.view.FunctionValueListener;
import com.jalronor.android.view.SettingListView;

import java.util.ArrayList;

/**
 * Settings screen. Each row's tag is the id that onItemAction forwards to ActionDispatcher.
 */
public class SettingActivity extends MRBaseActivity implements FunctionValueListener{
	
	SettingListView settingList = null;
	
	/**
	 * Each case forwards its own id unchanged, so the switch only filters: 5014, 5015 and any id
	 * outside 5001–5018 are ignored.
	 */
	@Override
	public final void onItemAction(int id,Object value){
		switch(id){
		case 5001:
			ActionDispatcher.dispatchAction(5001, value, this);
			break;
		case 5002:
			ActionDispatcher.dispatchAction(5002, value, this);
			break;
		case 5003:
			ActionDispatcher.dispatchAction(5003, value, this);
			break;
		case 5004:
			ActionDispatcher.dispatchAction(5004, value, this);
			break;
		case 5005:
			ActionDispatcher.dispatchAction(5005, value, this);
			break;
		case 5006:
			ActionDispatcher.dispatchAction(5006, value, this);
			break;
		case 5007:
			ActionDispatcher.dispatchAction(5007, value, this);
			break;
		case 5008:
			ActionDispatcher.dispatchAction(5008, value, this);
			break;
		case 5009:
			ActionDispatcher.dispatchAction(5009, value, this);
			break;
		case 5010:
			ActionDispatcher.dispatchAction(5010, value, this);
			break;
		case 5011:
			ActionDispatcher.dispatchAction(5011, value, this);
			break;
		case 5012:
			ActionDispatcher.dispatchAction(5012, value, this);
			break;
		case 5013:
			ActionDispatcher.dispatchAction(5013, value, this);
			break;
		case 5016:
			ActionDispatcher.dispatchAction(5016, value, this);
			break;
		case 5017:
			ActionDispatcher.dispatchAction(5017, value, this);
			break;
		case 5018:
			ActionDispatcher.dispatchAction(5018, value, this);
			break;
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event){
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Does nothing when settingList is null. Rows appear in this order: play list style, decoding,
	 * frame, screen size, quick online, the optional quick TV row and license change, so the list
	 * has 6 or 7 rows.
	 */
	protected final void showLoading(){
		
		if(settingList!=null){
			ArrayList<FunctionItemData> items=new ArrayList<FunctionItemData>();
			FunctionItemData item=null;
			
			item=new FunctionItemData();
			item.title=getString(R.string.Setting_defaultplaylist);
			item.names=this.getResources().getStringArray(R.array.Setting_playlistmode);
			// index is the enum's ordinal, so this array and the names array must list
			// PlayListStyle constants in declaration order for the right row to be marked.
			item.values=new Object[]{PlayListStyle.Single,PlayListStyle.Sequence,PlayListStyle.Circle,PlayListStyle.Repeat,PlayListStyle.Random};
			item.index=AppSettings.getPlayListStyle().ordinal();
			item.tag=5017;
			items.add(item);
			
			FunctionItemData init = new FunctionItemData();
			init.title = getString(R.string.SimpleVideoPlayer_Decode);
			init.names = this.getResources().getStringArray(R.array.SimpleVideoPlayer_Decode);
			init.values = new Object[]{0,1};
			// The stored decode value is used directly as the row, so it must be 0 or 1 to match
			// values and names.
			init.index = AppSettings.getPlayDecode();
			init.tag = 5003;
			items.add(init);
			
			init = new FunctionItemData();
			init.title = getString(R.string.SimpleVideoPlayer_ScreenSize);
			// The player draws 1 at the video's own size, 3 over the whole window and 2 fitted
			// (PlayerController.release), so the names follow that order, as in its menu.
			init.names = new String[]{getString(R.string.SimpleVideoPlayer_ScreenSizeOriginal),getString(R.string.SimpleVideoPlayer_ScreenSizeFill),getString(R.string.SimpleVideoPlayer_ScreenSizeAuto)};
			init.values = new Object[]{1,3,2};
			// Defaults to 2 on tablet resolutions and 3 elsewhere; a tablet with nothing stored
			// thus marks row 2, Auto.
			int frameIndex = AppSettings.getConfigInt("config_frame", AppHelper.isTabletResolution() ? 2 : 3);
			// Maps the stored value to a display row: 1 gives row 0, 2 gives row 2, any other
			// value gives row 1. For example, the default 3 selects Fill.
			if(frameIndex == 1) {
				init.index = 0;
			} else if (frameIndex == 2) {
				init.index = 2;
			} else {
				init.index = 1;
			}
			init.tag = 5004;
			items.add(init);
			
			init=new FunctionItemData();
			init.title=getString(R.string.Setting_screen_size);
			init.tag=5018;
			items.add(init);
			
			init=new FunctionItemData();
			init.title=getString(R.string.Setting_quick_online);
			init.tag=5001;
			items.add(init);
			
			if(AppSettings.isPluginFlagTwo()){
				init=new FunctionItemData();
				init.title=getString(R.string.Setting_quick_tv);
				init.tag=5002;
				items.add(init);
			}
			
			init=new FunctionItemData();
			init.title=getString(R.string.Setting_changeLicense);
			init.tag=5011;
			items.add(init);
			
			
			// Row 0, the play list style row, is focused after the items are installed.
			settingList.setItems(items);
		    settingList.setSelection(0);
		}
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		settingList=(SettingListView)findViewById(R.id.settingview_list);
		// The list is not filled in onCreate itself; SettingsInitTask runs 10 ms later on handler.
		handler.postDelayed(new SettingsInitTask(this), 10);
	}
	
	@Override
	protected void onDestroy() {
		// Clearing the adapter and nulling the field makes a later showLoading do nothing.
		if(settingList!=null){
			settingList.clearAdapter();
			settingList=null;
		}
		super.onDestroy();
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		return super.onKeyDown(keyCode, event); 
	}
	
	@Override 
	public boolean onKeyUp(int keyCode, KeyEvent event) { 
	     return super.onKeyUp(keyCode, event); 
	}
	
}
