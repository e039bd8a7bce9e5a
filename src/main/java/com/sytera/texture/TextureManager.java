/*
 * Loads one atlas texture and an XML description of it, turning each sprite element into an
 * AVTextureRegion kept in a map keyed by sprite name. Every constructor sets the texture first,
 * applies linear filtering, then calls readXML, which needs the texture to exist because each
 * region refers to it. Lookups return the stored region objects themselves, and dispose releases
 * the texture they all share.
 */
package com.sytera.texture;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import java.util.HashMap;
import java.util.Map;

public class TextureManager {

	private final Map<String, AVTextureRegion> madeRegions;
	private Texture texture;

	public TextureManager(final String image, final String xmlFile, final boolean isInternal) {
		madeRegions = new HashMap<String, AVTextureRegion>();

		// isInternal selects the source for both files: false reads the image and the XML from
		// absolute paths, true from the app's internal assets.
		if (!isInternal) {
			texture = loadExternalAbsTexture(image);
		} else {
			texture = loadTexture(image);
		}

		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		readXML(xmlFile, isInternal);
	}

	public TextureManager(final String image, final String xmlFile) {
		madeRegions = new HashMap<String, AVTextureRegion>();
		texture = loadTexture(image);
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		readXML(xmlFile, true);
	}

	public TextureManager(final Texture tex, final String xmlFile) {
		madeRegions = new HashMap<String, AVTextureRegion>();
		texture = tex;
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		readXML(xmlFile, true);
	}

	private void readXML(final String xmlFile, final boolean isInternal) {
		String xml;
		if (isInternal) {
			xml = Gdx.files.internal(xmlFile).readString();
		} else {
			xml = Gdx.files.absolute(xmlFile).readString();
		}
		// XML comments are removed before parsing; (?s) lets a comment span several lines, and the
		// lazy .*? stops at the first closing marker so text between two comments survives.
		xml = xml.replaceAll("(?m)(?s)<!--.*?-->", "\n");
		final XmlReader xmlReader = new XmlReader();
		final Array<XmlReader.Element> subTextures = xmlReader.parse(xml).getChildrenByName("sprite");

		for (int i = 0; i < subTextures.size; i++) {
			// x, y, w, h and n have no default and no presence check, unlike the optional
			// attributes below.
			final int x = subTextures.get(i).getIntAttribute("x");
			final int y = subTextures.get(i).getIntAttribute("y");
			final int width = subTextures.get(i).getIntAttribute("w");
			final int height = subTextures.get(i).getIntAttribute("h");
			final String name = subTextures.get(i).getAttribute("n");
			int spriteX = 0;
			int spriteY = 0;
			boolean rotated = false;
			// Offsets are negated on the way in: with oY 5, h 80 and oH 100, spriteY is -5 and the
			// region stores 100 - (80 + 5) = 15 as its bottom trim.
			if (subTextures.get(i).getAttributes().containsKey("oX")) {
				spriteX = -subTextures.get(i).getIntAttribute("oX");
			}
			if (subTextures.get(i).getAttributes().containsKey("oY")) {
				spriteY = -subTextures.get(i).getIntAttribute("oY");
			}
			// Without oW or oH the sprite counts as untrimmed, so the frame equals the packed
			// size.
			int originalWidth = width;
			int originalHeight = height;
			if (subTextures.get(i).getAttributes().containsKey("oW")) {
				originalWidth = subTextures.get(i).getIntAttribute("oW");
			}
			if (subTextures.get(i).getAttributes().containsKey("oH")) {
				originalHeight = subTextures.get(i).getIntAttribute("oH");
			}
			if (subTextures.get(i).getAttributes().containsKey("r")) {
				rotated = subTextures.get(i).getAttribute("r").equals("y");
			}
			// A repeated name replaces the earlier region in the map.
			madeRegions.put(name, new AVTextureRegion(texture, x, y, width, height, spriteX, spriteY, originalWidth,
			                                          originalHeight, rotated));

		}

	}

	public Texture getTexture() {
		return texture;
	}

	public AVTextureRegion getTextureRegion(final String name) {
		AVTextureRegion region;
		// A missing name is logged and gives null, so callers must check the result; a found
		// region is the shared instance, and copy() gives a separate one whose setters leave the
		// stored region alone.
		if (madeRegions.containsKey(name)) {
			region = madeRegions.get(name);
		} else {
			Gdx.app.log("TextureManager", "could not find " + name);
			region = null;
		}
		return region;
	}

	/**
	 * Uses RGBA8888 with no mipmaps; the three loaders differ only in how the file path is
	 * resolved.
	 */
	public static Texture loadTexture(final String file) {
		return new Texture(Gdx.files.internal(file), Pixmap.Format.RGBA8888, false);
	}

	public static Texture loadExternalTexture(final String file) {
		return new Texture(Gdx.files.external(file), Pixmap.Format.RGBA8888, false);
	}

	public static Texture loadExternalAbsTexture(final String file) {
		return new Texture(Gdx.files.absolute(file), Pixmap.Format.RGBA8888, false);
	}

	/**
	 * Returns the live map, so changes made through it affect later lookups.
	 */
	public Map<String, AVTextureRegion> getRegions() {
		return madeRegions;
	}

	public void dispose() {
		texture.dispose();
	}

}
