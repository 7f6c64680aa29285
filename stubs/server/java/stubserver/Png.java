/* Part of the stand-in for the app's back end: writes the PNG images it serves (plain colours, captchas). */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Png {

    /** 5x7 digits, one row of five bits per entry. */
    private static final int[][] DIGITS = {
            {14, 17, 19, 21, 25, 17, 14}, {4, 12, 4, 4, 4, 4, 14}, {14, 17, 1, 2, 4, 8, 31}, {31, 2, 4, 2, 1, 17, 14},
            {2, 6, 10, 18, 31, 2, 2}, {31, 16, 30, 1, 1, 17, 14}, {6, 8, 16, 30, 17, 17, 14}, {31, 1, 2, 4, 8, 8, 8},
            {14, 17, 17, 14, 17, 17, 14}, {14, 17, 17, 15, 1, 2, 12}};

    private Png() {
    }

    static byte[] solid(int width, int height, int rgb) {
        int[] pixels = new int[width * height];
        java.util.Arrays.fill(pixels, rgb);
        return encode(width, height, pixels);
    }

    /** The digits drawn large and shifted a little each, over a light ground with a few noise lines. */
    static byte[] captcha(String digits, Random random) {
        int scale = 4, width = 24 * digits.length() + 16, height = 44;
        int[] pixels = new int[width * height];
        java.util.Arrays.fill(pixels, 0xEEF2F7);
        for (int n = 0; n < 4; n++) {
            int y0 = random.nextInt(height), y1 = random.nextInt(height), colour = 0x99AABB;
            for (int x = 0; x < width; x++) {
                pixels[(y0 + (y1 - y0) * x / width) * width + x] = colour;
            }
        }
        for (int i = 0; i < digits.length(); i++) {
            int[] glyph = DIGITS[digits.charAt(i) - '0'];
            int left = 8 + 24 * i + random.nextInt(3), top = 4 + random.nextInt(8);
            int colour = new int[]{0x1F3A93, 0x8E1E1E, 0x1E6B2E, 0x5B2C83}[random.nextInt(4)];
            for (int row = 0; row < 7; row++) {
                for (int col = 0; col < 5; col++) {
                    if ((glyph[row] >> (4 - col) & 1) == 0) continue;
                    for (int dy = 0; dy < scale; dy++) {
                        for (int dx = 0; dx < scale; dx++) {
                            pixels[(top + row * scale + dy) * width + left + col * scale + dx] = colour;
                        }
                    }
                }
            }
        }
        return encode(width, height, pixels);
    }

    /** An 8-bit RGB PNG of the given 0xRRGGBB pixels. */
    static byte[] encode(int width, int height, int[] pixels) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] line = new byte[1 + 3 * width];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        int p = pixels[y * width + x];
                        line[1 + 3 * x] = (byte) (p >> 16);
                        line[2 + 3 * x] = (byte) (p >> 8);
                        line[3 + 3 * x] = (byte) p;
                    }
                    z.write(line);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(out);
            data.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(width);
            h.writeInt(height);
            h.write(new byte[]{8, 2, 0, 0, 0});
            chunk(data, "IHDR", header.toByteArray());
            chunk(data, "IDAT", raw.toByteArray());
            chunk(data, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
        byte[] name = type.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(body);
        out.writeInt(body.length);
        out.write(name);
        out.write(body);
        out.writeInt((int) crc.getValue());
    }
}
