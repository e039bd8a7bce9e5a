/*
 * Clears the color buffer, then draws a layer through one SpriteBatch with an orthographic camera
 * sized to the screen and centered at the origin, so world (0, 0) is the middle of the view.
 */
package com.sytera.renderer;

import com.sytera.gdxutils.Layer;
import com.sytera.libgdxparts.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class BaseRenderer implements Renderer {
	/**
	 * Screen size is read once, when the class loads.
	 */
	static final float FRUSTUM_WIDTH = Game.getScreenWidth();
	static final float FRUSTUM_HEIGHT = Game.getScreenHeight();
	TextureRegion background;
	public OrthographicCamera cam;
	SpriteBatch batch;

	public BaseRenderer() {
		this.cam = new OrthographicCamera(FRUSTUM_WIDTH, FRUSTUM_HEIGHT);
		this.cam.position.set(0, 0, 0);

		this.batch = new SpriteBatch();

	}

	@Override
	public void render(Layer entity) {

		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		this.cam.update();
		this.batch.setProjectionMatrix(this.cam.combined);
		// One begin/end pass wraps the whole layer draw.
		this.batch.begin();
		entity.draw(this.batch);
		this.batch.end();

	}

	public void dispose() {
		this.batch.dispose();
	}

}
