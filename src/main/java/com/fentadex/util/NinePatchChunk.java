/*
 * Reads the serialized nine-patch chunk that Android attaches to a decoded bitmap and exposes its
 * padding and its div and colour arrays. parse walks a ByteBuffer in native byte order through a
 * fixed sequence: a flag byte, three count bytes, padding ints, then the arrays. Each read depends
 * on the ones before it, so their order must not change.
 */
package com.fentadex.util;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class NinePatchChunk
{
	public int[] xDivs;
    public Rect padding;
    public int[] yDivs;
    public int[] colors;

    public NinePatchChunk()
    {
        padding = new Rect();
    }

    public static NinePatchChunk parse(byte data[])
    {
        ByteBuffer bytebuffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
        // A first byte of 0 makes parse return null instead of a chunk.
        if(bytebuffer.get() == 0)
        {
            return null;
        } else
        {
            NinePatchChunk ninepatchchunk = new NinePatchChunk();
            // Counts are signed bytes, so a value above 127 reads as negative and the array
            // allocation throws NegativeArraySizeException.
            ninepatchchunk.xDivs = new int[bytebuffer.get()];
            ninepatchchunk.yDivs = new int[bytebuffer.get()];
            ninepatchchunk.colors = new int[bytebuffer.get()];
            // Both div counts must be even and non-zero before any further bytes are read: 2 or 4
            // pass, while 0 or 3 throws.
            checkDivCount(ninepatchchunk.xDivs.length);
            checkDivCount(ninepatchchunk.yDivs.length);
            // Reads two ints this parser skips, then padding in left, right, top, bottom order,
            // then one more skipped int. A buffer shorter than this layout throws
            // BufferUnderflowException.
            bytebuffer.getInt();
            bytebuffer.getInt();
            ninepatchchunk.padding.left = bytebuffer.getInt();
            ninepatchchunk.padding.right = bytebuffer.getInt();
            ninepatchchunk.padding.top = bytebuffer.getInt();
            ninepatchchunk.padding.bottom = bytebuffer.getInt();
            bytebuffer.getInt();
            fillInts(ninepatchchunk.xDivs, bytebuffer);
            fillInts(ninepatchchunk.yDivs, bytebuffer);
            fillInts(ninepatchchunk.colors, bytebuffer);
            return ninepatchchunk;
        }
    }

    private static void checkDivCount(int count)
    {
        if(count == 0 || (count & 1) != 0)
        {
            throw new RuntimeException("invalid nine-patch: " + count);
        } else
        {
            return;
        }
    }

    private static void fillInts(int values[], ByteBuffer bytebuffer)
    {
        int length = values.length;
        for(int index = 0; index < length; index++)
            values[index] = bytebuffer.getInt();

    }

    
}
