/*
 * Renders video through OpenGL ES 2. An external OES texture wrapped in a SurfaceTexture provides
 * a Surface to draw video into. Each frame latches the newest image and hands drawing to the
 * native renderer held in nativePtr. onFrameAvailable only sets a flag, which the GL thread
 * consumes. Surface creation and size changes are also reported to the BasePlayer.
 */
package com.belnovio.android.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class VideoGLSurfaceView extends GLSurfaceView implements SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer{
	private SurfaceTexture surfaceTexture = null;
	public Surface surface = null;
	long nativePtr = 0;
	private boolean frameAvailable = false;
	int[] textureIds = new int[1];
	
	float[] headViewMatrix = new float[16];
	private BasePlayer player;
	public VideoGLSurfaceView(Context context, BasePlayer player, int driver) {
		super(context);
		this.player = player;
		
		VoutGLSurfaceWrap.getInstance().prepare();
		// The native renderer is created and registered before setRenderer, so nativePtr is set
		// before any GL callback uses it.
		nativePtr = VoutGLSurfaceWrap.getInstance().nativeOnCreate(1, driver);
		
		VoutGLSurfaceWrap.getInstance().setNativeHandle(nativePtr);

		EglContextFactory factory = new EglContextFactory(this, this);
		// GLSurfaceView requires the client version and the context factory to be set before
		// setRenderer.
		setEGLContextClientVersion(2);
		setEGLContextFactory(factory);
		
		setRenderer(this);
	}
	
	public final void release(){
		if (surface != null) {
			surface.release();
			surface = null;
		}

		if (surfaceTexture != null) {
			surfaceTexture.release();
			surfaceTexture = null;
		}
		
		player = null;
	}


	@Override
	public final void onDrawFrame(GL10 gl) {
		synchronized (this) {
			// updateTexImage must run on the thread whose GL context is current. onFrameAvailable
			// can arrive on another thread, so it only sets this flag under the same lock.
			if (frameAvailable) {
				if(surfaceTexture != null)
					surfaceTexture.updateTexImage();
				frameAvailable = false;
			}
		}
		if (nativePtr != 0) {
			// While head tracking is active, the 4x4 head view matrix is passed to the native side
			// before drawing.
			if(VoutGLSurfaceWrap.getInstance().getHeadTracker().isTracking()){
				VoutGLSurfaceWrap.getInstance().getHeadTracker().getLastHeadView(headViewMatrix);
				VoutGLSurfaceWrap.getInstance().nativeOnLastHeadView(nativePtr,headViewMatrix);
			}
			VoutGLSurfaceWrap.getInstance().nativeOnDrawFrame(nativePtr);
		}
	}

	@Override
	public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
		synchronized (this) {
			frameAvailable = true;
		}
	}

	@Override
	public final void onSurfaceChanged(GL10 gl, int width, int height) {
		VoutGLSurfaceWrap.getInstance().nativeOnSurfaceChanged(nativePtr,width, height);
		if (player != null) {
			player.OnSurfaceChange(getHolder(), width, height);
		}
	}

	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// The texture and SurfaceTexture are created only once, and later surface re-creations
		// reuse them.
		if (surfaceTexture == null) {
			// create texture
			 GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			 GLES20.glGenTextures(1, textureIds, 0);
			 //绑定到外部纹理
			 GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureIds[0]);
			
			surfaceTexture = new SurfaceTexture(textureIds[0]);
			surfaceTexture.setOnFrameAvailableListener(this);
			VoutGLSurfaceWrap.getInstance().nativeSetVideoTexture(nativePtr,textureIds[0]);
			
			if (surfaceTexture != null) {
				surface = new Surface(surfaceTexture);
			}
		}
		
		if (player != null) {
			player.OnSurfaceCreate(getHolder());
		}
	}
}
