/*
 * Applies a radial focus effect in a single fragment-shader pass. The constructor only stores
 * strength, brightness and focus point. onInit looks up the uniform locations once the program
 * exists, and onInitialized then sends the stored values. After that, each setter updates its
 * field and its uniform together.
 */
package collage;

import android.graphics.PointF;
import android.opengl.GLES20;

import filter.Filter;

/**
 * Focus effect: the image stays sharp around the focus point and, further away, is softened and
 * brightened or darkened. Strength (0..0.5) sets how fast the effect grows with the distance,
 * brightness (-0.4..0.4) the light change at full effect.
 */
public class FocusFilter extends Filter {

    /**
     * The weight grows linearly with distance from focusPoint. With strength 0.5, a pixel 0.3 away
     * gets 0.3 * 0.5 * 4 = 0.6, and from distance 0.5 on the weight stays at 1. The blur averages
     * four diagonal samples up to 0.01 texture units away. Brightness is added scaled by the same
     * weight, so the focus point itself is unchanged.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision highp float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 focusPoint;\n" +
            "uniform float strength;\n" +
            "uniform float brightness;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    float weight = clamp(distance(textureCoordinate, focusPoint) * strength * 4.0, 0.0, 1.0);\n" +
            "    float r = 0.01 * weight;\n" +
            "    vec4 blur = (texture2D(inputImageTexture, textureCoordinate + vec2(r, r))\n" +
            "            + texture2D(inputImageTexture, textureCoordinate + vec2(-r, r))\n" +
            "            + texture2D(inputImageTexture, textureCoordinate + vec2(r, -r))\n" +
            "            + texture2D(inputImageTexture, textureCoordinate + vec2(-r, -r))) * 0.25;\n" +
            "    vec3 rgb = mix(color.rgb, blur.rgb, weight) + vec3(brightness * weight);\n" +
            "    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), color.a);\n" +
            "}";

    private float strength;
    private float brightness;
    private PointF focusPoint;
    private int strengthLocation;
    private int brightnessLocation;
    private int focusPointLocation;

    public FocusFilter(float strength, float brightness, PointF focusPoint) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        this.strength = strength;
        this.brightness = brightness;
        this.focusPoint = focusPoint;
    }

    @Override
    public void onInit() {
        super.onInit();
        strengthLocation = GLES20.glGetUniformLocation(getProgram(), "strength");
        brightnessLocation = GLES20.glGetUniformLocation(getProgram(), "brightness");
        focusPointLocation = GLES20.glGetUniformLocation(getProgram(), "focusPoint");
    }

    /**
     * Sends the values given to the constructor, which could not be sent before the uniform
     * locations were known.
     */
    @Override
    public void onInitialized() {
        super.onInitialized();
        setStrength(strength);
        setBrightness(brightness);
        setFocusPoint(focusPoint);
    }

    public void setStrength(float strength) {
        this.strength = strength;
        setFloat(strengthLocation, strength);
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
        setFloat(brightnessLocation, brightness);
    }

    /**
     * The point is in texture coordinates, where (0.5, 0.5) is the image centre, because the
     * shader compares it with textureCoordinate.
     */
    public void setFocusPoint(PointF focusPoint) {
        this.focusPoint = focusPoint;
        setPoint(focusPointLocation, focusPoint);
    }
}
