package mimo_1011.string.decoder;

/** Stand-in for the product's string decoder under another name: delegates to mimo_1011.strings.codec.StringDecoder. */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(byte[] data, String key) {
        return mimo_1011.strings.codec.StringDecoder.decode(data, key);
    }
}
