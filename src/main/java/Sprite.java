/*
 * Loads a packed animated-sprite resource, unpacks its tables of image sizes, parts, groups,
 * sequences and palette-indexed pixel data, and draws animation frames through MIDP Graphics. The
 * constructor runs parse once to fill every table. cacheFrames must then decode frames into Image
 * objects for a palette set, because drawFrame and drawParts read only imageCache. A sequence step
 * names a group, a group lists parts, and each part names an image frame with an offset and flip
 * bits. currentPalette is shared state: it picks both the palette row used for decoding and the
 * cache row used for drawing.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class Sprite
{
    /**
     * Static, so it is shared by every instance; each getFrameRect call overwrites it and then
     * reads it straight back.
     */
    private static boolean extendedBounds;
    /**
     * Used only when extended bounds are requested: true forces the box height to 320, false grows
     * the box 320 units upward.
     */
    public static boolean altLayout = false;
    /**
     * Number of image frames; it is also the row length of the flat imageCache.
     */
    private int frameCount;
    
    /**
     * Two unsigned bytes per image frame, width then height, so each side is 0..255.
     */
    private byte[] frameSizes;
    /**
     * groupSizes holds the part count of each group, and groupOffsets holds the index of the
     * group's first 6-byte record in frameParts.
     */
    private byte[] groupSizes;
    private short[] groupOffsets;
    /**
     * Four bytes per group: signed left, signed top, unsigned width and unsigned height, read by
     * getFrameRect.
     */
    private byte[] groupRects;
    /**
     * Six bytes per part: image frame index, signed 16-bit x, signed 16-bit y, and transform bits.
     */
    private byte[] frameParts;
    /**
     * sequenceData holds each sequence's step count, and sequenceStart holds its first step index
     * in frameInfo.
     */
    private byte[] sequenceData;
    private short[] sequenceStart;
    /**
     * Six bytes per sequence step: group index, duration packed with flip bits, and signed 16-bit
     * x and y offsets.
     */
    private byte[] frameInfo;
    
    /**
     * Low-bit mask that selects the palette index from a compression -1 byte.
     */
    private int paletteMask;
    /**
     * ARGB colours stored as paletteSets rows, each row holding the colour count read in parse.
     */
    private int[] palette;
    private int paletteSets;
    private int currentPalette;
    
    private short compression;
    /**
     * Set only by parse for compression 25840.
     */
    private int pixelMask;
    private int pixelBits;
    private byte[] pixelData;
    
    /**
     * Start of each frame's bytes in pixelData, read as unsigned 16-bit.
     */
    private short[] frameOffsets;
    /**
     * Flat cache indexed as set * frameCount + frame.
     */
    private Image[] imageCache;
    private boolean hasPalette = false;
    private Image[][] imageSets;
    
    
    // === Public Lifecycle ===
    Sprite() {
    }
    
    /**
     * Load sprite from the resource "/&lt;spriteId&gt;.bsprite".
     * Errors while reading or parsing are ignored.
     */
    Sprite(final int spriteId) {
        try {
            final InputStream stream = GameData.openResource("/" + spriteId + ".bsprite");
            // The whole resource is read with one call sized by available() and then parsed from
            // offset 0.
            final int len = stream.available();
            final byte[] data = new byte[len];
            stream.read(data, 0, len);
            GameData.closeStream(stream);
            parse(data, 0);
        } catch (final Exception e) {
        }
        System.gc();
    }
    
    
    // === Cleanup ===
    /** 
     * Release all resources (arrays, images). Sets all arrays to null for GC.
     */
    final void dispose() {
        // Clear all arrays for garbage collection
        this.frameSizes = null;
        this.groupSizes = null;
        this.groupOffsets = null;
        this.groupRects = null;
        this.frameParts = null;
        this.sequenceData = null;
        this.sequenceStart = null;
        this.frameInfo = null;
        this.palette = null;
        this.pixelData = null;
        this.frameOffsets = null;
        
        // Dispose cached images
        if (this.imageCache != null) {
            for (int i = 0; i < this.imageCache.length; i++) {
                this.imageCache[i] = null;
            }
            this.imageCache = null;
        }
        
        this.hasPalette = false;
        this.imageSets = null;
        
        System.gc();
        Thread.yield();
    }
    
    
    // === Parsing ===
    /**
     * Parse raw sprite byte array into internal arrays.
     * Called by the constructor.
     * <p>
     * Pixel data with compression -1 or 10225 can be decoded later;
     * compression 25840 only sets up its masks here.
     */
    private void parse(final byte[] data, int pos) {
        try {
            System.gc();
            // Seven increments plus the one after the count put pos at 8. Bytes 6 and 7 hold the
            // frame count little-endian; for example 0x2C, 0x01 gives 44 + 256 = 300.
            ++pos;
            ++pos;
            ++pos;
            ++pos;
            ++pos;
            ++pos;
            ++pos;
            this.frameCount = (data[6] & 0xFF) + (data[7] & 0xFF) * 256;
            ++pos;
            if (this.frameCount > 0) {
                // Width and height pairs are copied in file order, one pair per image frame.
                this.frameSizes = new byte[this.frameCount * 2];
                for (int i = 0; i < this.frameCount * 2; ++i) {
                    this.frameSizes[i] = data[pos++];
                }
            }
            // Part records are six bytes each and are copied verbatim.
            int count = (data[pos++] & 0xFF) + (data[pos++] & 0xFF) * 256;
            if (count > 0) {
                this.frameParts = new byte[count * 6];
                System.arraycopy(data, pos, this.frameParts, 0, this.frameParts.length);
                pos += this.frameParts.length;
            }
            // Each group record has four bytes: part count, one skipped byte, and a little-endian
            // first-part index. A separate block of 4-byte rects, one per group, follows all the
            // records.
            final int groupCount = (count = (data[pos++] & 0xFF) + (data[pos++] & 0xFF) * 256);
            if (count > 0) {
                this.groupSizes = new byte[count];
                this.groupOffsets = new short[count];
                for (int i = 0; i < groupCount; ++i) {
                    this.groupSizes[i] = data[pos++];
                    ++pos;
                    this.groupOffsets[i] = (short)((data[pos++] & 0xFF) + (data[pos++] & 0xFF) * 256);
                }
                count = groupCount * 4;
                this.groupRects = new byte[count];
                for (int i = 0; i < count; ++i) {
                    this.groupRects[i] = data[pos++];
                }
            }
            // Seven-byte step records are packed into six by merging bytes 1 and 6 into one.
            count = (data[pos++] & 0xFF) + (data[pos++] & 0xFF) * 256;
            if (count > 0) {
                this.frameInfo = new byte[count * 6];
                final byte[] array = new byte[count * 7];
                System.arraycopy(data, pos, array, 0, array.length);
                pos += array.length;
                for (int i = 0; i < count; ++i) {
                    this.frameInfo[i * 6] = array[i * 7];
                    this.frameInfo[i * 6 + 2] = array[i * 7 + 2];
                    this.frameInfo[i * 6 + 3] = array[i * 7 + 3];
                    this.frameInfo[i * 6 + 4] = array[i * 7 + 4];
                    this.frameInfo[i * 6 + 5] = array[i * 7 + 5];
                    // Byte 1 is shifted into the top five bits and byte 6 fills the low three. For
                    // example, duration 4 with flags 1 gives 32 | 1 = 33; getFrameDuration
                    // recovers 4 and flip code masks back 1.
                    this.frameInfo[i * 6 + 1] = (byte)((array[i * 7 + 1] << 3 & 0xFF) | array[i * 7 + 6]);
                }
            }
            // Sequence records have four bytes: step count, one skipped byte, and a little-endian
            // first step index.
            count = (data[pos++] & 0xFF) + (data[pos++] & 0xFF) * 256;
            if (count > 0) {
                this.sequenceData = new byte[count];
                this.sequenceStart = new short[count];
                for (int i = 0; i < count; ++i) {
                    this.sequenceData[i] = data[pos++];
                    ++pos;
                    this.sequenceStart[i] = (short)((data[pos++] & 0xFF) + (data[pos++] & 0xFF) * 256);
                }
            }
            // Without image frames, the palette and pixel sections are never read.
            if (this.frameCount <= 0) {
                System.gc();
            }
            else {
                // Two bytes before the palette header are skipped.
                pos += 2;
                this.paletteSets = (data[pos++] & 0xFF);
                final int colors = data[pos++] & 0xFF;
                this.palette = new int[this.paletteSets * colors];
                for (int i = 0; i < this.paletteSets; ++i) {
                    for (int j = 0; j < colors; ++j) {
                        final int packed = (data[pos++] & 0xFF) + (data[pos++] & 0xFF) * 256;
                        // Each 4-bit channel of a 16-bit colour is duplicated into 8 bits. For
                        // example, packed 0xF00F becomes 0xFF0000FF: full alpha, no red or green,
                        // full blue.
                        this.palette[i * colors + j] = ((packed & 0xF000) << 16 | (packed & 0xF000) << 12 | (packed & 0xF00) << 12 | (packed & 0xF00) << 8 | (packed & 0xF0) << 8 | (packed & 0xF0) << 4 | (packed & 0xF) << 4 | (packed & 0xF));
                    }
                }
                // The 16-bit value is cast to short, so stored 0xFFFF compares equal to -1.
                this.compression = (short)((data[pos++] & 0xFF) + (data[pos++] & 0xFF) * 256);
                if (this.compression == 25840) {
                    // The loop counts the bits in colors - 1. For 16 colours it runs four times,
                    // leaving pixelMask 15 and pixelBits 5.
                    int remaining = colors - 1;
                    this.pixelMask = 1;
                    this.pixelBits = 1;
                    while (remaining != 0) {
                        remaining >>= 1;
                        this.pixelMask <<= 1;
                        ++this.pixelBits;
                    }
                    --this.pixelMask;
                }
                if (this.compression == -1) {
                    int remaining = colors - 1;
                    // paletteMask becomes the next power of two at or above colors, minus one; 16
                    // colours give 15 and 4 colours give 3.
                    for (this.paletteMask = 1; remaining != 0; remaining >>= 1, this.paletteMask <<= 1) {}
                    --this.paletteMask;
                }
                if (this.frameCount > 0) {
                    this.frameOffsets = new short[this.frameCount];
                    count = 0;
                    // First pass only measures the frames, so it scans ahead without moving pos
                    int scan = pos;
                    int i = 0;
                    while (i < this.frameCount) {
                        // Each frame's data is prefixed by a 16-bit length, and offsets
                        // accumulate. Sizes 10 and 20 give offsets 0 and 10 and a 30-byte buffer.
                        final int size = (data[scan++] & 0xFF) + (data[scan++] & 0xFF) * 256;
                        this.frameOffsets[i] = (short)count;
                        scan += size;
                        count += size;
                        ++i;
                    }
                    this.pixelData = new byte[count];
                    // The second pass re-reads the same length prefixes from the real pos and
                    // copies each frame to the offset the first pass recorded.
                    for (int k = 0; k < this.frameCount; ++k) {
                        final int size = (data[pos++] & 0xFF) + (data[pos++] & 0xFF) * 256;
                        System.arraycopy(data, pos, this.pixelData, this.frameOffsets[k] & 0xFFFF, size);
                        pos += size;
                    }
                }
                System.gc();
            }
        }
        catch (final Exception ex) {}
    }
    
    
    // === Caching ===
    /**
     * Cache sprite frames as Image objects for a specific palette set.
     * <p>
     * Decodes the frames into individual images and stores them in a flat
     * Image[paletteSets * frameCount] cache.
     * 
     * @param targetSet  Palette set index to cache (0 .. paletteSets-1)
     * @param start      First frame index to cache
     * @param end        Last frame index to cache (-1 for all frames)
     * @param copyFrom   Palette set to copy images from (-1 for none)
     * @param disposeSheet true to release the pixel data after caching
     */
    final void cacheFrames(final int targetSet, final int start, int end, final int copyFrom, final boolean disposeSheet) {
        // A sprite with no image frames, including one whose load failed, caches nothing.
        if (this.frameCount == 0) return;
        if (end == -1) end = this.frameCount - 1;
        // The cache is allocated once for all palette sets, so later calls for other sets or frame
        // ranges fill the same array.
        if (this.imageCache == null)
            this.imageCache = new Image[this.paletteSets * this.frameCount];
        
        // The whole row of another set is shared by reference first, and only start..end are then
        // decoded again for the target set.
        if (copyFrom >= 0) {
            for (int i = 0; i <= this.frameCount - 1; ++i)
                this.imageCache[targetSet * this.frameCount + i] = 
                    this.imageCache[copyFrom * this.frameCount + i];
        }
        
        // decodeFrame reads currentPalette, so the target set is selected for the loop and the
        // caller's set is restored afterwards.
        final int palBak = this.currentPalette;
        this.setPalette(targetSet);
        System.gc();
        
        for (int i = start; i <= end; ++i) {
            // Zero-sized frames are skipped and their cache slots stay as they were.
            final int w = this.frameSizes[i << 1] & 0xFF;
            final int h = this.frameSizes[(i << 1) + 1] & 0xFF;
            if (w > 0 && h > 0) {
                final int[] rgb = this.decodeFrame(i, 0);
                if (rgb != null) {
                    boolean hasAlpha = false;
                    final int len = w * h;
                    for (int j = 0; j < len; ++j) {
                        // A single pixel with alpha below 0xFF is enough to build the image with
                        // alpha processing.
                        if ((rgb[j] & 0xFF000000) != 0xFF000000) { hasAlpha = true; break; }
                    }
                    this.imageCache[targetSet * this.frameCount + i] = 
                        Image.createRGBImage(rgb, w, h, hasAlpha);
                }
            }
        }
        
        System.gc(); Thread.yield();
        this.setPalette(palBak);
        // After release, decodeFrame returns null, so later cacheFrames calls add no images, but
        // images already cached remain.
        if (disposeSheet) this.releasePixelData();
        System.gc();
    }
    
    public final void releasePixelData() {
        this.pixelData = null;
        this.frameOffsets = null;
        this.palette = null;
    }
    
    
    // === Queries ===
    /** Get the duration in ticks stored with a sequence frame */
    final int getFrameDuration(final int seqIndex, final int frameIdx) {
        // The top five bits of the packed byte hold the duration. For example, stored 33 gives 33
        // >> 3 = 4 ticks.
        return (this.frameInfo[(this.sequenceStart[seqIndex] + frameIdx) * 6 + 1] & 0xFF) >> 3;
    }
    
    /** Get the number of frames in a sequence */
    final int getSequenceLength(final int seqIndex) {
        return this.sequenceData[seqIndex] & 0xFF;
    }
    
    
    // === Bounding Box ===
    /**
     * Compute the bounding box for a sequence frame in 8.8 fixed point.
     * Accounts for flip flags and frame offsets.
     */
    final void getFrameRect(final int[] out, final int seqIndex, final int frameIndex, 
                             final int x, final int y, int flags, int offsetX, int offsetY, final boolean extended) {
        Sprite.extendedBounds = extended;
        // Steps are addressed as the sequence's start index plus the step within it, times the
        // 6-byte record size.
        final int base = (this.sequenceStart[seqIndex] + frameIndex) * 6;
        final int group = this.frameInfo[base] & 0xFF;
        // Flag 0x20 replaces the caller's offsets with the step's stored offsets, negated unless
        // the matching flip bit is set.
        if ((flags & 0x20) != 0x0) {
            if ((flags & 0x1) != 0x0) {
                offsetX = (short)((this.frameInfo[base + 2] & 0xFF) + (this.frameInfo[base + 3] & 0xFF) * 256);
            }
            else {
                offsetX = -(short)((this.frameInfo[base + 2] & 0xFF) + (this.frameInfo[base + 3] & 0xFF) * 256);
            }
            if ((flags & 0x2) != 0x0) {
                offsetY = (short)((this.frameInfo[base + 4] & 0xFF) + (this.frameInfo[base + 5] & 0xFF) * 256);
            }
            else {
                offsetY = -(short)((this.frameInfo[base + 4] & 0xFF) + (this.frameInfo[base + 5] & 0xFF) * 256);
            }
        }
        // The step's own flip bits are XORed in, so a flip in both the caller flags and the step
        // cancels out.
        flags ^= (this.frameInfo[base + 1] & 0x7);
        final int rectBase = group << 2;
        final byte left = this.groupRects[rectBase + 0];
        int top = this.groupRects[rectBase + 1];
        final int width = this.groupRects[rectBase + 2] & 0xFF;
        int height = this.groupRects[rectBase + 3] & 0xFF;
        if (Sprite.extendedBounds) {
            if (Sprite.altLayout) {
                height = 320;
            }
            else {
                top -= 320;
                height += 320;
            }
        }
        int edgeX;
        if ((flags & 0x1) != 0x0) {
            edgeX = offsetX + (left + width);
        }
        else {
            edgeX = offsetX - left;
        }
        int edgeY;
        if ((flags & 0x2) != 0x0) {
            edgeY = offsetY + (top + height);
        }
        else {
            edgeY = offsetY - top;
        }
        // The result is in 8.8 fixed point relative to the anchor. For example, left 2 and width 8
        // unflipped give edgeX -2, so out[0] = 512 and out[2] = 2560 (2.0..10.0); flipped, edgeX
        // is 10, giving -10.0..-2.0.
        out[0] = -(edgeX << 8);
        out[1] = -(edgeY << 8);
        out[2] = out[0] + (width << 8);
        out[3] = out[1] + (height << 8);
    }
    
    
    // === Rendering ===
    /**
     * Draw a full animation frame (multi-part) at (x, y).
     */
    final void drawFrame(final Graphics graphics, final int seqIndex, final int frameIndex, final int x, final int y, int flags, final int unusedX, final int unusedY) {
        final int base = (this.sequenceStart[seqIndex] + frameIndex) * 6;
        final int group = this.frameInfo[base] & 0xFF;
        int offsetX;
        // Stored offsets are negated unless flipped, so x - offsetX draws the group at x + 5 for a
        // stored 5 unflipped, and at x - 5 when mirrored.
        if ((flags & 0x1) != 0x0) {
            offsetX = (short)((this.frameInfo[base + 2] & 0xFF) + (this.frameInfo[base + 3] & 0xFF) * 256);
        }
        else {
            offsetX = -(short)((this.frameInfo[base + 2] & 0xFF) + (this.frameInfo[base + 3] & 0xFF) * 256);
        }
        int offsetY;
        if ((flags & 0x2) != 0x0) {
            offsetY = (short)((this.frameInfo[base + 4] & 0xFF) + (this.frameInfo[base + 5] & 0xFF) * 256);
        }
        else {
            offsetY = -(short)((this.frameInfo[base + 4] & 0xFF) + (this.frameInfo[base + 5] & 0xFF) * 256);
        }
        // Only the low three bits of the packed byte are flip bits; the upper bits hold the
        // duration.
        flags ^= (this.frameInfo[base + 1] & 0x7);
        this.drawParts(graphics, group, x - offsetX, y - offsetY, flags, offsetX, offsetY);
    }
    
    /**
     * Draw all parts of a frame group. Parts are drawn from the cached
     * images of the current palette; nothing is drawn if they are not cached.
     */
    final void drawParts(final Graphics graphics, final int group, final int x, final int y, final int flags, final int offsetX, final int offsetY) {
        // Parts are drawn in record order, so later parts paint over earlier ones.
        final int partCount = this.groupSizes[group] & 0xFF;
        for (int i = 0; i < partCount; ++i) {
            final int base = (this.groupOffsets[group] + i) * 6;
            final int trans = this.frameParts[base + 5] & 0xFF;
            final int frame = this.frameParts[base + 0] & 0xFF;
            int drawX;
            // A horizontal flip mirrors each part's x offset around the anchor.
            if ((flags & 0x1) != 0x0) {
                drawX = x - (short)((this.frameParts[base + 1] & 0xFF) + (this.frameParts[base + 2] & 0xFF) * 256);
            }
            else {
                drawX = x + (short)((this.frameParts[base + 1] & 0xFF) + (this.frameParts[base + 2] & 0xFF) * 256);
            }
            int drawY;
            if ((flags & 0x2) != 0x0) {
                drawY = y - (short)((this.frameParts[base + 3] & 0xFF) + (this.frameParts[base + 4] & 0xFF) * 256);
            }
            else {
                drawY = y + (short)((this.frameParts[base + 3] & 0xFF) + (this.frameParts[base + 4] & 0xFF) * 256);
            }
            // Subtracting the width keeps the mirrored image on the far side of the anchor. For
            // example, anchor 100, part x 3 and width 10 give 103..113 unflipped and 87..97
            // flipped.
            if ((flags & 0x1) != 0x0) {
                drawX -= (this.frameSizes[frame << 1] & 0xFF);
            }
            if ((flags & 0x2) != 0x0) {
                drawY -= (this.frameSizes[(frame << 1) + 1] & 0xFF);
            }
            // The part's transform bits are XORed with the frame flags, but only bits 0 and 1
            // affect drawing below.
            final int transform = flags ^ (trans & 0xF);
            
            final int w = this.frameSizes[frame << 1] & 0xFF;
            final int h = this.frameSizes[(frame << 1) + 1] & 0xFF;
            if (w > 0 && h > 0) {
                Image img = null;
                // Slot 0 of the current palette row acts as the test for whether that row is
                // cached; if it is null, no part of that palette draws.
                if (this.imageCache != null && this.imageCache[this.currentPalette * this.frameCount] != null)
                    img = this.imageCache[this.currentPalette * this.frameCount + frame];
                
                if (img != null) {
                    final int iw = img.getWidth();
                    final int ih = img.getHeight();
                    
                    // Draw the sprite to the graphics based on flags
                    if ((transform & 0x1) != 0x0) {
                        if ((transform & 0x2) != 0x0) {
                            // Flip both: 180° rotation → transform 3
                            graphics.drawRegion(img, 0, 0, iw, ih, 3, drawX, drawY, 0);
                        } else {
                            // Flip horizontal only → transform 2
                            graphics.drawRegion(img, 0, 0, iw, ih, 2, drawX, drawY, 0);
                        }
                    } else if ((transform & 0x2) != 0x0) {
                        // Flip vertical: manual row flip drawn via drawRGB
                        int len = iw * ih;
                        int[] tmp = new int[len];
                        int[] flipped = new int[len];
                        int dstOff = len - iw; // start from bottom row
                        // The image is read into ARGB, then rows are copied in reverse order into
                        // a second buffer; both buffers are allocated again on every draw.
                        img.getRGB(tmp, 0, iw, 0, 0, iw, ih);
                        for (int row = 0; row < ih; row++) {
                            System.arraycopy(tmp, row * iw, flipped, dstOff, iw);
                            dstOff -= iw;
                        }
                        // processAlpha is true so transparent pixels keep their transparency in
                        // the flipped copy.
                        graphics.drawRGB(flipped, 0, iw, drawX, drawY, iw, ih, true);
                    } else {
                        // No flip
                        graphics.drawRegion(img, 0, 0, iw, ih, 0, drawX, drawY, 0);
                    }
                }
            }
        }
    }
    
    
    // === Metrics ===
    final int getFrameWidth(final int group) {
        // Returns the width of the image frame named by the group's first part. For example, if
        // that part names frame 3, this returns frameSizes[6].
        return this.frameSizes[(this.frameParts[this.groupOffsets[group] * 6] & 0xFF) << 1] & 0xFF;
    }
    
    final int getFrameHeight(final int group) {
        // Height of the same first-part image frame, read from the second byte of its size pair.
        return this.frameSizes[((this.frameParts[this.groupOffsets[group] * 6] & 0xFF) << 1) + 1] & 0xFF;
    }
    
    
    // === Pixel Decoding (Internal) ===
    /**
     * Decode RLE pixel data for a single frame to ARGB int array.
     * Supports compression -1 (index and run length packed in one byte)
     * and 10225 (runs marked by the high bit).
     */
    private int[] decodeFrame(int frame, int colorMode) {
        // Returns null once releasePixelData or dispose has cleared the pixel data.
        if (this.pixelData == null || this.frameOffsets == null) return null;
        int w = frameSizes[frame << 1] & 0xFF;
        int h = frameSizes[(frame << 1) + 1] & 0xFF;
        int[] argb = new int[w * h];
        // Selects the start of the current palette row. For example, 2 sets of 16 colours give a
        // length of 32, so set 1 starts at 16.
        int pOffset = this.currentPalette * this.palette.length / paletteSets;
        byte[] src = this.pixelData;
        int pos = this.frameOffsets[frame] & 0xFFFF;
        int i = 0;
        int total = w * h;
        if (this.compression == -1) {
            int m = 0;
            try {
                // For each bit set in paletteMask, increment m until we hit an unset bit
                while ((this.paletteMask & (1 << m)) != 0) m++;
                // Now m is the index of the first zero bit in paletteMask
                while (i < total) {
                    int k = src[pos++] & 0xFF;
                    // The low bits hold the index and the high bits hold the run length minus one.
                    // With mask 15, 0x35 gives index 5, and k = 3 writes four pixels.
                    int index = k & this.paletteMask;
                    int c = this.palette[pOffset + index];
                    k >>= m;
                    while (k-- >= 0) argb[i++] = c;
                }
            } catch (final Exception ignore) {
            }
        } else if (this.compression == 10225) {
            while (i < total) {
                // A byte above 127 starts a run of (byte - 128) pixels whose index is the next
                // byte, so 0x85, 0x02 writes five pixels of colour 2. Smaller bytes are
                // single-pixel indices.
                int k = src[pos++] & 0xFF;
                if (k > 127) {
                    int idx = src[pos++] & 0xFF;
                    int c = this.palette[pOffset + idx];
                    k -= 128;
                    while (k-- > 0) argb[i++] = c;
                } else {
                    argb[i++] = this.palette[pOffset + k];
                }
            }
        }
        return argb;
    }
    
    
    // === Accessors ===
    /** Set the active palette set index for rendering. */
    final void setPalette(final int currentPalette) {
        // Changes which cache row drawParts reads and which palette row decodeFrame uses.
        this.currentPalette = currentPalette;
    }
}
