/*
 * Empty event types for the EventBus; subscribers match them by class alone, as BaseActivity does
 * for CloseEvent.
 */
package com.nordedor.girlycalcul.app;

public final class AppEvents {
	public static final class SyncEvent {
	}

	public static final class RefreshEvent {
	}

	public static final class CloseEvent {
	}

}
