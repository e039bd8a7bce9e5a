/*
 * Builds a textured 2D mesh as an Entity and draws it with its own shader program instead of the
 * SpriteBatch's sprite path. Each constructor fills a static Mesh with vertices and indices and
 * compiles the same shader pair. The point-list constructor also derives texture coordinates and a
 * triangle index list from the points. At draw time the batch matrices are combined with the
 * entity's position, rotation and scale, and the mesh is rendered with the bound texture.
 */
package com.sytera.mesh;

import com.sytera.gdxutils.Entity;
import com.sytera.math.Point;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayList;

public class AVMesh extends Entity
{
    private final Texture texture;
    private final Mesh mesh;
    private final ShaderProgram shader;
    private Matrix4 matrix;

    /**
     * Positions are transformed by u_worldView and texture coordinates are passed through; a_color
     * is declared but v_color is always opaque white, so each fragment is just the texture sample.
     */
    String vertexShader = "attribute vec4 a_position;    \n"
            + "attribute vec4 a_color;\n"
            + "attribute vec2 a_texCoords;\n"
            + "uniform mat4 u_worldView;\n"
            + "varying vec4 v_color;"
            + "varying vec2 v_texCoords;"
            + "void main()                  \n"
            + "{                            \n"
            + "   v_color = vec4(1, 1, 1, 1); \n"
            + "   v_texCoords = a_texCoords; \n"
            + "   gl_Position =  u_worldView * a_position;  \n"
            + "}                            \n";
    String fragmentShader = "#ifdef GL_ES                \n"
            + "precision mediump float;    \n"
            + "#endif                      \n"
            + "varying vec4 v_color;       \n"
            + "varying vec2 v_texCoords;   \n"
            + "uniform sampler2D u_texture;\n"
            + "void main()                 \n"
            + "{                           \n"
            + "  gl_FragColor = v_color * texture2D(u_texture, v_texCoords);   \n"
            + "}                           \n";

    /**
     * Uses the caller's vertex attributes as given; maxVerts and maxIndices set the Mesh capacity,
     * so both arrays must fit within them.
     */
    public AVMesh(float[] vertices, short[] indices, int maxVerts,
                  int maxIndices, com.badlogic.gdx.graphics.VertexAttribute[] ats,
                  Texture t)
    {

        texture = t;
        mesh = new Mesh(true, maxVerts, maxIndices, ats);
        mesh.setVertices(vertices);
        mesh.setIndices(indices);
        shader = new ShaderProgram(vertexShader, fragmentShader);
    }

    /**
     * Needs at least three points: two give an empty index array and fewer give a negative size,
     * and either way the index setup throws.
     */
    public AVMesh(ArrayList<Point> coords, Texture t)
    {

        // Five floats per point: x, y, a packed white color, then u and v.
        float[] vertices = new float[coords.size() * 5];
        short[] indices;

        for (int i = 0; i < coords.size(); i++)
        {

            vertices[i * 5] = (float) (coords.get(i).x);
            vertices[i * 5 + 1] = (float) coords.get(i).y;
            vertices[i * 5 + 2] = Color.toFloatBits(255, 255, 255, 255);
            // Texture coordinates map mesh units one-to-one onto texels, so a point (64, 32) on a
            // 128x64 texture gets u = 0.5 and v = 0.5.
            vertices[i * 5 + 3] = (float) coords.get(i).x
                    / ((float) t.getWidth());
            vertices[i * 5 + 4] = (float) coords.get(i).y
                    / ((float) t.getHeight());
        }

        com.badlogic.gdx.graphics.VertexAttribute[] ats = {
                new com.badlogic.gdx.graphics.VertexAttribute(0, 2,
                        "a_position"),
                new com.badlogic.gdx.graphics.VertexAttribute(5, 4, "a_color"),
                new com.badlogic.gdx.graphics.VertexAttribute(3, 2,
                        "a_texCoords") };

        // Three indices for each of n - 2 triangles, so five points give 9 indices.
        indices = new short[(coords.size() - 3) * 3 + 3];
        indices[0] = 0;
        indices[1] = 1;
        indices[2] = 2;
        // Each new triple starts at vertex 0 and takes the previous triple's last two entries plus
        // one, giving (0,1,2), (0,2,3), (0,3,4) and so on.
        for (int i = 3; i < indices.length; i++)
        {
            if (i % 3 == 0)
            {
                indices[i] = 0;
            }
            else
            {
                indices[i] = (short) (indices[i - 3] + 1);
            }
        }

        texture = t;
        mesh = new Mesh(true, coords.size(), indices.length, ats);
        mesh.setVertices(vertices);
        mesh.setIndices(indices);
        shader = new ShaderProgram(vertexShader, fragmentShader);
    }

    /**
     * Same as the first constructor but with the fixed position, color and texture-coordinate
     * layout used by the point-list constructor.
     */
    public AVMesh(float[] vertices, short[] indices, int maxVerts,
                  int maxIndices, Texture t)
    {

        texture = t;

        com.badlogic.gdx.graphics.VertexAttribute[] ats = {
                new com.badlogic.gdx.graphics.VertexAttribute(0, 2,
                        "a_position"),
                new com.badlogic.gdx.graphics.VertexAttribute(5, 4, "a_color"),
                new com.badlogic.gdx.graphics.VertexAttribute(3, 2,
                        "a_texCoords") };

        mesh = new Mesh(true, maxVerts, maxIndices, ats);
        mesh.setVertices(vertices);
        mesh.setIndices(indices);
        shader = new ShaderProgram(vertexShader, fragmentShader);
    }

    @Override
    public void draw(SpriteBatch batch)
    {
        // Works on a copy so the batch's matrices stay unchanged, and is rebuilt on every call so
        // camera moves are picked up.
        matrix = batch.getProjectionMatrix().cpy().mul(batch.getTransformMatrix());

        texture.bind();

        // Skips extra work when there is no transform; otherwise translate, rotate about z by
        // rotation degrees, then scale, so vertices are scaled first, then rotated, then moved to
        // (x, y).
        if (this.x != 0 || this.y != 0 || this.rotation != 0
                || this.scaleX != 1 || this.scaleY != 1)
        {
            matrix.translate(this.x, this.y, 0);
            if (this.rotation != 0)
            {
                matrix.rotate(0, 0, 1, rotation);
            }
            if (this.scaleX != 1 || this.scaleY != 1)
            {
                matrix.scale(scaleX, scaleY, 1);
            }
        }

        shader.begin();
        shader.setUniformMatrix("u_worldView", matrix);
        // The sampler reads unit 0, which texture.bind() uses unless another unit is active.
        shader.setUniformi("u_texture", 0);

        mesh.render(shader, GL20.GL_TRIANGLE_STRIP);
        shader.end();
    }

    public void setLeft(float l)
    {

    }

    public void setRight(float l)
    {

    }

}
