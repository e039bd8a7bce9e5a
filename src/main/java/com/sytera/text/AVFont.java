package com.sytera.text;

import com.sytera.texture.AVTextureRegion;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import java.util.HashMap;

public class AVFont {

    private HashMap<Integer, AVTextureRegion> madeRegions = new HashMap<Integer, AVTextureRegion>();
    private Texture texture;

    /**
     * Creates an AVFont from an xml and texture file.
     *
     * @param image   the image name to load the texture regions from, eg "test.png"
     * @param xmlFile the xml file to load data from, eg "test.xml"
     */
    public AVFont(final String image, final String xmlFile, final int padding) {
        texture = loadTexture(image);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        readXML(xmlFile, padding);
    }

    /**
     * Creates an AVFont from an xml file and a texture.
     *
     * @param texture a texture that has the image data in it.
     * @param xmlFile the xml file to load data from, eg "test.xml"
     */
    public AVFont(final Texture texture, final String xmlFile, final int padding) {
        this.texture = texture;
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        readXML(xmlFile, padding);

    }

    /**
     * Builds one region per character element, keyed by its integer key attribute; a repeated key
     * replaces the earlier region.
     */
    private void readXML(final String xmlFile, final int padding) {
        final String xml = Gdx.files.internal(xmlFile).readString();
        final XmlReader xmlReader = new XmlReader();
        Array<XmlReader.Element> subTextures = xmlReader.parse(xml)
                .getChildrenByName("character");
        for (int i = 0; i < subTextures.size; i++) {
            // Each rectangle grows by padding on every side: x=10, width=20 with padding 2 gives
            // x=8, width=24. Non-numeric text throws NumberFormatException.
            final int x = Integer.parseInt(subTextures.get(i)
                    .getChildByName("x").getText()) - padding;
            final int y = Integer.parseInt(subTextures.get(i)
                    .getChildByName("y").getText()) - padding;
            final int width = Integer.parseInt(subTextures.get(i)
                    .getChildByName("width").getText()) + padding * 2;
            final int height = Integer.parseInt(subTextures.get(i)
                    .getChildByName("height").getText()) + padding * 2;

            final Integer key = Integer
                    .parseInt(subTextures.get(i).getAttribute("key"));

            madeRegions.put(key, new AVTextureRegion(texture, x, y, width,
                    height, 0, 0, width, height, false));

        }
    }

    /**
     * Loads as RGBA8888; the false argument turns off mipmap generation.
     */
    public static Texture loadTexture(final String file) {

        return new Texture(Gdx.files.internal(file), Pixmap.Format.RGBA8888,
                false);
    }

    public Texture getTexture() {
        return texture;
    }

    /**
     * Returns null for any code without a region, so callers must check the result.
     */
    public AVTextureRegion getTextureRegion(final int value) {
        if (madeRegions.containsKey(value)) {
            return madeRegions.get(value);
        }
        return null;
    }
}
