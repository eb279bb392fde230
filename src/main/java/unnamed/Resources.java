package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import selnoVo.DataBlock;
import selnoVo.Geometry;
import selnoVo.Limits;

/**
 * Start-up loading: builds the trig tables and reads the 34 map files "/map/" + Limits.mapFiles[i]
 * + ".dat" into Limits.mapData, tagged with the map index. A missing file is skipped.
 */
public class Resources {
    /**
     * Clears mapData first, so calling load again replaces the maps instead of adding copies. The
     * trig table is built before any map is read.
     */
    public static void load() {
        Geometry.buildTanTable();
        Limits.mapData.removeAllElements();
        for (int i = 0; i < Limits.mapFiles.length; ++i) {
            byte[] data = read("/map/" + Limits.mapFiles[i] + ".dat");
            if (data != null) {
                // The tag is the file index i, not the position in mapData, so a skipped file
                // leaves a gap in the tags.
                Limits.mapData.addElement(new DataBlock(data, (byte) i));
            }
        }
    }

    /**
     * Returns null both for a missing resource and for a read error, so load skips either one.
     */
    private static byte[] read(String path) {
        try {
            InputStream in = Resources.class.getResourceAsStream(path);
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
