package com.bumptech.glide.load;

import static org.junit.Assert.assertEquals;

import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OrientationParsersTest {

    /** A JPEG header whose EXIF block says orientation 6 (rotate 90). */
    private static final byte[] JPEG = {
            (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 0x00, 0x22,
            'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0x00, 0x2A, 0, 0, 0, 8,
            0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0};

    /** A parser that knows no format, so the next one in the list must answer. */
    private static final ImageHeaderParser UNKNOWN = new ImageHeaderParser() {
        @Override
        public ImageType getType(InputStream is) {
            return ImageType.UNKNOWN;
        }

        @Override
        public ImageType getType(ByteBuffer byteBuffer) {
            return ImageType.UNKNOWN;
        }

        @Override
        public int getOrientation(InputStream is, ArrayPool byteArrayPool) {
            return UNKNOWN_ORIENTATION;
        }

        @Override
        public int getOrientation(ByteBuffer byteBuffer, ArrayPool byteArrayPool) {
            return UNKNOWN_ORIENTATION;
        }
    };

    private static ParcelFileDescriptorRewinder rewinder(File file) throws Exception {
        return new ParcelFileDescriptorRewinder(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
    }

    @Test
    public void orientationComesFromTheFirstParserThatKnowsTheImage() throws Exception {
        List<ImageHeaderParser> parsers = Arrays.asList(UNKNOWN, new DefaultImageHeaderParser());
        ArrayPool pool = new LruArrayPool();
        InputStream noMark = new FilterInputStream(new ByteArrayInputStream(JPEG)) {
            @Override
            public boolean markSupported() {
                return false;
            }
        };
        assertEquals(6, d_2.b(parsers, noMark, pool));
        assertEquals(-1, d_2.b(Collections.singletonList(UNKNOWN), new ByteArrayInputStream(JPEG), pool));
        assertEquals(-1, d_2.b(parsers, null, pool));

        File file = File.createTempFile("exif", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(JPEG);
        }
        // On the JVM, closing a FileInputStream also closes its descriptor (on Android it does not),
        // so each call gets its own descriptor and the parser that knows the image.
        List<ImageHeaderParser> known = Collections.singletonList(new DefaultImageHeaderParser());
        assertEquals(6, d_2.a(known, rewinder(file), pool));
        assertEquals(ImageHeaderParser.ImageType.JPEG, d_2.d(known, rewinder(file), pool));
        file.delete();
    }
}
