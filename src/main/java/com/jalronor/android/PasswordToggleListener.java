package com.jalronor.android;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

/**
 * Flips the selected state of the clicked view ("show password") on each click and shows the
 * password as typed while it is selected, masked otherwise.
 */
final class PasswordToggleListener implements View.OnClickListener {
	
	final SambaDialogProvider owner;

	PasswordToggleListener(SambaDialogProvider owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		v.setSelected(!v.isSelected());
		EditText password = (EditText) ((View) v.getParent()).findViewById(R.id.dlna_login_password);
		if (password != null) {
			password.setTransformationMethod(v.isSelected() ? null : PasswordTransformationMethod.getInstance());
			password.setSelection(password.length());
		}
	}

}
