package mimo_1011.strings.codec;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the product's string decoder, which is outside code that can't be had.
 * It decodes nothing: it returns the bytes it is given as text and leaves the key unused,
 * so every hidden string (an empty array) reads as "".
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(byte[] data, String key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
