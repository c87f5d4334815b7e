package com.jalronor.android;

import android.view.View;

/**
 * Flips the selected state of the clicked view on each click.
 */
final class PasswordToggleListener implements View.OnClickListener {
	
	final SambaDialogProvider owner;

	PasswordToggleListener(SambaDialogProvider owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		v.setSelected(!v.isSelected());
	}

}
