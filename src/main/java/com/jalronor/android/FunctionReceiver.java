package com.jalronor.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belnovio.android.net.share.DeviceContent;
import com.belnovio.android.net.share.MediaServer;
import com.belnovio.android.net.share.NetShareDevice;
import com.belnovio.android.net.share.SambaAuthorize;
import com.belnovio.android.net.share.SambaAuthorizeManager;
import com.belnovio.android.net.share.SambaDeviceContent;
import com.belnovio.android.net.share.UpnpDeviceContent;
import com.belnovio.android.net.share.UpnpManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.FileListActivity;
import com.jalronor.android.activity.HistoryActivity;
import com.jalronor.android.activity.PlayerActivity;
import com.jalronor.android.activity.SettingActivity;
import com.jalronor.android.activity.ShareDeviceContentActivity;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.view.player.PlayerController;

import java.util.List;

public class FunctionReceiver extends BroadcastReceiver {

	private static UpnpDeviceContent findChildByTitle(UpnpDeviceContent parent, String title){
		parent.fetchChildSync();
		List<DeviceContent> children = parent.getChildren();
		for(DeviceContent content : children){
			if(((UpnpDeviceContent)content).getTitle().equals(title))
				return (UpnpDeviceContent)content;
		}
		return null;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(!"com.moliplayertv.android.action.function".equals(intent.getAction()))
			return; 
		int operation = intent.getIntExtra("operation", 0);
		if(operation <= 0)
			return;
		if(operation == OperationType.PLAYER_OPERATION.ordinal()){
			final int type = intent.getIntExtra("type", 0);
			final PlayerActivity activity = PlayerActivity.getInstance();
			if(activity == null || type <= 0) return; 
			final PlayerController controller = activity.showLoading();
			if(controller == null || !controller.isPlayerActive())
				return;
			if(type == PlayOperation.PLAYOPERATION_PLAY.ordinal()){
				Utility.postInUIThread(new PlayerTimeoutTask(this, controller), 0);
			}else if(type == PlayOperation.PLAYOPERATION_PAUSE.ordinal()){
				Utility.postInUIThread(new PlayerCommand1001Task(this, controller), 0);
			}else if(type == PlayOperation.PLAYOPERATION_PREV.ordinal()){
				Utility.postInUIThread(new PlayerSetMode2Task(this, controller), 0);
			}else if(type == PlayOperation.PLAYOPERATION_NEXT.ordinal()){
				Utility.postInUIThread(new PlayerSetMode1Task(this, controller), 0);
			}else if(type == PlayOperation.PLAYOPERATION_SEEK.ordinal()){
				int secPos = intent.getIntExtra("secpos", -1) * 1000;
				if(secPos >= 0){
					Utility.postInUIThread(new GestureProgressTask(this, secPos, controller), 0);
				}
			}else if(type == PlayOperation.PLAYOPERATION_CHANGEDECODE.ordinal()){
				int value = intent.getIntExtra("value", -1); 
				if(value>=0 && value <= 1){
					Utility.postInUIThread(new PlayerCommand1015Task(this, controller,value), 0);
				}
			}else if(type == PlayOperation.PLAYOPERATION_CHANGEFRAME.ordinal()){
				int value = intent.getIntExtra("value", -1);
				if(value > 0 && value <= 3){
					Utility.postInUIThread(new PlayerCommand1009Task(this, controller, value), 0);
				}
			}else if(type == PlayOperation.PLAYOPERATION_CHANGESUBTITLE.ordinal()){
				int value = intent.getIntExtra("value", -1);
				if(value >= -1){
					Utility.postInUIThread(new PlayerCommand1022Task(this, controller, value ), 0);
				}
			}else if(type == PlayOperation.PLAYOPERATION_CHANGEAUDIOCHANEL.ordinal()){
				int value = intent.getIntExtra("value", -1);
				if(value >= 0){
					Utility.postInUIThread(new PlayerCommand1018Task(this, controller, value), 0);
				}
			}else if(type == PlayOperation.PLAYOPERATION_CHANGEAUDIOTRACK.ordinal()){
				int value = intent.getIntExtra("value", -1);
				if(value > 0){
					Utility.postInUIThread(new PlayerCommandTask(this, controller, value), 0);
				}
			}
		}
		else if(operation == OperationType.FUNCTIONS_OPERATION.ordinal()){
			int tag = intent.getIntExtra("tag", 0);
			if(tag == 1){
				Intent history = new Intent(context,HistoryActivity.class);
				history.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(history);
			}else if(tag == 2){
				Intent setting = new Intent(context, SettingActivity.class);
				setting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(setting);
			}else if(tag == 3){
				Intent folder = new Intent(context, FileListActivity.class);
				folder.putExtra("folder", intent.getStringExtra("value"));
				folder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(folder);
			}else if(tag == 4){
				Intent sambashare = new Intent(context,ShareDeviceContentActivity.class);
				String title = intent.getStringExtra("title");
				String prefixPath = intent.getStringExtra("value");
				String rootURI = (prefixPath.endsWith("/") ? prefixPath : (prefixPath + "/")) + title;
				SambaDeviceContent root = new SambaDeviceContent(prefixPath, title, intent.getIntExtra("type", 1));
				if(!root.isAuthorized()){
					String username = intent.getStringExtra("user");
					String password = intent.getStringExtra("passwd");
					SambaAuthorize authorize = new SambaAuthorize(rootURI, username, password);
					SambaAuthorizeManager.getInstance().addSambaAuthorize(authorize, true);
				}
				sambashare.putExtra("content", root);
				sambashare.putExtra("title", title);
				sambashare.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(sambashare);
			}else if(tag == 5){
				Intent upnpshare = new Intent(context,ShareDeviceContentActivity.class);
				String title = intent.getStringExtra("value");
				List<NetShareDevice> devices = UpnpManager.getInstance().getShareDevice();
				UpnpDeviceContent root = null;
				String[] components = title.split(":");
				if(components.length < 2)
					return;
				title = components[0] + ":" + components[1] + ":";
				for(NetShareDevice device : devices){
					if(((MediaServer)device).getContentRoot().getTitle().equals(title)){
						root = ((MediaServer)device).getContentRoot();
						break;
					}
				}
				if(root == null)
					return;
				// The deeper levels are read from the server, so they are found off the main
				// thread, with the broadcast kept open until then.
				final UpnpDeviceContent top = root;
				final String deviceTitle = title;
				final PendingResult pending = goAsync();
				Utility.runInBackground(new Runnable() {
					public void run() {
						UpnpDeviceContent root = top;
						for(int i=2;i<components.length && root != null;i++){
							root = findChildByTitle(root, components[i]);
						}
						if(root != null){
							upnpshare.putExtra("content", root);
							upnpshare.putExtra("title", deviceTitle);
							upnpshare.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(upnpshare);
						}
						pending.finish();
					}
				});
			}
		}else if(operation == OperationType.SETTING_MODIFY.ordinal()){
			if(!intent.hasExtra("tag"))
				return;
			int tag = intent.getIntExtra("tag", 0);
			if(tag == MenuTag.TAG_PLAYLISTSTYLE.ordinal()){
				ActionDispatcher.dispatchAction(5017, PlayList.getStyle(intent.getIntExtra("value", 0)), null);
			}else if(tag == MenuTag.TAG_DECODE.ordinal()){
				ActionDispatcher.dispatchAction(5003, intent.getIntExtra("value", 0), null);
			}else if(tag == MenuTag.TAG_FRAME.ordinal()){
				ActionDispatcher.dispatchAction(5004, intent.getIntExtra("value", 0), null);
			}else if(tag == MenuTag.TAG_CLEARPASSWORD.ordinal()){
				ActionDispatcher.dispatchAction(5018, null, null);
			}else if(tag == MenuTag.TAG_CLEARHISTORY.ordinal()){
				ActionDispatcher.dispatchAction(5001, null, null);
			}else if(tag == MenuTag.TAG_CHECKVERSION.ordinal()){
				ActionDispatcher.dispatchAction(5002, null, null);
			}else if(tag == MenuTag.TAG_CLEARCACHE.ordinal()){
				ActionDispatcher.dispatchAction(5011, null, null);
			}
		}
	}
}
