package com.ralrotix.lotterycat;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.w3c.dom.Node;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.channels.Channels;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

/**
 * What Robolectric gives Android's own native code, for android-gif-drawable's decoder, whose native
 * library does not load in a desktop JVM (robolectric.properties registers this shadow and
 * instruments the library's package, so its library load is skipped). The calls that open a GIF
 * (from a resource's file descriptor, as GifImageView's src and GifDrawable(Resources, id) do) and
 * draw it are answered in Java: the GIF is decoded whole with ImageIO, its frames composited in
 * order, and each renderFrame draws the next frame into the drawable's bitmap and answers the delay
 * until the one after it (-1 for a still picture). The calls not answered here keep Robolectric's
 * native defaults (0, false, null).
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    /** Delays under 20 ms count as 100 ms, as browsers show such GIFs. */
    private static final int SHORTEST_DELAY_MS = 20;
    private static final int DEFAULT_DELAY_MS = 100;

    private static final AtomicLong lastHandle = new AtomicLong();
    private static final Map<Long, Gif> open = new ConcurrentHashMap<>();

    /** One opened GIF: its frames as ARGB pixels and their delays, and the frame drawn next. */
    private static final class Gif {
        final int width;
        final int height;
        final List<int[]> frames = new ArrayList<>();
        final List<Integer> delays = new ArrayList<>();
        int next;

        Gif(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    @Implementation
    protected static long openFileDescriptor(FileDescriptor fd, long offset, boolean closeOriginal) {
        try {
            // the descriptor stays open: its owner (an AssetFileDescriptor) closes it
            InputStream in = Channels.newInputStream(new FileInputStream(fd).getChannel().position(offset));
            long handle = lastHandle.incrementAndGet();
            open.put(handle, decode(in));
            return handle;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Gif decode(InputStream in) throws IOException {
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream stream = ImageIO.createImageInputStream(in)) {
            reader.setInput(stream, false);
            Node screen = child(reader.getStreamMetadata().getAsTree("javax_imageio_gif_stream_1.0"), "LogicalScreenDescriptor");
            Gif gif = new Gif(number(screen, "logicalScreenWidth"), number(screen, "logicalScreenHeight"));
            BufferedImage canvas = new BufferedImage(gif.width, gif.height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = canvas.createGraphics();
            for (int i = 0; i < reader.getNumImages(true); i++) {
                Node meta = reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
                Node place = child(meta, "ImageDescriptor");
                Node control = child(meta, "GraphicControlExtension");
                BufferedImage frame = reader.read(i);
                int left = number(place, "imageLeftPosition");
                int top = number(place, "imageTopPosition");
                g.setComposite(AlphaComposite.SrcOver);
                g.drawImage(frame, left, top, null);
                gif.frames.add(canvas.getRGB(0, 0, gif.width, gif.height, null, 0, gif.width));
                int delay = control == null ? 0 : number(control, "delayTime") * 10;
                gif.delays.add(delay < SHORTEST_DELAY_MS ? DEFAULT_DELAY_MS : delay);
                if (control != null && "restoreToBackgroundColor".equals(text(control, "disposalMethod"))) {
                    g.setComposite(AlphaComposite.Clear);
                    g.fillRect(left, top, frame.getWidth(), frame.getHeight());
                }
            }
            g.dispose();
            return gif;
        } finally {
            reader.dispose();
        }
    }

    private static Node child(Node parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (name.equals(n.getNodeName())) {
                return n;
            }
        }
        return null;
    }

    private static String text(Node node, String attribute) {
        return ((IIOMetadataNode) node).getAttribute(attribute);
    }

    private static int number(Node node, String attribute) {
        return Integer.parseInt(text(node, attribute));
    }

    @Implementation
    protected static long renderFrame(long handle, Bitmap bitmap) {
        Gif gif = open.get(handle);
        if (gif == null || gif.frames.isEmpty()) {
            return -1;
        }
        synchronized (gif) {
            int shown = gif.next;
            bitmap.setPixels(gif.frames.get(shown), 0, gif.width, 0, 0, gif.width, gif.height);
            gif.next = (shown + 1) % gif.frames.size();
            return gif.frames.size() == 1 ? -1 : gif.delays.get(shown);
        }
    }

    @Implementation
    protected static boolean reset(long handle) {
        Gif gif = open.get(handle);
        if (gif == null) {
            return false;
        }
        synchronized (gif) {
            gif.next = 0;
        }
        return true;
    }

    @Implementation
    protected static void free(long handle) {
        open.remove(handle);
    }

    @Implementation
    protected static int getWidth(long handle) {
        Gif gif = open.get(handle);
        return gif == null ? 0 : gif.width;
    }

    @Implementation
    protected static int getHeight(long handle) {
        Gif gif = open.get(handle);
        return gif == null ? 0 : gif.height;
    }

    @Implementation
    protected static int getNumberOfFrames(long handle) {
        Gif gif = open.get(handle);
        return gif == null ? 0 : gif.frames.size();
    }
}
