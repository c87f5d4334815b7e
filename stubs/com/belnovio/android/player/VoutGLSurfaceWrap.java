package com.belnovio.android.player;

/**
 * STAND-IN for the native GL video output (part of the same native library as Anchor3JNILib),
 * used by VideoGLSurfaceView and EglContextFactory. The native renderer is not part of this
 * build: only the called members exist, nativeOnCreate gives no renderer (0, so
 * VideoGLSurfaceView draws nothing), the other calls do nothing and the head tracker never
 * tracks.
 */
public final class VoutGLSurfaceWrap {
	private static VoutGLSurfaceWrap instance = null;
	private final HeadTracker headTracker = new HeadTracker();
	private long nativeHandle = 0;

	/**
	 * Head orientation for VR output; there is no sensor input here.
	 */
	public static final class HeadTracker {
		public boolean isTracking() {
			return false;
		}

		public void getLastHeadView(float[] headView) {
		}
	}

	private VoutGLSurfaceWrap() {
	}

	public static synchronized VoutGLSurfaceWrap getInstance() {
		if (instance == null)
			instance = new VoutGLSurfaceWrap();
		return instance;
	}

	public void prepare() {
	}

	public long nativeOnCreate(int type, int driver) {
		return 0;
	}

	public void setNativeHandle(long handle) {
		nativeHandle = handle;
	}

	public HeadTracker getHeadTracker() {
		return headTracker;
	}

	public void nativeOnLastHeadView(long handle, float[] headView) {
	}

	public void nativeOnDrawFrame(long handle) {
	}

	public void nativeOnSurfaceChanged(long handle, int width, int height) {
	}

	public void nativeSetVideoTexture(long handle, int textureId) {
	}

	public void nativeOnDestroy(long handle) {
	}
}
