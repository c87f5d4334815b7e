/*
 * Click handler that deletes one entry from an index list, first from the list view and then from
 * the stored Samba device records.
 */
package com.jalronor.android.view;

import android.view.View;

import com.belnovio.android.net.share.SambaDevice;
import com.belnovio.android.net.share.SambaManager;
import com.jalronor.android.model.IndexItem;

final class DeleteClickListener implements View.OnClickListener {
    DeleteClickListener(IndexListView indexListView, IndexItem item) {
        this.listView = indexListView;
        this.item = item;
    }

    final IndexListView listView;
    final IndexItem item;

    @Override
    public final void onClick(View v) {
        // A null item makes the click a no-op.
        if (item != null) {
            listView.removeItem(item);
            SambaManager.getInstance().removeSambaDeviceFromDB((SambaDevice) item.device);
        }
    }
}
