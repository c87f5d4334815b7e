/*
 * Creates and destroys the EGL context of a VideoGLSurfaceView. It requests OpenGL ES 2 and, on
 * teardown, releases the view's native renderer and video texture before the context itself is
 * destroyed.
 */
package com.belnovio.android.player;

import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

final class EglContextFactory implements GLSurfaceView.EGLContextFactory{
	final VideoGLSurfaceView owner;
	private int clientVersion;
	private VideoGLSurfaceView view = null;
	EglContextFactory(VideoGLSurfaceView ownerView, VideoGLSurfaceView view) {
			owner = ownerView;
			clientVersion = EGL14.EGL_CONTEXT_CLIENT_VERSION;
			this.view = view;
	}
	
	@Override
	public final EGLContext createContext(EGL10 egl, EGLDisplay display,
			EGLConfig eglConfig) {
		// Pairs EGL_CONTEXT_CLIENT_VERSION with 2 to ask for an OpenGL ES 2.0 context; the list
		// ends with EGL_NONE.
		int[] attrib_list = { clientVersion, 2, EGL10.EGL_NONE };
		
		return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
	}

	@Override
	public final void destroyContext(EGL10 egl, EGLDisplay display,
			EGLContext context) {
		// Native teardown and texture deletion run before eglDestroyContext. Zeroing nativePtr
		// makes the view's onDrawFrame skip native drawing afterwards.
		if (view != null) {
			VoutGLSurfaceWrap.getInstance().setNativeHandle(0);
			VoutGLSurfaceWrap.getInstance().nativeOnDestroy(view.nativePtr);
			view.nativePtr = 0;
			GLES20.glDeleteTextures(1, view.textureIds, 0);
			view.textureIds[0] = 0;
		}

		if (!egl.eglDestroyContext(display, context)) {

			Log.e("DefaultContextFactory", "display:" + display
					+ " context: " + context);
		}
	}
}
