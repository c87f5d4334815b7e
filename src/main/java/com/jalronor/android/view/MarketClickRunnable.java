package com.jalronor.android.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;

import com.jalronor.android.R;
import com.jalronor.android.model.MarketItemData;
import com.jalronor.android.view.widget.DialogBuilder;

/**
 * Shows a modal yes/no dialog for a clicked market app and is posted from TopicItemView. When
 * package info is present, the dialog offers to open the app through OpenAppListener. Otherwise it
 * offers to download the app, with an extra description line, through DownloadAppListener. Both
 * listeners read context, item and info back from this object, and the cancel button gets no
 * listener.
 */
final class MarketClickRunnable implements Runnable {
    MarketClickRunnable(TopicItemView topicItemView, PackageInfo info, Context context, MarketItemData item) {
        this.topicItemView = topicItemView;
        this.info = info;
        this.context = context;
        this.item = item;
    }

    final TopicItemView topicItemView;
    final PackageInfo info;
    final Context context;
    final MarketItemData item;

    @Override
    public final void run() {
        // In both branches the app name is formatted into the localized question text.
        if (info != null) {
            new DialogBuilder(context, R.layout.dialog_modal_layout).setTitleText(
                    String.format(context.getString(R.string.module_about_market_ask_open_app), item.name)).setButton(
                    R.id.dialog_confirm_button, R.string.dialog_yes, new OpenAppListener(this)).setButton(
                    R.id.dialog_cancel_button, R.string.dialog_no, null).show((View.OnClickListener) null).show();
        } else {
            new DialogBuilder(context, R.layout.dialog_modal_layout).setTitleText(
                    String.format(context.getString(R.string.module_about_market_ask_download_app), item.name)).setMessageText(
                    String.format(context.getString(R.string.module_about_market_ask_download_app_desc), item.name))
                                 .setButton(R.id.dialog_confirm_button, R.string.dialog_yes, new DownloadAppListener(this))
                                 .setButton(R.id.dialog_cancel_button, R.string.dialog_no, null).show(
                                         (View.OnClickListener) null).show();
        }
    }
}
