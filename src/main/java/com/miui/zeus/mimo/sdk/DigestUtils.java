package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Utility class for generating digests / hashes of files and strings.
 */
public final class DigestUtils {

    /**
     * TAG for logging
     */
    private static final String TAG = mimo_1011.s.s.s.d(new byte[]{}, "");

    // Digest-related constants
    private static final String[] HEX_DIGITS = {mimo_1011.s.s.s.d(new byte[]{}, ""),
            mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""),
            mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""),
            mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""),
            mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""),
            mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""),
            mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""),
            mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""),
            mimo_1011.s.s.s.d(new byte[]{}, "")};
    public static final int VERSION_FLAG = 131;

    private DigestUtils() {
    }

    /**
     * Generate a hash of a provided string
     *
     * @param value String to hash
     * @return Hash of the provided string, null if the input is empty
     */
    public static final String hashString(String value) {

        if (TextUtils.isEmpty(value)) {
            return null;
        }

        MessageDigest digester = null;
        try {
            digester = MessageDigest.getInstance(mimo_1011.s.s.s.d(new byte[]{}, ""));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        digester.update(value.getBytes());

        return toHexString(digester.digest());
    }


    /**
     * Generate a formatted digest of a byte array
     *
     * @param bytes Bytes to hash
     * @return Lower-case digest of the byte array, or an empty string if there was an error
     */
    public static String hashBytesToHex(byte[] bytes) {
        String formattedHash;
        try {
            final MessageDigest algorithm = MessageDigest.getInstance(mimo_1011.s.s.s.d(new byte[]{}, ""));
            algorithm.update(bytes);

            // Create the byte array of the digest
            final byte messageDigest[] = algorithm.digest();
            final BigInteger pureHash = new BigInteger(1, messageDigest);
            formattedHash = String.format(mimo_1011.s.s.s.d(new byte[]{}, ""), pureHash);
        } catch (Exception digestException) {
            formattedHash = "";
        }

        return formattedHash.toLowerCase();
    }

    /**
     * Create a digest for the provided file.
     *
     * @param file File to compute digest for
     * @return Formatted digest, or null if the file does not exist or an error occurred
     */
    public static String computeFileHash(File file) {
        if (!FileUtils.existsFile(file)) {
            return null;
        }

        FileInputStream fin = null;
        String formattedHash;
        try {
            fin = new FileInputStream(file);

            // Create the byte array to hold the data
            byte[] buffer = new byte[4096];

            final MessageDigest digester = MessageDigest.getInstance(mimo_1011.s.s.s.d(new byte[]{}, ""));

            // Read file into byte array
            int readBytes;
            while ((readBytes = fin.read(buffer)) >= 0) {
                digester.update(buffer, 0, readBytes);
            }

            // Create the byte array of the digest
            final byte messageDigest[] = digester.digest();

            final BigInteger bigInt = new BigInteger(1, messageDigest);
            formattedHash = String.format(mimo_1011.s.s.s.d(new byte[]{}, ""), bigInt);
        } catch (Exception digestException) {
            Logger.logError(TAG, mimo_1011.s.s.s.d(new byte[]{}, ""), digestException);
            return null;
        } finally {
            IoUtils.closeQuietly(fin);
        }

        return formattedHash;
    }


    /**
     * Create a digest for the provided text
     *
     * @param text Text to digest, treated as empty if null
     * @return Lower-case digest
     */
    public static String hashText(String text) {
        text = text != null ? text : "";
        return hashBytesToHex(text.getBytes());
    }

    /**
     * Create a hex digest for the provided file.
     *
     * @param file File to compute digest for
     * @return Hex digest, or null if there is some error.
     */
    public static final String digestFile2(File file) {
        return digestFileWithAlgorithm(file, mimo_1011.s.s.s.d(new byte[]{}, ""));
    }


    /**
     * Create a hex digest for the provided file.
     *
     * @param file File to compute digest for
     * @return Hex digest, or null if there is some error.
     */
    public static final String digestFile(File file) {
        return digestFileWithAlgorithm(file, mimo_1011.s.s.s.d(new byte[]{}, ""));
    }


    private static final String digestFileWithAlgorithm(File file, String alg) {
        byte buffer[] = new byte[1024];
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(file);
        } catch (FileNotFoundException exp) {
            Logger.logError(TAG, mimo_1011.s.s.s.d(new byte[]{}, ""), exp);
            return null;
        }

        int bytesRead = -1;
        MessageDigest digester = null;

        try {
            digester = MessageDigest.getInstance(alg);
            while ((bytesRead = fin.read(buffer)) > 0) {
                digester.update(buffer, 0, bytesRead);
            }

        } catch (NoSuchAlgorithmException exp) {
            Logger.logError(TAG, mimo_1011.s.s.s.d(new byte[]{}, ""), exp);
            return null;
        } catch (IOException exp) {
            Logger.logError(TAG, mimo_1011.s.s.s.d(new byte[]{}, ""), exp);
            return null;
        } finally {
            IoUtils.closeQuietly(fin);
        }

        return toHexString(digester.digest());
    }

    public static String base64Digest(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance(mimo_1011.s.s.s.d(new byte[]{}, ""));
            digest.update(input.getBytes(mimo_1011.s.s.s.d(new byte[]{}, "")));
            byte[] output = digest.digest();

            return Base64.encodeToString(output, Base64.NO_PADDING | Base64.URL_SAFE);
        } catch (Exception e) {
            Logger.logError(TAG, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
            return null;
        }
    }

    private static String toHexString(byte[] values) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < values.length; i++) {
            sb.append(byteToHex(values[i]));
        }

        return sb.toString();
    }

    private static String byteToHex(byte b) {
        int value = b;
        if (value < 0)
            value += 256;

        int d1 = value / 16;
        int d2 = value % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    public static int murmurHash3(byte[] keys, int length, int seed) {
        final int c1 = 0xcc9e2d51;
        final int c2 = 0x1b873593;

        int h1 = seed;
        int roundedEnd = length & 0xfffffffc;  // round down to 4 byte block

        for (int i = 0; i < roundedEnd; i += 4) {
            // little endian load order
            int k1 = (keys[i] & 0xff) | ((keys[i + 1] & 0xff) << 8) | ((keys[i + 2] & 0xff) << 16) | (keys[i + 3] << 24);
            k1 *= c1;
            k1 = (k1 << 15) | (k1 >>> 17);  // ROTL32(k1,15);
            k1 *= c2;

            h1 ^= k1;
            h1 = (h1 << 13) | (h1 >>> 19);  // ROTL32(h1,13);
            h1 = h1 * 5 + 0xe6546b64;
        }

        // tail
        int k1 = 0;

        switch (length & 0x03) {
            case 3:
                k1 = (keys[roundedEnd + 2] & 0xff) << 16;
                // fallthrough
            case 2:
                k1 |= (keys[roundedEnd + 1] & 0xff) << 8;
                // fallthrough
            case 1:
                k1 |= (keys[roundedEnd] & 0xff);
                k1 *= c1;
                k1 = (k1 << 15) | (k1 >>> 17);  // ROTL32(k1,15);
                k1 *= c2;
                h1 ^= k1;
            default:
        }

        // finalization
        h1 ^= length;

        // fmix(h1);
        h1 ^= h1 >>> 16;
        h1 *= 0x85ebca6b;
        h1 ^= h1 >>> 13;
        h1 *= 0xc2b2ae35;
        h1 ^= h1 >>> 16;

        return h1 & 0x7FFFFFFF;
    }
}
