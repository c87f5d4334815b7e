package com.jalronor.android;

import android.view.View;

final class RetryClickListener2 implements View.OnClickListener {
    final RetryPromptClickListener owner;

    RetryClickListener2(RetryPromptClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        UpgradeManager.downloadAndInstall(this.owner.apkPath, this.owner.versionCode);
    }
}
