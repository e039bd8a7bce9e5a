package com.sytera.atv.screens;

import com.sytera.atv.Assets;
import com.sytera.atv.physics.Area;
import com.sytera.atv.physics.Level;
import com.sytera.gdxutils.AVMesh;
import com.sytera.gdxutils.Layer;
import com.sytera.libgdxparts.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayList;

/**
 * Draws one frame in three passes: background and main layers through the sprite batch, then the
 * textured terrain meshes straight through GL, then the bike and HUD on top of the terrain.
 */
public class GameRenderer {

	public static final float zoom = 1f;
	/**
	 * At zoom 1 the frustum matches the screen, so one world unit is one pixel and the origin is
	 * the screen centre.
	 */
	static final float FRUSTUM_WIDTH = Game.getScreenWidth() * zoom;
	static final float FRUSTUM_HEIGHT = Game.getScreenHeight() * zoom;

	public OrthographicCamera cam;

	SpriteBatch backBatch;
	private final Matrix4 m;

	public GameRenderer() {
		cam = new OrthographicCamera(FRUSTUM_WIDTH, FRUSTUM_HEIGHT);
		cam.position.set(0, 0, 0);

		backBatch = new SpriteBatch();
		backBatch.setProjectionMatrix(cam.combined);
		m = backBatch.getTransformMatrix().cpy();

	}

	public void render(Layer back, Layer main, Layer bike, Layer hud, ArrayList<Area> meshes, Level level) {

		cam.update();

		// Clear the screen every frame
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Set the batch's projection matrix to the camera matrix.
		backBatch.setProjectionMatrix(cam.combined);

		Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
		backBatch.begin(); // Begin drawing the batch

		back.draw(backBatch);
		main.draw(backBatch);

		// The batch must be ended before the meshes render, because they draw straight through GL
		// rather than through the batch.
		backBatch.end(); // End the drawing of the batch

		renderObjects(meshes, backBatch, level);

		// A second batch pass puts the bike and HUD over the terrain meshes.
		backBatch.begin(); // Begin drawing the batch

		bike.draw(backBatch);

		hud.draw(backBatch);

		backBatch.end(); // End the drawing of the batch

	}

	public void renderObjects(ArrayList<Area> areas, SpriteBatch batch, Level level) {

		// Meshes are in level coordinates, so their projection is the camera matrix shifted by the
		// level offset.
		AVMesh.projection.set(cam.combined).translate(level.getX(), level.getY(), 0f);

		Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);

		Gdx.gl.glEnable(GL20.GL_TEXTURE_2D);
		Assets.repeat.bind();

		for (int i = 0; i < areas.size(); i++) {
			Area area = areas.get(i);

			int size = area.meshes.size();

			boolean stopped = false;

			// Only draw meshes that overlap the visible screen; stop at the first one past the right edge
			for (int j = 0; j < size && !stopped; j++) {

				double left = area.meshes.get(j).getLeft();
				double right = area.meshes.get(j).getRight();

				// The cull works in screen space with a 10-unit margin: on an 800-wide screen, a
				// mesh is drawn when its shifted right edge is past -410 and its shifted left edge
				// is before 410. Stopping at the first mesh past the right edge relies on each
				// area's meshes being ordered left to right.
				if (right + level.getX() + 10 > -Game.getScreenWidth() / 2) {
					if (left + level.getX() - 10 < Game.getScreenWidth() / 2) {

						area.meshes.get(j).render(GL20.GL_TRIANGLES);
					} else {
						stopped = true;
					}
				}

			}
		}

		Gdx.gl.glDisable(GL20.GL_TEXTURE_2D);

	}

}
