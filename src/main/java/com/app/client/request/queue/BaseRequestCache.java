/*
 * Gives every subclass a RequestIdStore built on the platform storage when constructed.
 */
package com.app.client.request.queue;

import com.app.core.Platform;

public abstract class BaseRequestCache
{
	private RequestIdStore idStore;

	public BaseRequestCache()
	{
		this.idStore = new RequestIdStore(Platform.getInstance().getStorage());
	}
}
