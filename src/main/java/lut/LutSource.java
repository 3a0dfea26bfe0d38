/*
 * Fills a GPUImage lookup filter with its lookup bitmap, either by decoding an image stream or by
 * packing raw bytes into pixels. Each loader closes the stream after reading it.
 */
package lut;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

/**
 * Colour lookup filter whose 512x512 lookup image comes from a stream: an image file (load) or
 * raw RGB bytes, row by row (loadDat).
 */
public class LutSource extends GPUImageLookupFilter {

    private static final int SIZE = 512;

    private String format;

    public void load(InputStream in) throws IOException {
        Bitmap lut = BitmapFactory.decodeStream(in);
        in.close();
        // A stream that BitmapFactory cannot decode yields null, which is reported as an
        // IOException.
        if (lut == null) {
            throw new IOException("not an image");
        }
        setBitmap(lut);
    }

    public void loadDat(InputStream in) throws IOException {
        // Exactly 512 x 512 x 3 = 786432 bytes are read; readFully throws EOFException on a
        // shorter stream, and any bytes past that are left unread.
        byte[] rgb = new byte[SIZE * SIZE * 3];
        try {
            new DataInputStream(in).readFully(rgb);
        } finally {
            in.close();
        }
        int[] pixels = new int[SIZE * SIZE];
        for (int i = 0; i < pixels.length; i++) {
            // Masking with 0xFF turns signed bytes into 0..255 before shifting, and alpha is
            // forced opaque; bytes 0x10, 0x20, 0x30 give the pixel 0xFF102030.
            pixels[i] = 0xFF000000 | (rgb[3 * i] & 0xFF) << 16 | (rgb[3 * i + 1] & 0xFF) << 8 | (rgb[3 * i + 2] & 0xFF);
        }
        setBitmap(Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888));
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
