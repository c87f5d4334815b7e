package com.jalronor.android;

import android.content.Context;
import android.view.View;

import com.belnovio.android.common.BuildType;
import com.belnovio.android.util.Utility;
import com.jalronor.android.settings.AppSettings;
import com.jalronor.android.view.widget.DialogBuilder;

final class ShowErrorTask implements Runnable {
    final String message;


    ShowErrorTask(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        Context context = Utility.getCurrentContext();
        if(context != null) {
            RetryClickListener retryListener = new RetryClickListener(this);
            DialogBuilder builder;
            // the error details are only shown in debug or non-official builds
            if(!Utility.stringIsEmpty(this.message) && (Utility.DEBUG || AppSettings.getBuildType() != BuildType.Official)) {
                builder = (new DialogBuilder(context, 2130903045)).setMessage(2131361885).setTitleText(this.message).setPositiveButton(2131361805, retryListener).setNegativeButton(2131361800, null);
                Utility.showDialog(builder.show((View.OnClickListener)null));
            } else {
                builder = (new DialogBuilder(context, 2130903045)).setMessage(2131361885).setPositiveButton(2131361805, retryListener).setNegativeButton(2131361800, null);
                Utility.showDialog(builder.show((View.OnClickListener)null));
            }
        }

    }
}
