/*
 * A libGDX mesh that stores the horizontal span it covers and draws itself with one textured
 * shader shared by every instance. The shader is compiled on the first render call. Each call then
 * binds the static projection and texture unit 0 before drawing, so the projection must be set and
 * a texture bound beforehand.
 */
package com.sytera.gdxutils;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;

/**
 * A mesh that knows the x range it covers and draws itself with a textured shader,
 * using the texture bound to unit 0 and the shared projection
 */
public class AVMesh extends Mesh {

    /**
     * The projection all meshes are drawn with, set by the renderer before drawing
     */
    public static final Matrix4 projection = new Matrix4();

    private static final String vertexShader = "attribute vec4 a_position;\n"
            + "attribute vec2 attr_texCoords;\n"
            + "uniform mat4 u_projTrans;\n"
            + "varying vec2 v_texCoords;\n"
            + "void main()\n"
            + "{\n"
            + "   v_texCoords = attr_texCoords;\n"
            + "   gl_Position = u_projTrans * a_position;\n"
            + "}\n";
    private static final String fragmentShader = "#ifdef GL_ES\n"
            + "precision mediump float;\n"
            + "#endif\n"
            + "varying vec2 v_texCoords;\n"
            + "uniform sampler2D u_texture;\n"
            + "void main()\n"
            + "{\n"
            + "  gl_FragColor = texture2D(u_texture, v_texCoords);\n"
            + "}\n";

    /**
     * Shared by all instances and created lazily, so the first render needs a live GL context.
     */
    private static ShaderProgram shader;

    /**
     * Left and right are only stored here and are never derived from the vertices, so whoever
     * builds the mesh must keep them matching its data.
     */
    private float left;
    private float right;

    public AVMesh(boolean isStatic, int maxVertices, int maxIndices, VertexAttribute... attributes) {
        super(isStatic, maxVertices, maxIndices, attributes);
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public float getLeft() {
        return left;
    }

    public float getRight() {
        return right;
    }

    public void render(int primitiveType) {
        if (shader == null) {
            shader = new ShaderProgram(vertexShader, fragmentShader);
        }
        shader.begin();
        // These uniform names must match the declarations in the shader sources above.
        shader.setUniformMatrix("u_projTrans", projection);
        shader.setUniformi("u_texture", 0);
        // Draws with the already begun shader; end follows so the program is unbound afterwards.
        render(shader, primitiveType);
        shader.end();
    }
}
