/*
 * Adapts slf4j's Logger to Android's Log. Every level's calls go through log, which checks
 * Log.isLoggable for the tag, fills {} placeholders with MessageFormatter and appends any
 * throwable's stack trace. Markers are ignored by the slf4j base class.
 */
package com.base.log;

import android.util.Log;

import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MarkerIgnoringBase;
import org.slf4j.helpers.MessageFormatter;

/**
 * An slf4j Logger that writes to Android's log, tagged with the simple name of its class.
 */
public class MeiaLog extends MarkerIgnoringBase {
	private final String tag;

	/**
	 * The tag is the simple class name and the logger's name is the full one; for example, a
	 * 30-character simple name keeps only its first 23 characters as the tag.
	 */
	public MeiaLog(Class<?> clazz) {
		String simple = clazz.getSimpleName();
		tag = simple.length() > 23 ? simple.substring(0, 23) : simple; // Android's limit for tags
		// name is the field that slf4j's base class returns from getName.
		name = clazz.getName();
	}

	/**
	 * Log.isLoggable decides per tag and level, and by default passes INFO and above, so trace and
	 * debug lines stay off until the tag's level is lowered.
	 */
	private boolean on(int level) { return Log.isLoggable(tag, level); }
	private void log(int level, String msg, Throwable t) {
		// A throwable follows the message on its own line as its full stack trace.
		if (on(level)) Log.println(level, tag, t == null ? msg : msg + '\n' + Log.getStackTraceString(t));
	}
	/**
	 * MessageFormatter fills each {} in order, so warn("took {} ms", 12) logs "took 12 ms". A
	 * trailing Throwable argument with no placeholder left comes back as the tuple's throwable and
	 * is printed as a stack trace.
	 */
	private void log(int level, FormattingTuple f) { log(level, f.getMessage(), f.getThrowable()); }

	/**
	 * Each level pairs its enabled check with five overloads that differ only in how the message
	 * is built.
	 */
	public boolean isTraceEnabled() { return on(Log.VERBOSE); }
	public void trace(String msg) { log(Log.VERBOSE, msg, null); }
	public void trace(String f, Object a) { log(Log.VERBOSE, MessageFormatter.format(f, a)); }
	public void trace(String f, Object a, Object b) { log(Log.VERBOSE, MessageFormatter.format(f, a, b)); }
	public void trace(String f, Object... a) { log(Log.VERBOSE, MessageFormatter.arrayFormat(f, a)); }
	public void trace(String msg, Throwable t) { log(Log.VERBOSE, msg, t); }

	public boolean isDebugEnabled() { return on(Log.DEBUG); }
	public void debug(String msg) { log(Log.DEBUG, msg, null); }
	public void debug(String f, Object a) { log(Log.DEBUG, MessageFormatter.format(f, a)); }
	public void debug(String f, Object a, Object b) { log(Log.DEBUG, MessageFormatter.format(f, a, b)); }
	public void debug(String f, Object... a) { log(Log.DEBUG, MessageFormatter.arrayFormat(f, a)); }
	public void debug(String msg, Throwable t) { log(Log.DEBUG, msg, t); }

	public boolean isInfoEnabled() { return on(Log.INFO); }
	public void info(String msg) { log(Log.INFO, msg, null); }
	public void info(String f, Object a) { log(Log.INFO, MessageFormatter.format(f, a)); }
	public void info(String f, Object a, Object b) { log(Log.INFO, MessageFormatter.format(f, a, b)); }
	public void info(String f, Object... a) { log(Log.INFO, MessageFormatter.arrayFormat(f, a)); }
	public void info(String msg, Throwable t) { log(Log.INFO, msg, t); }

	public boolean isWarnEnabled() { return on(Log.WARN); }
	public void warn(String msg) { log(Log.WARN, msg, null); }
	public void warn(String f, Object a) { log(Log.WARN, MessageFormatter.format(f, a)); }
	public void warn(String f, Object a, Object b) { log(Log.WARN, MessageFormatter.format(f, a, b)); }
	public void warn(String f, Object... a) { log(Log.WARN, MessageFormatter.arrayFormat(f, a)); }
	public void warn(String msg, Throwable t) { log(Log.WARN, msg, t); }

	public boolean isErrorEnabled() { return on(Log.ERROR); }
	public void error(String msg) { log(Log.ERROR, msg, null); }
	public void error(String f, Object a) { log(Log.ERROR, MessageFormatter.format(f, a)); }
	public void error(String f, Object a, Object b) { log(Log.ERROR, MessageFormatter.format(f, a, b)); }
	public void error(String f, Object... a) { log(Log.ERROR, MessageFormatter.arrayFormat(f, a)); }
	public void error(String msg, Throwable t) { log(Log.ERROR, msg, t); }
}
