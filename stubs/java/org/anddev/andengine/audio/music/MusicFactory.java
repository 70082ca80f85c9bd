// Stand-in for AndEngine GLES1's MusicFactory: reads the Ogg Vorbis asset only to learn the clip's length.
package org.anddev.andengine.audio.music;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class MusicFactory {
    private static String sAssetBasePath = "";

    public static void setAssetBasePath(final String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext, final String pAssetPath) throws IOException {
        final byte[] data;
        try (InputStream in = pContext.getAssets().open(sAssetBasePath + pAssetPath)) {
            data = in.readAllBytes();
        }
        // Sample rate: little-endian int 12 bytes after the identification header's "\1vorbis".
        final int id = indexOf(data, new byte[] {1, 'v', 'o', 'r', 'b', 'i', 's'}, 0);
        // Total samples: granule position (little-endian long at offset 6) of the last "OggS" page.
        int page = -1;
        for (int i = indexOf(data, "OggS".getBytes(), 0); i >= 0; i = indexOf(data, "OggS".getBytes(), i + 1)) {
            page = i;
        }
        if (id < 0 || page < 0 || id + 16 > data.length || page + 14 > data.length) {
            throw new IOException("Not an Ogg Vorbis file: " + pAssetPath);
        }
        final long rate = littleEndian(data, id + 12, 4);
        final long samples = littleEndian(data, page + 6, 8);
        if (rate <= 0 || samples < 0) {
            throw new IOException("Bad Ogg Vorbis header: " + pAssetPath);
        }
        // AndEngine hands the asset to Android's MediaPlayer, while this stub accepts only Ogg
        // Vorbis and keeps just its length; for example, 441000 samples at 44100 Hz give 441000 *
        // 1000 / 44100 = 10000 ms.
        return new Music(samples * 1000 / rate);
    }

    private static int indexOf(final byte[] pData, final byte[] pPattern, final int pFrom) {
        outer:
        for (int i = pFrom; i <= pData.length - pPattern.length; i++) {
            for (int j = 0; j < pPattern.length; j++) {
                if (pData[i + j] != pPattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static long littleEndian(final byte[] pData, final int pOffset, final int pLength) {
        long value = 0;
        for (int i = pLength - 1; i >= 0; i--) {
            value = (value << 8) | (pData[pOffset + i] & 0xFF);
        }
        return value;
    }
}
