package com.jalronor.android;

import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.view.widget.DialogBuilder;

final class ShowUpdateResultDialogTask implements Runnable {
    @Override
    public final void run() {
        if(Utility.getCurrentContext() != null) {
            DialogBuilder builder = (new DialogBuilder(Utility.getCurrentContext(), 2130903045)).setMessage(2131361970).setTitle(2131361969).setPositiveButton(2131361799, null);
            Utility.showDialog(builder.show((View.OnClickListener)null));
        }

    }
}
