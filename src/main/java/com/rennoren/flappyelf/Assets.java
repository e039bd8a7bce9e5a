/*
 * Holds the game's shared graphics in static fields: two texture atlases, each built from a PNG
 * sheet and its XML layout, and one font. The fields stay null until load() runs.
 */
package com.rennoren.flappyelf;

import com.sytera.text.AVFont;
import com.sytera.texture.TextureManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

public class Assets {

	public static TextureManager main;
	public static TextureManager main2;

	public static AVFont font;

	public static Texture loadTexture(String file) {
		return new Texture(Gdx.files.internal(file));
	}

	public static void load() {
		main = new TextureManager("data/graphics/png/main.png", "data/graphics/xml/main.xml");
		main2 = new TextureManager("data/graphics/png/main2.png", "data/graphics/xml/main2.xml");

		font = new AVFont("data/fonts/font.png", "data/fonts/font.xml", 3);

	}

}
