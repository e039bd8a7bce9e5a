package com.sytera.renderer;

import com.sytera.gdxutils.Layer;

/**
 * Draws a Layer tree each frame with the implementation's own camera and batch.
 */
public interface Renderer {
	/**
	 * Controls the rendering, call this every render cycle.
	 */
	public void render(Layer entity);
}
