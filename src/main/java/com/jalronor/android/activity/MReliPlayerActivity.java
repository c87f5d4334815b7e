/*
 * Main launcher screen of the player: it turns an incoming intent into a playback or search
 * request, shows a splash overlay while startup work runs, then builds a selectable index menu of
 * local features and discovered network share devices. Most work flows through numbered messages
 * in handleMessage. Message 25 waits until both readyToShow and splashDone are true, then builds
 * the menu and schedules message 26, which fades the overlay no sooner than one second after
 * startTime. Observer notifications and share-device callbacks either post those messages or edit
 * the index list directly. The screen also serves as the crash callback, storing the exception
 * through AppSettings.
 */
package com.jalronor.android.activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Process;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.CookieSyncManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnovio.android.common.BuildType;
import com.belnovio.android.model.AppInvoke;
import com.belnovio.android.net.share.NetShareDevice;
import com.belnovio.android.net.share.NetShareDeviceProxy;
import com.belnovio.android.net.share.NetSharePlayHistoryManager;
import com.belnovio.android.net.share.SambaAuthorizeManager;
import com.belnovio.android.net.share.SambaDevice;
import com.belnovio.android.net.share.SambaManager;
import com.belnovio.android.net.share.UpnpManager;
import com.belnovio.android.util.CrashDialogCallback;
import com.belnovio.android.util.CrashHandler;
import com.belnovio.android.util.ImageLoader;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.AppHelper;
import com.jalronor.android.AppListManager;
import com.jalronor.android.BackgroundCleaner;
import com.jalronor.android.CommonService;
import com.jalronor.android.LogHelper;
import com.jalronor.android.NativeLibManager;
import com.jalronor.android.PlayLauncher;
import com.jalronor.android.R;
import com.jalronor.android.StatHelper;
import com.jalronor.android.db.VideoHistory;
import com.jalronor.android.model.IndexItem;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.settings.AppSettings;
import com.jalronor.android.view.ContentListener;
import com.jalronor.android.view.IndexListView;
import com.jalronor.android.view.SplashView;
import com.jalronor.android.view.widget.DialogBuilder;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;

public class MReliPlayerActivity extends MRBaseActivity implements NetShareDeviceProxy.OnNetShareDeviceChangeListener, MRObserver, CrashDialogCallback, ContentListener {
	BackgroundCleaner cleaner = null;
	/**
	 * Set once a VIEW intent was accepted as an outside play request. It skips the startup task
	 * and the splash, and makes notify_playactivity_end a no-op.
	 */
	private boolean fromOuter;
	private AppInvoke appInvoke;
	/**
	 * Stamped by startLoading. Message 25 uses it to keep the overlay on screen for at least one
	 * second.
	 */
	private long startTime = 0;
    RelativeLayout overlayView;
    IndexListView indexList = null;
    /**
     * Pending image-load state captured in onPause, or -1 when none. onResume passes listState ==
     * 0 to the adapter refresh, then resets it.
     */
    private int listState = -1;
    /**
     * Set by handleIntent for type 11 requests and consumed by startPendingSearch. The search
     * therefore opens only after the menu is ready, or straight away on onNewIntent.
     */
    private boolean searchPending = false;
    private boolean searchRoot = false;
    SplashView splashView = null;
    /**
     * Message 25 acts only when both flags are true, and it clears both, so each pair of signals
     * builds the menu once.
     */
    boolean readyToShow = false;
    boolean splashDone = false;
    
    /**
     * True between the first Back press, which shows the exit hint, and the press that actually
     * finishes the activity.
     */
    boolean exitPending = false;
    private Toast exitToast = null;
    
    Dialog inputDialog = null;

	// Shows the index menu once the splash has finished, unless the activity is already closed
	void onSplashFinished() {
		if (!isActivityDestroyed() && !isFinishing()) {
			readyToShow = true;
			// Message 25 still needs splashDone, so this call alone does not build the menu.
			sendDelayedMessage(25, 100L);
		}
	}

	void openSambaDevice(SambaDevice device) {
		if (device != null) {
			// The device is added first so that indexOf can find its entry. The click below runs
			// even when the device has no content and was therefore not listed.
			onAddDevice(device);
			if (indexList != null) {
				int index = indexList.indexOf(new IndexItem(device));
				if (index >= 0)
					indexList.setSelectedIndex(index);
			}
			handleItemClick(new IndexItem(device));
		}
	}

	void startShareManagers() {
		// Managers are registered with the proxy before they start, so devices they find reach
		// proxy listeners. In fallback mode nothing starts, which matches onDestroy stopping them
		// only outside that mode.
		if (!NativeLibManager.isFallbackMode()) {
			NetShareDeviceProxy.getInstance().addManager(UpnpManager.getInstance());
			NetShareDeviceProxy.getInstance().addManager(SambaManager.getInstance());
			UpnpManager.getInstance().start(getApplicationContext(), null);
			SambaManager.getInstance().start();
		}
	}
	
	/**
	 * Returns true when the intent was consumed as an outside play request, or rejected with
	 * finish(). onCreate then returns early without building any UI.
	 */
	private boolean handleIntent(Intent intent) {
		searchPending = false;
		searchRoot = false;
		if (intent == null)
			return false;
		Bundle bundle = extractBundle(intent);
		appInvoke = new AppInvoke(bundle);
		if (bundle != null && bundle.containsKey("type")) {
			// Example: extras type="11" and isRoot="1" give searchPending=true and
			// searchRoot=true. Any other type clears both flags.
			int type = Utility.parseInt(bundle.get("type"), 0);
			boolean isRoot = Utility.parseInt(bundle.get("isRoot"), 0) == 1;
			if (type == 11){
				searchPending = true;
				searchRoot = isRoot;
			}
		}
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			String dataString = intent.getDataString();
			if (dataString == null)
				dataString = "";
			// The app's own schemes return false, so they go through the normal startup and menu
			// path.
			if (dataString.startsWith("moli://") || dataString.startsWith("http://m.player.example/scheme/")){
				return false;
			}
			// Registering here lets the end-of-playback notification close this outside-launched
			// screen.
			ObserverManager.getInstance().addObserver("notify_activityend_fromouter", this);
			fromOuter = true;
			if (dataString.startsWith("file://")){
				dataString = Uri.decode(dataString);
				PlayList list = AppHelper.createPlayList(dataString.substring(7));
				if (list == null) {
					finish();
					return true;
				}
				sendMessage(list);
				startLoading();
			}else if (dataString.startsWith("http://")){
				sendMessage(new PlayItem(dataString, intent.getStringExtra("title"), 0, 1));
				startLoading();
			}else if (dataString.startsWith("content://")){
				Uri data = Uri.parse(dataString);
				String fileName = "";
				
				// Only the DATA column is requested, because the file path in it is what
				// createPlayList needs.
				String[] proj = { MediaStore.Images.Media.DATA };
				
				// Cursor can throw SecurityException
				Cursor cursor = null;
				try {
					cursor = getContentResolver().query(data, proj, null, null, null);
				} catch (SecurityException e) {
					e.printStackTrace();
				}
				
				if (cursor == null) {
					finish();
					return true;
				}
				
				int column_index;
				try {
					column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				}catch(IllegalArgumentException | CursorIndexOutOfBoundsException e){
					cursor.close();
					finish();
					return true;
				}
				try {
					// An empty cursor leaves fileName as "", and createPlayList then decides
					// whether anything can play.
					cursor.moveToFirst();
					fileName = cursor.getString(column_index);	
				} catch (CursorIndexOutOfBoundsException cie) {					
				}
				cursor.close();
				PlayList list = AppHelper.createPlayList(fileName);
				if (list == null) {					
					finish();
					return true;
				}
				sendMessage(list);
				startLoading();
			}else{
				// Unsupported schemes still count as handled: the method returns true after
				// finishing.
				Toast.makeText(this, "Invalid video.", Toast.LENGTH_SHORT).show();
				finish();
			}
			return true;
		}
		return false;
	}
	
	/**
	 * For a VIEW intent with data, each query parameter becomes a string extra. Example:
	 * "?ISROOT=1&type=11" gives isRoot="1" and type="11", because appName and isRoot are matched
	 * case-insensitively. Uri.getQueryParameter returns the first value of a repeated key. A
	 * parsing error is swallowed and keeps whatever was gathered. Without VIEW data, the intent's
	 * own extras are returned, and these may be null.
	 */
	private static Bundle extractBundle(Intent intent) {
		if (intent == null)
			return null;
		String data = intent.getDataString();
		Bundle extras;		
		if (Intent.ACTION_VIEW.equals(intent.getAction()) && !Utility.stringIsEmpty(data)) {
			extras = new Bundle();
			try {
				Uri uri = Uri.parse(data);
				Set<String> names = uri.getQueryParameterNames();
				Iterator<String> iterator = names.iterator();
				String key, value;
				while (iterator.hasNext()) {
					key = iterator.next();
					value = uri.getQueryParameter(key);
					if (!Utility.stringIsEmpty(key)) {
						if (key.equalsIgnoreCase("appName")) {
							key = "appName";
						}else if (key.equalsIgnoreCase("isRoot")) {
							key = "isRoot";
						}
					}
					extras.putString(key, value);
				}
			}catch (Throwable t) {
			}
		}else {
			extras = intent.getExtras();
		}
		return extras;
	}
	
	private void startPendingSearch() {
		if (searchPending){
			Intent intent = new Intent(this, SearchFileActivity.class);
			if (searchRoot)
				intent.putExtra("isRoot", 1);
			startActivity(intent);
		}
		// Both flags are cleared even when no search ran, so a second call does nothing.
		searchPending = false;
		searchRoot = false;
    }
	
	private void startLoading(){
		// The timestamp is taken even for outside launches. The startup task runs only for
		// launches from within the app.
		startTime = System.currentTimeMillis();
		if (!fromOuter){
			new Thread(new StartupTask(this)).start();
		}
	}
	    
	private void loadAppList() {
		AppListManager.refreshAppList(new AppListRequestListener(this));
	}
	
	/**
	 * Dispatch is by tag. The two device tags, -96 and -95, open the same content screen. The -94
	 * entry shows an upgrade notice in fallback mode, with wording that depends on whether all
	 * native libs completed, and otherwise shows the path prompt.
	 */
	void handleItemClick(IndexItem item){
		if (item != null){
			if (item.tag == -99){
				startActivity(new Intent(this, FileListActivity.class));
			}else if (item.tag == -98){
				startActivity(new Intent(this, SettingActivity.class));
			}else if (item.tag == -97){
				startActivity(new Intent(this, HistoryActivity.class));
			}else if (item.tag == -96 && item.device != null){
				Intent intent = new Intent(this, ShareDeviceContentActivity.class);
				intent.putExtra("content", item.device.getContent(null));
				intent.putExtra("title", item.title);
				startActivity(intent);
            }else if (item.tag == -95 && item.device != null){
                Intent intent = new Intent(this, ShareDeviceContentActivity.class);
                intent.putExtra("content", item.device.getContent(null));
                intent.putExtra("title", item.title);
                startActivity(intent);
            }else if (item.tag == -94){
				if (NativeLibManager.isFallbackMode()) {
					new DialogBuilder(Utility.getCurrentContext(), R.layout.dialog_simple_layout)
					.setMessage(!NativeLibManager.allLibsCompleted() ? R.string.hint_sambaupgrade_begin : R.string.hint_sambaupgrade_failed)
					.setTitle(!NativeLibManager.allLibsCompleted() ? R.string.caption_sambaupgrade_begin : R.string.caption_sambaupgrade_failed)
					.setPositiveButton(R.string.button_ok, null).show(null).show();
				}else{
					showSambaDialog();
				}
			}else if (item.tag == -92){
				Intent intent = new Intent(this, TopicContentListActivity.class);
				intent.putExtra("topic", 48);
				startActivity(intent);
			}else if (item.tag == -93 && item.appItem != null){
				// The app launch is posted to the UI thread rather than run inline.
				Utility.runInUIThread(new LaunchAppTask(this, item));
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so that base-class startup already sees debug output turned
		// off.
		Utility.DEBUG = false;
		super.onCreate(savedInstanceState);
		// Uncaught exceptions are recorded through this screen; onResume of the next start offers
		// the report.
		CrashHandler.getInstance().init(this, this);
		cleaner = new BackgroundCleaner(this);	
		CookieSyncManager.createInstance(this);
		Intent intent = getIntent();
		ObserverManager.getInstance().addObserver("notify_playactivity_end", this);
		// Outside play requests skip the layout, splash and alarm setup entirely.
		if (handleIntent(intent))
			return;	
		
		String path = intent.getStringExtra("file");
		if (!Utility.stringIsEmpty(path)){
			if (new File(path).exists())
				sendMessage(new PlayItem(path, PlayItem.PlayItemType.Local));
		}else{
			if (PlayerActivity.getInstance() != null && !PlayerActivity.getInstance().isFinishing()){
				finish();
			}
		}
		setContentView(R.layout.reliplayer_activity);
		overlayView = (RelativeLayout)findViewById(R.id.layout_watchdoge);
		// True by default. Only the splash path clears it and waits for onSplashFinished.
		readyToShow = true;
    	splashDone = false;
		// The overlay is shown only on a fresh start, not when state is being restored.
		if (savedInstanceState == null && overlayView != null) {
			overlayView.setVisibility(View.VISIBLE);
			if ("Market_Xiaomi".equals(AppSettings.getMarketChannel())) {
				View view = overlayView.findViewById(R.id.gdt_ad_pb);
				if (view != null) {
					view.setVisibility(View.VISIBLE);
				}
			}
			if (!fromOuter){
				readyToShow = false;
				splashView = SplashView.create(this, overlayView);
				if (splashView != null) {
					splashView.start(new PlayerOverlayListener(this));
				}				
			}
		}
		
		startLoading();
		
		ObserverManager.getInstance().addObserver("notify_refreshmediainfothread", this);
		Intent wakeUpIntent = new Intent(getApplicationContext(), CommonService.class);
		wakeUpIntent.setAction("wakeup");
        // FLAG_UPDATE_CURRENT reuses one PendingIntent, so a later onCreate replaces the alarm
        // instead of adding another. A trigger time of 5000 ms after boot is normally already
        // past, so the first wake comes soon and then about every fifteen minutes.
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, wakeUpIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager)getSystemService(Service.ALARM_SERVICE);
        am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 5000L, AlarmManager.INTERVAL_FIFTEEN_MINUTES, pendingIntent);
	}	
	
	@Override
	public final void handleMessage(Message msg) {
		// Codes: 3 runs cleanup, 4 plays msg.obj, 6 refreshes loading state, 7 posts the callback
		// named by arg1, 20 rechecks the network on share managers, 25 builds the menu, 26 fades
		// the overlay.
		switch(msg.what){
		case 3:
			if (cleaner != null)
				cleaner.startCleanup();
			break;
		case 4:
			PlayLauncher.getInstance().play(msg.obj);
			break;
		case 6:
			refreshLoadingState();
			break;
		case 7:
			String ret = msg.getData().getString("arg1");
			if (ret != null && !ret.isEmpty())
				postDelayedCallback(ret, 17);
			break;
		case 20:
			if (!NativeLibManager.isFallbackMode()) {
				UpnpManager.getInstance().checkNetwork();
				SambaManager.getInstance().checkNetwork();
			}
			break;
		case 25:
			// Splash and startup both finished: hide the overlay and build the index menu
			if (readyToShow && splashDone) {
				readyToShow = false;
				splashDone = false;
				boolean done = (overlayView != null && overlayView.getVisibility() == View.VISIBLE);
				if (done) {
					// Example: with startTime=10000 and now=10400, delay is 600, so message 26
					// arrives 600 ms later. With now=11200 the delay is negative and message 26 is
					// posted at once.
					long delay = startTime + 1000 - System.currentTimeMillis();
					if (delay > 0)
						sendDelayedMessage(26, delay);
					else
						postEmptyMessage(26);
				}
				startPendingSearch();
				TextView textView = (TextView)findViewById(R.id.text_crc);
				if (textView != null && !Utility.stringIsEmpty(Utility.getVersionName())) {
					// An unknown build type falls back to the official version label.
					String versionString;
					BuildType buildType = AppSettings.getBuildType();
					if (buildType == BuildType.Official) {
						versionString = String.format(getString(R.string.crc_version), Utility.getVersionName());
					}else if (buildType == BuildType.Beta){
						versionString = String.format(getString(R.string.beta_version), Utility.getVersionName());
					}else if (buildType == BuildType.Dev){
						versionString = String.format(getString(R.string.dev_version), Utility.getVersionName());
					}else if (buildType == BuildType.WorldCup){
						versionString = String.format(getString(R.string.world_cup_version), Utility.getVersionName());
					} else {
						versionString = String.format(getString(R.string.crc_version), Utility.getVersionName());
					}
					textView.setText(versionString);
				}
				indexList = (IndexListView)findViewById(R.id.index_menu_list);
				if (indexList != null){
					// Menu order: file manager, history, settings, an optional TV list, share
					// devices that have content, and the network path entry last.
					ArrayList<IndexItem> items = new ArrayList<IndexItem>();
					items.add(new IndexItem(-99, getString(R.string.file_manager), getString(R.string.recommend_play), R.drawable.index_icon_localfile));
					items.add(new IndexItem(-97, getString(R.string.history), getString(R.string.show_play_history), R.drawable.index_icon_history));
					items.add(new IndexItem(-98, getString(R.string.setting), getString(R.string.open_setting), R.drawable.index_icon_setting));
					if (AppSettings.isRecommendedAppEnabled()) {
						items.add(new IndexItem(-92, getString(R.string.caption_tvlist), "", R.drawable.icon_tv));
					}
					// The device list is copied so the loop works on a snapshot.
					ArrayList<NetShareDevice> devices = new ArrayList<NetShareDevice>(NetShareDeviceProxy.getInstance().getShareDeviceList());
					for(NetShareDevice device : devices){
						if (device.hasContent()) {
							items.add(new IndexItem(device));
						}
					}
					items.add(new IndexItem(-94, getString(R.string.smaba_title), getString(R.string.smaba_about_details), R.drawable.index_icon_smaba));
					indexList.setItems(items);
					if (AppSettings.isRecommendedAppEnabled()) {
						loadAppList();
					}
					// The change listener is set only after the list exists, so add and remove
					// callbacks have a list to edit.
					NetShareDeviceProxy.getInstance().setOnNetShareDeviceChangeListener(this);
				    indexList.setOnItemClickListener(new IndexItemClickListener(this));
				    indexList.setSelectedIndex(0);
				}
			}
			break;
		case 26:
			// The overlay fades over 500 ms, and the animation listener handles what happens once
			// the fade ends.
			if (overlayView != null && overlayView.getVisibility() == View.VISIBLE) {
				AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
				animation.setDuration(500);
				animation.setAnimationListener(new HideViewAnimationListener(this));
				overlayView.startAnimation(animation);
			}
			break;
		}
	}
	
	private void showSambaDialog(){
		String address = "";
		try {
			InetAddress inetAddress = Utility.getCurrentIp();
			String ip = inetAddress.getHostAddress();
			address = ip.substring(0, ip.lastIndexOf(".") + 1);
		}catch(Exception e){				
		}
		inputDialog = new DialogBuilder(this).setMessage(R.string.msg_smabapath)
			.setInput("smb://" + address, new InputFilter[0])
			.setPositiveButton(R.string.button_cancel, null)
			.setNeutralButton(new SambaPathClickListener(this))
			.show(null);
		inputDialog.show();
	}
	
	@Override
	public final void setDialogListener(View.OnClickListener reportListener, View.OnClickListener dismissListener){
		// The crash dialog: its report button uploads the log; Cancel and Back only close it.
		new DialogBuilder(this).setMessage(R.string.crc_dialog_info)
			.setPositiveButton(R.string.crash_report_send, reportListener)
			.setNegativeButton(R.string.button_cancel, dismissListener)
			.show(dismissListener).show();
	}
	
	@Override
	protected void onDestroy() {
		Utility.LogD("Debug", "onDestroy");
		// Removing the observer first stops notifications from arriving during teardown.
		ObserverManager.getInstance().removeObserver(this);
		cleaner = null;
		// A stored exception is cleared on a normal destroy, so onResume of the next start offers
		// no stale report.
		if (AppSettings.isHasException()) {
			AppSettings.setHasException(false);
			AppSettings.setExceptionString("");
		}
		if (AppSettings.getConfigBoolean("ExitClearRecent")) {
			VideoHistory.clearPlayHistory();			
			NetSharePlayHistoryManager.getInstance().clearSharePlayHistory();			
		}		
		NetSharePlayHistoryManager.destoryInstance();
		if (!NativeLibManager.isFallbackMode()) {
			SambaAuthorizeManager.destoryInstance();
			UpnpManager.getInstance().stop();
			SambaManager.getInstance().stop();
		}
		super.onDestroy();
		
		// The invoking app's callback runs after super.onDestroy and receives this app's type
		// name.
		if (appInvoke != null) {
			Bundle bundle = new Bundle();
			bundle.putString("app", Utility.getAppType().name());
			appInvoke.invokeCallback(this, bundle);
		}
		
		if (NativeLibManager.needsUpgrade()){
			// Killing the process makes the next launch run in a new process.
			Process.killProcess(Process.myPid());
		}
		splashView = null;
	}
	
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
        int action = event.getAction();
        if (keyCode == KeyEvent.KEYCODE_BACK) {            
            // Back is swallowed while the overlay is visible, so the splash cannot be backed out
            // of.
            if (overlayView != null && overlayView.getVisibility() == View.VISIBLE)
                return true;
        }
		return super.dispatchKeyEvent(event);
	}
	
    public void onAddDevice(NetShareDevice out) {
        // Only devices with content are listed, matching the filter used when the menu is built.
        if (indexList != null && out != null && out.hasContent()) {
            indexList.addItem(new IndexItem(out));
        }
    }

    public void onRemoveDevice(NetShareDevice out) {
        // Removal matches on a new IndexItem for the device, the same way openSambaDevice looks it
        // up.
        if (indexList != null && out != null) {
            indexList.removeItem(new IndexItem(out));
        }      
    }
    
    public void onDeviceChanged(NetShareDevice out) {
    }	
    
    protected void onPause() {
        super.onPause();
        // The image loader is locked and its pending state saved, for onResume to restore.
        if (indexList != null && indexList.getItemCount() > 0){
	        ImageLoader.getInstance().lock();
	        listState = ImageLoader.getInstance().getPendingState(indexList);
        }		
		CookieSyncManager.getInstance().stopSync();
    }
    
    protected void onResume() {
    	// Checked before super.onResume, so the crash dialog appears as the screen returns.
    	if (AppSettings.isHasException()) {
    		CrashHandler handler = CrashHandler.getInstance();
    		if (handler != null) 
    			handler.showCrashDialog(AppSettings.getExceptionString(), this);
    	}
        super.onResume();        
        if (indexList != null && indexList.getItemCount() > 0){
	        AppHelper.refreshAdapter(indexList.getAdapter(), Integer.MAX_VALUE, listState == 0);
        }
		listState = -1;
		CookieSyncManager.getInstance().startSync();
		// The extra adapter refresh is posted to run after resume completes.
		if (handler != null)
			handler.post(new AdapterRefreshTask(this));
    }
    
    protected void onStart() {
    	if (Utility.DEBUG){
    		ObserverManager.getInstance().log();
    	}
        super.onStart();
    }
    
    protected void onStop() {
        refreshLoadingState();
        super.onStop();
    }
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	handleIntent(intent);
    	startPendingSearch();
    }

	@Override
	public void notify(String aName, Object oldValue, Object newValue) {
		// Notifications are dropped once the activity is finishing.
		if (isFinishing())
			return;
		if (aName.equals("notify_refreshmediainfothread")) {
			postEmptyMessage(3);
		}else if (aName.equals("notify_localvideolist_changed")) {
			postEmptyMessage(3);
		}else if (aName.equals("notify_playactivity_end")) {
			// Outside launches close through notify_activityend_fromouter instead, so the cleanup
			// is skipped here.
			if (fromOuter)
				return;
			postEmptyMessage(3);
		}else if (aName.equals("notify_activityend_fromouter")) {
			finish();
		}else if (aName.equals("notify_suspendrefreshmediainfothread")) {
			if (cleaner != null)
				BackgroundCleaner.stopAndCleanup();
		}else if (aName.equals("notify_network_changed")) {
			postEmptyMessage(20);
		}
	}
	
	
	@Override
	public final String getToastMessage() {
		// The literal text is used only if the resource cannot be found.
		String message = "I am sorry, program exception, will exit.";
		try {
			message = getString(R.string.crc_dialog_info);
		}catch(Resources.NotFoundException e){				
		}
		return message;
	}
	
	@Override
	public final void reportCrash(boolean hasCrash, String exceptionString) {
		// Stored so onResume can offer the report later. Stats and logs are flushed only on a real
		// crash.
		AppSettings.setHasException(hasCrash);
		AppSettings.setExceptionString(exceptionString);
		if (hasCrash) {
			StatHelper.flush();
			LogHelper.flush();
		}		
	}
	
	@Override
	public final String getReportUrl() {
		return AppSettings.getLogUrl("crash");
	}
	
	@Override
    public void onBackPressed() {    	
		// Two-press exit. The first press shows a hint and schedules a task on a daemon timer two
		// seconds later. A caller whose appInvoke has confirmQuit off finishes on the first press.
		if (!exitPending && (appInvoke == null || appInvoke.confirmQuit)) {
			final TextView textView = (TextView)LayoutInflater.from(this).inflate(R.layout.info_toast, null);
			textView.setText(R.string.back_exit_hint);
			exitToast = new Toast(this);
			exitToast.setView(textView);
			exitToast.setDuration(Toast.LENGTH_SHORT);
			exitToast.setGravity(Gravity.BOTTOM, 0, 120);
			exitToast.show();
			exitPending = true;
			new Timer(true).schedule(new PeriodicTimerTask(this), 2000);
		}else {
			if (exitToast != null){
				exitToast.cancel();
				exitToast = null;
			}
			finish();
		}		
	}	
	
	@Override
	public final void onItemSelected(int position){
		this.hideMenu();
		// Position 0 opens the path prompt. Position 1 rebuilds the menu without devices, then
		// refreshes shares in the background. Here the TV entry also needs the
		// config_open_recommendedapp flag.
		if (position == 0){
			showSambaDialog();
		}else if (position == 1){
			ArrayList<IndexItem> items = new ArrayList<IndexItem>();
			items.add(new IndexItem(-99, getString(R.string.file_manager), getString(R.string.recommend_play), R.drawable.index_icon_localfile));
			items.add(new IndexItem(-97, getString(R.string.history), getString(R.string.show_play_history), R.drawable.index_icon_history));
			items.add(new IndexItem(-98, getString(R.string.setting), getString(R.string.open_setting), R.drawable.index_icon_setting));
			if (AppSettings.isRecommendedAppEnabled() && AppSettings.getConfigBoolean("config_open_recommendedapp", false)) {
				items.add(new IndexItem(-92, getString(R.string.caption_tvlist), "", R.drawable.icon_tv));
			}
			items.add(new IndexItem(-94, getString(R.string.smaba_title), getString(R.string.smaba_about_details), R.drawable.index_icon_smaba));
			indexList.setItems(items);
			indexList.setSelectedIndex(0);
			if (AppSettings.isRecommendedAppEnabled()) {
				loadAppList();
			}
			Utility.runInBackground(new NetShareRefreshTask(this));
		}
	}
	
	@Override
	public final void onMenuPressed(){
		// The options menu is offered only once the index list exists.
		if (indexList != null) {
			showMenu(R.layout.setting_menu, this, new Boolean[]{true, true});
		}
	}
}
