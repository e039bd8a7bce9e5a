/*
 * Holds the game's shared graphics as static fields that one call to load() fills: nine
 * TextureManager sheets, each built from a PNG paired with an XML file, one AVFont, and a single
 * tiling texture. Other classes read these statics directly, so load() has to run before any of
 * them is touched; until then every field is null.
 */
package com.sytera.atv;

import com.sytera.text.AVFont;
import com.sytera.texture.TextureManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

public class Assets {

	public static TextureManager shop;
	public static TextureManager title;
	public static TextureManager planetBack;
	public static TextureManager extra;
	public static TextureManager common;

	public static TextureManager stunt;
	public static TextureManager bike;
	public static TextureManager complete;
	public static TextureManager planet;

	public static AVFont font;

	public static Texture repeat;

	/**
	 * Each call builds a new Texture from an internal asset path, so calling it twice with the
	 * same path loads the image twice.
	 */
	public static Texture loadTexture(String file) {
		return new Texture(Gdx.files.internal(file));
	}

	public static void load() {

		title = new TextureManager("data/graphics/png/title.png", "data/graphics/xml/title.xml");

		bike = new TextureManager("data/graphics/png/bike.png", "data/graphics/xml/bike.xml");
		planet = new TextureManager("data/graphics/png/planet.png", "data/graphics/xml/planet.xml");
		planetBack = new TextureManager("data/graphics/png/planetback.png", "data/graphics/xml/planetback.xml");
		stunt = new TextureManager("data/graphics/png/stuntjump.png", "data/graphics/xml/stuntjump.xml");
		shop = new TextureManager("data/graphics/png/shop.png", "data/graphics/xml/shop.xml");
		common = new TextureManager("data/graphics/png/common.png", "data/graphics/xml/common.xml");
		complete = new TextureManager("data/graphics/png/complete.png", "data/graphics/xml/complete.xml");
		extra = new TextureManager("data/graphics/png/extra.png", "data/graphics/xml/extra.xml");

		font = new AVFont("data/fonts/font.png", "data/fonts/font.xml", 2);

		// Linear filtering plus Repeat wrap on both axes make texture coordinates outside 0..1
		// tile the image instead of clamping at its edge.
		repeat = loadTexture("data/graphics/png/repeat.png");
		repeat.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		repeat.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);

	}

}
