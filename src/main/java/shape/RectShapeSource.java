/*
 * Blends a second bitmap into a rectangle of the image on the GPU. The constructor hands the
 * shaders to BitmapSource and keeps centre and size. Once the program exists, onInitialized
 * uploads them as the center and size uniforms. The fragment shader then maps each pixel into the
 * rectangle's own 0..1 coordinates and samples the second texture there. Variants in the package
 * pass their own fragment shader, which reads the same uniforms.
 */
package shape;

import android.graphics.PointF;

import filter.BitmapSource;

/**
 * Draws the second bitmap inside a rectangle (centre and size in texture units, 0..1) over the
 * image, blended by its alpha.
 */
public class RectShapeSource extends BitmapSource {

    /**
     * The transform moves only vertex positions, while texture coordinates pass through as given,
     * so center and size stay in the image's 0..1 texture space.
     */
    static final String VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "uniform mat4 transformMatrix;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";

    /**
     * For example, center (0.5, 0.5) with size (0.5, 0.25) maps texture x 0.25..0.75 and y
     * 0.375..0.625 onto local 0..1. Pixels outside keep the base colour; inside, mix weights by
     * the sticker's alpha, so alpha 0 keeps the base and alpha 1 replaces it.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision highp float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform vec2 center;\n" +
            "uniform vec2 size;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec2 local = (textureCoordinate - center) / size + 0.5;\n" +
            "    if (local.x < 0.0 || local.x > 1.0 || local.y < 0.0 || local.y > 1.0) {\n" +
            "        gl_FragColor = base;\n" +
            "    } else {\n" +
            "        vec4 shape = texture2D(inputImageTexture2, local);\n" +
            "        gl_FragColor = mix(base, shape, shape.a);\n" +
            "    }\n" +
            "}";

    private final PointF center;
    private final float width;
    private final float height;

    public RectShapeSource(PointF center, float width, float height) {
        this(FRAGMENT_SHADER, center, width, height);
    }

    /**
     * Used by variants that need another fragment shader; that shader gets the same center and
     * size uniforms set in onInitialized.
     */
    RectShapeSource(String fragmentShader, PointF center, float width, float height) {
        super(VERTEX_SHADER, fragmentShader);
        this.center = center;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // These are set after super.onInitialized prepares the program that getProgram returns.
        // They come from final fields, so a different centre or size needs a new instance.
        setFloatVec2(android.opengl.GLES20.glGetUniformLocation(getProgram(), "center"), new float[]{center.x, center.y});
        setFloatVec2(android.opengl.GLES20.glGetUniformLocation(getProgram(), "size"), new float[]{width, height});
    }
}
