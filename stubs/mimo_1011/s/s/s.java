package mimo_1011.s.s;

/** Stand-in for the product's string decoder under another name: delegates to mimo_1011.strings.codec.StringDecoder. */
public final class s {
    private s() {
    }

    public static String d(byte[] data, String key) {
        return mimo_1011.strings.codec.StringDecoder.decode(data, key);
    }
}
