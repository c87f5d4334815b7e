/*
 * Browses DeviceContent entries in a FileListView, starting from the one passed in the intent
 * under "content". loadContentAsync shows the loading state and runs ShareDeviceContentLoader in
 * the background, and showContentList hands a result list to ShareContentListUpdater on the UI
 * thread. contentStack and viewStateStack hold earlier contents and their scroll states;
 * onBackPressed pops both and reloads, leaving the screen when the stack is empty or yields null.
 */
package com.jalronor.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnovio.android.net.share.DeviceContent;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.adapter.DeviceContentAdapter;
import com.jalronor.android.view.ContentListener;
import com.jalronor.android.view.FileListView;
import com.jalronor.android.view.widget.ListScrollState;

import java.util.ArrayList;
import java.util.List;

public class ShareDeviceContentActivity extends MRBaseActivity implements MRObserver,ContentListener {
	
   
    DeviceContent currentContent = null;   
    View emptyView = null;
    FileListView fileList = null;
    /**
     * Parallel to contentStack, but popped only while non-empty, so a missing state restores as
     * null.
     */
    ArrayList viewStateStack = new ArrayList();    
    ArrayList contentStack = new ArrayList();    
    ListScrollState currentScrollState = null;  
    
    static void attachListListener(ShareDeviceContentActivity activity) {
    	if (activity.fileList != null) {
    		activity.fileList.setOnItemClickListener(new ShareDeviceItemClickListener(activity));
    	}
    }
    
    static void showContentList(ShareDeviceContentActivity activity, List list) {
    	Utility.runInUIThread(new ShareContentListUpdater(activity, list));
    }
    
    private void loadContentAsync(boolean refresh){
    	showLoadingSafely();
    	Utility.runInBackground(new ShareDeviceContentLoader(this,refresh));
    }
    
    static void reloadContent(ShareDeviceContentActivity activity) {
    	activity.loadContentAsync(false);
    }
    
    /**
     * Always returns null after clearing the current scroll state.
     */
    static ListScrollState clearScrollState(ShareDeviceContentActivity activity) {
    	activity.currentScrollState = null;
    	return null;
    }
    
    @Override
	public final void onItemSelected(int requestCode) {
		hideMenu();
		
		// Request 0 reloads with refresh set unless a load is already running; the menu is hidden
		// for every request.
		if (requestCode == 0 && !isLoading()){
			loadContentAsync(true);
		}
	}
    
    @Override
	public final void onMenuPressed() {
		// 菜单键按下时
		if(fileList!=null){
			// The menu gets a single true flag as its data.
			Boolean[] data=new Boolean[]{true};
			showMenu(R.layout.net_resource_list_menu,this,data);
		}
	}
    
    @Override
	public void notify(String eventName, Object sender, Object param) {
    	if (eventName.equals("notify_localvideolist_changed")){
	    	// Only String senders are kept; onResume uses them to select a row.
	    	if (sender != null && sender instanceof java.lang.String){
	    		this.pendingSelectedResource = (String) sender;
	    	}
	    } else if (eventName.equals("notify_netsharesample_changed")
	    		|| eventName.equals("notify_netsharevideo_position_changed")){
	        // Sample and position changes refresh the adapter on the UI thread, and only while the
	        // list exists.
	        if (fileList != null){
	        	Utility.runInUIThread(new ShareAdapterRefresher(this));
	       }
	    }
	}
    
    @Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		handler.post(new ShareDeviceInitTask(this));		
	}
    private String pendingSelectedResource = null;
    @Override
	public void onBackPressed() {
		// Example: with two saved contents, the first press reloads the last one without refresh,
		// the second reloads the first one, and a third leaves the screen.
		if(contentStack.size()==0)
			super.onBackPressed();
		else{
			currentContent = (DeviceContent)contentStack.remove(contentStack.size()-1);
			if(viewStateStack.size()>0)
				currentScrollState = (ListScrollState)viewStateStack.remove(viewStateStack.size()-1);
			else
				currentScrollState=null;
			
			if(currentContent==null){
				super.onBackPressed();
			}else{				
				loadContentAsync(false);
			}
		}
	}
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_list);
		emptyView = findViewById(R.id.list_hint);
		fileList = (FileListView)findViewById(R.id.filelist_files);
		fileList.setAdapter(new DeviceContentAdapter());	
		// The intent must carry a DeviceContent under "content"; without it this line throws.
		currentContent = ((DeviceContent)getIntent().getSerializableExtra("content")).clone();
		String title = getIntent().getStringExtra("title");
		if(!Utility.stringIsEmpty(title)){
            TextView titleView = (TextView)findViewById(R.id.list_title);
            if (titleView != null){
                titleView.setText(title);
            }
		}
		ObserverManager.getInstance().addObserver("notify_localvideolist_changed", this);
		ObserverManager.getInstance().addObserver("notify_netsharesample_changed", this);
		ObserverManager.getInstance().addObserver("notify_netsharevideo_position_changed", this);
	}
    @Override
	protected void onDestroy() {
		ObserverManager.getInstance().removeObserver(this);
		viewStateStack.clear();
		contentStack.clear();
		super.onDestroy();
	}
    @Override
	protected void onResume() {
		if(pendingSelectedResource !=null && fileList != null){
			String resource = pendingSelectedResource;
			// Selects the first entry of content type 1 whose resource equals the pending one;
			// with no match the selection is left as it is. The pending value is cleared either
			// way.
			int index = -1;
			if (fileList != null && resource != null){
				ArrayList list = (ArrayList)fileList.getAdapterData();
				if (list != null){
					int count = list.size();
					for (int i = 0; i < count; i++){
						if (((DeviceContent)list.get(i)).getContentType() == 1 && resource.equals(((DeviceContent)list.get(i)).getResource())){
							index = i;
							break;
						}
					}
				}
			}
			if (index >= 0)
				fileList.setSelection(index);
			pendingSelectedResource = null;
		}
		super.onResume();
	}

}
