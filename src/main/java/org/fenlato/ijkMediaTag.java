/*
 * Reads media tags through native calls: album, artist, title, bitrate and length. Each call takes
 * the handle stored in mNativeContext. When the class initializes, a static block loads the native
 * libraries in a fixed order. Callers open a path, read the getters, then close, which releases
 * the handle and resets it to zero.
 */
package org.fenlato;

import org.fenlato.IjkLibLoader.SampleLoader;

public class ijkMediaTag {

	static {
		// The loads run in this fixed order and every result is discarded, so a failed load only
		// shows up later, when a native method is called. Only ijksdl and ijkplayer try their V7
		// variants.
		SampleLoader.simpleLoad("music3d", false);
		SampleLoader.simpleLoad("ijkffmpeg", false);
		SampleLoader.simpleLoad("ijksdl", true);
		SampleLoader.simpleLoad("openal", false);
		SampleLoader.simpleLoad("openalwrapper", false);
		SampleLoader.simpleLoad("ijkplayer", true);
	}
	
	/**
	 * Zero means no handle is open; open sets it from nativeOpen and close resets it.
	 */
	private long mNativeContext;

	private static native String getAlbum(long context);

	private static native String getArtist(long context);

	private static native int getBitrate(long context);

	private static native int getLength(long context);

	private static native String getTitle(long context);

	private static native void nativeClose(long context);

	private static native long nativeOpen(String arg);

	public String album() {
		return getAlbum(mNativeContext);
	}

	public String artist() {
		return getArtist(mNativeContext);
	}
	
	public int bitrate() {
		// Integer division truncates, e.g. 128900 becomes 128.
		return getBitrate(mNativeContext) / 1000;
	}

	public void close() {
		// This guard makes repeated close calls harmless, since nativeClose only ever receives a
		// nonzero handle.
		if (mNativeContext != 0) {
			nativeClose(mNativeContext);
			mNativeContext = 0;
		}
	}

	public int length() {
		// The native length is divided by 1000 with truncation, so 215999 becomes 215.
		return getLength(mNativeContext) / 1000;
	}
	
	public boolean open(String path) {

		// nativeOpen returning 0 is reported to the caller as failure.
		mNativeContext = nativeOpen(path);
		return mNativeContext != 0;
	}

	public String title() {
		return getTitle(mNativeContext);
	}
}
