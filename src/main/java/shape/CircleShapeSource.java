/*
 * Overlays the second bitmap inside an ellipse rather than the full rectangle. It reuses
 * RectShapeSource's vertex shader, uniforms and setup, and swaps in only a fragment shader with a
 * different inside test.
 */
package shape;

import android.graphics.PointF;

/**
 * Like RectShapeSource, but only the ellipse inside the rectangle shows the second bitmap.
 */
public class CircleShapeSource extends RectShapeSource {

    /**
     * local maps the rectangle to 0..1 on each axis, so the circle of radius 0.5 around (0.5, 0.5)
     * becomes the ellipse filling the rectangle. For example, with size (0.4, 0.2) a point 0.2
     * right of center gets local.x 1.0, which lies on the edge and still counts as inside.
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
            "    if (distance(local, vec2(0.5)) > 0.5) {\n" +
            "        gl_FragColor = base;\n" +
            "    } else {\n" +
            "        vec4 shape = texture2D(inputImageTexture2, local);\n" +
            "        gl_FragColor = mix(base, shape, shape.a);\n" +
            "    }\n" +
            "}";

    public CircleShapeSource(PointF center, float width, float height) {
        super(FRAGMENT_SHADER, center, width, height);
    }
}
