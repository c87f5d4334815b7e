/*
 * Dispatches player messages by the code in arg1 to the owning PlayerManager, using arg2 as the
 * per-case argument. The switch reads arg1, not the message's what field, so senders must put the
 * code there. Codes that are not listed are ignored.
 */
package com.jalronor.android.view.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.jalronor.android.settings.AppSettings;

final class MessageHandler extends Handler
{
	final PlayerManager controller;

	MessageHandler(PlayerManager controller)
	{
		this.controller = controller;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.arg1)
		{
		case 1:
			controller.refreshState();
			break;
		case 2:
			controller.refreshState();
			break;
		case 3:
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setType("vnd.android-dir/mms-sms");
			// The conversation id comes from arg2 and is appended to the content URI.
			intent.setData(Uri.parse("content://mms-sms/conversations/" + msg.arg2));
			controller.context.startActivity(intent);
			break;
		case 10:
			// Passes true only when arg2 is 1; any other value passes false.
			controller.setPauseState(msg.arg2 == 1);
			break;
		case 304:
			// When playNext reports failure, the hosting screen closes, but only if the context is
			// an Activity.
			if (!controller.playNext())
			{
				if (controller.context != null && controller.context instanceof Activity)
					((Activity) controller.context).finish();
			}
			break;
		case 503:
			// Source switching runs unless config_switchsource is set to false, since the default
			// is true.
			if (AppSettings.getConfigBoolean("config_switchsource", true))
				controller.switchNextSource(msg.arg2);
			break;
		case 504:
			controller.switchDecodeType(msg.arg2);
			break;
		case 804:
			controller.restartSWPlayer();
			break;
		case 805:
			controller.reconnectSource(msg.arg2);
			break;
		case 900:
			BrightnessController.getInstance().setBrightness(false, true, msg.arg2);
			break;
		case 920:
			controller.markPlayError();
			break;
		default:
			break;
		}
	}
}
