// Part of the in-process stand-in for the AWS cloud (see CloudStandIn): the packing the stand-in devices
// and the map functions use for map payloads, the way the app's ZipUtil.decompress reads them
// (zlib-compressed UTF-8, and Base64 of that where a JSON string field carries it).
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.Deflater;

final class Codec {

    private Codec() {
    }

    static byte[] compress(String text) {
        Deflater deflater = new Deflater();
        deflater.setInput(text.getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return out.toByteArray();
    }

    /** Base64 of the compressed text. */
    static String pack(String text) {
        return Base64.getEncoder().encodeToString(compress(text));
    }

    static String base64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
