/*
 * Each frame, draws a background image that fills the view and then a layer, using one SpriteBatch
 * and an orthographic camera centered at the origin. render restores the saved transform matrix,
 * updates the camera, draws the background in its own begin/end pass and then the layer in a
 * second pass.
 */
package com.sytera.renderer;

import com.sytera.gdxutils.Layer;
import com.sytera.libgdxparts.Game;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;

public class BackgroundRenderer implements Renderer {
	/**
	 * Screen size is read once, when the class loads.
	 */
	static final float FRUSTUM_WIDTH = Game.getScreenWidth();
	static final float FRUSTUM_HEIGHT = Game.getScreenHeight();
	private final TextureRegion back;
	public OrthographicCamera cam;
	private final SpriteBatch batch;
	private final Matrix4 m;

	public BackgroundRenderer(TextureRegion back) {
		this.back = back;

		this.cam = new OrthographicCamera(FRUSTUM_WIDTH, FRUSTUM_HEIGHT);
		this.cam.position.set(0, 0, 0);

		this.batch = new SpriteBatch();

		// Snapshot of the batch's starting transform, reapplied each frame so any transform set
		// while drawing a layer does not carry into the next frame.
		this.m = this.batch.getTransformMatrix().cpy();

	}

	public void renderBackground() {

		this.batch.begin();
		// With the camera at (0, 0), the lower-left corner is (-width/2, -height/2), so the image
		// covers the whole view.
		this.batch.draw(this.back,
				(this.cam.position.x - FRUSTUM_WIDTH / 2),
				(this.cam.position.y - FRUSTUM_HEIGHT / 2), FRUSTUM_WIDTH,
				FRUSTUM_HEIGHT);
		this.batch.end();

	}

	@Override
	public void render(Layer entity) {

		this.cam.update();
		this.batch.setProjectionMatrix(this.cam.combined);

		this.batch.setTransformMatrix(this.m);

		this.renderBackground();

		this.batch.begin();
		entity.draw(this.batch);

		this.batch.end();

	}

	public void dispose() {
		this.batch.dispose();
	}

}
