package com.jalronor.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jalronor.android.model.IndexItem;

final class IndexItemClickListener
    implements AdapterView.OnItemClickListener
{

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The clicked position is used directly as the adapter index, so indexList has to be
        // set here.
        IndexItem indexitem = this.activity.indexList.getItem(i);
        this.activity.handleItemClick(indexitem);
    }

    final MReliPlayerActivity activity;

    IndexItemClickListener(MReliPlayerActivity reliPlayerActivity)
    {
        activity = reliPlayerActivity;
    }
}
