package com.app.mobile.news.genie.content.cache;

import android.content.Context;

import com.app.core.Platform;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Byte-array keyed cache in a directory of the app's cache dir, one file per key holding the key,
 * the time stored and the data; beyond maxEntries files the oldest are deleted.
 */
public final class FileCache {
	private final int maxEntries;
	private final File dir;
	private final CachePolicy policy;

	public FileCache(int maxEntries, String name, Context context, CachePolicy policy) {
		this.maxEntries = maxEntries;
		this.dir = new File(context.getCacheDir(), name);
		this.policy = policy;
	}

	private File fileFor(byte[] key) {
		// Keys with the same hash share a file. get compares the stored key, so the other key
		// reads as a miss, and put overwrites it.
		return new File(dir, Integer.toHexString(Arrays.hashCode(key)));
	}

	/**
	 * The entry for the key if the policy accepts its age, else null; unreadable files count as
	 * missing.
	 */
	public synchronized CacheEntry get(byte[] key, long toleratedStaleness) {
		File file = fileFor(key);
		if (!file.exists())
			return null;
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				// Read in the order put writes: key length, key, time, data length, data.
				byte[] storedKey = new byte[in.readInt()];
				in.readFully(storedKey);
				long timestamp = in.readLong();
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				// The same clock as put, so age is measured on one time base.
				long age = Platform.getInstance().getClock().currentMillis() - timestamp;
				if (Arrays.equals(key, storedKey) && policy.isUsable(age, toleratedStaleness))
					return new CacheEntry(data, timestamp);
			} finally {
				in.close();
			}
		} catch (IOException ex) {
			// treated as a miss
		}
		return null;
	}

	public synchronized void put(byte[] key, byte[] data) throws IOException {
		final File current = fileFor(key);
		// The directory is made on the first put; get before that finds no file.
		dir.mkdirs();
		DataOutputStream out = new DataOutputStream(new FileOutputStream(current));
		try {
			out.writeInt(key.length);
			out.write(key);
			out.writeLong(Platform.getInstance().getClock().currentMillis());
			out.writeInt(data.length);
			out.write(data);
		} finally {
			out.close();
		}
		File[] files = dir.listFiles();
		// Trims only after writing. The new file sorts last, so it goes only if maxEntries is 0.
		if (files != null && files.length > maxEntries) {
			// oldest first, the file just written last
			Arrays.sort(files, (a, b) -> a.equals(current) ? 1 : b.equals(current) ? -1
				: Long.compare(a.lastModified(), b.lastModified()));
			// With maxEntries 5 and 7 files, the two oldest by modification time are deleted.
			for (int i = 0; i < files.length - maxEntries; i++)
				files[i].delete();
		}
	}
}
