package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public final class d_2
{
  public static int a(List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder, final ArrayPool arrayPool)
    throws IOException
  {
    return c(parsers, new f_2()
    {
      @Override
      public int a(ImageHeaderParser parser)
        throws IOException
      {
        InputStream stream = null;
        try
        {
          // Each parser gets a new buffered stream over the descriptor, so one parser's reads
          // never move another's start point.
          stream = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), arrayPool);
          return parser.getOrientation(stream, arrayPool);
        }
        finally
        {
          // Errors from close are swallowed so they cannot replace the parser's result or
          // exception.
          if (stream != null) {
            try
            {
              stream.close();
            }
            catch (IOException ignored) {}
          }
          // This runs in finally, so it runs even when the parser throws.
          rewinder.rewindAndGet();
        }
      }
    });
  }
  
  /**
   * A null stream returns -1 without asking any parser.
   */
  public static int b(List<ImageHeaderParser> parsers, InputStream inputStream, final ArrayPool arrayPool)
    throws IOException
  {
    if (inputStream == null) {
      return -1;
    }
    // The wrapper gives mark/reset support. The mark limit is 5242880 bytes (5 * 1024 * 1024), and
    // reset may throw IOException if a parser reads further.
    if (!inputStream.markSupported()) {
      inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
    }
    // Each parser reads from the marked position; the stream is reset after every attempt.
    inputStream.mark(5242880);
    final InputStream stream = inputStream;
    return c(parsers, new f_2()
    {
      @Override
      public int a(ImageHeaderParser parser)
        throws IOException
      {
        try
        {
          return parser.getOrientation(stream, arrayPool);
        }
        finally
        {
          // Resetting in finally returns the stream to the mark even after a parser throws.
          stream.reset();
        }
      }
    });
  }
  
  /**
   * Parsers are tried in list order and the first result other than -1 wins. An empty list returns
   * -1.
   */
  private static int c(List<ImageHeaderParser> parsers, f_2 reader)
    throws IOException
  {
    int size = parsers.size();
    int i = 0;
    while (i < size)
    {
      int orientation = reader.a(parsers.get(i));
      if (orientation != -1) {
        return orientation;
      }
      i += 1;
    }
    return -1;
  }
  
  public static ImageHeaderParser.ImageType d(List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder, final ArrayPool arrayPool)
    throws IOException
  {
    return g(parsers, new g_2()
    {
      @Override
      public ImageHeaderParser.ImageType a(ImageHeaderParser parser)
        throws IOException
      {
        InputStream stream = null;
        try
        {
          // As with orientation, every parser reads from a freshly opened stream.
          stream = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), arrayPool);
          return parser.getType(stream);
        }
        finally
        {
          if (stream != null) {
            try
            {
              stream.close();
            }
            catch (IOException ignored) {}
          }
          rewinder.rewindAndGet();
        }
      }
    });
  }
  
  public static ImageHeaderParser.ImageType e(List<ImageHeaderParser> parsers, InputStream inputStream, ArrayPool arrayPool)
    throws IOException
  {
    // A null stream returns UNKNOWN without asking any parser.
    if (inputStream == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    if (!inputStream.markSupported()) {
      inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
    }
    // Each parser reads from the marked position; the stream is reset after every attempt.
    inputStream.mark(5242880);
    final InputStream stream = inputStream;
    return g(parsers, new g_2()
    {
      @Override
      public ImageHeaderParser.ImageType a(ImageHeaderParser parser)
        throws IOException
      {
        try
        {
          return parser.getType(stream);
        }
        finally
        {
          stream.reset();
        }
      }
    });
  }
  
  public static ImageHeaderParser.ImageType f(List<ImageHeaderParser> parsers, final ByteBuffer buffer)
    throws IOException
  {
    // A null buffer returns UNKNOWN without asking any parser.
    if (buffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    return g(parsers, new g_2()
    {
      @Override
      public ImageHeaderParser.ImageType a(ImageHeaderParser parser)
        throws IOException
      {
        // Every parser receives the same buffer object. Its position is restored after each
        // attempt.
        int position = buffer.position();
        try
        {
          return parser.getType(buffer);
        }
        finally
        {
          buffer.position(position);
        }
      }
    });
  }
  
  /**
   * UNKNOWN means no match, so the first other type in list order wins. An empty list returns
   * UNKNOWN.
   */
  private static ImageHeaderParser.ImageType g(List<ImageHeaderParser> parsers, g_2 reader)
    throws IOException
  {
    int size = parsers.size();
    int i = 0;
    while (i < size)
    {
      ImageHeaderParser.ImageType type = reader.a(parsers.get(i));
      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
      i += 1;
    }
    return ImageHeaderParser.ImageType.UNKNOWN;
  }
  
  private static abstract interface f_2
  {
    public abstract int a(ImageHeaderParser parser)
      throws IOException;
  }
  
  private static abstract interface g_2
  {
    public abstract ImageHeaderParser.ImageType a(ImageHeaderParser parser)
      throws IOException;
  }
}
