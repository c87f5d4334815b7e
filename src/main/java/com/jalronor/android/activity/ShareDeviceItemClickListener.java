/*
 * Handles taps in the share device browser. A tap on content of type 0 pushes the current scroll
 * state and folder onto the activity's stacks, makes the tapped item current, and reloads. For any
 * other item the URL-decoded resource is checked for a media extension. A match builds a play list
 * from every listed item, records those items in the shared web video context, and broadcasts the
 * play-begin notification; items without a match post the unsupported-format message.
 */
package com.jalronor.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.belnovio.android.net.share.DeviceContent;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.db.VideoHistory;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.model.WebVideoContext;

import java.net.URLDecoder;
import java.util.ArrayList;

final class ShareDeviceItemClickListener implements AdapterView.OnItemClickListener {
    final ShareDeviceContentActivity activity;

    ShareDeviceItemClickListener(ShareDeviceContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        DeviceContent deviceContent = (DeviceContent) adapterView.getItemAtPosition(position);
        if (deviceContent != null) {
            if (deviceContent.getContentType() == 0) {
                // The two stacks are pushed together, so each saved scroll state lines up with the
                // folder it was taken from.
                this.activity.viewStateStack.add(this.activity.fileList.saveState());
                this.activity.contentStack.add(this.activity.currentContent);
                this.activity.currentContent = deviceContent;
                ShareDeviceContentActivity.clearScrollState(this.activity);
                ShareDeviceContentActivity.reloadContent(this.activity);
                return;
            }
            try {
                // Decoding lets an escaped resource such as movie%20one.mkv be tested as movie
                // one.mkv.
                if (VideoHistory.hasMediaExtension(URLDecoder.decode(deviceContent.getResource(), "utf-8"), true)) {
                    Utility.LogD("DeviceContentListAdapter", "click " + deviceContent.getContentTitle());
                    ArrayList<DeviceContent> items = new ArrayList((ArrayList) this.activity.fileList.getAdapterData());
                    WebVideoContext.shareInstance.setCurrentDeviceContents(items);
                    PlayList playlist = PlayList.createPlayList(items);
                    PlayItem playItem = PlayItem.createPlayItem(deviceContent, true);
                    // If the tapped item is not found in the play list, it is inserted at the
                    // front and index 0 is used.
                    int index = playlist.indexOf(playItem);
                    if (index == -1) {
                        playlist.add(0, playItem);
                        index = 0;
                    }
                    // indexOf gives either -1, replaced above, or a valid position, so setStartPos
                    // receives an index from 0 to size-1.
                    if (index >= 0 && index < playlist.size()) {
                        playlist.setStartPos(index);
                    }
                    ObserverManager.getInstance().notify("notify_playactivity_begin", null, playlist);
                    return;
                }
                this.activity.postDelayedCallback(this.activity.getString(R.string.format_not_support_msg), 80);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
