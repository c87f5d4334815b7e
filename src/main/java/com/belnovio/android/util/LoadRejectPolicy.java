package com.belnovio.android.util;

import java.util.concurrent.ThreadPoolExecutor;

final class LoadRejectPolicy extends ThreadPoolExecutor.AbortPolicy
{
	final ImageLoader ucThis;

	LoadRejectPolicy(ImageLoader ucThis)
	{
		this.ucThis = ucThis;
	}

	@Override
	public final void rejectedExecution(Runnable r, ThreadPoolExecutor e)
	{
		if (r != null && r instanceof LoadTask)
		{
			((LoadTask) r).cancel();
		}
	}

}
