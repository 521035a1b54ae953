package com.app.mobile.news.genie.content.client;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.app.mobile.news.genie.content.GenieConfig;
import com.app.mobile.news.genie.content.GenieProtocol;
import com.app.mobile.news.genie.content.cache.CacheEntry;
import com.app.mobile.news.genie.content.cache.CachePolicy;
import com.app.mobile.news.genie.content.cache.DefaultCachePolicy;
import com.app.mobile.news.genie.content.cache.FileCache;
import com.app.mobile.news.genie.proto.GenieFieldTags;
import com.app.core.Platform;
import com.app.core.util.ClientConfig;
import com.app.text.ProtoMessage;
import com.app.client.request.queue.RequestQueue;
import com.app.http.client.HttpRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
* Genie Content Client.
* <p>
* To obtain content, create a Client and call fetch().  A response is first looked up
* in the disk cache; otherwise it is requested over the network, and on a network
* error the cache is consulted again with a larger tolerated staleness.
*/
public class GenieClient implements GenieService {
	/** The Genie protocol library. */
	GenieProtocol protocol;

	/** The HTTP request queue. */
	private RequestQueue requestQueue;

	/**
	 * Shared by all clients and created once under the class lock; the first caller's context and
	 * policy win.
	 */
	private static FileCache masfCache = null;
	private static FileCache iconCache = null;
	private CachePolicy cachePolicy = new DefaultCachePolicy();

	/**
	* Handler used to post results and errors to the thread that created the client.
	*/
	Handler handler = new Handler();

	public GenieClient(Context localContext, ClientConfig clientConfig) {
		Platform.setInstance(clientConfig);
		// Global configuration, reapplied each time a client is constructed.
		RequestQueue.configure(GenieConfig.appRequestUrl, "newswidget", "0.0.0", "android", "web");
		this.requestQueue = RequestQueue.getInstance();

		protocol = new GenieProtocol();
		synchronized (GenieClient.class) {
			if (masfCache == null)
				masfCache = new FileCache(3, "genie_masfcache", localContext, cachePolicy);
			if (iconCache == null)
				iconCache = new FileCache(20, "genie_iconcache", localContext, cachePolicy);
		}
	}


	/**
	* Reads and decodes a cached response for the given request key, or returns null.
	*/
	GeniePayload readCachedPayload(GenieRequest request, byte[] requestItemProto, long toleratedStaleness, GenieListener cb) {
		// Staleness 0 takes only fresh entries; the fallback path passes a larger value.
		final CacheEntry entry = masfCache.get(requestItemProto, toleratedStaleness);
		if (entry != null) {
			try {
				byte[] data = entry.data;
				ProtoMessage protoResponse = parseStream(new ByteArrayInputStream(data),
					entry.data.length, cb, null);
				List items = protocol.decodeItems(request, protoResponse);
				GeniePayload cachedPayload = new GeniePayload(items, entry.timestamp);
				return cachedPayload;
			} catch (IOException e) {
				// A corrupt cache entry is logged and treated as a miss.
				Log.w("Genie", "IOException accessing cache.", e);
			}
		}
		return null;
	}

	/**
	* Parses a response; with a cache key, the bytes read are stored in the cache under it.
	*/
	ProtoMessage parseStream(InputStream inputStream, int contentLength, GenieListener cb, byte[] cacheKey)
		throws IOException {
		ByteArrayOutputStream copy = cacheKey != null ? new ByteArrayOutputStream() : null;
		ProgressInputStream progressInputStream = new ProgressInputStream(this, contentLength, cb, inputStream, copy);
		ProtoMessage protoResponse = new ProtoMessage(GenieFieldTags.GENIE_RESPONSE);
		protoResponse.parse(progressInputStream);
		if (copy != null)
			masfCache.put(cacheKey, copy.toByteArray());
		return protoResponse;
	}

	/**
	* Post the result to the app handler.
	*/
	protected final void deliverPayload(final GenieRequest request, final GeniePayload payload, GenieListener cb) {
		handler.post(new ResultDispatch(this, cb, request, payload));
	}

	/**
	* Post the error to the app handler.
	*/
	protected final void deliverError(final Exception e, GenieListener cb) {
		handler.post(new ErrorDispatch(this, cb, e));
	}

	@Override
	public final void fetch(final GenieRequest request, GenieListener cb) {
		// Cache key omits the exact location so nearby requests share one cache entry; the network
		// request still sends it.
		final GenieRequest cacheKey = new GenieRequest(request);
		cacheKey.setLocation(null);
		final HttpRequest httpRequest = new HttpRequest(requestUrl);
		// Progress 0 is reported before any cache or network work.
		cb.onProgress(0);
		byte[] cacheKeyProtoBytes;
		byte[] paramProtoBytes;
		try {
			paramProtoBytes = protocol.encodeRequest(request).toByteArray();
			cacheKeyProtoBytes = protocol.encodeRequest(cacheKey).toByteArray();
			httpRequest.setBody(paramProtoBytes);
		} catch (IOException e) {
			Log.w("Genie", "Couldn't build request.", e);
			// On encoding failure the listener gets no error or result callback.
			return;
		}
		// A fresh cache hit skips the network entirely.
		GeniePayload cache = readCachedPayload(request, cacheKeyProtoBytes, 0, cb);
		if (cache != null) {
			this.deliverPayload(request, cache, cb);
		} else {
			// Network errors go through the fallback, which retries the cache with wider staleness
			// before reporting.
			final GenieListener fallback = new CacheFallbackListener(this, request, cacheKeyProtoBytes, cb);
			final FetchCallback httpFetchCallback = new FetchCallback(this, fallback, this, request, cacheKeyProtoBytes);
			httpRequest.setListener(httpFetchCallback);
			requestQueue.enqueue(httpRequest);
		}
	}
	private static final String listCacheKey = GenieConfig.cacheKeyPrefix + "/l";
	private static final String feedCacheKey = GenieConfig.cacheKeyPrefix + "/f";

	private static final String requestUrl = GenieConfig.cacheKeyPrefix + "/r";
}
