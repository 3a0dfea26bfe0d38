package filter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

/**
 * Base of the project's own two-input shader filters (the second texture is the bitmap set with
 * setBitmap). Like {@link Filter}, it sets the {@code transformMatrix} uniform to the identity.
 */
public class BitmapSource extends GPUImageTwoInputFilter {

    public BitmapSource(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setUniformMatrix4f(GLES20.glGetUniformLocation(getProgram(), "transformMatrix"), Filter.IDENTITY);
    }
}
