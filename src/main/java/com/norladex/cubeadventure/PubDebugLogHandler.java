package com.norladex.cubeadventure;

import android.content.Context;

import com.tortador.Pub2.PubFun;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The game's crash log: an uncaught exception is appended to the log file, then handed on to the
 * handler that was in place before.
 */
public class PubDebugLogHandler implements Thread.UncaughtExceptionHandler
{
	private static PubDebugLogHandler instance;
	Thread.UncaughtExceptionHandler handler_before;

	public static PubDebugLogHandler getInstance()
	{
		if (instance == null)
			instance = new PubDebugLogHandler();
		return instance;
	}

	public void init(Context c)
	{
		of_reset();
	}

	/** Puts this handler back in place when something replaced it. */
	public void of_reset()
	{
		Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
		if (h != this)
		{
			handler_before = h;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread t, Throwable e)
	{
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		PubFun.of_append_log(sw.toString());
		if (handler_before != null)
			handler_before.uncaughtException(t, e);
	}
}
